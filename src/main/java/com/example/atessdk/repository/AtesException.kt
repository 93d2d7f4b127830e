/*
 * Builds the SDK's single exception type from a server error code, an HTTP status or a caught
 * throwable. createFromResponse prefers a known server code and otherwise falls back to the HTTP
 * status, while wrapThrowable sorts transport and parsing failures. Every instance carries an
 * ErrorCode plus a free-text detail that the factory sets after construction.
 */
package com.example.atessdk.repository

import io.reactivex.exceptions.UndeliverableException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class AtesException(
     val errorCode: ErrorCode?
) : Exception() {

    var detail: String? = null

    /**
     * Yields the enum constant's name, e.g. "SessionExpired", not its descriptive text.
     */
    override val message: String?
        get() {
            return errorCode?.toString() ?: "Unknown error"
        }

    companion object ExceptionFactory {

        private val errorsByCode = ErrorCode.values().associateBy(ErrorCode::code)

        private fun createFromErrorCode(code: String?): AtesException {
            val errorCode = errorsByCode[code] ?: ErrorCode.UnknownError
            val exception = AtesException(errorCode)
            exception.detail = "AT_$code"
            return exception
        }

        private fun createFromHttpStatus(statusCode: Int): AtesException {
            val httpStatus = HttpStatusRegistry.statusByCode[statusCode] ?: HttpStatus.HTTP1000
            val exception = AtesException(ErrorCode.HttpError)
            exception.detail = httpStatus.message
            return exception
        }

        fun createFromResponse(code: String?, statusCode: Int): AtesException {
            if (code != null) {
                // HttpError doubles as the miss marker: an unrecognised code such as "9999" goes
                // to the HTTP status path, while "0016" yields SessionExpired with detail
                // "AT_0016".
                return when (errorsByCode[code] ?: ErrorCode.HttpError) {
                    ErrorCode.HttpError -> createFromHttpStatus(statusCode)
                    else -> createFromErrorCode(code)
                }
            } else {
                return createFromHttpStatus(statusCode)
            }
        }

        fun wrapThrowable(throwable: Throwable): Throwable {
            val error: AtesException
            // Message checks run before type checks, so a ConnectException whose message mentions
            // simpleframework.xml becomes Parsing.
            if (throwable.message?.contains("simpleframework.xml") == true) {
                error = AtesException(ErrorCode.Parsing)
            } else if (throwable.message?.contains("CertPathValidator", true) == true) {
                error = AtesException(ErrorCode.NetworkIssue)
            } else if (throwable is UnknownHostException) {
                error = AtesException(ErrorCode.NetworkIssue)
            } else if (throwable is UndeliverableException) {
                error = AtesException(ErrorCode.NetworkIssue)
            } else if (throwable is ConnectException) {
                error = AtesException(ErrorCode.NetworkIssue)
            } else if (throwable is SocketTimeoutException) {
                error = AtesException(ErrorCode.NetworkIssue)
            } else {
                error = AtesException(ErrorCode.UnknownError)
            }
            // Every wrapped error gets the HTTP1000 detail, the same fallback used for unknown
            // HTTP statuses.
            error.detail = HttpStatus.HTTP1000.message
            return error
        }
    }
}

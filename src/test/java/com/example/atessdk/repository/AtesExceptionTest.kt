/*
 * Checks how AtesException turns a login-service answer or a thrown failure into an error code and
 * a detail string. createFromResponse takes a server code and an HTTP status; wrapThrowable takes
 * a Throwable, and its result is cast to AtesException so the code can be read. A plain
 * Application is configured, so only the exception class itself is exercised.
 */
package com.example.atessdk.repository

import android.app.Application
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The error the login service's answers and failures turn into (sign-in and session jobs). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AtesExceptionTest {

    @Test
    fun aKnownServerCodeWinsElseTheHttpStatusDecides() {
        // A code that maps to a known ErrorCode keeps that code, and the detail is AT_ followed by
        // the server's code.
        val known = AtesException.createFromResponse("0001", 200)
        assertEquals(ErrorCode.InvalidUsernameOrPassword, known.errorCode)
        assertEquals("AT_0001", known.detail)

        // An unmapped code falls back to HttpError with the status behind NEW_, so 9999 with 503
        // gives NEW_503; a null code is treated the same way.
        val unknownCode = AtesException.createFromResponse("9999", 503)
        assertEquals(ErrorCode.HttpError, unknownCode.errorCode)
        assertEquals("NEW_503", unknownCode.detail)

        val noCode = AtesException.createFromResponse(null, 401)
        assertEquals(ErrorCode.HttpError, noCode.errorCode)
        assertEquals("NEW_401", noCode.detail)

        // With no code and status 200, the detail is NEW_1000 rather than NEW_200, the same detail
        // an unknown failure gets below.
        assertEquals("NEW_1000", AtesException.createFromResponse(null, 200).detail)
    }

    @Test
    fun failuresAreWrappedByMessageFirstThenByType() {
        // The message is read before the type: an UnknownHostException whose message names the XML
        // library counts as Parsing, while one holding a host name counts as NetworkIssue.
        assertEquals(ErrorCode.Parsing,
            (AtesException.wrapThrowable(UnknownHostException("org.simpleframework.xml failed")) as AtesException).errorCode)
        assertEquals(ErrorCode.NetworkIssue,
            (AtesException.wrapThrowable(UnknownHostException("ates.example")) as AtesException).errorCode)
        val other = AtesException.wrapThrowable(IllegalStateException()) as AtesException
        assertEquals(ErrorCode.UnknownError, other.errorCode)
        assertEquals("NEW_1000", other.detail)
    }
}

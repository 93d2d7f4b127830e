/*
 * Maps a backend error body to a single error-code string. Gson or Moshi reads the fields from
 * capitalised JSON names, and an optional nested Error object can carry the same values.
 * getErrorCode is the entry point. Bodies whose source is CW or FML get a source-prefixed code.
 * All others go through getTraxisErrorCode, which picks a ServiceCode from the HTTP status and the
 * error name, or else falls back to the message registered for that status.
 */
package miroria.voo.be.voo_mobile.data.model.response

import com.example.atessdk.repository.HttpStatus
import com.example.atessdk.repository.HttpStatusRegistry
import com.example.atessdk.repository.ServiceCode
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

data class ErrorResponse(
    @SerializedName("Source")
    @Json(name = "Source")
    val source: String? = null,
    @SerializedName("InternalError")
    @Json(name = "InternalError")
    val internalError: String? = null,
    @SerializedName("OriginalUri")
    @Json(name = "OriginalUri")
    val originalUri: String? = null,
    @SerializedName("Message")
    @Json(name = "Message")
    val message: String? = null,
    @SerializedName("AdditionalInfo")
    @Json(name = "AdditionalInfo")
    val additionalInfo: String? = null,
    @SerializedName("Error")
    @Json(name = "Error")
    val traxisError: TraxisError? = null
) {

    // Maps the HTTP status and the Traxis internal error to a service code,
    // falling back to the generic code registered for the HTTP status.
    private fun getTraxisErrorCode(httpCode: Int): String {
        // Values in the nested Error object win; each top-level field is used only when the nested
        // object or its own field is null.
        val errorMessage = traxisError?.message ?: message
        val errorDetails = traxisError?.additionalInfo ?: additionalInfo
        val errorCode = traxisError?.internalError ?: internalError
        val specificErrorCode: ServiceCode? = when (httpCode) {
            400 -> when (errorCode) {
                "EInvalidSessionId" -> ServiceCode.SC_400_02
                "ERestServiceResourceNotFound" -> ServiceCode.SC_400_01
                "EIncompatibleEncodingProfiles" -> ServiceCode.SC_400_15
                "ERestServiceError" -> {
                    when {
                        // These case-insensitive substring checks run in order and the first match
                        // wins; a message matching none leaves the code null, so the HTTP fallback
                        // applies.
                        errorMessage?.contains("Invalid parameter 'StbId'", ignoreCase = true) == true -> ServiceCode.SC_400_10
                        errorMessage?.contains("Builder for resource", ignoreCase = true) == true -> ServiceCode.SC_400_10
                        errorMessage?.contains("Customer does not have a recording device with id", ignoreCase = true) == true -> ServiceCode.SC_400_11
                        else -> null
                    }
                }
                "EInvalidProfileId" -> ServiceCode.SC_400_09
                "ERecordingManagement" -> ServiceCode.SC_400_13
                "EInvalidEntitlementState" -> ServiceCode.SC_400_08
                "NdsProxyException" -> ServiceCode.SC_400_14
                "EInvalidAlias" -> ServiceCode.SC_400_16
                "EInvalidSTBId" -> ServiceCode.SC_400_06
                "EProfileManagement" -> ServiceCode.SC_400_12
                else -> null
            }
            401 -> when (errorCode) {
                "ENotAuthorized" -> {
                    when {
                        // Null or empty details give SC_401_07; past this branch errorDetails is
                        // smart-cast to non-null for the case-sensitive checks below.
                        errorDetails.isNullOrEmpty() ->
                            if (errorMessage?.contains("is not authorized to view content", ignoreCase = true) == true) ServiceCode.SC_401_07
                            else ServiceCode.SC_401_07
                        // The checks are ordered, so details holding both EPolicyDenied.EView and
                        // ENotEntitled yield SC_401_04, not SC_401_01.
                        errorDetails.contains("EPolicyDenied.LocationChannel") || errorDetails.contains("EPolicyDenied.ELocation") -> ServiceCode.SC_401_03
                        errorDetails.contains("EPolicyDenied.EView") -> ServiceCode.SC_401_04
                        errorDetails.contains("EPolicyDenied.EConcurreny") || errorDetails.contains("EPolicyDenied.EConcurrency") -> ServiceCode.SC_401_05
                        errorDetails.contains("EPolicyDenied.MaxConcurrency") || errorDetails.contains("EPolicyDenied.MaxConcurreny") -> ServiceCode.SC_401_08
                        errorDetails.contains("ENotEntitled") -> ServiceCode.SC_401_01
                        else -> ServiceCode.SC_401_06
                    }
                }
                "EAuthenticationFailed" -> ServiceCode.SC_401_02
                else -> null
            }
            // Every 404 gets a specific code, so a 404 never reaches the fallback; the same holds
            // for 500, 494 and 495.
            404 -> if (errorCode == "ERestServiceResourceNotFound") ServiceCode.SC_404_01 else ServiceCode.SC_404_03
            498 -> if (errorCode == "EExpenditureExceeded") ServiceCode.SC_498_01 else null
            500 -> ServiceCode.SC_500_01
            494 -> ServiceCode.SC_494_01
            495 -> ServiceCode.SC_495_01
            else -> null
        }
        // A matched code returns its value as a string; otherwise, for example on a 403, the
        // registry's status for that code supplies the message, and an unregistered code uses
        // HTTP1000's message.
        return specificErrorCode?.value?.toString()
            ?: (HttpStatusRegistry.statusByCode[httpCode] ?: HttpStatus.HTTP1000).message
    }

    fun getErrorCode(httpCode: Int): String {
        // CW and FML bodies ignore httpCode and use only the top-level internalError, so a CW body
        // with InternalError X gives CW_X, and a null one gives CW_null.
        return when (source) {
            "CW", "FML" -> "${source}_$internalError"
            else -> {
                getTraxisErrorCode(httpCode)
            }
        }
    }
}

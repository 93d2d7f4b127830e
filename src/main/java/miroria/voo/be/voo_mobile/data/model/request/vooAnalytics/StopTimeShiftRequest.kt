/*
 * Models the Moshi-serialized analytics event for stopping time-shifted playback, with its content
 * nested under the "stop-timeshift" key beside the inherited type, ATESCpeId, customerId and
 * timeStamp fields. The Builder takes flat values, wraps uxRef, trackId and sessionId into one
 * TrackingRequest, and stamps the current time when build() runs.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

/**
 * type defaults to 2, while ATESCpeId and customerId stay null unless assigned after construction,
 * since the Builder never sets them.
 */
data class StopTimeShiftRequest(
    @Json(name = "stop-timeshift")
    var stopTimeShiftContentRequest: StopTimeShiftContentRequest? = null,
    override var type: Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    class Builder(
        var profileId: String? = null,
        var serviceId: String? = null,
        var crid: String? = null,
        var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var viewPercentage: String? = null,
        var stopPercentage: String? = null,
        var uxRef: String? = null,
        var trackId: String? = null,
        var sessionId: String? = null
    ) {
        /**
         * timeStamp is epoch milliseconds taken at the moment build() is called, so a delayed call
         * records a later time.
         */
        fun build(): StopTimeShiftRequest {
            return StopTimeShiftRequest(
                StopTimeShiftContentRequest(
                    profileId,
                    serviceId,
                    crid,
                    imi,
                    canonicalId,
                    startPercentage,
                    viewPercentage,
                    stopPercentage,
                    TrackingRequest(uxRef, trackId, sessionId)
                )
            ).apply { timeStamp = System.currentTimeMillis() }
        }
    }

    /**
     * The percentages stay strings and pass through unchanged, and imi is written under the JSON
     * key "IMI".
     */
    data class StopTimeShiftContentRequest(
        var profileId: String? = null,
        var serviceId: String? = null,
        var crid: String? = null,
        @Json(name = "IMI")
        var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var viewPercentage: String? = null,
        var stopPercentage: String? = null,
        var tracking: TrackingRequest? = null
    )
}

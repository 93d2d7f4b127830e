/*
 * Models the analytics event for the start of live playback, serialized with Moshi. The Builder
 * takes flat string fields, nests them into a StartLiveContentRequest with a TrackingRequest, and
 * stamps the current time. The result puts that content under the "start-live" JSON key, next to
 * the base fields it overrides from AnalyticsBaseRequest.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class StartLiveRequest(
    @Json(name = "start-live")
    var startLiveContentRequest: StartLiveContentRequest? = null,
    override var type: Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    class Builder(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        var crid: String? = null,
        var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var uxRef: String? = null,
        var trackId: String? = null,
        var sessionId: String? = null,
    ) {
        /**
         * Each call makes a new request and always creates a TrackingRequest, even when uxRef,
         * trackId and sessionId are all null.
         */
        fun build() = StartLiveRequest(
            startLiveContentRequest = StartLiveContentRequest(
                profileId = profileId,
                livestreamId = livestreamId,
                serviceId = serviceId,
                crid = crid,
                imi = imi,
                canonicalId = canonicalId,
                startPercentage = startPercentage,
                tracking = TrackingRequest(
                    uxRef = uxRef,
                    trackId = trackId,
                    sessionId = sessionId,
                )
            )
        ).apply {
            // The time is the moment of build, in epoch milliseconds, not the moment of sending.
            timeStamp = System.currentTimeMillis()
        }
    }

    data class StartLiveContentRequest(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        var crid: String? = null,
        @Json(name = "IMI") var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var tracking: TrackingRequest? = null,
    )
}

/*
 * Data class that holds the payload for an analytics request of type 2, with its content object
 * written under the JSON key "play-timeshift". Builder takes flat optional values, nests them into
 * a PlayTimeShiftContentRequest and groups the three tracking values into a TrackingRequest. It
 * sets only timeStamp, so ATESCpeId and customerId stay null.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class PlayTimeShiftRequest(
    @Json(name = "play-timeshift") var playTimeShiftContentRequest: PlayTimeShiftContentRequest? = null,
    override var type: Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {
    /**
     * Every value is optional. Any value left unset passes through as null into the nested
     * request.
     */
    class Builder(
        var profileId: String? = null,
        var serviceId: String? = null,
        var crid: String? = null,
        var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var uxRef: String? = null,
        var trackId: String? = null,
        var sessionId: String? = null
    ) {
        fun build(): PlayTimeShiftRequest {
            return PlayTimeShiftRequest(
                playTimeShiftContentRequest = PlayTimeShiftContentRequest(
                    profileId = profileId,
                    serviceId = serviceId,
                    crid = crid,
                    imi = imi,
                    canonicalId = canonicalId,
                    startPercentage = startPercentage,
                    tracking = TrackingRequest(
                        uxRef = uxRef,
                        trackId = trackId,
                        sessionId = sessionId,
                    ),
                )
            ).apply {
                // Set after construction because the constructor call leaves timeStamp out, so it
                // holds the epoch milliseconds when build() ran.
                timeStamp = System.currentTimeMillis()
            }
        }
    }

    /**
     * imi goes out under the key "IMI". startPercentage is a String and passes through unchanged,
     * with no parsing or range check.
     */
    data class PlayTimeShiftContentRequest(
        var profileId: String? = null,
        var serviceId: String? = null,
        var crid: String? = null,
        @Json(name = "IMI") var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var tracking: TrackingRequest? = null
    )
}

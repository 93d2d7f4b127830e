/*
 * Models a stop-live analytics event that Moshi serializes, with the content details nested under
 * the "stop-live" key. The Builder gathers the fields, and build() packs them into the nested
 * content object and stamps the time; type defaults to 2.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class StopLiveRequest(
    @Json(name = "stop-live")
    var stopLiveContentRequest: StopLiveContentRequest? = null,
    override var type: Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    /**
     * Every field is optional, and any field left unset stays null in the built content.
     */
    class Builder(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        var crid: String? = null,
        var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var viewPercentage:String?=null,
        var stopPercentage:String?=null,
        var uxRef:String?=null,
        var trackId:String?=null,
        var sessionId:String?=null

        ) {

        /**
         * Only profile and content fields plus tracking are filled here; ATESCpeId and customerId
         * stay null on the returned request.
         */
        fun build(): StopLiveRequest {
            val request = StopLiveRequest(
                StopLiveRequest.StopLiveContentRequest(
                    profileId,
                    serviceId,
                    livestreamId,
                    crid,
                    imi,
                    canonicalId,
                    startPercentage,
                    viewPercentage,
                    stopPercentage,
                    TrackingRequest(uxRef,trackId,sessionId)

                )
            )
            // The timestamp is set when build() is called, in epoch milliseconds, not when the
            // builder was created.
            request.timeStamp = System.currentTimeMillis()
            return request
        }
    }

    /**
     * imi is written to JSON as "IMI", and the percentages are kept as strings.
     */
    data class StopLiveContentRequest(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        var crid: String? = null,
        @Json(name = "IMI")
        var imi: String? = null,
        var canonicalId: String? = null,
        var startPercentage: String? = null,
        var viewPercentage:String? =null,
        var stopPercentage:String? =null,
        var tracking:TrackingRequest?=null
    )
}

/*
 * Models a live-surfing analytics event that Moshi writes with its payload under the
 * "live-surfing" key and a default type of 2.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class LiveSurfingRequest(
    @Json(name = "live-surfing") var stopLiveContentRequest: LiveSurfingRequestContentRequest? = null,
    override var timeStamp: Long? = null,
    override var type: Int = 2
) : AnalyticsBaseRequest(){

    class Builder(
        var profileId: String? = null
    ) {
        /**
         * Only the payload is filled; timeStamp stays null until it is set on the returned object.
         */
        fun build(): LiveSurfingRequest {
            return LiveSurfingRequest(
                stopLiveContentRequest = LiveSurfingRequestContentRequest(profileId)
            )
        }
    }

    data class LiveSurfingRequestContentRequest(
        var profileId: String? = null
    )

}

/*
 * Builds the payload for a channel-join analytics event, which Moshi serializes with the content
 * nested under the "channel-join" key. The Builder collects loose fields, and build() packs them
 * into a content object with a nested TrackingRequest and stamps the time. The type defaults to 2,
 * and the inherited ids stay null unless a caller sets them.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class ChannelJoinRequest(@Json(name = "channel-join") var channelJoinContentRequest: ChannelJoinContentRequest? = null,
                              override var type: Int = 2,
                              override var ATESCpeId: String? = null,
                              override var customerId: String? = null,
                              override var timeStamp: Long?= null): AnalyticsBaseRequest()
{

    /**
     * Every field is optional, so a missing value is passed into the request as null.
     */
    class Builder(var profileId: String? = null,
                  var serviceId: String? = null,
                  var livestreamId: String? = null,
                  var aVsessionId: String? = null,
                  var startTime: Long? = null,
                  var sessionId: String? = null,
                  var uxRef: String? = null,
                  var trackId: String? = null)
    {

        fun build(): ChannelJoinRequest
        {
            val request = ChannelJoinRequest(ChannelJoinContentRequest(this.profileId, this.serviceId,
                this.livestreamId, this.aVsessionId, this.startTime, TrackingRequest(this.uxRef, this.trackId, this.sessionId)))
            // The timestamp marks when build() runs, separately from the caller-supplied
            // startTime.
            request.timeStamp = System.currentTimeMillis()
            return request
        }
    }

    /**
     * The aVsessionId field is renamed to "AVsessionId" in the JSON.
     */
    data class ChannelJoinContentRequest(var profileId: String? = null,
                                         var serviceId: String? = null,
                                         var livestreamId: String? = null,
                                         @Json(name = "AVsessionId") var aVsessionId: String? = null,
                                         var startTime: Long? = null,
                                         var tracking: TrackingRequest? = null)
}

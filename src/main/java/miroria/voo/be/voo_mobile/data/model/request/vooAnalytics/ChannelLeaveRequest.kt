/*
 * Models a channel-leave analytics event for Moshi serialization. The outer request nests its
 * viewing details under the JSON key "channel-leave". A builder collects flat fields and assembles
 * the nested content object, including a TrackingRequest.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

/**
 * type defaults to 2. The inherited fields ATESCpeId, customerId and timeStamp start as null, and
 * the builder never sets them.
 */
data class ChannelLeaveRequest(
    @Json(name = "channel-leave")
    var channelLeaveContentRequest: ChannelLeaveContentRequest? = null,
    override var type: Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    /**
     * Every field is nullable, and Moshi writes aVsessionId under the key "AVsessionId".
     */
    data class ChannelLeaveContentRequest(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        @Json(name = "AVsessionId")
        var aVsessionId: String? = null,
        var startTime: Long? = null,
        var viewTime: Long? = null,
        var endTime: Long? = null,
        var tracking: TrackingRequest? = null
    )

    class Builder(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        var aVsessionId: String? = null,
        var startTime: Long? = null,
        var viewTime: Long? = null,
        var endTime: Long? = null,
        var sessionId: String? = null,
        var uxRef: String? = null,
        var trackId: String? = null
    ) {
        fun build(): ChannelLeaveRequest {
            // uxRef, trackId and sessionId go to TrackingRequest positionally in that order, which
            // differs from the builder's own field order, so they must match TrackingRequest's
            // constructor order.
            return ChannelLeaveRequest(
                channelLeaveContentRequest = ChannelLeaveRequest.ChannelLeaveContentRequest(
                    profileId,
                    serviceId,
                    livestreamId,
                    aVsessionId,
                    startTime,
                    viewTime,
                    endTime,
                    TrackingRequest(uxRef, trackId, sessionId)
                )
            )
        }
    }
}

/*
 * Describes a play-VOD analytics event for Moshi serialization. The outer object carries the type,
 * ATESCpeId, customerId and timeStamp fields it overrides from AnalyticsBaseRequest, and nests the
 * event details under the "play-vod" key. Callers set the flat Builder fields, and build()
 * assembles the nested content and tracking objects and stamps the time.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

/**
 * type defaults to 2. Builder never sets ATESCpeId or customerId, so they stay null unless
 * assigned after build().
 */
data class PlayVodRequest(@Json(name = "play-vod") var playVodContentRequest: PlayVodContentRequest? = null,
                          override var type: Int = 2,
                          override var ATESCpeId:String? = null,
                          override var customerId:String? = null,
                          override var timeStamp: Long? = null
):
    AnalyticsBaseRequest(){

    data class PlayVodContentRequest(var profileId: String? = null,
                                     var crid: String? = null,
                                     @Json(name = "IMI") var imi: String? = null,
                                     var canonicalId: String? = null,
                                     var startPercentage: String? = null,
                                     @Json(name = "AVsessionId") var aVsessionId: String? = null,
                                     var tracking: TrackingRequest? = null)

    class Builder(var profileId: String? = null,
                  var crid: String? = null,
                  var imi: String? = null,
                  var canonicalId: String? = null,
                  var startPercentage: String? = null,
                  var uxRef: String? = null,
                  var trackId: String? = null,
                  var sessionId: String? = null){

        /**
         * aVsessionId is always null here, and a TrackingRequest is created even when uxRef,
         * trackId and sessionId are all null. timeStamp is set in apply as epoch milliseconds.
         */
        fun build() = PlayVodRequest(
            PlayVodContentRequest(
                profileId = profileId,
                crid = crid,
                imi = imi,
                canonicalId = canonicalId,
                startPercentage = startPercentage,
                aVsessionId = null,
                tracking = TrackingRequest(
                    uxRef = uxRef,
                    trackId = trackId,
                    sessionId = sessionId
                )
            )
        ).apply { timeStamp = System.currentTimeMillis() }
    }
}

/*
 * Models a Moshi-serialized analytics event for stopping VOD playback. The Builder takes flat
 * values and nests them into a StopVodContentRequest with a TrackingRequest under the "stop-vod"
 * key. It stamps the time at build, and type defaults to 2.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class StopVodRequest(
        @Json(name = "stop-vod")
        var stopVodContentRequest: StopVodContentRequest? = null,
        override var type: Int = 2,
        override var ATESCpeId: String? = null,
        override var customerId: String? = null,
        override var timeStamp: Long? = null) : AnalyticsBaseRequest() {

    class Builder(
            var profileId: String? = null,
            var crid: String? = null,
            var imi: String? = null,
            var canonicalId: String? = null,
            var viewPercentage: String? = null,
            var startPercentage: String? = null,
            var stopPercentage: String? = null,
            var uxRef: String? = null,
            var trackId: String? = null,
            var sessionId: String? = null) {

        /**
         * Arguments are positional, so they must follow StopVodContentRequest's declaration order,
         * where startPercentage precedes viewPercentage, unlike the Builder's own parameter list;
         * ATESCpeId and customerId stay null here.
         */
        fun build() = StopVodRequest(
                StopVodContentRequest(
                        profileId, crid, imi, canonicalId,
                        startPercentage,  viewPercentage , stopPercentage,
                        TrackingRequest(uxRef, trackId, sessionId)
                )
        ).apply {
            // Set after construction, so the timestamp is the build time in epoch milliseconds,
            // not when the Builder was filled.
            timeStamp = System.currentTimeMillis()
        }
    }

    data class StopVodContentRequest(
            var profileId: String? = null,
            var crid: String? = null,
            @Json(name = "IMI")
            var imi: String? = null,
            var canonicalId: String? = null,
            var startPercentage: String? = null,
            var viewPercentage: String? = null,
            var stopPercentage: String? = null,
            var tracking: TrackingRequest? = null)
}

/*
 * Models an analytics request for removing wishlist content. The Builder takes flat profile,
 * content and tracking values and nests them into a content object, which Moshi serializes under
 * the "remove-wishlist" key. The inherited fields keep their defaults, type 2 and nulls, unless
 * they are set afterwards.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class RemoveWishlistRequest(
    @Json(name = "remove-wishlist")
    var removeWishlistContentRequest: RemoveWishlistContentRequest? = null,

    override var type : Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    // Builder class for Kotlin
    class Builder(  var profileId: String? = null,
                    var crid: String? = null,
                    var canonicalId: String? = null,
                    var uxRef: String? = null,
                    var trackId: String? = null,
                    var sessionId: String? = null) {

        /**
         * Only the nested content is filled here, so ATESCpeId, customerId and timeStamp stay null
         * in the result.
         */
        fun build(): RemoveWishlistRequest {
            return RemoveWishlistRequest(
                RemoveWishlistContentRequest(
                    profileId, crid, canonicalId, TrackingRequest(
                        uxRef, trackId, sessionId
                    )
                )
            )
        }
    }

    data class RemoveWishlistContentRequest(
        var profileId: String? = null,
        var crid: String? = null,
        var canonicalId: String? = null,
        var tracking: TrackingRequest? = null
    )
}

/*
 * Builds a wishlist analytics event whose content sits under the add-wishlist JSON key, with type
 * 2 by default.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class AddWishlistRequest(
    @Json(name = "add-wishlist") var addWishlistContentRequest: AddWishlistContentRequest?=null,
    override var type: Int=2, //type: 2 = wishlist
    override var ATESCpeId:String?=null,
    override var customerId:String?=null,
    override var timeStamp: Long?=null,
):AnalyticsBaseRequest(){
    data class AddWishlistContentRequest(
        var profileId:String?=null,
        var crid: String? = null,
        var canonicalId: String? = null,
        var tracking: TrackingRequest? = null
    )

    class Builder(
        var profileId: String?=null,
        var crid:String?=null,
        var canonicalId:String?=null,
        var uxRef:String?=null,
        var trackId:String?=null,
        var sessionId:String?=null,
    ){
        /**
         * Only the content is filled in; the base fields stay null until set on the returned
         * object.
         */
        fun build():AddWishlistRequest{
            // The tracking values go into a nested TrackingRequest in the order uxRef, trackId,
            // sessionId.
            val trackingRequest = TrackingRequest(uxRef,trackId,sessionId)
            return AddWishlistRequest(AddWishlistContentRequest(profileId,crid,canonicalId,trackingRequest))
        }
    }
}

/*
 * Models an analytics search request. The Builder takes a profile, a search string and tracking
 * values and nests them into a content object, which Moshi serializes under the "search" key, with
 * type defaulting to 2.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class SearchRequest(
    @Json(name = "search")
    var searchContentRequest: SearchContentRequest? = null,

    override var type : Int = 2
) : AnalyticsBaseRequest() {

    // Builder class for Kotlin
    class Builder(  var profileId: String? = null,
                    var searchString: String? = null,
                    var uxRef: String? = null,
                    var sessionId: String? = null) {

        fun build(): SearchRequest {
            // The Builder has no track id, so the TrackingRequest's second argument is null; the
            // wishlist builder passes trackId in that position.
            return SearchRequest(
                SearchContentRequest(
                    profileId, searchString, TrackingRequest(
                        uxRef, null, sessionId
                    )
                )
            )
        }
    }

    data class SearchContentRequest(
        var profileId: String? = null,
        var searchString: String? = null,
        var tracking: TrackingRequest? = null
    )
}

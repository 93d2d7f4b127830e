/*
 * Models a navigation analytics event of type 4 that Moshi writes with its payload under
 * "navigation"; the Builder collects the session and scene names and wraps them in that payload.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class NavigationRequest(
    @Json(name = "navigation") var navigationContentRequest: NavigationContentRequest? = null,
    override var type: Int = 4,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    class Builder(
        var sessionId: String? = null,
        var showScene: String? = null,
        var hideScene: String? = null
    ) {
        /**
         * ATESCpeId, customerId and timeStamp stay null here, because build() passes only the
         * payload; they are vars, so callers can set them on the result.
         */
        fun build(): NavigationRequest {
            return NavigationRequest(
                navigationContentRequest = NavigationContentRequest(sessionId, showScene, hideScene)
            )
        }
    }

    data class NavigationContentRequest(
        @Json(name = "sessionId") var sessionId: String? = null,
        @Json(name = "show-scene") var showScene: String? = null,
        @Json(name = "hide-scene") var hideScene: String? = null
    )

}

/*
 * Models a new-session analytics event that Moshi writes under the "new-session" key; the Builder
 * copies a profile id and a session id into that payload.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class NewSessionRequest(
    @Json(name = "new-session") var newSessionContentRequest: NewSessionContentRequest? = null,
    override var type: Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    class Builder(
        var profileId: String? = null,
        var sessionId: String? = null
    ) {
        fun build(): NewSessionRequest {
            return NewSessionRequest(
                newSessionContentRequest = NewSessionContentRequest(profileId, sessionId)
            )
        }
    }

    data class NewSessionContentRequest(
        var profileId: String? = null,
        var sessionId: String? = null
    )

}

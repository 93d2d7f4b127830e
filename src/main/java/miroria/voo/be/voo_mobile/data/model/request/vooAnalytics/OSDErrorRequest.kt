/*
 * Data class that holds the payload for an analytics error request of type 32, which Moshi
 * serializes with the osd field under the JSON key "OSD". The Builder fills only the code and the
 * subtype, so ATESCpeId, customerId and timeStamp stay null until the caller sets them on the
 * result.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class OSDErrorRequest(
    @Json(name = "OSD") var osd: OSD? = null,
    var subtype: String? = null,
    override var type: Int = 32,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {
    class Builder(private val osdCode: String, private val subtype: String) {
        fun build(): OSDErrorRequest {
            // contextIds is always null here, and unlike the timeshift builder this one never
            // stamps timeStamp.
            return OSDErrorRequest(OSD(osdCode, null), subtype = subtype)
        }
    }

    data class OSD(val OSDcode: String, val contextIds: ContextIds?)

    data class ContextIds(
        val sessionId: String?,
        val recordingId: String?,
        val contentId: String?,
        val assetId: String?,
        val message: String?
    )
}

/*
 * Fetches Widevine licenses by routing key requests through an HttpMediaDrmCallback delegate
 * pointed at a fixed license proxy URL resolved via HostSettings. Provisioning passes straight
 * through. Each key request gets a Base64 JSON custom-data header and a fixed requested-with
 * header, and the JSON reply's Base64 "license" field is decoded into raw license bytes. Set
 * videoContent, sessionId and customerId before playback asks for keys, since they are read at
 * each key request.
 */
package be.talrovex.player.exoplayer

import app.config.HostSettings
import android.util.Base64

import be.talrovex.player.model.VideoContent

import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallback
import com.google.android.exoplayer2.upstream.HttpDataSource

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class WidevineDrmTodayMediaDrmCallback(dataSourceFactory: HttpDataSource.Factory) : MediaDrmCallback {

    companion object {

        private const val CUSTOM_DATA = "dt-custom-data"
        private const val REQUESTED_WITH = "X-Requested-With"
        private const val LICENSE_SERVER = "https://lic.drmtoday.com/license-proxy-widevine/cenc/"
    }

    private val delegate: HttpMediaDrmCallback = HttpMediaDrmCallback(HostSettings.url(LICENSE_SERVER), dataSourceFactory)

    var videoContent: VideoContent? = null
    var sessionId: String = ""
    var customerId: String = ""

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        return delegate.executeProvisionRequest(uuid, request)
    }

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val drmCustomData = JSONObject()

        // With videoContent null the custom data is the empty object {}, which is still encoded
        // and sent.
        if (videoContent != null) {
            drmCustomData.put("userId", customerId)
            drmCustomData.put("sessionId", sessionId)
            drmCustomData.put("merchant", "YOUR_MERCHANT_ID")
        }

        // NO_WRAP keeps the Base64 text on one line, as a header value must.
        delegate.setKeyRequestProperty(CUSTOM_DATA, Base64.encodeToString(drmCustomData.toString().toByteArray(), Base64.NO_WRAP))
        delegate.setKeyRequestProperty(REQUESTED_WITH, "com.example.app")
        val res = delegate.executeKeyRequest(uuid, request)

        // A non-JSON reply or a missing "license" key throws JSONException, which is rewrapped
        // below as an unchecked RuntimeException.
        return try {
            val json = JSONObject(String(res))
            Base64.decode(json.getString("license"), Base64.DEFAULT)
        } catch (e: JSONException) {
            throw RuntimeException("Error while parsing response", e)
        }
    }
}

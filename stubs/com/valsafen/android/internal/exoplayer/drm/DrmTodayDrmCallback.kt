// Stand-in for the player SDK's DrmTodayDrmCallback (the SDK, a renderer, is not available here): the DRMtoday Widevine callback: the key request goes to the licence URL with the user, session and merchant in the dt-custom-data header, and the licence comes back Base64 in JSON.
package com.valsafen.android.internal.exoplayer.drm

import android.util.Base64
import com.google.android.exoplayer2.drm.ExoMediaDrm
import org.json.JSONObject
import java.util.UUID

class DrmTodayDrmCallback(
    private val licenseUrl: String,
    private val merchant: String?,
    private val userId: String?,
    private val sessionId: String?,
    private val token: String?
) : BaseDrmCallback() {

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val customData = JSONObject()
        customData.put("userId", userId)
        customData.put("sessionId", sessionId)
        customData.put("merchant", merchant)
        val headers = HashMap<String, String>()
        headers["dt-custom-data"] = Base64.encodeToString(customData.toString().toByteArray(), Base64.NO_WRAP)
        token?.let { headers["x-dt-auth-token"] = it }
        val response = post(licenseUrl, request.data, headers)
        return Base64.decode(JSONObject(String(response)).getString("license"), Base64.DEFAULT)
    }
}

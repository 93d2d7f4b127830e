// Stand-in for the player SDK's ImaAdManagerBridge (the SDK, a renderer, is not available here): the bridge that tells the scripts about ad events and errors.
package com.valsafen.android.internal.ads.ima.bridge

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.valsafen.android.internal.ima.ImaAdsIntegration
import com.valsafen.android.internal.util.JavaScriptBridge
import org.json.JSONObject

class ImaAdManagerBridge(private val integration: ImaAdsIntegration, private val javaScript: JavaScriptBridge) {
    fun sendAdEvent(type: String, ad: Ad?) {
        javaScript.executeJavaScript("imaAdManagerUpwardBridge.onAdEvent(" + JSONObject.quote(type) + ")")
    }

    fun sendAdError(error: AdError) {
        javaScript.executeJavaScript("imaAdManagerUpwardBridge.onAdError(" + JSONObject.quote(error.message ?: "") + ")")
    }
}

// Stand-in for the player SDK's ImaAdsLoaderBridge (the SDK, a renderer, is not available here): the bridge that tells the scripts whether ads were loaded.
package com.valsafen.android.internal.ads.ima.bridge

import com.google.ads.interactivemedia.v3.api.AdError
import com.valsafen.android.internal.ima.ImaAdsIntegration
import com.valsafen.android.internal.util.JavaScriptBridge
import org.json.JSONObject

class ImaAdsLoaderBridge(private val integration: ImaAdsIntegration, private val javaScript: JavaScriptBridge) {
    fun sendAdError(error: AdError) {
        javaScript.executeJavaScript("imaAdsLoaderUpwardBridge.onAdError(" + JSONObject.quote(error.message ?: "") + ")")
    }

    fun sendAdsManagerLoaded() {
        javaScript.executeJavaScript("imaAdsLoaderUpwardBridge.onAdsManagerLoaded()")
    }
}

// Stand-in for the player SDK's ImaAdDisplayContainerBridge (the SDK, a renderer, is not available here): the bridge through which the scripts show and hide the ad container.
package com.valsafen.android.internal.ads.ima.bridge

import android.webkit.JavascriptInterface
import com.valsafen.android.internal.ima.ImaAdsIntegration
import com.valsafen.android.internal.utils.ThreadUtil

class ImaAdDisplayContainerBridge(private val integration: ImaAdsIntegration) {
    @JavascriptInterface
    fun show() {
        ThreadUtil.runOrPostToMainThread { integration.showAdContainer() }
    }

    @JavascriptInterface
    fun hide() {
        ThreadUtil.runOrPostToMainThread { integration.hideAdContainer() }
    }
}

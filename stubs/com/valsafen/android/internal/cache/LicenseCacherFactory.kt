// Stand-in for the player SDK's LicenseCacherFactory (the SDK, a renderer, is not available here): the licence cacher factory the cache scripts call.
package com.valsafen.android.internal.cache

import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationRegistry
import com.valsafen.android.internal.util.JavaScriptBridge

class LicenseCacherFactory(
    private val javaScript: JavaScriptBridge,
    private val registry: ContentProtectionIntegrationRegistry
)

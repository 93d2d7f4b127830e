/*
 * Builds a user agent string from fixed app values and the device's build properties. Each
 * getUserAgent call makes a fresh DeviceInfo and reads every field through its getter.
 */
package miroria.voo.be.voo_mobile.core

import android.os.Build
import app.config.device.DeviceUtils
class DeviceInfo {
    private val appName: String get() = "TVPlus"
    private val versionName: String get() = "2021.05.02".replace("V", "")
    private val packageName: String get() = "com.example.app"
    private val brand: String get() = Build.BRAND
    private val model: String get() = Build.MODEL
    /**
     * The TV check runs first, so a device that both checks accept is reported as AndroidTV.
     */
    private val deviceType: String get() = if (DeviceUtils.isTv()) "AndroidTV" else if (DeviceUtils.isTablet()) "Tablet" else "Smartphone"
    private val platform: String get() = "P"
    private val os: String get() = "Android"
    private val osVersion: String get() = Build.VERSION.RELEASE
    private val buildNumber: Int get() = 2021052601

    companion object {
        fun getUserAgent(): String {
            val deviceInfo = DeviceInfo()
            // Result shape: TVPlus/P-2021.05.02 (com.example.app; build:2021052601; Android
            // <release>) <deviceType> <brand>-<model>.
            return "${deviceInfo.appName}/${deviceInfo.platform}-${deviceInfo.versionName} (${deviceInfo.packageName}; build:${deviceInfo.buildNumber}; ${deviceInfo.os} ${deviceInfo.osVersion}) ${deviceInfo.deviceType} ${deviceInfo.brand}-${deviceInfo.model}"
        }
    }
}

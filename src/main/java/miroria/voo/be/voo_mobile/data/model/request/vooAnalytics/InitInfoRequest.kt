/*
 * Builds the "init-info" analytics request describing the device, OS, player and last-used
 * profile. Builder.build reads android.os.Build, the default locale and ValsaFen.version, wraps
 * them in the nested content classes and returns an InitInfoRequest. The nested classes only hold
 * fields, and their @Json annotations set the JSON keys Moshi writes, such as "last-use" and
 * "OSversion".
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import android.os.Build

import be.talrovex.player.valsafen.ValsaFen

import com.squareup.moshi.Json

import java.util.Locale

data class InitInfoRequest(@Json(name = "init-info") var initInfoContentRequest: InitInfoContentRequest? = null,
                           override var type: Int = 1,
                           override var ATESCpeId: String? = null,
                           override var customerId: String? = null,
                           override var timeStamp: Long? = null) : AnalyticsBaseRequest() {
    class Builder(var profileId: String? = null) {
        /**
         * Each call reads the device and locale values again, so a language change shows up in the
         * next request built.
         */
        fun build(userAgent: String?): InitInfoRequest {
            val hardwareModel = HardwareRequest(Build.MANUFACTURER, Build.MODEL)
            // displayLanguage is the language's name, not its code, for example "English" for an
            // en locale rather than "en".
            val osModel = OSRequest("Android", Build.VERSION.SDK_INT.toString(), Locale.getDefault().displayLanguage)
            val playerModel = PlayerRequest(ValsaFen.version)
            val lastUseModel = LastUseRequest(profileId)
            val configurationModel = ConfigurationRequest("")
            val initInfoContentRequest = InitInfoContentRequest(userAgent, hardwareModel, osModel, playerModel, lastUseModel, configurationModel)
            // Only the content is passed, so type stays 1 and ATESCpeId, customerId and timeStamp
            // stay null in the returned request.
            return InitInfoRequest(initInfoContentRequest)
        }
    }

    data class InitInfoContentRequest(@Json(name = "userAgent") var userAgent: String? = null,
                                      @Json(name = "hardware") var hardware: HardwareRequest? = null,
                                      @Json(name = "OS") var OS: OSRequest? = null,
                                      @Json(name = "player") var player: PlayerRequest? = null,
                                      @Json(name = "last-use") var lastUse: LastUseRequest? = null,
                                      @Json(name = "configuration") var configuration: ConfigurationRequest? = null)

    data class HardwareRequest(var manufacturer: String? = null,
                               var model: String? = null)

    data class OSRequest(@Json(name = "OS") var OS: String? = null,
                         @Json(name = "OSversion") var OSversion: String? = null,
                         @Json(name = "language") var language: String? = null)

    data class PlayerRequest(var version: String? = null)

    data class LastUseRequest(var profileId: String? = null)

    data class ConfigurationRequest(@Json(name = "Configreference")var configreference: String? = null)
}

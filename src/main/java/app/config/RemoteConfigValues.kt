/*
 * Exposes remote-configured feature flags, URLs, player tuning values and UX references by calling
 * FirebaseRemoteConfig.getInstance() inside every getter. Nothing is cached, so each read returns
 * whatever value the instance holds at that moment. No fetch or activation is done here, so values
 * change only when the instance's active values change. Values are grouped into nested objects by
 * topic. The top-level object keeps a few ungrouped flags plus describeConfig, which builds a text
 * dump of many of the same keys.
 */
package app.config

import app.config.device.DeviceUtils

import android.os.Build
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object RemoteConfigValues {
    val featureRequestUrl: String
        get() = FirebaseRemoteConfig.getInstance().getString("feature_request_url")
	val isManualRateAppEnabled: Boolean
		get() = FirebaseRemoteConfig.getInstance().getBoolean("manual_rate_app_enable")
    /**
     * Reads the key my_voo_button_enabled, whose name differs from the property's.
     */
    val isMyOperatorButtonEnabled: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean("my_voo_button_enabled")
    val isRecordingsEnabled: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean("recordings_enable")
    val isSkipWelcomeFusion: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean("should_skip_welcome_fusion")
    val isCompanionDeviceEnabled: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean("companion_device_enable")
    /**
     * The Long is narrowed with toInt, which keeps only the low 32 bits, so a stored value of
     * 4294967297 becomes 1.
     */
    val rentalGracePeriod: Int
        get() = FirebaseRemoteConfig.getInstance().getLong("rental_grace_period").toInt()
    val remoteConfigVersion: String
        get() = FirebaseRemoteConfig.getInstance().getString("remote_config_version")
    /**
     * Returned as the raw string; any number parsing is left to the caller.
     */
    val reminderOffsetMinutes: String
        get() = FirebaseRemoteConfig.getInstance().getString("reminder_offset_minutes")
    val kidsGenres: List<String>
        get() {
            val kids_genres_string = FirebaseRemoteConfig.getInstance().getString("kids_genres")
            // All spaces are removed before splitting on commas, so "3, 7 ,12" gives
            // ["3","7","12"]. An empty value yields a one-element list holding an empty string,
            // and a trailing comma adds an empty last entry.
            return kids_genres_string.replace(" ","").split(',')
        }
	/**
	 * Builds one "label: value" line per key, in a fixed order, each ending in a newline. Most
	 * values are read with getString, so booleans and numbers appear as their stored text. Two
	 * labels differ from their keys: operator_analytics_enable reads voo_analytics_enable, and
	 * my_operator_button_enabled reads my_voo_button_enabled. The keys
	 * device_for_experimental_pipeline, expired_session_alert_auto_dismiss_delay_seconds and
	 * max_linear_session_duration_minutes are not included.
	 */
	fun describeConfig(): String {
        var config = ""
        config += "forced_release: ${FirebaseRemoteConfig.getInstance().getString("forced_release")}\n"
        config += "recommended_release: ${FirebaseRemoteConfig.getInstance().getString("recommended_release")}\n"
        config += "google_analytics_enable: ${FirebaseRemoteConfig.getInstance().getString("google_analytics_enable")}\n"
        config += "perfmon_enable: ${FirebaseRemoteConfig.getInstance().getString("perfmon_enable")}\n"
        config += "operator_analytics_enable: ${FirebaseRemoteConfig.getInstance().getString("voo_analytics_enable")}\n"
        config += "youbora_enable: ${FirebaseRemoteConfig.getInstance().getString("youbora_enable")}\n"
        config += "chromecast_enable: ${FirebaseRemoteConfig.getInstance().getString("chromecast_enable")}\n"
        config += "restart_enable: ${FirebaseRemoteConfig.getInstance().getString("restart_enable")}\n"
        config += "live_offset: ${FirebaseRemoteConfig.getInstance().getString("live_offset")}\n"
        config += "live_target_buffer: ${FirebaseRemoteConfig.getInstance().getString("live_target_buffer")}\n"
        config += "vod_target_buffer: ${FirebaseRemoteConfig.getInstance().getString("vod_target_buffer")}\n"
        config += "live_abr_policy: ${FirebaseRemoteConfig.getInstance().getString("live_abr_policy")}\n"
        config += "vod_abr_policy: ${FirebaseRemoteConfig.getInstance().getString("vod_abr_policy")}\n"
        // These two lines use getBoolean, so they print true or false after the library's boolean
        // parsing rather than the stored text.
        config += "track_selection_VOD_enable: ${FirebaseRemoteConfig.getInstance().getBoolean("track_selection_VOD_enable")}\n"
        config += "track_selection_LIVE_enable: ${FirebaseRemoteConfig.getInstance().getBoolean("track_selection_LIVE_enable")}\n"
        config += "first_time_url: ${FirebaseRemoteConfig.getInstance().getString("first_time_url")}\n"
        config += "need_help_url: ${FirebaseRemoteConfig.getInstance().getString("need_help_url")}\n"
        config += "homepage_url: ${FirebaseRemoteConfig.getInstance().getString("homepage_url")}\n"
        config += "assistance_url: ${FirebaseRemoteConfig.getInstance().getString("assistance_url")}\n"
        config += "speedtest_url: ${FirebaseRemoteConfig.getInstance().getString("speedtest_url")}\n"
        config += "uxref_home: ${FirebaseRemoteConfig.getInstance().getString("uxref_home")}\n"
        config += "uxref_live: ${FirebaseRemoteConfig.getInstance().getString("uxref_live")}\n"
        config += "uxref_search_manual: ${FirebaseRemoteConfig.getInstance().getString("uxref_search_manual")}\n"
        config += "uxref_search_manual_tv: ${FirebaseRemoteConfig.getInstance().getString("uxref_search_manual_tv")}\n"
        config += "uxref_channelpage: ${FirebaseRemoteConfig.getInstance().getString("uxref_channelpage")}\n"
        config += "uxref_channelrail: ${FirebaseRemoteConfig.getInstance().getString("uxref_channelrail")}\n"
        config += "uxref_endscreenrail: ${FirebaseRemoteConfig.getInstance().getString("uxref_endscreenrail")}\n"
        config += "uxref_pginfo: ${FirebaseRemoteConfig.getInstance().getString("uxref_pginfo")}\n"
        config += "uxref_search_suggestions: ${FirebaseRemoteConfig.getInstance().getString("uxref_search_suggestions")}\n"
        config += "uxref_downloads: ${FirebaseRemoteConfig.getInstance().getString("uxref_downloads")}\n"
        config += "uxref_search_autocomplete: ${FirebaseRemoteConfig.getInstance().getString("uxref_search_autocomplete")}\n"
        config += "uxref_home_tv: ${FirebaseRemoteConfig.getInstance().getString("uxref_home_tv")}\n"
        config += "uxref_wishlist: ${FirebaseRemoteConfig.getInstance().getString("uxref_wishlist")}\n"
        config += "recordings_enable: ${FirebaseRemoteConfig.getInstance().getString("recordings_enable")}\n"
        config += "rental_grace_period: ${FirebaseRemoteConfig.getInstance().getString("rental_grace_period")}\n"
        config += "companion_device_enable: ${FirebaseRemoteConfig.getInstance().getString("companion_device_enable")}\n"
        config += "remote_config_version: ${FirebaseRemoteConfig.getInstance().getString("remote_config_version")}\n"
        config += "my_operator_button_enabled: ${FirebaseRemoteConfig.getInstance().getString("my_voo_button_enabled")}\n"
        config += "reminder_offset_minutes: ${FirebaseRemoteConfig.getInstance().getString("reminder_offset_minutes")}\n"
        config += "kids_genres: ${FirebaseRemoteConfig.getInstance().getString("kids_genres")}\n"
        return config
    }
    /**
     * Version strings are returned unparsed; comparing them with the running app version is left
     * to the caller.
     */
    object ReleaseVersions {
        val forcedRelease: String
            get() = FirebaseRemoteConfig.getInstance().getString("forced_release")

        val recommendedRelease: String
            get() = FirebaseRemoteConfig.getInstance().getString("recommended_release")
    }
    /**
     * Player tuning is read on each access; the Long-valued settings are narrowed to Int with
     * toInt, which keeps only the low 32 bits.
     */
    object PlayerConfig {
        /**
         * Parses the JSON device list on every call and checks for an exact, case-sensitive match
         * with Build.MODEL; a malformed list throws Gson's JsonSyntaxException out of this getter.
         */
        val isDeviceInExperimentalPipeline: Boolean
            get() = deviceForExperimentalPipeline.contains(Build.MODEL)
        val isRestartEnabled: Boolean
            get() = FirebaseRemoteConfig.getInstance().getBoolean("restart_enable")
        val isTrackSelectionVodEnabled: Boolean
            get() = FirebaseRemoteConfig.getInstance().getBoolean("track_selection_VOD_enable")
        val isTrackSelectionLiveEnabled: Boolean
            get() = FirebaseRemoteConfig.getInstance().getBoolean("track_selection_LIVE_enable")
        val liveOffset: Int
            get() = FirebaseRemoteConfig.getInstance().getLong("live_offset").toInt()
        val liveTargetBuffer: Int
            get() = FirebaseRemoteConfig.getInstance().getLong("live_target_buffer").toInt()
        val vodTargetBuffer: Int
            get() = FirebaseRemoteConfig.getInstance().getLong("vod_target_buffer").toInt()
        val liveAbrPolicy: String
            get() = FirebaseRemoteConfig.getInstance().getString("live_abr_policy")
        val vodAbrPolicy: String
            get() = FirebaseRemoteConfig.getInstance().getString("vod_abr_policy")
        val isYouboraEnabled: Boolean
            get() = FirebaseRemoteConfig.getInstance().getBoolean("youbora_enable")

        // JSON list of device models, matched against Build.MODEL
        private val deviceForExperimentalPipeline: List<String>
            get() {
                val config = FirebaseRemoteConfig.getInstance().getString("device_for_experimental_pipeline")
                // An anonymous TypeToken subclass keeps the full generic list type available at
                // runtime, which Gson needs because List<String> is erased.
                val deviceListType = object : TypeToken<List<String?>?>() {}.type
                // Gson returns null for an empty string, so an unset key gives an empty list and
                // no device matches.
                return Gson().fromJson(config, deviceListType) ?: emptyList()
            }
        val expiredSessionAutoDismissDelayMillis: Long
            get() = FirebaseRemoteConfig.getInstance().getLong("expired_session_alert_auto_dismiss_delay_seconds") * 1000
        val maxLinearSessionDurationMillis: Long
            get() = FirebaseRemoteConfig.getInstance().getLong("max_linear_session_duration_minutes") * 60 * 1000
    }
    /**
     * UX reference strings are returned exactly as stored.
     */
    object UxRefs {
        val uxrefHome: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_home")
        val uxrefLive: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_live")
        val uxrefSearchManual: String
            get() = FirebaseRemoteConfig.getInstance().getString(if (DeviceUtils.isMobile()) "uxref_search_manual" else "uxref_search_manual_tv")
        val uxrefChannelPage: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_channelpage")
        val uxrefChannelRail: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_channelrail")
        val uxrefEndScreenRail: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_endscreenrail")
        val uxrefPgInfo: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_pginfo")
        val uxrefSearchSuggestions: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_search_suggestions")
        val uxrefDownloads: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_downloads")
        val uxrefSearchAutocomplete: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_search_autocomplete")
        val uxrefHomeTv: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_home_tv")
        val uxrefWishlist: String
            get() = FirebaseRemoteConfig.getInstance().getString("uxref_wishlist")
    }
    /**
     * Support page URLs are returned exactly as stored, with no validation.
     */
    object SupportUrls {
        val homepageUrl: String
            get() = FirebaseRemoteConfig.getInstance().getString("homepage_url")
        val firstTimeUrl: String
            get() = FirebaseRemoteConfig.getInstance().getString("first_time_url")
        val needHelpUrl: String
            get() = FirebaseRemoteConfig.getInstance().getString("need_help_url")
        val assistanceUrl: String
            get() = FirebaseRemoteConfig.getInstance().getString("assistance_url")
        val speedtestUrl: String
            get() = FirebaseRemoteConfig.getInstance().getString("speedtest_url")
    }
    /**
     * Analytics switches; isOperatorAnalyticsEnabled reads the key voo_analytics_enable, not one
     * named after the property.
     */
    object AnalyticsFlags {
        val isGoogleAnalyticsEnabled: Boolean
            get() = FirebaseRemoteConfig.getInstance().getBoolean("google_analytics_enable")
        val isPerfmonEnabled: Boolean
            get() = FirebaseRemoteConfig.getInstance().getBoolean("perfmon_enable")
        val isOperatorAnalyticsEnabled: Boolean
            get() = FirebaseRemoteConfig.getInstance().getBoolean("voo_analytics_enable")
    }
}

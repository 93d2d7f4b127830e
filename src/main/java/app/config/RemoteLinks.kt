package app.config

/**
 * Web pages the login screen links to, from Remote Config (need_help_url, first_time_url). An
 * empty value means the page is not configured.
 */
object RemoteLinks {

    fun loginHelpUrl(): String = RemoteConfigValues.SupportUrls.needHelpUrl

    fun registerUrl(): String = RemoteConfigValues.SupportUrls.firstTimeUrl
}

package miroria.voo.be.voo_mobile.core

import android.content.Context

/**
 * Each provider builds a new instance on every call; nothing is cached here.
 */
class ServiceModule {

    /**
     * Provides the preferences cache.
     * @return preferences cache.
     */
    fun providePreferencesCache(context: Context) : PreferencesCache {
        return PreferencesCache(context)
    }

    /**
     * Provides a deep link parser to the app.
     * @return deep link parser.
     */
    fun provideDeepLinkParser(applicationContext: Context) : DeepLinkParser {
        return DeepLinkParser(applicationContext)
    }

    /**
     * Provides the experimental settings manager to the app.
     * @return experimental settings.
     */
    fun provideAnalyticsTracker(context: Context): ExperimentalSettings {
        return ExperimentalSettings(context)
    }

    /**
     * Provides the reminder store to the app.
     * @return reminder store.
     */
    fun provideSessionStore(context: Context): ReminderStore {
        return ReminderStore(context)
    }

    fun provideDownloadManager(context: Context): CredentialManager {
        return CredentialManager(context)
    }

    fun provideProfileStore(context: Context): UpnpDeviceRegistry {
        return UpnpDeviceRegistry(context)
    }

    fun provideSubscriptionStore(context: Context): ProfileStore {
        return ProfileStore(context)
    }

}

package miroria.voo.be.voo_mobile.core

import android.content.Context
import app.AppSettings
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference
import miroria.voo.be.voo_mobile.data.model.response.Profile
import java.util.Locale

class ProfileStore(context: Context) {

    private val preferences by lazy { DefaultPreferences.getPreferences(context) }

    var currentProfile: Profile? = null
        set(value) {
            // The id is written to preferences before the field is set. A null profile clears the
            // saved id.
            saveProfileId(value?.id)
            field = value
        }

    var masterProfile: Profile? = null
        set(value) {
            field = value

            // This runs after the field is set, because parentalRating reads masterProfile.
            AppSettings.value = parentalRating

        }

    val parentalRating
        get() = masterProfile?.getParentalRatingSanitized() ?: 99

    var accessLevel: Int = 0
    var isPinVerified: Boolean = false
    /** Set at start-up when the profile switch screen must be shown before home. */
    var profileSwitchRequired: Boolean = false

    val currentProfileId: String?
        get() {
            // This reads preferences on every access, so it reflects the last saved id, not
            // currentProfile.
            return preferences.getString(KEY_CURRENT_PROFILE_ID, null)
        }

    fun clear() {
        saveProfileId(null)
        currentProfile = null
    }

    companion object {
        private const val KEY_CURRENT_PROFILE_ID = "CURRENT_PROFILE_ID"

        val defaultLanguage: String
            get() {
                val supportedLanguages = listOf("fr", "nl", "de", "en")
                // Falls back to English if the device language is not supported
                var defaultLanguage = "en"

                if (supportedLanguages.contains(Locale.getDefault().language)) {
                    // Only the language code is compared, so a fr-BE locale yields "fr".
                    defaultLanguage = Locale.getDefault().language
                }

                return defaultLanguage
            }
    }

    // Selects the master and the current profile:
    // 1 profile - it becomes the master profile, there is no current profile
    // 2 profiles - the non-master profile is selected unless a profile id was saved
    // otherwise - the profile with the saved id is selected
    fun chooseProfiles(profiles: List<Profile>): Boolean {

        var showSelection = false

        when (profiles.count()) {
            1 -> {
                currentProfile = null
                masterProfile = profiles.firstOrNull()
            }
            2 -> {
                // The master is set before currentProfileId is compared in the steps below.
                masterProfile = profiles.firstOrNull { profile -> profile.isMaster == true }

                if (currentProfileId == null) {
                    currentProfile = profiles.firstOrNull { profile -> profile.isMaster != true }
                    showSelection = true
                } else {
                    currentProfile = profiles.firstOrNull { profile -> profile.id == currentProfileId }
                    showSelection = currentProfile != null
                }
            }
            else -> {
                masterProfile = profiles.firstOrNull { profile -> profile.isMaster == true }
                // If no profile matches the saved id, the setter stores null and clears the saved
                // id. An empty list also lands here.
                currentProfile = profiles.firstOrNull { profile -> profile.id == currentProfileId }

                showSelection = false
            }
        }

        return showSelection
    }

    fun saveProfileId(profileId: String?) {
        preferences.setPreference(KEY_CURRENT_PROFILE_ID, profileId)
    }
}

/*
 * Keeps the player's experimental flag in the default shared preferences under one key.
 * setExperimentalEnabled writes a Boolean there and isExperimentalEnabled reads it back, so both
 * must keep using PLAYER_EXPERIMENTAL_ENABLED as the key.
 */
package miroria.voo.be.voo_mobile.core

import android.content.Context
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference
import app.config.RemoteConfigValues
import kotlin.reflect.KClass

class ExperimentalSettings (val context: Context) {
    private val preferences by lazy { DefaultPreferences.getPreferences(context) }

    fun setExperimentalEnabled(value: Boolean) {
        preferences.setPreference(PLAYER_EXPERIMENTAL_ENABLED, value)
    }

    fun isExperimentalEnabled(): Boolean {
        // Typed preference read, resolved for Boolean
        val type: KClass<*> = Boolean::class
        // Since type is fixed to Boolean::class, getBoolean is the branch that runs, and it
        // returns false when the key has never been written.
        val storedValue: Boolean? = when (type) {
            String::class -> preferences.getString(PLAYER_EXPERIMENTAL_ENABLED, null) as Boolean?
            Int::class -> preferences.getInt(PLAYER_EXPERIMENTAL_ENABLED, -1) as Boolean?
            Boolean::class -> preferences.getBoolean(PLAYER_EXPERIMENTAL_ENABLED, false)
            Float::class -> preferences.getFloat(PLAYER_EXPERIMENTAL_ENABLED, -1.0f) as Boolean?
            Long::class -> preferences.getLong(PLAYER_EXPERIMENTAL_ENABLED, -1L) as Boolean?
            HashSet::class -> HashSet(preferences.getStringSet(PLAYER_EXPERIMENTAL_ENABLED, HashSet())) as Boolean?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        return storedValue ?: RemoteConfigValues.PlayerConfig.isDeviceInExperimentalPipeline
    }

    companion object {
        /**
         * Changing this string leaves values written under the old key unread.
         */
        private const val PLAYER_EXPERIMENTAL_ENABLED = "PLAYER_EXPERIMENTAL_ENABLED"
    }
}

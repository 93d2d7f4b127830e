/*
 * Stores one value under a key inside a core-ktx edit block, choosing the typed put call from the
 * value's runtime type.
 */
package app.artwork.util

import android.content.SharedPreferences
import androidx.core.content.edit

fun SharedPreferences.setPreference(key: String, value: Any?) {
    edit {
        // A null value matches String? first. Any type not listed throws.
        when (value) {
            is String? -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            is Long -> putLong(key, value)
            is HashSet<*> -> putStringSet(key, value as HashSet<String?>)

            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
}

/*
 * Stores a value in SharedPreferences by choosing the typed put from its runtime type, and gives
 * access to the app's default preferences file.
 */
package com.example.atessdk.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PrefsHelper {

    fun SharedPreferences.setPreference(key: String, value: Any?) {
        when (value) {
            is String? -> {
                // Every call opens its own editor and applies it asynchronously, so a batch of
                // calls makes separate commits.
                edit().putString(key, value).apply()
            }
            is Int -> {
                edit().putInt(key, value).apply()
            }
            is Boolean -> {
                edit().putBoolean(key, value).apply()
            }
            is Float -> {
                edit().putFloat(key, value).apply()
            }
            is Long ->
                edit().putLong(key, value).apply()
            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }

    fun getDefaultPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
}

/*
 * Returns the app's default SharedPreferences from the AndroidX PreferenceManager for the given
 * context.
 */
package app.artwork.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object DefaultPreferences {

    fun getPreferences(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

}

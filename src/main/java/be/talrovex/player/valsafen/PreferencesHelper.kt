/*
 * Stores download records and a source-to-id string map as JSON strings in one SharedPreferences
 * file, using Gson to convert them both ways. Each save replaces the whole stored value for its
 * key.
 */
package be.talrovex.player.valsafen

import android.content.Context
import android.content.SharedPreferences
import android.util.ArrayMap
import be.talrovex.player.model.Download
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Singleton bound to ValsaFenModule.context; every key lives in one private preferences file.
 */
class PreferencesHelper private constructor(private var context: Context) {

    companion object {
        @JvmStatic
        val INSTANCE: PreferencesHelper by lazy { PreferencesHelper(ValsaFenModule.context) }
    }

    private val prefsDownloads = "voo.player.prefs_download.prefs"
    private val prefsDownloadsKeys = "PREFS_DOWNLOAD_KEY"
    private val prefsSourceIdMap = "PREFS_SOURCE_DOWNLOAD_MAP"

    private fun getPrefs(): SharedPreferences {
        return context.getSharedPreferences(prefsDownloads, Context.MODE_PRIVATE)
    }

    fun getDownloads(): MutableList<Download> {
        // The TypeToken keeps the generic element type, so Gson builds Download objects rather
        // than untyped maps.
        val type = object : TypeToken<List<Download>>() {}.getType()
        // When nothing has been saved, the default string parses to null and the elvis gives a new
        // empty list.
        return Gson().fromJson<ArrayList<Download>>(
            getPrefs().getString(prefsDownloadsKeys, ""), type
        ) ?: mutableListOf()
    }

    fun saveDownloadList(downloads: MutableList<Download>) {
        with(context.getSharedPreferences(prefsDownloads, Context.MODE_PRIVATE).edit()) {
            putString(prefsDownloadsKeys, Gson().toJson(downloads))
            // apply() returns at once and writes to disk in the background.
            apply()
        }
    }

    fun getSourceDownloadMap(): Map<String, String> {
        val map = getPrefs().getString(prefsSourceIdMap, "")
        // A missing or empty value gives an empty ArrayMap instead of being parsed.
        return if (map.isNullOrEmpty()) {
            ArrayMap<String, String>()
        } else {
            Gson().fromJson(map, object : TypeToken<MutableMap<String, String>>() {}.type)
        }
    }

    fun setSourceDownloadMap(sourceToId: Map<String, String>) {
        val map = Gson().toJson(sourceToId)
        getPrefs().edit().putString(prefsSourceIdMap, map).apply()
    }
}

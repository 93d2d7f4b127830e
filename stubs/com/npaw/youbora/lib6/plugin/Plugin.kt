// Stand-in for Youbora's Plugin (the NPAW analytics library is not served; nothing is sent): the plugin that holds the adapters of one player; here it sends nothing.
package com.npaw.youbora.lib6.plugin

import android.content.Context
import com.npaw.youbora.lib6.adapter.AdAdapter
import com.npaw.youbora.lib6.adapter.PlayerAdapter

class Plugin(var options: Options, val context: Context) {
    /** Setting an adapter disposes of the one it replaces. */
    var adapter: PlayerAdapter<*>? = null
        set(value) {
            if (field !== value) field?.dispose()
            field = value
        }

    var adsAdapter: AdAdapter<*>? = null
        set(value) {
            if (field !== value) field?.dispose()
            field = value
        }

    fun removeAdapter() {
        adapter = null
    }

    fun removeAdsAdapter() {
        adsAdapter = null
    }
}

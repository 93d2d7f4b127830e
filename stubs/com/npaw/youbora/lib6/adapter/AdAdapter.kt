// Stand-in for Youbora's AdAdapter (the NPAW analytics library is not served; nothing is sent): the adapter of the ads player.
package com.npaw.youbora.lib6.adapter

open class AdAdapter<PlayerT>(player: PlayerT?) : BaseAdapter<PlayerT>(player) {
    var isInAdBreak = false
        private set

    open fun fireAdBreakStop(params: MutableMap<String, String> = HashMap()) {
        isInAdBreak = false
    }
}

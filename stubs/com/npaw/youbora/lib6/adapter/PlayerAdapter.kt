// Stand-in for Youbora's PlayerAdapter (the NPAW analytics library is not served; nothing is sent): the adapter of the content player.
package com.npaw.youbora.lib6.adapter

open class PlayerAdapter<PlayerT>(player: PlayerT?) : BaseAdapter<PlayerT>(player)

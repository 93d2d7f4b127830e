// Stand-in for Youbora's PlaybackFlags (the NPAW analytics library is not served; nothing is sent): the state of the view an adapter reports.
package com.npaw.youbora.lib6.adapter

class PlaybackFlags {
    var isStarted = false
    var isJoined = false
    var isPaused = false
    var isSeeking = false
    var isBuffering = false

    fun reset() {
        isStarted = false
        isJoined = false
        isPaused = false
        isSeeking = false
        isBuffering = false
    }
}

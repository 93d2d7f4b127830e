// Stand-in for Youbora's YouboraLog (the NPAW analytics library is not served; nothing is sent): the library log: messages go to android.util.Log.
package com.npaw.youbora.lib6

import android.util.Log

object YouboraLog {
    @JvmStatic
    fun debug(message: String) {
        Log.d("Youbora", message)
    }
}

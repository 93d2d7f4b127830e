// Stand-in for Youbora's YouboraUtil (the NPAW analytics library is not served; nothing is sent): the library helpers.
package com.npaw.youbora.lib6

import java.util.Locale

object YouboraUtil {
    /**
     * "1280x720@1.5Mbps"; the size is left out while it is unknown (0) and the bitrate while it is
     * not positive.
     */
    @JvmStatic
    fun buildRenditionString(width: Int, height: Int, bitrate: Double): String {
        val size = if (width > 0 && height > 0) "${width}x$height" else ""
        val rate = when {
            bitrate <= 0 -> ""
            bitrate < 1e3 -> String.format(Locale.US, "%.0fbps", bitrate)
            bitrate < 1e6 -> String.format(Locale.US, "%.0fKbps", bitrate / 1e3)
            else -> String.format(Locale.US, "%.2fMbps", bitrate / 1e6)
        }
        return if (size.isNotEmpty() && rate.isNotEmpty()) "$size@$rate" else size + rate
    }
}

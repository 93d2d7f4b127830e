/*
 * Timestamped error event holding a name and a message; the two constants are event names a caller
 * can pass as eventName.
 */
package be.talrovex.player.model

import java.util.Date

open class PlayerError(val eventName: String, val date: Date, val message: String) {

    companion object {
        const val STREAM_ERROR_EVENT = "STREAM_ERROR_EVENT"
        const val STREAM_LP_ERROR_EVENT = "STREAM_LP_ERROR_EVENT"
    }
}

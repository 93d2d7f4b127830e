/*
 * Produces "number, suffix"; a null suffix is written as the text null.
 */
package app.artwork.util

object LabelJoiner {
    fun join(channelNumber: String, suffix: String?): String {
        return "$channelNumber, $suffix"
    }
}

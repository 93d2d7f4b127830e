/*
 * Lists playback content kinds; catch-up covers both catch-up variants, and time-shifted also
 * includes RESTART.
 */
package be.talrovex.player.model

enum class VideoType {
    LINEAR, VOD, TRAILER, RESTART, CATCHUP_INGESTED, CATCHUP_RECORDED, DOWNLOAD, UNKNOWN;

    fun isCatchUp() = (this == CATCHUP_INGESTED || this == CATCHUP_RECORDED)

    fun isTimeShifted(): Boolean {
        return this == RESTART || this.isCatchUp()
    }
}

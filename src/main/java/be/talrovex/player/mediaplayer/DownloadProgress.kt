/*
 * Snapshot of a download's progress: remaining time, percentage downloaded and transfer rate in
 * bytes per second.
 */
package be.talrovex.player.mediaplayer

class DownloadProgress(
    val remainingTime: Long,
    val percentageDownloaded: Float,
    val bytesPerSecond: Float
)

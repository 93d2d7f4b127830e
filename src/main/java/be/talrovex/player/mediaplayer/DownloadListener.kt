/*
 * Receives a download's lifecycle: its start, progress updates carrying a DownloadProgress,
 * completion, or error.
 */
package be.talrovex.player.mediaplayer

import be.talrovex.player.model.Download

interface DownloadListener {
    fun onDownloadStarted(download: Download)
    fun onDone(download: Download)
    fun onProgress(download: Download, progress: DownloadProgress)
    fun onError(download: Download)
}

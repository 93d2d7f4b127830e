/*
 * Keeps one in-memory list of Download records, loaded from PreferencesHelper when the singleton
 * is built, and writes the whole list back after each change. Start, resume and remove calls
 * update that list and are then passed to a TheoDownloader. The manager registers itself as that
 * downloader's listener and relays its done, error and progress callbacks to each registered
 * DownloadListener. Queries for finished, ongoing or interrupted downloads are answered by the
 * downloader, which is given the stored list.
 */
package be.talrovex.player.valsafen

import be.talrovex.player.download.Downloader
import be.talrovex.player.mediaplayer.DownloadListener
import be.talrovex.player.mediaplayer.DownloadProgress
import be.talrovex.player.model.Download
import be.talrovex.player.model.VideoContent

class DownloadManager private constructor() : TheoDownloader.Listener {

    companion object {
        @JvmStatic
        val INSTANCE: DownloadManager by lazy { DownloadManager() }

        const val MAX_SIMULT_DOWNLOADS = 10
    }

    private val preferencesHelper = PreferencesHelper.INSTANCE
    /**
     * Registering inside apply hooks this manager's onDone, onError and onProgress up to the
     * downloader as soon as it is built.
     */
    private val downloader: Downloader = TheoDownloader(ValsaFenModule.context).apply {
        addDownloadListener(this@DownloadManager)
    }
    private val listeners: MutableList<DownloadListener> = mutableListOf()

    /**
     * Read once at construction, so later edits to stored preferences made elsewhere are not seen
     * here.
     */
    private val downloads: MutableList<Download> = preferencesHelper.getDownloads()

    fun addDownloadListener(listener: DownloadListener) {
        // The contains check stops a listener from being registered twice and so getting each
        // event twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun startDownload(download: Download) {
        // The record is saved before the downloader starts. If a record with the same id is
        // already stored, that stored record stays and the passed object is not saved.
        addDownloadIfNotPresent(download)

        downloader.startDownload(download)
        listeners.forEach {
            it.onDownloadStarted(download)
        }
    }

    fun saveBookmark(content: VideoContent, currentTime: Long) {
        // Only downloads already in the list get a bookmark. For an unknown id, nothing is stored.
        val download = downloads.firstOrNull() { it.id == content.id }

        download?.let {
            download.bookmark = currentTime
            preferencesHelper.saveDownloadList(downloads)
        }
    }

    fun getAllDownloads(): List<Download> {
        // Returns the live mutable list itself, so callers see later changes.
        return downloads
    }

    fun getBookmark(download: Download): Long {
        // Only finished downloads are searched. An unfinished download, or no match at all, yields
        // 0.
        getFinishedDownloads().forEach {
            if (it.id == download.id) {
                return it.bookmark
            }
        }
        return 0
    }

    fun getCurrentOngoingDownloads(): Int {
        return getDownloadsInProgress().size + getInterruptedDownloads().size
    }

    fun getDownloadsInProgress(): List<Download> = downloader.getOngoingDownloads(downloads)

    fun getFinishedDownloads(): List<Download> {
        return downloader.getFinishedDownloads(downloads)
    }

    fun getInterruptedDownloads(): List<Download> {
        return downloader.getInterruptedDownloads(downloads)
    }


    fun isDownloadingOrDownloaded(downloadId: String): Boolean {
        // Only finished downloads count here, so a download still in progress yields false.
        return getFinishedDownloads().any { it.id == downloadId }
    }


    override fun onDone(download: Download) {
        // The flag is persisted before listeners are told. If the id is not in the list, the flag
        // is set on the object but not saved.
        download.isAchieved = true
        updateDownload(download)

        listeners.forEach {
            it.onDone(download)
        }
    }

    override fun onError(download: Download) {
        listeners.forEach {
            it.onError(download)
        }
    }

    override fun onProgress(download: Download, progress: DownloadProgress) {
        listeners.forEach {
            it.onProgress(download, progress)
        }
    }

    fun removeDownload(download: Download) {
        downloads.let {
            // Only the first record with a matching id is removed. The downloader is asked to
            // remove the download even when no record was found.
            val index = it.indexOfFirst { d -> d.id == download.id }
            if (index != -1) {
                it.removeAt(index)
                preferencesHelper.saveDownloadList(downloads)

            }
        }
        downloader.removeDownload(download)
    }

    fun removeDownloadListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    fun resumeDownload(download: Download) {
        // The passed object replaces the stored record before the download resumes.
        updateDownload(download)
        downloader.resumeDownload(download)
    }

    private fun updateDownload(download: Download) {
        // Unknown ids are ignored and nothing is saved.
        val index = downloads.indexOfFirst { it.id == download.id }
        if (index == -1) {
            return
        }
        downloads.set(index, download)

        preferencesHelper.saveDownloadList(downloads)
    }

    private fun addDownloadIfNotPresent(download: Download) {
        if (!downloads.any { it.id == download.id }) {
            downloads.add(download)
            preferencesHelper.saveDownloadList(downloads)
        }
    }
}

/*
 * Runs every download on one background thread, so transfers happen one after another in
 * submission order. running maps each download id to its task, and startDownload, pauseDownload
 * and removeDownload check and cancel through it. Each transfer writes downloads/<id> from the
 * first byte, so a resume starts over. The get…Downloads methods only filter a given list by its
 * isInProgress and isAchieved flags.
 */
package be.talrovex.player.valsafen

import android.content.Context
import android.os.Handler
import android.os.Looper
import be.talrovex.player.download.Downloader
import be.talrovex.player.mediaplayer.DownloadProgress
import be.talrovex.player.model.Download
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Downloads the source of a Download into the app's files (downloads/<id>) on a background thread
 * and reports progress, completion and failure to its listeners on the main thread. Once done,
 * Download.src holds the local file path, which toVideoContent passes on as localUrl.
 */
class TheoDownloader(private val context: Context) : Downloader {

    interface Listener {
        fun onDone(download: Download)
        fun onError(download: Download)
        fun onProgress(download: Download, progress: DownloadProgress)
    }

    private val listeners = mutableListOf<Listener>()
    private val executor = Executors.newSingleThreadExecutor()
    private val running = ConcurrentHashMap<String, Future<*>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Adding the same listener twice keeps a single entry.
     */
    fun addDownloadListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    private fun fileOf(download: Download) = File(File(context.filesDir, "downloads"), download.id)

    override fun startDownload(download: Download) {
        // Ignores a download whose id is already queued or running, or one that is achieved.
        if (running.containsKey(download.id) || download.isAchieved) return
        download.isInProgress = true
        // The content's source wins, and src is used only when source is null.
        val source = download.videoContent.source ?: download.src
        running[download.id] = executor.submit(Runnable {
            try {
                val target = fileOf(download)
                target.parentFile?.mkdirs()
                val startedAt = System.currentTimeMillis()
                val connection = URL(source).openConnection()
                // A read that stalls for 30 s throws and ends in onError.
                connection.readTimeout = 30_000
                // This is -1 when the server sends no length, and then percentage and remaining
                // stay 0.
                val total = connection.contentLengthLong
                connection.getInputStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            // pauseDownload cancels with interruption. The loop checks the flag
                            // between reads and returns without calling any listener, leaving the
                            // partial file.
                            if (Thread.currentThread().isInterrupted) return@Runnable
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Elapsed time counts as at least 1 ms, so the rate never divides by
                            // zero. 5,000,000 of 20,000,000 bytes after 2 s gives 2,500,000 B/s,
                            // 25 % and 6 s remaining.
                            val seconds = (System.currentTimeMillis() - startedAt).coerceAtLeast(1) / 1000f
                            val rate = done / seconds
                            val percentage = if (total > 0) done * 100f / total else 0f
                            val remaining = if (total > 0 && rate > 0) ((total - done) / rate).toLong() else 0L
                            // One progress post per buffer read, so at most one per 8 KB.
                            mainHandler.post { listeners.forEach { it.onProgress(download, DownloadProgress(remaining, percentage, rate)) } }
                        }
                    }
                }
                (connection as? HttpURLConnection)?.disconnect()
                // Completion runs on the main thread: the id is freed and src points at the local
                // file before the listeners run.
                mainHandler.post {
                    running.remove(download.id)
                    download.isInProgress = false
                    download.src = target.absolutePath
                    listeners.forEach { it.onDone(download) }
                }
            } catch (e: Exception) {
                // Any exception ends the same way, but src is left unchanged.
                mainHandler.post {
                    running.remove(download.id)
                    download.isInProgress = false
                    listeners.forEach { it.onError(download) }
                }
            }
        })
    }

    override fun pauseDownload(download: Download) {
        // Cancels with interruption and frees the id at once, so a later start can resubmit it.
        running.remove(download.id)?.cancel(true)
        download.isInProgress = false
    }

    override fun resumeDownload(download: Download) {
        startDownload(download)
    }

    /**
     * Stops the task, then deletes the file at downloads/<id>.
     */
    override fun removeDownload(download: Download) {
        pauseDownload(download)
        fileOf(download).delete()
    }

    /**
     * Filters only by the flags; the running map is not consulted.
     */
    override fun getOngoingDownloads(downloads: List<Download>): List<Download> =
        downloads.filter { it.isInProgress && !it.isAchieved }

    override fun getFinishedDownloads(downloads: List<Download>): List<Download> =
        downloads.filter { it.isAchieved }

    override fun getInterruptedDownloads(downloads: List<Download>): List<Download> =
        downloads.filter { !it.isInProgress && !it.isAchieved }
}

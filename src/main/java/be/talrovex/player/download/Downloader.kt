package be.talrovex.player.download

import be.talrovex.player.model.Download

/**
 * Lifecycle actions for one Download, plus filters that split a given list by state. The filters
 * only narrow the list passed in, so an empty input gives an empty result.
 */
interface Downloader {
    fun startDownload(download: Download)

    fun pauseDownload(download: Download)

    fun resumeDownload(download: Download)

    fun removeDownload(download: Download)

    /**
     * Returns only the ongoing downloads from [downloads] list.
     *
     * @param downloads List of downloads to filter for this criteria. If additional filtering
     * needs to be done, please pass a pre-filtered list of downloads,
     *
     */
    fun getOngoingDownloads(downloads: List<Download>): List<Download>

    /**
     * Returns only the finished downloads from [downloads] list.
     *
     * @param downloads List of downloads to filter for this criteria. If additional filtering
     * needs to be done, please pass a pre-filtered list of downloads,
     *
     */
    fun getFinishedDownloads(downloads: List<Download>): List<Download>

    /**
     * Returns only the downloads with some kind of error from [downloads] list.
     *
     * @param downloads List of downloads to filter for this criteria. If additional filtering
     * needs to be done, please pass a pre-filtered list of downloads,
     *
     */
    fun getInterruptedDownloads(downloads: List<Download>): List<Download>
}

/*
 * Contract for a player control over a view type V. It exposes its view and media player, holds
 * the video list and the selected index, is configured before use and released afterward, and also
 * receives remote key actions through the inherited callback.
 */
package be.talrovex.player.control

import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.mediaplayer.CompletionListenerWithBooleanResult
import be.talrovex.player.mediaplayer.MediaPlayer
import be.talrovex.player.mediaplayer.RemoteKeyActionCallback
import be.talrovex.player.model.VideoContent

interface Control<V> : RemoteKeyActionCallback {

    fun getView(): V
    val mediaPlayer: MediaPlayer<V>
    val videoContents: List<VideoContent>

    var videoContentSelectionListener: VideoContentSelectionListener?
    var currentIndex: Int

    fun configure()

    fun updateEndTime()

    fun release()

    fun addOnFullScreenChangedListener(listener: OnFullScreenChangedListener)

    fun hasHorizontalNavigation(): Boolean

    fun hasVerticalNavigation(): Boolean

    fun removeOnFullScreenChangedListener(listener: OnFullScreenChangedListener)

    fun updateVideoContents(videoContents: List<VideoContent>)

    fun setCurrentIndex(value: Int, refreshData: Boolean)

    fun showSessionExpiredAlert(listener: CompletionListenerWithBooleanResult)
}

/*
 * Shows a panel for choosing audio and subtitle tracks during playback and reports each choice to
 * the listener held by the base class. Each call to updateTracks clears both containers and
 * rebuilds one row per track from the shared row layout, marking the selected row and hiding any
 * section that has no tracks. Every row click reports its choice and then asks the listener to
 * close the panel. Track names pass through the base class's name mapping before display.
 */
package be.talrovex.control.mobile.playbackOptions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import be.vootvplus.app.R.layout as LayoutResources
import app.player.controls.StringResources
import app.player.controls.ViewIds

class AudioSubtitleTrackSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTrackSelectionView(context, attrs, defStyleAttr) {

    /**
     * Rows from the latest updateTracks call; cleared together with their container before each
     * rebuild.
     */
    private val subtitleTrackViews = mutableListOf<View>()
    private val audioTrackViews = mutableListOf<View>()

    private var audioContainer: LinearLayout
    private var subtitlesContainer: LinearLayout

    private var closeButton: View

    private var audioLayout: View
    private var subtitlesLayout: View
    private var blankView: View

    init {
        // With a root given and no attach flag, inflate attaches the layout to this view and
        // returns this view, so the click listener below covers the whole panel.
        val view = LayoutInflater.from(context).inflate(LayoutResources.audio_subtitle_layout, this)
        audioContainer = view.findViewById(ViewIds.audio_container)
        subtitlesContainer = view.findViewById(ViewIds.subtitles_container)

        closeButton = view.findViewById(ViewIds.btn_close)

        audioLayout = view.findViewById(ViewIds.audio_layout)
        subtitlesLayout = view.findViewById(ViewIds.subtitles_layout)
        audioContainer = view.findViewById(ViewIds.audio_container)
        subtitlesContainer = view.findViewById(ViewIds.subtitles_container)
        blankView = view.findViewById(ViewIds.blank_view)

        closeButton.setOnClickListener { audioSubtitleListener?.onClose() }
        // A tap anywhere outside a track row or the close button also closes the panel.
        view.setOnClickListener { audioSubtitleListener?.onClose() }
    }

    override fun updateTracks(subtitleTracks: List<String>?, selectedSubtitle: String?,
                              audioTracks: List<String>?, selectedAudio: String?) {

        // Removes repeated subtitle names but keeps first-seen order, e.g. ["en", "fr", "en"]
        // becomes ["en", "fr"]; audio tracks are shown as given.
        val distinctSubtitleTracks: MutableList<String> = mutableListOf()

        subtitleTracks?.forEach { track ->
            if(!distinctSubtitleTracks.contains(track)) distinctSubtitleTracks.add(track)
        }


        audioLayout.visibility = if (audioTracks.isNullOrEmpty()) View.GONE else View.VISIBLE
        subtitlesLayout.visibility =
            if (distinctSubtitleTracks.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Shows only when the audio list is non-null and empty and the raw subtitle list is null
        // or empty; a null audio list leaves the blank view hidden.
        blankView.visibility = if(audioTracks?.isEmpty() == true && subtitleTracks.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Clearing first stops repeated updates from stacking duplicate rows.
        audioContainer.removeAllViews()
        audioTrackViews.clear()
        audioTracks?.forEach { track ->
            val trackLayout = LayoutInflater.from(context)
                .inflate(LayoutResources.player_track_layout, audioContainer, false) as ViewGroup
            val trackNameHolder = trackLayout.findViewById<TextView>(ViewIds.track_name)
            audioTrackViews.add(trackLayout)
            trackNameHolder.text = normalizeTrackName(track)

            // A row is highlighted only when its raw name, not the mapped one, equals
            // selectedAudio.
            if (track == selectedAudio) trackLayout.isSelected = true

            // The listener gets the raw track name, not the displayed one.
            trackLayout.setOnClickListener {
                audioSubtitleListener?.onAudioLanguageSelected(track)
                audioSubtitleListener?.onClose()
            }

            audioContainer.addView(trackLayout)
        }

        // Ensures that at most one subtitle row is highlighted.
        var oneSubtitleSelected = false

        subtitlesContainer.removeAllViews()
        subtitleTrackViews.clear()

        distinctSubtitleTracks.forEachIndexed { index, track ->
            val trackLayout = LayoutInflater.from(context)
                .inflate(LayoutResources.player_track_layout, subtitlesContainer, false) as ViewGroup
            val trackNameHolder = trackLayout.findViewById<TextView>(ViewIds.track_name)
            subtitleTrackViews.add(trackLayout)
            trackNameHolder.text = normalizeTrackName(track)

            if (track == selectedSubtitle && !oneSubtitleSelected) {
                oneSubtitleSelected = true
                trackLayout.isSelected = true
            }

            trackLayout.setOnClickListener {
                audioSubtitleListener?.onSubtitleLanguageSelected(track)
                audioSubtitleListener?.onClose()
            }

            subtitlesContainer.addView(trackLayout)

            // An "off" entry follows the last subtitle track when the audio is French
            if (index == distinctSubtitleTracks.size - 1 && isFrench(selectedAudio)) {
                val trackLayoutOFF = LayoutInflater.from(context).inflate(
                    LayoutResources.player_track_layout,
                    subtitlesContainer, false
                ) as ViewGroup
                val trackNameHolderOFF = trackLayoutOFF.findViewById<TextView>(ViewIds.track_name)
                subtitleTrackViews.add(trackLayoutOFF)
                trackNameHolderOFF.text = context.getString(StringResources.common_off)

                // A null selected subtitle means subtitles are off, so this row is highlighted.
                if (selectedSubtitle == null) trackLayoutOFF.isSelected = true

                trackLayoutOFF.setOnClickListener {
                    audioSubtitleListener?.disableSubtitles()
                    audioSubtitleListener?.onClose()
                }

                subtitlesContainer.addView(trackLayoutOFF)
            }
        }
    }

    fun setTintColor(colorId: Int) {
    }

}

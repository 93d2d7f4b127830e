/*
 * Shows a mixed list of menu rows and language rows for audio and subtitle choices in a
 * RecyclerView, and sends each row tap to a TrackSelectionListener. getItemViewType maps each
 * Track to a TrackType ordinal, and onCreateViewHolder picks one of two layouts from that ordinal.
 * onBindViewHolder fills the row through TrackViewHolder and then attaches the click handler. The
 * tracks list is the only shared state, and updateTracks replaces it as a whole.
 */
package be.talrovex.control.mobile.playbackOptions.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as Layouts
import be.talrovex.control.mobile.playbackOptions.listener.TrackSelectionListener
import be.talrovex.control.mobile.playbackOptions.listener.TrackType
import be.talrovex.control.mobile.playbackOptions.model.LanguageTrack
import be.talrovex.control.mobile.playbackOptions.model.MenuTrack
import be.talrovex.control.mobile.playbackOptions.model.Track

class TrackAdapter : RecyclerView.Adapter<TrackViewHolder>() {
    /**
     * A caller who edits this list directly must notify the adapter itself; updateTracks does both
     * the edit and the notify.
     */
    val tracks = mutableListOf<Track>()
    /**
     * While this is null, taps do nothing, because each handler calls it through a safe call.
     */
    var listener: TrackSelectionListener? = null

    override fun getItemViewType(position: Int): Int {
        // For example, a LanguageTrack with isAudio false yields TEXT.ordinal, 2, and any other
        // Track subclass falls back to MENU, 0.
        return when (val track = tracks[position]) {
            is MenuTrack -> TrackType.MENU.ordinal
            is LanguageTrack -> {
                if (track.isAudio) {
                    TrackType.AUDIO.ordinal
                } else {
                    TrackType.TEXT.ordinal
                }
            }
            else -> TrackType.MENU.ordinal // Default to menu if unknown
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        // AUDIO and TEXT rows share one layout; only MENU rows get the menu layout.
        val layoutId = if (viewType == TrackType.MENU.ordinal) {
            Layouts.audio_subtitle_menu_item_layout
        } else {
            Layouts.audio_subtitle_item_layout
        }
        val view =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return TrackViewHolder(view)
    }

    override fun getItemCount(): Int = tracks.size


    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = tracks[position]
        // The text is filled first, and then the click handler is chosen from both the view type
        // and the concrete class, so a Track that only falls back to MENU gets no listener set
        // here.
        holder.bind(track)

        // assign click listener

        if (getItemViewType(position) == TrackType.MENU.ordinal && track is MenuTrack) {
            holder.itemView.setOnClickListener {
                listener?.onMenuSelected(track)
            }
        } else if (getItemViewType(position) == TrackType.AUDIO.ordinal && track is LanguageTrack) {
            holder.itemView.setOnClickListener {
                listener?.onAudioTrackSelected(track)
            }
        } else if (getItemViewType(position) == TrackType.TEXT.ordinal && track is LanguageTrack) {
            // The disable row in the subtitle list turns subtitles off instead of selecting a
            // track.
            if (!track.isDisableOption) {
                holder.itemView.setOnClickListener {
                    listener?.onTextTrackSelected(track)
                }
            } else {
                holder.itemView.setOnClickListener {
                    listener?.disableSubtitles()
                }
            }
        }
    }


    fun updateTracks(tracks: List<Track>) {
        this.tracks.clear()
        this.tracks.addAll(tracks)
        // The whole-list notify redraws every row, with no per-item change events.
        notifyDataSetChanged()
    }
}

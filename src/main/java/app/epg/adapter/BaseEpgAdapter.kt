package app.epg.adapter

import androidx.recyclerview.widget.RecyclerView
import app.epg.model.EpgProgram
import java.util.Calendar

/**
 * Abstract base class for EPG adapters that render time-based program guide data.
 *
 * Defines view types, time tracking, and a common interface for handling channel data
 * and row index offsets. Subclasses like [app.epg.adapter.EpgRecyclerAdapter]
 * must implement these behaviors.
 */
abstract class BaseEpgAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps a row index to the index of the corresponding channel.
     *
     * @param index The zero-based row index.
     * @return The index of the channel for the specified row.
     */
    abstract fun getChannelIndex(index: Int): Int

    /**
     * Start hook for the adapter; the grid adapter's implementation does nothing.
     */
    abstract fun onStart()

    /**
     * Stop hook paired with onStart; the grid adapter's implementation does nothing.
     */
    abstract fun onStop()

    /**
     * Clears the events of all channels.
     */
    abstract fun clearEvents()

    /**
     * Adds channels at the top of the EPG list.
     *
     * @param epgChannels A list of EPG programs representing new channels to prepend.
     */
    abstract fun prependChannels(epgChannels: List<EpgProgram>)

    /**
     * Replaces existing channels with the given ones and triggers UI updates as needed.
     *
     * @param epgChannels A list of EPG programs representing the updated channel schedule.
     */
    abstract fun updateChannels(epgChannels: List<EpgProgram>)

    /**
     * Tracks the current minute of the day based on the device's system time.
     *
     * Used to determine whether an event is in the past when
     * rendering the EPG grid.
     */
    open var currentMinute: Int =
        Calendar.getInstance().let { it.get(Calendar.MINUTE) + it.get(Calendar.HOUR_OF_DAY) * 60 }

    /**
     * Represents the different view types used in the EPG adapters.
     *
     * These types help [RecyclerView] determine which layout to render
     * for each item in the EPG grid.
     */
    enum class ViewType {
        /**
         * Ordinals are used as RecyclerView view-type ints. getItemViewType and onCreateViewHolder
         * both compare by ordinal, so they stay in step as long as both keep doing so.
         */
        TIMELINE,

        CHANNEL_HEADER,

        /** A program block showing program details. */
        EPG_EVENT,

        /** A blank space indicating no program. */
        EPG_BLANK,

        /**
         * Rendered by LoadingViewHolder for EpgPlaceholder entries.
         */
        EPG_LOADING,

        EVENT_CONTAINER,
    }
}

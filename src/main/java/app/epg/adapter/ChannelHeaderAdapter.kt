package app.epg.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutResources
import app.epg.holder.ChannelViewHolder
import app.epg.model.EpgProgram

/**
 * Adapter for rendering a vertical list of channel headers in the left column of the EPG.
 *
 * Supports dynamic updates of the visible channel list.
 */
class ChannelHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned copy of the channels. It is filled only through setChannels, so the caller's list can
     * change without affecting this adapter.
     */
    private val channels: MutableList<EpgProgram> = mutableListOf()

    /**
     * Returns the total number of channel headers in the list.
     *
     * @return The number of channels currently displayed.
     */
    override fun getItemCount(): Int = channels.size

    /**
     * Binds a channel header row to its view holder.
     *
     * @param holder The view holder to bind data to.
     * @param position The position of the item in the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is ChannelViewHolder)
            holder.bindChannel(channels[position])
    }

    /**
     * Inflates the layout for a channel header row.
     *
     * @param parent The parent ViewGroup to attach the new view to.
     * @param viewType The view type of the new view.
     * @return A [ChannelViewHolder] holding the inflated layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val layout = LayoutInflater.from(parent.context).inflate(LayoutResources.epg_channel_header_layout, parent, false)
        return ChannelViewHolder(layout)
    }

    /**
     * Updates the list of channels shown in the header column.
     * Clears the existing data and replaces it with the new list.
     *
     * @param epgChannels A list of [EpgProgram] objects representing the current channel set.
     */
    fun setChannels(epgChannels: List<EpgProgram>) {
        // The list is cleared first, so an empty input leaves an empty column.
        channels.clear()
        channels.addAll(epgChannels)
        // There is no diff here, so every row is rebound on each call.
        notifyDataSetChanged() // Update UI
    }
}

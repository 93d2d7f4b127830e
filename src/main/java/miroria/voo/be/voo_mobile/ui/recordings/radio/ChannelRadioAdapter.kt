/*
 * Shows channels as a single-choice radio list. setChannels rebuilds the rows from ChannelData and
 * marks the row whose id matches. A click moves the selected flag without rebinding: it flips the
 * radio button views of the old and new holders directly, using currentHolder to find the old one,
 * and then tells the listener.
 */
package miroria.voo.be.voo_mobile.ui.recordings.radio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import app.model.ChannelData
import miroria.voo.be.voo_mobile.ViewIds

class ChannelRadioAdapter : RecyclerView.Adapter<ChannelRadioViewHolder>() {
    interface OnChannelSelectListener {
        fun onChannelSelected(item: ChannelRadioItem)
    }

    private val items: MutableList<ChannelRadioItem> = ArrayList()
    /**
     * Index of the selected row, read on the next click to clear that row's flag; it stays 0 when
     * no channel matched.
     */
    private var selectedPosition = 0
    private var listener: OnChannelSelectListener? = null
    /**
     * Holder last seen showing the selected item, so that a click can unset its radio button.
     */
    private var currentHolder: ChannelRadioViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelRadioViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_radio_setting_item_layout, parent, false)
        return ChannelRadioViewHolder(view)
    }

    fun setChannels(channels: List<ChannelData>, selectedChannelId: String?) {
        items.clear()
        selectedPosition = 0
        for ((index, channel) in channels.withIndex()) {
            val displayedNumber = channel.personalChannelNumber ?: channel.logicalChannelNumber
            // The personal number wins over the logical one; for example, 7 becomes "007", while
            // 1234 keeps its four digits.
            val number = String.format("%03d", displayedNumber)
            val selected = channel.channelId == selectedChannelId
            items.add(ChannelRadioItem(channel.channelId, channel.channelName, number, selected, channel.pictureUrlSmall))
            // With duplicate ids, every match is marked and the last matching index is kept.
            if (channel.channelId == selectedChannelId) {
                selectedPosition = index
            }
        }
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ChannelRadioViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            items[selectedPosition].selected = false
            item.selected = true
            selectedPosition = position
            currentHolder?.itemView?.findViewById<View>(ViewIds.radio_button)?.isSelected = false
            holder.itemView.findViewById<View>(ViewIds.radio_button).isSelected = true
            currentHolder = holder
            listener?.onChannelSelected(item)
        }
        if (item.selected) {
            currentHolder = holder
        }
    }

    override fun getItemCount() = items.size

    fun setListener(listener: OnChannelSelectListener) {
        this.listener = listener
    }

    fun findSelectedItem(): ChannelRadioItem? = items.firstOrNull { it.selected }
}

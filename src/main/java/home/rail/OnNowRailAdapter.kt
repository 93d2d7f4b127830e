/*
 * Channel adapter for the new home layout that puts a header row before the channels. Each
 * position is resolved against a list rebuilt from getChannels with HeaderMarker inserted at 0, so
 * a channel's position is one more than its index in the channel list. onBindViewHolder subtracts
 * one before handing channels to the base binding. A focused channel card becomes active, slides
 * to its resting offset and reports its adapter position through PositionListener.
 */
package home.rail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.AppResourceIds
import app.DimenIds
import be.vootvplus.app.R.layout as LayoutResources
import app.ViewIds
import app.model.ChannelData

class OnNowRailAdapter(cardWidth: Int) : ChannelRailAdapter(cardWidth) {

    interface PositionListener {

        fun onFocused(index: Int)
    }

    enum class ItemType { CHANNEL_HEADER, CHANNEL }

    // Stands in for the header row at position 0.
    object HeaderMarker

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var positionListener: PositionListener? = null

    /**
     * Focused cards move to translationY 0 and unfocused ones to the home_item_translation_y
     * dimension, over 180 ms.
     */
    private fun animateTranslation(view: CardView, focused: Boolean) {
        view.animate()
            .translationY(
                if (focused) 0f
                else view.context.resources.getDimension(DimenIds.home_item_translation_y)
            )
            .setDuration(180L)
            .start()
    }

    /**
     * A new list is built on every call, so count, type and focus lookups each allocate; position
     * 0 is always the header.
     */
    private fun buildItems(): MutableList<Any> {
        val items = getChannels().toMutableList<Any>()
        items.add(0, HeaderMarker)
        return items
    }

    fun getPositionListener() = positionListener

    fun setPositionListener(listener: PositionListener?) {
        positionListener = listener
    }

    override fun bindChannel(holder: ChannelRailAdapter.ChannelViewHolder, channel: ChannelData) {
        holder.itemView.setOnClickListener { getListener()?.onChannelSelected(channel) }
        holder.itemView.setOnFocusChangeListener { _, selected ->
            holder.getCard().setActive(selected)
            val cardView =
                holder.itemView.findViewById<CardView>(ViewIds.card_wrapper)
            animateTranslation(cardView, selected)
            if (selected) {
                // indexOf compares by equals: with the header first, the first channel reports 1,
                // and a channel no longer in the list reports -1.
                positionListener?.onFocused(buildItems().indexOf(channel))
            }
        }
    }

    override fun getItemCount() = buildItems().size

    override fun getItemViewType(position: Int) =
        if (buildItems()[position] is ChannelData)
            ItemType.CHANNEL.ordinal
        else
            ItemType.CHANNEL_HEADER.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.itemView.findViewById<TextView>(ViewIds.on_now_header_title)
                .setText(AppResourceIds.live_title)
        } else {
            // Shifts to the channel index: adapter position 3 binds channels[2].
            super.onBindViewHolder(holder, position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is passed as a position: type 0, the header ordinal, looks up position 0,
        // which is the header, and type 1 looks up position 1, a channel whenever one exists.
        if (getItemViewType(viewType) == ItemType.CHANNEL_HEADER.ordinal) {
            val itemView = LayoutInflater
                .from(parent.context)
                .inflate(LayoutResources.live_access_on_now_header_layout, parent, false)
            return HeaderViewHolder(itemView)
        } else {
            val itemView = LayoutInflater
                .from(parent.context)
                .inflate(LayoutResources.home_rail_card_on_now, parent, false)
            return ChannelRailAdapter.ChannelViewHolder(itemView)
        }
    }
}

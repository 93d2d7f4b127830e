/*
 * Shows a list of channels as on-now cards. setChannels replaces the list and redraws every row.
 * onBindViewHolder fills each card, wires its click and logo click to the ChannelClickListener,
 * and on the old home layout resizes it from the given width. The companion factory returns
 * OnNowRailAdapter instead on the new home layout.
 */
package home.rail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutResources
import app.ViewIds
import app.config.device.DeviceUtils
import app.model.ChannelData
import be.talrovex.cardrail.card.OnNowLinearMetadataRailCard

open class ChannelRailAdapter(
    private val cardWidth: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ChannelClickListener {
        fun onChannelSelected(channel: ChannelData)
        fun onChannelLogoClicked(channel: ChannelData)
    }

    class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(channel: ChannelData) {
            getCard().bindChannel(channel)
        }

        /**
         * Looks the card up by id on each call and casts it, so the item layout must hold an
         * OnNowLinearMetadataRailCard with that id.
         */
        fun getCard() = itemView.findViewById<View>(ViewIds.rail_card_now_element) as OnNowLinearMetadataRailCard
    }

    private var listener: ChannelRailAdapter.ChannelClickListener? = null

    private var channels: List<ChannelData> = emptyList()

    protected fun getChannels() = channels

    fun getListener() = listener

    fun setListener(listener: ChannelRailAdapter.ChannelClickListener?) {
        this.listener = listener
    }

    /**
     * The listener is read when a click happens, so a later setListener also applies to cards
     * already bound.
     */
    open fun bindChannel(holder: ChannelRailAdapter.ChannelViewHolder, channel: ChannelData) {
        holder.getCard().setOnClickListener { listener?.onChannelSelected(channel) }
        holder.getCard().channelLogo.setOnClickListener { listener?.onChannelLogoClicked(channel) }
    }

    override fun getItemCount() = channels.size

    /**
     * Ids equal positions, so an id does not follow its channel when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val channelHolder = holder as ChannelViewHolder
        val channel = channels[position]
        channelHolder.bind(channel)
        bindChannel(channelHolder, channel)

        if (!DeviceUtils.isNewHomeLayout()) {
            // Height is width divided by the ratio, truncated: width 300 gives 333 on a wide
            // screen (0.9) and 375 otherwise (0.8).
            channelHolder.getCard().resize(cardWidth, (cardWidth / getCardRatio()).toInt())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutResources.home_rail_card_on_now,
            parent,
            false
        )
        return ChannelViewHolder(view)
    }

    open fun setChannels(channels: List<ChannelData>) {
        this.channels = channels
        notifyDataSetChanged()
    }

    companion object ChannelRailFactory {

        fun getCardRatio() = if (DeviceUtils.isWideScreen()) 0.9 else 0.8

        fun create(cardWidth: Int): ChannelRailAdapter =
            if (DeviceUtils.isNewHomeLayout())
                OnNowRailAdapter(cardWidth)
            else
                ChannelRailAdapter(cardWidth)
    }
}

package app.epg.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.DimenResources
import be.vootvplus.app.R.layout as LayoutResources
import app.epg.ViewIds
import app.epg.listener.BlockListener
import app.epg.listener.RowMarker
import app.epg.model.EpgProgram
import java.util.Calendar

/**
 * Adapter for the EPG RecyclerView grid that renders rows for each program channel.
 *
 * Displays horizontally scrollable program content aligned to a vertical channel column.
 * Manages shared programs data and scroll synchronization between rows.
 *
 * Child rows share a single [RecyclerView.RecycledViewPool].
 */
class EpgRecyclerAdapter : BaseEpgAdapter(), RowMarker {

    private val channels: MutableList<EpgProgram> = mutableListOf()
    private var scrollOffset: Int = 0

    /**
     * Holder for a [RecyclerView.RecycledViewPool] shared across all the row
     * [RecyclerView]'s in the list.
     */
    companion object SharedPoolHolder {
        /**
         * Static, so one pool is shared by every instance of this adapter. It is null until
         * setSharedPool is called.
         */
        private var sharedPool: RecyclerView.RecycledViewPool? = null
        fun getSharedPool() = sharedPool
        fun setSharedPool(it: RecyclerView.RecycledViewPool?) {
            sharedPool = it
        }
    }

    /**
     * The scroll listener added to the horizontal [RecyclerView] of every row.
     */
    lateinit var scrollListener: RecyclerView.OnScrollListener

    /**
     * The [BlockListener] instance passed to each row's [EpgContentAdapter].
     */
    var listener: BlockListener? = null

    /** Tracks whether the first initial scroll has been done for the list to limit redundant scrolls. */
    private var initialScrollDone = false

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Every holder created by this adapter is a ChannelViewHolder. The row is shifted
        // scrollOffset px left to match the shared horizontal position.
        val viewHolder: ChannelViewHolder = holder as ChannelViewHolder
        (viewHolder.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, scrollOffset * -1)
    }

    /**
     * Integer division. For example, index 20 maps to channel 2.
     */
    override fun getChannelIndex(index: Int): Int = index / 9

    override fun clearEvents() {
        channels.forEach {
            // Blocks are cleared in place with no notify, so rows keep their old items until
            // rebound.
            it.blocks?.clear()
        }
    }

    override fun prependChannels(epgChannels: List<EpgProgram>) {
        val oldChannels = channels.toList()
        // New channels go to the front and keep their given order.
        channels.addAll(0, epgChannels)
        updateWithDiff(oldChannels, channels.toList())
    }

    override fun updateChannels(epgChannels: List<EpgProgram>) {
        epgChannels.forEach { channel ->
            val i = channels.indexOfFirst { c -> c.channelId == channel.channelId }
            // A channel that is not in the list is skipped; later channels are still replaced.
            if (i == -1) return@forEach
            // The channel is replaced at the same index, so row positions don't move.
            channels.removeAt(i)
            channels.add(i, channel)
        }
        // Handler() posts to the current thread's looper, so the notify runs after this call
        // returns. The range starts at the first given channel's row and spans epgChannels.size
        // rows.
        Handler().post {
            if (epgChannels.size > 0) {
                val i = channels.indexOfFirst { c -> c.channelId == epgChannels[0].channelId }
                notifyItemRangeChanged(i, epgChannels.size)
            }

        }
    }

    override fun onStart() {}

    override fun onStop() {}

    override fun onRowIndex(index: Int) {
        // Accumulates horizontal deltas into one offset applied to all rows.
        scrollOffset += index
    }

    override fun getItemCount(): Int = channels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChannelViewHolder -> holder.bind(channels[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(LayoutResources.epg_recycler_layout, parent, false)
        return ChannelViewHolder(layout)
    }

    /**
     * ViewHolder for a single channel row.
     * Manages a horizontal [RecyclerView] containing program blocks.
     * Utilizes a shared [RecyclerView.RecycledViewPool].
     */
    inner class ChannelViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The inner RecyclerView used for horizontal scrolling of program blocks. */
        val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(ViewIds.recycler_view_epg)!!

        /**
         * Same per-minute width formula as EpgContentAdapter, so scroll math matches item sizes.
         */
        val itemWidth: Int = (itemView.context.resources.getDimension(DimenResources.recycler_width) / 1460).toInt()

        /**
         * Binds a program row to the inner horizontal [RecyclerView].
         *
         * Sets up adapter, layout manager, and shared pool on first bind.
         * On the first bind of the list, scrolls so that the current time sits a third
         * into the row's width.
         *
         * @param epgChannel The [EpgProgram] object to bind.
         */
        fun bind(epgChannel: EpgProgram) {
            // We use the first set adapter to be attached to this as a singleton, as
            // updates to the data can be made in the adapter.
            if (recyclerView.adapter == null) {
                // Setup runs only once per holder. Later binds reuse this adapter and only swap
                // its data.
                recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
                recyclerView.adapter = EpgContentAdapter()
                (recyclerView.adapter as EpgContentAdapter).setListener(listener)
                recyclerView.addOnScrollListener(scrollListener)
                recyclerView.setRecycledViewPool(SharedPoolHolder.getSharedPool())
            }
            // Submit updated data to the adapter.
            (recyclerView.adapter as EpgContentAdapter).setChannel(epgChannel, currentMinute)
            // The flag belongs to the adapter, not the holder, so only the first bound row scrolls
            // to the current time. Other rows align via scrollOffset.
            if (!initialScrollDone) {
                initialScrollDone = true
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val calendar = Calendar.getInstance()
                        // Fractional minutes. For example, 14:30:30 gives 870.5.
                        val minutesAfterMidnight =
                            calendar[Calendar.SECOND] / 60.0f + calendar[Calendar.MINUTE] + calendar[Calendar.HOUR_OF_DAY] * 60

                        // Puts "now" a third into the row. For example, 870.5 × 20 − 1080 / 3 =
                        // 17050 px.
                        recyclerView.scrollBy((minutesAfterMidnight * itemWidth).toInt() - recyclerView.measuredWidth / 3, 0)

                        // Removed after one run so later layouts don't scroll again.
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            } else {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, scrollOffset * -1)
            }
        }

    }

    /** Dispatches the difference between two channel lists to this adapter. */
    fun updateWithDiff(oldList: List<EpgProgram>, newList: List<EpgProgram>) {
        // The diff is calculated synchronously on the calling thread.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Contents are compared with EpgProgram's equals.
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Row identity is the channelId.
                return oldList[oldItemPosition].channelId == newList[newItemPosition].channelId
            }

            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size
        })
        diffResult.dispatchUpdatesTo(this)
    }
}

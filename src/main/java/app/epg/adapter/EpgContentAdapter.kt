package app.epg.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.epg.DimenResources
import app.epg.ItemClickListener
import be.vootvplus.app.R.layout as LayoutResources
import app.epg.holder.BlankViewHolder
import app.epg.holder.LoadingViewHolder
import app.epg.holder.ProgramViewHolder
import app.epg.listener.BlockListener
import app.epg.model.EpgBlank
import app.epg.model.EpgEntry
import app.epg.model.EpgEvent
import app.epg.model.EpgPlaceholder
import app.epg.model.EpgProgram

/**
 * Adapter responsible for rendering the EPG content row for a single channel.
 *
 * Displays a sequence of [EpgEvent], [EpgBlank] and [EpgPlaceholder] items across a
 * horizontal RecyclerView.
 *
 * Designed to be nested inside a row of a vertical EPG layout.
 */
class EpgContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<EpgEntry> = mutableListOf()
    /**
     * Per-minute width in pixels. It stays 0 until the first view holder is created.
     */
    private var itemWidth: Int = 0
    private var listener: BlockListener? = null
    /**
     * Minutes since midnight, captured at setChannel. It is not refreshed until the next
     * setChannel call.
     */
    private var nowMinute: Int = 0

    /**
     * Returns the total number of items (programs and blanks) in the row.
     */
    override fun getItemCount(): Int = items.size


    /**
     * Assigns a [BlockListener] to receive interaction callbacks from
     * [ProgramViewHolder] instances.
     */
    fun setListener(listener: BlockListener?) {
        this.listener = listener
    }

    /**
     * Populates the row with an EPG channel's programs and generates
     * [EpgBlank] placeholders for gaps.
     *
     * @param epgChannel The [EpgProgram] containing program blocks for this row.
     * @param nowMinute The current minute since midnight to determine if an event is past.
     */
    fun setChannel(epgChannel: EpgProgram, nowMinute: Int) {
        this.nowMinute = nowMinute

        items.clear()
        val blocks = epgChannel.blocks

        // Gaps are computed only between list neighbours, so blocks must be sorted by startMinutes
        // for the blanks to line up.
        blocks?.forEachIndexed { i, item ->
            if (i == 0 && item.startMinutes > 0) {
                // Leading blank before the first block. For example, a first start of 360 gives a
                // blank from 0 to 359.
                items.add(EpgBlank(0, item.startMinutes - 1))
            }

            items.add(item)

            // A blank is added only if a whole minute is free between blocks. For example, an end
            // of 480 and a next start of 500 give a blank from 481 to 499. An end of 499 gives no
            // blank.
            if (i + 1 < blocks.size && item.endMinutes < blocks[i + 1].startMinutes - 1) {
                items.add(EpgBlank(item.endMinutes + 1, blocks[i + 1].startMinutes - 1))
            } else if (i + 1 == blocks.size && item.endMinutes < 1440) {
                items.add(EpgBlank(item.endMinutes + 1, 1440))
            }
        }

        // A null or empty block list becomes a single blank spanning the whole day.
        if (blocks.isNullOrEmpty()) {
            items.add(EpgBlank(0, 1440))
        }

        notifyDataSetChanged()
    }

    /**
     * Returns the view type of the item at the given position.
     *
     * @return [BaseEpgAdapter.ViewType.EPG_EVENT], [BaseEpgAdapter.ViewType.EPG_BLANK]
     * or [BaseEpgAdapter.ViewType.EPG_LOADING]
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is EpgEvent -> BaseEpgAdapter.ViewType.EPG_EVENT
        is EpgBlank -> BaseEpgAdapter.ViewType.EPG_BLANK
        is EpgPlaceholder -> BaseEpgAdapter.ViewType.EPG_LOADING
        else -> throw ClassCastException()
    }.ordinal

    /**
     * Binds data to the appropriate view holder based on the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ProgramViewHolder is matched before ItemClickListener, so a holder that is both gets
        // bindProgram.
        when (holder) {
            is ProgramViewHolder -> {
                val block = items[position] as EpgEvent
                // An event ending exactly at nowMinute is not yet past.
                val past = block.endMinutes < nowMinute
                holder.bindProgram(block, itemWidth, past, listener)
            }

            is ItemClickListener -> {
                holder.onItemClick(items[position], itemWidth)
            }
        }
    }

    /**
     * Creates a view holder for an event block, a blank spacer or a loading item.
     * Chooses layout based on [viewType].
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Pixels per minute, truncated toward zero. For example, a 29200 px width gives 20. The
        // value is recomputed on every holder creation, and binds use the latest value.
        itemWidth = (parent.context.resources.getDimension(DimenResources.recycler_width) / 1460).toInt()

        when (viewType) {
            BaseEpgAdapter.ViewType.EPG_EVENT.ordinal -> {
                val layout = LayoutInflater.from(parent.context).inflate(LayoutResources.epg_event_layout, parent, false)
                return ProgramViewHolder(layout)
            }

            BaseEpgAdapter.ViewType.EPG_BLANK.ordinal -> {
                val layout = LayoutInflater.from(parent.context).inflate(LayoutResources.epg_blank_layout, parent, false)
                return BlankViewHolder(layout)
            }

            BaseEpgAdapter.ViewType.EPG_LOADING.ordinal -> {
                val layout = LayoutInflater.from(parent.context).inflate(LayoutResources.epg_loading_layout, parent, false)
                return LoadingViewHolder(layout)
            }
        }
        // Any view type other than the three above throws.
        throw ClassCastException()
    }

}

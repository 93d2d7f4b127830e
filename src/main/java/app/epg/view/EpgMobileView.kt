package app.epg.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import be.vootvplus.app.R.layout as LayoutResources
import be.vootvplus.app.R.color as ResColor
import app.epg.ViewIds
import app.epg.adapter.EpgRecyclerAdapter
import app.epg.data.EpgDataProvider
import app.epg.listener.BlockListener
import miroria.voo.be.epg.widget.ChannelBarRecycler
import miroria.voo.be.epg.widget.EpgDatePicker
import miroria.voo.be.epg.widget.EpgRecycler
import miroria.voo.be.epg.widget.EpgTimeLine

/**
 * EPG view implementation for mobile devices.
 *
 * Inflates the `epg_mobile_view_layout` XML and wires up its internal
 * components (EpgDatePicker, EpgRecycler, EpgTimeLine, ChannelBarRecycler)
 * as an [EpgViewDelegate].
 */
class EpgMobileView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), EpgViewDelegate {

    /**
     * Assigned in init, so reading any of these before then throws.
     */
    override lateinit var epgDatePicker: EpgDatePicker
    override lateinit var epgRecycler: EpgRecycler
    override lateinit var epgComponents: List<View>
    private val selfView = this

    /**
     * Inflation must come first, because the findViewById calls below find nothing until the
     * layout is attached.
     */
    init {
        setBackgroundResource(ResColor.epg_background)
        LayoutInflater.from(context).inflate(LayoutResources.epg_mobile_view_layout, this)
        epgDatePicker = (findViewById(ViewIds.epg_date_picker))
        epgRecycler = (findViewById(ViewIds.epg_recycler))
        // The date picker is not in this list, so setDataProvider wires only the grid, time line
        // and channel bar. epgRecycler must be assigned before this list is built.
        epgComponents = listOf(epgRecycler, findViewById<EpgTimeLine>(ViewIds.epg_time_line), findViewById<ChannelBarRecycler>(ViewIds.channel_bar_recycler))
    }

    override val view: EpgMobileView
        get() = selfView

    override fun setDataProvider(epgDataProvider: EpgDataProvider) {
        EpgViewDelegate.EpgViewWiring.attachDataProvider(this, epgDataProvider)
    }

    /**
     * Set the click listener for both the EPG grid and the channel bar.
     *
     * @param listener the listener to receive block-selection callbacks
     */
    fun setClickListener(listener: BlockListener) {
        (epgRecycler.adapter as EpgRecyclerAdapter).listener = listener
        (findViewById<ChannelBarRecycler>(ViewIds.channel_bar_recycler)).setChannelBarClickListener(listener)
    }
}

/*
 * Shows the column of channel headers beside the programme grid and keeps its vertical scroll in
 * step with other views. Its own scroll deltas go out to registered ColumnMarker listeners through
 * onColumnIndex. Deltas coming in through onColumnIndex are applied with scrollBy, and a flag
 * drops the ones that echo back while forwarding. Touch handling and forwarding wait until
 * onRangeChanged marks the data ready. setDataProvider must run before onProgramsLoaded, because
 * loading casts the adapter it installs.
 */
package miroria.voo.be.epg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import miroria.voo.be.epg.R
import app.epg.adapter.ChannelHeaderAdapter
import app.epg.data.EpgDataProvider
import app.epg.listener.BlockListener
import app.epg.listener.ColumnMarker
import app.epg.listener.ItemMarker
import app.epg.listener.ProgramListener
import app.epg.listener.RangeListener
import app.epg.model.EpgProgram

class ChannelBarRecycler(context: Context, attrs: AttributeSet?) : RecyclerView(
    context,
    attrs
), ProgramListener, RangeListener, ColumnMarker {
    /**
     * Receivers of scroll deltas; only entries that also implement ColumnMarker are ever called.
     */
    private val scrollListeners: MutableList<ItemMarker> = mutableListOf<ItemMarker>()
    private var channels: List<EpgProgram>? = null

    private var clickListener: BlockListener? = null

    private val gestureDetector = GestureDetector(context, ChannelTapListener())

    private var dataReady: Boolean = false
    private var scrollEnabled = true

    /**
     * Forwards each vertical delta, not an absolute position, so scrolling this list by 40 px asks
     * every marker to scroll by 40 px.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            if (!dataReady) {
                return
            }
            super.onScrolled(recyclerView, dx, dy)
            // Ignore scroll requests coming back from the markers while forwarding the offset
            scrollEnabled = false;
            scrollListeners.forEach {
                if (it is ColumnMarker) it.onColumnIndex(dy)
            }
            scrollEnabled = true;
        }
    }

    init {
        // The width comes from the channel header height dimension, and the height fills the
        // parent.
        layoutParams = ViewGroup.LayoutParams(
            resources.getDimension(R.dimen.channel_header_height).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        addOnScrollListener(scrollListener)
    }

    fun addScrollListener(listener: ItemMarker?) {
        listener?.let { scrollListeners.add(listener) }
    }

    override fun onRangeChanged(
        epgChannels: List<EpgProgram>,
        startTime: Int,
        endTime: Int
    ) {
        dataReady = true;
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        // The detector sees every event, so taps are tracked even before data is ready, but the
        // list only scrolls or handles touches once onRangeChanged has run; until then the event
        // is reported as not consumed.
        return if (dataReady) super.dispatchTouchEvent(ev) else false
    }

    override fun onProgramsLoaded(epgChannels: List<EpgProgram>) {
        channels = epgChannels
        (getAdapter() as ChannelHeaderAdapter).setChannels(epgChannels)
    }

    override fun onColumnIndex(index: Int) {
        if (scrollEnabled) this.scrollBy(0, index)
    }

    fun setChannelBarClickListener(listener: BlockListener) {
        this.clickListener = listener
    }

    override fun setDataProvider(epgDataProvider: EpgDataProvider) {
        setLayoutManager(LinearLayoutManager(context))
        adapter = ChannelHeaderAdapter()
        setOnClickListener(NoOpClickListener())
    }

    inner class ChannelTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (clickListener != null) {
                val child = findChildViewUnder(e.x, e.y)
                if (child != null) {
                    val adapterPosition = getChildAdapterPosition(child)
                    // The adapter position indexes straight into channels, so the list given to
                    // onProgramsLoaded must be in the same order as the adapter's rows.
                    if (channels != null && adapterPosition != RecyclerView.NO_POSITION) {
                        val program = channels!!.get(adapterPosition)
                        if (program != null) {
                            clickListener!!.onProgramSelected(program)
                        }
                    }
                }
            }
            return true
        }
    }
}

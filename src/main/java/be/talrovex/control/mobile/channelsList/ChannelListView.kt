/*
 * Shows a vertical, single-column list of channels and turns focus changes into a delayed
 * selection. When a row gains focus, the adapter calls back here, and rescheduleZapping cancels
 * any pending zappingRunnable and posts it again. The listener therefore hears about content only
 * once focus has rested on it for zappingDelay. A change of visibility seen at layout time
 * reschedules the same way. Nothing is scheduled, and previous/next stepping does nothing, until a
 * caller sets activeZapping to true.
 */
package be.talrovex.control.mobile.channelsList

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutIds
import app.player.controls.ViewIds
import be.talrovex.control.mobile.channelsList.adapter.ChannelListAdapter
import be.talrovex.control.mobile.channelsList.listener.VideoContentListener
import be.talrovex.control.mobile.widget.tv.TvRecyclerView
import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.model.VideoContent

class ChannelListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starts as GONE, so the first layout pass while VISIBLE counts as a change and schedules
     * zapping.
     */
    private var lastVisibility = View.GONE
    private val recyclerView: TvRecyclerView by lazy {
        findViewById(ViewIds.recycler_view_channel_list)
    }

    private val handler = Handler()
    private var listener: VideoContentSelectionListener? = null
    /**
     * Kept so that a repeated registerListeners call can remove the earlier layout listener.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val zappingDelay: Long = 1000

    var activeZapping = false
    private lateinit var adapter: ChannelListAdapter

    init {
        LayoutInflater.from(context).inflate(LayoutIds.channel_list_layout, this)
        setupRecyclerView()
    }

    private fun registerListeners() {
        globalLayoutListener?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
        }

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stores itself only when it first fires, so the removal above finds
                // it only after at least one layout pass.
                globalLayoutListener = this
                // For example, VISIBLE to GONE cancels the pending runnable without reposting it,
                // because rescheduleZapping posts only while VISIBLE.
                if (visibility != lastVisibility) {
                    rescheduleZapping()
                    lastVisibility = visibility
                }
            }
        })

        adapter.setItemClickListener(object : VideoContentListener {
            override fun onVideoContentPicked(videoContent: VideoContent) {
                // Fires when a row gains focus, so each focus move restarts the delay.
                rescheduleZapping()
            }
        })
    }

    // Selects the focused content once the visible list has stayed on it for zappingDelay
    private fun rescheduleZapping() {
        // zappingRunnable is assigned after the init block runs, so this must not be reached
        // during construction.
        synchronized(this) {
            if (activeZapping) {
                handler.removeCallbacks(zappingRunnable)
                if (View.VISIBLE == visibility) {
                    handler.postDelayed(zappingRunnable, zappingDelay)
                }
            }
        }
    }

    private fun setItemPosition(position: Int) {
        recyclerView.moveToPosition(position, true)
    }

    fun selectPreviousItem() {
        // Does nothing at the first row or while zapping is inactive.
        if (recyclerView.selectedPosition > 0 && activeZapping) {
            recyclerView.setItemSelected(recyclerView.selectedPosition - 1)
        }
    }

    fun selectNextItem() {
        // With 10 items, a selected position of 9 stays put.
        if (recyclerView.selectedPosition < adapter.itemCount - 1 && activeZapping) {
            recyclerView.setItemSelected(recyclerView.selectedPosition + 1)
        }
    }

    fun setVideoContents(videoContents: List<VideoContent>, position: Int) {
        // Position then indexes the filtered list: if the first of three contents has no channel,
        // index 1 lands on the third input.
        val items = videoContents.filter {
            it.channel != null
        }
        adapter.setVideoContents(items)
        setItemPosition(position)
    }

    fun setupRecyclerView() {
        recyclerView.initialize()
        recyclerView.setMiddleScreenRatio(0.8f)
        // A span count of 1 makes the grid behave as a plain list.
        val lm = GridLayoutManager(context, 1)
        lm.setOrientation(RecyclerView.VERTICAL)
        lm.requestLayout()
        recyclerView.setLayoutManager(lm)
        adapter = ChannelListAdapter()
        recyclerView.adapter = adapter

        // During construction listener is still null; setListener passes the real one on later.
        adapter.setListener(listener)
        registerListeners()
    }

    /**
     * Reads the focused content when it runs, not when it was posted, and does nothing if no row
     * has focus yet.
     */
    private val zappingRunnable = object : Runnable {
        override fun run() {
            adapter.getFocusedContent()?.let {
                listener?.onVideoContentSelected(it)
            }
        }
    }

    fun setListener(videoContentSelectionListener: VideoContentSelectionListener) {
        listener = videoContentSelectionListener
        adapter.setListener(listener)
    }
}

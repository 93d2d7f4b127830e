/*
 * Hosts a horizontal RecyclerView of rail sections inside a FrameLayout and slides the whole view
 * between an open position (translationY 0, section labels opaque) and a closed one (shifted down
 * by a dimension, labels transparent). initialize must run first, because it builds the
 * PlayerRailAdapter and layout manager that setSections and the scroll-padding listener cast and
 * use. open and close both set the companion state, toggle layout suppression on the recycler and
 * show or hide a trigger view, then hand off to animateRail. Taps and scrolls on either the
 * trigger or the recycler go through one gesture detector, and a single tap opens a closed rail.
 */
package be.talrovex.cardrail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.device.DeviceUtils
import be.talrovex.cardrail.R
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import home.rail.PlayerRailAdapter
import app.jaltenix.model.RailSection
class PlayerRailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    private val channelRecycler by lazy { view.findViewById<View>(R.id.recycler_view_player_card) as RecyclerView }
    private val recyclerTrigger by lazy { view.findViewById<View>(R.id.recycler_trigger) as View }
    private var translationDistance: Float
    private var sharedState = PersistentFocusState()
    /**
     * False until the first setSections call, which then plays the hide-then-slide-in animation
     * once.
     */
    private var initialized = false
    /**
     * Last section id the scroll-to-default logic ran for; setSections skips rescrolling while the
     * same non-null id comes back.
     */
    private var selectedSectionId: String? = null
    var view: View = LayoutInflater.from(context).inflate(R.layout.player_bottom_rail, this, true)

    /**
     * This block must stay below the view property, because channelRecycler is lazy and looks
     * itself up in view, which would not yet be set if the block ran earlier; tablets get their
     * own closed-position offset.
     */
    init {
        translationDistance = channelRecycler.resources.getDimension(if (DeviceUtils.isTablet()) R.dimen.player_rail_translation_tablet else R.dimen.player_rail_translation)
    }


    fun setSections(sections: List<RailSection>, sectionId: String?) {

        // The cast only holds after initialize has installed the adapter.
        val adapter = channelRecycler.adapter as PlayerRailAdapter
        // Opening with zero duration lifts layout suppression so the new data can be laid out, and
        // closing again re-suppresses it; the rail ends closed whatever its state before, and both
        // calls do nothing while the view is GONE.
        open(0)
        adapter.setSections(sections)
        close(0)
        // Example: with sections A, B, C where only B's highlighters report default focus,
        // indexOfFirst gives 1 and B is scrolled to the start edge; with no such section it gives
        // -1 and no scroll happens.
        if (selectedSectionId != sectionId || sectionId == null) {
            val id = sections.indexOfFirst { it.highlighters?.isDefaultFocused() == true }
            if (id >= 0) (channelRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(id, 0)
            selectedSectionId = sectionId
        }

        if (initialized == false) {
            hideRail()
        }
        initialized = true
    }



    companion object {
        // Rail state shared by all instances
        var state: RailState = RailState.CLOSED
            private set

        /**
         * Reflects the last open or close made by any rail view, not necessarily this one.
         */
        val isOpen: Boolean
            get() = state == RailState.OPENED
    }

    /**
     * Call once before setSections; the adapter shares this view's PersistentFocusState, and the
     * layout manager is horizontal and not reversed.
     */
    fun initialize(cardListener: RailItemBinder, scrollListener: GestureDetector.SimpleOnGestureListener) {
        val context = channelRecycler.context
        val cardHeight = channelRecycler.resources.getDimension(R.dimen.program_info_level2_rail_height).toInt()

        val adapter = PlayerRailAdapter(context, cardHeight, sharedState)
        adapter.setSectionListener(cardListener)
        val layoutManager = LinearLayoutManager(channelRecycler.context, LinearLayoutManager.HORIZONTAL, false)
        channelRecycler.layoutManager = layoutManager
        channelRecycler.adapter = adapter
        setupOnTouch(scrollListener)
        setupScrollPadding()
    }

    // Moves the rail out of sight at once, then slides it back to its closed position
    private fun hideRail() {
        close(0, channelRecycler.resources.getDimension(R.dimen.player_rail_translation_hide), { close(500) })
    }

    private fun setupScrollPadding() {
        channelRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Small left padding while item 0 is fully visible or the list holds a single
                // item, otherwise the larger one; for example, with five items scrolled so item 0
                // is partly off-screen, the big padding applies.
                val paddingRes = if ((channelRecycler.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                    R.dimen.player_rail_padding
                } else if (channelRecycler.adapter?.itemCount != 1) {
                    R.dimen.player_rail_padding_big
                } else {
                    R.dimen.player_rail_padding
                }
                channelRecycler.setPadding(channelRecycler.resources.getDimension(paddingRes).toInt(), 0, 0, 0)
            }
        })
    }

    fun open(duration: Long = 1000, callback: () -> Unit = {}) {
        // A GONE rail is left untouched, including the shared state.
        if (this.visibility == View.GONE) return

        channelRecycler.suppressLayout(false)
        recyclerTrigger.visibility = View.GONE
        // The callback runs here right away and again when the slide ends, through animateRail's
        // end action.
        callback.invoke()

        state = RailState.OPENED
        animateRail(duration, 0f, 1f, callback)
    }

    fun close(duration: Long = 1000, translation: Float = translationDistance, callback: () -> Unit = {}) {
        if (visibility == View.GONE) return

        // Layout stays frozen while closed, and the trigger view becomes visible to catch touches
        // over the rail.
        channelRecycler.suppressLayout(true)
        recyclerTrigger.visibility = View.VISIBLE

        state = RailState.CLOSED
        animateRail(duration, translation, 0f, callback)
    }

    private fun animateRail(duration: Long, translationY: Float, alpha: Float, callback: () -> Unit) {
        // Only children currently attached to the recycler are faded.
        for (child in channelRecycler.children) {
            child.findViewById<TextView>(R.id.section_name).animate().alpha(alpha).setDuration(duration)
        }
        // The translation moves this whole view, not just the recycler, and the end action fires
        // the callback once the slide finishes.
        animate().translationY(translationY).setDuration(duration).setInterpolator(FastOutSlowInInterpolator()).withEndAction(Runnable { callback.invoke() })
    }

    private fun setupOnTouch(scrollListener: GestureDetector.SimpleOnGestureListener) {

        val generalGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event keeps the rest of the gesture coming to this detector.
            override fun onDown(event: MotionEvent?): Boolean {
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {

                // Scrolls go straight to the listener passed to initialize, and its return value
                // decides whether the event is consumed.
                return scrollListener.onScroll(e1, e2, distanceX, distanceY)
            }

            // A tap on the closed rail opens it; taps are consumed only then.
            override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
                if (!isOpen) open()
                else return false
                return true
            }
        }
        val generalGestureDetector = GestureDetectorCompat(context, generalGestureListener)

        // The trigger and the recycler share one detector, so the same gesture handling applies
        // whether the rail is closed or open.
        recyclerTrigger.setOnTouchListener { _, motionEvent -> generalGestureDetector.onTouchEvent(motionEvent) }
        channelRecycler.setOnTouchListener { _, motionEvent -> generalGestureDetector.onTouchEvent(motionEvent) }
    }

    /**
     * Elvis binds tighter than the comparison, so a missing adapter counts as zero items and gives
     * false.
     */
    fun hasChannels() = channelRecycler.adapter?.itemCount ?: 0 > 0

    enum class RailState {
        OPENED, CLOSED
    }
}

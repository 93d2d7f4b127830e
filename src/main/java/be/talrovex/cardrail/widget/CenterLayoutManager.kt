/*
 * A LinearLayoutManager whose smooth scrolling centres the target item in the RecyclerView instead
 * of stopping it at an edge. smoothScrollToPosition builds a private LinearSmoothScroller subclass
 * that computes the distance from midpoints and sets the speed from screen density.
 */
package be.talrovex.cardrail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int
    ) {
        // If recyclerView is null, the !! throws and the empty catch ends the call without
        // scrolling.
        try {
            val context = recyclerView!!.context
            val smoothScroller = CenterLinearSmoothScroller(context)
            // No scroller is started for NO_POSITION; any other value goes straight to the
            // scroller.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: NullPointerException) {
        }
    }

    private class CenterLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Distance is box midpoint minus view midpoint, so snapPreference has no effect. Example:
         * view -50..150 (mid 50) in box 0..720 (mid 360) gives 310, moving the item right.
         */
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
        ): Int {
            val viewMid = viewStart + (viewEnd - viewStart) / 2
            val boxMid = boxStart + (boxEnd - boxStart) / 2
            return boxMid - viewMid
        }

        /**
         * Time per pixel shrinks as density grows: 100 / 480 dpi is about 0.21 ms per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 100f / displayMetrics.densityDpi
        }
    }
}

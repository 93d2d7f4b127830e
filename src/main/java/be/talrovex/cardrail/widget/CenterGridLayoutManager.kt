/*
 * A GridLayoutManager whose smooth scrolling brings the target item to the middle of the
 * RecyclerView rather than to the nearest edge. smoothScrollToPosition builds a private
 * LinearSmoothScroller subclass whose distance calculation aligns midpoints and whose speed
 * depends on screen density.
 */
package be.talrovex.cardrail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller

class CenterGridLayoutManager : GridLayoutManager {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) : super(
        context,
        spanCount,
        orientation,
        reverseLayout
    )

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // A null recyclerView makes the !! throw, and the empty catch swallows it, so the call
        // then does nothing.
        try {
            val context = recyclerView!!.context
            val smoothScroller = CenterGridSmoothScroller(context)
            // -1 is RecyclerView's no-position value, so no scroll is started.
            if (position == -1) {
                return
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: NullPointerException) {
        }
    }


    private class CenterGridSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Returns the shift that puts the view's midpoint on the box's midpoint, ignoring
            // snapPreference. Example: view 100..300 (mid 200) in box 0..1080 (mid 540) gives 340.
            val viewMid = viewStart + (viewEnd - viewStart) / 2
            val boxMid = boxStart + (boxEnd - boxStart) / 2
            return boxMid - viewMid
        }

        /**
         * Milliseconds per pixel: at 320 dpi this is 0.3125, so 1000 px take about 312 ms; denser
         * screens scroll faster per pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 100f / displayMetrics.densityDpi
        }
    }
}

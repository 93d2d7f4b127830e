/*
 * Draws a header for the top visible list item over the list and reports short taps on an item's
 * action button inside the header band. Each onDrawOver inflates, binds and measures a new header
 * through StickyHeaderListener and stores the header's height. The touch listener reads that
 * height, so before the first draw the band is zero pixels tall. The header is drawn pinned at the
 * top, or pushed up when a sticky item reaches its bottom edge.
 */
package be.talrovex.cardrail.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import java.util.Calendar

class StickyHeaderDecoration(recyclerView: RecyclerView, private val listener: StickyHeaderListener) : RecyclerView.ItemDecoration() {
    /**
     * Set by measureHeader while drawing and read by the touch listener; it stays 0 until the
     * first draw.
     */
    private var headerHeight: Int = 0

    init {
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private var lastTouchTime: Long = 0
            private val clickThreshold = 200

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // No-op
            }

            override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {
                // No-op
            }

            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                if (motionEvent.y <= headerHeight) {
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastTouchTime = Calendar.getInstance().timeInMillis
                        }
                        MotionEvent.ACTION_UP -> {
                            // A press shorter than clickThreshold counts as a tap. Down at 1000 ms
                            // and up at 1150 ms gives 150 and is checked; up at 1250 ms gives 250
                            // and is ignored.
                            if (Calendar.getInstance().timeInMillis - lastTouchTime < clickThreshold) {
                                // Hit-tests the real item under the touch, using its action_button
                                // bounds mapped into the list's coordinates.
                                val child = recyclerView.findChildViewUnder(motionEvent.x, motionEvent.y)
                                if (child != null) {
                                    val actionButton = child.findViewById<TextView>(ViewIds.action_button)
                                    if (actionButton != null)  {
                                        val hitRect = Rect()
                                        actionButton.getDrawingRect(hitRect)
                                        recyclerView.offsetDescendantRectToMyCoords(actionButton, hitRect)
                                        if (hitRect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
                                            var childAdapterPosition = recyclerView.getChildAdapterPosition(child)
                                            // An attached child without an adapter position is
                                            // not reported.
                                            if (childAdapterPosition == -1 && recyclerView.childCount > 0) {
                                                return false
                                            }
                                            if (childAdapterPosition != -1) {
                                                listener.onHeaderClick(childAdapterPosition)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Events are never intercepted, so the list still handles every touch, including
                // one that reported a click.
                return false
            }
        })
    }

    /**
     * onDrawOver runs after the item views are drawn, so this header paints over the items.
     */
    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, recyclerView, state)
        // Nothing is drawn when the list has no children or its first child has no adapter
        // position.
        val topChild = recyclerView.getChildAt(0) ?: return
        val topChildPosition = recyclerView.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        // The header is inflated and bound anew on every draw, using the header id the listener
        // gives for the top item's position.
        val headerView = createHeaderView(topChildPosition, recyclerView)
        measureHeader(recyclerView, headerView)
        val childInContact = findOverlappingChild(recyclerView, headerView.bottom)
        if (childInContact != null) {
            // A sticky child whose top is still below the list's top pushes the header up and
            // skips the pinned draw. Otherwise the header is pinned, and when no child sits at the
            // header's bottom edge nothing is drawn.
            if (listener.isStickyPosition(recyclerView!!.getChildAdapterPosition(childInContact!!))) {
                if (drawHeaderOffset(canvas, headerView, childInContact)) return
            }
            drawHeader(canvas, headerView)
        }
    }

    private fun createHeaderView(position: Int, parent: RecyclerView): View {
        val headerId = listener.getHeaderId(position)
        val layoutResId = listener.getHeaderLayout(headerId)
        val headerView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        listener.bindHeader(headerView, headerId)
        return headerView
    }

    private fun measureHeader(parent: RecyclerView, header: View) {
        // Width is fixed to the list's width and height is left open. Both are then narrowed by
        // the list's padding and the header's layout params, as a parent would measure a child.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                header.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                header.layoutParams.height)

        header.measure(childWidth, childHeight)
        headerHeight = header.measuredHeight
        // The header is never attached to the list, so it is laid out here to give it bounds
        // before it is drawn.
        header.layout(0, 0, header.measuredWidth, headerHeight)
    }

    private fun drawHeaderOffset(c: Canvas, header: View, nextChild: View): Boolean {
        val top = nextChild.top
        if (top > 0) {
            c.save()
            // Header height 60 and child top 40 translate by -20, so the header's bottom meets the
            // child's top and the header slides off as the child rises.
            c.translate(0f, (top - header.height).toFloat())
            header.draw(c)
            c.restore()
            return true
        }
        return false
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun findOverlappingChild(parent: RecyclerView, headerBottom: Int): View? {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // A child ending exactly at headerBottom is skipped. With headerBottom 60, a child
            // spanning 50 to 120 matches, but one spanning 0 to 60 does not.
            if (child.bottom > headerBottom && child.top <= headerBottom) {
                return child
            }
        }
        return null
    }

    interface StickyHeaderListener {
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeader(header: View, headerPosition: Int)
        fun isStickyPosition(position: Int): Boolean
        fun getHeaderId(position: Int): Int
        fun onHeaderClick(headerPosition: Int)
    }
}

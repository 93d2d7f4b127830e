/*
 * Snaps a RecyclerView so that the item nearest the middle ends up centered, and turns a fling
 * into a jump of whole items. findSnapView picks the child closest to the container center, or the
 * edge item when a LinearLayoutManager fully shows its first or last item, and
 * calculateDistanceToFinalSnap returns the pixel offset that centers that child. For a fling,
 * findTargetSnapPosition divides the fling's pixel travel by the average visible item size and
 * adds the resulting item count to the current snapped position. The OrientationHelpers are cached
 * per layout manager and shared by all of these paths.
 */
package app.epg.snap

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class CenterSnapHelper : SnapHelper() {
    /**
     * Created lazily and replaced when a different layout manager is passed in.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    // Average size in pixels of one item, measured over the visible children.
    private fun computeItemScale(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): Float {
        // With no children there is nothing to measure, so 1 pixel per item keeps the later
        // division finite.
        val visibleCount = layoutManager.childCount
        if (visibleCount == 0) return 1.0f
        var minPosition = Int.MAX_VALUE
        var maxPosition = Int.MIN_VALUE
        var firstView: View? = null
        var lastView: View? = null
        // Tracks the children with the lowest and highest adapter positions and skips children
        // that have no valid position.
        for (i in 0 until visibleCount) {
            val child = layoutManager.getChildAt(i)!!
            val pos = layoutManager.getPosition(child)
            if (pos != RecyclerView.NO_POSITION) {
                if (pos < minPosition) {
                    minPosition = pos
                    firstView = child
                }
                if (pos > maxPosition) {
                    maxPosition = pos
                    lastView = child
                }
            }
        }
        if (firstView == null || lastView == null) return 1.0f
        val startPx = Math.min(helper.getDecoratedStart(firstView), helper.getDecoratedStart(lastView))
        val endPx = Math.max(helper.getDecoratedEnd(firstView), helper.getDecoratedEnd(lastView))
        // For example, positions 3 to 7 covering 500 px give 5 items and 100 px per item. The
        // result is 1 when all positions are invalid or the span is zero.
        val itemCount = maxPosition - minPosition + 1
        val spanPx = endPx - startPx
        if (spanPx == 0) return 1.0f
        return 1.0f * spanPx / (itemCount + 0)
    }

    private fun distanceToCenter(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
        helper: OrientationHelper
    ): Int {
        // Signed pixel distance from the view's center to the container's center. A view starting
        // at 100 with width 200 in a 1000 px list with no padding gives 200 - 500 = -300, which
        // scrolls it back by 300 to center it.
        val viewCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        // When clipToPadding is set, the center is taken inside the padded area. Otherwise it is
        // half of the full end coordinate.
        val containerCenter = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        return viewCenter - containerCenter
    }

    private fun estimateScrollOffset(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // calculateScrollDistance returns the fling's travel in pixels for each axis. The callers
        // pass 0 for the other axis, so the nonzero component is the one chosen below.
        val velocity = calculateScrollDistance(velocityX, velocityY)
        val scale = computeItemScale(layoutManager, helper)
        if (scale <= 0) return 0
        val primaryVelocity =
            if (Math.abs(velocity[0]) > Math.abs(velocity[1])) velocity[0] else velocity[1]
        // Pixels become a whole number of items: 1230 px at 100 px per item rounds to 12.
        return Math.round(primaryVelocity / scale)
    }

    private fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        // At either end of a linear list the edge item is snapped instead of the centered one.
        if (layoutManager is LinearLayoutManager) {
            // At the start or end of a linear list, centering is skipped so the edge item can
            // settle against the list's edge.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) return layoutManager.getChildAt(0)
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return layoutManager.findViewByPosition(
                layoutManager.itemCount - 1
            )
        }
        val visibleCount = layoutManager.childCount
        if (visibleCount == 0) return null
        val containerCenter = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        var snapView: View? = null
        var minDistance = Int.MAX_VALUE
        // Strict < keeps the earlier child when two are equally close to the center.
        for (i in 0 until visibleCount) {
            val child = layoutManager.getChildAt(i)
            val viewCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val distance = Math.abs(viewCenter - containerCenter)
            if (distance < minDistance) {
                minDistance = distance
                snapView = child
            }
        }
        return snapView
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val existing = horizontalHelper
        // A helper built for another layout manager would report that manager's sizes, so it is
        // rebuilt whenever the manager differs.
        if (existing == null || existing.layoutManager !== layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val existing = verticalHelper
        if (existing == null || existing.layoutManager !== layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }
        }
        return verticalHelper!!
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        // An axis that cannot scroll contributes 0, so only the scrolling axis moves.
        val dx = if (layoutManager.canScrollHorizontally())
            distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager))
        else 0
        val dy = if (layoutManager.canScrollVertically())
            distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager))
        else 0
        return intArrayOf(dx, dy)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // The vertical axis is checked first, so a manager that scrolls both ways snaps by its
        // vertical center.
        return when {
            layoutManager.canScrollVertically() -> findCenterView(layoutManager, getVerticalHelper(layoutManager))
            layoutManager.canScrollHorizontally() -> findCenterView(layoutManager, getHorizontalHelper(layoutManager))
            else -> null
        }
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // Returning NO_POSITION makes SnapHelper skip the fling snap. The list then flings
        // normally and snaps through findSnapView once it settles.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return RecyclerView.NO_POSITION
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION
        val currentSnapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val currentPosition = layoutManager.getPosition(currentSnapView)
        if (currentPosition == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION
        // Vector toward the last item. A negative component means positions grow against that
        // axis, as in a reversed layout, so the item offset is negated.
        val direction = layoutManager.computeScrollVectorForPosition(itemCount - 1) ?: return RecyclerView.NO_POSITION
        val snapDelta =
            if (layoutManager.canScrollHorizontally()) {
                val offset = estimateScrollOffset(
                    layoutManager,
                    getHorizontalHelper(layoutManager),
                    velocityX,
                    0
                )
                if (direction.x < 0) -offset else offset
            } else 0
        val snapDeltaH =
            if (layoutManager.canScrollVertically()) {
                val offset = estimateScrollOffset(
                    layoutManager,
                    getVerticalHelper(layoutManager),
                    0,
                    velocityY
                )
                if (direction.y < 0) -offset else offset
            } else 0
        // When the manager can scroll vertically, the vertical item offset replaces the horizontal
        // one.
        var delta = snapDelta
        if (layoutManager.canScrollVertically()) {
            delta = snapDeltaH
        }
        // A fling too short to cover half an item rounds to 0, which leaves the settle-time snap
        // to pick the item.
        if (delta == 0) return RecyclerView.NO_POSITION
        var targetPosition = currentPosition + delta
        // Clamped into range: from position 5 a delta of -8 gives 0, and with 10 items a delta of
        // +12 gives 9.
        if (targetPosition < 0) targetPosition = 0
        if (targetPosition >= itemCount) targetPosition = itemCount - 1
        return targetPosition
    }
}

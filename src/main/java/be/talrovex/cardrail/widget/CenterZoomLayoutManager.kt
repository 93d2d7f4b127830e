/*
 * A horizontal or vertical LinearLayoutManager that shrinks children by their distance from the
 * horizontal centre of the list. Scales are only recalculated when updateChildScales is called.
 */
package be.talrovex.cardrail.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ViewIds
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager(context: Context?, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    /**
     * Amount taken off the full scale of 1.0 at and beyond the edge distance.
     */
    private val scaleReduction = 0.4f   // centre aligné = 1.0f, bords = 0.6f
    /**
     * Fraction of half the width over which scaling runs; past it the scale stays at its minimum.
     */
    private val edgeRange = 0.3f

    /**
     * Scales each laid-out child linearly from 1.0 at the centre to 0.6 at the edge distance.
     * Example: width 1000 gives centre 500 and edge distance 150; a child centred at 575 is 75
     * away, so scale 0.8.
     */
    fun updateChildScales() {
        val recyclerCenter = width / 2f
        val edgeDistance = recyclerCenter * edgeRange

        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val childCenter = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
            val offsetFromCenter =
                min(edgeDistance, abs(recyclerCenter - childCenter))

            // centreScale = 1.0 (grand) / edgeScale = 0.6 (plus petit)
            val scaleCenter = 1.0f // grand au centre
            val scaleEdge = 1.0f - scaleReduction // 0.6f en bords

            val scale =
                scaleCenter + (scaleEdge - scaleCenter) * (offsetFromCenter - 0f) / (edgeDistance - 0f)

            // An avatar overlay, if present, fades in as the child shrinks: alpha 0 at the centre,
            // up to 0.4 at the edges.
            child.findViewById<View?>(ViewIds.avatar_overlay)?.alpha = 1 - scale
            child.scaleX = scale; child.scaleY = scale
        }
    }
}

package be.talrovex.cardrail.util

import android.view.View

/**
 * Height of one card of a grid that fills this view's width: the width left after the spacing
 * around and between the columns, shared by the columns, times the card's height/width ratio.
 * For example, 1080 px, spacing 20, 3 columns and ratio 1.333 give (1080 - 80) / 3 * 1.333 = 444.
 */
fun View.computeGridItemHeight(spacing: Int, columns: Int, ratio: Double): Float {
    val itemWidth = (width - spacing * (columns + 1)).toFloat() / columns
    return (itemWidth * ratio).toFloat()
}

/*
 * Kotlin extension helpers on View that start property animations, convert dp to pixels, read
 * colors and dimensions through the view's context, compute grid item heights from the measured
 * width, and rewrite layout params for size and margins. Each function stands alone and none keeps
 * state between calls.
 */
package app.extensions

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds an int animator toward the single target value, starts it at once and returns it so the
 * caller can listen to it or cancel it.
 */
fun View.animate(propertyName: String, to: Int, duration: Long): ObjectAnimator {
    ObjectAnimator.ofInt(this, propertyName, *IntArray(1) { to }).apply {
        this.duration = duration
        start()
        return this
    }
}

fun View.animate(valueAnimator: ValueAnimator, duration: Long, updateListener: (ValueAnimator) -> Unit) {
    valueAnimator.duration = duration
    valueAnimator.addUpdateListener { updateListener.invoke(it) }
    valueAnimator.start()
}

fun View.animate(propertyName: String, to: Float, duration: Long) {
    ObjectAnimator.ofFloat(this, propertyName, to).apply {
        this.duration = duration
        start()
    }
}

/**
 * Scales dp by densityDpi over the 160 default and falls back to system metrics without a context;
 * at 320 dpi, 8dp gives 16f.
 */
fun View.convertDpToPixel(dp: Float) = dp * ((if (this.context == null) {
    Resources.getSystem().displayMetrics.densityDpi
} else {
    this.context.resources.displayMetrics.densityDpi
}).toFloat() / DisplayMetrics.DENSITY_DEFAULT)

fun View.getColor(colorId: Int) = ContextCompat.getColor(this.context, colorId)

/**
 * Adds up the pixel sizes of every given dimension id in order; with no ids it returns 0.
 */
fun View.getDimensPixelSize(vararg dimens: Int): Int {
    var ret = 0
    dimens.forEach {
        ret += this.context.resources.getDimensionPixelSize(it)
    }
    return ret
}

/**
 * Takes (columnCount*2+2)*marginRawDp off the measured width, divides per column in integer math,
 * then applies aspectRatio: width 1000, margin 10 and 3 columns give (1000-80)/3 = 306, times 1.5
 * = 459f. Before a measure pass measuredWidth is 0.
 */
fun View.getItemHeightInGrid(marginRawDp: Int, columnCount: Int, aspectRatio: Double): Float {
    val spanCount = (columnCount * 2 + 2) * marginRawDp
    return (((measuredWidth - spanCount) / columnCount) * aspectRatio).toFloat()
}

fun View.getScreenWidthInPixel(): Int {
    return this.context?.resources?.displayMetrics?.widthPixels ?: 0
}

fun View.setHeightWidth(height: Int, width: Int){
    val layoutParams = this.layoutParams
    layoutParams.height = height
    layoutParams.width = width
    this.layoutParams = layoutParams
}

/**
 * Only the four listed params types get new margins; any other type is left as is, but the params
 * are still reassigned so the view asks for a new layout.
 */
fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    when(val layoutParams = this.layoutParams){
        is LinearLayout.LayoutParams -> layoutParams.setMargins(left, top, right, bottom)
        is RelativeLayout.LayoutParams -> layoutParams.setMargins(left, top, right, bottom)
        is RecyclerView.LayoutParams -> layoutParams.setMargins(left, top, right, bottom)
        is ConstraintLayout.LayoutParams -> layoutParams.setMargins(left, top, right, bottom)
    }
    this.layoutParams = layoutParams
}

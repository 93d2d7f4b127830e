/*
 * These Kotlin View extensions start one-shot ObjectAnimator animations and convert dp to pixels.
 * ViewAnimations wraps them as Java-static calls that accept null views and do nothing for them.
 */
package app.view.animation

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View

fun View.animateProperty(propertyName: String, value: Float, duration: Long) {
    val animator = ObjectAnimator.ofFloat(this, propertyName, value)
    animator.duration = duration
    animator.start()
}

fun View.animateAlpha(fromAlpha: Float, toAlpha: Float, duration: Long, setVisibility: Boolean) {
    if (setVisibility) {
        // Visibility is set before the animation starts: GONE when alpha decreases, and VISIBLE
        // when it increases or stays equal.
        visibility = if (fromAlpha > toAlpha) View.GONE else View.VISIBLE
    }
    ObjectAnimator.ofFloat(this, View.ALPHA, fromAlpha, toAlpha).setDuration(duration).start()
}

fun View.dpToPixels(dp: Float): Float {
    val displayMetrics = if (context != null) context.resources.displayMetrics else Resources.getSystem().displayMetrics
    // Scales by densityDpi over 160, so 16 dp on a 480 dpi screen gives 48 pixels.
    return dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

/**
 * Shows and hides views: show and hide switch at once, the fades take FADE_DURATION.
 */
object ViewAnimations {
    private const val FADE_DURATION = 300L

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun fadeIn(view: View?) {
        view?.animateAlpha(0f, 1f, FADE_DURATION, true)
    }

    @JvmStatic
    fun fadeOut(view: View?) {
        view?.animateAlpha(1f, 0f, FADE_DURATION, true)
    }
}

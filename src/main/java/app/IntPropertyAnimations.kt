package app

import android.animation.ObjectAnimator
import android.view.View

/**
 * Animates an int property of the view (e.g. "maxLines") from its current value to [value] over
 * [duration] ms, and returns the running animator so that a listener can be added.
 */
fun animateIntProperty(view: View, propertyName: String, value: Int, duration: Int): ObjectAnimator {
    val animator = ObjectAnimator.ofInt(view, propertyName, value)
    animator.duration = duration.toLong()
    animator.start()
    return animator
}

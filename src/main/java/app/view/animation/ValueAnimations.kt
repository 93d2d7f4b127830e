package app.view.animation

import android.animation.ValueAnimator
import android.view.View

/**
 * Runs the animator for duration ms and hands every frame to the listener, e.g. a colour animator
 * whose animatedValue the listener applies to this view.
 */
fun View.animateValueWithListener(animator: ValueAnimator, duration: Long, listener: (ValueAnimator) -> Unit) {
    animator.duration = duration
    animator.addUpdateListener { listener(it) }
    animator.start()
}

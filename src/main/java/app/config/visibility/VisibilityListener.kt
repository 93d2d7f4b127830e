package app.config.visibility

import android.view.View
import android.view.ViewTreeObserver

/**
 * Told the new visibility (View.VISIBLE, INVISIBLE or GONE) each time a view's visibility changes.
 */
interface VisibilityListener {
    fun onVisibilityChange(visibility: Int)
}

/**
 * Watches this view through layout passes: the listener hears of every change of its visibility,
 * not of the visibility it has when added. The listener stays registered for the life of the
 * view tree observer.
 */
fun View.addVisibilityListener(listener: VisibilityListener) {
    var lastVisibility = visibility
    viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
        if (visibility != lastVisibility) {
            lastVisibility = visibility
            listener.onVisibilityChange(visibility)
        }
    })
}

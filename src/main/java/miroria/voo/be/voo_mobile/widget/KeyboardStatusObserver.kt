/*
 * Turns layout passes of an activity's content view into a stream of keyboard states. The screen
 * height is read once when observeKeyboardStatus is called. Each later global layout pass compares
 * that height with the window's visible frame and emits OPENED or CLOSED. Subscribing attaches the
 * layout listener and disposing detaches it, and repeated equal states are dropped before they
 * reach the subscriber.
 */
package miroria.voo.be.voo_mobile.widget

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.ViewTreeObserver
import io.reactivex.Observable
import io.reactivex.functions.Cancellable

class KeyboardStatusObserver(private val activity: Activity?) {

    fun observeKeyboardStatus(): Observable<KeyboardStatus> {
        // With no activity there is nothing to measure, so a single CLOSED is emitted and the
        // stream completes.
        if (activity == null) {
            return Observable.just(KeyboardStatus.CLOSED)
        }

        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Full display height in pixels, captured once per call and shared by every layout pass of
        // that subscription.
        val height = displayMetrics.heightPixels

        // Nothing is emitted before the first layout pass after subscribing, and
        // distinctUntilChanged turns many passes with the keyboard still open into a single
        // OPENED.
        return Observable.create<KeyboardStatus> { emitter ->
            val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (contentView == null) {
                        emitter.onNext(KeyboardStatus.CLOSED)
                        return
                    }

                    val rect = Rect()
                    contentView.getWindowVisibleDisplayFrame(rect)

                    // The keyboard counts as open when it hides more than 15% of the screen height
                    val heightDiff = height - rect.height()
                    // Example: a height of 2000 gives a threshold of 300. A visible frame of 1200
                    // leaves 800 hidden, which gives OPENED, while a frame of 1900 leaves 100,
                    // which gives CLOSED.
                    val lastVisibleDecorViewHeight = height * 0.15

                    if (heightDiff > lastVisibleDecorViewHeight) {
                        emitter.onNext(KeyboardStatus.OPENED)
                    } else {
                        emitter.onNext(KeyboardStatus.CLOSED)
                    }
                }
            }

            // The listener is attached only when the content view exists, and the cancellable
            // removes it on dispose so the view tree stops calling a finished emitter.
            contentView?.let { view ->
                view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
                emitter.setCancellable(object : Cancellable {
                    override fun cancel() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(
                            onGlobalLayoutListener
                        )
                    }
                })
            }
        }.distinctUntilChanged()
    }
}

/*
 * Lets phone fragments stretch an app bar by dragging vertically and dismiss the screen by
 * releasing past a threshold. While resumed, it registers an interceptor with the host
 * BaseActivity. That interceptor sends touch events to a GestureDetector, whose scroll callback
 * calls onScrollProgress, and calls onSwipeReleased on ACTION_UP. Subclasses supply the app bar,
 * scroll view and overlay. gesturesEnabled turns all of it off, and onPause removes the
 * interceptor.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.MotionEventCompat
import androidx.core.widget.NestedScrollView
import app.view.animation.animateProperty
import com.google.android.material.appbar.AppBarLayout
import app.config.device.DeviceUtils
/**
 * Fragments implementing behaviour related to touch gestures
 */
abstract class SwipeGestureFragment : BaseFragment() {

    private lateinit var gestureDetector: GestureDetectorCompat
    private var scaleEnabled = true
    protected var gesturesEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        gestureDetector = GestureDetectorCompat(context, object :
            GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Tablets never scale, and the interceptor skips the release step on tablets too.
                if (!DeviceUtils.isTablet() && gesturesEnabled) {
                    onScrollProgress(distanceY)
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        })
    }

    protected fun onScrollProgress(distanceY: Float) {
        if (!scaleEnabled) return
        appBarLayout?.apply {
            // Shrinking (positive distanceY) is allowed only while scaleY is above 1, but growing
            // is allowed at any scale.
            if ((scaleY > 1f && distanceY > 0) || distanceY < 0) {
                // Dragging down by 30 gives distanceY -30, so scaleTmp is 0.3, then 0.01 after
                // dividing by 30. scaleY then grows by 0.015 and scaleX by 0.01. The cap at 1
                // limits each event to 1/30 in X.
                var scaleTmp = -1 * distanceY / 100
                if (scaleTmp > 1) scaleTmp = 1f
                scaleTmp /= 30
                scaleY += 1.5f * scaleTmp
                scaleX += scaleTmp

                // The scroll view moves against distanceY, so the content follows the finger.
                nestedScrollView?.translationY?.apply {
                    nestedScrollView?.translationY = (nestedScrollView?.translationY?.minus(distanceY))!!
                }
                // The overlay fades once scaleX passes 1.25; for example, scaleX 1.3 gives alpha
                // 0.95.
                overlayView?.alpha = if (scaleX > 1.25) 1 - (scaleX - 1.25F) else 1F
            }
        }
    }

    protected fun onSwipeReleased() {
        appBarLayout?.apply {
            // Releasing beyond scaleX 1.3 triggers back; otherwise translation, scale and alpha
            // spring back over 500 ms.
            if (scaleX > 1.3) activity?.onBackPressed() else {
                nestedScrollView?.let {
                    it.animateProperty(
                        "translationY",
                        0f,
                        500
                    )
                }
                animateProperty("scaleX", 1F, 500)
                animateProperty("scaleY", 1F, 500)
                overlayView?.animateProperty("alpha", 1F, 500)
            }
        }
    }

    private val gestureListener = object : BaseActivity.TouchInterceptor {
        override fun onTouchIntercept(event: MotionEvent?) =
            if (gesturesEnabled && event != null) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                    if (!DeviceUtils.isTablet()) onSwipeReleased()
                }
                // Returns true only when the detector consumed the event, and null otherwise,
                // which is the same result as when gestures are off.
                if (gestureDetector.onTouchEvent(event)) true else null
            } else null
    }

    abstract val appBarLayout: AppBarLayout?
    abstract val nestedScrollView: NestedScrollView?
    abstract val overlayView: View?

    override fun onPause() {
        super.onPause()
        (activity as? BaseActivity)?.setTouchInterceptor(null)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setTouchInterceptor(gestureListener)
    }
}

/*
 * A storage bar that shows used space as primary progress and this app's share as secondary
 * progress, both scaled to 100000, plus a dot that marks the app's place on the bar. Progress is
 * computed once, on inflation. The draw and layout listener classes reach the private helpers
 * through the companion, and both listeners are removed on detach.
 */
package miroria.voo.be.voo_mobile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.view.animation.dpToPixels
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.info.StorageInfo

class StorageWidget(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val drawListener: ViewTreeObserver.OnDrawListener = StorageWidgetDrawListener(this)
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = StorageWidgetLayoutListener(this)

    init {
        inflateLayout()
    }

    private fun removeListeners() {
        // Each removal has its own try block, so an exception from the first, such as one from an
        // observer that is no longer alive, does not skip the second.
        try {
            viewTreeObserver.removeOnDrawListener(drawListener)
        } catch (e: Exception) {
        }
        try {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        } catch (e: Exception) {
        }
    }

    private fun addListeners() {
        viewTreeObserver.addOnDrawListener(drawListener)
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun getThisAppStoragePercentage(): Double {
        return (100000.0 / StorageInfo.getAvailableStorageBytes()) * StorageInfo.getApkSize()
    }

    /**
     * Example: total 1000, available 400 and APK 10 give an app share of 100000 / 400 * 10 = 2500
     * and used space of 100000 - 40000 - 2500 = 57500, so the secondary progress ends at 60000.
     */
    private fun getUsedStoragePercentage(): Double {
        return 100000.0 - (100000.0 / (StorageInfo.getTotalStorageBytes())) * StorageInfo.getAvailableStorageBytes() - (getThisAppStoragePercentage())
    }

    // Places the app dot along the bar, kept between the used and free storage labels.
    private fun updateAppDot(percentage: Double) {
        val appDot = findViewById<View>(R.id.app_circle)
        val progressBar = findViewById<ProgressBar>(ViewIds.storage_progress_bar)
        // Maps the scaled percentage to pixels along the measured bar width, then shifts left by 4
        // dp; a 1000 px bar at 57500 gives 575 px minus 4 dp.
        var dotX = ((progressBar.measuredWidth / 100000f) * percentage).toFloat() - dpToPixels(4f)
        // Measured widths are zero before layout, so the clamping takes effect only once the
        // labels have been measured.
        if (dotX < findViewById<LinearLayout>(ViewIds.used_storage).measuredWidth) {
            dotX = findViewById<LinearLayout>(ViewIds.used_storage).measuredWidth.toFloat()
        } else if (dotX + appDot.measuredWidth > findViewById<LinearLayout>(ViewIds.free_storage).x) {
            dotX = findViewById<LinearLayout>(ViewIds.free_storage).x - appDot.measuredWidth
        }
        appDot.translationX = dotX
    }

    fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.storage_widget_layout, this, true)
        updateProgress()
        addListeners()
    }

    fun updateProgress() {
        findViewById<ProgressBar>(ViewIds.storage_progress_bar).progress = getUsedStoragePercentage().toInt()
        findViewById<ProgressBar>(ViewIds.storage_progress_bar).secondaryProgress = (getUsedStoragePercentage() + getThisAppStoragePercentage()).toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeListeners()
    }

    /**
     * What the draw and layout listeners do to the widget they belong to.
     */
    companion object {
        internal fun removeListenersOf(widget: StorageWidget) = widget.removeListeners()

        internal fun updateAppDotOf(widget: StorageWidget, percentage: Double) = widget.updateAppDot(percentage)

        internal fun usedPercentageOf(widget: StorageWidget) = widget.getUsedStoragePercentage()
    }
}

package miroria.voo.be.voo_mobile.widget

import android.view.ViewTreeObserver

/**
 * Refreshes the storage widget with its used percentage after a layout pass.
 */
internal class StorageWidgetLayoutListener(val widget: StorageWidget) :
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Same as the draw listener: clears the widget's listeners, then updates its app dot.
     */
    override fun onGlobalLayout() {
        StorageWidget.removeListenersOf(widget)
        StorageWidget.updateAppDotOf(widget, StorageWidget.usedPercentageOf(widget))
    }
}

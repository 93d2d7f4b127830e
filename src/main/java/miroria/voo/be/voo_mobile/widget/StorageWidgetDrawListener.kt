package miroria.voo.be.voo_mobile.widget

import android.view.ViewTreeObserver

/**
 * Refreshes the storage widget with its used percentage once it has been drawn.
 */
internal class StorageWidgetDrawListener(val widget: StorageWidget) :
    ViewTreeObserver.OnDrawListener {

    /**
     * Clears the widget's listeners, then updates its app dot from the used percentage.
     */
    override fun onDraw() {
        StorageWidget.removeListenersOf(widget)
        StorageWidget.updateAppDotOf(widget, StorageWidget.usedPercentageOf(widget))
    }
}

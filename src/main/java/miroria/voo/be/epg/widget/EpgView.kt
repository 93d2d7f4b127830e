/*
 * Wraps an EpgMobileView delegate in a FrameLayout, adding the delegate's view as a child at
 * construction and forwarding refresh, click-listener and data-provider calls to the delegate.
 */
package miroria.voo.be.epg.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.epg.data.EpgDataProvider
import app.epg.listener.BlockListener
import app.epg.listener.SelectionListener
import app.epg.view.EpgMobileView
import app.epg.view.EpgViewDelegate

class EpgView constructor(
        context: Context,
        attrs: AttributeSet?) :
        FrameLayout(context, attrs) {

    private val epgDelegate: EpgViewDelegate = EpgMobileView(context, attrs)

    init {
        addView(epgDelegate.view)
    }

    fun refresh() {
        epgDelegate.epgRecycler.reloadDay()
    }

    fun getFavoritesListeners(): List<SelectionListener> {
        // Keeps only the delegate's components that implement SelectionListener and drops the
        // rest.
        return epgDelegate.epgComponents.mapNotNull { it as? SelectionListener }.toList()
    }

    fun setClickListener(listener: BlockListener) {
        (epgDelegate as? EpgMobileView)?.setClickListener(listener)
    }

    fun setDataProvider(epgDataProvider: EpgDataProvider) {
        epgDelegate.setDataProvider(epgDataProvider)
    }
}

/*
 * A level-one page fragment built on L1BaseFragment. At construction it picks the TV or standard
 * level-1 consolidated page type from the device, and reports it through pageType. On home setup
 * it hides the toolbar through the page view model. It also keeps an id-to-View cache over the
 * root view, which it empties after the superclass's onDestroyView so no views from a destroyed
 * hierarchy are returned.
 */
package miroria.voo.be.voo_mobile.navigation2

import android.view.View
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.ui.base.L1BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

class LevelOneFragment : L1BaseFragment() {

    // Resolved once, when the fragment is created
    private val consolidatedPageType = if (DeviceUtils.isTv()) ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.LEVEL_1_TV else ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.LEVEL_1

    override fun setupHomeContent() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.HIDE)
    }

    override val pageType: ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE get() {
        return consolidatedPageType
    }

    /**
     * Companion
     */

    companion object {
        fun newInstance() = LevelOneFragment()
    }

    /**
     * Override
     */

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Null until the first findCachedView call; clearing keeps the map but empties it.
     */
    private var viewCache4: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache4?.clear()
    }

    fun findCachedView(id: Int): View? {
        // Looks the view up in the fragment's root view and caches it by id.
        val cache = viewCache4 ?: HashMap<Int, View>().also { viewCache4 = it }
        // If there is no view, or findViewById finds nothing, the call returns null and caches
        // nothing, so the next call searches again.
        return cache.get(id) ?: view?.findViewById<View?>(id)?.also { result -> cache[id] = result }
    }

}

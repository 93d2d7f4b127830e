/*
 * Shows the wishlist as a level-3 page whose page id starts as the wishlist reference from remote
 * config. The pageId setter can replace that id. parseArguments reads no arguments and only
 * prepares the list. bindPageTitles sets the selection toolbar with a filter button and puts the
 * title either in the layout or in the page view model, depending on screen size.
 */
package miroria.voo.be.voo_mobile.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.level3.Level3Fragment
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

class WishlistFragment : Level3Fragment() {

    /**
     * Read from remote config when the fragment is built; the pageId setter replaces it.
     */
    private var pageRef: String? = RemoteConfigValues.UxRefs.uxrefWishlist
    /**
     * Exposed through emptyResultId, presumably so the base class can find the view it shows when
     * the list is empty.
     */
    private val emptyResultViewId: Int = be.vootvplus.app.R.id.selection_empty_result

    // ________________________________________________________________________________________________________________________________
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(be.vootvplus.app.R.layout.level_3_fragment, container, false)
    }

    // ________________________________________________________________________________________________________________________________
    override var pageId: String?
        get() = pageRef
        set(pageId) {
            pageRef = pageId
        }

    // ________________________________________________________________________________________________________________________________
    override val emptyResultId get() = emptyResultViewId

    // ________________________________________________________________________________________________________________________________
    override fun parseArguments() {
        // No arguments are read here; the page id comes from the field default or the pageId
        // setter.
        setupRecyclerView()
    }

    // ________________________________________________________________________________________________________________________________
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(RemoteConfigValues.UxRefs.uxrefWishlist)
    }

    // ________________________________________________________________________________________________________________________________
    override fun bindPageTitles() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.SELECTION)
        pageViewModel.showButtons(Pair(be.vootvplus.app.R.drawable.ic_filter) {})
        val ctx = context
        // Large screens show the title in the layout's page_title view; smaller screens hand it to
        // the page view model instead.
        if (ctx == null || DeviceUtils.isLargeScreen(ctx)) {
            view?.findViewById<TextView>(ViewIds.page_title)?.text = requireContext().resources.getString(be.vootvplus.app.R.string.tab_bar_item_wishlist)
        } else {
            val title = requireContext().resources.getString(be.vootvplus.app.R.string.tab_bar_item_wishlist)
            pageViewModel.setTitle(title)
        }
    }

    companion object Factory {
        /**
         * Takes no reference, because the page id defaults to the wishlist reference from remote
         * config.
         */
        fun create(): WishlistFragment {
            return WishlistFragment()
        }
    }

}

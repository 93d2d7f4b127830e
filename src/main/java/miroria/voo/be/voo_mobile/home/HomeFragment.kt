/*
 * Shows a page of rails. It works out the page's uxRef, loads that page through CardRailViewModel
 * and hands its sections to a SectionAdapter in a vertical list. Toolbar type, title and badge
 * come from the arguments. A click on a section's action button parses its link and opens it
 * through HomeActivity with the same rail height. A click on a card opens its detail page through
 * the activity's Navigator.
 */
package miroria.voo.be.voo_mobile.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.model.Card
import app.jaltenix.model.RailSection
import app.jaltenix.model.SectionIcon
import be.talrovex.cardrail.widget.PersistentFocusState
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.home.rail.SectionActionListener
import miroria.voo.be.voo_mobile.home.rail.SectionAdapter
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.viewmodel.CardRailViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

/**
 * A level-2 page: the sections of the page that a rail's action button or an L2 deep link points
 * at, one rail each. The page is named by its uxRef, or by the action button's L2 link.
 */
class HomeFragment : BaseFragment() {

    private val railViewModel: CardRailViewModel by ViewModelLazy(CardRailViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })

    /**
     * Held by the fragment rather than its view, so a recreated view's adapter gets the same focus
     * state object.
     */
    private val railState = PersistentFocusState()

    /**
     * An explicit ARG_UX_REF wins. Otherwise the result is null when there is no link, no
     * BaseActivity, no Level2 destination or no id. The value is worked out again on every read.
     */
    private val uxRef: String?
        get() = arguments?.getString(ARG_UX_REF)
            ?: arguments?.getString(ARG_ACTION_BUTTON)?.let { link ->
                // The last L2 id of the action button's link names the page.
                ((activity as? BaseActivity)?.deepLinkManager?.parse(Uri.parse(link)) as? Destination.Level2)?.level2UxRefs?.lastOrNull()
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.LEVEL_2)
        // The title is only set when a name was passed. Only a ResourceIcon sets the badge, with
        // its resource as the count.
        arguments?.getString(ARG_SECTION_NAME)?.let { pageViewModel.setTitle(it) }
        (arguments?.getParcelable<SectionIcon>(ARG_SECTION_ICON) as? SectionIcon.ResourceIcon)?.let { pageViewModel.setBadgeCount(it.resource) }

        // The rails are as high as the home rails the page was opened from.
        val railHeight = arguments?.getInt(ARG_RAIL_HEIGHT, 0)?.takeIf { it > 0 }
            ?: resources.getDimensionPixelSize(R.dimen.home_rail_recyclerview_background_height)
        // A missing or non-positive ARG_RAIL_HEIGHT, such as the 0 default, falls back to the rail
        // background height.
        val adapter = SectionAdapter(railHeight, railState)
        adapter.setListener(object : SectionActionListener {
            override fun onSectionClick(railSection: RailSection?) {
                // A section with no action button, or with a link that can't be parsed, ignores
                // the click.
                val link = railSection?.widget?.widgetParams?.actionButton ?: return
                val destination = (activity as? BaseActivity)?.deepLinkManager?.parse(Uri.parse(link)) ?: return
                (activity as? HomeActivity)?.openDeepLink(destination, railSection, railHeight)
            }

            override fun onItemClick(card: Card?, rowTitle: TextView?, rowLogoImage: ImageView?, uri: String?) {
                // Nothing happens if the card is null or the activity is not a Navigator.
                card?.let { (activity as? Navigator)?.openPageDetail(it, rowTitle, rowLogoImage, null, uri) }
            }
        })
        view.findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        // The list is already set up, so a page with no uxRef shows an empty list.
        val pageUxRef = uxRef ?: return
        // Only a resource carrying data fills the list, and observing with viewLifecycleOwner
        // stops updates once the view is destroyed.
        railViewModel.loadPage(pageUxRef).observeWithError(viewLifecycleOwner, getAppComponent(), { resource ->
            resource.data?.sections?.let { adapter.setSections(it) }
        })
    }

    override fun onContentResumed() {
        // Unlike the uxRef getter, this cast requires the activity to be a BaseActivity.
        uxRef?.let { (activity as BaseActivity).mainViewModel.updateValue(it) }
    }

    companion object {
        private const val ARG_UX_REF = "ARG_UX_REF"
        private const val ARG_ACTION_BUTTON = "ARG_ACTION_BUTTON"
        private const val ARG_SECTION_NAME = "ARG_SECTION_NAME"
        private const val ARG_SECTION_ICON = "ARG_SECTION_ICON"
        private const val ARG_RAIL_HEIGHT = "ARG_RAIL_HEIGHT"

        fun newInstanceForUxRef(uxRef: String) = HomeFragment().apply {
            arguments = Bundle().apply { putString(ARG_UX_REF, uxRef) }
        }

        /**
         * The page of a home section: epgServiceId is the rail height the home page passes along,
         * actionButton the section's link to the page.
         */
        fun newInstance(epgServiceId: Int?, actionButton: String?, sectionName: String?, sectionIcon: SectionIcon?) = HomeFragment().apply {
            arguments = Bundle().apply {
                // A null value leaves ARG_RAIL_HEIGHT unset, so onViewCreated uses the default
                // height.
                epgServiceId?.let { putInt(ARG_RAIL_HEIGHT, it) }
                putString(ARG_ACTION_BUTTON, actionButton)
                putString(ARG_SECTION_NAME, sectionName)
                putParcelable(ARG_SECTION_ICON, sectionIcon)
            }
        }
    }
}

/*
 * Shows a paged grid of content cards for one level-3 page and, on TV, a side panel for choosing
 * filter facets and sort order. The fragment's arguments carry either a URI string or a deep-link
 * destination, and parseArguments turns them into the query fields. setupRecyclerView then builds
 * the grid once the view is laid out and starts loadPage. Each page from CardRailViewModel is
 * appended to filterState, a RailSection that the rail adapter binds. More pages come from
 * scrolling or from chaining until one page size is filled, and any filter or sort change goes
 * through reloadFromStart, which resets the shared paging counters and the card list.
 */
package miroria.voo.be.voo_mobile.ui.level3

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import home.rail.BaseRailAdapter as HomeRailAdapter
import app.home.rail.RailCardAdapter
import app.home.rail2.CardRailAdapter
import app.artwork.util.ContentUnwrapper
import app.model.Facet
import app.model.FacetFilter
import app.model.SortingItem
import app.model.Title
import app.card.model.Card
import app.card.model.EmptyItem
import app.card.model.ProgramItem
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.model.data.response.ConsolidatedList
import app.view.animation.animateProperty
import be.talrovex.cardrail.util.computeGridItemHeight
import app.view.animation.dpToPixels
import be.talrovex.cardrail.widget.CenterLayoutManager
import be.talrovex.cardrail.widget.PersistentFocusState

import be.vootvplus.app.R

import kotlinx.android.synthetic.main.level_3_fragment.*

import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.filter2.FilterOptionAdapter
import miroria.voo.be.voo_mobile.filter2.FilterViewModel
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.base.PageNavigator
import miroria.voo.be.voo_mobile.ui.level3.filter.FacetAdapter
import miroria.voo.be.voo_mobile.ui.level3.filter.FilterAdapter
import miroria.voo.be.voo_mobile.ui.level3.filter.SelectedFilterAdapter
import miroria.voo.be.voo_mobile.viewmodel.CardRailViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.viewmodel.TitleViewModel
import miroria.voo.be.voo_mobile.widget.SpacingItemDecoration
import miroria.voo.be.voo_mobile.widget.tv.GridLayoutPaginatedTvManager

open class Level3Fragment : BaseFragment() {

    /**
     * Grid adapter, set in setupRecyclerView and cleared in onDestroyView; every later use is
     * null-safe, so calls made before setup or after the view is gone do nothing.
     */
    private var railAdapter: HomeRailAdapter? = null
    /**
     * Supplies the active profile; loadPage requests cards only when one exists, and
     * loadWishlistState needs its id.
     */
    val profileViewModel by ViewModelLazy(ProfileViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    /**
     * Source of the paged card lists that loadPage observes.
     */
    private val contentViewModel by ViewModelLazy(CardRailViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    /**
     * Holds facets, current selections, the sort-changed flag and the dismiss event that reloads
     * the grid.
     */
    private val listViewModel by ViewModelLazy(FilterViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    /**
     * Provides the saved titles used by loadWishlistState to sync each card's wish-list flag.
     */
    private val wishlistViewModel by ViewModelLazy(TitleViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    /**
     * Loads the next page when the grid is scrolled near its end, but only while hasMore is false.
     * loadPage sets hasMore to true before each request, so no second scroll load starts while one
     * is pending. It is set false again only after a page that returned cards.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (!hasMore) {
                // childCount is the number of attached item views, which is roughly one screenful.
                val visibleItems = gridLayoutManager?.childCount ?: 0
                val pastItems = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0

                // Example: 12 views attached, first visible position 90 and totalItems 100 give
                // 102 >= 100, so the next page loads. pastItems is -1 when nothing is visible,
                // which is why it is checked for >= 0.
                if (visibleItems + pastItems >= totalItems &&
                    pastItems >= 0 && totalItems >= pageItemCount
                ) {
                    loadPage()
                }
            }
        }
    }

    /**
     * Shows the shadow above the filter list while it scrolls vertically and hides it when a
     * scroll event reports no vertical change.
     */
    private val filtersScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            filters_shadow?.visibility = if (dy != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * loadPage sets this true before each request. It stays true after a page that came back
     * empty, which stops scroll loading for good until resetPaging sets it back to false.
     */
    private var hasMore = false
    /**
     * Page number sent with the next request; loadPage increments it right after each request is
     * issued.
     */
    private var page = 1
    /**
     * Number of cards already placed in filterState; it is also the start offset for the next
     * page's cards and for the adapter's range notifications.
     */
    private var totalItems = 0
    /**
     * Card count of the most recent page; zero means the source has no more cards.
     */
    private var pageItemCount = 0
    private val recyclerViewId = R.id.recycler_view
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * Open so subclasses can supply their own page id; parseArguments writes it, and
     * onContentResumed publishes it.
     */
    open var pageId: String? = null
    private var pageTitle: String? = null
    private var previousPageTitle: String? = null
    private var uri: String? = null
    private var contentType: String? = null
    private var category: String? = null
    private var subcategory: String? = null
    private var subscription: String? = null
    private var sort: String? = null
    /**
     * Holds every card shown in the grid plus the tracking items of the last page. A null value
     * means the grid has not been built yet (see onResume), and onDestroyView sets it back to
     * null.
     */
    private var filterState: RailSection? = null
    /**
     * Running total of loaded cards, compared with getPageSize to decide whether to chain another
     * request at once.
     */
    private var loadedItems: Int = 0
    /**
     * Becomes true when the first page result arrives. From then on, showResult and the button
     * clearing in loadPage are skipped, and dismissEvent is allowed to reload.
     */
    private var isLoading = false
    private var selectedFiltersAdapter: SelectedFilterAdapter? = null
    private var filterTypeAdapter: FilterAdapter? = null
    private var facetAdapter: FacetAdapter? = null
    /**
     * Protected and open so a subclass can point the empty-state switch at a different child of
     * content_switcher.
     */
    protected open val emptyResultId = R.id.empty_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts each new fragment instance with no facets left over in the filter view model.
        listViewModel.clearFacets()

        arguments?.let { args ->
            uri = args.getString(ARG_URI)
            pageTitle = args.getString(ARG_PAGE_TITLE)
            previousPageTitle = args.getString(ARG_PREVIOUS_PAGE_TITLE)
        }
    }

    /**
     * A URI string takes priority over a deep link, and either one leads to setupRecyclerView.
     * With neither, an error is shown whose reload action runs this method again.
     */
    open fun parseArguments() {
        val level3StringUri = uri
        // Present only for fragments made by newInstanceFromDeepLink.
        val deepLink = arguments?.getParcelable(ARG_UARG_DEEP_LINKX_REF) as Destination.Level3?
        if (level3StringUri != null) {
            try {
                val uri = Uri.parse(level3StringUri)
                // Example: "level3/movies?sort=az" gives pageId "movies" and sort "az". A string
                // with no path segments falls back to the whole string as the id.
                pageId = uri.pathSegments.lastOrNull()
                    ?: level3StringUri
                contentType = uri.getQueryParameter("contentType")
                category = uri.getQueryParameter("category")
                subcategory = uri.getQueryParameter("subcategory")
                subscription = uri.getQueryParameter("subscription")
                sort = uri.getQueryParameter("sort")
            } catch (e: UnsupportedOperationException) {
                pageId = level3StringUri
            }
            setupRecyclerView()
        } else if (deepLink != null) {
            // The deep-link route carries the same fields already split out, so no parsing is
            // needed here.
            pageId = deepLink.level3UxRef
            contentType = deepLink.contentType
            category = deepLink.category
            subcategory = deepLink.subCategory
            subscription = deepLink.subscription
            sort = deepLink.sort
            setupRecyclerView()
        } else {
            (activity as BaseActivity).showError(ErrorMessage(reloadAction = { parseArguments() }))
        }
    }

    /**
     * parseArguments relies on uri, which onCreate has already read, and it starts the first load
     * through setupRecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSwipeRefresh()
        parseArguments()
        bindPageTitles()
        registerBackKeyHandler()
    }

    /**
     * While the facet panel is fully on screen (translationX exactly 0, reached only once
     * hideFilterPanel's slide ends), Back closes it and consumes the key. In every other case the
     * key is passed on so the activity can handle it. onDestroyView replaces this listener with
     * one that never consumes.
     */
    private fun registerBackKeyHandler() {
        (activity as? BaseActivity)?.setKeyEventListener { keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val facetLayout = array_facet_layout
                // Mid-animation the offset lies between 0 and minus the panel width, so Back is
                // not consumed until the slide-in has finished.
                val facetShown = facetLayout?.translationX == 0f
                if (facetShown) {
                    showFilterPanel()
                    return@setKeyEventListener true
                }
            }
            return@setKeyEventListener false
        }
    }

    private fun setupSwipeRefresh() {
        // Swipe-to-refresh is phone and tablet only; on TV the layout's refresh view gets no
        // listener.
        val isOnTV = DeviceUtils.isTv()
        if (isOnTV) {
            return
        }
        val swipeRefreshLayout = swipe_refresh
        swipeRefreshLayout?.let {
            // The spinner starts 35 dp from the top and travels to 70 dp.
            val indicatorSize = it.dpToPixels(35f).toInt()
            it.setProgressViewOffset(false, indicatorSize, indicatorSize * 2)
            it.setOnRefreshListener {
                // reloadFromStart only issues the request, so the spinner is switched off right
                // away; the Loading and Error callbacks in loadPage also clear it.
                swipe_refresh?.isRefreshing = true
                reloadFromStart()
                swipe_refresh?.isRefreshing = false
            }
        }
    }

    /**
     * On phones and tablets the title goes to the shared toolbar. On TV, or when no context is
     * attached, it is written into the page's own title view. The filter button shown here has an
     * empty action until refreshFilterIcon replaces it with one that navigates.
     */
    open fun bindPageTitles() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.LEVEL_2)
        pageTitle?.let { title ->
            val isTV = context?.let { DeviceUtils.isTv(it) } ?: true
            if (!isTV) {
                pageViewModel.setTitle(title)
            } else {
                page_title?.text = title
            }
        }

        previousPageTitle?.let { title ->
            previous_page_title?.text = title
        }

        pageViewModel.showButtons(Pair(R.drawable.ic_filter, {}))
    }

    /**
     * Swaps button 0 to the pink filter icon when the sort differs from its default, and wires its
     * tap to open the level-3 content access through the activity's PageNavigator.
     */
    private fun refreshFilterIcon() {
        val iconId = if (listViewModel.isSortChanged()) R.drawable.ic_filter_pink else R.drawable.ic_filter
        pageViewModel.showButtonsById(Triple(0, iconId, {
            (activity as? PageNavigator)?.onRailItemSelected(
                NavigationViewModel.ContentAccess.LEVEL_3
            )
        }))
    }

    /**
     * Returns 2 on phones, 6 on tablets, and 4 on TV or when no context is attached, because both
     * earlier checks then yield null, which is not true.
     */
    private fun getColumnCount(): Int {
        return when {
            context?.let { !DeviceUtils.isTablet(it) && !DeviceUtils.isTv(it) } == true -> 2
            context?.let { !DeviceUtils.isTv(it) } == true -> 6
            else -> 4
        }
    }

    override fun onResume() {
        super.onResume()

        // The paging counters return to page 1 only before the grid is set up; once filterState
        // exists its cards and paging state are kept.
        if (filterState == null) {
            resetPaging()
        }
        loadWishlistState()
    }

    /**
     * Resets only the counters; the card list and loadedItems are left as they are, and
     * reloadFromStart clears the list itself.
     */
    private fun resetPaging() {
        hasMore = false
        page = 1
        pageItemCount = 0
        totalItems = 0
    }

    /**
     * Publishes the current page id to the activity's main view model each time the content is
     * resumed.
     */
    override fun onContentResumed() {
        pageId?.let {
            (activity as BaseActivity).mainViewModel.updateValue(it)
        }
    }

    /**
     * Detaches the paging listener from the old grid and resets the filter view model's internal
     * state.
     */
    override fun onViewDestroyed() {
        recycler_view?.let {
            (it as RecyclerView).removeOnScrollListener(scrollListener)
        }
        listViewModel.internalReset()
    }

    /**
     * Drops every reference tied to the destroyed view. Clearing filterState makes the next
     * onResume reset paging, and the key listener is swapped for one that consumes nothing so Back
     * no longer reaches this fragment.
     */
    override fun onDestroyView() {
        filterState = null
        gridLayoutManager = null
        railAdapter = null
        filterTypeAdapter = null
        facetAdapter = null
        selectedFiltersAdapter = null
        (activity as? BaseActivity)?.let { activity ->
            activity.setKeyEventListener { _, _ -> false }
        }
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.level_3_fragment, container, false)
    }

    /**
     * Builds the grid, its adapter and its listeners, then starts the first load. This runs at
     * once only when the grid already has a finished layout with no layout pending. Otherwise it
     * waits for the next layout pass, so the item height taken from content_switcher is computed
     * after layout.
     */
    fun setupRecyclerView() {
        val recyclerView: View = recycler_view
        if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
            // Throws IllegalStateException if the layout's recycler_view is not a RecyclerView,
            // and smart-casts it for the calls below.
            check(recyclerView is RecyclerView)

            // A fresh section on each setup, so cards from an earlier grid are never rebound.
            filterState = RailSection().apply { sectionId = "level_3" }
            val margin = requireContext().resources.getDimensionPixelSize(R.dimen.home_rail_level_3_list_item_padding)
            val layoutManager = if (!DeviceUtils.isTv()) {
                GridLayoutManager(requireContext(), getColumnCount(), RecyclerView.VERTICAL, false)
            } else {
                // On TV, a paginated grid manager that blocks focus from leaving the grid's edges.
                object : GridLayoutPaginatedTvManager(requireContext(), getColumnCount(), RecyclerView.VERTICAL, false) {
                    // Keeps the focus on the current card when the TV adapter blocks the move.
                    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                        // Returning the focused view cancels the move. Up is blocked from the
                        // first row, down from the last row, and right from the last card, each as
                        // reported by CardRailAdapter.
                        if (DeviceUtils.isTv() && direction == View.FOCUS_UP) {
                            if ((recycler_view as RecyclerView).adapter.let {
                                    it is CardRailAdapter && it.isFocusBefore(spanCount)
                                }) {
                                return focused
                            }
                        }
                        if (DeviceUtils.isTv() && direction == View.FOCUS_DOWN) {
                            if ((recycler_view as RecyclerView).adapter.let {
                                    it is CardRailAdapter && it.isFocusInLastRow(spanCount)
                                }) {
                                return focused
                            }
                        }
                        if (DeviceUtils.isTv() && direction == View.FOCUS_RIGHT) {
                            if ((recycler_view as RecyclerView).adapter.let {
                                    it is CardRailAdapter && it.isFocusOnLast()
                                }) {
                                return focused
                            }
                        }

                        // The filter list can take focus only when the move is to the left, so up,
                        // down and right moves out of the grid cannot land on it.
                        filters_recycler?.isFocusable =
                            direction == View.FOCUS_LEFT
                        return super.onInterceptFocusSearch(focused, direction)
                    }
                }
            }

            gridLayoutManager = layoutManager
            (recycler_view as RecyclerView).layoutManager = gridLayoutManager

            recyclerView.addItemDecoration(SpacingItemDecoration(requireContext(), R.dimen.home_rail_level_3_list_item_padding))

            // The item height comes from the switcher's size, the padding and the column count,
            // using a 1.333333333 ratio; the same value is passed as both size arguments of the
            // phone and tablet adapter.
            val itemHeight =
                content_switcher.computeGridItemHeight(margin, getColumnCount(), 1.333333333)
            // Phones and tablets get RailCardAdapter sized with that height and column count; TV
            // gets CardRailAdapter, whose focus queries the TV layout manager above relies on.
            val adapter: HomeRailAdapter = if (!DeviceUtils.isTv()) {
                RailCardAdapter(
                    requireContext(), HomeRailAdapter.CardLevel.LEVEL_3,
                    itemHeight.toInt(), itemHeight.toInt(), margin, PersistentFocusState(), getColumnCount()
                )
            } else {
                CardRailAdapter(
                    requireContext(), HomeRailAdapter.CardLevel.LEVEL_3,
                    PersistentFocusState(), 0
                )
            }
            railAdapter = adapter
            (railAdapter as HomeRailAdapter).firstItemIndex = 0

            // For the bound card, picks the trackId of the first section item whose jaltenix id
            // appears in the card's scId, then opens the detail page with it; the id is null when
            // nothing matches.
            railAdapter?.bindListener = (object : HomeRailAdapter.BindListener {
                override fun onBind(card: Card, title: TextView?, image: ImageView?) {
                    val insightId = filterState?.jaltenixSectionItems
                        ?.find { item -> card.scId?.contains(item?.itemIds?.jaltenix.toString()) == true }
                        ?.trackId
                    (activity as? PageNavigator)?.openPageDetail(card, title, image, null, insightId)
                }
            })

            (recycler_view as RecyclerView).adapter = railAdapter
            (recycler_view as RecyclerView).addOnScrollListener(scrollListener)
            (activity as BaseActivity).onChannelsUnlocked()
            // The first request runs only now, because the success path binds into railAdapter and
            // filterState, and both are set just above.
            loadPage()
        } else {
            // Same setup as the immediate branch, deferred to the next layout pass.
            recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed before anything else so the setup runs once. Otherwise every later
                    // layout change would add another item decoration and scroll listener and
                    // start another load.
                    view.removeOnLayoutChangeListener(this)
                    check(view is RecyclerView)

                    // From here on the steps match the immediate branch line for line, so any
                    // change must be made in both.
                    filterState = RailSection().apply { sectionId = "level_3" }
                    val margin = requireContext().resources.getDimensionPixelSize(R.dimen.home_rail_level_3_list_item_padding)
                    val layoutManager = if (!DeviceUtils.isTv()) {
                        GridLayoutManager(requireContext(), getColumnCount(), RecyclerView.VERTICAL, false)
                    } else {
                        object : GridLayoutPaginatedTvManager(requireContext(), getColumnCount(), RecyclerView.VERTICAL, false) {
                            // Keeps the focus on the current card when the TV adapter blocks the move.
                            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                                if (DeviceUtils.isTv() && direction == View.FOCUS_UP) {
                                    if ((recycler_view as RecyclerView).adapter.let {
                                            it is CardRailAdapter && it.isFocusBefore(spanCount)
                                        }) {
                                        return focused
                                    }
                                }
                                if (DeviceUtils.isTv() && direction == View.FOCUS_DOWN) {
                                    if ((recycler_view as RecyclerView).adapter.let {
                                            it is CardRailAdapter && it.isFocusInLastRow(spanCount)
                                        }) {
                                        return focused
                                    }
                                }
                                if (DeviceUtils.isTv() && direction == View.FOCUS_RIGHT) {
                                    if ((recycler_view as RecyclerView).adapter.let {
                                            it is CardRailAdapter && it.isFocusOnLast()
                                        }) {
                                        return focused
                                    }
                                }

                                // As in the immediate branch, the filter list can take focus only
                                // on a left move.
                                filters_recycler?.isFocusable =
                                    direction == View.FOCUS_LEFT
                                return super.onInterceptFocusSearch(focused, direction)
                            }
                        }
                    }

                    gridLayoutManager = layoutManager
                    (recycler_view as RecyclerView).layoutManager = gridLayoutManager

                    (recycler_view as RecyclerView).addItemDecoration(SpacingItemDecoration(requireContext(), R.dimen.home_rail_level_3_list_item_padding))

                    val itemHeight =
                        content_switcher.computeGridItemHeight(margin, getColumnCount(), 1.333333333)
                    val adapter: HomeRailAdapter = if (!DeviceUtils.isTv()) {
                        RailCardAdapter(
                            requireContext(), HomeRailAdapter.CardLevel.LEVEL_3,
                            itemHeight.toInt(), itemHeight.toInt(), margin, PersistentFocusState(), getColumnCount()
                        )
                    } else {
                        CardRailAdapter(
                            requireContext(), HomeRailAdapter.CardLevel.LEVEL_3,
                            PersistentFocusState(), 0
                        )
                    }
                    railAdapter = adapter
                    (railAdapter as HomeRailAdapter).firstItemIndex = 0

                    railAdapter?.bindListener = (object : HomeRailAdapter.BindListener {
                        override fun onBind(card: Card, title: TextView?, image: ImageView?) {
                            val insightId = filterState?.jaltenixSectionItems
                                ?.find { item -> card.scId?.contains(item?.itemIds?.jaltenix.toString()) == true }
                                ?.trackId
                            (activity as? PageNavigator)?.openPageDetail(card, title, image, null, insightId)
                        }
                    })

                    (recycler_view as RecyclerView).adapter = railAdapter
                    (recycler_view as RecyclerView).addOnScrollListener(scrollListener)
                    (activity as BaseActivity).onChannelsUnlocked()
                    loadPage()
                }
            })
        }
    }

    /**
     * Requests page number page with the current filter selections. It appends the result to
     * filterState, updates the adapter, and chains further requests until getPageSize cards are
     * loaded or an empty page arrives. Nothing is requested when there is no active profile.
     */
    private fun loadPage() {
        // Blocks scroll-triggered loads until this request's result decides the state again.
        hasMore = true
        refreshFilterIcon()
        if (!isLoading) {
            // The toolbar buttons are cleared only until the first result sets isLoading, so later
            // pages leave them in place.
            pageViewModel.clearButtons()
        }
        if (profileViewModel.getActiveProfile() != null) {
            // Captured for the error retry, because page is incremented as soon as the request is
            // issued.
            val requestedPage = page
            contentViewModel
                .loadCardRail(pageId, contentType, category,
                    subcategory, subscription, sort, getPageSize(), page, listViewModel.currentSelections()
                ).observeWithError(viewLifecycleOwner, getAppComponent(),
                    { cards: Resource<ConsolidatedList> ->
                        when (cards.status) {
                            // Cards are handled whenever the resource reports Loading with data;
                            // Error only stops the refresh spinner.
                            Status.Loading -> {
                                val list = cards.data
                                var loaded = false
                                if (list != null) {
                                    if (context != null) {
                                        filterState?.let { filterState ->
                                            applyTotalCount(list.estimatedMatches ?: 0)
                                            val listCards = list.results
                                            // New cards in this page; loadedItems keeps the
                                            // running total used by the chaining check below.
                                            pageItemCount = listCards.size
                                            loadedItems += pageItemCount
                                            // The page's cards are added with totalItems, the
                                            // count before this page, as their starting position.
                                            filterState.addAdditionalData(listCards, totalItems)
                                            if (totalItems == 0) {
                                                // After the first page's cards a placeholder item is
                                                // appended. If the chain later ends on an empty
                                                // page, the block below removes it. Example: an
                                                // empty first page adds the placeholder at index 0,
                                                // then removes it, which leaves the list empty and
                                                // shows the empty result.
                                                filterState.additionalData?.add(totalItems + listCards.size, EmptyItem())
                                            }
                                            filterState.jaltenixSectionItems = list.searchResults
                                            // The first page rebinds the whole section and focuses
                                            // the grid. Later pages bind silently and notify
                                            // the inserted range starting at totalItems, which
                                            // still holds its value from before this page.
                                            if (totalItems == 0) {
                                                railAdapter?.bindSection(filterState)
                                                (recycler_view as RecyclerView).requestFocus()
                                            } else {
                                                railAdapter?.bindSectionSilently(filterState)
                                                railAdapter?.notifyItemRangeInserted(
                                                    totalItems, pageItemCount
                                                )
                                            }
                                            // Only now does totalItems move past this page, which
                                            // keeps the inserted-range offset above correct.
                                            totalItems += listCards.size

                                            // Example with a page size of 100: a 40-card page
                                            // gives loadedItems 40, so the next page is requested
                                            // at once. A following 60-card page reaches 100 and
                                            // sets hasMore false, so only scrolling loads more.
                                            if (pageItemCount > 0 && loadedItems < getPageSize()) {
                                                loadPage()
                                            } else {
                                                // An empty page sets hasMore to true, which keeps
                                                // the scroll listener from asking again.
                                                hasMore = pageItemCount == 0
                                                // Removes the entry just past the real cards, which
                                                // is the placeholder, and tells the adapter about
                                                // that single removal.
                                                if (hasMore && (filterState.additionalData?.size ?: 0) > totalItems) {
                                                    filterState.additionalData?.removeAt(totalItems)
                                                    railAdapter?.bindSectionSilently(filterState)
                                                    railAdapter?.notifyItemRemoved(totalItems)
                                                }
                                            }

                                            // The switcher shows the empty-result child when the
                                            // section holds nothing, and the grid otherwise.
                                            if (filterState.additionalData.isNullOrEmpty()) {
                                                val switcher = content_switcher
                                                switcher.displayedChild =
                                                    switcher.indexOfChild(switcher.findViewById<View>(emptyResultId))
                                            } else {
                                                val switcher = content_switcher
                                                switcher.displayedChild =
                                                    switcher.indexOfChild(switcher.findViewById<View>(recyclerViewId))
                                            }
                                        }
                                        // Facets and sort options are built from the first result
                                        // only, and later pages and chained requests reuse them.
                                        if (!isLoading) {
                                            isLoading = true
                                            showResult(list)
                                        }
                                        // On TV the filter adapters are rebuilt from the view
                                        // model's facets after every page.
                                        if (DeviceUtils.isTv()) {
                                            setupFilters()
                                        }
                                        refreshFilterIcon()
                                        // The activity's full-screen loading view is faded out if
                                        // it is still visible.
                                        if ((activity as BaseActivity).findViewById<View?>(ViewIds.full_loading)?.isShown == true) {
                                            (activity as BaseActivity).findViewById<View?>(ViewIds.full_loading)?.let { ViewAnimations.hide(it) }
                                        }
                                        // The full-screen loading that onChannelsUnlocked showed ends with the data.
                                        (activity as BaseActivity).onChannelsUpdated()
                                        // A page counts as handled only when it carried data and
                                        // the fragment still had a context; otherwise a toast
                                        // reports the error.
                                        loaded = true
                                    }
                                }

                                if (!loaded) {
                                    context?.let { it.safeShowToast("Error") }
                                }

                                // Clears the pull-to-refresh spinner once this page's result has
                                // been handled.
                                swipe_refresh?.isRefreshing = false
                            }

                            Status.Error -> {
                                swipe_refresh?.isRefreshing = false
                            }

                            else -> Unit
                        }
                    },
                    { errorCode: String ->
                        (activity as BaseActivity).showError(ErrorMessage(errorCode = errorCode, reloadAction = {
                            filterState?.let {
                                // The retry rebinds the cards already loaded, shows the loading
                                // screen, and requests the failed page again from requestedPage.
                                railAdapter?.bindSection(it)
                            }
                            (activity as BaseActivity).onChannelsUnlocked()
                            page = requestedPage
                            loadPage()
                        }))
                    })
            // Incremented right after the request is issued, not when it succeeds, so a nested
            // loadPage asks for the following page number; a retry asks again for the failed page.
            page++
        }
    }

    /**
     * Fixed page size of 100, sent with each request and used as the card count that chained
     * loading tries to reach.
     */
    private fun getPageSize(): Int {
        return 100
    }

    fun applyTotalCount(total: Int) {
    }

    /**
     * Runs on every resume, only for an active profile that has an id, and updates cards already
     * present in filterState.
     */
    private fun loadWishlistState() {
        profileViewModel.getActiveProfile()?.id?.let { profileId ->
            wishlistViewModel
                .loadTitles(profileId)
                .observeWithError(viewLifecycleOwner, getAppComponent(),
                    { itemsWish: Resource<List<Title>> ->
                        when (itemsWish.status) {
                            Status.Loading -> {
                                // Null when the resource carries no data, which leaves every card
                                // untouched.
                                val savedIds = itemsWish.data?.map { it.id }
                                filterState?.additionalData?.forEachIndexed { index, card ->
                                    val media = ContentUnwrapper.unwrap(card)
                                    if (media is ProgramItem) {
                                        // Compares the saved ids with the wish-list flag (isOnWishList) and
                                        // writes onWishList, so only cards whose state differs
                                        // are changed and rebound. When savedIds is null,
                                        // neither branch matches and nothing changes.
                                        if (savedIds?.contains(media.scId) == true && media.isOnWishList != true ||
                                            savedIds?.contains(media.scId) == false && media.isOnWishList == true
                                        ) {
                                            media.onWishList = (savedIds?.contains(media.scId) == true)
                                            // Only the changed position is redrawn, not the whole
                                            // grid.
                                            railAdapter?.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }

                            else -> Unit
                        }
                    })
        }
    }

    /**
     * Builds fragments with either a URI plus titles or a deep link; a deep-link instance has no
     * titles, so bindPageTitles sets none.
     */
    companion object Factory {
        private const val ARG_URI = "ARG_URI"
        private const val ARG_UARG_DEEP_LINKX_REF = "ARG_UARG_DEEP_LINKX_REF"
        private const val ARG_PAGE_TITLE = "ARG_PAGE_TITLE"
        private const val ARG_PREVIOUS_PAGE_TITLE = "ARG_PREVIOUS_PAGE_TITLE"

        fun newInstance(uri: String?, pageTitle: String?, previousPageTitle: String?): Level3Fragment {
            val fragment = Level3Fragment()
            val args = Bundle()
            args.putString(ARG_URI, uri)
            args.putString(ARG_PAGE_TITLE, pageTitle)
            args.putString(ARG_PREVIOUS_PAGE_TITLE, previousPageTitle)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceFromDeepLink(deepLink: Destination.Level3): Level3Fragment {
            val fragment = Level3Fragment()
            val args = Bundle()
            args.putParcelable(ARG_UARG_DEEP_LINKX_REF, deepLink)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Creates new adapters each time it runs, which is after every page on TV, and binds them to
     * the filter list, the selected-filter chips and the facet list. The facet adapter is non-null
     * at the double-bang because it is assigned two lines above. A focused card in focus_layout
     * reopens the filter panel, and the grid's focus request is posted so it runs after these
     * bindings.
     */
    private fun setupFilters() {
        facetAdapter = createFacetAdapter()
        selectedFiltersAdapter = createSelectedFiltersAdapter()
        filterTypeAdapter = createFilterTypeAdapter(facetAdapter!!)
        filterTypeAdapter?.let { setupFilterRecycler(it) }
        selectedFiltersAdapter?.let { setupSelectedFilters(it) }
        facetAdapter?.let { setupFacetRecycler(it) }

        focus_layout?.apply {
            onCardFocused = { showFilterPanel() }
        }
        recycler_view?.post {
            recycler_view?.requestFocus()
        }
    }

    /**
     * Picking a facet option closes the facet panel, refreshes both filter lists and reloads the
     * grid from page 1 with the new selection.
     */
    private fun createFacetAdapter(): FacetAdapter {
        return FacetAdapter(object : FilterOptionAdapter.OptionSelectionListener {
            override fun onOptionSelected(filter: FacetFilter?, facet: Facet?) {
                showFilterPanel()
                clearFilterSelections()
                (activity as BaseActivity).onChannelsUnlocked()

                reloadFromStart()
            }
        })
    }

    /**
     * The list centers and smoothly scrolls to the selected option. The facet panel is moved left
     * by its own measured width after its first layout, so it starts hidden. For example, a width
     * of 400 px gives translationX -400. The layout listener removes itself so this happens only
     * once.
     */
    private fun setupFacetRecycler(facetAdapter: FacetAdapter) {
        array_facet_recycler?.apply {
            layoutManager = CenterLayoutManager(context)
        }
        array_facet_recycler?.apply {
            facetAdapter.setOnPositionSelected { position ->
                layoutManager?.smoothScrollToPosition(this, null, position)
            }
            adapter = facetAdapter
        }
        array_facet_layout?.let { layout ->
            layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val panelWidth = array_facet_layout?.measuredWidth ?: 0
                    layout.translationX = panelWidth * -1.0f
                }
            })
        }
    }

    /**
     * Tapping a selected-filter chip clears that facet's choice by setting selectedPosition to -1,
     * refreshes both lists and reloads from page 1.
     */
    private fun createSelectedFiltersAdapter(): SelectedFilterAdapter {
        return SelectedFilterAdapter { facet ->
            facet.selectedPosition = -1
            clearFilterSelections()
            (activity as BaseActivity).onChannelsUnlocked()
            reloadFromStart()
        }
    }

    private fun setupSelectedFilters(selectedFiltersAdapter: SelectedFilterAdapter) {
        selected_filters_recycler?.apply {
            layoutManager = CenterLayoutManager(context)
        }
        val recyclerView = selected_filters_recycler
        recyclerView?.let {
            selectedFiltersAdapter.setPositionListener { position ->
                recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, position)
            }
            recyclerView.adapter = selectedFiltersAdapter
            // Chips come from the filter view model's current facets.
            selectedFiltersAdapter.setFacets(listViewModel.facets)
        }
    }

    /**
     * Choosing a filter type titles the facet panel, loads that filter's options into it, slides
     * it in and moves focus to its options.
     */
    private fun createFilterTypeAdapter(facetAdapter: FacetAdapter): FilterAdapter {
        return FilterAdapter { filter ->
            filter_type_title?.text = filter.name
            facetAdapter.setFacet(filter)
            hideFilterPanel()
            array_facet_recycler?.requestFocus()
        }
    }

    private fun setupFilterRecycler(filterTypeAdapter: FilterAdapter) {
        filters_recycler?.apply {
            layoutManager = CenterLayoutManager(context)
        }
        val recyclerView = filters_recycler
        recyclerView?.let {
            filterTypeAdapter.setPositionListener { position ->
                recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, position)
            }
            recyclerView.adapter = filterTypeAdapter
            filterTypeAdapter.setFacets(listViewModel.facets)

            // The listener is removed before it is added because this method runs after every TV
            // page; without the removal it would be attached more than once.
            recyclerView.removeOnScrollListener(filtersScrollListener)
            recyclerView.addOnScrollListener(filtersScrollListener)
        }
        // When the filter list gains focus but holds no types, focus moves on to the
        // selected-filter chips.
        filters_recycler?.setOnFocusChangeListener { _, focused ->
            if (focused && filterTypeAdapter.itemCount <= 0) {
                selected_filters_recycler?.requestFocus()
            }
        }
    }

    /**
     * Resets paging, empties the card list and loads page 1 again; used by pull-to-refresh, facet
     * choices, chip removal and dismissal of the filter screen.
     */
    private fun reloadFromStart() {
        resetPaging()
        filterState?.additionalData = ArrayList()
        page = 1
        loadPage()
    }

    /**
     * Passes the result's facets to the filter view model. When the server sends no sort facet,
     * one built from the sortings is put first, with the first default sorting as the initial
     * choice. A dismiss of the filter screen then reloads the grid from page 1.
     */
    private fun showResult(consolidatedList: ConsolidatedList) {
        val facets = mutableListOf<FacetFilter>()
        consolidatedList.facets?.let {
            facets.addAll(it)
        }
        val sortSelected: String? = if (!facets.any { it.filterType == "sort" }) {
            val sortSelected = consolidatedList.defaultSorting?.firstOrNull()
            buildSortFacet(consolidatedList.sortings)?.let { facets.add(0, it) }
            sortSelected
        } else {
            null
        }
        listViewModel.loadFacets(facets, sortSelected)
        // Earlier observers are removed first so that only one dismiss reload is ever registered
        // at a time.
        listViewModel.dismissEvent.removeObservers(viewLifecycleOwner)
        listViewModel.dismissEvent.observeOnce(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(t: Void?) {
                // isLoading is set before showResult runs, so this check passes for any dismiss
                // delivered to this observer.
                if (isLoading) {
                    refreshFilterIcon()
                    (activity as BaseActivity).onChannelsUnlocked()
                    reloadFromStart()
                }
            }
        })
    }

    /**
     * Returns null when there are no sortings. Otherwise each SortingItem becomes a Facet of its
     * name and sorting type, grouped under the localized sorting title with filter type "sort",
     * the type showResult looks for.
     */
    private fun buildSortFacet(sortings: List<SortingItem>?): FacetFilter? {
        return sortings?.let {
            FacetFilter(
                getString(R.string.filters_sorting_category),
                "sort",
                sortings.map { item -> Facet(item.name, item.sortingType) }.toList()
            )
        }
    }

    /**
     * Fades the filter list in over one second, slides the facet panel out to the left by its
     * width over 100 ms, and focuses the first filter type.
     */
    private fun showFilterPanel() {
        left_panel?.let {
            it.animateProperty("alpha", 1f, 1000L)
        }
        array_facet_layout?.let {
            val panelWidth = array_facet_layout?.measuredWidth ?: 0
            it.animateProperty("translationX", panelWidth * -1.0f, 100L)
        }
        val recycler = filters_recycler
        recycler?.layoutManager?.findViewByPosition(0)?.requestFocus()
    }

    /**
     * The reverse of showFilterPanel: the filter list fades out and the facet panel slides to 0,
     * the offset the Back key handler treats as open.
     */
    private fun hideFilterPanel() {
        left_panel?.let {
            it.animateProperty("alpha", 0f, 350L)
        }
        array_facet_layout?.let {
            it.animateProperty("translationX", 0f, 500L)
        }
    }

    /**
     * Refreshes whichever filter adapters are bound to the two lists; a list without a matching
     * adapter is skipped.
     */
    private fun clearFilterSelections() {
        val adapter: SelectedFilterAdapter? = selected_filters_recycler?.adapter as? SelectedFilterAdapter
        adapter?.refresh()

        val filterAdapter: FilterAdapter? = filters_recycler?.adapter as? FilterAdapter
        filterAdapter?.refresh()
    }
}

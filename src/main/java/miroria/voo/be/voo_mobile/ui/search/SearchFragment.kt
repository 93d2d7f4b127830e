/*
 * Runs a paged search screen. Toolbar text, a voice result, a tapped autocomplete hit or forced
 * arguments becomes query, and searchPage asks SearchViewModel for pages that handleSearchResource
 * passes to applyResults. applyResults appends each page to one RailSection bound to the rail
 * adapter and chains requests up to a device page limit; after that, scroll listeners ask for
 * more. pageNumber, offset, lastPageSize, totalItems and loading are shared by these steps, so a
 * new query must call resetState before searchPage. TV adds focus routing and speech input, and
 * other devices show autocomplete hits.
 */
package miroria.voo.be.voo_mobile.ui.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.doOnLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.appbar.AppBarLayout

import be.vootvplus.app.R

import home.rail.BaseRailAdapter as HomeRailAdapter
import app.home.rail.RailCardAdapter
import app.home.rail2.CardRailAdapter as HomeRailTvAdapter
import be.talrovex.cardrail.util.computeGridItemHeight
import app.card.model.Card
import app.card.model.EmptyItem
import be.talrovex.cardrail.model.data.response.ConsolidatedList
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.widget.PersistentFocusState

import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import kotlinx.android.synthetic.main.search_fragment_layout.*

import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.SearchRequest
import miroria.voo.be.voo_mobile.dialog.hideKeyboard
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.home.rail.SectionActionListener
import miroria.voo.be.voo_mobile.home.rail.SectionAdapter
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.search.suggestions.SuggestionAdapter as AutoCompleteAdapter
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.SearchViewModel
import miroria.voo.be.voo_mobile.widget.SpacingItemDecoration
import miroria.voo.be.voo_mobile.widget.tv.GridLayoutPaginatedTvManager
import miroria.voo.be.voo_mobile.widget.toolbar.SearchToolbarViewHolder

class SearchFragment : BaseFragment() {
    private var layoutManager: LinearLayoutManager? = null
    private var railAdapter: HomeRailAdapter? = null
    private var section: RailSection? = null
    /**
     * Next page to request. It starts at 1, applyResults increments it after each page, and
     * resetState sets it back to 1.
     */
    private var pageNumber = 1
    /**
     * Result count of the most recent page; 0 marks the end of the results.
     */
    private var lastPageSize: Int = 0
    /**
     * Number of result items already placed in the section. It is also where the next page is
     * inserted and the index of the trailing EmptyItem.
     */
    private var offset: Int = 0
    /**
     * Results received so far for the current query; it is compared with getPageLimit to decide
     * whether the next page is requested at once.
     */
    private var totalItems: Int = 0
    /**
     * True while a page request is pending, and also after an empty page, so the scroll listeners
     * stop requesting.
     */
    private var loading: Boolean = false
    /**
     * Current search text. searchPage ignores calls whose query differs from it, which drops
     * delayed or retried requests for older text.
     */
    private var query: String = ""
    private var toolbar: SearchToolbarViewHolder? = null

    private var autoCompleteActive: Boolean = false

    val viewModel: SearchViewModel by ViewModelLazy(SearchViewModel::class, FragmentViewModelStoreSupplier(this)) {
        viewModelFactory
    }

    /**
     * Debounce handler for onQueryChanged; removeCallbacksAndMessages(null) drops any search still
     * waiting to run.
     */
    private val handler = Handler()

    /**
     * LiveData of the latest request; searchPage detaches the previous one's observers so only the
     * newest request updates the list.
     */
    private var resultLiveData: LiveData<Resource<ConsolidatedList>>? = null

    /**
     * Runs a tapped hit as a new search tagged SEARCH_AUTOCOMPLETE; onResume calls it again to
     * replay the last autocomplete search.
     */
    private val autoCompleteListener = object : AutoCompleteAdapter.OnSuggestionClickListener {
        override fun onSuggestionClick(hit: String) {
            resetState()
            // Detaches suggestionListener while setQuery changes the text, so onQueryChanged does
            // not set uxRef back to SEARCH_MANUAL and post a second search; it is re-added after
            // searchPage. indexOf expects the listener to be registered, as setupToolbar does.
            toolbar?.searchListeners?.let { it.removeAt(it.indexOf(suggestionListener)) }
            toolbar?.setQuery(hit)
            query = hit
            activity?.let {
                it.hideKeyboard()
            }
            viewModel.uxRef = ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.SEARCH_AUTOCOMPLETE.value
            // The first page is requested from pageNumber, which resetState leaves at 1, like the
            // pages that follow.
            searchPage(hit)
            toolbar?.searchListeners?.add(suggestionListener)
        }
    }

    /**
     * Reacts to toolbar text. Text shorter than three characters shows a hint, and three or more
     * characters schedules a search.
     */
    private val suggestionListener = object : SearchListener {
        override fun onQueryChanged(text: String) {
            query = text
            handler.removeCallbacksAndMessages(null)
            viewModel.uxRef = ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.SEARCH_MANUAL.value
            // Info animator children used here are 0 for empty text and 1 for text under three
            // characters; applyResults uses 2 for no results.
            when {
                text.isEmpty() -> {
                    search_info_view_animator.visibility = View.VISIBLE
                    search_info_view_animator.displayedChild = 0
                    search_recycler.visibility = View.GONE
                    suggestion_recycler?.let { ViewAnimations.hide(it) }
                    setToolbarScrollFlags(false)
                    hideAutoComplete()
                }
                text.length < 3 -> {
                    search_info_view_animator.visibility = View.VISIBLE
                    search_info_view_animator.displayedChild = 1
                    search_recycler.visibility = View.GONE
                    suggestion_recycler?.let { ViewAnimations.hide(it) }
                    setToolbarScrollFlags(false)
                    hideAutoComplete()
                }
                text.length >= 3 -> {
                    // Typing "abc" and then "abcd" within 300 ms cancels the first post, so only
                    // one search runs, with the latest query. The null check skips the work once
                    // the view is gone.
                    handler.postDelayed({
                        if (search_info_view_animator != null) {
                            resetState()
                            searchPage(query)
                            search_info_view_animator.visibility = View.GONE
                        }
                    }, 300)
                }
            }
            search_field?.isCursorVisible = search_field?.text?.isNotEmpty() == true
        }

        // Submitting only searches directly for text under three characters, because longer text
        // already has a delayed search from onQueryChanged. Empty text stops at the guard in
        // searchPage.
        override fun onQuerySubmitted(text: String) {
            activity?.let {
                it.hideKeyboard()
            }
            query = text
            if (text.length < 3) {
                resetState()
                searchPage(query)
                search_info_view_animator.visibility = View.GONE
            }
        }
    }

    /**
     * Request code for the speech intent; onActivityResult matches results against it.
     */
    private var speechRequestCode: Int = 0
    /**
     * Registered only on TV by setupRecyclerView. Example: with offset 20, first visible position
     * 14 and 6 visible children, 20 >= 20 holds, so the next page is fetched. The offset >=
     * lastPageSize test holds once at least one page is placed.
     */
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!loading) {
                val visibleItemCount = layoutManager?.childCount ?: 0
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
                if (visibleItemCount + firstVisibleItem >= offset && firstVisibleItem >= 0 &&
                        offset >= lastPageSize) {
                    searchPage(query)
                }
            }
        }
    }
    private val recyclerScrollListener = ScrollListener()

    /**
     * Paging trigger for the nested scroll view. It fires only at the bottom, while moving down,
     * with no request pending, and then applies the same position test as ScrollListener.
     * maxScrollYPosition is the last child's height minus the viewport height, for example 2400 -
     * 1800 = 600 px.
     */
    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
        if (v.getChildAt(v.childCount - 1) != null) {
            val maxScrollYPosition = v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight
            if (scrollY >= maxScrollYPosition && scrollY > oldScrollY && !loading) {
                val visibleItemCount = layoutManager?.childCount ?: 0
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
                if (visibleItemCount + firstVisibleItem >= offset && firstVisibleItem >= 0 &&
                        offset >= lastPageSize) {
                    searchPage(query)
                }
            }
        }
    }

    /**
     * Puts the first recognized phrase into the search field. Other request codes, cancelled
     * results and null intents go straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS)
            search_field.setText(result?.firstOrNull())
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order matters here. setupToolbar creates toolbar and registers suggestionListener before
     * applyForcedArguments removes and re-adds it. setupRecyclerView only schedules its work for
     * the recycler's next layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        if (!DeviceUtils.isTv()) {
            setupAutoComplete()
            observeSuggestions()
        } else {
            // ADJUST_NOTHING keeps the window from resizing when the keyboard opens on TV.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setupFocusHandling()
            search_field.requestFocus()
            button_speak?.setOnClickListener {
                launchSpeechIntent()
            }
        }
        setupRecyclerView()
        setupInfoClicks()
        applyForcedArguments()
    }

    /**
     * searchFocused remembers whether the search field or the speak button held focus last.
     * firstFocus decides whether arriving focus is accepted or sent back to that target. Both are
     * locals captured by the listeners below.
     */
    private fun setupFocusHandling() {
        var searchFocused = true
        var firstFocus = true
        fun requestFocusTarget() {
            if (searchFocused) search_field.requestFocus() else button_speak?.requestFocus()
        }
        // Runs the action when focus arrives normally, otherwise sends focus back to the last toolbar target
        fun handleFocus(hasFocus: Boolean, validDestinationAction: () -> Unit) {
            if (hasFocus) {
                if (!firstFocus) {
                    requestFocusTarget()
                } else {
                    validDestinationAction()
                }
                // Any focus that reaches a toolbar target sets firstFocus again, so the next move
                // into the results is accepted.
                firstFocus = true
            }
        }
        search_field.setOnFocusChangeListener { _, hasFocus ->
            handleFocus(hasFocus) {
                searchFocused = true
                search_field.isCursorVisible = (search_field.text.length) > 0
            }
        }
        button_speak?.setOnFocusChangeListener { _, hasFocus ->
            handleFocus(hasFocus) {
                searchFocused = false
            }
        }
        // Entry point into the TV results. While the info animator is visible there are no
        // results, so focus goes back to the toolbar target. Otherwise the TV adapter is enabled
        // and every item is rebound once. Later arrivals bounce back until a toolbar target resets
        // firstFocus. The cast holds because this listener and the TV adapter are both set only on
        // TV.
        focusable_view?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (search_info_view_animator.visibility == View.VISIBLE) {
                    firstFocus = false
                }
                (railAdapter as HomeRailTvAdapter).enabled = firstFocus
                if (!firstFocus) {
                    requestFocusTarget()
                } else {
                    firstFocus = false
                    railAdapter?.notifyItemRangeChanged(0, railAdapter?.itemCount ?: 0)
                }
            }
        }
    }

    /**
     * Builds the suggestion rails shown with the no-result message; each emission with data
     * replaces the recycler's layout manager and adapter.
     */
    private fun observeSuggestions() {
        if (context == null) {
            return
        }
        // As elsewhere in this class, data arrives with the Loading status, and other statuses are
        // ignored.
        viewModel.fetchSuggestions().observeWithError(viewLifecycleOwner, getAppComponent(), { resource ->
            if (resource.status == Status.Loading) {
                resource.data?.let { suggestions ->
                    val sectionAdapter = SectionAdapter(resources.getDimension(R.dimen
                            .program_info_level2_rail_height).toInt(), PersistentFocusState())
                    val childLayoutManager = LinearLayoutManager(context)
                    suggestion_recycler?.layoutManager = childLayoutManager
                    suggestion_recycler?.adapter = sectionAdapter
                    sectionAdapter.setListener(object : SectionActionListener {
                        override fun onSectionClick(section: RailSection?) {
                            // A section click follows the widget's actionButton link through the
                            // activity's deep link parser. Nothing opens if the link does not
                            // parse or the activity is not of the needed type.
                            section?.widget?.widgetParams?.actionButton?.let {
                                Uri.parse(it)?.let { uri ->
                                    (activity as? BaseActivity)?.deepLinkManager?.parse(uri)?.let {
                                        (activity as? HomeActivity)?.openDeepLink(it, section)
                                    }
                                }
                            }
                        }

                        override fun onItemClick(data: Card?, title: TextView?, image: ImageView?, position: String?) {
                            (activity as? Navigator)?.openPageDetail(data ?: return, title, image, null, position)
                        }
                    })
                    sectionAdapter.setSections(suggestions.sections)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.search_fragment_layout, container, false)
    }

    /**
     * Drops references to view-bound objects; setupRecyclerView creates a new layout manager and
     * adapter for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        layoutManager = null
        railAdapter = null
        toolbar = null
    }

    /**
     * Reports the current uxRef (manual, autocomplete or forced) to the activity's main view
     * model.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(viewModel.uxRef)
    }

    override fun onStop() {
        activity?.let {
            it.hideKeyboard()
        }
        super.onStop()
    }

    /**
     * Replays the last autocomplete search, which resets paging and starts again from page 1 with
     * the stored query.
     */
    override fun onResume() {
        super.onResume()
        if (autoCompleteActive) {
            autoCompleteListener.onSuggestionClick(query)
        }
    }

    /**
     * Clears paging state and starts an empty section. It must run before the first searchPage of
     * a new query, because applyResults appends at offset.
     */
    private fun resetState() {
        loading = false
        pageNumber = 1
        lastPageSize = 0
        offset = 0
        totalItems = 0
        section = RailSection()
        section!!.sectionId = "level_3"
    }

    /**
     * page defaults to pageNumber at call time, so chained and scroll-driven calls continue after
     * the last page. loading is set before subscribing so the scroll listeners do not request the
     * same page twice.
     */
    fun searchPage(query: String, page: Int = pageNumber) {
        if (query.isEmpty() || activity == null || this.query != query) {
            return
        }
        loading = true
        // Only one request is observed at a time, so late results from an older request no longer
        // reach handleSearchResource.
        resultLiveData?.removeObservers(viewLifecycleOwner)
        resultLiveData = viewModel.searchPage(query, page)
        // On error, the reload action runs the same query again, and the guard skips it if the
        // text has changed since.
        resultLiveData?.observeWithError(viewLifecycleOwner, getAppComponent(), { resource ->
            handleSearchResource(query, resource)
        }, { errorCode ->
            (activity as BaseActivity).showError(ErrorMessage(errorCode = errorCode, reloadAction = {
                (activity as BaseActivity).onChannelsUpdated()
                searchPage(query)
            }))
        })
        // Remembers whether this search came from an autocomplete suggestion, so onResume can run it
        // again.
        autoCompleteActive = viewModel.uxRef == ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.SEARCH_AUTOCOMPLETE.value
    }

    /**
     * Page data comes with the Loading status. Error clears loading so scrolling can retry, while
     * Success sets loading to true, which keeps the scroll listeners from requesting more.
     */
    private fun handleSearchResource(query: String, resource: Resource<ConsolidatedList>) {
        if (resource.status == Status.Loading) {
            if (context != null) {
                // The first page of a query sends the analytics SearchRequest with user, query,
                // uxRef and session id, and starts a fresh section before results are appended.
                if (pageNumber == 1) {
                    (activity as BaseActivity).mainViewModel.search(SearchRequest.Builder((activity as BaseActivity).userViewModel.getActiveUserId(),
                            query,
                            viewModel.uxRef,
                            (activity as BaseActivity).atesClient.session.sessionId).build())
                    section = RailSection()
                    section!!.sectionId = "level_3"
                }
                applyResults(resource.data)
            }
        } else if (resource.status == Status.Error) {
            (activity as BaseActivity).onChannelsUpdated()
            activity?.let {
                it.hideKeyboard()
            }
            loading = false
        } else if (resource.status == Status.Success) {
            loading = true
        }
    }

    /**
     * With results, the toolbar scrolls away and snaps back on any upward scroll. Without
     * SCROLL_FLAG_SCROLL it stays in place. Nothing is changed on TV.
     */
    private fun setToolbarScrollFlags(scrolling: Boolean) {
        if (!DeviceUtils.isTv()) {
            val toolbarParams = search_toolbar?.layoutParams as AppBarLayout.LayoutParams
            toolbarParams.setScrollFlags(if (scrolling) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            else AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
        }
    }

    /**
     * Sets up the horizontal strip of autocomplete hits; tapped hits go to autoCompleteListener.
     */
    private fun setupAutoComplete() {
        auto_complete_recycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        auto_complete_recycler?.adapter = AutoCompleteAdapter()
        hideAutoComplete()
        (auto_complete_recycler?.adapter as AutoCompleteAdapter).listeners.add(autoCompleteListener)
        viewModel.results.observeWithError(viewLifecycleOwner, getAppComponent(), { resource ->
            when (resource.status) {
                // The strip shows while hits arrive. It is hidden when data is null, on error and
                // on success.
                Status.Loading -> {
                    auto_complete_container?.visibility = View.VISIBLE
                    resource.data?.let {
                        (auto_complete_recycler?.adapter as AutoCompleteAdapter).setHits(it)
                    } ?: hideAutoComplete()
                }
                Status.Error -> {
                    hideAutoComplete()
                }
                Status.Success -> {
                    hideAutoComplete()
                }
            }
        })
    }

    /**
     * On other devices, tapping the info area hides the keyboard. On TV, the root layout must be a
     * SearchFocusRelativeLayout, and it hides the keyboard when the edit text loses focus.
     */
    private fun setupInfoClicks() {
        if (!DeviceUtils.isTv()) {
            search_info_view_animator.setOnClickListener {
                activity?.let {
                    it.hideKeyboard()
                }
            }
        }
        if (DeviceUtils.isTv()) {
            (root_layout as SearchFocusRelativeLayout).onEditTextFocusLost = {
                activity?.let {
                    it.hideKeyboard()
                }
            }
        }
    }

    /**
     * Runs a search passed through newInstance, like a tapped autocomplete hit but tagged with the
     * given uxRef. Both arguments must be present; one alone does nothing.
     */
    private fun applyForcedArguments() {
        val forcedUxRef = arguments?.getString("ARG_FORCED_UX_REF")
        val forcedQuery = arguments?.getString("ARG_FORCED_QUERY")
        if (forcedUxRef != null && forcedQuery != null) {
            resetState()
            toolbar?.searchListeners?.let { it.removeAt(it.indexOf(suggestionListener)) }
            toolbar?.setQuery(forcedQuery)
            this.query = forcedQuery
            activity?.let {
                it.hideKeyboard()
            }
            viewModel.uxRef = forcedUxRef
            searchPage(forcedQuery)
            toolbar?.searchListeners?.add(suggestionListener)
        }
    }

    /**
     * Nested scrolling stays off until the recycler is laid out; initialize needs measured views
     * to compute the grid item height.
     */
    private fun setupRecyclerView() {
        val context = context ?: return
        search_recycler.isNestedScrollingEnabled = false
        fun initialize(recycler: RecyclerView) {
            recycler.isNestedScrollingEnabled = true
            section = RailSection()
            section!!.sectionId = "level_3"
            if (DeviceUtils.isMobile()) {
                layoutManager = GridLayoutManager(context,
                        getSpanCountForDevice(), GridLayoutManager.VERTICAL, false)
                recycler.addItemDecoration(SpacingItemDecoration(context, R.dimen.home_rail_level_3_list_item_padding))
                val spacing = context.resources.getDimensionPixelSize(R.dimen.home_rail_level_3_list_item_padding)
                // Item height is computed from search_container with the spacing and span count,
                // and is 0 if the container is missing.
                val height = search_container?.let {
                    it.computeGridItemHeight(
                            spacing,
                            getSpanCountForDevice(),
                            1.333333333
                    )
                } ?: 0f
                railAdapter = RailCardAdapter(context, HomeRailAdapter.CardLevel.LEVEL_3,
                        height.toInt(),
                        height.toInt(),
                        spacing,
                        PersistentFocusState(),
                        getSpanCountForDevice())
            }
            if (DeviceUtils.isTv()) {
                val grid = object : GridLayoutPaginatedTvManager(context, getSpanCountForDevice(),
                        GridLayoutManager.VERTICAL, false) {
                    // Keeps focus inside the grid: moving down from the last row or right from the
                    // last item returns the focused view itself.
                    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                        if (DeviceUtils.isTv() && direction == View.FOCUS_DOWN) {
                            val isLastRow = ((search_recycler as RecyclerView).adapter as? HomeRailTvAdapter)
                                    ?.isFocusInLastRow(spanCount) ?: false
                            if (isLastRow) {
                                return focused
                            }
                        } else if (DeviceUtils.isTv() && direction == View.FOCUS_RIGHT) {
                            if (((search_recycler as RecyclerView).adapter as? HomeRailTvAdapter)?.isFocusOnLast() == true) {
                                return focused
                            }
                        }
                        return super.onInterceptFocusSearch(focused, direction)
                    }
                }
                layoutManager = grid
                railAdapter = HomeRailTvAdapter(context, HomeRailAdapter.CardLevel.LEVEL_3,
                        PersistentFocusState(), 0)
                recycler.addOnScrollListener(recyclerScrollListener)
            }
            recycler.layoutManager = layoutManager
            // The adapter starts disabled; on TV, focusable_view enables it when focus first
            // enters the results.
            railAdapter?.enabled = false
            (railAdapter as HomeRailAdapter).firstItemIndex = 0
            // Finds the trackId of the first search result whose jaltenix id string is contained
            // in the card's scId, then opens the card's detail page. jaltenixSectionItems holds
            // only the latest page's searchResults.
            railAdapter?.bindListener = object : HomeRailAdapter.BindListener {
                override fun onBind(item: Card, view: TextView?, image: ImageView?) {
                    val trackId = section?.jaltenixSectionItems?.firstOrNull { sectionItem ->
                        item.scId?.contains(sectionItem?.itemIds?.jaltenix.toString()) == true
                    }?.trackId
                    (activity as? Navigator)?.openPageDetail(item, view, image, null, trackId)
                }
            }
            (recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Change animations were switched off just above, so rebinds from
            // notifyItemRangeChanged do not animate.
            recycler.adapter = railAdapter
            search_nested_scroll_view?.setOnScrollChangeListener(scrollChangeListener)
        }

        // doOnLayout runs the block after the next layout, or at once if the view is already laid
        // out with no layout pending.
        search_recycler.doOnLayout {
            check(it is RecyclerView)
            initialize(it)
        }
    }

    /**
     * Appends one page to section and updates the screen. Example with a limit of 30 and pages of
     * 10: page 1 fills items 0-9 plus an EmptyItem at 10, offset becomes 10, and totalItems 10 <
     * 30 chains page 2, and so on until totalItems reaches 30.
     */
    private fun applyResults(response: ConsolidatedList?) {
        response?.let { consolidatedList ->
            section?.let {
                lastPageSize = consolidatedList.results.size
                totalItems += lastPageSize
                // New results go in at offset, the index of the trailing EmptyItem, so that item
                // stays last.
                if (offset <= (it.additionalData?.size ?: 0)) {
                    it.addAdditionalData(consolidatedList.results, offset)
                }
                // Only the first page adds the trailing EmptyItem, right after its results.
                if (offset == 0) {
                    it.additionalData?.add(offset + consolidatedList.results.size, EmptyItem())
                }
                it.jaltenixSectionItems = consolidatedList.searchResults
                // The first page rebinds the whole section. Later pages bind silently and notify
                // only the inserted range; for example, offset 12 with 12 new items inserts
                // positions 12 to 23.
                if (offset == 0) {
                    if (DeviceUtils.isTv()) {
                        (railAdapter as HomeRailTvAdapter).setKeepFocusFlag(true)
                    }
                    railAdapter?.bindSection(it)
                    if (DeviceUtils.isTv()) {
                        //Enable focus move after set
                        search_recycler.post { (railAdapter as HomeRailTvAdapter).setKeepFocusFlag(false) }
                    }
                } else {
                    railAdapter?.bindSectionSilently(it)
                    railAdapter?.notifyItemRangeInserted(offset, lastPageSize)
                }
                pageNumber++
                offset += consolidatedList.results.size
                // Chaining continues while pages are non-empty and under getPageLimit. loading
                // stays true meanwhile because searchPage sets it.
                if (lastPageSize > 0 && totalItems < getPageLimit()) {
                    searchPage(query)
                } else {
                    // An empty page ends the query. loading stays true so scrolling requests
                    // nothing more, and the EmptyItem at index offset is removed.
                    loading = lastPageSize == 0
                    if (loading && (it.additionalData?.size ?: 0) > offset) {
                        it.additionalData?.removeAt(offset)
                        railAdapter?.bindSectionSilently(it)
                        railAdapter?.notifyItemRemoved(offset)
                    }
                }
            }
        }
        // With no results at all, including a null first response, the screen shows animator child
        // 2 with the query and the suggestion rails, and the toolbar is pinned.
        if (totalItems == 0) {
            no_result_text_view.text = getString(R.string.search_no_result, query)
            search_info_view_animator.displayedChild = 2
            search_info_view_animator.visibility = View.VISIBLE
            suggestion_recycler?.visibility = View.VISIBLE
            setToolbarScrollFlags(false)
        } else {
            search_info_view_animator.visibility = View.GONE
            suggestion_recycler?.visibility = View.GONE
            setToolbarScrollFlags(true)
        }
        if (DeviceUtils.isTv()) {
            result_for?.let {
                it.text = String.format(getString(R.string.search_results_for), query)
            }
        }
        search_recycler.visibility = if (totalItems > 0) View.VISIBLE else View.GONE
    }

    /**
     * Hides the page toolbar in favour of the search toolbar and registers suggestionListener,
     * which later steps remove and re-add.
     */
    private fun setupToolbar() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.HIDE)
        toolbar = SearchToolbarViewHolder(search_toolbar)
        toolbar?.searchListeners?.add(suggestionListener)
    }

    fun hideAutoComplete() {
        auto_complete_container?.visibility = View.GONE
    }


    /**
     * The result returns to onActivityResult under speechRequestCode.
     */
    private fun launchSpeechIntent() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        startActivityForResult(intent, speechRequestCode)
    }

    private fun getPageLimit(): Int {
        return when {
            // Page limits are 12 on a phone, 20 on a tablet that is not a large screen, and 30 on
            // a large screen. When context is null, every check fails and the limit is 30.
            context?.let { !DeviceUtils.isTablet(it) } == true &&
                    context?.let { !DeviceUtils.isLargeScreen(it) } == true -> 12
            context?.let { !DeviceUtils.isLargeScreen(it) } == true -> 20
            else -> 30
        }
    }

    /**
     * Used by both grid layout managers, the item height and the mobile adapter, so they all share
     * one column count.
     */
    private fun getSpanCountForDevice(): Int {
        return when {
            // Phones use 2 columns and everything else uses 6, which includes the case where context
            // is null.
            context?.let { !DeviceUtils.isTablet(it) } == true &&
                    context?.let { !DeviceUtils.isLargeScreen(it) } == true -> 2
            context?.let { DeviceUtils.isLargeScreen(it) } == true -> 6
            else -> 6
        }
    }

    companion object {

        /**
         * applyForcedArguments reads these arguments; null values leave the fragment as a plain
         * search screen.
         */
        fun newInstance(forcedUxRef: String?, forcedQuery: String?): SearchFragment {
            return SearchFragment().apply {
                setArguments(Bundle().apply {
                    putString("ARG_FORCED_UX_REF", forcedUxRef)
                    putString("ARG_FORCED_QUERY", forcedQuery)
                })
            }
        }
    }
}

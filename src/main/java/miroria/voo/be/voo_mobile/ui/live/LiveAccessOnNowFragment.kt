/*
 * Shows the channels currently airing in a grid. Its layout, spacing and card height are set once
 * the view is first laid out, then it is filled from the channel view model and filtered by the
 * stored sort type. A ViewAnimator switches between the loading, empty and list children. One
 * Handler drives two timers: each load schedules a reload three minutes later and an idle cut-off
 * one minute later, and scrolls or TV focus moves push the cut-off back. When the cut-off fires it
 * clears every pending callback, including the reload, and pausing or deselecting the page clears
 * them too.
 */
package miroria.voo.be.voo_mobile.ui.live

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import be.talrovex.cardrail.widget.CenterGridLayoutManager
import be.vootvplus.app.R
import java.util.Date
import home.rail.ChannelRailAdapter
import home.rail.OnNowRailAdapter
import be.talrovex.cardrail.util.computeGridItemHeight
import app.view.animation.dpToPixels
import app.model.ChannelData
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.adapters.Status
import androidx.lifecycle.ViewModelLazy
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.ChannelFilterViewModel
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel
import miroria.voo.be.voo_mobile.widget.SpacingItemDecoration

class LiveAccessOnNowFragment : BaseFragment(), LiveAccessPage {

	/**
	 * The three view models are created lazily through a store supplier built on this fragment and
	 * the injected factory.
	 */
	private val onNowViewModel by ViewModelLazy(ChannelFilterViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
	private val contentViewModel by ViewModelLazy(ChannelViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
	private val filterViewModel by ViewModelLazy(FilterViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }

	private var adapter: ChannelRailAdapter? = null
	var layoutManager: GridLayoutManager? = null

	private val handler: Handler = Handler()
	/**
	 * Last adapter position reported by the TV focus listener; it starts at 1 and is the item
	 * refocused after each data update on TV.
	 */
	private var currentPosition = 1
	private val refreshIntervalMillis: Long = 180000L//3 min
	private val idleTimeoutMillis: Long = 60000//60 sec
	/**
	 * Start time of the last load; while it is still zero, any scheduled reload gets a delay of
	 * zero and runs at once.
	 */
	private var lastRefreshMillis: Long = 0

	private val refreshRunnable = Runnable { loadContent(false) }

	private val recyclerViewId = R.id.on_now_recycler_view

	private val emptyResultId = R.id.empty_result

	private val loadingSectionId = R.id.loadingSection

	/**
	 * Runs after 60 s with no scroll or focus activity and drops every pending post on the
	 * handler, the queued reload included, so auto refresh stops while the user is idle.
	 */
	private val idleRunnable = Runnable {
		handler.removeCallbacksAndMessages(null)
	}

	/**
	 * Deferred with doOnLayout because the card height depends on the laid-out switcher; it builds
	 * the manager, decoration, adapter and listeners, then starts the first load with restart.
	 */
	private fun setupRecyclerView() {
		onNowRecyclerView!!.doOnLayout {
			check(it is RecyclerView)
			val padding = requireContext().resources.getDimensionPixelSize(R.dimen.live_access_on_now_list_item_padding)
			layoutManager = createGridLayoutManager()
			it.layoutManager = layoutManager
			// Removing the decoration at index 0 first means a repeated setup replaces the spacing
			// instead of stacking it.
			if (it.itemDecorationCount > 0) {
				it.removeItemDecorationAt(0)
			}
			if (DeviceUtils.isTv()) {
				it.addItemDecoration(SpacingItemDecoration(padding * 2, padding, 0, padding), 0)
			} else {
				it.addItemDecoration(SpacingItemDecoration(padding, padding, padding, padding), 0)
			}

			// Card height comes from the switcher, padding, span count (2 or 4) and the adapter's
			// card ratio, and is passed on as whole pixels.
			val itemHeight = onNowSwitcher.computeGridItemHeight(padding, computeSpanCount(), ChannelRailAdapter.getCardRatio())
			adapter = ChannelRailAdapter.create(itemHeight.toInt())
			adapter?.setHasStableIds(true)
			adapter?.setListener(object : ChannelRailAdapter.ChannelClickListener {
				override fun onChannelSelected(item: ChannelData) {
					val trackingInfo = PlayerTrackingInfo(ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.LEVEL_1_LIVE.value, null, null)
					val activity = activity
					// Navigation only happens when the host activity implements Navigator;
					// otherwise taps do nothing.
					if (activity is Navigator) {
						activity.openPlayer(item.toVideoContent(), trackingInfo)
					}
				}

				override fun onChannelLogoClicked(item: ChannelData) {
					val activity = activity
					if (activity is Navigator) {
						activity.showDialog(item.toChannelModel())
					}
				}
			})

			// Only an OnNowRailAdapter reports focus positions; with any other adapter type no
			// position listener is attached.
			val omoAdapter = adapter as? OnNowRailAdapter
			omoAdapter?.setPositionListener(object : OnNowRailAdapter.PositionListener {
				// A focus move counts as user activity: it scrolls the grid to the focused item
				// and re-arms the idle and reload timers.
				override fun onFocused(position: Int) {
					currentPosition = position
					layoutManager?.smoothScrollToPosition(onNowRecyclerView, null, position)
					onUserScrolled(Date().time)
				}
			})

			it.setAdapter(adapter)
			loadContent(true)
		}
	}

	private val onNowRecyclerView: RecyclerView?
		get() = view?.findViewById(R.id.on_now_recycler_view)

	private val onNowSwitcher: ViewAnimator
		get() = requireView().findViewById(R.id.on_now_switcher)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_live_access_on_now, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupRecyclerView()
		setupSwipeRefresh()
	}

	override fun onPause() {
		super.onPause()
		handler.removeCallbacksAndMessages(null)
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume; setupScrollListener clears old listeners first, so only one stays
		// attached.
		setupScrollListener()
	}

	private val swipeRefreshLayout: SwipeRefreshLayout?
		get() = view?.findViewById(R.id.swipe_refresh)

	private fun setupSwipeRefresh() {
		if (DeviceUtils.isTv()) {
			return
		}
		swipeRefreshLayout?.let {
			// The spinner starts 35 dp and ends 70 dp from the top.
			val offset = it.dpToPixels(35f).toInt()
			it.setProgressViewOffset(false, offset, offset * 2)
			it.setOnRefreshListener {
				swipeRefreshLayout?.isRefreshing = true
				loadContent(false)
				swipeRefreshLayout?.isRefreshing = false
			}
		}
	}

	private fun setupScrollListener() {
		// TV gets no scroll listener; the adapter's focus callback plays that role there.
		if (DeviceUtils.isTv()) {
			return
		}
		onNowRecyclerView?.let { recyclerView ->
			recyclerView.clearOnScrollListeners()
			recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					super.onScrollStateChanged(recyclerView, newState)
					// Both the start of a drag and the end of any scroll count as activity.
					if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						onUserScrolled(Date().time)
					}
				}
			})
		}
	}

	/**
	 * The passed time is not read; each timer takes its own clock reading.
	 */
	private fun onUserScrolled(currentTimeMillis: Long) {
		scheduleIdleCallback()
		scheduleAutoRefresh()
	}

	private fun scheduleIdleCallback() {
		rescheduleCallback(handler, idleRunnable, idleTimeoutMillis)
	}

	/**
	 * Example: a last load at t=0 and a scroll at t=150 s give elapsed 150000 and delay 30000, so
	 * the reload stays due at t=180 s. At t=200 s the negative delay is clamped to 0 and the
	 * reload runs at once.
	 */
	private fun scheduleAutoRefresh() {
		val now = Date().time
		val elapsed = now - lastRefreshMillis
		val delay = (refreshIntervalMillis - elapsed).coerceAtLeast(0)
		rescheduleCallback(handler, refreshRunnable, delay)
		scheduleIdleCallback()
	}

	/**
	 * Removing before posting keeps at most one pending post of each runnable.
	 */
	private fun rescheduleCallback(handler: Handler, runnable: Runnable, delayMillis: Long) {
		handler.removeCallbacks(runnable)
		handler.postDelayed(runnable, delayMillis)
	}

	/**
	 * Called at the start of every load, so each load re-arms a reload 180 s later and an idle
	 * cut-off 60 s later.
	 */
	private fun recordRefreshTime(currentTimeMillis: Long) {
		lastRefreshMillis = currentTimeMillis
		scheduleAutoRefresh()
	}

	override fun onDeselected() {
		handler.removeCallbacksAndMessages(null)
	}

	override fun onSelected() {
		loadContent(false)
	}

	private fun showLoadingSection() {
		showSwitcherChild(loadingSectionId)
	}

	private fun showSwitcherChild(childId: Int) {
		// Looks the child up by id, then shows it by its index within the switcher.
		val child = onNowSwitcher.findViewById<View>(childId)
		onNowSwitcher.setDisplayedChild(onNowSwitcher.indexOfChild(child))
	}

	private fun loadFilterType(): FilterViewModel.FilterType {
		return filterViewModel.loadSortType(requireContext())
	}

	private fun createGridLayoutManager(): GridLayoutManager {
		return if (DeviceUtils.isTv()) {
			// On TV the centring manager gets a lookup that gives the first item a whole row.
			CenterGridLayoutManager(requireContext(), computeSpanCount(), GridLayoutManager.VERTICAL, false).apply {
				requestLayout()
				setSpanSizeLookup(CenterSpanSizeLookup(this))
			}
		} else {
			GridLayoutManager(requireContext(), computeSpanCount(), GridLayoutManager.VERTICAL, false)
		}
	}

	private fun computeSpanCount(): Int {
		return if (DeviceUtils.isCompactLayout()) {
			2
		} else {
			4
		}
	}

	private fun showEmptyState(isEmpty: Boolean) {
		showSwitcherChild(if (isEmpty) emptyResultId else recyclerViewId)
	}

	private fun updateFilterCounts(all: List<ChannelData>) {
		// Passes the total count and the favourites count; a null onFavorites counts as not
		// favourite.
		filterViewModel.setCounts(FilterViewModel.Tab.LIVE, all.size, all.filter { it.onFavorites == true }.size)
	}

	private fun loadContent(restart: Boolean) {
		recordRefreshTime(Date().time)
		// Observes the channel list against the view lifecycle, so delivery stops once the view is
		// destroyed.
		contentViewModel.getChannelList().observeWithError(viewLifecycleOwner, getAppComponent(), {
			when (it.status) {
				Status.Loading -> {
					// The position is copied now, so the posted focus request uses the value from
					// delivery time.
					val position = currentPosition
					// Null data becomes an empty list, which ends in the empty state.
					val channels = it.data.orEmpty()
					updateFilterCounts(channels)
					// Counts cover all channels, but the adapter only gets the list filtered by
					// the stored sort type.
					val filtered = onNowViewModel.filterChannels(channels, loadFilterType())
					adapter?.setChannels(filtered)

					// On TV, give focus back to the previously focused item once the list is laid out
					if (DeviceUtils.isTv()) {
						// Posted so it runs after the adapter change is laid out; if no holder is
						// bound at that position, nothing gets focus.
						onNowRecyclerView?.post {
							onNowRecyclerView!!.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
						}
					}

					showEmptyState(filtered.isEmpty())
				}
				Status.Error -> {
					showEmptyState(true)
				}
				Status.Success -> {
					if (restart) {
						showLoadingSection()
					}
				}
			}
		})
	}

	override fun applyFilter(filterType: FilterViewModel.FilterType) {
		val context = requireContext()
		// Stores only whether favourite sorting is chosen, then reloads with restart.
		DefaultPreferences.getPreferences(context).setPreference("ON_NOW_SORT_BY_FAVORITE", filterType == FilterViewModel.FilterType.FAVORITE)
		loadContent(true)
	}

	override fun onDestroy() {
		adapter = null
		layoutManager = null
		super.onDestroy()
	}

	override fun onContentResumed() {
		((activity) as BaseActivity)
				.mainViewModel
				.updateValue(ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.LEVEL_1_LIVE.value)
	}

	fun scrollToTop() {
		onNowRecyclerView?.smoothScrollToPosition(0)
	}

	/**
	 * With 4 spans, item 0 fills all 4 columns and items 1 to 4 share the next row, one span each.
	 */
	class CenterSpanSizeLookup(private val centerGridLayoutManager: CenterGridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
		override fun getSpanSize(position: Int): Int {
			return if (position == 0)
				centerGridLayoutManager.spanCount
			else
				1
		}
	}
}

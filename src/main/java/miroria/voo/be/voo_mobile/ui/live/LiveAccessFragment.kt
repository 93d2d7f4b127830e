/*
 * Switches a live screen between a live section and an EPG section in a ViewSwitcher, keeping the
 * chosen tab in a FilterViewModel. A tab passed to the constructor is stored in that model in
 * onViewCreated, and onResume rebuilds the listeners and re-selects the stored tab. On each
 * switch, the child page shown before gets onDeselected, the switcher moves, the tab is stored,
 * and the page now shown gets onSelected. Filter events are forwarded to the visible page and
 * recolour the filter icon.
 */
package miroria.voo.be.voo_mobile.ui.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.ViewModelLazy
import be.vootvplus.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.ChannelFilterViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import app.view.animation.ViewAnimations
/**
 * selectedTab is used once in onViewCreated and then cleared, so later view recreations take the
 * tab from the model instead.
 */
class LiveAccessFragment(private var selectedTab: FilterViewModel.Tab? = null) : BaseFragment() {
    /**
     * Only the newly checked button counts, so moving between the two buttons runs applySegment
     * once rather than also for the unchecked one.
     */
    private val onCheckedListener =
        MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked -> if (isChecked) applySegment(checkedId) }
    private var liveAccessSectionID: Int = R.id.liveSection
    private var epgSectionID: Int = R.id.epgSection
    /**
     * Resolved lazily, so viewModelFactory is first read on first use, after onAttach has run the
     * injection.
     */
    private val channelsModel: ChannelFilterViewModel by ViewModelLazy(
        ChannelFilterViewModel::class,
        FragmentViewModelStoreSupplier(this)
    ) { viewModelFactory }
    private val sectionModel: FilterViewModel by ViewModelLazy(
        FilterViewModel::class,
        FragmentViewModelStoreSupplier(this)
    ) { viewModelFactory }

    companion object Factory {
        fun create(selectedTab: FilterViewModel.Tab): LiveAccessFragment = LiveAccessFragment(selectedTab)
    }

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_access, container, false)

    /**
     * setupViews runs first because it attaches the toggle listener. The direct applySegment call
     * inside selectTab also covers kid profiles, whose group has no listener.
     */
    override fun onResume() {
        super.onResume()
        setupViews()
        selectTab(sectionModel.getSelectedTab())
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.LEVEL_1_LIVE.value)
    }

    /**
     * This runs before onResume, so a tab given at construction is the one onResume restores.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.selectedTab?.let {
            sectionModel.selectTab(it)
            selectedTab = null
        }
    }

    /**
     * Does nothing while hidden, or when the page shown is not the on-now fragment.
     */
    fun refreshOnNow() {
        if(isVisible) {
            val switcher = requireView().findViewById<ViewSwitcher>(ViewIds.liveAccessSwitcher)
            val current = childFragmentManager.findFragmentById(switcher.currentView.id)
            if(current != null && current is LiveAccessOnNowFragment)(current).scrollToTop()
        }
    }

    //endregion Lifecycle
    private fun setupViews() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.HIDE)

        // Filters are built into the model first. The hosting activity must implement Navigator,
        // or the cast throws.
        requireView().findViewById<ImageView>(ViewIds.filtersLive).setOnClickListener {
            sectionModel.buildFilters(requireContext())
            (activity as Navigator).openFilters(NavigationViewModel.ContentAccess.LIVE_ACCESS)
        }
        updateToggleGroup()
        // setupViews runs on every resume. Without this removal, each resume would add another
        // observer and repeat every event.
        sectionModel.events.removeObservers(this)
        sectionModel.events.observe(this) {
            if (isVisible) {
                val switcher = requireView().findViewById<ViewSwitcher>(ViewIds.liveAccessSwitcher)
                val fragmentView = childFragmentManager.findFragmentById(switcher.currentView.id)
                if(fragmentView is LiveAccessPage) {
                    fragmentView.applyFilter(this.currentFilter)
                }
            }
            updateFilterIcon()
        }

        updateFilterIcon()
    }

    /**
     * Injection comes before super.onAttach so the factory is set before any lifecycle code reads
     * the models.
     */
    override fun onAttach(context: Context) {
        VooApplication.component.injectLiveScreen(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val currentFilter: FilterViewModel.FilterType
        get() = sectionModel.loadSortType(requireContext())
    /**
     * ALL shows the plain icon, and any other sort type shows the pink one.
     */
    private fun updateFilterIcon() {
        val drawable =
            if (this.currentFilter == FilterViewModel.FilterType.ALL) R.drawable.ic_filter
            else R.drawable.ic_filter_pink
        requireView().findViewById<ImageView>(ViewIds.filtersLive).setImageResource(drawable)
    }

    private fun showAccessView(sectionID: Int) {
        val switcher = requireView().findViewById<ViewSwitcher>(ViewIds.liveAccessSwitcher)
        switcher.displayedChild = switcher.indexOfChild(switcher.findViewById(sectionID))
    }

    /**
     * Tabs other than LIVE and EPG leave the shown section unchanged.
     */
    private fun selectTab(tab: FilterViewModel.Tab) {
        when (tab) {
            FilterViewModel.Tab.LIVE -> {
                requireView().findViewById<MaterialButton>(ViewIds.liveSegmentItem).performClick()
                applySegment(R.id.liveSegmentItem)
            }
            FilterViewModel.Tab.EPG -> {
                requireView().findViewById<MaterialButton>(ViewIds.epgSegmentItem).performClick()
                applySegment(R.id.epgSegmentItem)
            }
            else -> {
                //NOT SUPPORTED VIEW
            }
        }
    }

    /**
     * Kid profiles get a fixed title and a hidden group with no listener, so tapping cannot switch
     * sections. Other profiles get an empty title and a visible group that listens.
     */
    private fun updateToggleGroup() {
        if (channelsModel.isKidProfile()) {
            requireView().findViewById<TextView>(ViewIds.title).setText(R.string.live_title)
            requireView().findViewById<MaterialButtonToggleGroup>(ViewIds.segmentedControlLiveAccess)?.removeOnButtonCheckedListener(
                onCheckedListener
            )
            requireView().findViewById<MaterialButtonToggleGroup>(ViewIds.segmentedControlLiveAccess)?.let {
                ViewAnimations.hide(it)
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.title).text = ""
            requireView().findViewById<MaterialButtonToggleGroup>(ViewIds.segmentedControlLiveAccess)?.addOnButtonCheckedListener(
                onCheckedListener
            )
            requireView().findViewById<MaterialButtonToggleGroup>(ViewIds.segmentedControlLiveAccess)?.let {
                ViewAnimations.show(it)
            }
        }
    }

    /**
     * Order matters: the old page is deselected while the switcher still shows it, then the
     * switcher moves, and only then is the new current page selected. For example, checking
     * epgSegmentItem while live is shown deselects the live page, displays epgSection, stores EPG,
     * then selects the EPG page.
     */
    private fun applySegment(checkedId: Int) {
        if (isVisible) {
            val switcher = requireView().findViewById<ViewSwitcher>(ViewIds.liveAccessSwitcher)
            val fragmentView = childFragmentManager.findFragmentById(switcher.currentView.id)
            if(fragmentView is LiveAccessPage) {
                fragmentView.onDeselected()
            }
        }

        // An unknown id skips both the switch and the tab store, yet the same page is still
        // deselected and then selected again.
        when (checkedId) {
            R.id.epgSegmentItem -> {
                showAccessView(epgSectionID)
                sectionModel.selectTab(FilterViewModel.Tab.EPG)
            }
            R.id.liveSegmentItem -> {
                showAccessView(liveAccessSectionID)
                sectionModel.selectTab(FilterViewModel.Tab.LIVE)
            }
        }

        updateFilterIcon()

        if (isVisible) {
            val switcher = requireView().findViewById<ViewSwitcher>(ViewIds.liveAccessSwitcher)
            val fragmentView = childFragmentManager.findFragmentById(switcher.currentView.id)
            if(fragmentView is LiveAccessPage) {
                fragmentView.onSelected()
            }
        }
    }
}

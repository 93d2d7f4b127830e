/*
 * Shows the program guide screen, switching between the guide view and an empty-result view, and
 * plugs a data provider and a click listener into the guide view. The provider's setActive loads
 * channels through epgDataViewModel, stores them in channelViewModel and hands them to program
 * listeners. Its update reads stored events for a time range and asks epgDataViewModel for that
 * day's data to feed range listeners. The favorites flag is written to default preferences by
 * applyFilter and read back by the provider's isReady.
 */
package miroria.voo.be.voo_mobile.ui.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import app.card.model.ProgramItem
import be.talrovex.cardrail.model.data.response.ItemsResponse.ContentType
import app.navigation.AppScreen
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference
import be.vootvplus.app.R
import java.util.Calendar
import kotlinx.android.synthetic.main.live_fragment_layout.*
import app.epg.data.EpgDataProvider
import app.epg.listener.BlockListener
import app.epg.listener.ProgramListener
import app.epg.listener.RangeListener
import app.epg.model.EpgProgram as EpgChannel
import app.epg.model.EpgEvent
import miroria.voo.be.epg.widget.EpgDatePicker
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel.FilterType
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel.Tab
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.live.LiveAccessPage
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel
import miroria.voo.be.voo_mobile.viewmodel.EventsViewModel

class EpgFragment : BaseFragment(), LiveAccessPage {
    private val emptyResultId = R.id.empty_result
    private val epgViewId = R.id.epg_view
    /**
     * The property names are crossed with their types: epgDataViewModel is a ChannelViewModel and
     * channelViewModel is an EventsViewModel, and all three models come from the same
     * fragment-scoped store and factory.
     */
    val epgDataViewModel by ViewModelLazy(ChannelViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    val channelViewModel by ViewModelLazy(EventsViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    private val filterViewModel by ViewModelLazy(FilterViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    /**
     * Taken from the host activity on first use, so the cast throws if the host is not a
     * HomeActivity.
     */
    private val epgPresenter: Navigator by lazy { activity as HomeActivity }
    private var dataLoaded = false
    /**
     * Holds the date picker's selection while the view is gone: onDestroyView copies the shared
     * EpgDatePicker.selectedIndex here, and onCreateView writes it back.
     */
    private var dayCount = 7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        EpgDatePicker.selectedIndex = dayCount
        return inflater.inflate(R.layout.live_fragment_layout, container, false)

    }

    override fun onDestroyView() {
        dayCount = EpgDatePicker.selectedIndex
        super.onDestroyView()
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(
            DeepLinkParser.buildSectionLink(context, AppScreen.EPG))
    }

    /**
     * Uses the same preference key that the provider's isReady reads, then tells every favorites
     * listener of the guide view about the new flag.
     */
    override fun applyFilter(filterType: FilterType) {
        val isFavorite = FilterType.FAVORITE == filterType

        val preferences = DefaultPreferences.getPreferences(requireContext())
        preferences.setPreference("EPG_SORT_BY_FAVORITE", isFavorite)

        epg_view.getFavoritesListeners().forEach { it.onFlagChanged(isFavorite) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupEpgView()
        // Refreshes the guide only once, on the first value of the refreshing stream, and does not
        // use the value itself.
        channelViewModel.refreshing.observeOnce(viewLifecycleOwner, Observer { refreshing ->
            epg_view.refresh()
        })
    }

    /**
     * Does nothing when the switcher is absent. Otherwise it finds the view with the given id and
     * displays it by its child index.
     */
    private fun showSwitcherChild(id: Int) {
        epg_switcher?.apply {
            displayedChild = indexOfChild(this.findViewById(id))
        }
    }

    private fun setupEpgView() {
        epg_view.setDataProvider(object : EpgDataProvider() {
            override fun setActive(active: Boolean) {
                // A new observer is registered each time setActive runs. Any work happens only for
                // the Loading status, and the Success and Error branches ignore their results.
                epgDataViewModel.getEpgChannels().observeWithError(viewLifecycleOwner, getAppComponent(),
                    { resource ->
                        val notify = !dataLoaded
                        dataLoaded = true
                        when (resource.status) {
                            Status.Loading -> {

                                // The filter counts are taken from the full list before the active
                                // filter is applied, so the tab totals do not depend on active.
                                updateFilterCounts(resource.data.orEmpty())

                                // When active is true, only channels with isNew equal to true are
                                // kept. For example, if 3 of 10 channels are new, 3 remain;
                                // otherwise all 10 remain.
                                val events = resource.data?.filter {
                                    return@filter if (active)
                                        it.isNew == true
                                    else true
                                }

                                // A null or empty result shows the empty view and stops, so the
                                // stored events and the program listeners keep their earlier data.
                                if (events.isNullOrEmpty()) {
                                    showSwitcherChild(emptyResultId)
                                    return@observeWithError
                                } else {
                                    showSwitcherChild(epgViewId)
                                }

                                channelViewModel.replaceEvents(events)

                                listeners.forEach {
                                    if (it is ProgramListener) {
                                        it.onProgramsLoaded(events as MutableList<EpgChannel>)
                                    }
                                }
                            }
                            Status.Success -> {
                            }
                            Status.Error -> {
                            }
                        }
                    })
            }

            override fun update(calendar: Calendar, rangeStart: Int, rangeEnd: Int, force: Boolean) {
                // A range with nothing stored first clears every range listener with an empty
                // list. The day request below still runs.
                val events = channelViewModel.getEventsRange(rangeStart, rangeEnd) ?: emptyList()
                if(events.isEmpty()) {
                    listeners.forEach {
                        if (it is RangeListener) {
                            it.onRangeChanged(mutableListOf(), rangeStart, rangeEnd)
                        }
                    }
                }

                // The stored events are passed along with the day. On Loading, range listeners get
                // the result narrowed by filterEventsForDay to the given calendar day.
                epgDataViewModel.getEpgChannelsForDay(calendar, events).observeWithError(viewLifecycleOwner, getAppComponent(),
                    { resource ->
                        when (resource.status) {
                            Status.Loading -> {
                                listeners.forEach {
                                    if (it is RangeListener) {
                                        it.onRangeChanged(
                                            channelViewModel.filterEventsForDay(
                                                resource.data, calendar
                                            ).toMutableList(),
                                            rangeStart,
                                            rangeEnd
                                        )
                                    }
                                }
                            }
                            Status.Success -> {
                            }
                            Status.Error -> {
                            }
                        }
                    })
            }

            // The value is false when the fragment has no context or the flag was never stored,
            // and otherwise it is the favorite-sort flag.
            override val isReady: Boolean get() {
                return context?.let {
                    return DefaultPreferences.getPreferences(it)
                        .getBoolean("EPG_SORT_BY_FAVORITE", false) ?: false
                } ?: false
            }
        })

        epg_view.setClickListener(object : BlockListener {
            override fun onProgramSelected(epgChannel: EpgChannel) {
                epgPresenter.showDialog(epgChannel)
            }

            override fun onBlockSelected(event: EpgEvent) {
                val id = event.id
                // Keeps only the part after the "imi:" prefix
                val eventId =
                    if (event.id?.startsWith("imi:") == true) "imi:${event.id?.split("imi:")?.get(1)}" else ""
                // The item carries the full event id and the derived id, and it is marked as a
                // video program.
                val itemEvent = ProgramItem(id, eventId, contentType = ContentType.VIDEO_PROGRAM.value)
                epgPresenter.openPageDetail(itemEvent, null, null, null, null)
            }
        })
    }

    /**
     * For example, 10 channels with 4 marked new call setCounts(Tab.EPG, 10, 4).
     */
    private fun updateFilterCounts(events: List<EpgChannel>) {

        val newEvents = events.filter {
            it.isNew == true
        }

        filterViewModel.setCounts(Tab.EPG, events.size, newEvents.size)

    }

    /**
     * Selection changes need no handling on this page, so both callbacks are empty.
     */
    override fun onDeselected(): Unit {}


    override fun onSelected(): Unit {}

}

package app.epg.view

import android.view.View
import app.epg.data.EpgDataProvider
import app.epg.listener.DataProviderAware
import app.epg.listener.DateListener
import app.epg.listener.ItemMarker
import miroria.voo.be.epg.widget.ChannelBarRecycler
import miroria.voo.be.epg.widget.EpgDatePicker
import miroria.voo.be.epg.widget.EpgRecycler
import miroria.voo.be.epg.widget.EpgTimeLine

/**
 * Top-level interface for the EPG (Electronic Program Guide) view.
 *
 * Provides access to the EPG components, the program grid and the date picker.
 *
 * Components that implement [app.epg.listener.DataProviderAware], [app.epg.listener.ItemMarker] or
 * [app.epg.listener.DateListener] are wired together when [setDataProvider] is called.
 */
interface EpgViewDelegate {

    /** The root view of the EPG. */
    val view: View

    /** The date picker. */
    val epgDatePicker: EpgDatePicker

    /** The main program grid recycler view. */
    val epgRecycler: EpgRecycler

    /**
     * All UI components that participate in the EPG data flow.
     * These are iterated over to wire data providers and item markers.
     */
    val epgComponents: List<View>

    /**
     * Bind an [EpgDataProvider] to the EPG view.
     *
     * For each component in [epgComponents]:
     * - [app.epg.listener.DataProviderAware] components register as data-provider
     *   listeners and receive the provider.
     * - [app.epg.listener.ItemMarker] components other than an EpgRecycler are added
     *   as scroll listeners to the central EpgRecycler.
     * - [ChannelBarRecycler] and [EpgTimeLine] components are additionally linked to
     *   the EpgRecycler.
     * - [DateListener] components are registered as day listeners on the date picker.
     *
     * @param epgDataProvider the data provider that supplies channel and program data
     */
    fun setDataProvider(epgDataProvider: EpgDataProvider)

    /** Default wiring shared by implementations. */
    object EpgViewWiring {
        fun attachDataProvider(
            view: EpgViewDelegate,
            epgDataProvider: EpgDataProvider
        ) {
            // The checks are independent, so one component can be wired by several branches.
            view.epgComponents.forEach {
                if (it is DataProviderAware) {
                    // The list is not deduplicated, so calling this again adds the same component
                    // a second time.
                    epgDataProvider.listeners.add(it)
                    (it as DataProviderAware).setDataProvider(epgDataProvider)
                }
                if (it is ItemMarker) {
                    // The grid is never added as a listener of its own scrolling.
                    if (it !is EpgRecycler) {
                        view.epgRecycler.addScrollListener(it as ItemMarker)
                    }
                    // Together with the call above, this links the grid and the channel bar both
                    // ways. It is only reached for a ChannelBarRecycler that is also an
                    // ItemMarker.
                    if (it is ChannelBarRecycler) {
                        (it as ChannelBarRecycler).addScrollListener(view.epgRecycler)
                    }
                    // Only reached for an EpgTimeLine that is also an ItemMarker. The time line
                    // then gets the grid as a listener.
                    if (it is EpgTimeLine) {
                        (it as EpgTimeLine).addListener(view.epgRecycler)
                    }
                }
                // Registered whether or not the component is an ItemMarker.
                if (it is DateListener) {
                    view.epgDatePicker.addDayListener(it as DateListener)
                }
            }
        }
    }
}

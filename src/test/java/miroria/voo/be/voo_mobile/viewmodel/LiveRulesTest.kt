/*
 * Checks two rules under Robolectric, which supplies the Application that ProfileStore and
 * XmlRequestBuilder are built with. The first test runs one five-channel list through
 * ContentFilter.filter for each EpgState and ChannelLoadState pair used, then through the
 * favourites filter. The second cuts one programme's blocks to a single day with
 * EventsViewModel.filterEventsForDay and checks which blocks remain, their minutes and their pins.
 */
package miroria.voo.be.voo_mobile.viewmodel

import android.app.Application
import app.epg.model.EpgEvent
import app.epg.model.EpgProgram
import app.model.ChannelData
import app.model.ProductItem
import app.recording.model.ProductsResult
import java.lang.reflect.Proxy
import java.util.Calendar
import miroria.voo.be.voo_mobile.content.filter.ContentFilter
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.filter.ChannelLoadState
import miroria.voo.be.voo_mobile.filter.EpgState
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel
import miroria.voo.be.voo_mobile.remote.XmlRequestBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules under the Live tab: which channels a list keeps and in what order, and the guide's day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveRulesTest {
    /**
     * Given to b, d and e only, so a is a viewable channel that has no product.
     */
    private val entitled = ProductsResult(products = listOf(ProductItem(entitlementState = "Entitled")))
    /**
     * b has its own number 1 and is blocked, c is adult, and d is not viewable on the device.
     */
    private val channels = listOf(
        ChannelData("a", logicalChannelNumber = 3, isViewableOnCpe = true),
        ChannelData("b", personalChannelNumber = 1, logicalChannelNumber = 9, blocked = true, onFavorites = true,
            isViewableOnCpe = true, products = entitled),
        ChannelData("c", logicalChannelNumber = 2, isAdult = true, onFavorites = false),
        ChannelData("d", logicalChannelNumber = 4, isViewableOnCpe = false, products = entitled),
        ChannelData("e", logicalChannelNumber = 5, isViewableOnCpe = true, products = entitled),
    )

    /**
     * Keeps the ids in order, so each check tests the order as well as which channels remain.
     */
    private fun ids(state: EpgState, load: ChannelLoadState) = ContentFilter.filter(channels, state, load)!!.map { it.channelId }

    /**
     * b comes first because of its own number 1, even with logical number 9; c, a, d and e follow
     * at logical numbers 2 to 5.
     */
    @Test
    fun listsSortByOwnThenLogicalNumberAndDropAdultBlockedOrUnviewableChannelsAsTheScreenAndProfileAsk() {
        // On now: sorted only.
        assertEquals(listOf("b", "c", "a", "d", "e"), ids(EpgState.ExpiredState, ChannelLoadState.OpenState))
        // The guide's channels: no adult channel; a kid profile (phone) loses the blocked ones too.
        assertEquals(listOf("b", "a", "d", "e"), ids(EpgState.PendingState, ChannelLoadState.ClosedState))
        // Open drops b, the blocked channel, from the closed-state list.
        assertEquals(listOf("a", "d", "e"), ids(EpgState.PendingState, ChannelLoadState.OpenState))
        // Channels to play on a phone: viewable on the device with an entitled product.
        assertEquals(listOf("b", "e"), ids(EpgState.LoadingState, ChannelLoadState.ClosedState))
        assertEquals(listOf("e"), ids(EpgState.LoadingState, ChannelLoadState.OpenState))
        // The favourites filter keeps only the channels marked favourite, in order.
        assertEquals(listOf("b"), ChannelFilterViewModel(ProfileStore(RuntimeEnvironment.getApplication()))
            .filterChannels(channels, FilterViewModel.FilterType.FAVORITE).map { it.channelId })
    }

    /**
     * clear() zeroes the seconds and milliseconds, so the minutes checked below come out exact in
     * the default time zone.
     */
    private fun at(day: Int, hour: Int, minute: Int) =
        Calendar.getInstance().apply { clear(); set(2024, Calendar.MAY, day, hour, minute) }.time

    /**
     * The age argument goes into duration, the value that decides the pins checked below.
     */
    private fun event(id: String, from: java.util.Date, to: java.util.Date, age: Int = 0) =
        EpgEvent(id = id, startDate = from, endDate = to, duration = age)

    @Test
    fun theGuidesDayKeepsItsOwnProgrammesCutAtMidnightAndLocksThoseAboveTheParentalRating() {
        val profiles = ProfileStore(RuntimeEnvironment.getApplication())
        // With rating 16, the film rated 16 is expected pinned and the series rated 12 is not.
        profiles.masterProfile = Profile(id = "m", parentalRating = "16")
        // Every call on this SessionApi throws, so the test fails if cutting the day asks the
        // session for anything.
        val sessions = Proxy.newProxyInstance(SessionApi::class.java.classLoader, arrayOf(SessionApi::class.java)) { _, _, _ ->
            throw AssertionError("the day is cut from the loaded programmes")
        } as SessionApi
        val events = EventsViewModel(XmlRequestBuilder(RuntimeEnvironment.getApplication()), sessions, profiles)
        val blocks = mutableListOf(
            event("before", at(14, 20, 0), at(14, 21, 0)),
            event("night", at(14, 22, 0), at(15, 0, 30)),
            event("film", at(15, 10, 0), at(15, 11, 0), age = 16),
            event("series", at(15, 12, 0), at(15, 13, 0), age = 12),
            event("late", at(15, 23, 0), at(16, 1, 0)),
            event("after", at(16, 2, 0), at(16, 3, 0)),
        )
        val day = Calendar.getInstance().apply { time = at(15, 14, 30) }

        val kept = events.filterEventsForDay(listOf(EpgProgram("ch", null, null, null, blocks = blocks, entitlements = null)), day)[0].blocks!!

        assertEquals(listOf("night", "film", "series", "late"), kept.map { it.id })
        // Minutes count from the 15th's midnight: night started on the 14th, so it runs 0 to 30,
        // and late is cut at 1440.
        assertEquals(listOf(0 to 30, 600 to 660, 720 to 780, 1380 to 1440), kept.map { it.startMinutes to it.endMinutes })
        assertEquals(listOf(false, true, false, false), kept.map { it.isPinned })
    }
}

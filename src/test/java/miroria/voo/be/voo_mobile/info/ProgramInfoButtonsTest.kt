/*
 * Checks which buttons ContentItemMapper.toItems builds for the programme info page, by kind of
 * item, entitlement, timing, and whether the account has a box. The test builds its own items:
 * film has one content with one product of a given type, programme is a timed airing, and
 * onAnEntitledChannel is a timed airing on a channel with an entitled subscription. buttons
 * compares the button classes in order, and labels compares their label resources; the other flags
 * of toItems stay false.
 */
package miroria.voo.be.voo_mobile.info

import app.card.model.Card
import app.card.model.MultiCard
import app.card.model.ProgramItem
import app.model.Content
import app.model.ProductItem
import app.recording.model.ProductsResult
import be.vootvplus.app.tools.AppDriver
import miroria.voo.be.voo_mobile.ui.programinfo.MySelectionButton
import miroria.voo.be.voo_mobile.ui.programinfo.ReminderButton
import miroria.voo.be.voo_mobile.ui.programinfo.UpcomingAiringButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchContentButton
import app.model.ChannelData
import be.vootvplus.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The buttons that the programme info page gets for each kind of item and its state. */
@RunWith(RobolectricTestRunner::class)
class ProgramInfoButtonsTest {
    companion object {
        /**
         * Puts Retrofit's callbacks on the main thread, as the app tests set them before any
         * Android code runs.
         */
        @BeforeClass @JvmStatic fun callbacks() = AppDriver.androidCallbacks()
    }

    /**
     * The flag sets both the content's state and its one product's state, so each film is either
     * entitled on both or on neither.
     */
    private fun film(id: String, productType: String, entitled: Boolean) = ProgramItem(id, null, contents = listOf(Content(
        id = "c-$id", isViewableOnCpe = true, entitlementState = if (entitled) "Entitled" else "NotEntitled",
        products = ProductsResult(1, listOf(ProductItem("p-$id", type = productType, entitlementState = if (entitled) "Entitled" else "NotEntitled"))))))

    /**
     * Start and end are hours from now written as ISO instants, so a negative pair lies in the
     * past and a pair around zero is on now.
     */
    private fun programme(startHours: Long, endHours: Long) = ProgramItem("t-1,imi:ev-1", null,
        availabilityStart = Instant.now().plus(startHours, ChronoUnit.HOURS).toString(),
        availabilityEnd = Instant.now().plus(endHours, ChronoUnit.HOURS).toString(), contentType = "VIDEO_PROGRAM")

    private fun onAnEntitledChannel(startHours: Long, endHours: Long, recorded: Boolean) = ProgramItem("t-2,imi:ev-2", null,
        availabilityStart = Instant.now().plus(startHours, ChronoUnit.HOURS).toString(),
        availabilityEnd = Instant.now().plus(endHours, ChronoUnit.HOURS).toString(), contentType = "VIDEO_PROGRAM", isRecorded = recorded,
        channels = listOf(ChannelData("ch-1", products = ProductsResult(1, listOf(ProductItem("p-1", type = "Subscription", entitlementState = "Entitled"))))))

    /** The labels of the buttons, with or without the account's set-top box. */
    private fun labels(item: Card, box: Boolean) = ContentItemMapper.toItems(item, false, box, false).map { it.labelRes }

    private fun buttons(item: Card) = ContentItemMapper.toItems(item, false, false, false).map { it.javaClass }

    @Test fun aFilmIsWatchedWhenItsRentalOrFreeOfferIsEntitledAndOtherwiseOnlyKeptInMySelection() {
        // Entitled Transaction and Free offers give the watch button; an unentitled Transaction,
        // or even an entitled Subscription on a film, leaves only My Selection.
        assertEquals(listOf(WatchContentButton::class.java, MySelectionButton::class.java), buttons(film("f1", "Transaction", true)))
        assertEquals(listOf(WatchContentButton::class.java, MySelectionButton::class.java), buttons(film("f2", "Free", true)))
        assertEquals(listOf(MySelectionButton::class.java), buttons(film("f3", "Transaction", false)))
        assertEquals(listOf(MySelectionButton::class.java), buttons(film("f4", "Subscription", true)))
    }

    @Test fun aComingProgrammeOffersAReminderAndItsUpcomingAiringsAndAnEndedOneItsUpcomingAirings() {
        // From two to four hours ahead gives a reminder and upcoming airings; from four to two
        // hours ago gives only upcoming airings.
        assertEquals(listOf(ReminderButton::class.java, UpcomingAiringButton::class.java), buttons(programme(2, 4)))
        assertEquals(listOf(UpcomingAiringButton::class.java), buttons(programme(-4, -2)))
    }

    @Test fun withTheAccountsBoxAProgrammeOnNowOrToComeIsRecordedAndOnceRecordedModifiedButAnEndedOneIsNot() {
        val record = R.string.program_info_record_button
        val modify = R.string.program_info_record_modify_button
        // An airing from an hour ago to an hour ahead is on now and gets Record with the box; a
        // coming one that is already recorded gets Modify instead.
        assertTrue(labels(onAnEntitledChannel(-1, 1, false), true).contains(record))
        assertTrue(labels(onAnEntitledChannel(2, 4, false), true).contains(record))
        assertTrue(labels(onAnEntitledChannel(2, 4, true), true).contains(modify))
        // Without the box, the same coming airing gets no Record, and an ended airing gets neither
        // label even when recorded.
        assertFalse(labels(onAnEntitledChannel(2, 4, false), false).contains(record))
        assertFalse(labels(onAnEntitledChannel(-4, -2, true), true).any { it == record || it == modify })
    }

    @Test fun aTitleWithSeveralWatchableVersionsLeadsWithWatchAndWithOneKeepsItsOwnButton() {
        // Two entitled versions put the general Watch button first; with only one entitled
        // version, that version's own watch button is kept, even though it is listed second.
        val two = MultiCard("cn-1", null, mutableListOf(film("v1", "Transaction", true), film("v2", "Transaction", true)))
        assertEquals(listOf(WatchButton::class.java, MySelectionButton::class.java), buttons(two))
        val one = MultiCard("cn-2", null, mutableListOf(film("v3", "Transaction", false), film("v1", "Transaction", true)))
        assertEquals(listOf(WatchContentButton::class.java, MySelectionButton::class.java), buttons(one))
    }
}

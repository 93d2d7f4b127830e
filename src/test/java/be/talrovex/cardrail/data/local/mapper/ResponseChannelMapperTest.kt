/*
 * Parses a consolidated content list with the app's Moshi converter through Retrofit, maps it with
 * ResponseChannelMapper and checks the cards. Cards come out in the order of each search result's
 * position. Each card takes its scId from the Jaltenix id and its cwId from the CW id. Name,
 * synopsis, availability and entitlement come from the item with that id, and a result whose id
 * has no item gives no card.
 */
package be.talrovex.cardrail.data.local.mapper

import android.app.Application
import app.card.model.ProgramItem
import app.card.model.SubscriptionItem
import be.talrovex.cardrail.model.data.response.ConsolidatedList
import miroria.voo.be.voo_mobile.network.NetworkModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import be.vootvplus.app.tools.AppDriver
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** A content list (getConsolidatedContentList, search) as the app reads it, turned into rail cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResponseChannelMapperTest {
    companion object {
        /** Retrofit picks its platform once for all the tests: as on Android, before this one builds one. */
        @JvmStatic @BeforeClass fun androidCallbacks() = AppDriver.androidCallbacks()
    }

    @Test
    fun cardsFollowThePositionsAndTakeTheirItemsFieldsAndCwIds() {
        // Traced: position 0 is film-1, found in items, giving a ProgramItem. Position 1 is
        // not-in-items, which has no item and gives no card. Position 2 is sub-1, giving a
        // SubscriptionItem. That yields two cards, film then pack, although the results list them
        // in the order 2, 0, 1.
        val json = """{"sessionId":"fml-1","hasMore":false,"estimatedMatches":3,"size":3,"offset":0,
            "searchresults":[
              {"itemType":"SUBSCRIPTION","itemIds":{"Jaltenix":"sub-1","CW":"cw-sub-1"},"position":2},
              {"itemType":"VIDEO_CONTENT","itemIds":{"Jaltenix":"film-1","CW":"cw-film-1"},"position":0},
              {"itemType":"VIDEO_CONTENT","itemIds":{"Jaltenix":"not-in-items","CW":"cw-x"},"position":1}],
            "items":[
              {"id":"film-1","Name":"Film One","ShortSynopsis":"A film","IsAvailable":true,"Type":"VIDEO_CONTENT"},
              {"id":"sub-1","Name":"Sport Pack","EntitlementState":"Entitled","Type":"SUBSCRIPTION"}],
            "giftProducts":[]}"""
        // Retrofit.Builder requires a base URL even though no request is made; only the converter
        // is used.
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
            .addConverterFactory(NetworkModule().createMoshiConverterFactory()).build()
        // The annotations array is empty. The double-bang is needed because convert is declared to
        // allow a null result.
        val list = retrofit.responseBodyConverter<ConsolidatedList>(ConsolidatedList::class.java, arrayOf())
            .convert(json.toResponseBody("application/json".toMediaType()))!!

        // The mapper is given an empty list; the expected cards come from the response alone.
        val cards = ResponseChannelMapper(emptyList()).map(list)

        // Three results but two cards, since not-in-items has no matching item.
        assertEquals(2, cards.size)
        val film = cards[0] as ProgramItem
        assertEquals("film-1", film.scId)
        assertEquals("cw-film-1", film.cwId)
        assertEquals("Film One", film.name)
        assertEquals("A film", film.shortSynopsis)
        assertEquals(true, film.isAvailable)
        val pack = cards[1] as SubscriptionItem
        assertEquals("sub-1", pack.scId)
        assertEquals("cw-sub-1", pack.cwId)
        assertEquals("Sport Pack", pack.name)
        // An EntitlementState of "Entitled" in the JSON comes out as isEntitled true.
        assertEquals(true, pack.isEntitled)
    }
}

/*
 * Checks the bodies that XmlRequestBuilder makes for the guide, favourite and recordings calls.
 * Each RequestBody is drained into an okio Buffer as UTF-8 text, and the test looks for XML
 * fragments in it. Filters are matched in their escaped form (&gt;, &lt;, &amp;), as they are
 * sent.
 */
package miroria.voo.be.voo_mobile.remote

import android.app.Application
import app.epg.model.EpgProgram
import java.util.Calendar
import miroria.voo.be.voo_mobile.filter.EpgState
import okhttp3.RequestBody
import okio.Buffer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Traxis request bodies: the app's raw templates filled with the values of the call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XmlRequestBuilderTest {
    private val builder = XmlRequestBuilder(RuntimeEnvironment.getApplication())

    private fun text(body: RequestBody) = Buffer().also { body.writeTo(it) }.readUtf8()

    /**
     * Each part is checked on its own; a failure prints the missing part and the whole body.
     */
    private fun assertHas(xml: String, vararg parts: String) =
        parts.forEach { assertTrue("missing $it in\n$xml", xml.contains(it)) }

    @Test
    fun theGuideAsksForItsChannelsFrom19hTheDayBeforeTo2hTheDayAfter() {
        // clear() zeroes every field, milliseconds too, so the day is exactly 15 May 2024, 10:00
        // local time.
        val day = Calendar.getInstance().apply { clear(); set(2024, Calendar.MAY, 15, 10, 0, 0) }
        val channels = listOf("ch-1", "ch-2").map { EpgProgram(it, null, null, null, blocks = null, entitlements = null) }

        val xml = text(builder.epgStateBody("prof-1", EpgState.CurrentEpg(day, channels)))

        // The window runs from 19:00 on the 14th to 02:00 on the 16th. It is asked as ending after
        // its start and starting before its end, so programmes crossing either edge count.
        assertHas(xml, "<ProfileId>prof-1</ProfileId>",
            "<ResourceId>ch-1</ResourceId>\n<ResourceId>ch-2</ResourceId>",
            "AvailabilityEnd&gt;\"2024-05-14T19:00:00\"&amp;&amp;AvailabilityStart&lt;\"2024-05-16T02:00:00\"")
        // LoadingState has no day or channels, yet the body still carries the profile, the sort
        // and the Pf relation.
        assertHas(text(builder.epgStateBody("prof-1", EpgState.LoadingState)),
            "<ProfileId>prof-1</ProfileId>", "<Option type=\"Sort\">PersonalChannelNumber,LogicalChannelNumber</Option>",
            "relationName=\"Pf\"")
    }

    @Test
    fun aFavouriteIsAddedOrDeletedForTheProfileAndChannel() {
        assertHas(text(builder.favoriteChannelBody("prof-1", "ch-9", true)), "<ProfileId>prof-1</ProfileId>",
            "resourceType=\"Channel\" resourceId=\"ch-9\" actionName=\"AddToFavorites\"")
        assertHas(text(builder.favoriteChannelBody("prof-1", "ch-9", false)), "actionName=\"DeleteFromFavorites\"")
    }

    @Test
    fun recordingsAreFilteredByEndTimeOrNotAtAll() {
        // The last argument picks the filter: true keeps finished recordings, false later ones,
        // and null sends no Filter option.
        val past = text(builder.recordingsBody("prof-1", "cpe-1", "StartTime", true))
        assertHas(past, "<ProfileId>prof-1</ProfileId>", "<CpeId>cpe-1</CpeId>", "<Option type=\"Sort\">StartTime</Option>",
            "<Option type=\"Filter\">EndTime&lt;NOW()&amp;&amp;State!=Deleted</Option>")
        assertHas(text(builder.recordingsBody("prof-1", "cpe-1", "StartTime", false)), "EndTime&gt;NOW()&amp;&amp;State!=Deleted")
        assertFalse(text(builder.recordingsBody("prof-1", "cpe-1", "StartTime", null)).contains("type=\"Filter\""))
    }
}

/*
 * Round-trips a profile list through Retrofit's body converters, built from NetworkModule's Moshi
 * converter factory. read turns a JSON string into a List<Profile> through the response converter.
 * write turns it back through the request converter and takes the bytes out of an okio Buffer. No
 * request is ever sent, so the base URL is only there to satisfy the builder.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.app.Application
import com.squareup.moshi.Types
import miroria.voo.be.voo_mobile.network.NetworkModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The profile list (profileManager?method=GET) through the converter the app builds for its Retrofits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileJsonTest {
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .addConverterFactory(NetworkModule().createMoshiConverterFactory()).build()
    /**
     * The parameterized List<Profile> type lets Moshi pick the adapter for the elements, which a
     * raw List type would not.
     */
    private val listType = Types.newParameterizedType(List::class.java, Profile::class.java)

    private fun read(json: String): List<Profile> =
        retrofit.responseBodyConverter<List<Profile>>(listType, arrayOf())
            .convert(json.toResponseBody("application/json".toMediaType()))!!

    private fun write(profiles: List<Profile>): String {
        val body = retrofit.requestBodyConverter<List<Profile>>(listType, arrayOf(), arrayOf())
            .convert(profiles)!!
        return Buffer().also { body.writeTo(it) }.readUtf8()
    }

    @Test
    fun profilesAreReadUnderTheirWireNamesAndWrittenBackTheSame() {
        // The first object uses the capitalized wire names (Language, Pin) and an unknownKey with
        // nested values that reading must skip; the second leaves most fields out.
        val profiles = read("""[
            {"id":"ACC1005-0","name":"Emma","isMaster":true,"isKid":false,"Language":"FR",
             "audioLanguage":"EN","jumpDurationMS":"PT15S","pictureUri":"avatar7.png","Pin":"1234",
             "pvrStartGuardTime":"PT5M","pvrEndGuardTime":"PT10M","parentalPIN":"2222",
             "kidsProfilesPinLocked":true,"parentalRating":"12","unknownKey":{"a":[1,2]}},
            {"id":"ACC1005-2","name":"Zoe","isKid":true}]""")

        assertEquals(2, profiles.size)
        val emma = profiles[0]
        assertEquals("ACC1005-0", emma.id)
        assertEquals("Emma", emma.name)
        assertEquals(true, emma.isMaster)
        assertEquals(false, emma.isKid)
        assertEquals("FR", emma.language)
        assertEquals("EN", emma.audioLanguage)
        // PT15S comes back as 15 from getJumpDuration, the guard times stay the raw strings, and
        // the string 12 comes back as the number 12 from getParentalRatingSanitized.
        assertEquals(15, emma.getJumpDuration())
        assertEquals("1234", emma.pin)
        assertEquals("PT5M", emma.mPvrStartGuardTime)
        assertEquals("PT10M", emma.mPvrEndGuardTime)
        assertEquals("2222", emma.parentalPIN)
        assertEquals(true, emma.kidsProfilesPinLocked)
        assertEquals(12, emma.getParentalRatingSanitized())
        assertEquals(true, profiles[1].isKid)
        // A field missing from the JSON reads as null.
        assertEquals(null, profiles[1].language)

        val json = write(profiles)
        // Writing must keep the capitalized wire names, and reading the written JSON must give
        // profiles equal to the first ones; the JSON is the failure message.
        assertTrue(json, json.contains("\"Language\":\"FR\"") && json.contains("\"Pin\":\"1234\""))
        assertEquals(profiles, read(json))
    }
}

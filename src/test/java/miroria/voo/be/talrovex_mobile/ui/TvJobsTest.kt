package miroria.voo.be.voo_mobile.ui

import be.vootvplus.app.R
import be.vootvplus.app.tools.AppDriver
import be.vootvplus.app.tools.BackEnds
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.onboarding.TvFtuFragment
import miroria.voo.be.voo_mobile.ui.profile.select.SelectProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.StandIn
import java.net.HttpURLConnection
import java.net.URL

/** The app on an Android TV (the start command's -Dshow.tv=true), against the back-end stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvJobsTest {
    companion object {
        private lateinit var server: StandIn

        @BeforeClass @JvmStatic fun backEnds() { server = BackEnds.start() }
    }

    @Before fun freshServer() = server.reset()

    private fun step(app: AppDriver) =
        (app.current() as? ProfileActivity)?.supportFragmentManager?.findFragmentById(R.id.fullscreen_container)

    /** What the phone's app sends when its first-time set-up ends: the master's parental code and level. */
    private fun setUpOnThePhone(email: String, code: String, level: String) {
        val put = URL(server.url(StandIn.GATEWAY) + "/fml/prod/profileManager?method=PUT").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Content-Type", "application/json")
        put.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions(email)[0])
        put.outputStream.use { it.write("""{"parentalPIN":"$code","parentalRating":"$level"}""".toByteArray()) }
        assertEquals(200, put.responseCode)
    }

    // ---- J13: the first-time set-up on a TV ----

    @Test fun aNewCustomerOnTheTvFinishesTheSetUpOnThePhoneThenMakesTheFirstProfileAndReachesHome() {
        AppDriver.television()
        val app = AppDriver.launch()
        assertTrue(app.waitUntil({ app.current() is LoginActivity }, 10000))
        app.signIn("carla@example.com", "carla-pass-3")
        assertTrue(app.waitUntil({ step(app) is TvFtuFragment }, 10000))
        // the error posted by the profile request of the start without a session (ErrorReporter is sticky)
        if (app.find("OK", false) != null) app.tap("OK")
        app.tap("Refresh")
        assertTrue(step(app) is TvFtuFragment)

        setUpOnThePhone("carla@example.com", "2468", "unlimited")
        assertEquals("kowalskifull", server.customerState("carla@example.com"))
        app.tap("Refresh")
        assertTrue(app.waitUntil({ step(app) is SelectProfileFragment }, 5000))
        app.tap("New profile")
        app.tap("no_button")
        app.type("profile_name_edit_text", "Mia")
        app.tap("Continue")
        app.tap("Continue")
        assertTrue(app.waitUntil({ app.find(app.current().getString(R.string.profile_created_title), false) != null }, 5000))
        assertTrue(server.profiles("carla@example.com").any { it["name"] == "Mia" })
        app.tap("Continue")
        app.tap("Mia")
        assertTrue(app.waitUntil({ app.current() is HomeActivity && app.find("settings_button", false) != null }, 10000))
    }
}

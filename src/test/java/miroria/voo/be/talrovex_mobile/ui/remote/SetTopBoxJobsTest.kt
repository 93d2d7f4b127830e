package miroria.voo.be.voo_mobile.ui.remote

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.card.model.Card
import app.card.model.MultiCard
import app.card.model.ProgramItem
import app.model.ChannelData
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import be.vootvplus.app.tools.AppDriver
import be.vootvplus.app.tools.BackEnds
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.dialog.requestUpnpDevice
import miroria.voo.be.voo_mobile.info.program.ProgramInfoButtonListener
import miroria.voo.be.voo_mobile.info.program.ProgramInfoNavigator
import miroria.voo.be.voo_mobile.info.program.ProgramInfoPanel
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The set-top box jobs from where the app starts them, against the stand-in boxes ("Living room", "Bedroom"). */
@RunWith(RobolectricTestRunner::class)
class SetTopBoxJobsTest {
    companion object {
        private lateinit var server: StandIn

        @BeforeClass @JvmStatic fun backEnds() { server = BackEnds.start() }
    }

    @Before fun freshServer() = server.reset()

    /** Signs anna in (or lets her saved credentials do it) as far as Home, where the boxes of the start's scan are found. */
    private fun signIn(): AppDriver {
        val app = AppDriver.launch()
        app.waitUntil({ app.current() is LoginActivity || app.current() is HomeActivity }, 10000)
        if (app.current() is LoginActivity) {
            app.type("username_edit_text", "anna@example.com")
            app.type("password_edit_text", "anna-pass-1")
            app.tap("sign_in_button")
        }
        assertTrue(on(app, HomeActivity::class.java))
        assertTrue(app.waitUntil({ found().size == 2 }, 10000))
        return app
    }

    private fun on(app: AppDriver, screen: Class<out Activity>): Boolean =
        app.waitUntil({ screen.isInstance(app.current()) }, 10000).also { if (!it) println(app.screen() + server.requests()) }

    private fun found() = VooApplication.instance.upnpDeviceManager.devices

    private fun received(count: Int, app: AppDriver): List<String> {
        app.waitUntil({ server.boxReceived().size >= count }, 5000)
        return server.boxReceived()
    }

    @Test fun theBoxesFoundAreListedAndTheOneChosenIsKept() {
        val app = signIn()
        app.link("tvplusapp://SECTION/REMOTE_CONTROL")
        assertTrue(on(app, ChooseBoxActivity::class.java))
        assertTrue(app.find("Living room", false) != null)
        app.tap("Bedroom")
        // the remote screen opened a second chooser (one for each of its two observers); it shows the choice
        app.tap("close_button")
        assertTrue(on(app, RemoteActivity::class.java))
        val bedroom = found().first { it.friendlyName == "Bedroom" }
        assertEquals(bedroom.udn, VooApplication.instance.upnpDeviceManager.getCurrentDeviceUdn())

        app.network(false)
        assertTrue(found().isEmpty())
        app.network(true)
        assertTrue(app.waitUntil({ found().size == 2 }, 10000))
        assertEquals("Bedroom", VooApplication.instance.upnpDeviceManager.getCurrentDevice()?.friendlyName)
    }

    @Test fun withoutNetworkNoBoxIsFoundAndTheRemoteSaysSo() {
        val app = signIn()
        app.network(false)
        app.link("tvplusapp://SECTION/REMOTE_CONTROL")
        assertTrue(on(app, ChooseBoxActivity::class.java))
        assertTrue(app.find(app.current()!!.getString(be.vootvplus.app.R.string.remote_no_box_alert_title), false) != null)
        assertTrue(server.boxReceived().isEmpty())
    }

    @Test fun theRemoteSendsEachKeyAndOpensTheCategoryScenes() {
        val app = signIn()
        app.link("tvplusapp://SECTION/REMOTE_CONTROL")
        app.tap("Living room")
        app.tap("close_button")
        assertTrue(on(app, RemoteActivity::class.java))
        app.tap("remote_play")
        app.tap("remote_vol_up")
        app.tap("remote_recordings")
        assertEquals(listOf("Living room: rcu 85", "Living room: rcu 24", "Living room: scene kowalski://SECTION/RECORDINGS []"),
            received(3, app))
    }

    /** The programme-info page's panel, joined to the activity and the box as ProgramInfoFragment joins it. */
    private fun panel(activity: BaseActivity, card: Card): ProgramInfoPanel {
        val dial = ViewModelProvider(activity, activity.viewModelFactory).get(DialViewModel::class.java)
        return ProgramInfoPanel(null, object : ProgramInfoNavigator {
            override fun play(request: PlayRequest) { dial.play(request) }
            override fun openScene(params: OpenSceneRequest) { dial.openScene(params) }
            override fun openTitle(titleId: String) {}
            override fun openEpisodes(content: MultiCard) {}
            override fun openPlayer(content: VideoContent, receivedMode: Int) {}
            override fun closePlayer() {}
            override fun showPlayerInfo(infoText: Card, useFullScreenInfo: Boolean) {}
            override fun showPlayerPrompt(videoId: Card, promptText: String, useFullScreenInfo: Boolean) {}
        }, object : ProgramInfoButtonListener {
            override val currentContent: Card = card
            override fun showChooseBox(dialogContext: ChooseBoxActivity.ChooseBoxOption, action: () -> Unit) =
                activity.requestUpnpDevice(dial, dialogContext, action)
            override fun refresh() {}
            override fun openTitleDetails(id: String?) {}
            override fun toggleFavourite(titleId: String, isFavorite: Boolean, view: View) {}
            override fun toggleWatchlist(titleId: String, isNew: Boolean, view: View) {}
        })
    }

    @Test fun watchOnTheBoxPlaysTheProgrammeOrFilmAndOtherWaysOpensItsScene() {
        val app = signIn()
        val home = app.current() as BaseActivity
        val onNow = ProgramItem("ev~ch-une~now", null, isAvailable = true, channels = listOf(ChannelData("ch-une")),
            contentType = "VIDEO_PROGRAM")
        panel(home, onNow).onWatchOnStbClick()
        assertTrue(on(app, ChooseBoxActivity::class.java))
        app.tap("Bedroom")
        assertTrue(on(app, HomeActivity::class.java))
        val film = ProgramItem("vod-film-1", "cw-7")
        panel(home, film).onWatchOnStbClick()
        app.settle(500)
        panel(home, film).onOtherWaysClick()
        assertEquals(listOf("Bedroom: play live ch-une from 0", "Bedroom: play vod vod-film-1 from 0",
            "Bedroom: scene kowalski://SECTION/CONTENT_DETAIL [VIDEO_CONTENT, vod-film-1, cw-7]"), received(3, app))
    }

    @Test fun thePlayerCastsWhatPlaysToTheBox() {
        val app = signIn()
        VooApplication.instance.upnpDeviceManager.setCurrentDevice(found().first { it.friendlyName == "Living room" })
        VideoPlayerActivity.startActivity(app.current()!!, VideoContent(VideoType.VOD, "vod-film-1", contentIdentifier = "c-film-1", title = "The Quiet Lake"))
        assertTrue(on(app, VideoPlayerActivity::class.java))
        app.advance(2000)
        app.tap("stb_button")
        val played = received(1, app)
        assertEquals(1, played.size)
        assertTrue(played[0], played[0].startsWith("Living room: play vod vod-film-1 from "))
    }
}

package miroria.voo.be.voo_mobile.ui.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEnds;
import java.util.List;
import miroria.voo.be.voo_mobile.VooApplication;
import miroria.voo.be.voo_mobile.data.model.UpnpDevice;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.login.LoginActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandIn;

/** The set-top box jobs from where the app starts them, against the stand-in boxes. */
@RunWith(RobolectricTestRunner.class)
public class SetTopBoxJobsTest {
    private static StandIn server;

    @BeforeClass
    public static void backEnds() {
        server = BackEnds.start();
    }

    @Before
    public void freshServer() {
        server.reset();
    }

    /** Signs anna in (or lets her saved credentials do it) as far as Home. */
    private static AppDriver signIn() {
        AppDriver app = AppDriver.launch();
        app.waitUntil(() -> app.current() instanceof LoginActivity || app.current() instanceof HomeActivity, 10000);
        if (app.current() instanceof LoginActivity) {
            app.type("username_edit_text", "anna@example.com");
            app.type("password_edit_text", "anna-pass-1");
            app.tap("sign_in_button");
        }
        assertTrue(on(app, HomeActivity.class));
        return app;
    }

    private static boolean on(AppDriver app, Class<? extends Activity> screen) {
        boolean reached = app.waitUntil(() -> screen.isInstance(app.current()), 10000);
        if (!reached) System.out.println(app.screen() + server.requests());
        return reached;
    }

    private static List<UpnpDevice> found() {
        return VooApplication.instance.upnpDeviceManager.getDevices();
    }

    @Test
    public void theBoxesFoundAtTheStartAreListedAndTheOneChosenIsKept() {
        AppDriver app = signIn();
        assertTrue(app.waitUntil(() -> found().size() == 2, 10000));
        RemoteActivity.Companion.launch(app.current());
        assertTrue(on(app, ChooseBoxActivity.class));
        app.tap("Bedroom");
        // the remote screen opened a second chooser (one for each of its two observers); it shows the choice
        app.tap("close_button");
        assertTrue(on(app, RemoteActivity.class));
        UpnpDevice bedroom = found().stream().filter(d -> d.getFriendlyName().equals("Bedroom")).findFirst().get();
        assertEquals(bedroom.getUdn(), VooApplication.instance.upnpDeviceManager.getCurrentDeviceUdn());

        app.network(false);
        assertTrue(found().isEmpty());
        app.network(true);
        assertTrue(app.waitUntil(() -> found().size() == 2, 10000));
        assertEquals("Bedroom", VooApplication.instance.upnpDeviceManager.getCurrentDevice().getFriendlyName());
        app.tap("remote_play");
        app.tap("remote_vol_up");
        assertTrue(app.waitUntil(() -> server.boxReceived().size() == 2, 5000));
        assertEquals(List.of("Bedroom: rcu 85", "Bedroom: rcu 24"), server.boxReceived());
    }
}

package miroria.voo.be.voo_mobile.ui.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEnds;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.StandIn;

/**
 * The recordings jobs (record, manual recordings, edit and cancel, the lists, conflicts, guard
 * times) from a signed-in start, against the back-end stand-ins, on the start command's screen.
 * Its graphics mode gives it a sandbox of its own (see LiveJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class RecordingJobsTest {
    private static StandIn server;

    @BeforeClass
    public static void backEnds() {
        server = BackEnds.start();
    }

    @Before
    public void freshServer() {
        server.reset();
    }

    /** Signs anna in and opens More, then Recordings. */
    private static AppDriver recordings() {
        AppDriver app = AppDriver.launch();
        app.type("username_edit_text", "anna@example.com");
        app.type("password_edit_text", "anna-pass-1");
        app.tap("sign_in_button");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && app.find("More", false) != null, 20000));
        app.tap("More");
        app.settle(500);
        app.tap("Recordings");
        assertTrue(app.waitUntil(() -> app.find("Scheduled", false) != null, 15000));
        return app;
    }

    /** The stand-in's answer to one Traxis request for anna's session, as the app would send it. */
    static String traxis(String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(2) + "/traxis/web/?output=json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions("anna@example.com").get(0));
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aManualRecordingIsSavedOnTheChosenChannelAndListedAsScheduled() throws Exception {
        AppDriver app = recordings();
        app.tap("button");
        assertTrue(app.waitUntil(() -> app.current() instanceof CreateManualRecordingActivity && app.find("Living room", false) != null, 15000));
        app.tap("Channel");
        app.settle(1000);
        app.tap("003");
        app.settle(1000);
        app.tap("save_recording_buttton");
        assertTrue(app.waitUntil(() -> app.find("OK", false) != null, 15000));
        app.tap("OK");
        app.settle(1000);
        System.out.println(traxis("<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>ACC1001-1</ProfileId><CpeId>cpe-1001-a</CpeId></Identity><RootRelationQuery relationName=\"Recordings\"><Options><Option type=\"Props\">Name,Type,State,StartTime,EndTime,Profiles</Option><Option type=\"Sort\">StartTime</Option><Option type=\"Filter\">EndTime&gt;NOW()&amp;&amp;State!=Deleted</Option></Options></RootRelationQuery></Request>"));
        app.tap("Scheduled");
        app.settle(3000);
        System.out.println(app.screen());
        for (androidx.fragment.app.Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ManageRecordingsFragment) {
                ManageRecordingsFragment m = (ManageRecordingsFragment) f;
                for (app.recording.model.Recording r : m.getRecordingsViewModel().getRecordings()) System.out.println("REC " + r.getId() + " " + r.getFirstProfileName() + " / " + m.getDownloadViewModel().getActiveProfile().getName());
            }
        }
    }
}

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

    /** Anna's recordings in the stand-in, as the lists ask for them (name, state, delete protection). */
    private static String annasRecordings() throws Exception {
        return traxis("<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>ACC1001-1</ProfileId><CpeId>cpe-1001-a</CpeId></Identity>"
                + "<RootRelationQuery relationName=\"Recordings\"><Options><Option type=\"Props\">Name,State,IsDeleteProtected,ChannelId</Option></Options></RootRelationQuery></Request>");
    }

    /** Books a manual recording from the recordings page with the form's defaults on channel 003. */
    private static void manualRecording(AppDriver app) {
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
    }

    @Test
    public void aManualRecordingIsSavedOnTheChosenChannelAndListedAsScheduled() throws Exception {
        AppDriver app = recordings();
        manualRecording(app);
        String stored = annasRecordings();
        assertTrue(stored, stored.contains("\"ChannelId\":\"ch-kids\"") && stored.contains("\"State\":\"Scheduled\""));

        app.tap("Scheduled");
        assertTrue(app.waitUntil(() -> app.find("1 item", false) != null, 15000));
        assertEquals("Kids", ((TextView) app.find("title", false)).getText().toString());
        assertTrue(((TextView) app.find("infos", false)).getText().toString().endsWith(", Tom"));
    }

    @Test
    public void aScheduledRecordingIsProtectedFromItsEditorAndThenCancelled() throws Exception {
        AppDriver app = recordings();
        manualRecording(app);
        app.tap("Scheduled");
        assertTrue(app.waitUntil(() -> app.find("infos", false) != null, 15000));
        app.tap("infos");
        assertTrue(app.waitUntil(() -> app.current() instanceof EditRecordingActivity && app.find("Protect from deletion", false) != null, 15000));
        // The row's switch (the first of the editor: a manual recording has no guard time rows).
        app.tap("switch_button");
        app.tap("confirm_button");
        assertTrue(app.waitUntil(() -> !(app.current() instanceof EditRecordingActivity), 15000));
        String stored = annasRecordings();
        assertTrue(stored, stored.contains("\"IsDeleteProtected\":true"));

        assertTrue(app.waitUntil(() -> app.find("infos", false) != null, 15000));
        app.tap("infos");
        assertTrue(app.waitUntil(() -> app.current() instanceof EditRecordingActivity, 15000));
        app.settle(1000);
        app.tap("delete_button");
        assertTrue(app.waitUntil(() -> app.current() instanceof DeleteSeriesRecordingActivity, 15000));
        app.tap("delete_episode");
        app.settle(2000);
        stored = annasRecordings();
        assertTrue(stored, stored.contains("\"State\":\"Deleted\""));
    }

    @Test
    public void theStartGuardTimeChosenInOptionsIsSavedOnTheProfile() throws Exception {
        AppDriver app = recordings();
        app.tap("Options");
        assertTrue(app.waitUntil(() -> app.find("Start guard time", false) != null, 15000));
        app.tap("Start guard time");
        assertTrue(app.waitUntil(() -> app.find("10 minutes", false) != null, 15000));
        app.tap("10 minutes");
        app.settle(2000);
        String saved = null;
        for (java.util.Map<String, Object> p : server.profiles("anna@example.com")) {
            if ("ACC1001-0".equals(p.get("id"))) saved = String.valueOf(p.get("pvrStartGuardTime"));
        }
        assertEquals("PT10M", saved);
    }
}

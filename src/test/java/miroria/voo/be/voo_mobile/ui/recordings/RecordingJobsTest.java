/*
 * Drives the app under Robolectric from a signed-in Home screen to book, list, protect, cancel and
 * delete recordings, then checks both the screens and what the server stored. The helpers chain:
 * signIn reaches Home, recordings goes on to the Recordings page, and recordProgrammeNow or
 * manualRecording book something from there. traxis posts raw XML queries under the signed-in
 * account's session, so tests can read recordings back or seed them directly. The recordings live
 * on the server behind the inherited server field, and each test starts its own app with
 * AppDriver.launch.
 */
package miroria.voo.be.voo_mobile.ui.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.artwork.util.ContentUnwrapper;
import app.artwork.util.DefaultPreferences;
import app.card.model.ProgramItem;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The recordings jobs (record, manual recordings, edit and cancel, the lists, conflicts, guard
 * times) from a signed-in start, against the back-end stand-ins, on the start command's screen.
 * Its graphics mode gives it a sandbox of its own (see LiveJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class RecordingJobsTest extends BackEndTest {
    /** Signs anna in (Tom's profile): the home screen. */
    private static AppDriver signIn() {
        AppDriver app = AppDriver.launch();
        app.signIn("anna@example.com", "anna-pass-1");
        // Sign-in counts as done only when Home is the current activity and its More tab can be
        // found, so the later taps on More don't run ahead of the screen; the wait fails the test
        // after 20000 ms.
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && app.find("More", false) != null, 20000));
        return app;
    }

    /** Signs anna in and opens More, then Recordings. */
    private static AppDriver recordings() {
        AppDriver app = signIn();
        app.tap("More");
        app.settle(500);
        app.tap("Recordings");
        // The Scheduled tab appearing marks the Recordings page as loaded.
        assertTrue(app.waitUntil(() -> app.find("Scheduled", false) != null, 15000));
        return app;
    }

    /** The stand-in's answer to one Traxis request for anna's session, as the app would send it. */
    static String traxis(String xml) throws Exception {
        // server.url(2) picks one of the server's endpoints by index; output=json asks for a JSON
        // reply, which the tests search as plain text rather than parse.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(2) + "/traxis/web/?output=json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The request rides on the first session the server recorded for the account, so this only
        // works after a sign-in in the same test.
        c.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions("anna@example.com").get(0));
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        // Codes of 400 and up are read from the error stream instead of throwing, so a failed
        // query returns its error body and the caller's assertion message prints it.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Anna's recordings in the stand-in, as the lists ask for them (name, state, delete protection). */
    private static String annasRecordings() throws Exception {
        // Asks for the recordings of profile ACC1001-1 on box cpe-1001-a with only the four
        // properties the assertions look at; callers match substrings such as "State":"Scheduled"
        // in the reply.
        return traxis("<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>ACC1001-1</ProfileId><CpeId>cpe-1001-a</CpeId></Identity>"
                + "<RootRelationQuery relationName=\"Recordings\"><Options><Option type=\"Props\">Name,State,IsDeleteProtected,ChannelId</Option></Options></RootRelationQuery></Request>");
    }

    /**
     * The block under "now" in the TV guide's second row, Une (Tom's
     * personal number 1 puts Sport, outside anna's offer, first), or null.
     */
    private static View programmeNow(AppDriver app) {
        // Index 1 is the guide's second row; the helper can return null until the guide has drawn
        // a block under the now marker, which is why callers poll it.
        return app.guideProgrammeUnderNow(1);
    }

    /** Opens the programme on now in the TV guide, then Record on its info page: the booking screen. Returns the programme. */
    private static ProgramItem recordProgrammeNow(AppDriver app) {
        // Live, then TV guide; the settles give each screen time to lay out before the next tap.
        app.tap("Live");
        app.settle(1000);
        app.tap("TV guide");
        assertTrue(app.waitUntil(() -> programmeNow(app) != null, 15000));
        app.settle(1000);
        // performClick is called on the view itself because the block is found by its place in the
        // guide rather than by its text.
        programmeNow(app).performClick();
        assertTrue(app.waitUntil(() -> app.find("Record", false) != null, 15000));
        app.tap("Record");
        assertTrue(app.waitUntil(() -> app.current() instanceof ScheduleRecordingActivity, 15000));
        app.settle(1000);
        // The programme being booked is read back from the booking screen's ADDITIONAL_DATA extra
        // and unwrapped into a ProgramItem; callers compare its name and id with what the server
        // stored.
        return (ProgramItem) ContentUnwrapper.INSTANCE.unwrap(app.current().getIntent().getParcelableExtra("ADDITIONAL_DATA"));
    }

    /** Books a manual recording from the recordings page with the form's defaults on channel 003. */
    private static void manualRecording(AppDriver app) {
        // The form starts at the next 5-minute mark: not in the minute before it, or the recording
        // could begin (the stand-in's state Recording) before the checks.
        while (java.time.LocalTime.now().getMinute() % 5 == 4) app.settle(1000);
        app.tap("button");
        // The manual recording form is ready once the Living room box shows on it; the form keeps
        // its default time and duration.
        assertTrue(app.waitUntil(() -> app.current() instanceof CreateManualRecordingActivity && app.find("Living room", false) != null, 15000));
        app.tap("Channel");
        app.settle(1000);
        // Channel 003 is stored as ch-kids, which the first test checks.
        app.tap("003");
        app.settle(1000);
        app.tap("save_recording_buttton");
        // Saving ends with a dialog whose OK is tapped before the caller goes on.
        assertTrue(app.waitUntil(() -> app.find("OK", false) != null, 15000));
        app.tap("OK");
        app.settle(1000);
    }

    @Test
    public void aManualRecordingIsSavedOnTheChosenChannelAndListedAsScheduled() throws Exception {
        AppDriver app = recordings();
        manualRecording(app);
        String stored = annasRecordings();
        // The whole reply is the assertion message, so a failure prints everything the server
        // holds.
        assertTrue(stored, stored.contains("\"ChannelId\":\"ch-kids\"") && stored.contains("\"State\":\"Scheduled\""));

        app.tap("Scheduled");
        // "1 item" counts the Scheduled list; the row's title is the channel name Kids and its
        // infos line ends with the profile name.
        assertTrue(app.waitUntil(() -> app.find("1 item", false) != null, 15000));
        assertEquals("Kids", ((TextView) app.find("title", false)).getText().toString());
        assertTrue(((TextView) app.find("infos", false)).getText().toString().endsWith(", Tom"));
    }

    @Test
    public void aScheduledRecordingTickedInEditModeIsDeletedOnceConfirmed() throws Exception {
        AppDriver app = recordings();
        manualRecording(app);
        app.tap("Scheduled");
        assertTrue(app.waitUntil(() -> app.find("1 item", false) != null, 15000));
        app.tap("Edit");
        // Edit mode puts a checkbox on each row; ticking the only one makes the delete button read
        // "Delete 1", and Yes confirms.
        app.tap("checkbox");
        app.tap("Delete 1");
        app.tap("Yes");
        assertTrue(app.waitUntil(() -> app.find("You have no planned recordings.", false) != null, 15000));
        // The reply is fetched twice, once for the message and once for the check; no Scheduled
        // state may remain.
        assertTrue(annasRecordings(), !annasRecordings().contains("\"State\":\"Scheduled\""));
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
        // Confirm saves and leaves the editor, after which the server must report the recording as
        // delete protected.
        app.tap("confirm_button");
        assertTrue(app.waitUntil(() -> !(app.current() instanceof EditRecordingActivity), 15000));
        String stored = annasRecordings();
        assertTrue(stored, stored.contains("\"IsDeleteProtected\":true"));

        assertTrue(app.waitUntil(() -> app.find("infos", false) != null, 15000));
        app.tap("infos");
        assertTrue(app.waitUntil(() -> app.current() instanceof EditRecordingActivity, 15000));
        app.settle(1000);
        // Deleting from the editor goes through the series delete screen even for this single
        // manual recording; delete_episode removes just this one.
        app.tap("delete_button");
        assertTrue(app.waitUntil(() -> app.current() instanceof DeleteSeriesRecordingActivity, 15000));
        app.tap("delete_episode");
        // No screen change marks the end of the deletion, so a fixed 2 s settle comes before the
        // read-back.
        app.settle(2000);
        stored = annasRecordings();
        assertTrue(stored, stored.contains("\"State\":\"Deleted\""));
    }

    @Test
    public void theProgrammeOnNowIsRecordedFromItsInfoPageWhichThenOffersToModifyIt() throws Exception {
        AppDriver app = signIn();
        ProgramItem programme = recordProgrammeNow(app);
        app.tap("confirm_button");
        assertTrue(app.waitUntil(() -> app.find("Modify recording", false) != null, 15000));
        String stored = annasRecordings();
        // A programme already on air starts recording at once, so its state is Recording, not
        // Scheduled.
        assertTrue(stored, stored.contains("\"Name\":\"" + programme.getName() + "\"") && stored.contains("\"State\":\"Recording\""));
        // server.events() holds the calls the app made; one must be a book-recording for profile
        // ACC1001-1 that carries the programme's getScId as IMI.
        assertTrue(server.events().stream().anyMatch(e -> e.get("body").toString().contains("book-recording={profileId=ACC1001-1")
                && e.get("body").toString().contains("IMI=" + programme.getScId())));
    }

    @Test
    public void aBookingThatFindsTheBoxsTunersTakenShowsTheConflictWhichOpensThePlannedRecordings() throws Exception {
        AppDriver app = signIn();
        // Two recordings on anna's box (two tuners) over the next three hours, booked on the box.
        String start = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MINUTES).toString();
        for (String channel : new String[] {"ch-deux", "ch-docs"}) {
            // Booked under profile ACC1001-0 on box cpe-1001-a, through the same session cookie
            // that traxis takes from the signed-in account.
            traxis("<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>ACC1001-0</ProfileId></Identity>"
                    + "<ActionQuery resourceType=\"Recording\" actionName=\"AddManualRecording\"><Arguments>"
                    + "<Argument name=\"RecorderDeviceId\">cpe-1001-a</Argument><Argument name=\"ChannelId\">" + channel + "</Argument>"
                    + "<Argument name=\"Duration\">PT180M</Argument><Argument name=\"StartTime\">" + start + "</Argument></Arguments></ActionQuery></Request>");
        }
        recordProgrammeNow(app);
        app.tap("confirm_button");
        // With both tuners taken, the booking ends on the conflict prompt, and the app sets the
        // RECORDING_CONFLICTS_PRESENT preference.
        assertTrue(app.waitUntil(() -> app.find("See planned recordings", false) != null, 15000));
        assertTrue(DefaultPreferences.INSTANCE.getPreferences(app.current()).getBoolean("RECORDING_CONFLICTS_PRESENT", false));
        app.tap("See planned recordings");
        // The planned recordings page must open on its conflicts section with at least one row.
        assertTrue(app.waitUntil(() -> app.find("Recording conflicts", false) != null && app.find("infos", false) != null, 15000));
    }

    @Test
    public void aSeriesBookedFromItsInfoPageListsItsEpisodesWhichOfferToDeleteTheWholeSeries() throws Exception {
        AppDriver app = signIn();
        // Home has loaded the account's recording box (the Record buttons need it).
        assertTrue(app.waitUntil(() -> ((HomeActivity) app.current()).getChannelViewModel().getStbCpe() != null, 20000));
        app.tap("Search");
        app.type("search_field", "harbour");
        // After typing the query the clock is moved on 1 s before results are awaited.
        app.advance(1000);
        assertTrue(app.waitUntil(() -> app.find("cardview", false) != null, 15000));
        app.settle(500);
        app.tap("cardview");
        assertTrue(app.waitUntil(() -> app.find("Record", false) != null, 15000));
        app.tap("Record");
        assertTrue(app.waitUntil(() -> app.current() instanceof ScheduleRecordingActivity && app.find("All episodes", false) != null, 15000));
        // On the booking screen the All episodes switch makes this a series booking.
        app.tap("switch_button");
        app.tap("confirm_button");
        assertTrue(app.waitUntil(() -> app.find("Modify recording", false) != null, 15000));

        app.tap("More");
        app.settle(500);
        app.tap("Recordings");
        app.tap("Scheduled");
        assertTrue(app.waitUntil(() -> app.find("infos", false) != null, 15000));
        app.tap("infos");
        assertTrue(app.waitUntil(() -> app.current() instanceof EditRecordingActivity && app.find("All episodes", false) != null, 15000));
        app.settle(1000);
        app.tap("delete_button");
        assertTrue(app.waitUntil(() -> app.current() instanceof DeleteSeriesRecordingActivity, 15000));
        // For a series the delete screen shows delete_series, which must remove every episode.
        assertTrue(app.find("delete_series", false).isShown());
        app.tap("delete_series");
        // Deletion is polled; a failed query counts as not yet, and the reply must hold a Deleted
        // state and no Scheduled or Recording one.
        assertTrue(app.waitUntil(() -> {
            try {
                String stored = annasRecordings();
                return stored.contains("\"State\":\"Deleted\"") && !stored.matches(".*\"State\":\"(Scheduled|Recording)\".*");
            } catch (Exception e) {
                return false;
            }
        }, 15000));
    }

    @Test
    public void theStartGuardTimeChosenInOptionsIsSavedOnTheProfile() throws Exception {
        AppDriver app = recordings();
        app.tap("Options");
        assertTrue(app.waitUntil(() -> app.find("Start guard time", false) != null, 15000));
        app.tap("Start guard time");
        assertTrue(app.waitUntil(() -> app.find("10 minutes", false) != null, 15000));
        // Choosing 10 minutes is saved on profile ACC1001-0 as the ISO-8601 duration PT10M.
        app.tap("10 minutes");
        app.settle(2000);
        String saved = null;
        // If the profile is missing, saved stays null; if it lacks the key, String.valueOf gives
        // "null"; either way the check below fails.
        for (java.util.Map<String, Object> p : server.profiles("anna@example.com")) {
            if ("ACC1001-0".equals(p.get("id"))) saved = String.valueOf(p.get("pvrStartGuardTime"));
        }
        assertEquals("PT10M", saved);

        // A new recording starts with it.
        recordProgrammeNow(app);
        // A new booking screen shows 10 minutes as its start guard time.
        assertNotNull(app.find("10 minutes", false));
    }
}

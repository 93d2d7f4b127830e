package miroria.voo.be.voo_mobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.card.model.ProgramItem;
import be.talrovex.player.model.VideoContent;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEnds;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import standin.StandIn;

/**
 * Reminders (J45, J53, J54) from a signed-in start, against the back-end stand-ins: a programme of
 * tomorrow's TV guide, its Reminder button, the alarm, the notification and its actions, the
 * reboot. Its own sandbox (graphics mode), as LiveJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class ReminderJobsTest {
    private static StandIn server;

    @BeforeClass
    public static void backEnds() {
        server = BackEnds.start();
    }

    @Before
    public void freshServer() {
        server.reset();
    }

    /** Signs in as anna and opens the info page of the first channel's programme at this time tomorrow. */
    private static ProgramItem programmeOfTomorrow(AppDriver app) {
        app.type("username_edit_text", "anna@example.com");
        app.type("password_edit_text", "anna-pass-1");
        app.tap("sign_in_button");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 20000));
        app.tap("Live");
        app.tap("TV guide");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertTrue(app.waitUntil(() -> app.find("epg_recycler", false) != null, 15000));
        app.tap(tomorrow.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()) + "\n" + tomorrow.get(Calendar.DAY_OF_MONTH));
        app.settle(3000);
        assertTrue(app.waitUntil(() -> programmeUnderNow(app) != null, 15000));
        programmeUnderNow(app).performClick();
        boolean shown = app.waitUntil(() -> info(app) != null && app.find("Reminder", false) != null, 15000);
        if (!shown) System.out.println(app.screen() + server.unserved() + server.requests());
        assertTrue(shown);
        return info(app).requireArguments().getParcelable("ADDITIONAL_DATA");
    }

    private static ProgramInfoFragment info(AppDriver app) {
        for (Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgramInfoFragment && f.isResumed()) return (ProgramInfoFragment) f;
        }
        return null;
    }

    /** The programme block of the guide's first row under the place of "now" (a third into the grid). */
    private static View programmeUnderNow(AppDriver app) {
        RecyclerView grid = app.current().findViewById(R.id.epg_recycler);
        RecyclerView row = grid.getChildCount() == 0 ? null : grid.getChildAt(0).findViewById(R.id.recycler_view_epg);
        if (row == null) return null;
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        int x = at[0] + grid.getWidth() / 3;
        for (int i = 0; i < row.getChildCount(); i++) {
            View block = row.getChildAt(i).findViewById(R.id.root);
            if (block == null || block.findViewById(R.id.epg_event_title) == null) continue;
            block.getLocationOnScreen(at);
            if (at[0] <= x && x < at[0] + block.getWidth()) return block;
        }
        return null;
    }

    /** When an event of the stand-in starts: its id ends with the start, yyyyMMddHHmm in UTC. */
    private static Instant start(String eventId) {
        return LocalDateTime.parse(eventId.substring(eventId.lastIndexOf('~') + 1), DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
                .toInstant(ZoneOffset.UTC);
    }

    /** The profile's reminders as the back end answers them (one Traxis query on anna's session). */
    private static String onTheBackEnd() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url(2) + "/traxis/web/?output=json").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions("anna@example.com").get(0));
            try (OutputStream out = c.getOutputStream()) {
                out.write(("<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>ACC1001-1</ProfileId></Identity>"
                        + "<RootRelationQuery relationName=\"Reminders\"/></Request>").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aReminderIsSetOnTheBackEndRingsFiveMinutesBeforeAndItsWatchActionPlaysTheChannel() {
        AppDriver app = AppDriver.launch();
        String event = programmeOfTomorrow(app).getScId();
        app.tap("Reminder");
        assertTrue(app.waitUntil(() -> onTheBackEnd().contains(event) && alarms().size() == 1, 15000));
        // The remote config's offset: 5 minutes before the start.
        assertEquals(start(event).toEpochMilli() - 5 * 60_000, alarms().get(0).triggerAtTime);

        // A reboot loses the alarm; the app sets it again from what it stored.
        app.reboot();
        assertEquals(1, alarms().size());

        app.advance(alarms().get(0).triggerAtTime - System.currentTimeMillis() + 60_000);
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Watch", n.actions[0].title.toString());
        assertEquals("Info", n.actions[1].title.toString());

        app.notification("Watch");
        assertTrue(app.waitUntil(() -> app.current() instanceof VideoPlayerActivity, 20000));
        VideoContent content = app.current().getIntent().getBundleExtra("VIDEO_CONTENT_BUNDLE_EXTRA").getParcelable("VIDEO_CONTENT_EXTRA");
        assertEquals(event.split("~")[1], content.getId());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aSecondTapRemovesTheReminderAndItsAlarm() {
        AppDriver app = AppDriver.launch();
        String event = programmeOfTomorrow(app).getScId();
        app.tap("Reminder");
        assertTrue(app.waitUntil(() -> onTheBackEnd().contains(event) && alarms().size() == 1, 15000));
        app.tap("Reminder");
        assertTrue(app.waitUntil(() -> !onTheBackEnd().contains("ev~") && alarms().isEmpty(), 15000));
    }

    @Test
    public void withNotificationsOffTheReminderAsksToOpenTheSystemSettings() {
        AppDriver app = AppDriver.launch();
        programmeOfTomorrow(app);
        app.notifications(false);
        app.tap("Reminder");
        assertNotNull(app.find("Notifications are off", false));
        app.tap("Settings");
        Intent settings = app.external.get(app.external.size() - 1);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertTrue(!onTheBackEnd().contains("ev~"));
    }
}

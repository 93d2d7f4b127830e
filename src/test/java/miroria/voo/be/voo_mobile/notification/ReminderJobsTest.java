package miroria.voo.be.voo_mobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.card.model.Card;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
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
import java.util.List;
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Reminders (J45, J53, J54) from a signed-in start, against the back-end stand-ins: the reminder
 * that the programme info page's button asks for, its alarm, the notification and its actions, the
 * reboot, the periodic sync. Its own sandbox (graphics mode), as LiveJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class ReminderJobsTest extends BackEndTest {
    private static AppDriver signedIn() {
        AppDriver app = AppDriver.launch();
        app.signIn("anna@example.com", "anna-pass-1");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 20000));
        return app;
    }

    /**
     * Anna's profile Tom searches for The Long Road (daily at 14:00 on Deux) and opens its first
     * result, a coming airing, whose page offers Reminder; returns that airing's id.
     */
    private static String comingProgramme(AppDriver app) {
        app.tap("Search");
        app.type("search_field", "road");
        app.advance(1000);
        RecyclerView results = app.current().findViewById(R.id.search_recycler);
        assertTrue(app.waitUntil(() -> results.isShown() && results.getChildCount() > 0, 10000));
        app.settle(500);
        click(results.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(app.waitUntil(() -> info(app) != null && reminderButton(app) != null, 10000));
        return info(app).requireArguments().<Card>getParcelable("ADDITIONAL_DATA").getScId();
    }

    /** Taps a card: its first view that takes clicks. */
    private static boolean click(View v) {
        if (v.isClickable()) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** The info page's Reminder button. */
    private static View reminderButton(AppDriver app) {
        ViewGroup container = app.current().findViewById(R.id.button_container);
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            TextView label = container.getChildAt(i).findViewById(R.id.text);
            if (label != null && "Reminder".contentEquals(label.getText())) return container.getChildAt(i);
        }
        return null;
    }

    private static void tapReminder(AppDriver app) {
        reminderButton(app).performClick();
        app.settle(800);
    }

    private static ProgramInfoFragment info(AppDriver app) {
        for (Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgramInfoFragment && f.isResumed()) return (ProgramInfoFragment) f;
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
        return traxis("<RootRelationQuery relationName=\"Reminders\"/>");
    }

    /** One Traxis request for anna's profile Tom, on her session, as another of her devices asks it. */
    private static String traxis(String query) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url(2) + "/traxis/web/?output=json").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions("anna@example.com").get(0));
            try (OutputStream out = c.getOutputStream()) {
                out.write(("<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>ACC1001-1</ProfileId></Identity>"
                        + query + "</Request>").getBytes(StandardCharsets.UTF_8));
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
    public void theReminderButtonSetsItOnTheBackEndItRingsFiveMinutesBeforeAndItsInfoActionOpensTheProgramme() {
        AppDriver app = signedIn();
        String event = comingProgramme(app);
        tapReminder(app);
        assertTrue(app.waitUntil(() -> onTheBackEnd().contains(event) && alarms().size() == 1, 15000));
        // The remote config's offset: 5 minutes before the start.
        assertEquals(start(event).toEpochMilli() - 5 * 60_000, alarms().get(0).triggerAtTime);

        app.advance(alarms().get(0).triggerAtTime - System.currentTimeMillis() + 60_000);
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Watch", n.actions[0].title.toString());
        assertEquals("Info", n.actions[1].title.toString());

        app.notification("Info");
        assertTrue(notifications().isEmpty());
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && info(app) != null, 20000));
        assertEquals(event, info(app).requireArguments().<Card>getParcelable("ADDITIONAL_DATA").getScId());
    }

    @Test
    public void withNotificationsOffTheReminderButtonOffersThePhonesNotificationSettings() {
        AppDriver app = signedIn();
        String event = comingProgramme(app);
        app.notifications(false);
        tapReminder(app);
        assertNotNull(app.find(app.current().getString(R.string.reminder_permission_alert_title), false));
        app.tap(app.current().getString(R.string.reminder_permission_alert_settings_button));
        Intent settings = app.external.get(app.external.size() - 1);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.current().getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertFalse(onTheBackEnd().contains(event));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void afterARebootTheStoredRemindersRingAgain() {
        AppDriver app = signedIn();
        comingProgramme(app);
        tapReminder(app);
        assertTrue(app.waitUntil(() -> alarms().size() == 1, 15000));
        long at = alarms().get(0).triggerAtTime;
        app.reboot();
        assertEquals(1, alarms().size());
        assertEquals(at, alarms().get(0).triggerAtTime);
    }

    /**
     * ReminderWorker, the periodic work (16 minutes) that the application enqueues at its start,
     * loads the profile's reminders from the back end and sets their alarms: a reminder added on
     * another device rings here after the worker's next run.
     */
    @Test
    public void thePeriodicReminderWorkerSetsTheAlarmOfAReminderAddedOnAnotherDevice() {
        AppDriver app = signedIn();
        String event = comingProgramme(app);
        traxis("<ActionQuery resourceType=\"Event\" resourceId=\"" + event + "\" actionName=\"AddToReminders\"/>");
        app.advance(60_000);
        assertTrue(alarms().isEmpty());
        app.advance(1_000_000);
        assertEquals(1, alarms().size());
        assertEquals(start(event).toEpochMilli() - 5 * 60_000, alarms().get(0).triggerAtTime);
    }
}

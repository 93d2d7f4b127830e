package miroria.voo.be.voo_mobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import app.card.model.Card;
import miroria.voo.be.voo_mobile.adapters.Resource;
import miroria.voo.be.voo_mobile.adapters.Status;
import miroria.voo.be.voo_mobile.ui.base.BaseActivity;
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel;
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
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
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
 * Reminders (J45, J53, J54) from a signed-in start, against the back-end stand-ins: the reminder
 * that the programme info page's button asks for, its alarm, the notification and its actions, the
 * reboot, the periodic sync. Its own sandbox (graphics mode), as LiveJobsTest.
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

    private static AppDriver signedIn() {
        AppDriver app = AppDriver.launch();
        app.signIn("anna@example.com", "anna-pass-1");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 20000));
        return app;
    }

    /** Tomorrow's 20:00 on Une (in the data's time zone), an event of the stand-in: Harbour Lights. */
    private static String tomorrowEvening() {
        ZonedDateTime start = ZonedDateTime.now(ZoneId.of("Europe/Brussels")).plusDays(1).withHour(20).withMinute(0).withSecond(0).withNano(0);
        return "t-drama-1,imi:ev~ch-une~" + start.withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
    }

    /**
     * What the programme info page's Reminder button does (ProgramInfoFragment's toggleFavourite):
     * the reminder view model's request for the profile, then its success state, which starts the
     * sync; here once the back end has answered (the repository posts its answer as Loading).
     */
    private static void reminder(AppDriver app, String event, boolean on) {
        ReminderViewModel model = ((BaseActivity) app.current()).getSettingsViewModel();
        LiveData<Resource<Void>> request = model.addReminder("ACC1001-1", event, on);
        request.observeForever(r -> {
            if (r.getStatus() == Status.Loading.INSTANCE) model.getSuccessState().setValue(true);
        });
        app.settle(500);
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
    public void aReminderIsSetOnTheBackEndRingsFiveMinutesBeforeAndItsInfoActionOpensTheProgramme() {
        AppDriver app = signedIn();
        String event = tomorrowEvening();
        reminder(app, event, true);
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
    public void afterARebootTheStoredRemindersRingAgain() {
        AppDriver app = signedIn();
        String event = tomorrowEvening();
        reminder(app, event, true);
        assertTrue(app.waitUntil(() -> alarms().size() == 1, 15000));
        long at = alarms().get(0).triggerAtTime;
        app.reboot();
        assertEquals(1, alarms().size());
        assertEquals(at, alarms().get(0).triggerAtTime);
    }
}

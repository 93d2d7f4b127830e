/*
 * Checks DeepLinkParser, built on the Robolectric application, by parsing link strings into
 * Destination values compared by equality; null stands for a rejected link. Reminder links come
 * from Reminder.composeDeeplinkUri and go back through the same parser. ReminderHelper's alarms
 * are read back from Robolectric's shadow AlarmManager.
 */
package miroria.voo.be.voo_mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.content.Context;
import android.net.Uri;
import be.talrovex.cardrail.model.data.response.ItemsResponse.ContentType;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.Date;
import java.util.List;
import miroria.voo.be.voo_mobile.data.model.Reminder;
import miroria.voo.be.voo_mobile.info.ReminderHelper;
import miroria.voo.be.voo_mobile.navigation.Destination;
import miroria.voo.be.voo_mobile.navigation.Destination.LinkType;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The deep link forms and levels that the parser reads, the reminder's links, and the reminder's alarm time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class DeepLinkParserTest {

    @BeforeClass
    public static void host() {
        // Puts Retrofit's callbacks on the main thread, as BackEnds does for the job tests.
        AppDriver.androidCallbacks();
    }

    private static Destination parse(String link) {
        return new DeepLinkParser(RuntimeEnvironment.getApplication()).parse(Uri.parse(link));
    }

    @Test
    public void classicLinksCarryTheActionFirstAndInAppLinksTheLevelAsHost() {
        // Classic links use the tvplus scheme with open as host and deeplink as the first path
        // segment before the level; in-app links use tvplusapp and put the level in the host.
        assertEquals(new Destination.Settings(LinkType.CLASSIC), parse("tvplus://open/deeplink/SECTION/SETTINGS"));
        assertEquals(new Destination.Settings(LinkType.IN_APP), parse("tvplusapp://SECTION/SETTINGS"));
        // deeplink must come first: placed after the level, or with nothing behind it, the link is
        // rejected, and so is any other scheme.
        assertNull(parse("tvplus://open/SECTION/SETTINGS/deeplink"));
        assertNull(parse("tvplus://open/deeplink"));
        assertNull(parse("https://example.com/deeplink/SECTION/SETTINGS"));
    }

    @Test
    public void eachLevelNeedsItsArguments() {
        // L1 takes one known section; each L2 segment adds its value to the list in order; L3 adds
        // a name and the query parameters, which fill their places in Level3 while the unset
        // places stay null.
        assertEquals(new Destination.Level1(LinkType.IN_APP, Destination.Section.LIVE), parse("tvplusapp://L1/live"));
        assertEquals(new Destination.Level2(LinkType.IN_APP, Destination.Section.HOME, List.of("series", "drama")),
                parse("tvplusapp://L1/home/L2/series/L2/drama"));
        assertEquals(new Destination.Level3(LinkType.IN_APP, Destination.Section.HOME, List.of("series"), "all", null, "Thriller", null, null, "az"),
                parse("tvplusapp://L1/home/L2/series/L3/all?category=Thriller&sort=az"));
        // An unknown section, or an L2 with no value behind it, makes the whole link null.
        assertNull(parse("tvplusapp://L1/elsewhere"));
        assertNull(parse("tvplusapp://L1/home/L2"));
        // TITLE needs a content type and an id, SEARCH two segments and PLAYER only CHANNEL plus
        // an id; a missing last segment, another player target or an unknown SECTION gives null.
        assertEquals(new Destination.ProgramInfo(LinkType.IN_APP, ContentType.VIDEO_PROGRAM, "ev-1"), parse("tvplusapp://TITLE/VIDEO_PROGRAM/ev-1"));
        assertNull(parse("tvplusapp://TITLE/VIDEO_PROGRAM"));
        assertEquals(new Destination.Search(LinkType.IN_APP, "search_manual", "quiz"), parse("tvplusapp://SEARCH/search_manual/quiz"));
        assertNull(parse("tvplusapp://SEARCH/search_manual"));
        assertEquals(new Destination.Player(LinkType.IN_APP, "ch-une"), parse("tvplusapp://PLAYER/CHANNEL/ch-une"));
        assertNull(parse("tvplusapp://PLAYER/HOME/ch-une"));
        assertNull(parse("tvplusapp://SECTION/NOWHERE"));
    }

    @Test
    public void aRemindersLinksLeadToItsChannelsPlayerAndToItsProgramme() {
        Context context = RuntimeEnvironment.getApplication();
        Reminder reminder = new Reminder("ev~ch-deux~202601011800", "Reminder", "", "ACC1001-1", new Date(), "ch-deux");
        // With true the reminder's link leads to its channel's player, with false to the programme
        // info for its id; both come out in the classic form.
        assertEquals(new Destination.Player(LinkType.CLASSIC, "ch-deux"), parse(reminder.composeDeeplinkUri(context, true).toString()));
        assertEquals(new Destination.ProgramInfo(LinkType.CLASSIC, ContentType.VIDEO_PROGRAM, reminder.getId()),
                parse(reminder.composeDeeplinkUri(context, false).toString()));
    }

    @Test
    public void theAlarmRingsTheOffsetBeforeTheStartUnlessTheStartIsNearer() {
        Context context = RuntimeEnvironment.getApplication();
        // The defaults are set before any alarm is scheduled, and the 5-minute offset expected
        // below is checked with them in place.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        long minute = 60_000;
        // Both starts are rounded down to the minute and then moved on: soon is 60 minutes ahead
        // and sooner 3, so only soon lies further away than the offset.
        long soon = (System.currentTimeMillis() / minute + 60) * minute;
        long sooner = (System.currentTimeMillis() / minute + 3) * minute;
        ReminderHelper.INSTANCE.scheduleAlarm(context, "a", new Date(soon));
        ReminderHelper.INSTANCE.scheduleAlarm(context, "b", new Date(sooner));
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarms =
                Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // The test expects sooner at index 0 even though it was scheduled second, so the list is
        // read in trigger order.
        assertEquals(2, alarms.size());
        // Now plus 3 minutes minus 5 would be 2 minutes in the past, so this alarm rings at its
        // start; soon's alarm rings 55 minutes from its rounded base.
        assertEquals(sooner, alarms.get(0).triggerAtTime);
        assertEquals(soon - 5 * minute, alarms.get(1).triggerAtTime);
    }
}

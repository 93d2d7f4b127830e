package miroria.voo.be.voo_mobile.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.card.model.Card;
import app.card.model.ProgramItem;
import be.talrovex.player.model.VideoContent;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import home.rail.BaseRailAdapter;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import miroria.voo.be.voo_mobile.channel.detail.ChannelDetailFragment;
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity;
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Live tab's jobs (on now, the TV guide, a channel's page) from a signed-in start, against the
 * back-end stand-ins, on the start command's screen. Its graphics mode (the start command's) gives
 * it a sandbox of its own: Retrofit picks its callbacks' thread once a sandbox, and a test that
 * builds a Retrofit before {@link BackEnds#start()} would leave them off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class LiveJobsTest extends BackEndTest {
    /** Signs in (choosing the profile when the app asks) and opens the Live tab. */
    private static AppDriver live(String email, String password, String profile) {
        AppDriver app = AppDriver.launch();
        app.signIn(email, password);
        if (profile != null) {
            assertTrue(app.waitUntil(() -> app.current() instanceof ProfileActivity && app.find(profile, false) != null, 20000));
            app.tap(profile);
        }
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 20000));
        app.tap("Live");
        return app;
    }

    /** The on-now cards' titles in list order, once the list shows that many. */
    private static List<String> onNow(AppDriver app, int count) {
        RecyclerView list = app.current().findViewById(R.id.on_now_recycler_view);
        boolean shown = app.waitUntil(() -> list.isShown() && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count, 15000);
        if (!shown) System.out.println(app.screen() + server.requests());
        assertTrue(shown);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.content_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The title that the data file's daily schedule airs now on a channel (in the data's time zone). */
    private static String onAir(String channelId) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/data.json")), StandardCharsets.UTF_8));
        LocalTime now = LocalTime.now(ZoneId.of(data.getString("timezone")));
        String titleId = null;
        JSONArray channels = data.getJSONArray("channels");
        for (int c = 0; c < channels.length(); c++) {
            if (!channels.getJSONObject(c).getString("id").equals(channelId)) continue;
            JSONArray slots = channels.getJSONObject(c).getJSONArray("schedule");
            titleId = slots.getJSONObject(slots.length() - 1).getString("title");
            for (int s = 0; s < slots.length(); s++) {
                if (!LocalTime.parse(slots.getJSONObject(s).getString("at")).isAfter(now)) titleId = slots.getJSONObject(s).getString("title");
            }
        }
        JSONArray titles = data.getJSONArray("titles");
        for (int t = 0; t < titles.length(); t++) {
            if (titles.getJSONObject(t).getString("id").equals(titleId)) return titles.getJSONObject(t).getString("name");
        }
        throw new AssertionError("no title on " + channelId);
    }

    /** When an event of the stand-in starts: its id ends with the start, yyyyMMddHHmm in UTC. */
    private static Instant start(String eventId) {
        return LocalDateTime.parse(eventId.substring(eventId.lastIndexOf('~') + 1), DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
                .toInstant(ZoneOffset.UTC);
    }

    private static <T extends Fragment> T shown(AppDriver app, Class<T> type) {
        assertTrue(app.waitUntil(() -> find(app, type) != null, 15000));
        return find(app, type);
    }

    private static <T extends Fragment> T find(AppDriver app, Class<T> type) {
        for (Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        }
        return null;
    }

    /** What the back end is asked as the app asks it: one Traxis request for the account's session. */
    private static void traxis(String email, String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(2) + "/traxis/web/?output=json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions(email).get(0));
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void onNowListsTheProfilesChannelsWithWhatIsOnAndATapPlaysTheChannel() throws Exception {
        AppDriver app = live("anna@example.com", "anna-pass-1", null);

        // Tom's own number 1 puts Sport first, then the channels by their numbers.
        List<String> expected = new ArrayList<>();
        for (String id : List.of("ch-sport", "ch-une", "ch-deux", "ch-kids", "ch-docs", "ch-info")) expected.add(onAir(id));
        assertEquals(expected, onNow(app, 6));

        RecyclerView list = app.current().findViewById(R.id.on_now_recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rail_card_now_element).performClick();
        app.settle(800);
        assertTrue(app.current() instanceof VideoPlayerActivity);
        VideoContent content = app.current().getIntent().getBundleExtra("VIDEO_CONTENT_BUNDLE_EXTRA").getParcelable("VIDEO_CONTENT_EXTRA");
        assertEquals("ch-sport", content.getId());
    }

    @Test
    public void aKidProfileGetsTheKidChannelListWithoutTheGuideSegment() throws Exception {
        AppDriver app = live("emma@example.com", "emma-pass-5", "Zoe");

        // The channels that air kids titles: Deux (cartoons in the morning) and Kids.
        assertEquals(onAir("ch-kids"), onNow(app, 2).get(1));
        assertTrue(!app.current().findViewById(R.id.segmentedControlLiveAccess).isShown());
    }

    @Test
    public void theFavouritesFilterLeavesOnlyTheFavouritesAndTheChoiceIsKept() throws Exception {
        AppDriver app = live("anna@example.com", "anna-pass-1", null);
        onNow(app, 6);

        app.tap("filtersLive");
        app.tap("Favourite channels (1)");
        app.tap("confirm");
        assertEquals(List.of(onAir("ch-sport")), onNow(app, 1));

        AppDriver again = AppDriver.launch();
        assertTrue(again.waitUntil(() -> again.current() instanceof HomeActivity, 20000));
        again.tap("Live");
        assertEquals(List.of(onAir("ch-sport")), onNow(again, 1));
    }

    @Test
    public void theGuideShowsTodayWithTheNowLineAndTheNextDaysProgrammesOnTheNextDay() throws Exception {
        clearOfMidnight();
        AppDriver app = live("anna@example.com", "anna-pass-1", null);
        onNow(app, 6);
        app.tap("TV guide");
        assertTrue(app.waitUntil(() -> nowOnTheTimeLine(app) && programmeUnderNow(app) != null, 15000));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        app.tap(tomorrow.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()) + "\n" + tomorrow.get(Calendar.DAY_OF_MONTH));
        assertTrue(app.waitUntil(() -> !nowOnTheTimeLine(app), 15000));
        app.settle(2000);

        // The first row's programme at about this time of day, tomorrow, opens its info.
        Instant now = Instant.now();
        programmeUnderNow(app).performClick();
        app.settle(800);
        Card item = shown(app, ProgramInfoFragment.class).requireArguments().getParcelable("ADDITIONAL_DATA");
        Instant start = start(((ProgramItem) item).getScId());
        assertTrue(item.getScId(), start.isAfter(now) && start.isBefore(LocalDate.now().plusDays(2).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /**
     * The Live page's guide keeps the day that the page opened on, and its now line goes back to
     * that day's start at midnight; a test that would run across midnight starts after it. The
     * time is the one that the guide's calendars read.
     */
    private static void clearOfMidnight() throws InterruptedException {
        LocalTime now = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalTime();
        long left = Duration.between(now, LocalTime.MAX).toMillis();
        if (left < 120000) Thread.sleep(left + 1000);
    }

    private static boolean nowOnTheTimeLine(AppDriver app) {
        return app.guideNowLine() >= 0;
    }

    /** The programme block of the guide's first row under "now". */
    private static View programmeUnderNow(AppDriver app) {
        return app.guideProgrammeUnderNow(0);
    }

    @Test
    public void aChannelOfTheGuideOpensItsPageWithWhatIsOnNextAndItsFavouriteAndLockState() throws Exception {
        clearOfMidnight();
        AppDriver app = live("anna@example.com", "anna-pass-1", null);
        onNow(app, 6);
        traxis("anna@example.com", "<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>ACC1001-1</ProfileId></Identity>"
                + "<ActionQuery resourceType=\"Channel\" resourceId=\"ch-sport\" actionName=\"AddToBlockedChannelList\"/></Request>");
        app.tap("TV guide");
        assertTrue(app.waitUntil(() -> programmeUnderNow(app) != null, 15000));

        app.touch("Sport");
        ChannelDetailFragment page = shown(app, ChannelDetailFragment.class);
        assertEquals("Sport", ((TextView) page.requireView().findViewById(R.id.content_title)).getText().toString());
        assertTrue(page.requireView().findViewById(R.id.lock).isShown());
        View favourite = app.find(app.current().getString(R.string.program_info_favorite_button), false);
        ImageView icon = ((View) favourite.getParent()).findViewById(R.id.icon);
        assertEquals(R.drawable.favorite_checked, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Its schedule: what is on now, then what follows.
        assertTrue(app.waitUntil(() -> {
            RecyclerView rail = page.requireView().findViewById(R.id.recyclerview_level_2);
            return rail != null && rail.getAdapter() != null && rail.getAdapter().getItemCount() > 1;
        }, 15000));
        RecyclerView rail = page.requireView().findViewById(R.id.recyclerview_level_2);
        List<Card> cards = ((BaseRailAdapter) rail.getAdapter()).getItems();
        Instant now = Instant.now();
        assertNotNull(cards);
        assertTrue(cards.get(0).getScId(), !start(cards.get(0).getScId()).isAfter(now) && start(cards.get(1).getScId()).isAfter(now));
        assertTrue(cards.get(0).getScId().contains(",imi:ev~ch-sport~"));
    }
}

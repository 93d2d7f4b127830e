/*
 * Robolectric tests drive the whole app through AppDriver. Each test signs in and reaches a
 * programme info page by search, a rail card or a channel page. It then checks the page's title,
 * synopsis and button labels, and what each button opens. Helpers walk the view tree to find
 * buttons, lists and clickable children, and find the resumed fragment of a given class in the
 * current activity. Outcomes are checked on screen and in the request log of the server inherited
 * from BackEndTest, where a request counts as served only when its logged line ends in 200.
 */
package miroria.voo.be.voo_mobile.info.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import app.artwork.util.ContentUnwrapper;
import app.card.model.Card;
import app.card.model.ContentItem;
import be.talrovex.player.model.VideoContent;
import be.talrovex.player.model.VideoType;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import home.rail.BaseRailAdapter;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import miroria.voo.be.voo_mobile.channel.detail.ChannelDetailFragment;
import miroria.voo.be.voo_mobile.programinfo.SubscriptionBaseFragment;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.multiplewaystowatch.MultipleWaysToWatchActivity;
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity;
import miroria.voo.be.voo_mobile.ui.search.SearchFragment;
import miroria.voo.be.voo_mobile.upcomingairings.UpComingAiringsFragment;
import miroria.voo.be.voo_mobile.wishlist.WishlistFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The programme info page and what it offers, from where the app opens it, against the back-end stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class ProgramInfoJobsTest extends BackEndTest {
    /** Anna signs in (Tom's profile). */
    private static AppDriver signedIn() {
        AppDriver app = AppDriver.launch();
        app.signIn("anna@example.com", "anna-pass-1");
        // Home has loaded the account's recording box (the Record buttons need it)
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && ((HomeActivity) app.current()).getChannelViewModel().getStbCpe() != null, 20000));
        return app;
    }

    /** Anna signs in and searches for a title; its first result opens its info page. */
    private static AppDriver info(String query) {
        AppDriver app = signedIn();
        app.tap("Search");
        app.type("search_field", query);
        app.advance(1000);
        // Results appear only after typing plus an advance of the clock. The wait needs the list
        // shown with at least one child before position 0 is read, since
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        RecyclerView results = app.current().findViewById(R.id.search_recycler);
        assertTrue(app.waitUntil(() -> results.isShown() && results.getChildCount() > 0, 10000));
        app.settle(500);
        // click is used rather than performClick on the item view, because the row's clickable
        // target may be a nested child.
        click(results.findViewHolderForAdapterPosition(0).itemView);
        app.settle(800);
        // The page counts as open only once a ProgramInfoFragment is resumed, so a fragment still
        // being added does not satisfy the check.
        assertNotNull(waitFor(app, () -> page(app, ProgramInfoFragment.class)));
        return app;
    }

    /** Taps a card: its first view that takes clicks. */
    private static boolean click(View v) {
        // The search is depth-first. A clickable view is clicked and its result returned without
        // looking at its children. Otherwise children are tried in order, and the first one whose
        // click returns true stops the search. A view with no clickable descendant gives false.
        if (v.isClickable()) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private static <T extends Fragment> T page(AppDriver app, Class<T> type) {
        // Null outside a FragmentActivity lets callers poll this inside waitUntil while another
        // activity is on top. Only fragments held directly by the activity's support fragment
        // manager are checked, not child fragments, and the first resumed instance of the type
        // wins.
        if (!(app.current() instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        }
        return null;
    }

    private static <T> T waitFor(AppDriver app, Supplier<T> value) {
        // The result of waitUntil is ignored, and the supplier is read once more so the returned
        // value is the current one. On timeout it prints the screen and the server's request log,
        // then returns null for the caller's assertNotNull.
        app.waitUntil(() -> value.get() != null, 10000);
        T v = value.get();
        if (v == null) System.out.println(app.screen() + server.requests());
        return v;
    }

    /** The labels of the info page's buttons, in order. */
    private static List<String> buttons(AppDriver app) {
        // A child without an R.id.text view is listed as "?", so the list keeps one entry per
        // child. A missing container gives an empty list, which tests read as "buttons not loaded
        // yet".
        List<String> labels = new ArrayList<>();
        ViewGroup container = app.current().findViewById(R.id.button_container);
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            TextView label = container.getChildAt(i).findViewById(R.id.text);
            labels.add(label == null ? "?" : label.getText().toString());
        }
        return labels;
    }

    private static String text(AppDriver app, int id) {
        // The view must exist in the current activity; if it is absent, getText throws rather than
        // giving an empty string.
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /** The info page's button with that label. */
    private static View button(AppDriver app, String label) {
        // Labels are matched exactly with contentEquals against the shown CharSequence. If nothing
        // matches, the AssertionError lists every current label.
        ViewGroup container = app.current().findViewById(R.id.button_container);
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            TextView title = container.getChildAt(i).findViewById(R.id.text);
            if (title != null && label.contentEquals(title.getText())) return container.getChildAt(i);
        }
        throw new AssertionError("no button " + label + " in " + buttons(app));
    }

    private static void tapButton(AppDriver app, int label) {
        // A string resource id is taken, so the label is resolved in the device's locale the way
        // the app resolves it.
        button(app, app.current().getString(label)).performClick();
        app.settle(800);
    }

    private static VideoContent played(AppDriver app) {
        assertTrue(app.waitUntil(() -> app.current() instanceof VideoPlayerActivity, 10000));
        // The VideoContent comes from the nested bundle extra that started the player activity.
        // The test therefore checks what was requested for playback, not what the player later
        // renders.
        return app.current().getIntent().getBundleExtra("VIDEO_CONTENT_BUNDLE_EXTRA").getParcelable("VIDEO_CONTENT_EXTRA");
    }

    private static boolean requested(String part) {
        // This is a substring match on any logged request that ends with the 200 status. For
        // example, a matching request logged with 404 does not count.
        return server.requests().stream().anyMatch(r -> r.contains(part) && r.endsWith("200"));
    }

    private static int icon(View button) {
        ImageView icon = button.findViewById(R.id.icon);
        // Robolectric's drawable shadow records the resource id the drawable was created from,
        // which lets tests compare icons by R.drawable id.
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The names of the titles that the My selection tab shows. */
    private static List<String> mySelection(AppDriver app) {
        app.tap("tap_bar_item_my_selection");
        // The wait ends once the grid's adapter is a BaseRailAdapter with items. Each card is then
        // unwrapped to its ContentItem to read the name, and the cast fails if a card unwraps to
        // another type.
        WishlistFragment selection = waitFor(app, () -> page(app, WishlistFragment.class));
        RecyclerView grid = selection.requireView().findViewById(R.id.recycler_view);
        app.waitUntil(() -> grid.getAdapter() instanceof BaseRailAdapter && ((BaseRailAdapter) grid.getAdapter()).getItems() != null, 10000);
        List<String> names = new ArrayList<>();
        for (Card c : ((BaseRailAdapter) grid.getAdapter()).getItems()) names.add(((ContentItem) ContentUnwrapper.INSTANCE.unwrap(c)).getName());
        return names;
    }

    @Test
    public void aRentedFilmsInfoShowsItsDetailsAndRelatedRailsAndWatchPlaysIt() {
        AppDriver app = info("mountain");
        // Waiting on the title and a non-empty button row together covers details and buttons that
        // arrive at different times.
        assertTrue(app.waitUntil(() -> "Red Mountain".equals(text(app, R.id.content_title)) && !buttons(app).isEmpty(), 10000));
        assertEquals("An expedition loses its guide.", text(app, R.id.synopsis));
        assertEquals(List.of("Watch", "My selection"), buttons(app));
        // The query string fixes the profile, item type and id, so a details request for another
        // profile or item would not match.
        assertTrue(requested("getContentDetails?profile=ACC1001-1&itemType=VIDEO_CONTENT&itemSCid=vod-film-4&"));
        assertTrue(requested("getRelatedContent?"));

        tapButton(app, R.string.program_info_watch_button);
        // Watch must start the player with content id c-film-4, which differs from the vod-film-4
        // id used to fetch the details.
        VideoContent content = played(app);
        assertEquals("c-film-4", content.getId());
    }

    @Test
    public void backFromAnInfoPageReturnsToTheSearchResultsItWasOpenedFrom() {
        AppDriver app = info("lake");
        // Back must pop the info page so the search fragment is again in main_container, with no
        // resumed ProgramInfoFragment left.
        app.back();
        Fragment shown = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof SearchFragment);
        assertNull(page(app, ProgramInfoFragment.class));
    }

    @Test
    public void aFilmsTrailerPlaysFreeOfItsRental() {
        AppDriver app = info("train");
        // The Trailer label is waited for as well as the title, since the buttons can fill in
        // after the title does.
        assertTrue(app.waitUntil(() -> "Night Train".equals(text(app, R.id.content_title)) && buttons(app).contains("Trailer"), 10000));
        tapButton(app, R.string.program_info_watch_trailer_button);
        VideoContent trailer = played(app);
        assertEquals(VideoType.TRAILER, trailer.getVideoType());
        assertEquals("tr-film-2", trailer.getId());
        // A successful Playlist session request shows the trailer's playback went through the
        // session.
        assertTrue(app.waitUntil(() -> requested("/traxis/web/Session/Props/Playlist"), 10000));
    }

    @Test
    public void aProgrammeOnAChannelOutsideTheOfferLeadsToItsSubscriptionPage() {
        AppDriver app = info("football");
        // A channel outside the account's offer yields See the subscription. Tapping it opens
        // SubscriptionBaseFragment, which must load the consolidated page for the sport product
        // and show its option.
        assertTrue(app.waitUntil(() -> buttons(app).contains("See the subscription"), 10000));
        tapButton(app, R.string.program_info_goto_subscription_button);
        assertNotNull(waitFor(app, () -> page(app, SubscriptionBaseFragment.class)));
        assertTrue(app.waitUntil(() -> requested("getConsolidatedPage?uxref=prod-sport&") && app.find("Sport option", false) != null, 10000));
    }

    @Test
    public void aFilmOfTheAccountsSubscriptionIsWatchedAndPlays() {
        AppDriver app = info("lake");
        assertTrue(app.waitUntil(() -> "The Quiet Lake".equals(text(app, R.id.content_title)) && !buttons(app).isEmpty(), 10000));
        assertEquals(List.of("Watch", "My selection"), buttons(app));
        // The subscription's end, 2099-12-31T23:59:59Z in the stand-in's catalogue, in the device's time.
        String end = new SimpleDateFormat("E dd MMM, HH:mm", Locale.getDefault()).format(Date.from(Instant.parse("2099-12-31T23:59:59Z")));
        // The screen text serves both as the failure message and as the text searched, so a
        // failure shows what was displayed.
        assertTrue(app.screen(), app.screen().contains("Included: in Films & series pass, until " + end));
        tapButton(app, R.string.program_info_watch_button);
        VideoContent content = played(app);
        assertEquals(VideoType.VOD, content.getVideoType());
        assertEquals("c-film-1", content.getId());
        // Playback is confirmed by a successful Playlist request and by the HLS manifest request
        // for c-film-1.
        assertTrue(app.waitUntil(() -> requested("/traxis/web/Session/Props/Playlist") && requested("/streams/vod/c-film-1/index.m3u8"), 10000));
    }

    @Test
    public void aFilmOfASubscriptionTheAccountLacksLeadsToThatSubscriptionsPageWhoseLinkGoesToTheBrowser() {
        AppDriver app = info("orchard");
        assertTrue(app.waitUntil(() -> buttons(app).contains("See the subscription"), 10000));
        // Watch must be absent, not only See the subscription present.
        assertFalse(buttons(app).contains("Watch"));
        tapButton(app, R.string.program_info_goto_subscription_button);
        assertNotNull(waitFor(app, () -> page(app, SubscriptionBaseFragment.class)));
        assertTrue(app.waitUntil(() -> requested("getConsolidatedPage?uxref=prod-cinema&") && app.find("Cinema club", false) != null, 10000));
        app.tap(app.current().getString(R.string.subscription_full_details));
        // The full-details link leaves the app as an external intent, and the last one recorded
        // carries the page's link.
        assertEquals("https://shop.example/options/cinema", app.external.get(app.external.size() - 1).getDataString());
    }

    @Test
    public void aTitleTheServiceDoesNotKnowShowsTheServicesError() {
        AppDriver app = info("mountain");
        // The info page is opened first so the link arrives in a running, signed-in app.
        app.link("tvplusapp://TITLE/VIDEO_CONTENT/vod-unknown");
        // The error code may sit in a dialog found by find or elsewhere in the screen text, so
        // either passes.
        assertTrue(app.waitUntil(() -> app.find("[FML_ERestServiceResourceNotFound]", false) != null || app.screen().contains("[FML_ERestServiceResourceNotFound]"), 10000));
        // The lookup for the unknown id is accepted whether it was logged with 200 or 404.
        assertTrue(requested("itemSCid=vod-unknown") || server.requests().stream().anyMatch(r -> r.contains("itemSCid=vod-unknown") && r.endsWith("404")));
        app.tap("Cancel");
        // After Cancel, no Reload offer may remain.
        assertTrue(app.find("Reload", false) == null);
    }

    @Test
    public void mySelectionAddsTheTitleToTheWishListAndRemovesItAgain() {
        AppDriver app = info("mountain");
        assertTrue(app.waitUntil(() -> "Red Mountain".equals(text(app, R.id.content_title)) && !buttons(app).isEmpty(), 10000));
        // ic_plus marks a title not yet in the list. After the tap, the icon turns to
        // check_list_added_remove, and an add-wishlist event for vod-film-4 must have reached the
        // server.
        assertEquals(R.drawable.ic_plus, icon(button(app, "My selection")));
        tapButton(app, R.string.program_info_my_selection_button);
        assertTrue(app.waitUntil(() -> icon(button(app, "My selection")) == R.drawable.check_list_added_remove, 10000));
        assertTrue(server.events().stream().anyMatch(e -> e.get("body").toString().contains("add-wishlist={crid=vod-film-4")));
        assertTrue(mySelection(app).contains("Red Mountain"));

        // Back returns from the My selection tab to the info page, where a second tap removes the
        // title. The list is then compared in full and in order with the two titles that remain.
        app.back();
        assertTrue(app.waitUntil(() -> "Red Mountain".equals(text(app, R.id.content_title)) && !buttons(app).isEmpty(), 10000));
        tapButton(app, R.string.program_info_my_selection_button);
        assertTrue(app.waitUntil(() -> icon(button(app, "My selection")) == R.drawable.ic_plus, 10000));
        assertTrue(server.events().stream().anyMatch(e -> e.get("body").toString().contains("remove-wishlist")));
        assertEquals(List.of("Summer of Kites", "Border Town"), mySelection(app));
    }

    @Test
    public void upcomingAiringsListTheProgrammesNextAiringsWithTheirTimes() {
        AppDriver app = info("road");
        assertTrue(app.waitUntil(() -> "The Long Road".equals(text(app, R.id.content_title)) && !buttons(app).isEmpty(), 10000));
        // A broadcast programme offers Record, Reminder and Upcoming airings instead of Watch. The
        // airings list must reach at least seven rows.
        assertEquals(List.of("Record", "Reminder", "Upcoming airings"), buttons(app));
        tapButton(app, R.string.program_info_upcoming_airing_button);
        UpComingAiringsFragment airings = waitFor(app, () -> page(app, UpComingAiringsFragment.class));
        RecyclerView rows = airings.requireView().findViewById(R.id.recyclerview);
        assertTrue(app.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 7, 10000));
        // The Long Road airs daily at 14:00 (Brussels) on Deux: one row a day from the next one on.
        String minute = String.format(":%02d - ", java.time.ZonedDateTime.now(java.time.ZoneId.of("Europe/Brussels")).withHour(14).withMinute(0)
                .withZoneSameInstant(java.time.ZoneId.systemDefault()).getMinute());
        // Only the minute is compared. For example, 14:00 in Brussels shown in any whole-hour zone
        // gives ":00 - ", so the check holds whatever the device's hour offset. The title must
        // also be on screen.
        assertTrue(app.screen(), app.screen().contains(minute) && app.screen().contains("The Long Road"));
    }

    @Test
    public void aTitleInSeveralVersionsListsThemAndThePickedOneIsPlayed() {
        AppDriver app = signedIn();
        app.tap("Search");
        // The rail is opened from the search page before anything is typed.
        openFirstCardOf(app, "In several versions");
        assertTrue(app.waitUntil(() -> !buttons(app).isEmpty(), 10000));
        assertEquals(List.of("Watch", "My selection"), buttons(app));
        tapButton(app, R.string.program_info_watch_button);
        // Watch opens MultipleWaysToWatchActivity with two versions. Clicking the second row must
        // play c-film-4-vf.
        assertTrue(app.waitUntil(() -> app.current() instanceof MultipleWaysToWatchActivity, 10000));
        RecyclerView versions = app.current().findViewById(R.id.recyclerview);
        assertTrue(app.waitUntil(() -> versions.getChildCount() == 2, 10000));
        click(versions.getChildAt(1));
        app.settle(800);
        assertEquals("c-film-4-vf", played(app).getId());
    }
    /** Opens the first card of the rail with that name. */
    private static void openFirstCardOf(AppDriver app, String rail) {
        // The rail's title view is found first. The loop then climbs its ancestors until one holds
        // a RecyclerView, and list takes the first such list depth-first as the rail's cards.
        assertTrue(app.screen(), app.waitUntil(() -> app.find(rail, false) != null, 15000));
        View row = app.find(rail, false);
        while (list(row) == null) row = (View) row.getParent();
        click(list(row).getChildAt(0));
        app.settle(800);
        assertNotNull(waitFor(app, () -> page(app, ProgramInfoFragment.class)));
    }

    @Test
    public void aProgrammeAiredOnAChannelWithCatchUpPlaysItsReplayWhoseSoftLinkTraxisResolved() {
        AppDriver app = signedIn();
        channelPage(app, "Docs");
        openFirstCardOf(app, "Replay");
        assertTrue(app.waitUntil(() -> buttons(app).contains("Watch"), 10000));
        // Opening a replay card fetches its details with an id starting with ctv-.
        assertTrue(requested("getContentDetails?profile=ACC1001-1&itemType=VIDEO_CONTENT&itemSCid=ctv-"));
        tapButton(app, R.string.program_info_watch_button);
        VideoContent content = played(app);
        // The played id must be a catch-up id for the Docs channel, and the restart content must
        // reuse that same id.
        assertTrue(content.getId(), content.getId().startsWith("catchup-t-doc-") && content.getId().contains(",imi:ev~ch-docs~"));
        assertEquals(content.getId(), content.getRestartContent().getRestartId());
        assertTrue(app.waitUntil(() -> requested("/traxis/web/Session/Props/Playlist"), 10000));
    }

    /** Opens a channel's page from the TV guide of the Live tab, as a finger touches its logo. */
    private static void channelPage(AppDriver app, String channel) {
        app.tap("tap_bar_item_live");
        assertTrue(app.waitUntil(() -> app.find("TV guide", false) != null, 10000));
        app.tap("TV guide");
        assertTrue(app.waitUntil(() -> app.find(channel, false) != null, 15000));
        // The settle lets the guide lay out its rows before the logo is touched.
        app.settle(2000);
        app.touch(channel);
    }

    /** The first list inside a view. */
    private static RecyclerView list(View v) {
        // The search is depth-first like click: the view itself if it is a RecyclerView, otherwise
        // the first hit among its children in order, or null.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView hit = list(((ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    /** The count that the Live filter gives for the favourite channels. */
    private static boolean favourites(AppDriver app, int count) {
        app.tap("tap_bar_item_live");
        assertTrue(app.waitUntil(() -> app.find("filtersLive", false) != null, 10000));
        app.tap("filtersLive");
        // The label carries the count; for example, count 2 looks for "Favourite channels (2)".
        // The screen is printed on a miss, and back closes the filters in both cases before the
        // result is returned.
        boolean shown = app.waitUntil(() -> app.find("Favourite channels (" + count + ")", false) != null, 10000);
        if (!shown) System.out.println(app.screen());
        app.back();
        return shown;
    }

    @Test
    public void aChannelsFavouriteButtonMarksItAndUnmarksIt() {
        AppDriver app = info("mountain");
        channelPage(app, "Une");
        assertNotNull(waitFor(app, () -> page(app, ChannelDetailFragment.class)));
        assertTrue(app.waitUntil(() -> app.find("Favourite", false) != null, 10000));
        // The favourite button is the parent of the Favourite label, and its icon tells the state.
        View favourite = (View) app.find("Favourite", false).getParent();
        assertEquals(R.drawable.favorite_unchecked, icon(favourite));
        favourite.performClick();
        app.settle(800);
        assertTrue(app.waitUntil(() -> icon((View) app.find("Favourite", false).getParent()) == R.drawable.favorite_checked, 10000));
        // Marking Une makes the filter count 2, and unmarking later brings it to 1.
        assertTrue(favourites(app, 2));

        // favourites ended back on the Live tab, so the TV guide is reopened to reach Une's page
        // again. There the mark must have persisted.
        app.tap("TV guide");
        assertTrue(app.waitUntil(() -> app.find("Une", false) != null, 15000));
        app.settle(2000);
        app.touch("Une");
        assertNotNull(waitFor(app, () -> page(app, ChannelDetailFragment.class)));
        assertTrue(app.waitUntil(() -> app.find("Favourite", false) != null
                && icon((View) app.find("Favourite", false).getParent()) == R.drawable.favorite_checked, 10000));
        ((View) app.find("Favourite", false).getParent()).performClick();
        app.settle(800);
        assertTrue(app.waitUntil(() -> icon((View) app.find("Favourite", false).getParent()) == R.drawable.favorite_unchecked, 10000));
        assertTrue(favourites(app, 1));
    }
}

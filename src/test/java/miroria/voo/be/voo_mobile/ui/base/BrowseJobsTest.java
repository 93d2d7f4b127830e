/*
 * Drives the signed-in app through AppDriver across Home, its rails, a see-all grid, a section
 * page, a subscription page, search and My selection. It checks both the screen and the back end's
 * request log. Each test starts with home(), which returns only once Home's rail adapter holds
 * items, so the helpers after it can read rails without null checks. The lookups read live app
 * objects: page takes the first fragment of a type that has a view, rails and grid read adapters,
 * and row reads the laid-out children of Home's list. requested counts a request only when its log
 * line ends in 200.
 */
package miroria.voo.be.voo_mobile.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.artwork.util.ContentUnwrapper;
import app.card.model.Card;
import app.card.model.ContentItem;
import app.card.model.ProgramItem;
import app.home.rail.HomeRailSectionAdapter;
import app.jaltenix.model.RailSection;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import home.rail.BaseRailAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import miroria.voo.be.voo_mobile.home.HomeFragment;
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment;
import miroria.voo.be.voo_mobile.navigation2.LevelOneFragment;
import miroria.voo.be.voo_mobile.programinfo.SubscriptionBaseFragment;
import miroria.voo.be.voo_mobile.ui.level3.Level3Fragment;
import miroria.voo.be.voo_mobile.ui.search.SearchFragment;
import miroria.voo.be.voo_mobile.wishlist.WishlistFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing from the launcher with a signed-in account, against the back-end stand-ins: Home, pages, search, My selection. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest extends BackEndTest {
    /** Anna signs in; with her two profiles the app picks Tom's and opens Home. */
    private static AppDriver home() {
        AppDriver app = AppDriver.launch();
        app.signIn("anna@example.com", "anna-pass-1");
        // rails(app) is null until Home's adapter has rails and at least one item, so this waits
        // for bound data and not just for Home to open; it waits 15 s at most.
        assertTrue(app.waitUntil(() -> rails(app) != null, 15000));
        return app;
    }

    /**
     * Returns null when the current activity holds no fragment manager, or when no fragment of the
     * type has been given a view yet. Only fragments added to the activity's own manager are
     * searched, and the first match wins.
     */
    private static <T extends Fragment> T page(AppDriver app, Class<T> type) {
        if (!(app.current() instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /**
     * Waits up to 10 s, then reads once more. A null result prints the screen and the request log
     * and is returned, leaving the failure to the caller's assertion.
     */
    private static <T> T waitFor(AppDriver app, Supplier<T> value) {
        app.waitUntil(() -> value.get() != null, 10000);
        T v = value.get();
        if (v == null) System.out.println(app.screen() + server.requests());
        return v;
    }

    /** The rails of Home once they are bound, by name. */
    private static List<RailSection> rails(AppDriver app) {
        LevelOneFragment home = page(app, LevelOneFragment.class);
        HomeRailSectionAdapter adapter = home == null ? null : (HomeRailSectionAdapter) home.getRailAdapter();
        // Each missing piece yields null: no Home fragment, no adapter, no rails, or an adapter
        // with zero items.
        return adapter == null || adapter.getRails() == null || adapter.getItemCount() == 0 ? null : adapter.getRails();
    }

    private static RailSection rail(AppDriver app, String name) {
        // Returns the first section whose name matches; rails(app) must already be non-null, which
        // home() ensures.
        for (RailSection s : rails(app)) if (name.equals(s.getSectionName())) return s;
        throw new AssertionError("no rail " + name);
    }

    private static List<String> names(List<Card> cards) {
        List<String> names = new ArrayList<>();
        if (cards != null) {
            for (Card c : cards) {
                // Wrapped cards are unwrapped first, and anything that is not a ContentItem adds
                // no name; a null list gives an empty one.
                Card content = ContentUnwrapper.INSTANCE.unwrap(c);
                if (content instanceof ContentItem) names.add(((ContentItem) content).getName());
            }
        }
        return names;
    }

    /** The cards of the grid that a page shows in its recycler_view. */
    private static List<String> grid(Fragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // An adapter that is not a BaseRailAdapter, including none at all, gives an empty list, so
        // polling callers keep waiting.
        return list.getAdapter() instanceof BaseRailAdapter ? names(((BaseRailAdapter) list.getAdapter()).getItems()) : List.of();
    }

    private static boolean requested(String part) {
        // Only lines that contain the part and end in 200 count, so a request answered with
        // another status is ignored.
        return server.requests().stream().anyMatch(r -> r.contains(part) && r.endsWith("200"));
    }

    /** The row of Home's list that shows a rail's header. */
    private static View row(AppDriver app, String railName) {
        RecyclerView list = page(app, LevelOneFragment.class).requireView().findViewById(R.id.recycler_view);
        // getChildCount covers only the rows currently laid out, so the rail must be on screen;
        // tests scroll to lower rails first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.header_title);
            if (header != null && railName.contentEquals(header.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps a rail's first card after its name card (which the STB_KOW box adds), as a finger selects it. */
    private static void selectFirstCard(AppDriver app, String railName) {
        RecyclerView cards = row(app, railName).findViewById(R.id.recyclerview_rail);
        // Child 0 is the rail's name card, so child 1 is the first content card; the settle gives
        // the click 300 ms to be handled.
        cards.getChildAt(1).performClick();
        app.settle(300);
    }

    @Test
    public void homeShowsTheRailsOfTheHomePageWithTheirCardsAndTheirWishListFlags() {
        AppDriver app = home();
        // Home was asked for with the chosen profile, ACC1001-1, and answered with 200.
        assertTrue(requested("getConsolidatedPage?uxref=home&profile=ACC1001-1"));
        List<String> railNames = new ArrayList<>();
        for (RailSection s : rails(app)) railNames.add(s.getSectionName());
        assertEquals(List.of("On TV now", "Films", "Series", "My channels", "My list", "For children", "Documentaries", "Options"), railNames);
        assertEquals(List.of("The Quiet Lake", "Night Train", "Summer of Kites", "Red Mountain"), names(rail(app, "Films").getAdditionalData()));
        assertEquals(List.of("Summer of Kites", "Border Town"), names(rail(app, "My list").getAdditionalData()));
        assertEquals(1, rail(app, "My channels").getAdditionalData().size());
        for (Card c : rail(app, "Films").getAdditionalData()) {
            // With Anna's STB_KOW box each rail begins with a card that shows its name.
            if (!(ContentUnwrapper.INSTANCE.unwrap(c) instanceof ProgramItem)) continue;
            ProgramItem film = (ProgramItem) ContentUnwrapper.INSTANCE.unwrap(c);
            // The message is the film's name. The flag must be TRUE for Summer of Kites alone, and
            // a null flag counts as not on the list.
            assertEquals(film.getName(), film.getName().equals("Summer of Kites"), film.getOnWishList() == Boolean.TRUE);
        }
        assertNotNull(app.find("All films", false));
    }

    @Test
    public void pullingHomeDownLoadsItAgainAndACardsInfoButtonOpensItsPage() {
        AppDriver app = home();
        // Counts Home page requests before the pull; any later one, whatever its status, proves
        // the reload.
        long pages = server.requests().stream().filter(r -> r.contains("getConsolidatedPage?uxref=home&")).count();
        app.pull("On TV now");
        assertTrue(app.waitUntil(() -> server.requests().stream().filter(r -> r.contains("getConsolidatedPage?uxref=home&")).count() > pages, 10000));

        selectFirstCard(app, "On TV now");
        app.tap(app.current().getString(R.string.acc_l1_hero_info_button));
        ProgramInfoFragment info = waitFor(app, () -> page(app, ProgramInfoFragment.class));
        assertNotNull(info);
        assertTrue(app.waitUntil(() -> requested("getContentDetails?"), 10000));
    }

    @Test
    public void aRailsSeeAllOpensItsGridWhichTheGenreFacetNarrows() {
        AppDriver app = home();
        app.tap("All films");
        Level3Fragment grid = waitFor(app, () -> page(app, Level3Fragment.class));
        // containsAll ignores order and any extra cards.
        assertTrue(app.waitUntil(() -> grid(grid).containsAll(List.of("The Quiet Lake", "Night Train", "Summer of Kites", "Red Mountain")), 10000));
        // Pages of 100 are asked for until one comes back empty.
        assertTrue(requested("getConsolidatedContentList?uxref=home-films&profile=ACC1001-1&anonymous=false&language=en&size=100&page=2 "));
        assertFalse(requested("&page=3"));

        app.tap("toolbar_button");
        app.tap("Thriller");
        app.tap("confirm");
        assertTrue(app.waitUntil(() -> requested("&genre=Thriller"), 10000));
        // After the Thriller facet the grid must hold exactly one film, so equals is used rather
        // than containsAll.
        assertTrue(app.waitUntil(() -> grid(grid).equals(List.of("Night Train")), 10000));
    }

    @Test
    public void aRailsLinkToItsSectionOpensTheLevelTwoPageWithItsRails() {
        AppDriver app = home();
        // Scrolling lays the link out so the tap can find it.
        app.scrollTo("All series");
        app.tap("All series");
        HomeFragment page = waitFor(app, () -> page(app, HomeFragment.class));
        assertTrue(app.waitUntil(() -> requested("getConsolidatedPage?uxref=series&"), 10000));
        assertTrue(app.waitUntil(() -> app.find("Crime", false) != null && app.find("All crime series", false) != null, 10000));
    }

    @Test
    public void aSubscriptionCardOpensItsPageWhoseLinkGoesToTheBrowser() {
        AppDriver app = home();
        app.scrollTo("Options");
        selectFirstCard(app, "Options");
        View options = row(app, "Options");
        ViewGroup buttons = options.findViewById(R.id.rail_buttons);
        // The last button of the Options row opens the selected card's page.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        SubscriptionBaseFragment subscription = waitFor(app, () -> page(app, SubscriptionBaseFragment.class));
        assertTrue(app.waitUntil(() -> requested("getConsolidatedPage?uxref=prod-sport&"), 10000));
        assertTrue(app.waitUntil(() -> app.find("Sport option", false) != null, 10000));

        app.tap(app.current().getString(R.string.subscription_full_details));
        // app.external records the intents sent out of the app; the last one must be a VIEW of the
        // shop link.
        Intent browser = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/options/sport", browser.getDataString());
    }

    @Test
    public void searchShowsSuggestionsThenHitsThenResultsAndSaysSoWhenNothingMatches() {
        AppDriver app = home();
        app.tap("Search");
        SearchFragment search = waitFor(app, () -> page(app, SearchFragment.class));
        assertTrue(app.waitUntil(() -> app.find("Popular films", false) != null, 10000));

        app.type("search_field", "lake");
        // Advances the driver's clock a second after typing, before waiting for the search
        // request.
        app.advance(1000);
        assertTrue(app.waitUntil(() -> requested("search?query=lake&") && app.find("auto_complete_text_view", false) != null, 10000));
        RecyclerView results = search.requireView().findViewById(R.id.search_recycler);
        // Only The Quiet Lake comes back for lake, and the completion field shows that title.
        assertEquals(List.of("The Quiet Lake"), names(((BaseRailAdapter) results.getAdapter()).getItems()));
        assertEquals("The Quiet Lake", ((TextView) app.find("auto_complete_text_view", false)).getText().toString());

        app.type("search_field", "zzzq");
        app.advance(1000);
        // The no-result text is formatted with the query, so it can be looked up word for word.
        assertTrue(app.waitUntil(() -> app.find(app.current().getString(R.string.search_no_result, "zzzq"), false) != null, 10000));
        // The results list from the earlier search must be hidden, not just emptied.
        assertFalse(results.isShown());
    }

    @Test
    public void mySelectionShowsTheProfilesWishListTitles() {
        AppDriver app = home();
        app.tap("My selection");
        WishlistFragment selection = waitFor(app, () -> page(app, WishlistFragment.class));
        assertTrue(app.waitUntil(() -> grid(selection).containsAll(List.of("Summer of Kites", "Border Town")), 10000));
        // Checked after the titles appear, so the wish-list request has already been answered.
        assertTrue(requested("getConsolidatedContentList?uxref=wishlist&"));
        assertTrue(selection.requireView().isShown());
    }
}

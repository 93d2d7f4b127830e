/*
 * Robolectric tests sign in, then feed the app deep links and push messages through AppDriver,
 * checking which tab, fragment or activity ends on top. Two helpers scan the HomeActivity's
 * support fragment manager, one for a resumed ChannelDetailFragment with a given channel id, the
 * other for a resumed Level3Fragment. Both give false or null outside HomeActivity, so they can be
 * polled while an activity switch is underway. The links in a test run one after another in one
 * session, so each check starts where the previous link left the app.
 */
package miroria.voo.be.voo_mobile.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import androidx.fragment.app.Fragment;
import app.card.model.LinkItem;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import miroria.voo.be.voo_mobile.ui.level3.Level3Fragment;
import miroria.voo.be.voo_mobile.ui.search.SearchFragment;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity;
import miroria.voo.be.voo_mobile.channel.detail.ChannelDetailFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Deep links (J9) and push messages (J8) from a signed-in start, against the back-end stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class DeepLinkJobsTest extends BackEndTest {
    private static AppDriver signedIn() {
        AppDriver app = AppDriver.launch();
        app.signIn("anna@example.com", "anna-pass-1");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 20000));
        return app;
    }

    private static int tab(AppDriver app) {
        // The bottom navigation's selected item tells which tab is shown; the cast needs that view
        // in the current activity.
        return ((BottomNavigationView) app.current().findViewById(R.id.bottom_navigation)).getSelectedItemId();
    }

    /** The page of the channel with that id is on top. */
    private static boolean channelPage(AppDriver app, String id) {
        if (!(app.current() instanceof HomeActivity)) return false;
        for (Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            // The channel id comes from the LinkItem parcelled under CHANNEL_ID in the fragment's
            // arguments. requireArguments throws if a matching fragment has none.
            if (f instanceof ChannelDetailFragment && f.isResumed()
                    && id.equals(f.requireArguments().<LinkItem>getParcelable("CHANNEL_ID").getId())) return true;
        }
        return false;
    }

    private static Level3Fragment level3(AppDriver app) {
        if (!(app.current() instanceof HomeActivity)) return null;
        for (Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof Level3Fragment && f.isResumed()) return (Level3Fragment) f;
        }
        return null;
    }

    @Test
    public void linksOpenTheirPlacesAndAnUnreadableOneAsksWhereToGo() {
        AppDriver app = signedIn();
        app.link("tvplus://open/deeplink/SECTION/SETTINGS");
        // A settings section link must land on the More tab.
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && tab(app) == R.id.tap_bar_item_more, 15000));

        app.link("tvplusapp://SEARCH/search_manual/quiz");
        assertTrue(app.waitUntil(() -> {
            if (!(app.current() instanceof HomeActivity)) return false;
            for (Fragment f : ((HomeActivity) app.current()).getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchFragment && f.isResumed()) return true;
            }
            return false;
        }, 15000));

        app.link("tvplusapp://CHANNEL/ch-deux");
        assertTrue(app.waitUntil(() -> channelPage(app, "ch-deux"), 15000));

        // A level-3 page, the grid of a level-2 page's section, over that page; back leaves it.
        app.link("tvplusapp://L1/home/L2/series/L3/series-crime");
        // The level-3 grid must show exactly two items. Back then removes it, and the level-2
        // page's All crime series section must be visible again.
        assertTrue(app.waitUntil(() -> level3(app) != null && ((RecyclerView) level3(app).requireView().findViewById(R.id.recycler_view)).getChildCount() == 2, 15000));
        app.back();
        assertTrue(app.waitUntil(() -> level3(app) == null && app.find("All crime series", false) != null, 15000));

        app.link("tvplusapp://PLAYER/RADIO/ch-deux");
        // A radio player link is refused. The invalid-link dialog is looked for at once, without
        // waiting, and its stay button keeps the app in HomeActivity.
        assertNotNull(app.find(app.current().getString(R.string.error_invalid_deeplink), false));
        app.tap(app.current().getString(R.string.error_invalid_deeplink_stay));
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity, 15000));
    }

    @Test
    public void aLinkToTheParentalLevelAsksTheParentalCodeToChangeIt() {
        AppDriver app = signedIn();
        app.link("tvplusapp://SECTION/PARENTAL_SETTINGS_PARENTALLEVEL");
        // The parental-level section opens in ProfileActivity at the parental code prompt.
        assertTrue(app.waitUntil(() -> app.current() instanceof ProfileActivity
                && app.find(app.current().getString(R.string.pin_parental_level_subtitle), false) != null, 15000));
    }

    @Test
    public void aPushedNotificationShowsAndOpensItsPlaceAndAPushedLinkOpensAtOnce() {
        AppDriver app = signedIn();
        // The push payload is given as key=value pairs. The title and body make a notification,
        // and tapping the notification opens its deeplink.
        app.push("gcm.notification.title=Big match tonight gcm.notification.body=Football at 20:00 deeplink=tvplusapp://SECTION/SETTINGS");
        List<Notification> shown = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted, titled as pushed.
        assertEquals(1, shown.size());
        assertEquals("Big match tonight", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        app.notification("Big match tonight");
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && tab(app) == R.id.tap_bar_item_more, 15000));

        // A push carrying only a deeplink must open the channel page directly, with no
        // notification to tap.
        app.push("deeplink=tvplusapp://CHANNEL/ch-une");
        assertTrue(app.waitUntil(() -> channelPage(app, "ch-une"), 15000));
    }
}

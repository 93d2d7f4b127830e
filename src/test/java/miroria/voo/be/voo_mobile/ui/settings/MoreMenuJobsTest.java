/*
 * Exercises each row of the More menu from a fresh sign-in and checks the effect where it lands:
 * the server's channel and profile data, the app's preferences, or the Intents handed to other
 * apps. more signs in, picks a profile when asked to, and opens More. channels posts an XML query
 * under the account's first session and parses the channel list that blocked and personalNumber
 * read. on and shows wait for a screen or a text and print the screen and the server's requests
 * when they time out, and lastExternal returns the latest Intent the driver caught leaving the
 * app.
 */
package miroria.voo.be.voo_mobile.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.login.LoginActivity;
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.StandIn;

/** The jobs of the More menu, each from its row, against the back-end stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class MoreMenuJobsTest extends BackEndTest {
    /** Signs in as Anna (her second profile, Tom, becomes the current one) and opens More. */
    private static AppDriver more() {
        return more("anna@example.com", "anna-pass-1", null);
    }

    /** Signs in, picks the profile when the app asks who is watching, and opens More. */
    private static AppDriver more(String email, String password, String profile) {
        AppDriver app = AppDriver.launch();
        assertTrue(on(app, LoginActivity.class));
        app.signIn(email, password);
        // Pass a profile only for accounts whose sign-in asks who is watching; giving one when
        // that screen never comes fails at on.
        if (profile != null) {
            assertTrue(on(app, ProfileActivity.class));
            app.tap(profile);
        }
        assertTrue(on(app, HomeActivity.class));
        app.tap("More");
        return app;
    }

    private static boolean on(AppDriver app, Class<? extends Activity> screen) {
        boolean reached = app.waitUntil(() -> screen.isInstance(app.current()), 10000);
        if (!reached) System.out.println(app.screen() + server.requests());
        return reached;
    }

    private static boolean shows(AppDriver app, String text) {
        boolean shown = app.waitUntil(() -> app.find(text, false) != null, 5000);
        if (!shown) System.out.println(app.screen() + server.requests());
        return shown;
    }

    /** Types a 4-digit code on the PIN screen; it takes it a moment after the last digit. */
    private static void pin(AppDriver app, String code) {
        app.type("edit_text", code);
        app.advance(1000);
    }

    /** The channels as the stand-in's Traxis gives them to a profile now. */
    private static JSONArray channels(String email, String profileId) throws Exception {
        String body = "<Request xmlns=\"urn:eventis:traxisweb:1.0\"><Identity><ProfileId>" + profileId + "</ProfileId></Identity>"
                + "<RootRelationQuery relationName=\"Channels\"><Options><Option type=\"Props\">Name,PersonalChannelNumber,Blocked</Option>"
                + "</Options></RootRelationQuery></Request>";
        // Uses the server's PUBLISHER endpoint and the account's first session.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(StandIn.PUBLISHER) + "/traxis/web/?output=json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "JSESSIONID=" + server.sessions(email).get(0));
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // A reply of 400 or more makes getInputStream throw, which fails the caller.
        try (InputStream in = c.getInputStream()) {
            // The channel list sits under Channels, then Channel, in the reply.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Channels").getJSONArray("Channel");
        }
    }

    private static JSONObject channel(JSONArray channels, String id) throws Exception {
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("id").equals(id)) return channels.getJSONObject(i);
        }
        // A missing id fails the test with the id in the message.
        throw new AssertionError("no channel " + id);
    }

    private static Map<String, Object> profile(String email, String id) {
        // orElseThrow fails when the account has no profile with that id.
        return server.profiles(email).stream().filter(p -> id.equals(p.get("id"))).findFirst().orElseThrow();
    }

    private static Intent lastExternal(AppDriver app) {
        // Fails when no Intent has left the app yet.
        assertFalse(app.external.isEmpty());
        return app.external.get(app.external.size() - 1);
    }

    @Test
    public void everyRowShowsForAnAdult() {
        AppDriver app = more();
        // The adult profile lists all thirteen rows; each row's name is its failure message.
        for (String row : new String[] {"Recordings", "Remote control", "Parental controls", "Languages", "Profiles",
                "Channels", "Privacy", "Rate the app", "Share the app", "Request a feature", "About", "Diagnostics", "Help"}) {
            assertTrue(row, shows(app, row));
        }
    }

    @Test
    public void aKidProfileGetsTheShortList() {
        // The kid profile keeps Languages and Diagnostics but has no Channels or Privacy row.
        AppDriver kid = more("emma@example.com", "emma-pass-5", "Zoe");
        assertTrue(shows(kid, "Languages"));
        assertTrue(shows(kid, "Diagnostics"));
        assertNull(kid.find("Channels", false));
        assertNull(kid.find("Privacy", false));
    }

    @Test
    public void lockChannelsAsksTheParentalCodeThenSavesTheLocks() throws Exception {
        AppDriver app = more();
        app.tap("Channels");
        app.tap("Lock channels");
        assertTrue(on(app, ProfileActivity.class));
        // A wrong code keeps the PIN screen up with its validation error; the right one goes on to
        // Locked channels.
        pin(app, "1111");
        assertTrue(shows(app, app.current().getString(be.vootvplus.app.R.string.pin_error_validation)));
        assertTrue(app.current() instanceof ProfileActivity);
        pin(app, "1234");
        assertTrue(on(app, HomeActivity.class));
        assertTrue(shows(app, "Locked channels"));
        // Ticking 002 and going back saves the locks; on profile ACC1001-1, ch-deux turns blocked
        // while ch-une stays open.
        app.tap("002");
        app.back();
        assertTrue(app.waitUntil(() -> blocked("ch-deux"), 5000));
        assertFalse(blocked("ch-une"));
    }

    private static boolean blocked(String channel) {
        try {
            return channel(channels("anna@example.com", "ACC1001-1"), channel).optBoolean("Blocked");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void renumberSwapsTheNumbersOfTwoChannelsForTheHousehold() throws Exception {
        AppDriver app = more();
        app.tap("Channels");
        app.tap("Renumber channels");
        assertTrue(shows(app, "005"));
        // A second tap on the chosen channel only lets it go.
        app.tap("002");
        app.tap("002");
        // Then 005 and 002 pick the pair to swap.
        app.tap("005");
        app.tap("002");
        // Read on profile ACC1001-0: ch-deux takes 5, ch-docs 2, and ch-une has no personal
        // number, which optInt reads as 0.
        assertTrue(app.waitUntil(() -> personalNumber("ch-deux") == 5, 5000));
        assertEquals(2, personalNumber("ch-docs"));
        assertEquals(0, personalNumber("ch-une"));
        assertTrue(shows(app, "005"));
    }

    private static int personalNumber(String channel) {
        try {
            return channel(channels("anna@example.com", "ACC1001-0"), channel).optInt("PersonalChannelNumber");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void languagesAreSavedOnTheProfileThatThePlayerReads() {
        AppDriver app = more();
        app.tap("Languages");
        app.tap("Audio language");
        app.tap("Dutch");
        // Dutch is saved as NL on profile ACC1001-1, and the app's current profile reads it back
        // as Dutch.
        assertTrue(app.waitUntil(() -> "NL".equals(profile("anna@example.com", "ACC1001-1").get("audioLanguage")), 5000));
        assertEquals("Dutch", ((miroria.voo.be.voo_mobile.ui.base.BaseActivity) app.current()).getUserManager().getCurrentProfile()
                .getFormattedAudioLanguage(app.current()));

        app.tap("Audio description");
        // Audio description turns on with one tap, while the same single tap on Subtitles turns
        // them off.
        assertTrue(app.waitUntil(() -> Boolean.TRUE.equals(profile("anna@example.com", "ACC1001-1").get("hasEnabledAudioDescription")), 5000));
        // Tom's subtitles are on: switching them off disables the subtitle language.
        app.tap("Subtitles");
        assertTrue(app.waitUntil(() -> Boolean.FALSE.equals(profile("anna@example.com", "ACC1001-1").get("hasEnabledSubtitles")), 5000));
    }

    @Test
    public void privacyTogglesPersonalRecommendationsAndContentCallsTurnAnonymous() {
        AppDriver app = more();
        app.tap("Privacy");
        app.tap("Personal recommendations");
        // Turning off personal recommendations clears personalizationFlag on ACC1001-0, and the
        // next Home load must call getConsolidatedPage with anonymous=true.
        assertTrue(app.waitUntil(() -> Boolean.FALSE.equals(profile("anna@example.com", "ACC1001-0").get("personalizationFlag")), 5000));
        app.tap("Home");
        assertTrue(app.waitUntil(() -> server.requests().stream().anyMatch(r -> r.contains("getConsolidatedPage") && r.contains("anonymous=true")), 5000));
    }

    @Test
    public void diagnosticsShowTheNetworkKeepTheExperimentalSwitchAndMailTheReport() {
        AppDriver app = more();
        app.tap("Diagnostics");
        // Diagnostics shows the network name, with the account id further down.
        assertTrue(shows(app, "AS0 Stand-in loopback network"));
        app.scrollTo("ACC1001");
        app.scrollTo("Experimental player");
        app.tap("Experimental player");
        // The experimental switch is kept in the default shared preferences.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app.current())
                .getBoolean("PLAYER_EXPERIMENTAL_ENABLED", false));
        app.tap("ic_message");
        Intent mail = lastExternal(app);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The report goes out as a mailto Intent with the account id as its subject.
        assertTrue(mail.getDataString().startsWith("mailto:?subject=ACC1001&body="));
    }

    @Test
    public void aboutShowsVersionAndAccount() {
        AppDriver app = more();
        app.tap("About");
        assertTrue(shows(app, "Account: ACC1001"));
        assertTrue(shows(app, "Version: 2021.05.02"));
    }

    @Test
    public void helpLinksHandTheirRemoteConfigUrlToTheBrowser() {
        AppDriver app = more();
        app.tap("Help");
        // Each help link comes from remote config and is handed to the browser as a view Intent,
        // checked right after its tap.
        assertEquals(Intent.ACTION_VIEW, lastExternal(app).getAction());
        assertEquals("https://support.tv.example/help", lastExternal(app).getDataString());
        app.tap("Request a feature");
        assertEquals("https://support.tv.example/feature-request", lastExternal(app).getDataString());

        // The sign-in screen's links, once signed out.
        app.scrollTo("Sign out");
        app.tap("Sign out");
        // Sign-out is confirmed with the common yes string; the sign-in screen's own help and
        // register links are then checked the same way.
        app.tap(app.current().getString(be.vootvplus.app.R.string.common_yes));
        assertTrue(on(app, LoginActivity.class));
        app.tap("Trouble signing in?");
        assertEquals("https://support.tv.example/help", lastExternal(app).getDataString());
        app.tap("No account yet? Register");
        assertEquals("https://www.tv.example/register", lastExternal(app).getDataString());
    }

    @Test
    public void rateOpensTheStorePageAndShareTheChooser() {
        AppDriver app = more();
        app.tap("Rate the app");
        // Rate opens the store page built from the package name.
        assertEquals("market://details?id=" + app.current().getPackageName(), lastExternal(app).getDataString());
        app.tap("Share the app");
        Intent chooser = lastExternal(app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND with the share text in a chooser; the inner Intent is read
        // from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.current().getString(be.vootvplus.app.R.string.more_item_share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

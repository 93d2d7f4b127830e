/*
 * Drives the profile and parental-control flows end to end: choosing and switching profiles,
 * creating, editing and deleting them, first-time set-up, changing codes, the retry lock, the
 * parental level and the kid lock. Outcomes are checked in three places: server profile records
 * read as maps by field name, the app's default SharedPreferences, and server events. signIn
 * requires Login, then the given screen; pin, shown, showsStep and screenShows read or drive the
 * current screen. The first test checks the ProfileViewModel state-to-step mapping directly,
 * without any screen.
 */
package miroria.voo.be.voo_mobile.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;
import app.AppSettings;
import app.artwork.util.DefaultPreferences;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import java.util.Map;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.login.LoginActivity;
import miroria.voo.be.voo_mobile.ui.profile.onboarding.PinCreationFragment;
import miroria.voo.be.voo_mobile.ui.profile.parental.ParentalLockedFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The profile and parental-control jobs, from the launcher, against the back-end stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends BackEndTest {
    /**
     * Unlike the sign-in tests, this helper also asserts the screen the account must reach after
     * signing in.
     */
    private static AppDriver signIn(String email, String password, Class<? extends Activity> reached) {
        AppDriver app = AppDriver.launch();
        assertTrue(on(app, LoginActivity.class));
        app.signIn(email, password);
        assertTrue(on(app, reached));
        return app;
    }

    private static boolean on(AppDriver app, Class<? extends Activity> screen) {
        // On timeout, prints the screen and all requests so a failed assertion shows where the
        // flow stopped.
        boolean reached = app.waitUntil(() -> screen.isInstance(app.current()), 10000);
        if (!reached) System.out.println(app.screen() + server.requests());
        return reached;
    }

    /** Types a code into the PIN screen and lets its completion delay pass. */
    private static void pin(AppDriver app, String code) {
        app.waitUntil(() -> app.find("edit_text", true) != null, 5000);
        app.type("edit_text", code);
        app.advance(1000);
    }

    private static String shown(AppDriver app, int id) {
        TextView view = app.current().findViewById(id);
        // Returns null when the view is hidden, so comparing with an error string fails both when
        // the text differs and when no error is visible.
        return view.isShown() ? view.getText().toString() : null;
    }

    /** Whether the profile flow shows that step fragment (within a few seconds). */
    private static boolean showsStep(AppDriver app, Class<?> step) {
        // The cast is reached only after the instanceof check because of short-circuiting; the
        // step is the fragment in the full-screen container.
        return app.waitUntil(() -> app.current() instanceof ProfileActivity && step.isInstance(((ProfileActivity) app.current())
                .getSupportFragmentManager().findFragmentById(R.id.fullscreen_container)), 5000);
    }

    private static Map<String, Object> profile(String email, String name) {
        // Takes the first profile with that name, or null when none exists; the rename and delete
        // checks rely on that null.
        return server.profiles(email).stream().filter(p -> name.equals(p.get("name"))).findFirst().orElse(null);
    }

    private static SharedPreferences prefs() {
        // The same preferences the tests read the profile id, retry count and lock time from.
        return DefaultPreferences.INSTANCE.getPreferences(RuntimeEnvironment.getApplication());
    }

    private static boolean screenShows(AppDriver app, String text) {
        // Polls up to 5000 for the text on the current screen.
        return app.waitUntil(() -> app.find(text, false) != null, 5000);
    }

    @Test
    public void eachStateOpensItsFirstStepAndTheFirstTimeOnesCannotBeLeft() {
        ProfileViewModel model = new ProfileViewModel();
        // A model with no state set yields no step.
        assertNull(model.toStep());
        model.setState(ProfileState.FTU_STATE);
        // The first-time and forced-reset steps have both flags false, while the other states set
        // the third argument to true.
        assertEquals(new ProfileDataStep(StepType.FTU_CREATE_PARENTAL_CODE_STEP, false, false), model.toStep());
        model.setState(ProfileState.RESET_FORCE_PARENTAL_CODE_EDITION_STATE);
        assertEquals(new ProfileDataStep(StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP, false, false), model.toStep());
        model.setState(ProfileState.RESET_PARENTAL_CODE_EDITION_STATE);
        assertEquals(new ProfileDataStep(StepType.RESET_PARENTAL_CODE_EDITION_STEP, false, true), model.toStep());
        model.setState(ProfileState.PROFILE_CREATION_VALIDATED_STATE);
        assertEquals(new ProfileDataStep(StepType.KID_SELECTION_STEP, false, true), model.toStep());
        model.setState(ProfileState.LOCKED_CHANNEL_STATE);
        assertEquals(new ProfileDataStep(StepType.PIN_EDIT_LOCKED_CHANNEL_STEP, true, true), model.toStep());
        // The leanback feature is set after the model was created, yet it changes the next result,
        // so the feature is read when toStep is called.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        model.setState(ProfileState.FTU_STATE);
        assertEquals(new ProfileDataStep(StepType.TV_FTU_STEP, false, false), model.toStep());
    }

    // ---- J10: choose or switch the profile ----

    @Test
    public void whoIsWatchingAsksTheParentalCodeWhenKidProfilesAreLockedThenOpensHomeForTheProfile() {
        AppDriver app = signIn("emma@example.com", "emma-pass-5", ProfileActivity.class);
        // Kid profiles are locked on this account, so tapping one asks for the parental code.
        app.tap("Lucas");
        pin(app, "1111");
        assertEquals(app.current().getString(R.string.pin_error_validation), shown(app, R.id.error_message));
        pin(app, "2222");
        assertTrue(on(app, HomeActivity.class));
        // The chosen profile's id is stored locally, and the server must also receive a
        // profile-change event naming it.
        assertEquals("ACC1005-1", prefs().getString("CURRENT_PROFILE_ID", null));
        assertTrue(app.waitUntil(() -> server.events().stream().anyMatch(e -> String.valueOf(e).contains("ACC1005-1")
                && String.valueOf(e).contains("profile-change")), 5000));
    }

    @Test
    public void aKidProfileIsChosenWithoutCodeAndLeavingItFromTheMoreStripAsksTheCode() {
        AppDriver app = signIn("emma@example.com", "emma-pass-5", ProfileActivity.class);
        app.tap("Zoe");
        assertTrue(on(app, HomeActivity.class));
        app.tap("More");
        // In a kid profile the More strip has no parental controls entry.
        assertNull(app.find("Parental controls", false));
        // Switching to the other profile from the More strip asks for the code again.
        app.tap("Lucas");
        assertTrue(on(app, ProfileActivity.class));
        pin(app, "2222");
        assertTrue(on(app, HomeActivity.class));
        assertEquals("ACC1005-1", prefs().getString("CURRENT_PROFILE_ID", null));
    }

    // ---- J11: create a profile ----

    @Test
    public void aNewProfileIsCreatedOnTheServerAndATakenNameShowsTheServersError() {
        AppDriver app = signIn("emma@example.com", "emma-pass-5", ProfileActivity.class);
        app.tap("New profile");
        // Answers no to the first question, so the profile is created as a non-kid one, as the
        // isKid check below shows.
        app.tap("no_button");
        app.tap("Continue");
        assertNotNull(app.find("profile_name_edit_text", true));
        app.type("profile_name_edit_text", "Lucas");
        app.tap("Continue");
        app.tap("Continue");
        // Reusing a taken name shows the server's error key; after OK and back, the name field can
        // be edited again.
        assertTrue(screenShows(app, "[FML_EProfileManagement]"));
        app.tap("OK");
        app.back();
        app.type("profile_name_edit_text", "Nina");
        app.tap("Continue");
        app.tap("Continue");
        assertTrue(screenShows(app, app.current().getString(R.string.profile_created_title)));
        assertEquals(false, profile("emma@example.com", "Nina").get("isKid"));
        app.tap("Continue");
        assertTrue(screenShows(app, "Nina"));
        app.tap("Nina");
        assertTrue(on(app, HomeActivity.class));
    }

    // ---- J12: edit and delete ----

    @Test
    public void turningKidModeOffAsksTheCodeAndRenamingAndDeletingReachTheServer() {
        AppDriver app = signIn("emma@example.com", "emma-pass-5", ProfileActivity.class);
        app.tap("Lucas");
        pin(app, "2222");
        assertTrue(on(app, HomeActivity.class));
        app.tap("More");
        app.tap("Profiles");
        // The Profiles list excludes the current master profile's name.
        assertNull(app.find("Emma", false));
        app.tap("Zoe");
        // Turning kid mode off leaves for the profile screen to ask the code, then returns to
        // Home, and the server record must then hold isKid false.
        app.tap("switch_item");
        assertTrue(on(app, ProfileActivity.class));
        pin(app, "2222");
        assertTrue(on(app, HomeActivity.class));
        assertTrue(app.waitUntil(() -> Boolean.FALSE.equals(profile("emma@example.com", "Zoe").get("isKid")), 5000));

        app.tap("Edit profile");
        assertTrue(on(app, ProfileActivity.class));
        app.type("profile_name_edit_text", "Zoey");
        app.tap("Confirm");
        assertTrue(on(app, HomeActivity.class));
        assertTrue(app.waitUntil(() -> profile("emma@example.com", "Zoey") != null, 5000));

        app.tap("Delete profile");
        // button1 is the dialog's positive button; after deleting, two profiles remain on the
        // server.
        app.tap("button1");
        assertTrue(app.waitUntil(() -> profile("emma@example.com", "Zoey") == null, 5000));
        assertEquals(2, server.profiles("emma@example.com").size());
    }

    // ---- J13: first-time set-up ----

    @Test
    public void aNewCustomersFirstSignInSetsTheParentalCodeAndLevelThenOpensHome() {
        AppDriver app = signIn("carla@example.com", "carla-pass-3", ProfileActivity.class);
        // 0000 is refused as a parental code with the forbidden error.
        pin(app, "0000");
        assertEquals(app.current().getString(R.string.pin_error_forbidden), shown(app, R.id.error_message));
        pin(app, "2468");
        // 2468 then 2460 do not match, so the confirmation error shows and entry restarts; 2468
        // twice is accepted.
        pin(app, "2460");
        assertEquals(app.current().getString(R.string.pin_error_confirmation), shown(app, R.id.error_message));
        pin(app, "2468");
        pin(app, "2468");
        app.tap("Unlimited");
        app.tap("Continue");
        // The server profile must then hold the new code and unlimited rating, and the customer
        // state must change to the value checked next.
        assertTrue(app.waitUntil(() -> "2468".equals(profile("carla@example.com", "Carla").get("parentalPIN")), 5000));
        assertEquals("unlimited", profile("carla@example.com", "Carla").get("parentalRating"));
        assertEquals("kowalskifull", server.customerState("carla@example.com"));
        // Three Continue taps pass the three pages before the profile name step.
        for (int page = 0; page < 3; page++) app.tap("Continue");
        app.type("profile_name_edit_text", "Mia");
        app.tap("Continue");
        app.tap("Continue");
        assertTrue(screenShows(app, app.current().getString(R.string.profile_created_title)));
        app.tap("Continue");
        app.tap("Mia");
        assertTrue(on(app, HomeActivity.class));
    }

    // ---- J14: change the codes ----

    @Test
    public void parentalAndPurchaseCodesChangeAfterTheParentalCode() {
        AppDriver app = signIn("anna@example.com", "anna-pass-1", HomeActivity.class);
        app.tap("More");
        app.tap("Parental controls");
        app.tap("Parental code");
        // The current code 1234 opens the change; the new code 5678 is entered twice.
        pin(app, "1234");
        pin(app, "5678");
        pin(app, "5678");
        assertTrue(on(app, HomeActivity.class));
        assertEquals("5678", profile("anna@example.com", "Anna").get("parentalPIN"));

        app.tap("Purchase code");
        // The purchase code change asks for the parental code, now 5678; 0000, refused as a first
        // parental code, is accepted here as purchase code.
        pin(app, "5678");
        pin(app, "0000");
        pin(app, "0000");
        assertTrue(on(app, HomeActivity.class));
        assertEquals("0000", profile("anna@example.com", "Anna").get("purchasePIN"));
    }

    @Test
    public void threeWrongCodesLockTheEntryForFifteenMinutes() {
        AppDriver app = signIn("anna@example.com", "anna-pass-1", HomeActivity.class);
        app.tap("More");
        app.tap("Parental controls");
        app.tap("Parental code");
        pin(app, "1111");
        pin(app, "2222");
        // Two wrong codes leave the retry count at 2; the third locks the entry.
        assertEquals(2, prefs().getInt("PIN_EDITION_RETRY", 0));
        pin(app, "3333");
        assertTrue(showsStep(app, ParentalLockedFragment.class));
        app.tap("button_close");
        assertTrue(on(app, HomeActivity.class));
        app.tap("Parental code");
        // The lock persists: reopening the entry shows the locked step again.
        assertTrue(showsStep(app, ParentalLockedFragment.class));

        // fifteen minutes later the entry opens again
        app.tap("button_close");
        // The lock time is kept in epoch seconds; writing now minus 15 × 60 + 1 = 901 seconds puts
        // it just past fifteen minutes, so the entry opens.
        prefs().edit().putLong("PIN_EDITION_LOCKED_TIME", System.currentTimeMillis() / 1000 - 15 * 60 - 1).apply();
        app.tap("Parental code");
        assertTrue(showsStep(app, PinCreationFragment.class));
        pin(app, "1234");
        // The right code resets the retry count to 0; the default of -1 makes an absent key fail.
        assertEquals(0, prefs().getInt("PIN_EDITION_RETRY", -1));
    }

    @Test
    public void aMasterWithTheDefaultCodeIsAskedForANewOneInsteadOfTheCurrent() {
        AppDriver app = signIn("fien@example.com", "fien-pass-6", HomeActivity.class);
        app.tap("More");
        app.tap("Parental controls");
        app.tap("Parental code");
        // A master still on the default code is asked for a new code straight away and enters it
        // twice.
        assertTrue(screenShows(app, app.current().getString(R.string.pin_new_parental_code_title)));
        pin(app, "3579");
        pin(app, "3579");
        assertTrue(on(app, HomeActivity.class));
        assertEquals("3579", profile("fien@example.com", "Fien").get("parentalPIN"));
    }

    // ---- J15: parental level and kid lock ----

    @Test
    public void theParentalLevelIsSavedAfterTheCodeAndLockedContentFollowsIt() {
        AppDriver app = signIn("anna@example.com", "anna-pass-1", HomeActivity.class);
        // The account starts at level 16; choosing unlimited after the code saves unlimited on the
        // server and sets the local value to 99.
        assertEquals(16, AppSettings.INSTANCE.getValue());
        app.tap("More");
        app.tap("Parental controls");
        app.tap("Parental level");
        pin(app, "1234");
        assertTrue(on(app, HomeActivity.class));
        app.tap("Unlimited");
        assertTrue(app.waitUntil(() -> "unlimited".equals(profile("anna@example.com", "Anna").get("parentalRating")), 5000));
        assertEquals(99, AppSettings.INSTANCE.getValue());
    }

    @Test
    public void theKidLockToggleIsSavedAndTurningItOffAsksTheCode() {
        AppDriver app = signIn("anna@example.com", "anna-pass-1", HomeActivity.class);
        app.tap("More");
        app.tap("Parental controls");
        // Turning the kid lock on needs no code and is saved at once.
        app.tap("switch_button");
        assertTrue(app.waitUntil(() -> Boolean.TRUE.equals(profile("anna@example.com", "Anna").get("kidsProfilesPinLocked")), 5000));
        // Turning it off goes to the profile screen for the code, and only then is false saved.
        app.tap("switch_button");
        assertTrue(on(app, ProfileActivity.class));
        pin(app, "1234");
        assertTrue(on(app, HomeActivity.class));
        assertTrue(app.waitUntil(() -> Boolean.FALSE.equals(profile("anna@example.com", "Anna").get("kidsProfilesPinLocked")), 5000));
    }
}

/*
 * Drives the app's launch and sign-in flows end to end under Robolectric through AppDriver,
 * checking both the screen reached and the requests and sessions recorded by the server this class
 * inherits from BackEndTest. Each test launches the app, usually signs in through signIn, then
 * waits with on() for the expected activity. Several tests launch a second AppDriver after the
 * first run to check what a restart does with the state that run left behind, such as saved
 * credentials, a migration flag or a removed task.
 */
package miroria.voo.be.voo_mobile.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.material.textfield.TextInputLayout;
import be.vootvplus.app.R;
import be.vootvplus.app.tools.AppDriver;
import be.vootvplus.app.tools.BackEndTest;
import miroria.voo.be.voo_mobile.service.OnClearFromRecentService;
import miroria.voo.be.voo_mobile.ui.appMigration.AppMigrationActivity;
import miroria.voo.be.voo_mobile.ui.base.HomeActivity;
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start and the sign-in jobs, from the launcher, against the back-end stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends BackEndTest {
    /**
     * Asserts that the launch lands on Login before typing, so a failure here points at the start
     * screen rather than the credentials; it does not wait for the outcome, which callers check
     * themselves.
     */
    private static AppDriver signIn(String email, String password) {
        AppDriver app = AppDriver.launch();
        assertTrue(on(app, LoginActivity.class));
        app.signIn(email, password);
        return app;
    }

    private static boolean on(AppDriver app, Class<? extends Activity> screen) {
        // isInstance also accepts subclasses of the expected screen; on timeout the current screen
        // and every recorded request are printed, so a failed assertion shows where the flow
        // stopped.
        boolean reached = app.waitUntil(() -> screen.isInstance(app.current()), 10000);
        if (!reached) System.out.println(app.screen() + server.requests());
        return reached;
    }

    @Test
    public void withoutSavedLoginTheStartShowsLogin() {
        AppDriver app = AppDriver.launch();
        assertTrue(on(app, LoginActivity.class));
    }

    @Test
    public void malformedEmailAndEmptyPasswordShowFieldErrors() {
        // The address lacks its @ and the password is empty, so both fields must show an error
        // without any request being sent.
        AppDriver app = signIn("anna.example.com", "");
        TextInputLayout user = app.current().findViewById(R.id.username_text_input_layout);
        TextInputLayout password = app.current().findViewById(R.id.password_text_input_layout);
        assertNotNull(user.getError());
        assertNotNull(password.getError());
        // Checks the correctly spelled address of the same account, proving that local validation
        // stopped the attempt before any session was opened.
        assertTrue(server.sessions("anna@example.com").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        AppDriver app = signIn("anna@example.com", "not-her-password");
        TextInputLayout password = app.current().findViewById(R.id.password_text_input_layout);
        // The error is set only after the server answers, so the test polls for it instead of
        // reading it at once.
        assertTrue(app.waitUntil(() -> password.getError() != null, 10000));
        // Both sides are trimmed so that whitespace around the resource text does not fail the
        // comparison.
        assertEquals(app.current().getString(R.string.error_wrong_credentials).trim(), password.getError().toString().trim());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void rightCredentialsAreSavedAndTheNextStartLogsInWithTheToken() throws Exception {
        AppDriver app = signIn("anna@example.com", "anna-pass-1");
        assertTrue(on(app, HomeActivity.class));
        // Reads the credential back through the Credentials client; getResult throws unless the
        // request task completed successfully, so a missing save fails here.
        assertEquals("anna-pass-1", Credentials.getClient(app.current())
                .request(new CredentialRequest.Builder().setPasswordLoginSupported(true).build())
                .getResult().getCredential().getPassword());

        // A second launch in the same environment must skip Login entirely and reach Home.
        AppDriver again = AppDriver.launch();
        assertTrue(on(again, HomeActivity.class));
        // Log entries are strings; the check needs one naming the persist-login request whose
        // entry ends in 200, meaning the restart logged in with the kept token.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("LoginPersistUserDeviceRequest") && r.endsWith("200")));
    }

    @Test
    public void backFromHomesRootClosesTheAppWithNoScreenOfTheStartLeftUnderIt() {
        AppDriver app = signIn("anna@example.com", "anna-pass-1");
        // Waits for both Home and its "On TV now" text, up to 20000, so that back is pressed only
        // after Home has loaded.
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity && app.find("On TV now", false) != null, 20000));
        app.back();
        // A null current activity means back closed the app with nothing left in the back stack.
        assertNull(app.current());
    }

    @Test
    public void anAccountWithoutAChosenProfileGoesToProfileSelection() {
        AppDriver app = signIn("emma@example.com", "emma-pass-5");
        assertTrue(on(app, ProfileActivity.class));
    }

    @Test
    public void aCustomerNotYetMovedIsSentToAppMigrationWhoseButtonOpensTheOtherApp() {
        // Registers a launchable MAIN/LAUNCHER activity for the other package in the shadow
        // package manager, so the migration button's intent has an activity to resolve to.
        ComponentName other = new ComponentName("be.talrovex.miroria", "be.talrovex.miroria.Main");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        AppDriver app = signIn("bert@example.com", "bert-pass-2");
        assertTrue(on(app, AppMigrationActivity.class));
        app.tap("button_keep_using");
        // app.external holds the intents started outside the app; the last one must target the
        // other package.
        assertEquals("be.talrovex.miroria", app.external.get(app.external.size() - 1).getComponent().getPackageName());

        // A relaunch lands on the migration screen again, so choosing the other app does not clear
        // that state.
        AppDriver again = AppDriver.launch();
        assertTrue(on(again, AppMigrationActivity.class));
    }

    @Test
    public void signOutFromMoreClearsTheSessionAndShowsLogin() throws Exception {
        AppDriver app = signIn("anna@example.com", "anna-pass-1");
        assertTrue(on(app, HomeActivity.class));
        app.tap("More");
        app.scrollTo("Sign out");
        app.tap("Sign out");
        // Confirms the sign-out dialog with the common yes string.
        app.tap(app.current().getString(R.string.common_yes));
        assertTrue(on(app, LoginActivity.class));
        // After signing out, the credential request must no longer succeed, so the saved password
        // was removed.
        assertFalse(Credentials.getClient(app.current())
                .request(new CredentialRequest.Builder().setPasswordLoginSupported(true).build()).isSuccessful());
    }

    @Test
    public void aStartAfterTheTaskWasSwipedAwayDuringFirstSetupForcesLogin() {
        AppDriver app = signIn("dirk@example.com", "dirk-pass-4");
        assertTrue(on(app, ProfileActivity.class));
        // Calls onTaskRemoved directly on a freshly created service, as when the task is swiped
        // away while profile selection is still open; the next launch must then return to Login
        // instead of resuming.
        Robolectric.buildService(OnClearFromRecentService.class).create().get().onTaskRemoved(null);

        AppDriver again = AppDriver.launch();
        assertTrue(on(again, LoginActivity.class));
    }
}

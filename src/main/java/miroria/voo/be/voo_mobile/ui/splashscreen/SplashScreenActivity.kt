/*
 * Runs the app's startup gate and decides which screen comes next. Each resume checks the security
 * provider and the su-app files, and only when both pass does start() run, at most once. When auto
 * login is on, start() waits for the login listener; the session callbacks then load profiles and
 * the customer state, which pick a SplashNavigator. Every path ends in checkRoutingAndProceed,
 * which clears the session when offline and then navigates once. The dataReady and navigated flags
 * decide whether that final step may run.
 */
package miroria.voo.be.voo_mobile.ui.splashscreen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import be.vootvplus.app.R
import com.example.atessdk.repository.AtesException
import com.example.atessdk.utils.isInternetAvailableAsync
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.DeviceInfo
import miroria.voo.be.voo_mobile.data.model.CustomerState
import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.InitInfoRequest
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.info.UrlLauncher
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.notification.NotificationActionHandler
import miroria.voo.be.voo_mobile.ui.appMigration.AppMigrationActivity
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
class SplashScreenActivity : BaseActivity(), BaseActivity.LoginPersistListener {

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    private var dataReady   = false
    /**
     * Set true by any path that has finished loading (no auto login, a session error, a customer
     * state arriving, or a load failure); navigateFromDeepLink does nothing while it is false.
     */
    private var started     = false   // guards against running [start] twice
    /**
     * Latch set by the first navigateFromDeepLink that gets past its guard, so repeated routing
     * calls (reload button, late callbacks) cannot start a second screen.
     */
    private var navigated   = false
    /**
     * Starts as HomeNavigator; only the full/MS-only customer-state branch replaces it, so every
     * other path routes home.
     */
    private var navigator: SplashNavigator = HomeNavigator()

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher start on top of an existing task just brings that task back.
        if (!isTaskRoot && isLauncherIntent()) {
            // Only a launcher intent that is not the task root and carries ACTION_MAIN closes the
            // splash; other intents continue to onResume and the startup flow.
            val backgrounded = intent.action == Intent.ACTION_MAIN
            if (backgrounded) finish()
        }
    }

    override fun isFullscreen() = false

    override fun onResume() {
        super.onResume()
        // This runs on every resume, and start() ignores repeat calls. The && short-circuits: the
        // su-file check and its dialog run only after the provider install succeeded, and start()
        // runs only when that check also returns true.
        if (checkPlayServices() && isDeviceRooted()) start()
    }

    override fun onDestroy() {
        // Unregisters here as well, because the callbacks remove the listener only after a session
        // result arrives, which may never happen before the activity is destroyed.
        removeLoginPersistListener(this)
        compositeDisposable.clear()
        super.onDestroy()
    }

    // -------------------------------------------------------------------------
    // Root / Play Services guards
    // -------------------------------------------------------------------------

    private fun isDeviceRooted(): Boolean {
        // Returns false and shows the rooted-device error, whose cancel finishes the activity,
        // when either su-app file exists. It returns true when neither file is present.
        if (File("/system/app/Superuser.apk").exists() ||
            File("/system/app/SuperSu.apk").exists()
        ) {
            showError(
                ErrorMessage(
                    title         = R.string.troubleshooting_rooted_device_title,
                    text          = R.string.troubleshooting_rooted_device_message,
                    cancelAction  = { finish() },
                )
            )
            return false
        }
        return true
    }

    private fun checkPlayServices(): Boolean {
        // installIfNeeded may throw either Play Services exception. Both are handled the same way:
        // the system dialog is shown and startup is blocked for this resume.
        return try {
            ProviderInstaller.installIfNeeded(this); true
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace(); showPlayServicesDialog(); false
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace(); showPlayServicesDialog(); false
        }
    }

    private fun showPlayServicesDialog() {
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Re-queries availability, so the dialog appears only for a non-SUCCESS code.
        // getErrorDialog can return null, so safeShow is called only when a dialog exists.
        if (result != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, result, 1)?.safeShow()
        }
    }

    // -------------------------------------------------------------------------
    // Startup flow
    // -------------------------------------------------------------------------

    fun start() {
        // onResume calls this on every resume, so the flag makes sure the listener is added and
        // the session is loaded only once per activity instance.
        if (started) return
        started = true
        FirebaseAnalytics.getInstance(this)
            .setUserProperty("device_type", if (DeviceUtils.isMobile()) "mobile" else "tv")
        addLoginPersistListener(this)
        loadSession(atesClient.loginOrQueue(this))
        // With auto login off, no session callback is awaited. Routing starts at once with the
        // default HomeNavigator, and profiles and customer state are never loaded.
        if (!atesClient.isAutoLoginEnabled) {
            dataReady = true
            checkRoutingAndProceed()
        }
    }

    override fun onSessionRefreshed() {
        // Sends the init info for the active user, then loads profiles, which leads to the
        // customer-state fetch and then to routing.
        mainViewModel.initInfo(InitInfoRequest.Builder(userViewModel.getActiveUserId()).build(DeviceInfo.getUserAgent()))
        loadProfiles()
        // Removed after the first result, so a later session refresh cannot repeat the profile and
        // customer-state loading.
        removeLoginPersistListener(this)
    }

    override fun onSessionError(atesException: AtesException) {
        // On a session error, profile loading is skipped and routing proceeds with whatever
        // navigator is set, HomeNavigator by default.
        dataReady = true
        checkRoutingAndProceed()
        removeLoginPersistListener(this)
    }

    override fun onChannelsUnlocked()  {}
    override fun onChannelsUpdated()   {}

    // -------------------------------------------------------------------------
    // Data loading
    // -------------------------------------------------------------------------

    private fun loadProfiles() {
        userViewModel.getProfiles().observeWithError(this, errorManager, { resource ->
            when (resource.status) {
                // Profile data is handled only when it arrives with Loading status; Error and
                // Success do nothing here, and load failures go to showLoadError through the
                // trailing error lambda. The Boolean from chooseProfiles becomes the
                // useHomeNavigator flag.
                Status.Loading -> resource.data
                    ?.let { profiles -> fetchCustomerState(userManager.chooseProfiles(profiles)) }
                Status.Error   -> {}
                Status.Success -> {}
            }
        }) { showLoadError() }
    }

    private fun fetchCustomerState(useHomeNavigator: Boolean) {
        userViewModel.fetchCustomerState(CustomerStateRequest("Kowalski"))
            .observeWithError(this, errorManager, { resource ->
                when (resource.status) {
                    Status.Loading -> {
                        // Set before branching, so every state reaches routing below, including
                        // unrecognised ones and the migration case, but not the migration screen.
                        dataReady = true
                        // A null state, or one matching no CustomerState value after lowercasing,
                        // hits no branch and routes with the current navigator.
                        val state = resource.data?.state?.lowercase(Locale.getDefault())
                        when (state) {
                            CustomerState.NOT_KOWALSKI.value -> {
                                // Unless the remote flag skips it, the migration screen starts and
                                // the early return leaves routing undone. If the flag is set, this
                                // falls through to routing with the current navigator.
                                if (!RemoteConfigValues.isSkipWelcomeFusion) {
                                    AppMigrationActivity.start(this@SplashScreenActivity)
                                    return@observeWithError
                                }
                            }
                            CustomerState.KOWALSKI_FULL.value,
                            CustomerState.KOWALSKI_MS_ONLY.value -> {
                                userManager.profileSwitchRequired = false
                                // Worked cases: a phone that is not a tablet or large screen and
                                // has a current profile goes home. The first time on a tablet,
                                // isProfileSwitchShown is false, so the else branch opens profile
                                // switch and sets the flag, and later runs go home. A TV always
                                // gets profile switch unless useHomeNavigator is true.
                                navigator = when {
                                    useHomeNavigator -> HomeNavigator()
                                    userManager.currentProfile != null &&
                                            !DeviceUtils.isTv(this@SplashScreenActivity) &&
                                            ((!DeviceUtils.isTablet(this@SplashScreenActivity) ||
                                                    VooApplication.isProfileSwitchShown) &&
                                                    (!DeviceUtils.isLargeScreen(this@SplashScreenActivity) ||
                                                            VooApplication.isProfileSwitchShown)) -> HomeNavigator()
                                    else -> {
                                        userManager.profileSwitchRequired = true
                                        VooApplication.isProfileSwitchShown = true
                                        ProfileSwitchNavigator()
                                    }
                                }
                            }
                            // KOWALSKI_TO_MIGRATE: keep the current navigator
                        }
                        checkRoutingAndProceed()
                    }
                    Status.Error   -> {}
                    Status.Success -> {}
                }
            }) { showLoadError() }
    }

    // -------------------------------------------------------------------------
    // Deep link handling
    // -------------------------------------------------------------------------

    private fun navigateFromDeepLink() {
        // Routing waits until data is ready and runs at most once, even though several paths call
        // checkRoutingAndProceed.
        if (!dataReady || navigated) return
        navigated = true

        val deepLinkUri = getDeepLinkUri()

        // With no deep link, or on a TV, where links are ignored, the chosen navigator opens its
        // screen with no destination.
        if (deepLinkUri == null || DeviceUtils.isTv(this)) {
            navigator.navigate(this, null)
            return
        }

        val destination = deepLinkManager.parse(deepLinkUri)

        // A URI that the parser cannot map to a destination does not navigate. Instead it opens a
        // dialog whose buttons either open the link on the web or continue without a destination.
        if (destination == null) {
            showInvalidDeepLinkDialog(deepLinkUri.toString())
            return
        }

        // If the user needs to log in, log out and go to the login screen instead
        if (destination is Destination.Login) {
            clearSession()
            LoginActivity.start(this, null)
            return
        }

        navigator.navigate(this, destination)
    }

    private fun getDeepLinkUri(): Uri? {
        // A data URI on the intent wins; otherwise the notification deep-link extra is parsed. Any
        // exception while reading or parsing gives null.
        intent.data?.let { return it }
        return try {
            val raw = intent.extras?.getString(
                NotificationActionHandler.ActionType.DeepLink.actionName
            )
            Uri.parse(raw)
        } catch (_: Exception) { null }
    }

    // -------------------------------------------------------------------------
    // Routing
    // -------------------------------------------------------------------------

    private fun checkRoutingAndProceed() {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so it is cancelled if the activity is destroyed before the
            // connectivity check returns. When offline, the session is cleared before navigating.
            if (!isInternetAvailableAsync()) clearSession()
            navigateFromDeepLink()
        }
    }

    // -------------------------------------------------------------------------
    // Error helpers
    // -------------------------------------------------------------------------

    private fun showLoadError() {
        clearSession()
        // The reload action only repeats the routing step; it does not retry profile or
        // customer-state loading.
        showError(
            ErrorMessage(
                text         = R.string.error_splash_message,
                reloadAction = { checkRoutingAndProceed() },
            )
        )
        // Proceed even if profile/customer load failed
        dataReady = true
        checkRoutingAndProceed()
    }

    // Shown when a deep link cannot be resolved.
    private fun showInvalidDeepLinkDialog(deepLink: String) {
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setTitle(R.string.error_global_title)
            setMessage(R.string.error_invalid_deeplink)
            // Not cancellable, so the user must choose a button: open the web link, or stay and
            // route without a destination.
            setCancelable(false)
            setPositiveButton(R.string.error_invalid_deeplink_open_web) { _, _ ->
                UrlLauncher.open(deepLink, this@SplashScreenActivity)
            }
            setNegativeButton(R.string.error_invalid_deeplink_stay) { _, _ ->
                navigator.navigate(this@SplashScreenActivity, null)
            }
        }.create()
        dialog.safeShow()
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * Leaving for the next screen, which was just started: with [noAnimation] the splash goes
     * without a window transition.
     */
    private fun prepareExit(noAnimation: Boolean) {
        // Zero enter and exit animations suppress the transition to the activity started just
        // before; both navigators call this with true.
        if (noAnimation) overridePendingTransition(0, 0)
    }

    private fun isLauncherIntent(): Boolean =
        intent.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER) ||
        intent.hasCategory(Intent.CATEGORY_LAUNCHER)

    // -------------------------------------------------------------------------
    // Navigators
    // -------------------------------------------------------------------------

    /** Goes to the profile switch screen. */
    inner class ProfileSwitchNavigator : SplashNavigator {
        override fun navigate(activity: AppCompatActivity, destination: Destination?) {
            ProfileActivity.start(
                activity,
                state            = ProfileState.SWITCH_PROFILE_STATE,
                deepLink         = destination,
            )
            prepareExit(true)
            activity.finish()
        }
    }

    /** Default: go to Home. */
    inner class HomeNavigator : SplashNavigator {
        override fun navigate(activity: AppCompatActivity, destination: Destination?) {
            (activity as BaseActivity).settingsViewModel.successState.postValue(true)
            HomeActivity.start(activity, destination)
            prepareExit(true)
            activity.finish()
        }
    }

}

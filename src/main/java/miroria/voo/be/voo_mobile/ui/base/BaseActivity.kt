/*
 * Provides the shared base for the app's activities: it injects the session client and managers,
 * creates activity-scoped view models, and relays session results, connectivity changes, errors
 * and deep links to the UI. Session events from atesClient arrive through the SessionCallback
 * implementation and go to loadSession, which fans the result out to registered
 * LoginPersistListener objects. The listener and the connectivity receiver are added in onResume
 * and removed in onPause. onCreate must run first because it performs injection, and every
 * lateinit field and view model depends on that. Errors reach the user either as a blocking dialog
 * or as a troubleshooting page inside the R.id.switcher animator. Key and touch input on TV can be
 * throttled, replaced by a callback, or intercepted.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy

import be.vootvplus.app.R

import com.example.atessdk.Ates
import com.example.atessdk.data.model.Session
import com.example.atessdk.utils.SessionCallback
import com.example.atessdk.repository.AtesException
import com.example.atessdk.repository.ErrorCode
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance

import java.lang.ref.WeakReference
import java.util.Date

import javax.inject.Inject

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import app.config.device.DeviceUtils
import app.config.RemoteConfigValues.AnalyticsFlags
import app.config.RemoteConfigValues.ReleaseVersions
import app.model.ContentProviderItem
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.DeepLinkNotificationHandler
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.core.ErrorReporter
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NavigationRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NewSessionRequest
import miroria.voo.be.voo_mobile.di.ActivityViewModelStoreSupplier
import miroria.voo.be.voo_mobile.navigation.Destination as DeepLink
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.onActiveLifecycle
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.dialog.errorString
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.getContentView
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.info.UrlLauncher
import miroria.voo.be.voo_mobile.viewmodel.AnalyticsViewModel
import miroria.voo.be.voo_mobile.viewmodel.ChannelLockViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingsViewModel
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory
import miroria.voo.be.voo_mobile.ui.info.miniInfo.MiniInfoActivity
import miroria.voo.be.voo_mobile.ui.level3.Level3Fragment
import miroria.voo.be.voo_mobile.ui.live.LiveAccessOnNowFragment
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.isPinResetMode
import miroria.voo.be.voo_mobile.ui.recordings.RecordingConflictDialogFragment
import miroria.voo.be.voo_mobile.ui.remote.ChooseBoxActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsActivity
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelToggleItem
import miroria.voo.be.voo_mobile.ui.settings.menu.SettingsFragment
import miroria.voo.be.voo_mobile.ui.splashscreen.SplashScreenActivity
import miroria.voo.be.voo_mobile.widget.VooButton

/**
 * Abstract BaseActivity implementation for setting up common behavior
 */
abstract class BaseActivity : AppCompatActivity(), SessionCallback {
    companion object {
        /**
         * Exposed through getRequestCode; onActivityResult does not compare against it and reacts
         * to a different request code.
         */
        private const val REQUEST_CODE = 23
        private const val PLAYER_RESULT_DESTINATION_ARG_KEY = "PLAYER_RESULT_DESTINATION_ARG"

        fun getRequestCode(): Int = REQUEST_CODE

        fun getPlayerResultDestinationArgKey() = PLAYER_RESULT_DESTINATION_ARG_KEY

        /**
         * Lives in the companion, so all activities in the process share one value. It starts as
         * true, is overwritten by every connectivity broadcast, and the troubleshooting reload
         * button reads it to choose between the normal child view and the offline banner.
         */
        var isReady: Boolean = true
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var atesClient: Ates
    @Inject
    lateinit var smartLockManager: CredentialManager
    @Inject
    lateinit var userManager: ProfileStore
    @Inject lateinit var deepLinkManager: DeepLinkParser
    @Inject lateinit var notificationHandler: DeepLinkNotificationHandler
    @Inject
    lateinit var errorManager: ErrorReporter

    private var touchInterceptor : TouchInterceptor? = null

    /**
     * Time in milliseconds of the last key that onKeyDown let through on TV. The next key is
     * measured against it.
     */
    private var lastKeyTime: Long = 0

    /**
     * Only set in onConfigurationChanged. Because it starts at 0, the first onResume always passes
     * the 2000 ms check and registers the listener and receiver.
     */
    private var lastResumeTime: Long = 0

    /**
     * Minimum interval in milliseconds between two handled key events on TV.
     */
    private var keyRepeatInterval: Int = 180

    /**
     * Each view model is resolved lazily on first access with the injected viewModelFactory, so
     * touching one before injection in onCreate fails on the uninitialized lateinit field.
     */
    val mainViewModel: AnalyticsViewModel by ViewModelLazy(
        AnalyticsViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }
    val userViewModel: ProfileViewModel by ViewModelLazy(
        ProfileViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }

    val recordingViewModel: RecordingsViewModel by ViewModelLazy(
        RecordingsViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }

    val settingsViewModel: ReminderViewModel by ViewModelLazy(
        ReminderViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }

    /**
     * This one preferences store holds the RECORDING_CONFLICTS_PRESENT, MIGRATION_PROGRESS and
     * APP_SKIPPED_VERSION keys read and written below.
     */
    val sharedPreferences: SharedPreferences by lazy {
        DefaultPreferences.getPreferences(this)
    }

    abstract fun isFullscreen(): Boolean

    abstract fun onChannelsUpdated()

    abstract fun onChannelsUnlocked()

    private fun observeErrorMessages() {
        // Observation is bound to this activity's lifecycle and is started from onCreate for every
        // activity except ChooseBoxActivity.
        errorManager.errorLiveData.observe(this@BaseActivity, {
            // Errors reported through errorManager always use the global title and are shown with
            // only a cancel button.
            showError(ErrorMessage(R.string.error_global_title, null, it, isOnlyCancel = true))
        })
    }

    private fun observeNavigation() {
        // observeOnce reacts to a single emission. That first channel change sends one navigation
        // request built from the view model's current selected and previous values.
        mainViewModel.channelChangedState.observeOnce(this, {
            mainViewModel.navigate(NavigationRequest
                    .Builder("",
                            mainViewModel.selectedValue,
                            mainViewModel.previousValue)
                    .build())
        })
    }

    private fun openNotificationSettings() {
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("android.provider.extra.APP_PACKAGE", packageName)
        startActivity(intent)
    }

    /**
     * Replaces the content of R.id.main_container with the given fragment. On TV the default is no
     * slide animation; elsewhere slide animations are the default.
     */
    fun openPage(
        fragment: BaseFragment,
        addToBackStack: Boolean = false,
        clearBackStack: Boolean = false,
        animate: Boolean = DeviceUtils.isTv(this).not()
    ) {
        // Wrapping the transaction in onActiveLifecycle defers it to an active lifecycle rather
        // than committing it at any time.
        onActiveLifecycle {
            if (clearBackStack) {
                // Clearing pops every back-stack entry inclusively before the new fragment is
                // added, so the new page becomes the root even when addToBackStack is also true.
                popBackStack()
            }
            // The application keeps only a weak reference to the shown fragment, so this record
            // does not keep a destroyed fragment alive.
            VooApplication.instance.currentBaseScreen = WeakReference(fragment)
            supportFragmentManager.beginTransaction().apply {
                if (addToBackStack) {
                    addToBackStack(null)
                }
                if (animate) {
                    setCustomAnimations(
                        R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right,
                        R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left
                    )
                }
                replace(R.id.main_container, fragment)
                commit()
            }
        }
    }

    fun openAppStore() {
        UrlLauncher.openStore(packageName, this)
    }

    private fun openStoreForUpdate() {
        UrlLauncher.openStore(packageName, this)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun applyOrientation() {
        // ChooseBoxActivity, SettingsActivity and MiniInfoActivity keep their own orientation;
        // the others are portrait on phones and sensor landscape otherwise.
        if (!(this is ChooseBoxActivity ||
                this is SettingsActivity || this is MiniInfoActivity)) {
            // For example, a plain activity on a phone is locked to portrait, while
            // VideoPlayerActivity, or any activity on a tablet or TV, follows the sensor within
            // landscape.
            requestedOrientation =
                    if ((!(this is VideoPlayerActivity) && !DeviceUtils.isTablet(this) && !DeviceUtils.isTv(this))) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
        }
    }

    fun hasRecordingConflicts(): Boolean {
        return sharedPreferences.getBoolean("RECORDING_CONFLICTS_PRESENT", false)
    }

    /**
     * Resets the client session, then deletes stored credentials, then clears the cached profiles,
     * so no local login state survives a forced return to login.
     */
    protected fun clearSession() {
        atesClient.restoreSession()
        smartLockManager.deleteCredentials()
        userManager.clear()
    }

    fun saveRecordingConflicts(present: Boolean) {
        sharedPreferences.setPreference(
                "RECORDING_CONFLICTS_PRESENT",
                present
        )
    }

    fun getOfflineLayout(): RelativeLayout? {
        return findViewById(R.id.offline_layout)
    }

    fun showChooseBoxDialog(dialogContext: ChooseBoxActivity.ChooseBoxOption) {
        ChooseBoxActivity.startForResult(this, dialogContext)
    }

    /**
     * On the first overbooked emission the flag is persisted before the dialog is queued.
     * hasRecordingConflicts therefore reports true even if the dialog is never shown.
     */
    fun observeRecordingConflicts() {
        recordingViewModel.getOverbooked().observeOnce(this, {
            saveRecordingConflicts(true)
            onActiveLifecycle {
                RecordingConflictDialogFragment.newInstance()
                        .show(supportFragmentManager, "RecordingConflictDialog")
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A resume less than 2000 ms after a configuration change skips adding the login listener
        // and registering the connectivity receiver in onResume.
        lastResumeTime = Date().time
    }

    /**
     * Handles a session response: listeners are notified on success, on failure the error
     * is reported and the user is redirected to login.
     * @param response
     */
    protected fun loadSession(response: Single<Session>) {
        // check if user is in migration mode, if yes just clear local data and redirect to login
        if (sharedPreferences.getBoolean("MIGRATION_PROGRESS", false)) {
            clearSession()
            navigateToLogin()
            return
        }
        // The session request runs on the IO scheduler and its result is handled on the main
        // thread. The subscription is held in compositeDisposable so onDestroy can dispose it.
        compositeDisposable.add(response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                            it.toString()
                            // A new analytics session is started from the active profile id and
                            // the received session id before the listeners hear about the refresh.
                            mainViewModel.startNewSession(
                                    NewSessionRequest.Builder(userViewModel.getActiveUserId(), it.sessionId).build())
                            // everyone listening for session refreshed
                            for (listener in loginPersistListeners) {
                                listener.onSessionRefreshed()
                            }
                        },
                        {
                            it.message
                            // Any error other than an AtesException with NetworkIssue sends the
                            // user to login, including errors of another type whose cast yields
                            // null. Only an AtesException with a message also posts that message
                            // to errorManager.
                            if ((it as? AtesException)?.errorCode != ErrorCode.NetworkIssue) {
                                (it as? AtesException)?.message?.let { message -> errorManager.postError(message) }
                                navigateToLogin()
                            }
                            // everyone listening for session error
                            for (listener in loginPersistListeners) {
                                // Listeners are notified for every error, network ones included. A
                                // non-Ates throwable is passed on as a new AtesException with
                                // UnknownError.
                                listener.onSessionError(it as? AtesException ?: AtesException(ErrorCode.UnknownError))
                            }
                        }
                ))
    }

    override fun onSessionReceived(response: Single<Session>) {
        // The splash screen ignores session callbacks entirely, so neither analytics, listeners
        // nor login redirection run there.
        if (this !is SplashScreenActivity) {
            loadSession(response)
        }
    }

    open fun navigateToLogin() {
        if (this !is SplashScreenActivity && this !is LoginActivity) {
            // Any pending deep link from the launching intent is passed to LoginActivity so it can
            // be resumed after login. Nothing happens on the splash or login screens.
            val link = this.intent?.getParcelableExtra<DeepLink>("EXTRA_DEEP_LINK")
            LoginActivity.start(this, link)
        }
    }

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the lateinit fields are already set when
        // super.onCreate restores fragments that may use them.
        VooApplication.component.injectBaseActivityScreen(this)
        super.onCreate(savedInstanceState)
        applyOrientation()

        observeNavigation()
        // ChooseBoxActivity gets neither the global error observer, nor the update and analytics
        // setup, nor the focus stripping.
        if (this !is ChooseBoxActivity) {
            observeErrorMessages()
            // Each emission of shouldFetch reruns the update check and reapplies the analytics and
            // performance collection flags from remote config.
            VooApplication.instance.shouldFetch.observe(this) {
                checkAppUpdate()

                // init FirebaseAnalytics
                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(AnalyticsFlags.isGoogleAnalyticsEnabled)
                // init FirebasePerformance
                FirebasePerformance.getInstance().setPerformanceCollectionEnabled(AnalyticsFlags.isPerfmonEnabled)
            }
            val contentView = getContentView()
            contentView?.let { v: ViewGroup ->
                v.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself on the first layout pass, so focus is
                            // stripped only from the views present then and not from views added
                            // later.
                            v.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            disableFocusRecursively(v)
                        }
                    })
            }
        }
        val extras = intent.extras
        // With no extras, bundleToMap returns null, and that null is passed to the notification
        // handler as the payload.
        notificationHandler.handleDataPayload(extras.bundleToMap())
    }

    private fun showTroubleshooting(error: ErrorMessage) {
        // Fills the troubleshooting page from the ErrorMessage. Missing views are skipped through
        // the nullable lookups.
        findViewById<TextView?>(R.id.troubleshooting_title)?.text = error.resolveTitle(this)
        findViewById<TextView?>(R.id.troubleshooting_description)?.text =
            error.resolveText(this)
        findViewById<VooButton?>(R.id.troubleshooting_reload_button)?.setOnClickListener {
            error.reloadAction.invoke()
            // After the reload action runs, the shared connectivity flag decides: if online, the
            // switcher goes back to child 0; if offline, the offline banner is shown instead.
            if (isReady) {
                findViewById<ViewAnimator?>(R.id.switcher)?.displayedChild = 0
            } else {
                showOfflineLayout()
            }
        }
        findViewById<VooButton?>(R.id.troubleshooting_reload_button)?.requestFocus()
        // Child index 2 of R.id.switcher is the troubleshooting page; focus was moved to its
        // reload button first, for key navigation.
        findViewById<ViewAnimator?>(R.id.switcher)?.displayedChild = 2
    }

    private fun showErrorDialog(error: ErrorMessage) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(error.resolveTitle(this))
        builder.setMessage(error.resolveText(this))
        builder.setCancelable(false)
        // With isOnlyCancel the single positive button reads OK. Otherwise the positive button
        // reads Cancel and a negative Reload button is added. Both variants call cancelAction from
        // the positive button.
        val buttonsBuilder = builder.setPositiveButton(
            if (!error.isOnlyCancel) R.string.common_cancel else R.string.common_ok
        ) { _, _ ->
            error.cancelAction.invoke()
        }
        if (!error.isOnlyCancel) {
            buttonsBuilder.setNegativeButton(R.string.troubleshooting_reload) { _, _ ->
                error.reloadAction.invoke()
            }
        }
        // The dialog is not cancelable, so it closes only through one of its buttons.
        buttonsBuilder.create().safeShow()
    }

    private fun checkAppUpdate() {
        // The forced release goes into minVersion and the recommended release into currentVersion.
        // Both are compared to the built-in version string as plain strings.
        val minVersion = ReleaseVersions.forcedRelease
        val currentVersion = ReleaseVersions.recommendedRelease
        val skippedVersion = sharedPreferences.getString(
            "APP_SKIPPED_VERSION",
            "2021.05.02"
        ) as String
        // Recommended case: for example, if the recommended release sorts after the built-in
        // string and after the stored skipped version (which defaults to the built-in string),
        // required is true. Once the user skips, the stored value equals the recommendation,
        // compareTo returns 0, and the dialog stops appearing for that version.
        val required = "2021.05.02".compareTo(currentVersion) < 0 &&
                skippedVersion.compareTo(currentVersion) < 0
        val shouldUpdate = "2021.05.02".compareTo(minVersion) < 0

        if (shouldUpdate || required) {
            // A forced update is shown on every activity, while a recommended one is not shown
            // inside VideoPlayerActivity.
            if (shouldUpdate || this !is VideoPlayerActivity) {
                AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
                    setTitle(R.string.update_dialog_title)
                    setMessage(R.string.update_dialog_message_forced)
                    setPositiveButton(
                        R.string.update_dialog_update_button
                    ) { _, _ ->
                        openStoreForUpdate()
                    }
                    setCancelable(false)
                    // Only the recommended case swaps in the recommended message and a dismiss
                    // button. The forced dialog keeps only the update button and cannot be
                    // cancelled.
                    if (!shouldUpdate) {
                        setMessage(R.string.update_dialog_message_recommended)
                        setNegativeButton(
                            R.string.update_dialog_cancel_button
                        ) { dialog, _ ->
                            sharedPreferences.setPreference(
                                "APP_SKIPPED_VERSION",
                                currentVersion
                            )
                            dialog.dismiss()
                        }
                    }
                    create().safeShow()
                }
            }
        }
    }

    fun observeAccountData() {
        // Provider details are fetched only while the shared provider list is empty. Once it is
        // filled, later calls return immediately.
        if (ContentProviderItem.allContentProviders.isEmpty() == false) {
            return
        }
        val data = userViewModel.getUserChannelDetails()
        data.observeWithError(this, errorManager, {
            when (it.status) {
                Status.Success -> {
                   // On success the mapped providers are appended to the shared mutable list and
                   // refresh is called. A null payload adds nothing, but refresh is still called.
                   ContentProviderItem.getMutableProviders().apply {
                        addAll(
                            it.data?.providers?.map { h -> ContentProviderItem(h) }
                                ?: emptyList()
                        )
                    }
                    ContentProviderItem.refresh()
                }
                else -> return@observeWithError
            }
        })
    }

    /**
     * A null step counts as skippable, as do the listed edit, unlock and profile-switch steps and
     * any step in PIN reset mode.
     */
    private fun isPinSkippable(step: ProfileStep?): Boolean {
        val stepType = step?.step
        return stepType == null ||
                stepType == StepType.PIN_EDIT_PURCHASE_CODE_STEP ||
                stepType == StepType.PIN_EDIT_PARENTAL_CODE_STEP ||
                stepType == StepType.PIN_UNLOCK_PLAYER_STEP ||
                stepType == StepType.SWITCH_KID_TO_STANDARD_PROFILE ||
                stepType == StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP ||
                stepType == StepType.PIN_DISABLE_KID_MODE_STEP ||
                stepType == StepType.PIN_EDIT_LOCKED_CHANNEL_STEP ||
                stepType?.isPinResetMode() ?: false
    }

    // Returns whether the PIN check can be skipped. At the moment limited to logged in users
    // without a PIN or using the default PIN "0000".
    fun canBypassPinCheck(step: ProfileStep?): Boolean {
        // Signed-out users never bypass. For signed-in users, both the PIN condition and the step
        // condition must hold.
        if (atesClient.isLoggedIn) {
            val parentalPin = userManager.masterProfile?.parentalPIN
            // A missing master profile also gives a null PIN, so it counts as bypassable. Only a
            // null PIN or "0000" qualifies, and the step must be skippable too.
            return (parentalPin == null ||
                            userManager.masterProfile?.parentalPIN.equals("0000"))
                    && isPinSkippable(step)
        }
        return false
    }

    fun checkPinCode(
        resetForceParentalCode: Boolean = false,
        step: ProfileStep? = null,
        finishActivity: Boolean = false,
        activity: BaseActivity? = null
    ) {
        // Does nothing when signed out. When the bypass does not apply it also does nothing, so
        // the caller keeps its normal PIN flow.
        if (!atesClient.isLoggedIn) {
            return
        }
        // Check if the pin check can be skipped
        if (canBypassPinCheck(step)) {
            // If the skip can be done, finish the current activity if needed
            if (finishActivity) {
                // The activity to finish is passed in separately and may differ from this one. A
                // null activity means nothing is finished.
                activity?.finish()
            }
            // Redirect to the ProfileActivity with a parental code reset state
            ProfileActivity.start(
                this,
                if (resetForceParentalCode)
                    ProfileState.RESET_FORCE_PARENTAL_CODE_EDITION_STATE
                else
                    ProfileState.RESET_PARENTAL_CODE_EDITION_STATE
            )
        }
    }

    fun updateLockedChannels(lockedChannelViewModel: ChannelLockViewModel, toUpdateChannel: List<ChannelToggleItem>) {
        // Error or a null status both refresh the channel list and show the global error. Loading
        // triggers onChannelsUnlocked, and Success only refreshes the list.
        lockedChannelViewModel.saveLockedChannels(toUpdateChannel).observe(this) { status ->
            if (status == Status.Error || status == null) {
                onChannelsUpdated()
                showError(ErrorMessage(text = R.string.error_global_message))
            } else if (status == Status.Success) {
                onChannelsUpdated()
            } else if (status == Status.Loading) {
                onChannelsUnlocked()
            }
        }
    }

    fun popBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry. The pop is queued, not
        // immediate, and runs in order before transactions committed after it.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            resources.getString(R.string.more_item_share_text)
        )

        startActivity(
            Intent.createChooser(
                shareIntent,
                resources.getString(R.string.more_item_share)
            )
        )
    }

    fun removeLoginPersistListener(loginPersistListener: LoginPersistListener) {
        // Listeners are kept in a plain list. Removing one that was never added has no effect, and
        // adding the same listener twice notifies it twice.
        this.loginPersistListeners.remove(loginPersistListener)
    }

    fun showError(error: ErrorMessage) {
        // isDialog selects a blocking alert; otherwise the error replaces content through the
        // switcher's troubleshooting page.
        if (error.isDialog) {
            showErrorDialog(error)
        } else {
            showTroubleshooting(error)
        }
    }

    fun openUrl(url: String) {
        UrlLauncher.openUrl(url, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 9846 runs the stored callback. Results for every other code, including
        // REQUEST_CODE, go only to the superclass.
        if (requestCode == 9846) {
            activityResultCallback.invoke()
        }
    }

    override fun onDestroy() {
        // Disposing pending subscriptions first stops a late session result from reaching this
        // destroyed activity.
        compositeDisposable.clear()
        atesClient.removeLoginPersistListener(this)
        mainViewModel.channelChangedState.removeObservers(this)
        // When a video player on a phone is destroyed, portrait is requested again, which matches
        // the orientation the other phone screens use.
        if (this is VideoPlayerActivity) {
            if (this !is ChooseBoxActivity &&
                !DeviceUtils.isTablet(this) &&
                !DeviceUtils.isTv(this)
            ) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On TV, keys that arrive faster than the current delay are consumed without being
        // handled. Up and down use a delay that depends on the top fragment, and other keys use
        // keyRepeatInterval.
        val isTv = DeviceUtils.isTv(this)
        if (isTv) {
            var delay = keyRepeatInterval
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
            ) {
                delay = getKeyRepeatDelay()
            }
            val now = System.currentTimeMillis()
            // Example: with LiveAccessOnNowFragment on top, a DPAD_DOWN at 1000 ms is handled;
            // another at 1200 ms has a gap of 200 < 250, so it is swallowed by returning true.
            if (now - lastKeyTime < delay) return true
            lastKeyTime = now
        }
        DeviceUtils.isTv(this)
        // The installed keyEventListener gets the first chance; only if it returns false does the
        // default activity handling run.
        return keyEventListener(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        atesClient.removeLoginPersistListener(this)
        // unregisterReceiver throws IllegalArgumentException when the receiver was not registered,
        // which happens when onResume skipped registration within the 2000 ms window.
        try {
            unregisterReceiver(connectivityReceiver)
        }catch (e: IllegalArgumentException){
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Profile data is refreshed on every resume, independent of the 2000 ms window below.
        userViewModel.refreshProfileData(false)
        // listen to incoming session events
        if (Date().time - lastResumeTime > 2000) {
            // The activity registers itself with atesClient so session results come back through
            // onSessionReceived.
            atesClient.addLoginPersistListener(this)

            //register callback to listen to internet connectivity status
            registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
    }

    /**
     * @return the Delay of key repetition
     */
    fun getKeyRepeatDelay(): Int {
        // The last fragment in the manager's list decides the delay. With no fragments, lastOrNull
        // gives null and the 400 ms default applies.
        val fm = supportFragmentManager
        val fragments = fm.fragments
        val fragment = fragments.lastOrNull()
        return when (fragment) {
            is Level3Fragment, is SettingsFragment -> 180
            is LiveAccessOnNowFragment -> 250
            else -> 400
        }
    }

    fun resolveDeepLink() {
        var link: DeepLink? = null
        val intentInfo = intent
        // An explicit deep-link extra takes precedence; only without one is the intent's data URI
        // parsed through deepLinkManager.
        if (intentInfo != null && intentInfo.getParcelableExtra<DeepLink>("EXTRA_DEEP_LINK") != null) {
            link = intentInfo.getParcelableExtra("EXTRA_DEEP_LINK")
        } else {
            val data = intent.data
            data?.let {
                link = deepLinkManager.parse(it)
            }
        }
        // Signed-out users go to login, which forwards the extra. A signed-in user who already has
        // a current profile gets no action here.
        if (!atesClient.isLoggedIn) {
            navigateToLogin()
        } else if (userManager.currentProfile == null && link != null) {
            intent?.putExtra("EXTRA_DEEP_LINK", link)
            handleDeepLink()
        }
    }

    private fun handleDeepLink() {
        if (this !is SplashScreenActivity) {
            // ProfileActivity keeps the link in its own deepLink field. Other activities open
            // ProfileActivity in profile-switch state carrying the link; the splash screen does
            // neither.
            if (this is ProfileActivity) {
                deepLink = intent?.getParcelableExtra<DeepLink>("EXTRA_DEEP_LINK")
            } else {
                val link = intent?.getParcelableExtra<DeepLink>("EXTRA_DEEP_LINK")
                ProfileActivity.start(this, ProfileState.SWITCH_PROFILE_STATE, link)
            }
        }
    }

    /**
     * Called by pages that attach the activity's toolbar; an activity without one keeps this.
     */
    open fun setupToolbar() {}

    fun setTouchInterceptor(touchInterceptor: TouchInterceptor?) {
        this.touchInterceptor = touchInterceptor
    }
    /**
     * Listens for connectivity changes and updates the offline state.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // A missing extra reads as false, so such a broadcast marks the app as online.
            val noNetwork = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            isReady = !noNetwork
            updateOfflineState(isReady)
        }
    }

    fun updateOfflineState(isReady: Boolean) {
        // Going offline shows the temporary banner; coming online hides it right away.
        if (!isReady) {
            showOfflineLayout()
        } else {
            getOfflineLayout()?.visibility = View.GONE
        }
    }

    /**
     * Disables the focus of all descendant Views.
     */
    private fun disableFocusRecursively(group: ViewGroup?) {
        // Walks all descendants depth first and clears both focus flags on each of them. The root
        // group's own flags are left unchanged, and a null group does nothing.
        for (i in 0 until (group?.childCount ?: 0)) {
            group?.getChildAt(i)?.isFocusable = false
            group?.getChildAt(i)?.isFocusableInTouchMode = false
            val g = group?.getChildAt(i) as? ViewGroup
            if (g != null) {
                disableFocusRecursively(g)
            }
        }
    }

    /**
     * The default listener returns false, so onKeyDown falls through to normal handling until a
     * page installs its own.
     */
    private var keyEventListener: ((Int, KeyEvent?) -> Boolean) = { _, _ -> false }
    fun setKeyEventListener(listener: ((Int, KeyEvent?) -> Boolean)) {
        this.keyEventListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A non-null result from the interceptor is returned as the dispatch result and skips
        // normal dispatch; null lets the event through.
        touchInterceptor?.onTouchIntercept(ev)?.let {
            return it
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only one callback is kept; each call to the setter replaces the previous one.
     */
    private var activityResultCallback: (() -> Unit) = {}
    fun setActivityResultCallback(callback: (() -> Unit)) {
        this.activityResultCallback = callback
    }

    /**
     * Receives the outcome of every session load in loadSession, both refreshes and errors.
     */
    private val loginPersistListeners = mutableListOf<LoginPersistListener>()
    fun addLoginPersistListener(loginPersistListener: LoginPersistListener) {
        this.loginPersistListeners.add(loginPersistListener)
    }

    /**
     * Copies every key with getString, so values that are not strings map to null instead of being
     * skipped.
     */
    fun Bundle?.bundleToMap(): Map<String, String?>? {
        if (this == null) return null

        val map = mutableMapOf<String, String?>()
        val keys = this.keySet()
        keys.forEach { key ->
            map[key] = this.getString(key)
        }
        return map
    }

    /**
     * A Boolean result means consume the event with that value, and null means pass it on.
     */
    interface TouchInterceptor {
        fun onTouchIntercept(event: MotionEvent?): Boolean?
    }

    /**
     * Implemented by pages that react to the session outcomes delivered by loadSession.
     */
    interface LoginPersistListener {
        abstract fun onSessionRefreshed()
        abstract fun onSessionError(e: AtesException)
    }

    fun showMigrationDialog(
            title: String?,
            text: String?,
            migrateAction: () -> Unit,
            cancelAction: () -> Unit
    ) {
        // Null title or text fall back to the default migration strings. The dialog can only be
        // left through cancel or confirm, and each runs its action.
        AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setTitle(title ?: getString(R.string.app_migration_confirm_alert_title))
            setMessage(text ?: getString(R.string.app_migration_confirm_alert_text))
            setCancelable(false)
            setNegativeButton(R.string.common_cancel) { _, _ ->
                cancelAction.invoke()
            }
            setPositiveButton(R.string.app_migration_alert_confirm_button_title) { _, _ ->
                migrateAction.invoke()
            }
            create().safeShow()
        }
    }

    fun showOfflineLayout() {
        getOfflineLayout()?.visibility = View.VISIBLE
        // Each call posts its own hide after 3000 ms on the current thread's looper. A banner
        // shown again within that time is still hidden by the earlier post.
        Handler().postDelayed({
            getOfflineLayout()?.visibility = View.GONE
        }, 3000)
    }

    fun showSettingsDialog(title: String, text: String) {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .apply {
                setTitle(title)
                setMessage(text)
                setCancelable(false)
                // Cancel only dismisses; the settings button opens this app's notification
                // settings page in a new task.
                setNegativeButton(R.string.common_cancel,
                    DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                setPositiveButton(getString(R.string.reminder_permission_alert_settings_button)) { _, _ ->
                    openNotificationSettings()
                }
                create().safeShow()
            }
    }
}

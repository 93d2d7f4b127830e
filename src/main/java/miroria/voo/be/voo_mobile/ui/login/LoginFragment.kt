/*
 * Runs the sign-in screen. The sign-in button, or Done on the password field, calls
 * loginViewModel.signIn, and the Loading status of loginResult starts the analytics calls and
 * loadProfiles. loadProfiles fetches the profile list and then the customer state, and from them
 * picks migration, the first-time profile screen, home or profile switching. Each route passes on
 * the destination that newInstance stored under ARG_DEEP_LINK and finishes the hosting
 * LoginActivity. Field errors come from the view model's error LiveData, and the keyboard
 * subscription lives in disposables until the view is destroyed.
 */
package miroria.voo.be.voo_mobile.ui.login

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import be.vootvplus.app.R
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.login_fragment_layout.*
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.core.DeviceInfo
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.data.model.CustomerState
import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.InitInfoRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NewSessionRequest
import miroria.voo.be.voo_mobile.dialog.hideKeyboard
import miroria.voo.be.voo_mobile.dialog.observeWithError as observeResource
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.onDone
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.info.InputFilters
import miroria.voo.be.voo_mobile.info.UrlLauncher
import miroria.voo.be.voo_mobile.ui.appMigration.AppMigrationActivity
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.viewmodel.SignInViewModel
import miroria.voo.be.voo_mobile.widget.KeyboardStatus
import miroria.voo.be.voo_mobile.widget.KeyboardStatusObserver
import app.config.RemoteConfigValues
import app.config.RemoteLinks
import app.config.device.DeviceUtils
import app.navigation.AppScreen

class LoginFragment : BaseFragment() {

    /**
     * Both view models are scoped to this fragment's own store and built by viewModelFactory, so
     * they live as long as the fragment rather than the activity.
     */
    private val loginViewModel: SignInViewModel by ViewModelLazy(SignInViewModel::class, { viewModelStore }, { viewModelFactory })

    private val profileViewModel: ProfileViewModel by ViewModelLazy(ProfileViewModel::class, { viewModelStore }, { viewModelFactory })
    /**
     * Set by injectLoginScreen in onCreate; loadProfiles writes the master profile and the current
     * profile into it.
     */
    @Inject
    lateinit var userManager: ProfileStore

    /**
     * Assigned in onActivityCreated; the open methods call finish on it, so they must not run
     * before that.
     */
    private lateinit var loginActivity: LoginActivity

    /**
     * Holds the keyboard-status subscription and is cleared in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Stores the destination, which may be null, under ARG_DEEP_LINK; openProfileFtu, openHome
        // and openSwitchProfile read it back and forward it.
        fun newInstance(destination: Destination?): LoginFragment {
            val loginFragment = LoginFragment()
            val args = Bundle()
            args.putParcelable("ARG_DEEP_LINK", destination)
            loginFragment.arguments = args
            return loginFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_fragment_layout, container, false)
    }

    /**
     * Publishes the login section link to the activity's main view model each time the content
     * resumes; the cast requires a BaseActivity host.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.LOGIN))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Assigned first because routes reached from later callbacks finish this activity; a host
        // that is not a LoginActivity throws ClassCastException here.
        loginActivity = activity as LoginActivity

        updateMyVooVisibility()
        applyUsernameFilters()
        setupClickListeners()
        observeLoginState()
        setupErrorObservers()
        setupRegisterText()
        adjustSoftInputMode()
        observeKeyboardVisibility()
        setupFocusWidthAnimation()
        loadLoginState()
        setupIconAndRootClicks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so userManager is already set for any setup the
        // base class does there.
        VooApplication.component.injectLoginScreen(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Unlike dispose, clear leaves the container usable, so a recreated view can add a new
        // keyboard subscription.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Opens the profile screen in its first-time state with the stored destination, then finishes
     * the login activity so it leaves the back stack.
     */
    fun openProfileFtu() {
        ProfileActivity.start(
            activity as BaseActivity,
            ProfileState.FTU_STATE,
            arguments?.getParcelable<Destination>("ARG_DEEP_LINK")
        )
        loginActivity.finish()
    }

    fun openHome() {
        HomeActivity.start(
            loginActivity,
            arguments?.getParcelable<Destination>("ARG_DEEP_LINK")
        )
        loginActivity.finish()
    }


    /**
     * Same pattern as openProfileFtu, but opens the profile screen in its switching state.
     */
    fun openSwitchProfile() {
        ProfileActivity.start(
            activity as BaseActivity,
            ProfileState.SWITCH_PROFILE_STATE,
            arguments?.getParcelable<Destination>("ARG_DEEP_LINK")
        )
        loginActivity.finish()
    }

    /**
     * Observes the profile list. When it reports Loading, this fetches the customer state and lets
     * that state decide where the user goes. An Error status at either level shows the sign-in
     * button again, and Success does nothing.
     */
    fun loadProfiles() {
        profileViewModel.getProfiles().observeResource(
            viewLifecycleOwner,
            getAppComponent(),
            { res ->
                when (res.status) {
                    Status.Loading -> {
                        // The project name is a fixed value sent with every customer-state
                        // request.
                        val customerStateRequest =
                            CustomerStateRequest(project = "Nordvale")
                        profileViewModel.fetchCustomerState(customerStateRequest)
                            .observeResource(
                                viewLifecycleOwner,
                                getAppComponent(),
                                { responseCustomerState ->
                                    when (responseCustomerState.status) {
                                        Status.Loading -> {
                                            // The state is lower-cased with the default locale
                                            // before it is matched against the CustomerState
                                            // values; a null or unmatched state falls to the empty
                                            // else and leaves the user on this screen.
                                            when (responseCustomerState.data?.state?.toLowerCase(Locale.getDefault())) {
                                                CustomerState.NOT_KOWALSKI.value -> {
                                                    // A remote-config flag chooses between the migration
                                                    // screen and the first-time profile screen; the
                                                    // migration branch does not finish the login
                                                    // activity.
                                                    if (!RemoteConfigValues.isSkipWelcomeFusion) {
                                                        AppMigrationActivity.start(activity as BaseActivity)
                                                    } else {
                                                        openProfileFtu()
                                                    }
                                                }
                                                CustomerState.KOWALSKI_TO_MIGRATE.value -> {
                                                    openProfileFtu()
                                                }
                                                CustomerState.KOWALSKI_MS_ONLY.value,
                                                CustomerState.KOWALSKI_FULL.value -> {
                                                    // Picks the master profile. With one profile it is
                                                    // that one; with more it is the first whose isMaster
                                                    // is true. A null list shows the resource message
                                                    // and an empty list shows a toast, and in both cases
                                                    // masterProfile is left as it was.
                                                    val profilesSize = res.data?.size
                                                    when (profilesSize) {
                                                        null -> context?.safeShowToast(res.message.orEmpty())
                                                        0 -> context?.safeShowToast("no profile")
                                                        1 -> userManager.masterProfile = res.data[0]
                                                        else -> userManager.masterProfile = res.data.first { profile -> profile.isMaster == true }
                                                    }
                                                    // Everything below runs only while the store holds a
                                                    // master profile.
                                                    userManager.masterProfile?.let { masterProfile ->
                                                        if (masterProfile.purchasePIN == null) {
                                                            // If the master profile has no purchase PIN, the
                                                            // builder gets the session user's pay code, or a
                                                            // fixed default when there is none.
                                                            // updateMasterProfile then sends it, and
                                                            // EmptyProfileObserver ignores the reply.
                                                            profileViewModel.getMasterProfileRequestBuilder().purchasePIN = (
                                                                (activity as BaseActivity).atesClient.session.user?.payCode
                                                                    ?: "0000"
                                                            )
                                                            profileViewModel.updateMasterProfile()
                                                                .observeResource(
                                                                    viewLifecycleOwner,
                                                                    getAppComponent(),
                                                                    EmptyProfileObserver
                                                                )
                                                        }
                                                        // With exactly two profiles and no current profile
                                                        // chosen, the non-master profile becomes current and
                                                        // home opens directly. Example: a master profile and
                                                        // one child profile with currentProfileId null go to
                                                        // home as the child; three profiles, or a current id
                                                        // that is already set, go to profile switching.
                                                        if (res.data?.size == 2 && userManager.currentProfileId == null) {
                                                            userManager.currentProfile =
                                                                res.data.firstOrNull { profile -> profile.isMaster != true }
                                                            openHome()
                                                        } else {
                                                            openSwitchProfile()
                                                        }
                                                        (activity as
                                                        BaseActivity).userViewModel.refreshProfileData(true)
                                                    }
                                                }
                                                else -> {}
                                            }
                                        }

                                        // A failed customer-state request shows the sign-in button
                                        // again.
                                        Status.Error -> {
                                            sign_in_button.showButton()
                                        }

                                        Status.Success -> {
                                        }
                                    }
                                })
                    }

                    Status.Error -> {
                        sign_in_button.showButton()
                    }

                    Status.Success -> {
                    }
                }
            })
    }

    /**
     * Remote config toggles this button; the safe call does nothing when the view is not in the
     * inflated layout.
     */
    private fun updateMyVooVisibility() {
        my_voo_button?.visibility = if (RemoteConfigValues.isMyOperatorButtonEnabled) View.VISIBLE else View.GONE
    }

    private fun applyUsernameFilters() {
        // Replaces any filters the layout set on the username field with the ones from
        // InputFilters.
        username_edit_text.filters = InputFilters.usernameFilters()
    }

    private fun setupClickListeners() {
        // Reads both fields as typed, with no trimming here, and hides the keyboard before signing
        // in.
        sign_in_button.setOnClickListener {
            activity?.hideKeyboard()
            loginViewModel.signIn(
                username_edit_text.text.toString(),
                password_edit_text.text.toString()
            )
        }
        // The button's selected state mirrors its focus, and gaining focus hides the keyboard.
        sign_in_button.setOnFocusChangeListener { button, isFocused ->
            if (isFocused) activity?.hideKeyboard()
            button.isSelected = isFocused
        }
        // Done on the password field focuses and clicks the sign-in button, so it takes the same
        // path as a tap.
        password_edit_text.onDone {
            activity?.hideKeyboard()
            sign_in_button.requestFocus()
            sign_in_button.performClick()
        }
        login_help.setOnClickListener {
            context?.let { context -> UrlLauncher.openUrl(RemoteLinks.loginHelpUrl(), context) }
        }
        register_button?.setOnClickListener {
            context?.let {
                UrlLauncher.openUrl(
                    RemoteLinks.registerUrl(),
                    context = it
                )
            }
        }
    }

    private fun observeLoginState() {

        // Maps loginResult statuses to the screen: Loading carries the result and starts the next
        // steps, Error restores the sign-in button, and Success shows its loading state.
        loginViewModel.loginResult.observeWithError(
            viewLifecycleOwner,
            getAppComponent(),
            { res ->
                when (res.status) {
                    // Sends init info and a new-session request for the active user, the second
                    // with the session id from the result, then loads profiles to choose the next
                    // screen.
                    Status.Loading -> {
                        (activity as BaseActivity).mainViewModel.initInfo(
                            InitInfoRequest.Builder(profileViewModel.getActiveUserId()).build(DeviceInfo.getUserAgent()))

                        (activity as BaseActivity).mainViewModel.startNewSession(
                            NewSessionRequest.Builder(
                                profileViewModel.getActiveUserId(),
                                res.data?.sessionId
                            ).build()
                        )
                        loadProfiles()
                    }
                    Status.Error -> {
                        sign_in_button.showButton()
                    }
                    Status.Success -> {
                        sign_in_button.showLoading()
                    }
                }
            },
            onError = {
                if (!BaseActivity.isReady) {
                    (activity as BaseActivity).showOfflineLayout()
                } else if (it == "AT_0027") {
                    // This one error code is shown through passwordError as the wrong-credentials
                    // message under the password field, rather than as a general error.
                    loginViewModel.passwordError.value = R.string.error_wrong_credentials
                } else {
                    // Other codes go to the app component's error handler; the safe call skips
                    // them when there is no component.
                    getAppComponent()?.postError(it)
                }
            })
    }

    private fun setupErrorObservers() {
        // context!! requires the fragment to be attached, which holds when this is called from
        // onActivityCreated.
        val errorIcon = ContextCompat.getDrawable(context!!, R.drawable.ic_form_error)
        errorIcon?.let { icon ->
            val errorColor = ContextCompat.getColor(context!!, R.color.pink)
            // SRC_ATOP tints the icon's opaque pixels with the error color. The bounds make it a
            // square as tall as the error text size, since ImageSpan draws a drawable at its
            // bounds.
            icon.setColorFilter(errorColor, PorterDuff.Mode.SRC_ATOP)
            icon.setBounds(
                0,
                0,
                resources.getDimension(R.dimen.form_error_text_size).toInt(),
                resources.getDimension(R.dimen.form_error_text_size).toInt()
            )
            // Both observers share this one drawable and color; each writes its own field's error
            // from the posted string resource id.
            loginViewModel.emailError.observe(viewLifecycleOwner,
                UsernameErrorObserver(
                    icon,
                    errorColor,
                    this
                )
            )
            loginViewModel.passwordError.observe(viewLifecycleOwner,
                PasswordErrorObserver(
                    icon,
                    errorColor,
                    this
                )
            )
        }

        // Any focus change, gained or lost, clears that field's error text.
        username_edit_text.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                username_text_input_layout.error = null
            }
        }

        password_edit_text.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) {
                    password_text_input_layout.error = null
                }
            }
    }

    private fun setupRegisterText() {
        // Builds "regular bold" and bolds everything from the space to the end. Example: lengths 5
        // and 4 give a 10-character text that is bolded from index 5 to 10, which covers the space
        // and the bold word.
        val regular = getString(R.string.login_register_button_regular)
        val bold = getString(R.string.login_register_button_bold)
        register_button?.let {
            val spannable = SpannableString(regular + " " + bold)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                regular.length,
                regular.length + bold.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.text = spannable
        }
    }

    private fun adjustSoftInputMode() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // On phones whose screen density is at or below 120 dpi, the window is set to pan to the
        // focused field when the keyboard opens.
        if (!resources.getBoolean(R.bool.is_tablet) && metrics.densityDpi <= 120) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    private fun observeKeyboardVisibility() {
        // The register button hides while the keyboard is open and comes back when it closes;
        // other statuses leave it alone. The subscription goes into disposables so that
        // onDestroyView ends it.
        disposables.add(
            KeyboardStatusObserver(activity).observeKeyboardStatus()
                .subscribe { status ->
                    when (status) {
                        KeyboardStatus.OPENED -> {
                            register_button?.visibility = View.GONE
                        }
                        KeyboardStatus.CLOSED -> {
                            register_button?.visibility = View.VISIBLE
                        }
                        else -> { // Do nothing
                        }
                    }
                }
        )
    }

    private fun setupFocusWidthAnimation() {
        // Only TVs get the widening. A null context makes the comparison null rather than false,
        // so setup still runs.
        if (context?.let { context -> DeviceUtils.isTv(context) } == false) {
            return
        }
        val standardWidth = resources.getDimension(R.dimen.form_width_large).toInt()
        // the focused field is drawn slightly wider than the others
        val focusedWidth = (standardWidth * 1.03f).toInt()
        // A view keeps one focus listener, so on TV these replace the error-clearing listeners
        // that setupErrorObservers set earlier in onActivityCreated. The layout's width switches
        // between the two sizes while the field fills it, and the layout's selected state follows
        // focus.
        username_edit_text.setOnFocusChangeListener { view, hasFocus ->
            username_text_input_layout.layoutParams =
                username_text_input_layout.layoutParams.apply {
                    width = if (hasFocus) focusedWidth else standardWidth
                }
            view.layoutParams = view.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
            username_text_input_layout.isSelected = hasFocus
        }
        password_edit_text.setOnFocusChangeListener { view, hasFocus ->
            password_text_input_layout.layoutParams =
                password_text_input_layout.layoutParams.apply {
                    width = if (hasFocus) focusedWidth else standardWidth
                }
            view.layoutParams = view.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
            password_text_input_layout.isSelected = hasFocus
        }
    }

    private fun loadLoginState() {
        loginViewModel.requestCredentials()
    }

    private fun setupIconAndRootClicks() {
        // Off TV, tapping the icon view or the root layout hides the keyboard.
        if (!DeviceUtils.isTv()) {
            icon_voo?.setOnClickListener { activity?.hideKeyboard() }
            root_layout?.setOnClickListener { activity?.hideKeyboard() }
        }
    }
}

/*
 * Hosts the main tabbed screen. A bottom navigation bar picks the top-level section, a toolbar is
 * driven by NavigationViewModel LiveData, and a view switcher swaps between the main content and a
 * full-screen loading view. Deep links arrive either as a Destination parcel in the launching
 * intent or as a URI parsed by deepLinkManager. onCreate sends them to dispatchDeepLink only when
 * a user is logged in with a current profile, while openDeepLink handles navigation requested from
 * inside the app. Most routes only assign bottom_navigation.selectedItemId, which runs the
 * item-selected listener registered in onCreate, so the section itself opens from that listener. A
 * tag on bottom_navigation lets a caller suppress one listener callback when it opens the section
 * itself.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import be.talrovex.cardrail.model.data.response.ItemsResponse.ContentType
import be.vootvplus.app.R
import app.card.model.Card
import app.card.model.LinkItem
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.jaltenix.model.RailSection
import kotlinx.android.synthetic.main.home_activity.*
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.navigation.isDifferentTab
import miroria.voo.be.voo_mobile.navigation.toTabId
import miroria.voo.be.voo_mobile.adapters.Status
import androidx.activity.viewModels
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.navigation2.BaseActivityNavigator
import miroria.voo.be.voo_mobile.programinfo.SubscriptionBaseFragment
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModel

class HomeActivity : BaseActivity(), BaseActivityNavigator, Dismissible {

    companion object {

        /**
         * Launches HomeActivity with destination stored under "EXTRA_DEEP_LINK", and null is
         * allowed. If a HomeActivity already exists in the task, CLEAR_TOP finishes the activities
         * stacked above it.
         */
        fun start(activity: Activity, destination: Destination?) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("EXTRA_DEEP_LINK", destination)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    /**
     * All three view models come from the shared viewModelFactory and are scoped to this activity
     * through viewModels, so they outlive configuration changes.
     */
    val toolbarViewModel: NavigationViewModel by viewModels { viewModelFactory }
    val channelViewModel: CpeViewModel by viewModels { viewModelFactory }
    private val subViewModel: PlayerViewModel by viewModels { viewModelFactory }
    /**
     * Satisfies BaseActivityNavigator with this activity itself.
     */
    override val baseActivity: HomeActivity = this

    /**
     * Both ids name children of main_switcher, and showMainView turns them into child indexes.
     */
    private val mainViewId = R.id.main_content
    private val fullLoadingId = R.id.full_loading

    /**
     * The destinations opened in this activity; emptied in onDestroy.
     */
    private val history = mutableListOf<Destination>()

    private fun navigationHistory() = history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeAccountData()
        setContentView(R.layout.home_activity)
        // initToolbar reads the toolbar view from the inflated layout, so it has to run after
        // setContentView.
        initToolbar()
        resolveDeepLink()
        if (atesClient.isLoggedIn)
            openHome()

        // On TV the bar is hidden but stays in use, since deep-link routing still selects tabs
        // through it.
        bottom_navigation.visibility = if (DeviceUtils.isTv(this)) View.GONE else View.VISIBLE
        bottom_navigation.setOnNavigationItemSelectedListener {
            // A programmatic tab change may ask to skip the next selection callback
            val shouldSkipNextListener =
                bottom_navigation.getTag(R.id.should_skip_next_listener) as? Boolean
                    ?: false
            // The tag is reset before returning, so only one callback is skipped. Returning true
            // still lets the item show as selected.
            if (shouldSkipNextListener) {
                bottom_navigation.setTag(R.id.should_skip_next_listener, false)
                return@setOnNavigationItemSelectedListener true
            }

            when (it.itemId) {
                // selectedItemId still holds the previously selected item while this listener
                // runs. The flag is therefore true when home is chosen while home is already the
                // current tab.
                R.id.tap_bar_item_home -> openHome(bottom_navigation.selectedItemId == R.id.tap_bar_item_home)
                // The second argument is false for a tab tap, while the Epg deep-link route passes
                // true.
                R.id.tap_bar_item_live -> openLiveOrEpg(
                    bottom_navigation.selectedItemId == R.id.tap_bar_item_live,
                    false
                )
                R.id.tap_bar_item_search -> openSearch()
                R.id.tap_bar_item_my_selection -> openWishlist()
                // Null asks for settings without a sub-page, whereas the settings deep-link routes
                // pass their Destination.
                R.id.tap_bar_item_more -> openSettingsFor(null)
            }
            true
        }

        loadProfileRails()
        // The parcel extra wins. Without it, the intent URI is parsed, and onCreate stops here
        // when the intent has no data or the parser returns null. For example, a view intent with
        // a URI and no extra goes through deepLinkManager.parse.
        val destination = intent?.getParcelableExtra<Destination>("EXTRA_DEEP_LINK")
            ?: deepLinkManager.parse(intent.data ?: return)
            ?: return
        // Deep links are dropped without a session or a current profile. onResume then sends the
        // user to profile selection when a profile is missing.
        if (!atesClient.isLoggedIn || userManager.currentProfile == null) {
            return
        }
        dispatchDeepLink(destination)
    }

    override fun onDestroy() {
        navigationHistory().clear()
        super.onDestroy()
    }

    /**
     * Fetches CPEs for the current profile and hands the result to channelViewModel. It returns
     * quietly when logged out, when there is no current profile, or when that profile has no id.
     */
    private fun loadProfileRails() {
        if (!atesClient.isLoggedIn) {
            return
        }
        val profile = userViewModel.getCurrentProfile() ?: return
        channelViewModel.fetchCpes(profile.id ?: return).observeWithError(this, errorManager, { res ->
            when (res.status) {
                Status.Loading -> {
                    channelViewModel.setCpes(res.data ?: return@observeWithError)
                }
                Status.Error -> Unit

                Status.Success -> Unit
            }
        })
    }

    /**
     * Finds the child with viewId inside main_switcher and shows it. The assignment is skipped
     * when that child is already displayed or main_switcher is null.
     */
    private fun showMainView(viewId: Int) {
        val viewIndex = main_switcher?.indexOfChild(main_switcher.findViewById(viewId))
        if (main_switcher?.displayedChild != viewIndex && viewIndex != null) {
            main_switcher?.displayedChild = viewIndex
        }
    }

    override fun onChannelsUpdated() {
        switcher?.displayedChild = 0
    }

    /**
     * Child 1 of switcher is what isFullscreen reports as full-screen, and onChannelsUpdated
     * returns to child 0.
     */
    override fun onChannelsUnlocked() {
        switcher?.displayedChild = 1
    }

    override fun onPause() {
        super.onPause()
        // Resets to the main view so the loading view shown by playVideo does not remain when the
        // user comes back from the player.
        showMainView(mainViewId)
    }

    override fun onResume() {
        super.onResume()
        showMainView(mainViewId)

        // A missing active or current profile sends the user to profile switching. The activity
        // finishes so home is never shown without a profile.
        if (userViewModel.getActiveProfile() == null || userViewModel.getCurrentProfile() == null) {
            ProfileActivity.start(this, ProfileState.SWITCH_PROFILE_STATE)
            finish()
        }
    }

    /**
     * Cold-start routing, which never pops the back stack. It rebuilds the path from the
     * Destination itself: Level2 selects the tab and then opens one level-2 page per uxRef, in
     * order. Level3 does the same and then opens the level-3 page on top, so refs [a, b] give the
     * tab, page a, page b, and then the level-3 page.
     */
    private fun dispatchDeepLink(destination: Destination) {
        when (destination) {
            is Destination.Level1 -> {
                bottom_navigation.selectedItemId = destination.mainSection.toTabId()
            }
            is Destination.Level2 -> {
                bottom_navigation.selectedItemId = destination.mainSection.toTabId()
                destination.level2UxRefs.forEach { uxRef ->
                    openLevel2(null, null, uxRef)
                }
            }
            is Destination.Level3 -> {
                bottom_navigation.selectedItemId = destination.mainSection.toTabId()
                destination.level2UxRefs.forEach { uxRef ->
                    openLevel2(null, null, uxRef)
                }
                openLevel3(null, null, destination)
            }
            is Destination.ChannelPage -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_live
                openChannelContent(
                    LinkItem(
                        id = destination.channelId,
                        title = null,
                        description = null
                    )
                )
            }
            is Destination.SubscriptionPage -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_home
                val supportPage = SubscriptionBaseFragment.create(destination.uxRef)
                openPage(supportPage, true)
            }
            is Destination.Search -> {
                // The skip tag is set before the tab changes, so the listener's argument-less
                // openSearch() does not run. Only the search carrying uxRef and query opens.
                bottom_navigation.setTag(R.id.should_skip_next_listener, true)
                bottom_navigation.selectedItemId = R.id.tap_bar_item_search
                openSearch(destination.uxRef, destination.query)
            }
            is Destination.ProgramInfo -> {
                // The content type picks the card to open. VIDEO_PROGRAM passes contentType
                // explicitly, VIDEO_CONTENT keeps ProgramItem's default, and VIDEO_CANONICAL
                // becomes a MultiCard with an empty list. Any other type returns from the whole
                // method without navigating.
                val vodItem = when (destination.consolidatedItemType) {
                    ContentType.VIDEO_PROGRAM -> {
                        ProgramItem(destination.scId, null, contentType = ContentType.VIDEO_PROGRAM.value)
                    }
                    ContentType.VIDEO_CONTENT -> {
                        ProgramItem(destination.scId, null)
                    }
                    ContentType.VIDEO_CANONICAL -> {
                        MultiCard(destination.scId, null, ArrayList())
                    }
                    else -> return
                }
                openPageDetail(vodItem)
            }
            is Destination.Live -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_live
            }
            is Destination.Home -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_home
            }
            is Destination.Login -> {
                // The session is cleared before the login screen opens.
                clearSession()
                openLoginScreen()
            }
            is Destination.SearchSection -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_search
            }
            is Destination.Epg -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_live
                openLiveOrEpg(false, true)
            }
            is Destination.Settings -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_more
            }
            is Destination.Selection -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_my_selection
            }
            is Destination.Player -> {
                // Player routes do not touch the tabs; playVideo shows the loading view until the
                // channel resolves.
                playVideo(destination.channelId)
            }
            is Destination.RemoteControl,
            is Destination.RecordingSettings,
            is Destination.RecordingSettingsRecorded,
            is Destination.RecordingSettingsPlanned,
            is Destination.RecordingSettingsOptions,
            is Destination.ParentalSettingsParentalLevel,
            is Destination.ParentalSettingsParentalPin,
            is Destination.ParentalSettingsPurchasePin,
            is Destination.LanguageSettingsAudio,
            is Destination.LanguageSettingsSubsLanguage,
            is Destination.ProfilesSettingsManage,
            is Destination.ProfilesSettingsAdd,
            is Destination.ChannelSettingsRenumber,
            is Destination.ChannelSettingsLock,
            is Destination.PrivacySettings,
            is Destination.Diagnostic,
            is Destination.About,
            is Destination.ParentalSettings,
            is Destination.ProfileSettings -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_more
                openSettingsFor(destination)
            }
            else -> {}
        }
    }

    /**
     * Navigation requested from inside the app. differentTab is computed once, from the tab
     * selected before any change. Level1, Live, Home, SearchSection, Settings and Selection always
     * pop the back stack. Level2, Level3 and Search pop and switch only when differentTab is true,
     * and otherwise stack on the current tab. Level pages use the caller's section, position and
     * uxRef rather than refs inside the Destination.
     */
    fun openDeepLink(deepLink: Destination, section: RailSection? = null,
                     position: Int? = null, uxRef: String? = null){
        val differentTab = deepLink.isDifferentTab(bottom_navigation.selectedItemId)
        when (deepLink) {
            is Destination.Level1 -> {
                popBackStack()
                bottom_navigation.selectedItemId = deepLink.mainSection.toTabId()
            }
            is Destination.Level2 -> {
                if(differentTab) {
                    popBackStack()
                    bottom_navigation.selectedItemId = deepLink.mainSection.toTabId()
                }
                openLevel2(position, section)
            }
            is Destination.Level3 -> {
                if(differentTab) {
                    popBackStack()
                    bottom_navigation.selectedItemId = deepLink.mainSection.toTabId()
                }
                openLevel3(section, uxRef)
            }
            is Destination.ChannelPage -> {
                openChannelContent(
                    LinkItem(
                        id = deepLink.channelId,
                        title = null,
                        description = null
                    )
                )
            }
            is Destination.SubscriptionPage -> {
                bottom_navigation.selectedItemId = R.id.tap_bar_item_home
                val supportPage = SubscriptionBaseFragment.create(deepLink.uxRef)
                openPage(supportPage, true)
            }
            is Destination.Search -> {
                if(differentTab) {
                    popBackStack()
                    // The skip tag is set only in the branch that changes tab. openSearch below
                    // then opens the search page with the query in either case.
                    bottom_navigation.setTag(R.id.should_skip_next_listener, true)
                    bottom_navigation.selectedItemId = R.id.tap_bar_item_search
                }
                openSearch(deepLink.uxRef, deepLink.query)
            }
            is Destination.ProgramInfo -> {
                val vodItem = when (deepLink.consolidatedItemType) {
                    ContentType.VIDEO_PROGRAM -> {
                        ProgramItem(deepLink.scId, null, contentType = ContentType.VIDEO_PROGRAM.value)
                    }
                    ContentType.VIDEO_CONTENT -> {
                        ProgramItem(deepLink.scId, null)
                    }
                    ContentType.VIDEO_CANONICAL -> {
                        MultiCard(deepLink.scId, null, ArrayList())
                    }
                    else -> return
                }

                openPageDetail(vodItem)
            }
            is Destination.Live -> {
                popBackStack()
                // When the live tab is disabled, the Live destination falls back to the home tab.
                if(DeviceUtils.isLiveTabEnabled())
                    bottom_navigation.selectedItemId = R.id.tap_bar_item_live
                else
                    bottom_navigation.selectedItemId = R.id.tap_bar_item_home
            }
            is Destination.Home -> {
                popBackStack()
                bottom_navigation.selectedItemId = R.id.tap_bar_item_home
            }
            is Destination.Login -> {
                clearSession()
                openLoginScreen()
            }
            is Destination.SearchSection -> {
                popBackStack()
                bottom_navigation.selectedItemId = R.id.tap_bar_item_search
            }
            is Destination.Epg -> {
                // With the live tab enabled, the EPG opens through openLiveOrEpg without a tab
                // switch; otherwise openEpg is used.
                if(DeviceUtils.isLiveTabEnabled())
                    openLiveOrEpg(false, true)
                else
                    openEpg()
            }
            is Destination.Settings -> {
                popBackStack()
                bottom_navigation.selectedItemId = R.id.tap_bar_item_more
            }
            is Destination.Selection -> {
                popBackStack()
                bottom_navigation.selectedItemId = R.id.tap_bar_item_my_selection
            }
            is Destination.RemoteControl,
            is Destination.RecordingSettings,
            is Destination.RecordingSettingsRecorded,
            is Destination.RecordingSettingsPlanned,
            is Destination.RecordingSettingsOptions,
            is Destination.ParentalSettingsParentalLevel,
            is Destination.ParentalSettingsParentalPin,
            is Destination.ParentalSettingsPurchasePin,
            is Destination.LanguageSettingsAudio,
            is Destination.LanguageSettingsSubsLanguage,
            is Destination.ProfilesSettingsManage,
            is Destination.ProfilesSettingsAdd,
            is Destination.ChannelSettingsRenumber,
            is Destination.ChannelSettingsLock,
            is Destination.PrivacySettings,
            is Destination.Diagnostic,
            is Destination.About,
            is Destination.ParentalSettings,
            is Destination.ProfileSettings -> {
                // The back stack is popped only for a different tab, and the more tab is selected
                // only when the live tab is enabled. openSettingsFor runs in every case.
                if(differentTab)
                    popBackStack()
                if(DeviceUtils.isLiveTabEnabled())
                    bottom_navigation.selectedItemId = R.id.tap_bar_item_more
                openSettingsFor(deepLink)
            }
            else -> {}
        }
    }

    private fun initToolbar() {
        toolbar.visibility = if (DeviceUtils.isTv(this)) View.GONE else View.VISIBLE

        toolbar.toolbarNavigator = this

        // Each LiveData is observed with this activity as lifecycle owner, so toolbar updates
        // apply only while it is started and stop at destroy.
        toolbarViewModel.toolbarType.observe(this, Observer {
            toolbar.setToolbarType(it)
        })

        toolbarViewModel.title.observe(this, Observer { label ->
            toolbar.setTitle(label)
        })

        toolbarViewModel.badgeCount.observe(this, Observer { count ->
            toolbar.setIcon(count)
        })

        // The snackbar value is destructured into label, callback and undo resource, in that
        // order.
        toolbarViewModel.snackbar.observe(this, Observer { (label, callback, undoRes) ->
            toolbar.showActionButton(label, callback, undoRes)
        })

        toolbarViewModel.buttons.observe(this, Observer { buttons ->
            toolbar.setButtons(buttons)
        })
    }

    /**
     * Shows the rotated full-screen loader and loads the channel through PlayerViewModel. Loading
     * keeps the loader, Error restores the main view, and Success starts VideoPlayerActivity with
     * the content. A Success without data leaves the loader up until onPause resets it.
     */
    private fun playVideo(
        channelId: String
    ) {
        full_loading.rotation = 90f
        showMainView(fullLoadingId)

        subViewModel.loadChannel(channelId).observeWithError(this, errorManager, {
            when (it.status) {
                Status.Success -> {
                    val videoContent = it.data ?: return@observeWithError
                    VideoPlayerActivity.startActivity(
                        this,
                        videoContent
                    )
                }
                Status.Error -> {
                    showMainView(mainViewId)
                }
                Status.Loading -> {
                    showMainView(fullLoadingId)
                }
            }
        })
    }

    override fun isFullscreen(): Boolean {
        return switcher?.displayedChild == 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for BaseActivity's request code that carry data are handled. The LinkItem
        // branch is tested first, so channel links open the channel page and any other card opens
        // its detail page. A missing extra matches neither branch.
        if (requestCode == BaseActivity.getRequestCode() && data != null) {
            val dest = data.getParcelableExtra<Card>(BaseActivity.getPlayerResultDestinationArgKey())
            when (dest) {
                is LinkItem -> openChannelContent(dest)
                is Card -> openPageDetail(dest)
            }
        }
    }

    /**
     * Home's root page is the first back stack entry: with one entry left, the activity finishes
     * rather than popping to an empty container, as ProfileActivity does.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount <= 1) finish() else super.onBackPressed()
    }

    override fun onDismissed() {
        // A dismissed child acts like back, so with one back stack entry left the activity
        // finishes.
        onBackPressed()
    }
}

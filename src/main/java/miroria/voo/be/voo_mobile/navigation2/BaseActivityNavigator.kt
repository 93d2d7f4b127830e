/*
 * Implements the HomeNavigator navigation requests as default interface methods, so an implementer
 * only has to supply baseActivity. Most requests build a fragment through its factory and push it
 * with openFragment, a thin wrapper around BaseActivity.openPage. A few start separate activities:
 * the player, remote, recording editors, profile and login screens. Filter dialogs go through the
 * support fragment manager. DeviceUtils.isTablet decides between a settings activity and a
 * settings fragment, and whether list pages are animated or kept on the back stack. openHome and
 * openLiveOrEpg read the app-wide currentBaseScreen, so a reload request can act on the screen
 * already shown instead of pushing a new one.
 */
package miroria.voo.be.voo_mobile.navigation2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import be.talrovex.cardrail.widget.RailMetaData
import be.talrovex.player.model.VideoContent
import app.config.device.DeviceUtils
import app.epg.model.EpgProgram
import app.card.model.Card
import app.card.model.LinkItem
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.card.model.SubscriptionItem
import app.recording.model.Recording
import app.jaltenix.model.RailSection
import miroria.voo.be.voo_mobile.ui.epg.EpgFragment
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.dialog.onActiveLifecycle as runWhenActive
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.channel.detail.ChannelDetailFragment
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment
import miroria.voo.be.voo_mobile.ui.diagnostic.DiagnosticFragment
import miroria.voo.be.voo_mobile.filter2.FilterDialogFragment
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel
import miroria.voo.be.voo_mobile.recording.filters.FilterDialogFragment as LiveAccessFiltersFragment
import miroria.voo.be.voo_mobile.recording.filter.FilterDialog
import miroria.voo.be.voo_mobile.home.HomeFragment
import miroria.voo.be.voo_mobile.programinfo.SubscriptionBaseFragment
import miroria.voo.be.voo_mobile.upcomingairings.UpComingAiringsFragment
import miroria.voo.be.voo_mobile.wishlist.WishlistFragment
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.ui.home.HomeNavigator
import miroria.voo.be.voo_mobile.ui.login.LoginActivity
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.ui.base.L1BaseFragment
import miroria.voo.be.voo_mobile.ui.level3.Level3Fragment
import miroria.voo.be.voo_mobile.ui.live.LiveAccessFragment
import miroria.voo.be.voo_mobile.ui.live.LiveAccessOnNowFragment
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.ui.profile.onboarding.ParentalControlFragment
import miroria.voo.be.voo_mobile.ui.profile.parental.ParentalControlsFragment
import miroria.voo.be.voo_mobile.ui.recordings.CreateManualRecordingActivity
import miroria.voo.be.voo_mobile.ui.recordings.EditRecordingActivity
import miroria.voo.be.voo_mobile.ui.recordings.ManageRecordingsFragment
import miroria.voo.be.voo_mobile.ui.recordings.RecordingsFragment
import miroria.voo.be.voo_mobile.ui.recordings.RecordingsSection
import miroria.voo.be.voo_mobile.ui.recordings.ScheduleRecordingActivity
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ITEM_TYPE as ItemType
import miroria.voo.be.voo_mobile.ui.remote.RemoteActivity
import miroria.voo.be.voo_mobile.ui.search.SearchFragment
import miroria.voo.be.voo_mobile.ui.settings.AboutFragment
import miroria.voo.be.voo_mobile.ui.settings.more2.MoreSettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsActivity
import miroria.voo.be.voo_mobile.ui.settings.channellock.ChannelLockFragment
import miroria.voo.be.voo_mobile.ui.settings.profile.edit.ProfileEditFragment
import miroria.voo.be.voo_mobile.ui.settings.guardtime.GuardTimeFragment
import miroria.voo.be.voo_mobile.ui.settings.guardtime.RecordingSettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.menu.SettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.language.LanguageSelectionFragment
import miroria.voo.be.voo_mobile.ui.settings.language.LanguageSelectionType
import miroria.voo.be.voo_mobile.ui.settings.language.LanguageSettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.privacy.PrivacySettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.profile.selectList.ProfileEditListFragment
import miroria.voo.be.voo_mobile.ui.settings.renumber.RenumberMoreFragment
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

internal interface BaseActivityNavigator : HomeNavigator {
    /**
     * The host that every fragment below is pushed into and most activities are started from; the
     * profile and manual-recording entry points start from their own activity argument instead.
     */
    val baseActivity: BaseActivity

    /**
     * On phones, settings become a SettingsFragment pushed onto the back stack without animation.
     * On tablets they open in SettingsActivity instead, so the destination reaches the screen
     * either as a fragment argument or through the activity start. openMore forwards here.
     */
    override fun openSettingsFor(destination: Destination?) {
        if (!DeviceUtils.isTablet()) {
            baseActivity.openFragment(
                fragment = SettingsFragment.newInstance(destination),
                withAnimation = false,
                addToBackStack = true,
                singleInstance = false
            )
        } else {
            SettingsActivity.start(baseActivity, destination)
        }
    }

    override fun openOnNow() {
        baseActivity.openFragment(fragment = LiveAccessOnNowFragment(), withAnimation = true)
    }

    override fun openRecordingEditor(recording: Recording, scheduled: Boolean) {
        EditRecordingActivity.launchRecording(baseActivity, recording, scheduled)
    }

    /**
     * Unlike openSettingsFor, this always stays in the current activity, even on tablets. Only the
     * animation depends on the device: on for phones, off for tablets. Back stack handling comes
     * from openFragment's defaults (addToBackStack true, singleInstance false).
     */
    override fun openSettingsItem(destination: Destination?) {
        baseActivity.openFragment(
            fragment = SettingsFragment.newInstance(destination),
            withAnimation = !DeviceUtils.isTablet()
        )
    }

    /**
     * Tablet and phone invert each other here. On a tablet the wishlist is animated but not added
     * to the back stack; on a phone it appears without animation and is added. openSignUp forwards
     * here.
     */
    override fun openWishlist() {
        baseActivity.openFragment(
            fragment = WishlistFragment.create(),
            withAnimation = DeviceUtils.isTablet(),
            addToBackStack = !DeviceUtils.isTablet(),
            singleInstance = false
        )
    }

    /**
     * Picks the detail screen from the card's runtime type. A card of any other type opens
     * nothing, since the when is used as a statement with no else branch.
     */
    override fun openPageDetail(
        data: Card,
        view: View?,
        imageView: ImageView?,
        railMetaData: RailMetaData?,
        pageId: String?
    ) {
        when (data) {
            is ProgramItem,
            is ProgramItem,
            is MultiCard -> baseActivity.openFragment(
                fragment = ProgramInfoFragment.newInstance(data, pageId),
                withAnimation = true,
                addToBackStack = true
            )

            // The last path segment of the deep link identifies the subscription page.
            is SubscriptionItem -> data.deepLink?.split("/")?.lastOrNull()?.let {
                // Reached only with a non-null deep link. For "/pages/sub42", split gives ["",
                // "pages", "sub42"], and "sub42" is passed to SubscriptionBaseFragment.create.
                baseActivity.openFragment(
                    fragment = SubscriptionBaseFragment.create(it),
                    withAnimation = true
                )
            }
        }
    }

    /**
     * Same device rule as openWishlist: tablets animate without a back stack entry, phones add the
     * page to the back stack without animation. uxRef and query reach the fragment unchanged,
     * nulls included.
     */
    override fun openSearch(uxRef: String?, query: String?) {
        baseActivity.openFragment(
            fragment = SearchFragment.newInstance(uxRef, query),
            withAnimation = DeviceUtils.isTablet(),
            addToBackStack = !DeviceUtils.isTablet(),
            singleInstance = false
        )
    }

    /**
     * Three cases. Without reload, a fresh level-one page is pushed. With reload, if the screen
     * shown is an L1BaseFragment it is only scrolled to the top. Otherwise a level-one page is
     * pushed exactly as in the first case.
     */
    override fun openHome(reload: Boolean) {
        when {
            !reload -> baseActivity.openFragment(
                fragment = LevelOneFragment.newInstance(),
                withAnimation = false,
                addToBackStack = true,
                singleInstance = false
            )

            // A null current screen fails the is-check, so a reload with no screen shown falls to
            // the else branch and opens a new page.
            VooApplication.instance.currentBaseScreen?.get() is L1BaseFragment ->
                (VooApplication.instance.currentBaseScreen?.get() as L1BaseFragment).scrollToTop()

            else -> baseActivity.openFragment(
                LevelOneFragment.newInstance(),
                withAnimation = false,
                addToBackStack = true,
                singleInstance = false
            )
        }
    }

    /** The EPG on its own, where there is no live tab to open it in. */
    fun openEpg() {
        // Declared without override, so it belongs to this interface rather than HomeNavigator. It
        // always pushes a new EpgFragment with animation and the default back stack settings.
        baseActivity.openFragment(fragment = EpgFragment(), withAnimation = true)
    }

    override fun openLiveOrEpg(reload: Boolean, epg: Boolean) {
        // The screen is looked up once, so the type test and the refreshOnNow call use the same
        // instance.
        val currentScreen = VooApplication.instance.currentBaseScreen?.get()
        when {
            // Only a reload while the live screen is shown refreshes in place, and the epg flag is
            // not read on that path. For example, reload=false with epg=true pushes a new
            // LiveAccessFragment on the EPG tab, under the same tablet/phone rule as openWishlist.
            reload && currentScreen is LiveAccessFragment -> currentScreen.refreshOnNow()
            else -> baseActivity.openFragment(
                fragment = LiveAccessFragment.create(if (epg) FilterViewModel.Tab.EPG else FilterViewModel.Tab.LIVE),
                withAnimation = DeviceUtils.isTablet(),
                addToBackStack = !DeviceUtils.isTablet(),
                singleInstance = false
            )
        }
    }

    /**
     * A deep link takes precedence over the rail section and uxRef. Without one, the action button
     * and section name come from the section's widget params. A null section, widget or params
     * passes nulls to Level3Fragment.
     */
    override fun openLevel3(
        cardRailSection: RailSection?,
        uxRef: String?,
        pageDeeplink: Destination.Level3?
    ) {
        when {
            pageDeeplink != null ->
                baseActivity.openFragment(
                    fragment = Level3Fragment.newInstanceFromDeepLink(pageDeeplink),
                    withAnimation = true
                )

            else -> baseActivity.openFragment(
                fragment = Level3Fragment.newInstance(
                    cardRailSection?.widget?.widgetParams?.actionButton,
                    cardRailSection?.widget?.widgetParams?.sectionName,
                    uxRef,
                ),
                withAnimation = true
            )
        }
    }

    override fun openLevel2(
        id: Int?,
        cardRailSection: RailSection?,
        uxRef: String?
    ) {
        // A non-null uxRef wins, and id and cardRailSection are then not used. Otherwise the id
        // becomes epgServiceId, and the section's widget params supply the button, name and icon,
        // each null if any link in the chain is null.
        when {
            uxRef != null -> baseActivity.openFragment(
                fragment = HomeFragment.newInstanceForUxRef(uxRef),
                withAnimation = true
            )

            else -> baseActivity.openFragment(
                fragment = HomeFragment.newInstance(
                    epgServiceId = id,
                    actionButton = cardRailSection?.widget?.widgetParams?.actionButton,
                    sectionName = cardRailSection?.widget?.widgetParams?.sectionName,
                    sectionIcon = cardRailSection?.widget?.widgetParams?.toSectionIcon()
                ),
                withAnimation = true
            )
        }
    }

    override fun openRecordingItem(itemType: ItemType) {
        baseActivity.openFragment(fragment = GuardTimeFragment.newInstance(itemType), withAnimation = true)
    }

    override fun openLanguageSubtitle(destination: Destination?) {
        baseActivity.openFragment(
            fragment = LanguageSettingsFragment.newInstance(destination),
            withAnimation = true
        )
    }

    override fun openSettingsPage(type: LanguageSelectionType) {
        baseActivity.openFragment(
            fragment = LanguageSelectionFragment.newInstance(type),
            withAnimation = true
        )
    }

    override fun openRemote() {
        RemoteActivity.launch(baseActivity)
    }

    override fun openSelectedProfile() {
        baseActivity.openFragment(fragment = ProfileEditFragment.newInstance(), withAnimation = true)
    }

    /**
     * Pushes a new ManageRecordingsFragment on the recorded section rather than touching the
     * current screen; dismissDialog does the same for the scheduled section.
     */
    override fun refreshScreen() {
        baseActivity.openFragment(
            fragment = ManageRecordingsFragment.newInstance(RecordingsSection.MANAGE_RECORDED),
            withAnimation = true
        )
    }

    /**
     * Each of three content access kinds maps to its own filter dialog, and every other
     * ContentAccess value does nothing. onRailItemSelected and openContentAccess forward here.
     */
    override fun openFilters(type: NavigationViewModel.ContentAccess) {
        when (type) {
            // The show call is wrapped in runWhenActive, the onActiveLifecycle helper imported
            // under that name, so showing is handed to that helper instead of being made directly.
            NavigationViewModel.ContentAccess.LEVEL_3 -> baseActivity.runWhenActive {
                FilterDialogFragment.newInstance().show(
                    baseActivity.supportFragmentManager,
                    "FiltersFragment"
                )
            }

            NavigationViewModel.ContentAccess.RECORDING -> baseActivity.runWhenActive {
                // Uses the same "FiltersFragment" tag as the level-3 dialog, so a lookup by that
                // tag in the fragment manager finds whichever of the two was added.
                FilterDialog.create().show(
                    baseActivity.supportFragmentManager,
                    "FiltersFragment"
                )
            }

            NavigationViewModel.ContentAccess.LIVE_ACCESS -> baseActivity.runWhenActive {
                // This dialog is the recording.filters FilterDialogFragment, imported as
                // LiveAccessFiltersFragment so it does not clash with
                // filter2.FilterDialogFragment.
                LiveAccessFiltersFragment.newInstance().show(
                    baseActivity.supportFragmentManager,
                    "LiveAccessFiltersFragment"
                )
            }

            else -> {}
        }
    }

    /**
     * Starts the editor from a card through launch, whereas openRecordingEditor starts it from a
     * Recording through launchRecording.
     */
    override fun editRecording(additionalData: Card, isManaged: Boolean) {
        EditRecordingActivity.launch(baseActivity, additionalData, isManaged)
    }

    /**
     * Shows the channel detail for the given EPG program as a pushed fragment, not through the
     * fragment manager's dialog path.
     */
    override fun showDialog(epgChannel: EpgProgram) {
        baseActivity.openFragment(
            fragment = ChannelDetailFragment.newInstance(epgChannel),
            withAnimation = true
        )
    }

    override fun openNotifications() {
        baseActivity.openFragment(fragment = RenumberMoreFragment.newInstance(), withAnimation = true)
    }

    /**
     * Same ChannelDetailFragment as showDialog, built from a link item instead of an EPG program.
     */
    override fun openChannelContent(channelContent: LinkItem) {
        baseActivity.openFragment(
            fragment = ChannelDetailFragment.newInstanceFromChannelContent(channelContent),
            withAnimation = true
        )
    }

    /**
     * All four values go to ScheduleRecordingActivity as given; id and uxRef may be null.
     */
    override fun scheduleRecording(additionalData: Card, id: String?, uxRef: String?, managed: Boolean) {
        ScheduleRecordingActivity.start(baseActivity, additionalData, id, uxRef, managed)
    }

    override fun openAboutPage() {
        baseActivity.openFragment(fragment = AboutFragment.createFragment(), withAnimation = true)
    }

    override fun openUpcomingAirings(resourceId: String) {
        baseActivity.openFragment(fragment = UpComingAiringsFragment.newInstance(resourceId), withAnimation = true)
    }

    override fun openProfileList() {
        baseActivity.openFragment(fragment = ProfileEditListFragment.newInstance(), withAnimation = true)
    }

    override fun openRecordings(destination: Destination?) {
        baseActivity.openFragment(fragment = RecordingsFragment.newInstance(destination), withAnimation = true)
    }

    override fun dismissDialog() {
        baseActivity.openFragment(
            fragment = ManageRecordingsFragment.newInstance(RecordingsSection.MANAGE_SCHEDULED),
            withAnimation = true
        )
    }

    override fun openHelp() {
        baseActivity.openFragment(fragment = RecordingSettingsFragment.newInstance(), withAnimation = true)
    }

    /**
     * Starts the manual recording creation activity from the activity passed in.
     */
    override fun openContactUs(activity: Activity) {
        CreateManualRecordingActivity.start(activity)
    }

    /**
     * openTerms, openWebsite, openFaq and openAbout all start ProfileActivity from the passed
     * activity. They differ only in the ProfileState: parental code, purchase code, parental
     * control level and locked channel.
     */
    override fun openTerms(activity: Activity) {
        ProfileActivity.start(activity, ProfileState.PARENTAL_CODE_EDITION_STATE)
    }

    override fun openWebsite(activity: Activity) {
        ProfileActivity.start(activity, ProfileState.PURCHASE_CODE_EDITION_STATE)
    }

    override fun openParentalAndPurchaseControls(destination: Destination?) {
        baseActivity.openFragment(fragment = ParentalControlsFragment.newInstance(destination), withAnimation = true)
    }

    override fun openFaq(activity: Activity) {
        ProfileActivity.start(activity, ProfileState.PARENTAL_CONTROL_LEVEL_EDITION_STATE)
    }

    /**
     * The cast requires the caller's activity to be a BaseActivity; any other Activity throws
     * ClassCastException here.
     */
    override fun openProfile(activity: Activity, state: ProfileState) {
        ProfileActivity.start(activity as BaseActivity, state)
    }

    override fun openManageChannels(destination: Destination?) {
        baseActivity.openFragment(fragment = MoreSettingsFragment.newInstance(destination), withAnimation = true)
    }

    override fun openAbout(activity: Activity) {
        ProfileActivity.start(activity, ProfileState.LOCKED_CHANNEL_STATE)
    }

    override fun openMainMenu() {
        baseActivity.openFragment(fragment = PrivacySettingsFragment.create(), withAnimation = true)
    }

    /**
     * Pushes ChannelLockFragment into baseActivity, whatever activity is passed.
     */
    override fun openPrivacy(activity: Activity) {
        baseActivity.openFragment(fragment = ChannelLockFragment.newInstance(), withAnimation = true)
    }

    /**
     * Opens the onboarding ParentalControlFragment directly at the step that edits the parental
     * control level.
     */
    override fun openDownloads(activity: Activity) {
        baseActivity.openFragment(
            fragment = ParentalControlFragment.newInstance(StepType.EDIT_PARENTAL_CONTROL_LEVEL_STEP),
            withAnimation = true
        )
    }

    /**
     * The resume position is forwarded only when present. With null, the overload without it is
     * called, leaving the start position to that overload.
     */
    override fun openPlayer(videoContent: VideoContent, trackingInfo: PlayerTrackingInfo?, resume: Int?) {
        if (resume != null) {
            VideoPlayerActivity.startActivity(baseActivity, videoContent, trackingInfo, resume)
        } else {
            VideoPlayerActivity.startActivity(baseActivity, videoContent, trackingInfo)
        }
    }

    /**
     * Pushes DiagnosticFragment into baseActivity, whatever activity is passed.
     */
    override fun openFeedback(activity: Activity) {
        baseActivity.openFragment(fragment = DiagnosticFragment.newInstance(), withAnimation = true)
    }

    /**
     * These one-liners only forward, so changing openFilters, openSettingsFor or openWishlist also
     * changes what they do.
     */
    override fun onRailItemSelected(data: NavigationViewModel.ContentAccess) = openFilters(data)

    override fun openMore(subNavigate: Destination?) = openSettingsFor(subNavigate)

    override fun openSignUp() = openWishlist()

    override fun openContentAccess(type: NavigationViewModel.ContentAccess) = openFilters(type)

    /**
     * Messages go through safeShowToast on the host activity rather than a direct Toast call.
     */
    override fun showMessage(message: String) = baseActivity.safeShowToast(message)

    /**
     * The login screen is started from baseActivity with null as its second argument.
     */
    override fun openLoginScreen() = LoginActivity.start(baseActivity, null)

    /**
     * The about page shows the account.
     */
    override fun openAccount() = openAboutPage()
}

/**
 * [BaseActivity.openPage] under the names the navigator uses; singleInstance clears the back stack
 * first.
 */
internal fun BaseActivity.openFragment(
    fragment: BaseFragment,
    withAnimation: Boolean,
    addToBackStack: Boolean = true,
    singleInstance: Boolean = false
) = openPage(fragment, addToBackStack, singleInstance, withAnimation)

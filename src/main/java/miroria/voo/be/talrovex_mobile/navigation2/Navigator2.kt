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
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.dialog.runWhenActive
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.channel.detail.ChannelDetailFragment
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment
import miroria.voo.be.voo_mobile.ui.diagnostic.DiagnosticFragment
import miroria.voo.be.voo_mobile.feature.filter.level3.FilterDialogFragment
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel
import miroria.voo.be.voo_mobile.feature.filter.live.LiveAccessFiltersFragment
import miroria.voo.be.voo_mobile.recording.filter.FilterDialog
import miroria.voo.be.voo_mobile.home.HomeFragment
import miroria.voo.be.voo_mobile.programinfo.SubscriptionBaseFragment
import miroria.voo.be.voo_mobile.upcomingairings.UpComingAiringsFragment
import miroria.voo.be.voo_mobile.wishlist.WishlistFragment
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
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
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ItemType
import miroria.voo.be.voo_mobile.ui.remote.RemoteActivity
import miroria.voo.be.voo_mobile.ui.search.SearchFragment
import miroria.voo.be.voo_mobile.ui.settings.AboutFragment
import miroria.voo.be.voo_mobile.ui.settings.more2.MoreSettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsActivity
import miroria.voo.be.voo_mobile.ui.settings.channellock.ChannelLockFragment
import miroria.voo.be.voo_mobile.ui.settings.profile.edit.ProfileEditFragment
import miroria.voo.be.voo_mobile.ui.settings.guardtime.GuardTimeFragment
import miroria.voo.be.voo_mobile.ui.settings.guardtime.RecordingSettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.item.SettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.language.LanguageSelectionFragment
import miroria.voo.be.voo_mobile.ui.settings.language.LanguageSelectionType
import miroria.voo.be.voo_mobile.ui.settings.language.LanguageSettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.notification.preferences.NotificationSettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.privacy.PrivacySettingsFragment
import miroria.voo.be.voo_mobile.ui.settings.profile.selectList.ProfileEditListFragment
import miroria.voo.be.voo_mobile.ui.settings.renumber.RenumberMoreFragment
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

/**
 * Every default here routes through baseActivity, so an implementer only has to supply that
 * activity. Methods that take an activity argument say below which one they use.
 */
internal interface Navigator2 : Navigator {
    val baseActivity: BaseActivity

    /**
     * Phones push the settings fragment onto the current activity's back stack. Tablets start
     * SettingsActivity instead, passing the same destination.
     */
    override fun openSettingsFor(destination: Destination?) {
        if (!DeviceUtils.isTablet()) {
            baseActivity.openFragment(
                fragment = MoreSettingsFragment.newInstance(destination),
                withAnimation = false,
                addToBackStack = true,
                singleInstance = false
            )
        } else {
            SettingsActivity.start(baseActivity, destination)
        }
    }

    override fun openLiveAccessOnNow() {
        baseActivity.openFragment(fragment = LiveAccessOnNowFragment(), withAnimation = true)
    }

    override fun openRecordingEditor(recording: Recording, scheduled: Boolean) {
        EditRecordingActivity.start(baseActivity, recording, scheduled)
    }

    /**
     * The settings item slides in only on phones. Tablets show it without animation.
     */
    override fun openSettingsItem(destination: Destination?) {
        baseActivity.openFragment(
            fragment = SettingsFragment.newInstance(destination),
            withAnimation = !DeviceUtils.isTablet()
        )
    }

    /**
     * On phones the guide is added to the back stack without animation. On tablets it is animated
     * but not added, so Back does not return to the previous screen. openSearch and openLiveOrEpg
     * use the same split.
     */
    override fun openGuide() {
        baseActivity.openFragment(
            fragment = WishlistFragment.newInstance(),
            withAnimation = DeviceUtils.isTablet(),
            addToBackStack = !DeviceUtils.isTablet(),
            singleInstance = false
        )
    }

    override fun openContent(
        data: Card,
        view: View?,
        imageView: ImageView?,
        railMetaData: RailMetaData?,
        pageId: String?
    ) {
        // This when has no else branch, so a Card that is none of these types opens nothing.
        when (data) {
            is ProgramItem,
            is ProgramItem,
            is MultiCard -> baseActivity.openFragment(
                fragment = ProgramInfoFragment.newInstance(data, pageId),
                withAnimation = true,
                addToBackStack = false
            )

            // The last path segment of the deep link identifies the subscription page.
            is SubscriptionItem -> data.deepLink?.split("/")?.lastOrNull()?.let {
                baseActivity.openFragment(
                    fragment = SubscriptionBaseFragment.newInstance(it),
                    withAnimation = true
                )
            }
        }
    }

    override fun openSearch(uxRef: String?, query: String?) {
        baseActivity.openFragment(
            fragment = SearchFragment.newInstance(uxRef, query),
            withAnimation = DeviceUtils.isTablet(),
            addToBackStack = !DeviceUtils.isTablet(),
            singleInstance = false
        )
    }

    /**
     * A non-reload request always opens a fresh home fragment.
     */
    override fun openHome(reload: Boolean) {
        when {
            !reload -> baseActivity.openFragment(
                fragment = LevelOneFragment.newInstance(),
                withAnimation = false,
                addToBackStack = true,
                singleInstance = false
            )

            // On reload, an L1BaseFragment already on screen is scrolled to the top instead of
            // being replaced. If there is no current screen, or it is another type, the else
            // branch opens a fresh home fragment.
            VooApplication.getInstance().currentBaseScreen?.get() is L1BaseFragment ->
                (VooApplication.getInstance().currentBaseScreen?.get() as L1BaseFragment).scrollToTop()

            else -> baseActivity.openFragment(
                LevelOneFragment.newInstance(),
                withAnimation = false,
                addToBackStack = true,
                singleInstance = false
            )
        }
    }

    override fun openLiveOrEpg(reload: Boolean, epg: Boolean) {
        val currentScreen = VooApplication.getInstance().currentBaseScreen?.get()
        when {
            // A reload on an existing LiveAccessFragment only refreshes it, so the epg flag is
            // ignored. In every other case a new fragment opens on the EPG or LIVE tab.
            reload && currentScreen is LiveAccessFragment -> currentScreen.refreshOnNow()
            else -> baseActivity.openFragment(
                fragment = LiveAccessFragment.newInstance(if (epg) FilterViewModel.Tab.EPG else FilterViewModel.Tab.LIVE),
                withAnimation = DeviceUtils.isTablet(),
                addToBackStack = !DeviceUtils.isTablet(),
                singleInstance = false
            )
        }
    }

    override fun openLevel3Content(
        cardRailSection: RailSection?,
        uxRef: String?,
        pageDeeplink: Destination.Level3Page?
    ) {
        // A deep link wins over the rail section and uxRef. Those are only read when pageDeeplink
        // is null.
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

    override fun openFilteredContent(
        id: Int?,
        cardRailSection: RailSection?,
        uxRef: String?
    ) {
        // When uxRef is set, id and cardRailSection are ignored. Otherwise a missing section
        // leaves actionButton, sectionName and sectionIcon null.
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
                    sectionIcon = cardRailSection?.widget?.widgetParams?.sectionIcon
                ),
                withAnimation = true
            )
        }
    }

    override fun openSelectItem(itemType: ItemType) {
        baseActivity.openFragment(fragment = GuardTimeFragment.newInstance(itemType), withAnimation = true)
    }

    override fun openSettingsDetail(destination: Destination?) {
        baseActivity.openFragment(
            fragment = LanguageSettingsFragment.newInstance(destination),
            withAnimation = true
        )
    }

    override fun openSettingsType(type: LanguageSelectionType) {
        baseActivity.openFragment(
            fragment = LanguageSelectionFragment.newInstance(type),
            withAnimation = true
        )
    }

    override fun openRemote() {
        RemoteActivity.start(baseActivity)
    }

    override fun openSettingsPage() {
        baseActivity.openFragment(fragment = ProfileEditFragment.newInstance(), withAnimation = true)
    }

    override fun openManagedRecordings() {
        baseActivity.openFragment(
            fragment = ManageRecordingsFragment.newInstance(RecordingsSection.MANAGE_RECORDED),
            withAnimation = true
        )
    }

    /**
     * Each dialog is shown through runWhenActive rather than directly on the fragment manager.
     * LEVEL_3 and RECORDING share the tag "FiltersFragment", so a lookup by that tag cannot tell
     * which one is showing.
     */
    override fun openFilters(type: NavigationViewModel.ContentAccess) {
        when (type) {
            NavigationViewModel.ContentAccess.LEVEL_3 -> baseActivity.runWhenActive {
                FilterDialogFragment.newInstance().show(
                    baseActivity.supportFragmentManager,
                    "FiltersFragment"
                )
            }

            NavigationViewModel.ContentAccess.RECORDING -> baseActivity.runWhenActive {
                FilterDialog.newInstance().show(
                    baseActivity.supportFragmentManager,
                    "FiltersFragment"
                )
            }

            NavigationViewModel.ContentAccess.LIVE_ACCESS -> baseActivity.runWhenActive {
                LiveAccessFiltersFragment.newInstance().show(
                    baseActivity.supportFragmentManager,
                    "LiveAccessFiltersFragment"
                )
            }

            else -> {}
        }
    }

    override fun editRecording(additionalData: Card, isManaged: Boolean) {
        // Recordings are edited by starting EditRecordingActivity from a Card, while
        // openRecordingEditor starts it from a Recording.
        EditRecordingActivity.start(baseActivity, additionalData, isManaged)
    }

    override fun openEpgChannel(epgChannel: EpgProgram) {
        baseActivity.openFragment(
            fragment = ChannelDetailFragment.newInstanceForEpg(epgChannel),
            withAnimation = true
        )
    }

    override fun openNotificationSettings() {
        baseActivity.openFragment(fragment = NotificationSettingsFragment.newInstance(), withAnimation = true)
    }

    override fun openChannelContent(channelContent: LinkItem) {
        baseActivity.openFragment(
            fragment = ChannelDetailFragment.newInstance(channelContent),
            withAnimation = true
        )
    }

    override fun scheduleRecording(additionalData: Card, id: String?, uxRef: String?, managed: Boolean) {
        // Scheduling runs in its own activity started from baseActivity. id and uxRef are
        // forwarded unchanged, including when null.
        ScheduleRecordingActivity.start(baseActivity, additionalData, id, uxRef, managed)
    }

    override fun openAppSettings() {
        baseActivity.openFragment(fragment = AboutFragment.newInstance(), withAnimation = true)
    }

    override fun openResource(resourceId: String) {
        baseActivity.openFragment(fragment = UpComingAiringsFragment.newInstance(resourceId), withAnimation = true)
    }

    override fun openSelectList() {
        baseActivity.openFragment(fragment = ProfileEditListFragment.newInstance(), withAnimation = true)
    }

    override fun openRecordingInfo(destination: Destination?) {
        baseActivity.openFragment(fragment = RecordingsFragment.newInstance(destination), withAnimation = true)
    }

    override fun openScheduledRecordings() {
        baseActivity.openFragment(
            fragment = ManageRecordingsFragment.newInstance(RecordingsSection.MANAGE_SCHEDULED),
            withAnimation = true
        )
    }

    override fun openSettingsMenu() {
        baseActivity.openFragment(fragment = RecordingSettingsFragment.newInstance(), withAnimation = true)
    }

    /**
     * Unlike the fragment-based methods, this starts the activity from the activity argument, not
     * from baseActivity.
     */
    override fun createManualRecording(activity: Activity) {
        CreateManualRecordingActivity.start(activity)
    }

    override fun openParentalCodeEdit(activity: Activity) {
        // The parental code, purchase code, parental control level and locked channel flows all
        // start the same ProfileActivity and differ only in ProfileState.
        ProfileActivity.start(activity, ProfileState.PARENTAL_CODE_EDITION_STATE)
    }

    override fun openPurchaseCodeEdit(activity: Activity) {
        ProfileActivity.start(activity, ProfileState.PURCHASE_CODE_EDITION_STATE)
    }

    override fun openProfileItem(destination: Destination?) {
        baseActivity.openFragment(fragment = ParentalControlsFragment.newInstance(destination), withAnimation = true)
    }

    override fun openParentalControlEdit(activity: Activity) {
        ProfileActivity.start(activity, ProfileState.PARENTAL_CONTROL_LEVEL_EDITION_STATE)
    }

    override fun openProfileState(activity: Activity, state: ProfileState) {
        // The activity must be a BaseActivity, otherwise this cast throws a ClassCastException.
        ProfileActivity.start(activity as BaseActivity, state)
    }

    override fun openManageChannels(destination: Destination?) {
        baseActivity.openFragment(fragment = RenumberMoreFragment.newInstance(destination), withAnimation = true)
    }

    override fun openLockedChannel(activity: Activity) {
        ProfileActivity.start(activity, ProfileState.LOCKED_CHANNEL_STATE)
    }

    override fun openSettings() {
        baseActivity.openFragment(fragment = PrivacySettingsFragment.newInstance(), withAnimation = true)
    }

    /**
     * The channel lock screen opens as a fragment in baseActivity.
     */
    override fun openSettingsPanel(activity: Activity) {
        baseActivity.openFragment(fragment = ChannelLockFragment.newInstance(), withAnimation = true)
    }

    override fun openParentalControlStep(activity: Activity) {
        baseActivity.openFragment(
            fragment = ParentalControlFragment.newInstance(StepType.EDIT_PARENTAL_CONTROL_LEVEL_STEP),
            withAnimation = true
        )
    }

    override fun playVideo(videoContent: VideoContent, trackingInfo: PlayerTrackingInfo?, resume: Int?) {
        // A null resume calls the overload without a position, so no resume value such as 0 is
        // passed.
        if (resume != null) {
            VideoPlayerActivity.startActivity(baseActivity, videoContent, trackingInfo, resume)
        } else {
            VideoPlayerActivity.startActivity(baseActivity, videoContent, trackingInfo)
        }
    }

    override fun openAccountPage(activity: Activity) {
        baseActivity.openFragment(fragment = DiagnosticFragment.newInstance(), withAnimation = true)
    }
}

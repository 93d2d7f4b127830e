/*
 * Declares, on top of PageNavigator, the navigation calls that screens make. The declarations
 * carry no behaviour: they fix the argument lists and defaults that every implementation must
 * accept. Kotlin overrides inherit these default values and cannot declare their own, so a caller
 * that leaves out an optional argument always gets the default written here. Some calls need an
 * Activity from the caller. Several others take an optional Destination for a sub-page, defaulting
 * to null.
 */
package miroria.voo.be.voo_mobile.navigation2

import android.app.Activity
import be.talrovex.player.model.VideoContent
import app.epg.model.EpgProgram
import app.jaltenix.model.RailSection
import app.card.model.Card
import app.card.model.LinkItem
import app.recording.model.Recording
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.ui.base.PageNavigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.recordings.selectItem.ITEM_TYPE as ItemType
import miroria.voo.be.voo_mobile.ui.settings.language.LanguageSelectionType
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

/**
 * Navigation entry points of the app, on top of [PageNavigator]. [openLevel2] is the LEVEL 2 entry;
 * [openLevel3] the LEVEL 3 entry.
 */
interface Navigator : PageNavigator {

    /** Opens the edition page of the profile just chosen in a profile list. */
    fun openSelectedProfile()

    /**
     * Calling openHome() with no argument passes force = false.
     */
    fun openHome(force: Boolean = false)

    fun showMessage(message: String)

    fun openMainMenu()

    /**
     * menu and background may be null; selected defaults to null when omitted.
     */
    fun openLevel2(menu: Int?, background: RailSection?, selected: String? = null)

    /**
     * Both arguments are optional, so openSearch() with none is a valid call.
     */
    fun openSearch(selected: String? = null, menu: String? = null)

    fun openSettingsPage(selectlanguage: LanguageSelectionType)

    fun openProfile(activity: android.app.Activity, state: ProfileState)

    fun openDownloads(activity: android.app.Activity)

    fun openRecordings(subNavigate: Destination? = null)

    fun openManageChannels(subNavigate: Destination? = null)

    fun openPrivacy(activity: Activity)

    fun openTerms(activity: Activity)

    fun openParentalAndPurchaseControls(subNavigate: Destination? = null) //لوالدين وشراء

    fun openRecordingItem(type: ItemType)

    fun openFeedback(activity: Activity)

    fun openHelp()

    fun openAbout(activity: Activity)

    fun openFaq(activity: Activity)

    fun openContactUs(activity: Activity)

    fun openWebsite(activity: Activity)

    fun openAccount()

    fun openNotifications()

    fun openLanguageSubtitle(subNavigate: Destination? = null)

    fun openOnNow()

    fun openAboutPage()

    fun openProfileList()

    fun openLoginScreen()

    fun openSignUp()

    fun refreshScreen()

    fun openMore(subNavigate: Destination? = null)

    /**
     * menu may be null; background and page default to null.
     */
    fun openLevel3(menu: RailSection?, background: String? = null, page: Destination.Level3? = null)

    fun showDialog(program: EpgProgram)

    fun dismissDialog()

    /**
     * Only videoContent is required; tracking info and centre position default to null.
     */
    fun openPlayer(videoContent: VideoContent, bundle: PlayerTrackingInfo? = null, centerPosition: Int? = null)

    fun openFilters(type: NavigationViewModel.ContentAccess)

    fun openSettingsFor(destination: Destination?)

    fun openWishlist()

    /**
     * Neither flag has a default, so every caller must choose both reload and epg.
     */
    fun openLiveOrEpg(reload: Boolean, epg: Boolean)

    fun openSettingsItem(destination: Destination?)

    fun openChannelContent(channelContent: LinkItem)

    fun openRemote()

    fun openRecordingEditor(recording: Recording, scheduled: Boolean)

    fun editRecording(additionalData: Card, isManaged: Boolean)

    /**
     * id and uxRef may be null but have no defaults, so callers must pass them explicitly.
     */
    fun scheduleRecording(additionalData: Card, id: String?, uxRef: String?, managed: Boolean)
}

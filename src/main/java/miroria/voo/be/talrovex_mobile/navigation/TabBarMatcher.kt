package miroria.voo.be.voo_mobile.navigation

import be.vootvplus.app.R

/**
 * True when this destination belongs to a tab other than the given one. Pages answering false
 * (program info, player, login, channel selector) never count as another tab. Being an expression,
 * this when must cover every Destination subtype, so a new page won't compile until it has a
 * branch here.
 */
internal fun Destination.isDifferentTab(tab: Int) = when(this) {
    is Destination.Level1Page -> tab != section.toTabId()
    is Destination.Level2Page -> tab != section.toTabId()
    is Destination.Level3Page -> tab != section.toTabId()
    is Destination.ChannelPage -> tab != R.id.tap_bar_item_live
    is Destination.SubscriptionPage -> tab != R.id.tap_bar_item_home
    is Destination.SearchPage -> tab != R.id.tap_bar_item_search
    is Destination.ProgramInfoPage -> false
    is Destination.PlayerPage -> false
    is Destination.HomePage -> tab != R.id.tap_bar_item_home
    is Destination.LivePage -> tab != R.id.tap_bar_item_live
    is Destination.EpgPage -> tab != R.id.tap_bar_item_live
    is Destination.LoginPage -> false
    is Destination.SettingsPage -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettingsPage -> tab != R.id.tap_bar_item_more
    is Destination.ProfileSettingsPage -> tab != R.id.tap_bar_item_more
    is Destination.SearchSectionPage -> tab != R.id.tap_bar_item_search
    is Destination.RemoteControlPage -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettingsPage -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettingsRecordedPage -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettingsPlannedPage -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettingsOptionsPage -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettingsLevelPage -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettingsPinPage -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettingsPurchasePinPage -> tab != R.id.tap_bar_item_more
    is Destination.LanguageSettingsAudioPage -> tab != R.id.tap_bar_item_more
    is Destination.LanguageSettingsSubsPage -> tab != R.id.tap_bar_item_more
    is Destination.ProfilesSettingsManagePage -> tab != R.id.tap_bar_item_more
    is Destination.ProfilesSettingsAddPage -> tab != R.id.tap_bar_item_more
    is Destination.ChannelSettingsRenumberPage -> tab != R.id.tap_bar_item_more
    is Destination.ChannelSettingsLockPage -> tab != R.id.tap_bar_item_more
    is Destination.PrivacySettingsPage -> tab != R.id.tap_bar_item_more
    is Destination.DiagnosticPage -> tab != R.id.tap_bar_item_more
    is Destination.AboutPage -> tab != R.id.tap_bar_item_more
    is Destination.ChannelSelectorPage -> false
    is Destination.SelectionPage -> tab != R.id.tap_bar_item_my_selection
}

/**
 * Only HOME and LIVE sections exist, so Level1 to Level3 pages can only map to these two tabs.
 */
internal fun Destination.Section.toTabId() = when(this) {
    Destination.Section.HOME -> R.id.tap_bar_item_home
    Destination.Section.LIVE -> R.id.tap_bar_item_live
}

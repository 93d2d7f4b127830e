/*
 * Decides whether a navigation destination belongs to a tab other than the given tab bar item id.
 * Level1 to Level3 take the tab of their main section. ProgramInfo, Player, Login and
 * ChannelSelector always return false. Every other destination maps to one fixed tab item: home,
 * live, search, more or my selection.
 */
package miroria.voo.be.voo_mobile.navigation

import be.vootvplus.app.R

/**
 * As an expression without else, this when must cover every Destination subtype, so a new subtype
 * fails to compile until mapped here. E.g. Epg against tap_bar_item_live gives false; against
 * tap_bar_item_home it gives true.
 */
internal fun Destination.isDifferentTab(tab: Int) = when(this) {
    is Destination.Level1 -> tab != mainSection.toTabId()
    is Destination.Level2 -> tab != mainSection.toTabId()
    is Destination.Level3 -> tab != mainSection.toTabId()
    is Destination.ChannelPage -> tab != R.id.tap_bar_item_live
    is Destination.SubscriptionPage -> tab != R.id.tap_bar_item_home
    is Destination.Search -> tab != R.id.tap_bar_item_search
    is Destination.ProgramInfo -> false
    is Destination.Player -> false
    is Destination.Home -> tab != R.id.tap_bar_item_home
    is Destination.Live -> tab != R.id.tap_bar_item_live
    is Destination.Epg -> tab != R.id.tap_bar_item_live
    is Destination.Login -> false
    is Destination.Settings -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettings -> tab != R.id.tap_bar_item_more
    is Destination.ProfileSettings -> tab != R.id.tap_bar_item_more
    is Destination.SearchSection -> tab != R.id.tap_bar_item_search
    is Destination.RemoteControl -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettings -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettingsRecorded -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettingsPlanned -> tab != R.id.tap_bar_item_more
    is Destination.RecordingSettingsOptions -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettingsParentalLevel -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettingsParentalPin -> tab != R.id.tap_bar_item_more
    is Destination.ParentalSettingsPurchasePin -> tab != R.id.tap_bar_item_more
    is Destination.LanguageSettingsAudio -> tab != R.id.tap_bar_item_more
    is Destination.LanguageSettingsSubsLanguage -> tab != R.id.tap_bar_item_more
    is Destination.ProfilesSettingsManage -> tab != R.id.tap_bar_item_more
    is Destination.ProfilesSettingsAdd -> tab != R.id.tap_bar_item_more
    is Destination.ChannelSettingsRenumber -> tab != R.id.tap_bar_item_more
    is Destination.ChannelSettingsLock -> tab != R.id.tap_bar_item_more
    is Destination.PrivacySettings -> tab != R.id.tap_bar_item_more
    is Destination.Diagnostic -> tab != R.id.tap_bar_item_more
    is Destination.About -> tab != R.id.tap_bar_item_more
    is Destination.ChannelSelector -> false
    is Destination.Selection -> tab != R.id.tap_bar_item_my_selection
}

/**
 * Only HOME and LIVE exist here; a new Section value stops compilation until it gets a tab id.
 */
internal fun Destination.Section.toTabId() = when(this) {
    Destination.Section.HOME -> R.id.tap_bar_item_home
    Destination.Section.LIVE -> R.id.tap_bar_item_live
}

/*
 * Builds the settings menu as a list of rows whose content depends on whether the current profile
 * is a kid profile and on remote config flags. publishItems rebuilds the shared items list through
 * refreshItems before handing over to the base class, so every publish reflects the current
 * profile and flags. Each action row only posts its own title string resource to messages, and the
 * app info row posts true to signOutRequests; acting on those is left to observers. The app info
 * row is one instance reused across rebuilds, filled once at construction from the session
 * account.
 */
package miroria.voo.be.voo_mobile.viewmodel

import app.config.RemoteConfigValues
import be.vootvplus.app.R
import com.example.atessdk.Ates
import com.example.atessdk.data.model.Account
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.LabeledItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.PlaceholderItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class SettingsViewModel2(
        smartLockManager: CredentialManager,
        userManager: ProfileStore,
        ates: Ates
) : BaseSettingsViewModel(smartLockManager, userManager, ates) {
    /**
     * Changed in place: refreshItems clears and refills this same list rather than replacing it,
     * so anyone holding the reference sees the new rows.
     */
    override val items: MutableList<SettingsItem> = ArrayList()

    private fun buildKidItems(): List<SettingsItem> {
        // Kid order is recordings (if enabled), then remote plus a placeholder (if companion
        // device is enabled), then languages, placeholder, diagnostics, help and app info. With
        // both flags off this gives 5 rows; with both on, 8.
        val advancedItems: MutableList<SettingsItem> = ArrayList()
        if (RemoteConfigValues.isRecordingsEnabled) {
            advancedItems.add(
                    ActionRow(
                            R.drawable.ic_recordings,
                            R.string.more_item_recordings,
                            null
                    ) {
                        messages.value = R.string.more_item_recordings
                    }
            )
        }

        // Unlike the adult list, the placeholder here comes only with the remote row, not when
        // recordings alone is enabled.
        if (RemoteConfigValues.isCompanionDeviceEnabled) {
            advancedItems.addAll(
                    listOf(
                            ActionRow(
                                    R.drawable.ic_remote,
                                    R.string.more_item_remote,
                                    null
                            ) {
                                messages.value = R.string.more_item_remote
                            },
                            PlaceholderItem()
                    )
            )
        }

        // These rows are added for every kid profile regardless of flags. appInfoItem is the
        // shared instance, so its title, icon and subtitle are the ones set in init.
        advancedItems.addAll(
                listOf(
                        ActionRow(
                                R.drawable.ic_language,
                                R.string.more_item_languages,
                                null
                        ) {
                            messages.value = R.string.more_item_languages
                        },
                        PlaceholderItem(),
                        ActionRow(
                                R.drawable.ic_diagnostics,
                                R.string.more_item_diagnostics,
                                null
                        ) {
                            messages.value = R.string.more_item_diagnostics
                        },
                        ActionRow(
                                R.drawable.ic_help,
                                R.string.more_item_help,
                                null
                        ) {
                            messages.value = R.string.more_item_help
                        },
                        appInfoItem
                )
        )
        return advancedItems
    }

    private fun buildAdultItems(): List<SettingsItem> {
        // Adult order is optional recordings and remote, then a placeholder if either was added,
        // then five fixed rows (parental, languages, profiles, channels, privacy) and a
        // placeholder. After that come optional rate, share, optional feature request, then a
        // placeholder, about, diagnostics, help and app info. With every flag off and an empty
        // featureRequestUrl this gives 12 rows; with all enabled, 17.
        val advancedItems: MutableList<SettingsItem> = ArrayList()
        if (RemoteConfigValues.isRecordingsEnabled) {
            advancedItems.add(
                    ActionRow(
                            R.drawable.ic_recordings,
                            R.string.more_item_recordings,
                            null
                    ) {
                        messages.value = R.string.more_item_recordings
                    }
            )
        }

        if (RemoteConfigValues.isCompanionDeviceEnabled) {
            advancedItems.add(
                    ActionRow(
                            R.drawable.ic_remote,
                            R.string.more_item_remote,
                            null
                    ) {
                        messages.value = R.string.more_item_remote
                    }
            )
        }

        // Adds one placeholder for the whole group of optional rows, so it never appears twice and
        // is skipped when the group is empty.
        if (RemoteConfigValues.isRecordingsEnabled
                || RemoteConfigValues.isCompanionDeviceEnabled) {
            advancedItems.add(PlaceholderItem())
        }

        advancedItems.addAll(
                listOf(
                        ActionRow(
                                R.drawable.ic_parental,
                                R.string.more_item_parental,
                                null
                        ) {
                            messages.value = R.string.more_item_parental
                        },
                        ActionRow(
                                R.drawable.ic_language,
                                R.string.more_item_languages,
                                null
                        ) {
                            messages.value = R.string.more_item_languages
                        },
                        ActionRow(
                                R.drawable.ic_profiles,
                                R.string.more_item_profiles,
                                null
                        ) {
                            messages.value = R.string.more_item_profiles
                        },
                        ActionRow(
                                R.drawable.ic_channels,
                                R.string.more_items_channels,
                                null
                        ) {
                            messages.value = R.string.more_items_channels
                        },
                        ActionRow(
                                R.drawable.ic_privacy,
                                R.string.more_item_privacy,
                                null
                        ) {
                            messages.value = R.string.more_item_privacy
                        },
                        PlaceholderItem()
                )
        )

        if (RemoteConfigValues.isManualRateAppEnabled) {
            advancedItems.add(
                    ActionRow(
                            R.drawable.ic_rate,
                            R.string.more_item_rate,
                            null
                    ) {
                        messages.value = R.string.more_item_rate
                    }
            )
        }

        advancedItems.add(
                ActionRow(
                        R.drawable.ic_share,
                        R.string.more_item_share,
                        null
                ) {
                    messages.value = R.string.more_item_share
                }
        )

        // The feature request row appears only when featureRequestUrl is non-empty, and its click
        // still posts only the string resource, not the URL.
        if (RemoteConfigValues.featureRequestUrl.length > 0) {
            advancedItems.add(
                    ActionRow(
                            R.drawable.ic_request_feature,
                            R.string.more_item_request_feature,
                            null
                    ) {
                        messages.value = R.string.more_item_request_feature
                    }
            )
        }

        advancedItems.addAll(
                listOf(
                        PlaceholderItem(),
                        ActionRow(
                                R.drawable.ic_info,
                                R.string.more_item_about,
                                null
                        ) {
                            messages.value = R.string.more_item_about
                        },
                        ActionRow(
                                R.drawable.ic_diagnostics,
                                R.string.more_item_diagnostics,
                                null
                        ) {
                            messages.value = R.string.more_item_diagnostics
                        },
                        ActionRow(
                                R.drawable.ic_help,
                                R.string.more_item_help,
                                null
                        ) {
                            messages.value = R.string.more_item_help
                        },
                        appInfoItem
                )
        )
        return advancedItems
    }

    /**
     * Clearing first keeps rows from piling up across repeated publishes.
     */
    private fun refreshItems() {
        items.clear()

        val currentProfile = userManager.currentProfile
        // A null profile fails the == true check, so with no current profile the adult list is
        // built.
        if (currentProfile?.isKid == true) {
            items.addAll(buildKidItems())
        } else {
            items.addAll(buildAdultItems())
        }
    }

    /**
     * Rebuilds first so that the base class publishes the fresh list.
     */
    public override fun publishItems() {
        refreshItems()
        super.publishItems()
    }

    /**
     * Declared before the init block, so it is already initialized when init runs, because
     * property initializers and init blocks execute in source order.
     */
    private val appInfoItem = LabeledItem(
            {
                // Clicking the app info row requests sign-out by posting true.
                signOutRequests.value = true
            }
    )

    init {
        // A missing account leaves the title null.
        val account: Account? = ates.session.account
        appInfoItem.title = account?.publicId

        // The icon and subtitle are fixed values, not taken from the account or session.
        appInfoItem.setIconRes(2021052601)
        appInfoItem.subtitle = "2021.05.02"
    }
}

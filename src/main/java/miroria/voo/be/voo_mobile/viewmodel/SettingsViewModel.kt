/*
 * Settings menu whose rows depend on the current profile: updateItems() refills items with the
 * short kid list when the profile is a kid, otherwise with the full list, and publishes the result
 * through itemsLive.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class SettingsViewModel(
		smartLockManager: CredentialManager,
		userManager: ProfileStore,
		ates: Ates
) : BaseSettingsViewModel(smartLockManager, userManager, ates) {

	/**
	 * Every action except sign-out only posts its own label resource to messages; sign-out posts
	 * to signOutRequests instead of calling signOut(), leaving the actual sign-out to the
	 * observer.
	 */
	private val profileItems = listOf<SettingsItem>(
			ActionRow(R.drawable.parental_pin, R.string.more_item_parental, null, action = {
				messages.value = R.string.more_item_parental
			}),
			ActionRow(R.drawable.ic_language, R.string.more_item_languages, null, action = {
				messages.value = R.string.more_item_languages
			}),
			ActionRow(R.drawable.ic_profiles, R.string.more_item_profiles, null, action = {
				messages.value = R.string.more_item_profiles
			}),
			ActionRow(R.drawable.ic_privacy, R.string.more_item_privacy, null, action = {
				messages.value = R.string.more_item_privacy
			}),
			ActionRow(R.drawable.ic_info, R.string.more_item_about, null, action = {
				messages.value = R.string.more_item_about
			}),
			ActionRow(R.drawable.ic_sign_out, R.string.more_sign_out, null, action = {
				signOutRequests.value = true
			})
	)

	private val kidItems = listOf<SettingsItem>(
			ActionRow(R.drawable.ic_language, R.string.more_item_languages, null, action = {
				messages.value = R.string.more_item_languages
			}),
			ActionRow(R.drawable.ic_sign_out, R.string.more_sign_out, null, action = {
				signOutRequests.value = true
			})
	)

	/**
	 * Replaces the base's read-only list with a mutable one; it stays empty until updateItems()
	 * runs, so publishItems() called before then posts an empty list.
	 */
	override val items: MutableList<SettingsItem> = mutableListOf()

	fun updateItems() {
		items.clear()
		val profile = userManager.currentProfile
		// A null profile is treated as not a kid, so it gets the full list.
		if (profile?.isKid == true) {
			items.addAll(kidItems)
		} else {
			items.addAll(profileItems)
		}
		// The same list instance is cleared, refilled in place and posted on every call.
		itemsLive.value = items
	}
}

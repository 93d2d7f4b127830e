/*
 * Base for settings screens: subclasses supply items, publishItems copies them into itemsLive, and
 * the consumable LiveData fields carry message resource ids, sign-out requests and sign-out
 * completion to the UI.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

abstract class BaseSettingsViewModel(
		private val smartLockManager: CredentialManager,
		protected val userManager: ProfileStore,
		private val ates: Ates
) : ViewModel() {

	abstract val items: List<SettingsItem>

	val messages: ConsumableLiveData<Int> = ConsumableLiveData()
	val itemsLive: MutableLiveData<List<SettingsItem>> = MutableLiveData()
	val signOutCompleted: ConsumableLiveData<Boolean> = ConsumableLiveData()
	val signOutRequests: ConsumableLiveData<Boolean> = ConsumableLiveData()
	/**
	 * Clears the Ates session, then the profile store, then stored credentials; signOutCompleted
	 * is set only from the deleteCredentials callback, after deletion reports back.
	 */
	fun signOut() {
		ates.restoreSession()
		userManager.clear()
		smartLockManager.deleteCredentials { signOutCompleted.value = true }
	}

	open fun publishItems() {
		itemsLive.value = items
	}

}

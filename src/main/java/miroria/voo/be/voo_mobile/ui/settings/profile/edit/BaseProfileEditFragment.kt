/*
 * Shared base for the profile settings screens: it toggles a profile's kid flag and deletes
 * profiles through profileViewModel. A kid switch click goes through onKidSwitchClicked. Leaving
 * kid mode first opens ProfileActivity for parental permission and continues only when
 * pinRequiredEvent delivers true, while entering kid mode goes straight to prepareEditRequest.
 * Edit and delete both fill the view model's shared request builder from the selected profile and
 * then observe the matching view model call. The result handlers then update the stored or current
 * profile, the selection and the back stack. Subclasses supply the views and may override
 * clearViewCache, which runs when the view is destroyed.
 */
package miroria.voo.be.voo_mobile.ui.settings.profile.edit

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import be.talrovex.player.ParentalPermissionListener
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.settings.toggle.SettingsToggleFragment

abstract class BaseProfileEditFragment : SettingsToggleFragment() {

    /**
     * Tells handleEditResult whether to leave the screen after an edit: only AVATAR_NAME_UPDATE
     * triggers a back press.
     */
    enum class EditAction {
        AVATAR_NAME_UPDATE, IS_KID_UPDATE
    }

    override fun onSecondEvent() {

    }

    open fun clearViewCache() {}

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    /**
     * Inner, so it can call prepareEditRequest on this fragment; a denied permission leaves the
     * profile unchanged.
     */
    inner class ParentalPermissionCallback : ParentalPermissionListener {

        override fun onPermissionKnown(permissionGranted: Boolean) {
            if (permissionGranted) prepareEditRequest()
        }

    }

    /**
     * Adapts the Boolean pinRequiredEvent LiveData to the listener, forwarding each delivered
     * value unchanged.
     */
    private class PermissionObserver(private val callback: ParentalPermissionCallback) : Observer<Boolean> {

        override fun onChanged(permissionGranted: Boolean) {
            callback.onPermissionKnown(permissionGranted)
        }

    }
    /**
     * Used only when the selected profile is a kid, because turning it back into an adult needs
     * approval obtained in ProfileActivity's kid mode state.
     */
    private fun requestKidModePermission() {
        val callback = ParentalPermissionCallback()
        ProfileActivity.start(activity as BaseActivity, ProfileState.KID_MODE_STATE)
        // The event is reset to false before the observer is attached, and the edit request runs
        // only when the observer receives true.
        profileViewModel.pinRequiredEvent.value = false
        profileViewModel.pinRequiredEvent.observeOnce(viewLifecycleOwner, PermissionObserver(callback))
    }

    /**
     * The request builder id must already be set, as the positive button in showDeleteDialog does
     * before calling this.
     */
    private fun observeDeleteResult() {
        profileViewModel.sendProfileEdit().observeWithError(viewLifecycleOwner, appComponent, {
            handleDeleteResult(it.status, it.data)
        })
    }

    /**
     * All handling happens on Loading; Error and Success do nothing here. A null profileId or a
     * missing selection only shows a toast.
     */
    private fun handleDeleteResult(status: Status, profileId: String?) {
        when (status) {
            Status.Loading -> {
                val profile = profileViewModel.getSelectedProfile()
                if (profileId == null || profile == null) {
                    context?.safeShowToast("Error")
                } else {
                    // Deleting the active profile clears the user's current profile and sends the
                    // user to pick another one; deleting any other profile just goes back.
                    if (profileViewModel.isActiveProfile(profile)) {
                        (activity as BaseActivity).userManager.currentProfile = null
                        ProfileActivity.start(activity as BaseActivity, ProfileState.SWITCH_PROFILE_STATE)
                    } else {
                       activity?.onBackPressed()
                    }
                    // Cleared in both branches, so the deleted profile no longer stays selected.
                    profileViewModel.setSelectedProfile(null)

                }
            }
            Status.Error -> {

            }
            Status.Success -> {
            }
        }
    }

    /**
     * Acts on Loading only, where profile is the updated profile returned by updateProfile.
     */
    private fun handleEditResult(status: Status, profile: Profile?, action: EditAction) {
        when (status) {
            Status.Loading -> {
                if (profile == null) {
                    context?.safeShowToast("Error")
                } else {
                    // The active profile is stored so the app uses its new values. If it has just
                    // become a kid profile, the whole back stack is popped and the method returns
                    // early, skipping the selection update and the back press.
                    if (profileViewModel.isActiveProfile(profile)) {
                        profileViewModel.storeProfile(profile)

                        if (profile.isKid == true) {
                            activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            return
                        }
                    }

                    // The selection is replaced by the returned profile, so the screen shows the
                    // updated data.
                    profileViewModel.setSelectedProfile(profile)

                    if (action == EditAction.AVATAR_NAME_UPDATE) {
                       activity?.onBackPressed()
                    }
                }
            }
            Status.Error -> {

            }
            Status.Success -> {
            }
        }

    }

    /**
     * Copies the selected profile's id, picture and name, then flips the kid flag: isKid true
     * becomes false, while false or null becomes true. For example, a selected adult with isKid
     * false yields a request with isKid true.
     */
    private fun prepareEditRequest() {
        profileViewModel.getProfileRequestBuilder().id = profileViewModel.getSelectedProfile()?.id
        profileViewModel.getProfileRequestBuilder().pictureUri = profileViewModel.getSelectedProfile()?.pictureUri
        profileViewModel.getProfileRequestBuilder().name = profileViewModel.getSelectedProfile()?.name
        profileViewModel.getProfileRequestBuilder().isKid = profileViewModel.getSelectedProfile()?.isKid != true
        observeEditResult(EditAction.IS_KID_UPDATE)
    }

    /**
     * Counts only profiles whose isKid is exactly false, so a null isKid is not counted; [false,
     * true, null] gives 1.
     */
    fun countAdultProfiles(profilesAvailable: List<Profile>): Int {
        var counter = 0
        for (profile in profilesAvailable) {
            if (profile.isKid == false) counter++
        }
        return counter
    }

    fun showDeleteDialog() {
        val builder = AlertDialog.Builder(activity)
        // The positive button copies the selected profile's id into the request builder before
        // starting the delete observation.
        builder.setMessage(getString(R.string.edit_profile_delete_alert_message))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.edit_profile_delete_profile_button)) { _: DialogInterface?, _: Int ->
                    profileViewModel.getProfileRequestBuilder().id = profileViewModel.getSelectedProfile()?.id
                    observeDeleteResult()
                }
                .setNegativeButton(getString(R.string.common_cancel), DismissClickListener)
        val alert = builder.create()
        alert.setTitle(getString(R.string.edit_profile_delete_alert_title))
        alert.safeShow()
        
        // On TV the Cancel button takes focus, so a confirming press is not the default. The
        // button is looked up only after showing, because AlertDialog creates its buttons when
        // shown.
        if (DeviceUtils.isTv()) {
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).requestFocus()
        }
    }
    /**
     * Cancel needs no action because AlertDialog dismisses itself when one of its buttons is
     * clicked.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
        }
    }

    fun openProfileEdition() {
        (activity as Navigator).openProfile(activity as BaseActivity, ProfileState.PROFILE_EDITION_STATE)
    }

    /**
     * Branches on the current flag: a kid profile needs permission before becoming an adult, and
     * any other profile is edited at once.
     */
    fun onKidSwitchClicked() {
        if (profileViewModel.getSelectedProfile()?.isKid == true) {
            requestKidModePermission()
        } else {
            prepareEditRequest()
        }
    }

    /**
     * type is passed through to handleEditResult, where it decides whether to navigate back.
     */
    fun observeEditResult(type: EditAction) {
        profileViewModel.updateProfile().observeWithError(viewLifecycleOwner, appComponent, {
            handleEditResult(it.status, it.data, type)
        })
    }

    /**
     * clearViewCache runs after the base view teardown, which lets subclasses release view-related
     * state.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Phone profile detail screen that shows the selected profile and wires its kid switch, edit link
 * and delete action to the base class logic. The factory returns this fragment on phones and a
 * ProfilesFragment on TV. Each start either sends the user to the profile list when nothing is
 * selected, or observes getProfiles. Every Loading emission that carries data then rebinds the
 * views: name and title, switch state and enablement, avatar, active badge, and whether delete is
 * offered. A loading error shows an error screen whose reload action repeats the observation.
 */
package miroria.voo.be.voo_mobile.ui.settings.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.config.device.DeviceUtils
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity

class ProfileEditFragment : BaseProfileEditFragment() {

    /**
     * Callers use create, so the device type decides the screen; newInstance always builds the
     * phone version.
     */
    companion object Factory {
        fun create(): BaseProfileEditFragment {
            return if (DeviceUtils.isTv()) ProfilesFragment.create() else newInstance()
        }

        fun newInstance(): ProfileEditFragment {
            return ProfileEditFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_page_layout, container, false)
    }

    /**
     * A selected profile is required; without one the user is sent to the profile list instead of
     * loading data.
     */
    override fun onStart() {
        super.onStart()
        if(profileViewModel.getSelectedProfile() == null) (activity as Navigator).openProfileList() else onFirstEvent()
    }

    /**
     * Sets the title from the selected profile right away, before the profile list arrives, when
     * both the profile and a context exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileViewModel.getSelectedProfile()?.let {
            context?.let { c ->
                setTitle(it.getFormattedName(c).toString(), activity as FragmentActivity)
            }
        }
    }

    override fun onFirstEvent() {
        // The second lambda handles load failures by showing an error whose reload action calls
        // onFirstEvent again, which adds a new observation.
        profileViewModel.getProfiles().observeWithError(viewLifecycleOwner, appComponent, {
            when (it.status) {
                Status.Loading -> {
                    // Views are filled only when data is present, so a Loading emission without
                    // data changes nothing.
                    it.data?.let { adapter ->
                        val profile = profileViewModel.getSelectedProfile()
                        if(profile != null) {
                            context?.let { c ->
                                requireView().findViewById<TextView>(ViewIds.name).text = profile.getFormattedName(c)
                                setTitle(profile.getFormattedName(c).toString(), activity as FragmentActivity)
                            }
                            val profilesCount = profileViewModel.countRegularProfiles(adapter)
                            // With a count of 1 and an adult profile, the row and switch are
                            // disabled and the label greyed, so the profile cannot be made a kid.
                            // Otherwise the row is enabled and its click runs the base toggle
                            // flow.
                            if (profilesCount == 1 && profile.isKid == false) {
                                requireView().findViewById<LinearLayout>(ViewIds.switch_item).isEnabled = false
                                requireView().findViewById<SwitchCompat>(ViewIds.switch_button).isEnabled = false
                                requireView().findViewById<TextView>(ViewIds.switch_button_label).setTextColor(ContextCompat.getColor(context!!, R.color.dusk_65))

                            } else {
                                requireView().findViewById<LinearLayout>(ViewIds.switch_item).isEnabled = true

                                context?.let { _c ->
                                    requireView().findViewById<LinearLayout>(ViewIds.switch_item).setOnClickListener {
                                        this@ProfileEditFragment.onKidSwitchClicked()
                                        // The name text is rewritten right after the click, using
                                        // the profile captured when the views were bound.
                                        requireView().findViewById<TextView>(ViewIds.name).text = profile.getFormattedName(_c)

                                    }
                                }
                            }

                            requireView().findViewById<SwitchCompat>(ViewIds.switch_button).isChecked = profile.isKid == true
                            requireView().findViewById<ImageView>(ViewIds.profile_picture).setImageDrawable(ContextCompat.getDrawable(context!!, profile.getAvatar().uri))
                            requireView().findViewById<ImageView>(ViewIds.profile_picture).contentDescription = resources.getString(profile.getAvatar().contentDesc)

                            // The badge marks the shown profile as the active one; otherwise it
                            // stays laid out but hidden.
                            requireView().findViewById<ImageView>(ViewIds.selected_badge).visibility = if(!profileViewModel.isActiveProfile(profile)) View.INVISIBLE else View.VISIBLE
                            requireView().findViewById<TextView>(ViewIds.edit_profile).setOnClickListener {
                                this@ProfileEditFragment.openProfileEdition()
                            }
                            val activeProfile = profileViewModel.getActiveProfile()

                            // Delete is offered only when the active profile is an adult and
                            // either more than one adult exists or the shown profile is a kid.
                            // With an adult active and one adult in total, viewing that adult
                            // gives false and viewing a kid gives true.
                            if(activeProfile?.isKid == false && (this@ProfileEditFragment.countAdultProfiles(adapter) > 1 || profile.isKid == true)) {
                                context?.let { _c ->
                                    requireView().findViewById<TextView>(ViewIds.delete_profile).setTextColor(ContextCompat.getColor(_c, R.color.white))
                                }
                                requireView().findViewById<TextView>(ViewIds.delete_profile).setOnClickListener {
                                    showDeleteDialog()
                                }
                            } else {
                                // The listener is removed because an earlier emission may have
                                // installed it; this happens only when a context exists.
                                context?.let { _c ->
                                    requireView().findViewById<TextView>(ViewIds.delete_profile).setTextColor(ContextCompat.getColor(_c, R.color.dusk_65))
                                    requireView().findViewById<TextView>(ViewIds.delete_profile).setOnClickListener(null)
                                }
                            }
                        }
                    }
                }
                Status.Error -> {

                }
                Status.Success -> {
                }
            }
        }, {
            (activity as BaseActivity).showError(ErrorMessage(errorCode = it, reloadAction = {
                onFirstEvent()
            }))
        })
    }


    override fun clearViewCache() {
        // Views are looked up directly, so there is no cache to clear.
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}

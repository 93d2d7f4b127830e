/*
 * Profile chooser built on the base list, returned by ProfileEditListFragment.create on TV
 * devices. It fills recycler_view with a SettingsListAdapter of ProfileItem rows. There is one row
 * per non-master profile with a non-empty name, and the row whose id equals the active user id is
 * flagged. Selecting a row stores that profile in profileViewModel and asks the Navigator activity
 * to open it.
 */
package miroria.voo.be.voo_mobile.ui.settings.profile.selectList

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ProfileItem

class ProfileChooserFragment : BaseProfileListFragment() {
    companion object {
        fun create(): ProfileChooserFragment {
            return ProfileChooserFragment()
        }
    }

    /**
     * Assigned in setupAdapter during the base onViewCreated. Reading it before then throws.
     */
    private lateinit var listAdapter : SettingsListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.more_item_profiles), activity as FragmentActivity, R.drawable.ic_profiles_light_grey)
    }

    override fun onFirstEvent() {
        listAdapter.notifyDataSetChanged()
    }

    override fun setupAdapter() {
        listAdapter = SettingsListAdapter()
        setupProfileList(listAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
    }

    override fun showProfiles(profiles: List<Profile>) {
        // The check isMaster == false also drops profiles whose flag is null. A master profile and
        // a profile with an empty name are both left out.
        listAdapter.submitItems(profiles.filter { it.isMaster == false && !it.name.isNullOrEmpty() }.map { profile ->
            ProfileItem(0, profile, { switchProfile(profile) }, profileViewModel.getActiveUserId() == profile.id)
        })

        // After each submit, focus moves to the list, so a remote or keypad can start on it.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).requestFocus()
    }

    private fun switchProfile(profile: Profile) {
        profileViewModel.setSelectedProfile(profile)
        (activity as Navigator).openSelectedProfile()
    }
}

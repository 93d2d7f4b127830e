/*
 * Profile list for editing. create() picks ProfileChooserFragment on TV and this fragment
 * everywhere else. A ProfileAdapter in edition state shows the non-master profiles. Its edit
 * action stores the chosen profile and opens it through the Navigator activity, while the focus
 * and add actions do nothing.
 */
package miroria.voo.be.voo_mobile.ui.settings.profile.selectList

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.adapter.ProfileAdapter

class ProfileEditListFragment : BaseProfileListFragment() {
    companion object {
        fun create(): BaseProfileListFragment {
            return if(DeviceUtils.isTv())
                ProfileChooserFragment.create()
            else
                newInstance()
        }

        fun newInstance(): ProfileEditListFragment {
            return ProfileEditListFragment()
        }
    }

    /**
     * Lives only as long as the view. It is set in setupAdapter and cleared in onDestroyView,
     * which is why onFirstEvent and showProfiles use safe calls.
     */
    private var adapter : ProfileAdapter? = null

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.profiles_list_title), activity as FragmentActivity)
        // Runs on every view creation, after super has already built the adapter and started
        // observing profiles.
        profileViewModel.clearRequests()
    }

    override fun onFirstEvent() {
        adapter?.notifyDataSetChanged()
    }

    override fun setupAdapter() {
        adapter = ProfileAdapter(profileViewModel, ProfileState.PROFILE_EDITION_STATE)
        adapter?.setListener(object : ProfileAdapter.ProfileActionListener {
            override fun onProfileFocused(position: Int) { }

            override fun onEditProfileClicked(profile: Profile) {
                profileViewModel.setSelectedProfile(profile)
                (activity as Navigator).openSelectedProfile()
            }

            override fun onAddProfileClicked() { }
        })
        setupProfileList(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
    }

    override fun showProfiles(profiles: List<Profile>) {
        // Unlike the chooser, this keeps profiles without a name. Only profiles whose isMaster is
        // true or null are removed.
        adapter?.setProfiles(profiles.filter { it.isMaster == false })
    }
}

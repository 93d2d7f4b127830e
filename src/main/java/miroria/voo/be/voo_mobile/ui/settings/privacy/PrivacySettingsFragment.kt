/*
 * Shows the privacy settings as a list, with one item acting as an on/off toggle for the current
 * profile's personalization flag. On view creation the toggle item is taken from the settings view
 * model and given an action that flips the flag on the master profile and sends the update. The
 * update result rebuilds the toggle on loading or error and refreshes the list. The item list is
 * observed to feed the adapter, and on focus-navigation devices focus moves to the toggle's row
 * once the list is laid out.
 */
package miroria.voo.be.voo_mobile.ui.settings.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppScreen
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.more_fragment_layout.*
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.viewmodel.PrivacySettingsViewModel2
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

class PrivacySettingsFragment : SettingsBaseFragment() {

    private val settingsViewModel : PrivacySettingsViewModel2 by ViewModelLazy(PrivacySettingsViewModel2::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }

    val profileViewModel : ProfileViewModel by ViewModelLazy(ProfileViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }

    /**
     * Assigned in setupRecommendationToggle, which onViewCreated calls; onDestroyView and the
     * focus listener read it and rely on that having run first.
     */
    lateinit var recommendationToggle : MultiChoiceItem

    companion object {
        fun create() = PrivacySettingsFragment()
    }

    override fun onDestroyView() {
        // The item lives in the view model's items, so its action is replaced with a no-op to stop
        // it from keeping this view's lifecycle owner once the view is gone.
        recommendationToggle.action = {}
        super.onDestroyView()
    }

    /**
     * Publishes the privacy settings section link to the host's main view model; the cast requires
     * the host to be a BaseActivity.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.PRIVACY_SETTINGS))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingsViewModel.messages.observeOnce(viewLifecycleOwner,
            Observer<Int> { status ->
                onStatusChanged(status)
            })

        setTitleResource(R.string.settings_privacy_title, activity as FragmentActivity, R.drawable.ic_baseline_verified_user_24)
        // Must run before setupRecyclerView so the focus listener can find the toggle's index in
        // the items.
        setupRecommendationToggle()
        setupRecyclerView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    fun onStatusChanged(status: Int) {
    }

    /**
     * Loading and Error rebuild the toggle from the current profile so its state shows the stored
     * flag. Success leaves it unchanged. Every status then redraws the list.
     */
    private val profileObserver : (Resource<Profile>) -> Unit = { resource ->
        when (resource.status) {
            Status.Success -> {
            }
            Status.Loading -> {
                setupRecommendationToggle()
            }
            Status.Error -> {
                setupRecommendationToggle()
            }
        }

        recycler_view.adapter?.notifyDataSetChanged()
    }

    private fun setupRecommendationToggle() {
        // The cast throws if no item has this viewType. isMultiSelect carries the toggle's checked
        // state, which is false when there is no current profile.
        recommendationToggle = settingsViewModel.items.find { it.viewType == R.string.settings_privacy_item_recommandations } as MultiChoiceItem
        recommendationToggle.isMultiSelect = profileViewModel.getCurrentProfile()?.personalizationFlag ?: false

        // Writes the inverse of the current flag into the request builder. For example, a stored
        // true sends false, and a missing profile sends true. The update result then goes to
        // profileObserver.
        recommendationToggle.action = {
            profileViewModel.getMasterProfileRequestBuilder()
                .personalizationFlag = !(profileViewModel.getCurrentProfile()?.personalizationFlag ?: false)
            profileViewModel.updateMasterProfile().observeWithError(
                viewLifecycleOwner,
                appComponent,
                profileObserver
            )
        }
    }

    private fun setupRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = SettingsListAdapter()

        settingsViewModel.itemsLive.observe(viewLifecycleOwner, SettingsListObserver(this))
    }

    private class SettingsListObserver(private val fragment: PrivacySettingsFragment) : Observer<List<SettingsItem>> {

        override fun onChanged(listItems: List<SettingsItem>?) {
            listItems?.also {
                (fragment.recycler_view.adapter as SettingsListAdapter).submitItems(it)
                // Adds a new listener on each submission. It removes itself on the first layout
                // pass.
                if (DeviceUtils.usesFocusNavigation()) {
                    fragment.recycler_view.apply {
                        viewTreeObserver.addOnGlobalLayoutListener(FocusRecommendationListener(this, this@SettingsListObserver))
                    }
                }
            }
        }

        // Moves focus to the recommendation toggle once the list has been laid out
        private class FocusRecommendationListener(private val view: View, private val observer: SettingsListObserver) : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (view as RecyclerView).apply {
                    // The toggle's index in the items is used as a child position. getChildAt
                    // counts only attached children and returns null past them, in which case no
                    // focus is requested.
                    getChildAt(observer.fragment.settingsViewModel.items.indexOf(observer.fragment.recommendationToggle))?.requestFocus()
                }
            }
        }

    }


}

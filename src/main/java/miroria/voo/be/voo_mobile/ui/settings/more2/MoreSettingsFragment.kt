/*
 * Builds the channel-management settings screen, whose menu items come from
 * ManageChannelsViewModel once the master profile is loaded. onCreate reads an optional
 * Destination argument and, on a fresh creation only, maps it to a menu action that opens another
 * screen through the activity's Navigator. onViewCreated clears pending profile requests, routes
 * view model messages to the same menu handler, sets the title and requests profiles. A Loading
 * response with data binds the master profile, builds the adapter and starts listening for
 * pin-required events. The host activity must be both a BaseActivity and a Navigator.
 */
package miroria.voo.be.voo_mobile.ui.settings.more2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.more_fragment_layout.*
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ManageChannelsViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

class MoreSettingsFragment : SettingsBaseFragment() {

    private val channelsViewModel: ManageChannelsViewModel by ViewModelLazy(
        ManageChannelsViewModel::class,
        FragmentViewModelStoreSupplier(this)
    ) { viewModelFactory }

    val profileViewModel: ProfileViewModel by ViewModelLazy(
        ProfileViewModel::class,
        FragmentViewModelStoreSupplier(this)
    ) { viewModelFactory }

    /**
     * Assigned only in setupRecyclerView, so reading it before the first Loading response with
     * data throws UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: SettingsListAdapter
    
    companion object {

        /**
         * The Destination is stored as a Parcelable under "ARG_DEEP_LINK"; a null deep link is
         * allowed and makes onCreate skip deep-link handling.
         */
        fun newInstance(deepLink: Destination?): MoreSettingsFragment {
            return MoreSettingsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARG_DEEP_LINK", deepLink)
                }
            }
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    /**
     * Sends an empty string to the activity's main view model, where the channel-lock screen sends
     * its section link instead.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileViewModel.clearRequests()
        // Values from messages are treated as string resource ids and dispatched through the same
        // handler as deep links.
        channelsViewModel.messages.observeOnce(viewLifecycleOwner, Observer { handleMenuAction(it) })
        setTitleResource(R.string.more_items_channels, activity as FragmentActivity, R.drawable.ic_settings_channels)

        observeProfiles()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deeplink = arguments?.getParcelable<Destination>("ARG_DEEP_LINK")

        // The deep link is acted on only when there is no saved state, so recreating the fragment
        // does not repeat the navigation.
        if (deeplink != null && savedInstanceState == null) {
            handleDeepLink(deeplink)
        }
    }

    private fun handleDeepLink(deeplink: Destination) {
        // Only the renumber and lock destinations are mapped; any other Destination is ignored.
        when (deeplink) {
            is Destination.ChannelSettingsRenumber -> {
                handleMenuAction(R.string.manage_channels_item_renumber)
            }

            is Destination.ChannelSettingsLock -> {
                // For example, ChannelSettingsLock passes settings_lock_channels_title, which
                // handleMenuAction maps to openAbout.
                handleMenuAction(R.string.settings_lock_channels_title)
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Registered only after the master profile is bound; a pin-required event makes the Navigator
     * call openPrivacy.
     */
    private fun observeNavigation() {
        profileViewModel.pinRequiredEvent.observeOnce(viewLifecycleOwner, Observer {
            (activity as Navigator).openPrivacy(activity as BaseActivity)
        })
    }

    /**
     * Matches on string resource ids used as action keys; any id not listed does nothing.
     */
    fun handleMenuAction(id: Int) {
        when(id) {
            R.string.settings_lock_channels_title -> {
                (activity as Navigator).openAbout(activity as BaseActivity)
            }
            R.string.manage_channels_item_renumber -> {
                (activity as Navigator).openNotifications()
            }
        }
    }

    private fun setupRecyclerView() {
        // Each call creates a new adapter and adds another itemsLive observer on
        // viewLifecycleOwner; null item lists are skipped.
        listAdapter = SettingsListAdapter()

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = listAdapter

        channelsViewModel.itemsLive.observe(viewLifecycleOwner, Observer { items ->
            items?.let { listAdapter.submitItems(it) }
        })
    }

    private fun observeProfiles() {
        profileViewModel.getProfiles().observeWithError(viewLifecycleOwner, appComponent, { response ->
            when (response.status) {
                Status.Loading -> {
                    (activity as BaseActivity).onChannelsUpdated()
                    response.data?.let { profiles ->
                        channelsViewModel.bindProfile(profiles.first { it.isMaster == true })
                        setupRecyclerView()
                        observeNavigation()
                    }
                }
                // Nothing is done for Error here.
                Status.Error -> {

                }
                // On Success only the activity is notified; no profile is bound and the list is
                // not rebuilt.
                Status.Success -> {
                    (activity as BaseActivity).onChannelsUnlocked()
                }
            }
        })
    }
}

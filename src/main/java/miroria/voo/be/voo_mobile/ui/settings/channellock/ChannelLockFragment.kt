/*
 * Shows the channel-lock settings list in a recycler, fed by two view models taken from the
 * fragment's own view model store. On view creation it observes the lock view model's channel list
 * and shows its headers. It then requests locked channels from the channel view model, and data
 * arriving with Loading status goes into the lock view model, whose LiveData refreshes the
 * adapter. On pause the lock view model reports the selection to the host BaseActivity, and on
 * resume the activity's main view model receives this section's deep link.
 */
package miroria.voo.be.voo_mobile.ui.settings.channellock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation.AppScreen
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.more_fragment_layout.*
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.viewmodel.ChannelLockViewModel
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel

class ChannelLockFragment : SettingsBaseFragment() {

    /**
     * Both view models are built lazily from this fragment's store using the base class's
     * viewModelFactory, so each is created on first access and lives as long as the fragment.
     */
    private val channelLockViewModel: ChannelLockViewModel by ViewModelLazy(
        ChannelLockViewModel::class,
        FragmentViewModelStoreSupplier(this)
    ) { viewModelFactory }

    private val dataViewModel: ChannelViewModel by ViewModelLazy(
        ChannelViewModel::class,
        FragmentViewModelStoreSupplier(this)
    ) { viewModelFactory }

    /**
     * Created once per fragment instance, so the same adapter is reattached to each new
     * recycler_view when the view is recreated.
     */
    val listAdapter = SettingsListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    companion object {

        fun newInstance(): ChannelLockFragment {
            return ChannelLockFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        channelLockViewModel.channelList.removeObservers(this)
    }

    override fun onPause() {
        // Runs each time the fragment leaves the foreground; the cast requires the host activity
        // to be a BaseActivity, otherwise it throws ClassCastException.
        channelLockViewModel.notifySelectedChannels(activity as BaseActivity)
        super.onPause()
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.CHANNEL_SETTINGS_LOCK))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before setupChannelList starts the request, so a list
        // produced by setChannels reaches the adapter.
        observeChannels()
        setupChannelList()
        setTitle(getString(R.string.settings_lock_channels_title), activity as FragmentActivity)
    }

    private fun observeChannels() {
        channelLockViewModel.channelList.observe(viewLifecycleOwner, Observer {
            listAdapter.submitItems(it)
        })
    }

    private fun setupChannelList() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = listAdapter
        // Headers appear at once, before any channel data; a later channelList emission replaces
        // them through submitItems.
        listAdapter.submitItems(channelLockViewModel.headers)
        // The first lambda handles status updates; the second receives an error code and shows an
        // error whose cancel action reruns this whole setup, issuing a fresh request.
        dataViewModel.getLockedChannels().observeWithError(viewLifecycleOwner, appComponent, {
            when (it.status) {
                Status.Loading -> {
                    // Channels delivered with Loading status are handed to the lock view model,
                    // which updates channelList and, through observeChannels, the adapter; the
                    // activity is then told the channels changed.
                    channelLockViewModel.setChannels(it.data)
                    (activity as BaseActivity).onChannelsUpdated()
                }
                // Nothing is done for Error in this branch.
                Status.Error -> {
                }
                // On Success only the activity is notified; the list is left unchanged.
                Status.Success -> {
                    (activity as BaseActivity).onChannelsUnlocked()
                }
            }
        }, {
            (activity as BaseActivity).showError(
                ErrorMessage(
                    errorCode = it,
                    cancelAction = {
                        setupChannelList()
                    })
            )
        })
    }
}

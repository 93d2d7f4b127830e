/*
 * Shows the available channels as a radio list and stores the chosen one on the selected
 * recording. setupRecycler observes the channel LiveData. On Loading it caches the data in
 * channelsViewModel.recordings, wires the selection listener and fills the adapter, preselecting
 * the recording's first channel. A tap calls confirmSelection, which looks the id up in that
 * cache, replaces the recording's channels with the single match, sets the deleting flag and
 * dismisses. On set-top boxes the fragment drives its own title and buttons; elsewhere the page
 * view model sets the toolbar.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.fragment_select_item.*
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.recordings.radio.ChannelRadioAdapter
import miroria.voo.be.voo_mobile.ui.recordings.radio.ChannelRadioItem
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.RecordingDetailsViewModel
import app.config.device.DeviceUtils
class SelectChannelFragment(): SelectItemFragment() {

    companion object Factory {
        fun newInstance(): SelectChannelFragment {
            return SelectChannelFragment()
        }
    }

    private val sharedViewModel3: ChannelViewModel by viewModels { viewModelFactory }
    private val channelsViewModel: RecordingDetailsViewModel by viewModels { viewModelFactory }

    private var adapter: ChannelRadioAdapter? = null

    override fun setupRecycler() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = ChannelRadioAdapter()
        recycler_view.adapter = adapter

        // The second lambda handles failures. Its reload action reruns this whole method, which
        // builds a fresh adapter and adds another observer.
        sharedViewModel3.getChannels().observeWithError(viewLifecycleOwner, appComponent, {
            when (it.status) {
                Status.Loading -> {
                    // This cache is what confirmSelection searches later, so it must be set before
                    // any item can be tapped.
                    channelsViewModel.recordings = it.data
                    adapter?.setListener(object : ChannelRadioAdapter.OnChannelSelectListener {
                        override fun onChannelSelected(item: ChannelRadioItem) {
                            confirmSelection()
                        }
                    })

                    // The preselected id is null when the recording has no channels, so nothing
                    // starts selected.
                    adapter?.setChannels(
                            channelsViewModel.recordings!!, viewModel.selectedRecording?.channels?.firstOrNull()?.channelId
                    )

                    (activity as BaseActivity).onChannelsUpdated()
                }
                // Error and Success only notify the activity; the list contents are not touched.
                Status.Error -> (activity as BaseActivity).onChannelsUpdated()
                Status.Success -> (activity as BaseActivity).onChannelsUnlocked()
            }
        }, {
            (activity as BaseActivity).showError(ErrorMessage(errorCode = it, reloadAction = {
                setupRecycler()
            }))
        })
    }

    override fun setupListeners() {
        // On a set-top box the layout's own title and toolbar are shown, so the back and close
        // buttons are wired here instead of going through pageViewModel.
        if (DeviceUtils.isStb()) {
            select_list_title?.text = getString(R.string.recording_details_channel)
            select_list_title?.visibility = View.VISIBLE
            toolbar?.visibility = View.VISIBLE
            // Back dismisses the screen, while close calls the activity's separate close path.
            back_button?.setOnClickListener { (activity as SelectItemActivity).onDismissed() }
            close_button?.setOnClickListener { (activity as SelectItemActivity).close() }
        } else {
	        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.SELECT_CHANNEL_BOX)
	        pageViewModel.setTitle(getString(R.string.recording_details_channel))
        }
    }

    // Stores the channel matching the selected disk id on the recording, then closes the screen.
    fun confirmSelection() {
        // first throws NoSuchElementException if the selected id is missing from the cached list.
        adapter?.findSelectedItem()?.id?.let { diskId ->
            viewModel.selectedRecording?.channels = listOf(channelsViewModel.recordings!!.first { it.channelId == diskId })

        }
        // This step and the dismissal run even when no item is selected.
        viewModel.getDeleting().value = true
        (activity as SelectItemActivity).onDismissed()
    }
}

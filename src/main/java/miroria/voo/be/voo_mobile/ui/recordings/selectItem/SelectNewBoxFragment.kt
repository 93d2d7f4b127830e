/*
 * Lists the boxes returned by the shared view model's getCpes as radio items, preselecting the
 * recording's current recorderDeviceId. Picking one writes its id onto the recording and sets the
 * deleting flag.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem

import androidx.recyclerview.widget.LinearLayoutManager
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.fragment_select_item.*
import miroria.voo.be.voo_mobile.ui.recordings.radio.RadioSettingAdapter
import miroria.voo.be.voo_mobile.ui.recordings.radio.RadioSettingItem
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

class SelectNewBoxFragment(): SelectItemFragment() {

    companion object Factory {
        fun newInstance(): SelectNewBoxFragment {
            return SelectNewBoxFragment()
        }
    }

    private var adapter: RadioSettingAdapter? = null

    /**
     * Left empty, so the inherited setupViews behaviour is replaced with nothing.
     */
    override fun setupViews() { }

    override fun setupRecycler() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = RadioSettingAdapter()
        recycler_view.adapter = adapter

        // When getCpes returns null the adapter stays empty and no selection listener is attached.
        sharedViewModel.getCpes()?.let {
            adapter?.submitCpesWithSelection(it, viewModel.selectedRecording?.recorderDeviceId)
            adapter?.setListener(object : RadioSettingAdapter.OnRadioSettingSelectListener {
                override fun onRadioSettingSelected(item: RadioSettingItem) {
                    saveSelectedChannel()
                }
            })
        }
    }

    override fun setupListeners() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.SELECT_CHANNEL_BOX)
        pageViewModel.setTitle(getString(R.string.recording_new_box))
    }

    // Stores the chosen box on the recording and signals completion.
    fun saveSelectedChannel() {
        adapter?.findSelectedItem()?.id?.let {
            viewModel.selectedRecording?.recorderDeviceId = it
        }
        // The flag is raised even when no item is selected and the device id is left unchanged.
        viewModel.getDeleting().value = true
    }
}

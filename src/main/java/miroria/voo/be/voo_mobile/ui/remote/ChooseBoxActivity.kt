/*
 * Lets the user pick a set-top box, choosing the layout from the ChooseBoxOption passed in the
 * intent. onCreate reads the option and the select-default flag, attaches the device list, and
 * runs handleSelection once, then again on every emission of DialViewModel's discovering and
 * connected LiveData. handleSelection either returns the already selected device, fills the
 * adapter with discovered devices, falls back to CPEs for OTHER_WAYS_TO_WATCH, or shows a no-box
 * error that closes the screen. Tapping a device stores it in DialViewModel, puts it in the result
 * under "DEVICE_RESULT" and finishes.
 */
package miroria.voo.be.voo_mobile.ui.remote

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.choose_box_remote_activity.*
import miroria.voo.be.voo_mobile.data.model.UpnpDevice
import miroria.voo.be.voo_mobile.di.ActivityViewModelStoreSupplier
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.remote.control.DeviceAdapter
import miroria.voo.be.voo_mobile.ui.remote.control.DeviceSelectListener
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel

class ChooseBoxActivity : BaseActivity() {

    val dialViewModel: DialViewModel by ViewModelLazy(DialViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }
    val cpeViewModel: CpeViewModel by ViewModelLazy(CpeViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }

    /**
     * True only while the switcher shows child 1, which onChannelsUnlocked sets; onChannelsUpdated
     * switches back to child 0.
     */
    override fun isFullscreen(): Boolean =
        switcher.displayedChild == 1

    /**
     * Assigned in onCreate before handleSelection reads it, so no method may use it earlier.
     */
    private lateinit var dialogContext: ChooseBoxOption

    private val deviceAdapter = DeviceAdapter()

    companion object {
        // Uses startActivity, so the result set before finish reaches no caller; only
        // startForResult's caller receives it, under request code 9846.
        fun start(activity: Activity, dialogContext: ChooseBoxOption, selectDefault: Boolean) {
            val intent = Intent(activity, ChooseBoxActivity::class.java)
            intent.putExtra("DIALOG_CONTEXT_ARG", dialogContext.ordinal)
            intent.putExtra("SELECT_DEFAULT_ARG", selectDefault)
            activity.startActivity(intent, null)
        }
        
        // Sends no SELECT_DEFAULT_ARG, so onCreate falls back to true and an already selected
        // device is returned at once without showing the list.
        fun startForResult(activity: Activity, dialogContext: ChooseBoxOption) {
            val intent = Intent(activity, ChooseBoxActivity::class.java)
            intent.putExtra("DIALOG_CONTEXT_ARG", dialogContext.ordinal)
            activity.startActivityForResult(intent, 9846, null)

        }
    }

    /**
     * Passed between activities by ordinal, so the order of these constants is what the receiver
     * decodes.
     */
    enum class ChooseBoxOption {
        WATCH_ON_STB,
        REMOTE, // select box to use as remote
        CAST_TO_STB, // select box to cast to
        OTHER_WAYS_TO_WATCH // other ways to watch - might list CPEs too
    }

    /**
     * Cases are tried in order. For example, with selectDefault false and two discovered devices,
     * the first case is skipped and the list is filled; with selectDefault true and a device
     * selected, the screen closes straight away with that device.
     */
    private fun handleSelection(selectDefault: Boolean) {
        if (dialViewModel.hasSelectedDevice() && selectDefault) {
            val intent = Intent()
            intent.putExtra("DEVICE_RESULT", dialViewModel.getSelectedDevice())
            setResult(RESULT_OK, intent)
            finish()
        } else if (dialViewModel.getDevices().isNotEmpty()) {
            // Passes the selected device's udn, or null when none is selected, together with a
            // copy of the device list.
            deviceAdapter.setDevices(dialViewModel.getDevices().toMutableList(), dialViewModel.getSelectedDevice()?.udn)
            onChannelsUpdated()
        } else if (dialogContext == ChooseBoxOption.OTHER_WAYS_TO_WATCH) {
            // Load CPEs
            deviceAdapter.setCpes(cpeViewModel.stbCpes)
            onChannelsUpdated()
        } else {
            // Switches the view before the dialog opens; cancelling the dialog finishes the
            // activity.
            onChannelsUpdated()
            showError(
                ErrorMessage(
                    title = R.string.remote_no_box_alert_title,
                    text = R.string.remote_no_box_alert_message,
                    cancelAction = { finish() },
                    isOnlyCancel = true
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ordinal indexes values() directly: a missing extra gives 0 (WATCH_ON_STB), and an
        // index outside the enum throws.
        dialogContext = ChooseBoxOption.values().get(intent.getIntExtra("DIALOG_CONTEXT_ARG", 0))
        
        // Every layout must contain list_box, switcher and close_button, which are used without
        // null checks; transparent_view is looked up with ?. and may be absent.
        val layoutId = when(dialogContext) {
            ChooseBoxOption.WATCH_ON_STB -> R.layout.choose_box_watch_on_stb_activity
            ChooseBoxOption.REMOTE -> R.layout.choose_box_remote_activity
            ChooseBoxOption.CAST_TO_STB -> R.layout.cast_to_stb_activity
            ChooseBoxOption.OTHER_WAYS_TO_WATCH -> R.layout.choose_box_other_ways_activity
        }
        setContentView(layoutId)

        // The adapter must be attached before handleSelection fills it.
        setupList()
        // Shows child 1 until handleSelection runs; every branch except the immediate-return one
        // switches to child 0.
        onChannelsUnlocked()

        val selectDefault = intent.getBooleanExtra("SELECT_DEFAULT_ARG", true)
        handleSelection(selectDefault)

        // The emitted value is ignored; each emission just reruns the selection logic.
        dialViewModel.getDiscovering().observe(this) {
            handleSelection(selectDefault)
        }

        // Flips to child 1 and then lets handleSelection switch back to 0 unless it finishes.
        dialViewModel.getConnected().observe(this) {
            onChannelsUnlocked()
            handleSelection(selectDefault)
        }

        findViewById<ImageView>(R.id.close_button).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.transparent_view)?.setOnClickListener {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setupList() {
        list_box.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list_box.adapter = deviceAdapter
        deviceAdapter.listener = object : DeviceSelectListener {
            override fun onDeviceSelected(device: UpnpDevice) {
                // The choice is stored in DialViewModel as well as returned in the result.
                dialViewModel.selectDevice(device)
                val intent = Intent()
                intent.putExtra("DEVICE_RESULT", device)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onChannelsUpdated() {
        switcher.displayedChild = 0
    }

    override fun onChannelsUnlocked() {
        switcher.displayedChild = 1
    }

}

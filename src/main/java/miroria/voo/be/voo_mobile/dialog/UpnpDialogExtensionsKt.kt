package miroria.voo.be.voo_mobile.dialog

import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.remote.ChooseBoxActivity
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel

/**
 * Shows ChooseBoxDialog if required and stores/activity provided [action] as a callback
 * or calls [action] directly if only one server is available in DialViewModel.devices
 */
fun BaseActivity.requestUpnpDevice(
    dialViewModel: DialViewModel,
    dialogContext: ChooseBoxActivity.ChooseBoxOption,
    action: () -> Unit,
) {
    val devices = dialViewModel.getDevices()
    // Exactly one device is selected and acted on at once. Zero or several devices open the
    // chooser, and action waits as the result callback.
    if (devices.size == 1) {
        dialViewModel.selectDevice(devices[0])
        action()
    } else {
        setActivityResultCallback(action)
        showChooseBoxDialog(dialogContext)
    }
}

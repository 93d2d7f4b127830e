/*
 * Callback for a UPnP device tapped in DeviceAdapter's list.
 */
package miroria.voo.be.voo_mobile.ui.remote.control

import miroria.voo.be.voo_mobile.data.model.UpnpDevice

interface DeviceSelectListener {
    fun onDeviceSelected(upnpDevice: UpnpDevice)
}

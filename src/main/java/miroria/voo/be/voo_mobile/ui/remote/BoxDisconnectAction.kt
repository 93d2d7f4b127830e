/*
 * Callback that restarts UPnP device scanning through the application instance when invoked.
 */
package miroria.voo.be.voo_mobile.ui.remote

import miroria.voo.be.voo_mobile.VooApplication

internal object BoxDisconnectAction : (() -> Unit) {
    override fun invoke() {
        VooApplication.instance.scanUpnpDevices()
    }

}

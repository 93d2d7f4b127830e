/*
 * Holds one row view and fills it from either an offline box or a UPnP device. Views are looked up
 * again on every bind. The root view and, after bindDevice, the selection icon are exposed so the
 * adapter can wire clicks and the selection mark.
 */
package miroria.voo.be.voo_mobile.ui.remote.control

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.model.Cpe

import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.UpnpDevice

class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootLayout: View? = null
        private set

    var selectedIcon: View? = null
        private set

    fun bindCpe(cpe : Cpe) {
        // Uses the box id when the name is null or empty.
        itemView.findViewById<TextView>(ViewIds.name).text =
            if (cpe.name.isNullOrEmpty()) cpe.id else cpe.name

        // Offline boxes are shown dimmed
        rootLayout =
            (itemView.findViewById<RelativeLayout>(ViewIds.root_layout)).also {
                it.alpha = 0.5f
            }
    }

    fun bindDevice(upnpDevice: UpnpDevice) {
        itemView.findViewById<TextView>(ViewIds.name).text = upnpDevice.friendlyName

        rootLayout =
            (itemView.findViewById<RelativeLayout>(ViewIds.root_layout)).also {
                // Restores full opacity, because a recycled view may have been dimmed by bindCpe.
                it.alpha = 1.0f
            }

        // Only assigned here, so the adapter reads selectedIcon only after bindDevice.
        selectedIcon = itemView.findViewById<ImageView>(ViewIds.selected)
    }


}

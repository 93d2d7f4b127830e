/*
 * Fills a RecyclerView with one of two lists: discovered UPnP devices or, only when there are
 * none, offline boxes of type Cpe. getSourceType picks the list, and getItemCount and
 * onBindViewHolder both ask it again on every call, so they always agree. setDevices and setCpes
 * store the new data and refresh every row, because either call can switch the source. Clicks on
 * UPnP rows go to listener, and the row whose udn equals selectedUdn shows the selection icon.
 */
package miroria.voo.be.voo_mobile.ui.remote.control

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import be.vootvplus.app.R

import app.model.Cpe

import miroria.voo.be.voo_mobile.data.model.UpnpDevice

class DeviceAdapter : RecyclerView.Adapter<DeviceViewHolder>() {
    private var devices: MutableList<UpnpDevice>? = null
    private var cpes: List<Cpe>? = null
    private var selectedUdn: String? = null

    /**
     * Read when the click happens, not when the row is bound, so a listener set later still gets
     * clicks; while it is null, clicks do nothing.
     */
    var listener: DeviceSelectListener? = null

    fun setDevices(
        devices: MutableList<UpnpDevice>,
        selectedUdn: String?,
    ) {
        this.devices = devices
        this.selectedUdn = selectedUdn
        // A full refresh is needed because a list going from empty to non-empty can flip
        // getSourceType and change every row.
        this.notifyDataSetChanged()
    }

    fun setCpes(cpes: List<Cpe>?) {
        this.cpes = cpes
        this.notifyDataSetChanged()
    }

    /**
     * With devices null and cpes null the source is UPNP and the count is 0; with devices empty
     * and two cpes it is OFFLINE and the count is 2.
     */
    override fun getItemCount(): Int {
        val sourceType = getSourceType()
        return when (sourceType) {
            SourceType2.UPNP -> if (devices == null) 0 else devices!!.size
            SourceType2.OFFLINE -> if (cpes == null) 0 else cpes!!.size
        }
    }

    override fun onBindViewHolder(holder: DeviceViewHolder , position: Int) {
        when (getSourceType()) {
            SourceType2.UPNP -> {
                val upnpDevice = devices?.get(position)
                if (upnpDevice != null) {
                    holder.bindDevice(upnpDevice)
                    holder.rootLayout?.setOnClickListener(DeviceClickHandler(upnpDevice, this,  holder))
                    holder.selectedIcon?.visibility = if (selectedUdn == upnpDevice.udn) View.VISIBLE else View.GONE
                }
            }

            SourceType2.OFFLINE -> {
                val cpe = cpes?.get(position)
                if (cpe != null) {
                    // Offline rows get no click listener and no selection mark.
                    holder.bindCpe(cpe)
                    // Holders are recycled, so a view that last showed a UPnP row would otherwise
                    // keep that device's click handler.
                    holder.rootLayout?.setOnClickListener(null)
                    // Hidden outright, because a recycled view may still show the icon from an
                    // earlier UPnP row.
                    holder.selectedIcon?.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): DeviceViewHolder {
        return DeviceViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.box_item_layout, parent, false))
    }

    enum class SourceType2 {
        UPNP, OFFLINE
    }

    // Offline boxes are only listed when no UPnP device was found
    fun getSourceType(): SourceType2 {
        // devices = [] with cpes = [a, b] gives OFFLINE; devices = [x] with cpes = [a] gives UPNP;
        // when both are empty the result is UPNP and the list shows no rows.
        if (devices == null || devices!!.isEmpty()) {
            if (cpes != null && !cpes!!.isEmpty()) return SourceType2.OFFLINE
        }

        return SourceType2.UPNP
    }

    /**
     * Holds the device of one row and forwards it to the adapter's current listener when that row
     * is tapped.
     */
    private class DeviceClickHandler(
        private val device: UpnpDevice,
        private val adapter: DeviceAdapter,
        holder: DeviceViewHolder,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (adapter.listener != null) adapter.listener!!.onDeviceSelected(device)
        }
    }
}

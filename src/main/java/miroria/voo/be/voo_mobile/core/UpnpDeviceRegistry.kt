/*
 * Tracks UPnP devices found at runtime in an in-memory list and remembers the chosen one by udn in
 * the default shared preferences. addOrUpdateDevice and clearDevices change the list and signal
 * observers through two separate LiveData flags. getCurrentDevice resolves the stored udn against
 * the current list. Because these calls use setValue, the list-changing calls must run on the main
 * thread.
 */
package miroria.voo.be.voo_mobile.core

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference
import kotlin.reflect.KClass
import miroria.voo.be.voo_mobile.data.model.UpnpDevice

class UpnpDeviceRegistry(context: Context) {
    private val preferences by lazy { DefaultPreferences.getPreferences(context) }

    val devicesUpdated = MutableLiveData<Boolean>()
    val devicesCleared = MutableLiveData<Boolean>()
    val devices = mutableListOf<UpnpDevice>()

    /**
     * Devices are matched by udn. A known udn is replaced only if no device in the list has the
     * new location. The replacement moves to the end of the list. A new udn is always appended.
     * devicesUpdated.setValue(true) runs only when the list changed.
     */
    fun addOrUpdateDevice(upnpDevice: UpnpDevice) {
        val deviceByUdn = devices.firstOrNull { it.udn == upnpDevice.udn }
        if (deviceByUdn != null) {
            // The location check spans the whole list. With [A(udn 1, location x)], a device with
            // udn 1 at location y replaces A, but one with udn 1 at location x changes nothing.
            val deviceByLocation = devices.firstOrNull { it.location == upnpDevice.location }
            if (deviceByLocation == null) {
                devices.remove(deviceByUdn)
                devices.add(upnpDevice)
                devicesUpdated.setValue(true)
            }
        } else {
            devices.add(upnpDevice)
            devicesUpdated.setValue(true)
        }
    }

    fun clearDevices() {
        devices.clear()
        // Clearing signals only devicesCleared, not devicesUpdated.
        devicesCleared.setValue(true)
    }

    fun getCurrentDevice(): UpnpDevice? {
        // getCurrentDeviceUdn is read again for each device compared. With no match, a list of
        // exactly one device yields that device; otherwise the result is null, including when the
        // list is empty.
        val device = devices.firstOrNull { it.udn == getCurrentDeviceUdn() }
        if (device != null) return device
        else if (devices.size == 1) return devices[0]
        return null
    }

    fun getCurrentDeviceUdn(): String? {
        // Typed preference read, resolved for String
        val type: KClass<*> = String::class
        return when (type) {
            String::class -> preferences.getString(CURRENT_UPNP_DEVICE_CHANNEL, null)
            Int::class -> preferences.getInt(CURRENT_UPNP_DEVICE_CHANNEL, -1) as String?
            Boolean::class -> preferences.getBoolean(CURRENT_UPNP_DEVICE_CHANNEL, false) as String?
            Float::class -> preferences.getFloat(CURRENT_UPNP_DEVICE_CHANNEL, -1.0f) as String?
            Long::class -> preferences.getLong(CURRENT_UPNP_DEVICE_CHANNEL, -1L) as String?
            HashSet::class -> HashSet(preferences.getStringSet(CURRENT_UPNP_DEVICE_CHANNEL, HashSet())) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
    /**
     * Passing null hands a null udn to setCurrentDeviceUdn.
     */
    fun setCurrentDevice(value: UpnpDevice?) = setCurrentDeviceUdn(value?.udn)
    fun setCurrentDeviceUdn(value: String?) = preferences.setPreference(CURRENT_UPNP_DEVICE_CHANNEL, value)

    companion object {
        private const val CURRENT_UPNP_DEVICE_CHANNEL = "CURRENT_UPNP_DEVICE"
    }
}

/*
 * Exposes the device registry's discovery state and selected device to the UI, and sends DIAL
 * commands to that device through the repository. Each command method builds its endpoint by
 * appending a fixed path to the selected device's applicationInstanceUrl. selectDevice must
 * therefore run before commands can target a device. The selection lives in the registry, so
 * anything else using the same registry sees it too.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry
import miroria.voo.be.voo_mobile.data.model.UpnpDevice
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.SendRCURequest
import miroria.voo.be.voo_mobile.data.model.response.dial.PlayResponse
import miroria.voo.be.voo_mobile.network.repository.dial.DialRepository

class DialViewModel(
        private val upnpDeviceManager: UpnpDeviceRegistry,
        private val dialRepository: DialRepository
) : ViewModel() {

    fun getDiscovering(): MutableLiveData<Boolean> {
        return upnpDeviceManager.devicesUpdated
    }

    fun getConnected(): MutableLiveData<Boolean> {
        return upnpDeviceManager.devicesCleared
    }

    fun getDevices(): List<UpnpDevice> {
        return upnpDeviceManager.devices
    }

    fun getSelectedDevice(): UpnpDevice? {
        return upnpDeviceManager.getCurrentDevice()
    }

    fun hasSelectedDevice(): Boolean {
        return getSelectedDevice() != null
    }

    fun openScene(openSceneRequest: OpenSceneRequest): LiveData<Resource<Void>> {
        // url is null when no device is selected or the device has no applicationInstanceUrl, and
        // the repository receives that null unchanged. For an instance URL of base, the endpoint
        // becomes base/scene.
        val url = upnpDeviceManager.getCurrentDevice()?.applicationInstanceUrl?.let { "$it/scene" }
        return dialRepository.openScene(url, openSceneRequest)
    }

    fun play(playRequest: PlayRequest): LiveData<Resource<PlayResponse>> {
        // Same derivation as openScene, so an instance URL of base gives base/player/play.
        val url = upnpDeviceManager.getCurrentDevice()?.applicationInstanceUrl?.let { "$it/player/play" }
        return dialRepository.play(url, playRequest)
    }

    fun sendRemoteCommand(sendRCURequest: SendRCURequest): LiveData<Resource<Void>> {
        val url = upnpDeviceManager.getCurrentDevice()?.applicationInstanceUrl?.let { "$it/rcu" }
        return dialRepository.sendRcu(url, sendRCURequest)
    }

    /**
     * The selection is stored in the shared registry, not in this view model, so it outlives this
     * view model.
     */
    fun selectDevice(device: UpnpDevice) {
        upnpDeviceManager.setCurrentDevice(device)
    }
}

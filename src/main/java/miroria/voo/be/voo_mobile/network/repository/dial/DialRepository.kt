/*
 * Sends remote-control keys, play commands and scene openings to a device at a given URL; each
 * call reports its progress as an observable LiveData of Resource.
 */
package miroria.voo.be.voo_mobile.network.repository.dial

import androidx.lifecycle.LiveData
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.SendRCURequest
import miroria.voo.be.voo_mobile.data.model.response.dial.PlayResponse
import miroria.voo.be.voo_mobile.adapters.Resource

interface DialRepository {
    fun sendRcu(url: String?, sendRCURequest: SendRCURequest): LiveData<Resource<Void>>

    /**
     * Only play carries a response payload; the other two report success or error alone.
     */
    fun play(url: String?, playRequest: PlayRequest): LiveData<Resource<PlayResponse>>

    fun openScene(url: String?, openSceneRequest: OpenSceneRequest): LiveData<Resource<Void>>
}

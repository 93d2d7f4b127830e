/*
 * Turns each remote-control request into a LiveData that moves from loading to a final success or
 * error state. All three methods follow the same path. A null URL yields an immediate error and
 * sends no request. Otherwise the method sets loading, enqueues the Retrofit call and returns at
 * once, and the callback later sets the final state.
 */
package miroria.voo.be.voo_mobile.network.repository.dial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.SendRCURequest
import miroria.voo.be.voo_mobile.data.model.response.dial.PlayResponse
import miroria.voo.be.voo_mobile.api.RemoteControlApi
import miroria.voo.be.voo_mobile.adapters.Resource

class DialRepositoryImpl(private val dialApi: RemoteControlApi, restAdapter: Retrofit) : DialRepository {

    override fun sendRcu(url: String?, sendRCURequest: SendRCURequest): LiveData<Resource<Void>> {
        val resource = MutableLiveData<Resource<Void>>()
        // The error is set before returning, and LiveData keeps its last value, so an observer
        // that attaches later still receives it.
        if (url == null) {
            resource.setValue(Resource.error("Url cannot be null", null))
            return resource
        }
        // setValue must run on the main thread, so these methods must be called there. Retrofit on
        // Android delivers callbacks on the main thread, so the callback writes are on it too.
        resource.setValue(Resource.loading(null))
        dialApi.sendRemoteControl(url, sendRCURequest).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, throwable: Throwable) {
                // Only failures to get a response reach this branch. The message is the
                // throwable's toString, which is its class name followed by its message.
                resource.setValue(Resource.error(throwable.toString(), null))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                resource.setValue(Resource.success(null))
            }
        })
        return resource
    }

    override fun play(url: String?, playRequest: PlayRequest): LiveData<Resource<PlayResponse>> {
        val resource = MutableLiveData<Resource<PlayResponse>>()
        if (url == null) {
            resource.setValue(Resource.error("Url cannot be null", null))
            return resource
        }
        resource.setValue(Resource.loading(null))
        dialApi.sendPlay(url, playRequest).enqueue(object : Callback<PlayResponse> {
            override fun onFailure(call: Call<PlayResponse>, throwable: Throwable) {
                resource.setValue(Resource.error(throwable.toString(), null))
            }

            override fun onResponse(call: Call<PlayResponse>, response: Response<PlayResponse>) {
                // The payload is whatever Retrofit converted from the body, and it can be null.
                resource.setValue(Resource.success(response.body()))
            }
        })
        return resource
    }

    override fun openScene(url: String?, openSceneRequest: OpenSceneRequest): LiveData<Resource<Void>> {
        val resource = MutableLiveData<Resource<Void>>()
        if (url == null) {
            resource.setValue(Resource.error("Url cannot be null", null))
            return resource
        }
        resource.setValue(Resource.loading(null))
        dialApi.openScene(url, openSceneRequest).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, throwable: Throwable) {
                // Same error path as sendRcu: no data, only the throwable's text.
                resource.setValue(Resource.error(throwable.toString(), null))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                resource.setValue(Resource.success(null))
            }
        })
        return resource
    }
}

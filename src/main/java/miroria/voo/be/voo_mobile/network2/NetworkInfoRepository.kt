/*
 * Fetches network info without blocking. fetchNetworkInfo enqueues a Retrofit call on a URL passed
 * through HostSettings.url and returns a LiveData at once. NetworkInfoCallback later fills that
 * LiveData with an error Resource or a Resource wrapping the response body.
 */
package miroria.voo.be.voo_mobile.network2

import app.config.HostSettings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.api.NetworkInfoApi
import miroria.voo.be.voo_mobile.data.model.response.NetworkInfo

class NetworkInfoRepository(vooApi: NetworkInfoApi) : NetworkInfoSource {
    private val api: NetworkInfoApi = vooApi

    override fun fetchNetworkInfo(): LiveData<Resource<NetworkInfo>?>? {
        // A new LiveData is made for each call, so each caller observes only its own request, and
        // it holds no value until the callback posts.
        val liveData = MutableLiveData<Resource<NetworkInfo>?>()
        api.getNetworkInfo(HostSettings.url("http://ipinfo.io/json"))
            .enqueue(NetworkInfoCallback(liveData))
        return liveData
    }

    private class NetworkInfoCallback(private val liveData: MutableLiveData<Resource<NetworkInfo>?>) :
        Callback<NetworkInfo?> {
        override fun onFailure(call: Call<NetworkInfo?>, t: Throwable) {
            // postValue can be called from any thread; the message is the throwable's toString and
            // no data is attached.
            liveData.postValue(Resource.error(t.toString(), null))
        }

        override fun onResponse(
            call: Call<NetworkInfo?>,
            response: Response<NetworkInfo?>
        ) {
            // Retrofit also calls this for non-2xx responses, whose body is null, so the result can
            // carry null data.
            liveData.postValue(Resource.loading(response.body()))
        }
    }
}

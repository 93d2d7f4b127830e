/*
 * Sets the LiveData it holds once the recording-booking call ends: success on a 2xx status, an
 * error with the status code as text otherwise, and on network failure an error carrying the
 * throwable's toString.
 */
package miroria.voo.be.voo_mobile.analytics

import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miroria.voo.be.voo_mobile.adapters.Resource

class BookRecordingCallback(private val liveData: MutableLiveData<Resource<Void>>) : Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        liveData.value = Resource.error(t.toString(), null)
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            liveData.value = Resource.success(response.body())
        } else {
            liveData.value = Resource.error(response.code().toString(), null)
        }
    }
}

/*
 * Maps the outcome of an add-wishlist call onto the LiveData it was built with: a 2xx response
 * becomes success with the empty body, and any other status becomes an error whose message is the
 * code as text, for example "404".
 */
package miroria.voo.be.voo_mobile.analytics

import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miroria.voo.be.voo_mobile.adapters.Resource

class AddWishlistCallback(private val liveData: MutableLiveData<Resource<Void>>) : Callback<Void> {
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

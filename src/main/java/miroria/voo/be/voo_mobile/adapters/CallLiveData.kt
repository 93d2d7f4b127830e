/*
 * Wraps one Retrofit call in LiveData that starts the request when an observer first becomes
 * active and posts the result, success or failure, as a PagedResponse.
 */
package miroria.voo.be.voo_mobile.adapters

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CallLiveData<R>(private val call: Call<R>) : LiveData<PagedResponse<R>?>() {

    private val started = AtomicBoolean(false)

    override fun onActive() {
        super.onActive()
        // compareAndSet lets only the first activation enqueue, since a Retrofit Call can run
        // once; later activations keep the last posted value.
        if (started.compareAndSet(false, true)) call.enqueue(object : Callback<R> {

            override fun onResponse(call: Call<R>, response: Response<R>) {
                postValue(PagedResponse(response))
            }

            override fun onFailure(call: Call<R>, throwable: Throwable) {
                postValue(PagedResponse(throwable))
            }

        })
    }
}

/*
 * Retrofit call adapter that turns each Call into a CallLiveData, reporting responseType as the
 * body type the converter must decode.
 */
package miroria.voo.be.voo_mobile.adapters

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

internal class ResourceCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<PagedResponse<R>?>> {

    override fun responseType() =
            responseType

    override fun adapt(call: Call<R>) =
            CallLiveData(call)
}

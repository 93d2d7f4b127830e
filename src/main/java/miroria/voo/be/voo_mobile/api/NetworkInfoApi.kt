/*
 * Fetches NetworkInfo with a GET to a URL the caller supplies, so no base path is assumed.
 */
package miroria.voo.be.voo_mobile.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

import miroria.voo.be.voo_mobile.data.model.response.NetworkInfo

interface NetworkInfoApi {
    @GET
    fun getNetworkInfo(@Url url: String): Call<NetworkInfo>
}

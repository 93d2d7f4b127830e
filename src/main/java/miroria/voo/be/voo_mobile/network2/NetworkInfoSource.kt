/*
 * Declares the contract for fetching network info, which callers observe through a nullable
 * LiveData of Resource.
 */
package miroria.voo.be.voo_mobile.network2

import androidx.lifecycle.LiveData
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.response.NetworkInfo

interface NetworkInfoSource {
    fun fetchNetworkInfo(): LiveData<Resource<NetworkInfo>?>?
}

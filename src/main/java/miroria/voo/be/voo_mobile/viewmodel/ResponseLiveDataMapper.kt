/*
 * Wraps only the status of a Resource<GenericResponse> in a new LiveData, dropping both other
 * fields.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse

internal object ResponseLiveDataMapper : Function<Resource<GenericResponse>, LiveData<Resource<*>>> {

  override fun apply(input: Resource<GenericResponse>): LiveData<Resource<*>> {
    val liveData: MutableLiveData<Resource<*>> = MutableLiveData()
    // Assigning value uses setValue, which requires the main thread, so apply must be called
    // there.
    liveData.value = Resource(input.status, null, null)
    return liveData
  }
}

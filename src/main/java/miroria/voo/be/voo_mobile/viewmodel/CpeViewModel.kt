/*
 * Holds the Cpe list for the view layer. fetchCpes returns the repository's device request built
 * from a set-top box body. The caller passes the result back to setCpes, which stores it, flags
 * cpesLoaded and copies it to cpeManager.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.ViewModel
import app.model.Cpe
import miroria.voo.be.voo_mobile.core.PreferencesCache
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.remote.api.ContentApi

class CpeViewModel(
  private val xmlBodyProvider: VooRemoteApi,
  private val mediationLayerRepository: ContentApi,
  private val cpeManager: PreferencesCache
) : ViewModel() {

  private var cpes: List<Cpe>? = null
  private val cpesLoaded = ConsumableLiveData<Boolean>()

  /**
   * Null, not empty, until setCpes has run.
   */
  val stbCpes
    get() = cpes?.filter { it.cpeType == "STB_KOW" }

  val stbCpe
    get() = cpes?.firstOrNull { it.cpeType == "STB_KOW" }

  fun getCpes(): List<Cpe>? = cpes

  fun getCpesLoaded() = cpesLoaded

  fun fetchCpes(masterProfileId: String) = mediationLayerRepository.fetchDevices(
      xmlBodyProvider.setTopBoxesBody(masterProfileId)
  )

  fun setCpes(cpes: List<Cpe>) {
    this.cpes = cpes
    cpesLoaded.value = true
    cpeManager.items = cpes
  }
}

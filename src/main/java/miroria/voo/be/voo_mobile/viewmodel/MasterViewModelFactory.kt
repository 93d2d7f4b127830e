/*
 * Defines a ViewModel with no members whose constructor accepts a VooRemoteApi and a ContentApi.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.ViewModel
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.remote.VooRemoteApi

class MasterViewModelFactory(
    xmlBodyProvider: VooRemoteApi,
    mediationLayerRepository: ContentApi
) : ViewModel()

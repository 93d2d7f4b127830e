/*
 * Defines an empty ViewModel whose constructor accepts a ContentApi, a SessionApi, a VooRemoteApi
 * and a ProfileStore, declaring none as a property.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.ViewModel
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.remote.VooRemoteApi

class ProfileViewModelFactory(
    mediationLayerRepository: ContentApi,
    traxisRepository: SessionApi,
    xmlBodyProvider: VooRemoteApi,
    userManager: ProfileStore
) : ViewModel() {
}

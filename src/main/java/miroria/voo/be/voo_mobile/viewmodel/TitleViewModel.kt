/*
 * Turns a master profile id into a request body through xmlBodyProvider, then passes that body to
 * mediationLayerRepository, for two operations: changing one title's status and loading the
 * profile's titles.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.model.Title
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.adapters.Resource

/**
 * Each call builds an XML body for the given master profile. The repository's LiveData is returned
 * unchanged.
 */
class TitleViewModel(
        private val xmlBodyProvider: VooRemoteApi,
        private val mediationLayerRepository: ContentApi
):ViewModel() {

    /**
     * The enable flag only goes into the body, so enabling and disabling make the same repository
     * call.
     */
    fun updateTitleStatus(masterProfileId: String, titleId: String, enable: Boolean) : LiveData<Resource<Void>> {
        val body = xmlBodyProvider.wishListBody(masterProfileId, titleId, enable)
        return mediationLayerRepository.removeBookmark(body)
    }

    /**
     * Each call calls the repository again, so an earlier LiveData is not updated by later loads.
     */
    fun loadTitles(masterProfileId: String): LiveData<Resource<List<Title>>> {
        val xmlBody = xmlBodyProvider.getWishListBody(masterProfileId)
        return mediationLayerRepository.fetchSearchResults(xmlBody)
    }

}

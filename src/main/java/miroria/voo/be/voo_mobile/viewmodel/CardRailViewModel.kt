/*
 * Builds consolidated page requests for card rails and whole pages and passes them to the content
 * API, returning its LiveData unchanged. Both methods write into one builder held by the view
 * model, so values set by one call stay in place for the next. The language is read from
 * ProfileStore's default each time a request is built.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import be.talrovex.cardrail.model.data.response.ConsolidatedList
import app.recording.model.SectionGroup
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.adapters.Resource

class CardRailViewModel(
    private val mediationLayerRepository: ContentApi
) : ViewModel() {

    /**
     * Shared and never reset between calls, so each build reflects every field written to it so
     * far.
     */
    private var requestBuilder = ConsolidatedPageRequest.Builder()

    fun loadCardRail(
            uxref: String?,
            contentType: String?,
            category: String?,
            subcategory: String?,
            subscription: String?,
            sort: String?,
            size: Int?,
            page: Int?,
            filters: Map<String, String>?
    ): LiveData<Resource<ConsolidatedList>> {
        requestBuilder.uxref = uxref
        requestBuilder.contentType = contentType
        requestBuilder.category = category
        requestBuilder.subcategory = subcategory
        requestBuilder.subscription = subscription
        requestBuilder.sort = sort
        requestBuilder.size = size
        requestBuilder.page = page
        requestBuilder.language = ProfileStore.defaultLanguage
        requestBuilder.filters = filters

        return mediationLayerRepository.fetchPageRail(requestBuilder.build())
    }

    /**
     * Only uxref and language are set here, so category, size, page, filters and the rest keep
     * whatever the last loadCardRail call wrote, or the builder's defaults if there was none.
     */
    fun loadPage(uxref: String): LiveData<Resource<SectionGroup>> {
        requestBuilder.uxref = uxref
        requestBuilder.language = ProfileStore.defaultLanguage

        return mediationLayerRepository.fetchPage(requestBuilder.build())
    }
}

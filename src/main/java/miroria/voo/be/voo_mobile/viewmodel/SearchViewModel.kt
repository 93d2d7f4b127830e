/*
 * Drives search: searchPage records the typed text and fetches one page of card-rail results,
 * while results turns each new text into autocomplete suggestions from the repository. uxRef picks
 * the request type and also decides whether results calls the network. fetchSuggestions and
 * searchPage set fields on one shared request builder.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.recording.model.SectionGroup
import be.talrovex.cardrail.model.data.response.ConsolidatedList
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.data.model.response.AutoCompleteResponse
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.remote.api.ContentApi

class SearchViewModel(private val repository: ContentApi) : ViewModel() {
    private val queryText = MutableLiveData<String>()
    private val requestBuilder = ConsolidatedPageRequest.Builder()
    /**
     * switchMap drops the previous query's source on each new text; when uxRef is the autocomplete
     * type, it emits only a Loading resource with no data and makes no request.
     */
    val results: LiveData<Resource<List<String>>> = Transformations.switchMap(queryText) { query ->
        if (uxRef == ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.SEARCH_AUTOCOMPLETE.value) {
            MutableLiveData<Resource<List<String>>>().apply {
                setValue(Resource(Status.Loading, null, ""))
            }
        }
        else {
            Transformations.map(repository.autoComplete(query)) { resourceInput: Resource<AutoCompleteResponse> ->
                val status = resourceInput.status
                val source = resourceInput.data
                // Only actor last-name hits become suggestions; hits with a null value are
                // skipped, and a missing response gives null data.
                val results: List<String>? = source?.hits?.actorsLastNameHits?.mapNotNull { hit ->
                    hit.hit
                }
                Resource(status, results, resourceInput.message)
            }
        }
    }

    var uxRef: String = ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.SEARCH_MANUAL.value

    fun fetchSuggestions(): LiveData<Resource<SectionGroup>> {
        requestBuilder.uxref = ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE.SEARCH_SUGGESTION.value
        requestBuilder.language = ProfileStore.defaultLanguage
        return repository.fetchPage(requestBuilder.build())
    }

    fun searchPage(text: String, page: Int): LiveData<Resource<ConsolidatedList>> {
        // Setting the text here feeds results, so an observed search also runs the autocomplete
        // path for the same text.
        queryText.setValue(text)
        requestBuilder.uxref = uxRef
        requestBuilder.language = ProfileStore.defaultLanguage
        requestBuilder.page = page
        requestBuilder.size = 100
        return repository.fetchCardRail(text, requestBuilder.build())
    }
}

/*
 * Keeps filter choices in two maps keyed by facet name: pending choices being edited and applied
 * choices in force. selectOption edits pending, commitSelections copies pending into applied, and
 * syncPending copies applied back into pending. syncPending also points each facet's
 * selectedPosition at its applied option. When nothing is applied for the facet named "sort", that
 * facet falls back to the option whose filterCode equals sortKey. currentSelections flattens the
 * choices into a name-to-code map of strings.
 */
package miroria.voo.be.voo_mobile.filter2

import androidx.lifecycle.ViewModel
import app.model.Facet
import app.model.FacetFilter
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.di.ConsumableLiveData

class FilterViewModel : ViewModel() {


    private var sortKey: String? = null
    private var activeSort: String? = null
    private val appliedOptions: MutableMap<String, Facet?> = LinkedHashMap()
    private val pendingOptions: MutableMap<String, Facet?> = LinkedHashMap()
    open val facets: MutableList<FacetFilter> = ArrayList()
    open val dismissEvent = ConsumableLiveData<Void>()

    open fun clearFacets() {
        internalReset()
        facets.clear()
    }

    // region sort update
    private fun updateSortIndex() {
        activeSort = sortKey
        val sortFacet = facets.find {
            it.name == "sort"
        }
        val sortIndex = sortFacet?.arrayFacets?.indexOfFirst {
            it.filterCode == activeSort
        }
        // If no sort option has that code, indexOfFirst gives -1 and nothing shows as selected.
        // Without a sort facet nothing is changed.
        sortFacet?.selectedPosition = sortIndex
    }
// endregion

    fun internalReset() {
        facets.forEach {
            it.selectedPosition = -1
        }
        appliedOptions.clear()
        updateSortIndex()
        syncPending()
    }

    fun syncPending() {
        pendingOptions.clear()
        pendingOptions.putAll(appliedOptions)
        facets.forEach {
            // indexOf uses Facet equality. A facet with nothing applied or with no options gets
            // -1.
            it.selectedPosition=it.arrayFacets?.indexOf(appliedOptions[it.name])?:-1
            if(it.name=="sort"){
                if (it.selectedPosition==-1){
                    updateSortIndex()
                }
            }
        }
    }

    fun commitSelections() {
         appliedOptions.clear()
        appliedOptions.putAll(pendingOptions)
        dismissEvent.value = null
    }

    open fun currentSelections(): Map<String, String> {
        // On tablets the map follows each facet's selectedPosition. Elsewhere it follows
        // appliedOptions.
        val source =  if (DeviceUtils.isTablet()) buildSelectionMap() else flattenSelections(appliedOptions)

        return source

    }

    open fun loadFacets(facets: List<FacetFilter>, sortKey: String?) {
        this.facets.clear()
        this.facets.addAll(facets.filter {
            !it.arrayFacets.isNullOrEmpty()
        })
        this.sortKey = sortKey
        internalReset()
    }

    open fun isSortChanged(): Boolean {
        if(appliedOptions.isNotEmpty()){
            val sortModel = appliedOptions["sort"]
            // With sortKey "date" and an applied sort code of "title", this is true. It is also
            // true whenever sortKey is null. It is false when nothing at all is applied.
            val isChanged = (sortModel?.filterCode != sortKey)||sortKey==null
            return isChanged
        }
        return false
    }

    fun selectOption(facet: FacetFilter?, option: Facet?) {
        if (facet?.name != null) {
            // The old pick is removed first, so a null option leaves the facet with no pending
            // choice.
            pendingOptions.remove(facet.name!!)
            if (option != null) {
                pendingOptions[facet.name!!] = option
            }
        }

    }

    fun clearPending() {
        facets.forEach {
            it.selectedPosition = -1
        }
        updateSortIndex()
        pendingOptions.clear()
    }

    fun release() = Unit

    private fun flattenSelections(source: Map<String, Facet?>): Map<String, String> {
        val result = linkedMapOf<String, String>()
        source.entries.map { entry ->
            val facet = entry.value
            val code = facet?.filterCode
            if (code == null) null else {
                if (entry.key == "sort") {
                    // A sort code is split at its first "=", so "order=asc" gives key "order" and
                    // value "asc". Without "=", the key is "sort" and the value is empty.
                    result.put(code.substringBefore("=", "sort"), code.substringAfter("=", ""))
                } else {
                    result.put(entry.key, code)
                }
            }
        }
        return result
    }

    private fun buildSelectionMap(): Map<String, String> {
        val active = facets.filter { facet ->
            val index = facet.selectedPosition ?: -1
            val options = facet.arrayFacets
            // Facets with no selection, no options or no name are skipped, which keeps the !!
            // reads below from failing on null.
            index >= 0 && !options.isNullOrEmpty() && facet.name != null
        }
        val mapped = active.associate { facet ->
            val key = facet.name!!
            val option = facet.arrayFacets!![facet.selectedPosition!!]
            key to option
        }
        return flattenSelections(mapped)
    }
}

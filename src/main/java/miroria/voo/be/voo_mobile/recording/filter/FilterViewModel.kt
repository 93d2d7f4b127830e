/*
 * Holds the filter rows together with the committed and the staged filter type. populate builds
 * the rows and resets the choice to OWN, setPendingType stages a type, and apply commits it and
 * fires applyEvent.
 */
package miroria.voo.be.voo_mobile.recording.filter

import android.content.Context

import androidx.lifecycle.ViewModel

import be.vootvplus.app.R

import miroria.voo.be.voo_mobile.di.ConsumableLiveData

class FilterViewModel : ViewModel() {

    val filterList = mutableListOf<RecordingFilter>()

    val applyEvent = ConsumableLiveData<Void>()

    var selectedType: FilterType = FilterType.OWN
        private set
    private var pendingFilter: FilterType? = null

    fun apply() {
        pendingFilter?.let {
            selectedType = it
        }
        // This fires even when nothing was staged, so observers hear every confirm.
        applyEvent.value = null
    }

    fun populate(context: Context?, allCount: Int, ownCount: Int) {
        filterList.clear()
        selectedType = FilterType.OWN
        // Labels take the form name (count). With a null context the template prints null in place
        // of the name.
        filterList.add(RecordingFilter("${context?.getString(R.string.recordings_filters_my_recordings)} ($ownCount)", FilterType.OWN))
        filterList.add(RecordingFilter("${context?.getString(R.string.recordings_filters_all_recordings)} ($allCount)", FilterType.ALL))
    }

    fun setPendingType(type: FilterType) {
        pendingFilter = type
    }

    enum class FilterType(val code: Int) {
        OWN(0),
        ALL(1)
    }

    data class RecordingFilter(val name: String, val type: FilterType)
}

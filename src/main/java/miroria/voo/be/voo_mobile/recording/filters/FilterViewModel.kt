/*
 * Holds the state of the favourite-sort filter for two tabs. It keeps per-tab channel counts that
 * feed the option labels, the tab in focus, and a pending filter type. The selected tab decides
 * which boolean preference loadSortType reads and applySortPreference writes, so the tab must be
 * chosen before either is called.
 */
package miroria.voo.be.voo_mobile.recording.filters

import android.content.Context
import androidx.lifecycle.ViewModel
import be.vootvplus.app.R
import app.artwork.util.setPreference
import app.artwork.util.DefaultPreferences
import miroria.voo.be.voo_mobile.di.ConsumableLiveData

class FilterViewModel(
) : ViewModel() {
    data class FilterOption(
        val name: String,
        val type: FilterType
    ) {
        override fun toString(): String = "LiveAccessFilter(name=$name, type=$type)"
    }

    /**
     * Each value equals the type's index in the list that buildFilters produces, and the dialog
     * uses it as the adapter's start position.
     */
    enum class FilterType(val value: Int) {
        ALL(0), FAVORITE(1)
    }
    enum class Tab { LIVE, EPG }

    private var selectedTab: Tab = Tab.LIVE
    private val liveCounts = mutableMapOf(Tab.LIVE to 0, Tab.EPG to 0)
    private val favoriteCounts = mutableMapOf(Tab.LIVE to 0, Tab.EPG to 0)
    // Pending choice; only written to the preferences on confirm
    private var selectedType: FilterType? = null
    private var filters = mutableListOf<FilterOption>()
    val events = ConsumableLiveData<Void>()

    fun applySortPreference(context:Context) {
        selectedType?.let { selected ->
            DefaultPreferences.getPreferences(context).setPreference(
                key = if (selectedTab==Tab.EPG) "EPG_SORT_BY_FAVORITE" else "ON_NOW_SORT_BY_FAVORITE",
                value = selected == FilterType.FAVORITE
            )
        }
        // Sets events even when nothing was pending, so observers hear of every confirm.
        events.setValue(null)
    }

    /**
     * A missing key reads as false, which gives ALL. For example, with selectedTab EPG and
     * EPG_SORT_BY_FAVORITE true, the result is FAVORITE.
     */
    fun loadSortType(context:Context): FilterType =
        if (DefaultPreferences.getPreferences(context)
                .getBoolean(if (selectedTab==Tab.EPG) "EPG_SORT_BY_FAVORITE" else "ON_NOW_SORT_BY_FAVORITE", false)
        )
            FilterType.FAVORITE
        else
            FilterType.ALL

    fun getFilters():MutableList<FilterOption>{
        return filters;
    }

    fun buildFilters(context: Context?)  {
        filters.clear()
        // Labels carry the current tab's count. For example, a LIVE count of 12 appends " (12)" to
        // the all-channels text. setCounts must run first, or the count shows 0.
        filters.add(FilterOption(context?.getString(R.string.live_filter_all_channels)+ " (${liveCounts[selectedTab]})", FilterType.ALL))
        filters.add(FilterOption(context?.getString(R.string.live_filter_favorite_channels)+ " (${favoriteCounts[selectedTab]})", FilterType.FAVORITE))
    }

    fun setCounts(tab: Tab, live: Int, favorite: Int) {
        liveCounts[tab] = live
        favoriteCounts[tab] = favorite
    }

    fun selectTab(tab: Tab) {
        selectedTab = tab
    }
    fun getSelectedTab(): Tab = selectedTab

    fun selectFilterType(filterType: FilterType) {
        selectedType = filterType
    }


}

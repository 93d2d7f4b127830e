/*
 * Callbacks the live screen sends to whichever section page is shown.
 */
package miroria.voo.be.voo_mobile.ui.live

import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel

interface LiveAccessPage {

    fun onSelected()

    fun onDeselected()

    fun applyFilter(sortType: FilterViewModel.FilterType)
}

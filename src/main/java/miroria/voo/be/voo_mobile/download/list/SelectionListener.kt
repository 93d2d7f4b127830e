/*
 * Callbacks the adapter hands to recording rows for selection changes.
 */
package miroria.voo.be.voo_mobile.download.list

interface SelectionListener {
    fun onSelectionCleared()
    fun onItemSelected(item: Any)
    fun onItemUnselected(item: Any)
}

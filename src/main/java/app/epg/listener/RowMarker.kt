/*
 * Item marker that is told which row index it sits at.
 */
package app.epg.listener

interface RowMarker : ItemMarker {
    fun onRowIndex(index: Int)
}

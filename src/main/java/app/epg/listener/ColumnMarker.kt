/*
 * Item marker that is told which column index it sits at.
 */
package app.epg.listener

interface ColumnMarker : ItemMarker {
    fun onColumnIndex(index: Int)
}

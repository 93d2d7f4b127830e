package app.epg

import app.epg.model.EpgEntry

/**
 * Implemented by view holders that are bound with an [EpgEntry] and the per-minute
 * width (in pixels) of the EPG row.
 */
interface ItemClickListener {

    /**
     * Called when an EPG entry is bound to the implementing view holder.
     *
     * @param entry  The [EpgEntry] at the bound position.
     * @param width  The per-minute width in pixels used for rendering this item.
     */
    fun onItemClick(entry: EpgEntry, width: Int)
}

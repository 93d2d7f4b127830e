/*
 * View holder for an empty gap in the program grid, sized so its width matches the gap's length in
 * minutes.
 */
package app.epg.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.epg.ItemClickListener
import app.epg.ViewIds
import app.epg.model.EpgBlank
import app.epg.model.EpgEntry

class BlankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemClickListener {

    private val blankRoot: LinearLayout = itemView.findViewById(ViewIds.blank_root)

    override fun onItemClick(epgTile: EpgEntry, minuteWidth: Int) {
        epgTile as EpgBlank
        // A 15-minute gap at 4 px per minute gives a minimum width of 60 px.
        blankRoot.minimumWidth = (epgTile.endTime - epgTile.startTime) * minuteWidth
    }
}

/*
 * View holder for the loading placeholder; binding ignores the entry and stretches the placeholder
 * to at least the full screen width.
 */
package app.epg.holder

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.epg.ItemClickListener
import app.epg.ViewIds
import app.epg.model.EpgEntry

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemClickListener {

    private val loadingRoot: FrameLayout = itemView.findViewById(ViewIds.loading_root)

    override fun onItemClick(epgTile: EpgEntry, minuteWidth: Int) {
        // Uses the device's display width, not the parent's width.
        loadingRoot.minimumWidth = itemView.context.resources.displayMetrics.widthPixels
    }
}

/*
 * Row holder for a two-line heading; the adapter fills it from the two halves of a Pair element.
 */
package miroria.voo.be.voo_mobile.download.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import miroria.voo.be.voo_mobile.ViewIds

class SubtitleHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looks up both views on every bind; the title goes into conflict_title.
     */
    fun bindTitleSubtitle(title: String, subtitle: String) {
        itemView.findViewById<TextView>(ViewIds.conflict_title).text = title
        itemView.findViewById<TextView>(ViewIds.subtitle).text = subtitle
    }
}

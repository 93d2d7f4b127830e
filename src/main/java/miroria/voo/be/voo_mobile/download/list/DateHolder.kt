/*
 * Row holder for a plain string heading in the download list; each bind looks up the date_title
 * view and sets its text.
 */
package miroria.voo.be.voo_mobile.download.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import miroria.voo.be.voo_mobile.ViewIds

class DateHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindDateTitle(title: String) {
        itemView.findViewById<TextView>(ViewIds.date_title).text = title
    }
}

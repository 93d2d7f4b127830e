/*
 * Shows one badge by setting the image and its content description on the view with id badge
 * inside the row.
 */
package be.talrovex.cardrail.card

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds

class BadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindBadge(iconRes: Int, contentDesc: String) {
        itemView.findViewById<ImageView>(ViewIds.badge).setImageResource(iconRes)
        itemView.findViewById<ImageView>(ViewIds.badge).contentDescription = contentDesc
    }

}

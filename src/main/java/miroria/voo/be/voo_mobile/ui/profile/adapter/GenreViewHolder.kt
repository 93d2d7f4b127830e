/*
 * Fills a genre item's picture, title and selection badge from a Genre. The adapter calls
 * bindGenre on each bind and calls setSelectedBadgeVisible alone when a click toggles the
 * selection.
 */
package miroria.voo.be.voo_mobile.ui.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.Genre

/**
 * ViewHolder for the Genre RecyclerView.
 *
 * @param itemView The view representing the genre item.
 */
class GenreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindGenre(genre: Genre, selected: Boolean) {
        itemView.findViewById<ImageView>(ViewIds.genre_picture).apply {
            setImageDrawable(ContextCompat.getDrawable(itemView.context, genre.drawableUri))
        }

        // genre.title is a string resource id, resolved through the item's context.
        itemView.findViewById<TextView>(ViewIds.genre_name).text = itemView.context.getString(genre.title)
        setSelectedBadgeVisible(selected)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    fun setSelectedBadgeVisible(visible: Boolean) {
        itemView.findViewById<ImageView>(ViewIds.selected_badge).apply {
            visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}

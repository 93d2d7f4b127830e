/*
 * Binds one channel row: the number text, falling back to the id, the logo loaded with Glide, the
 * radio button's selected state, and accessibility descriptions for the icon and the whole row.
 */
package miroria.voo.be.voo_mobile.ui.recordings.radio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.artwork.util.LabelJoiner
import miroria.voo.be.voo_mobile.ViewIds

class ChannelRadioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(radioItem: ChannelRadioItem) {

        // Number
        itemView.findViewById<TextView>(ViewIds.label).text = radioItem.number ?: radioItem.id

        // Image
        if (itemView.tag != radioItem.logoUrl) {
			// The tag keeps the logo URL last loaded into this row, so rebinding it with the same
			// URL skips a new Glide request.
			itemView.findViewById<ImageView>(ViewIds.icon)?.also { icon ->
				itemView.tag = radioItem.logoUrl
				Glide.with(itemView.context).load(radioItem.logoUrl + "?h=200&mode=crop").into(icon)
			}
        }

        // Radioprop
        itemView.findViewById<View>(ViewIds.radio_button).isSelected = radioItem.selected
        itemView.findViewById<ImageView>(ViewIds.icon).contentDescription = radioItem.name
        itemView.contentDescription = LabelJoiner.join(radioItem.number.toString(), radioItem.name)
    }
}

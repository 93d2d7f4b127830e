/*
 * Fills one setting row from a RadioSettingItem: the label shows the item id when label is null,
 * and the radio button's selected state mirrors the item's flag.
 */
package miroria.voo.be.voo_mobile.ui.recordings.radio

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import miroria.voo.be.voo_mobile.ViewIds

class RadioSettingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    fun bind(radioItem: RadioSettingItem) {
        // Label
        itemView.findViewById<TextView>(ViewIds.label).text = radioItem.label
                ?: radioItem.id

        // Radioprop
        itemView.findViewById<View>(ViewIds.radio_button).isSelected = radioItem.selected
    }
}

/*
 * Renders an error row in the settings list: a non-empty error fills the label and shows the icon,
 * while an empty error blanks the label and hides the icon.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ErrorItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class LabelViewHolder(itemView: View) : SettingsViewHolder(itemView) {


    override fun bind(viewModel: SettingsItem) {
        // The cast throws ClassCastException for any item that is not an ErrorItem; after it,
        // viewModel is smart-cast so error can be read.
        viewModel as ErrorItem
        if (viewModel.error.isNotEmpty()) {
            itemView.findViewById<TextView>(ViewIds.label).text = viewModel.error
            itemView.findViewById<ImageView>(ViewIds.icon).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(ViewIds.label).text = ""
            // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
            // shift when an error appears or clears.
            itemView.findViewById<ImageView>(ViewIds.icon).visibility = View.INVISIBLE

        }
    }
}

/*
 * Shows a settings option whose label is looked up as a string resource, bold when the option is
 * checked, with an optional row background colour.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import app.extensions.getColor
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class ResourceLabelViewHolder(itemView: View) : SettingsViewHolder(itemView) {


    override fun bind(viewModel: SettingsItem) {
        // viewType is passed as the string resource id, so it must name an existing string or
        // getString throws.
        itemView.findViewById<TextView>(ViewIds.label).text = itemView.context.getString(viewModel.viewType)

        // The cast comes after the label is set, so a non-OptionItem still gets its text before
        // the ClassCastException.
        viewModel as OptionItem
        // Both branches set the typeface, so a view bound again from a checked item to an
        // unchecked one goes back to normal.
        if (viewModel.isChecked) {
            itemView.findViewById<TextView>(ViewIds.label).setTypeface(null, Typeface.BOLD)
        } else {
            itemView.findViewById<TextView>(ViewIds.label).setTypeface(null, Typeface.NORMAL)
        }
        // iconRes is read as a colour resource for the whole row background; when it is null the
        // background is left unchanged.
        viewModel.iconRes?.let {
            itemView.setBackgroundColor(itemView.getColor(it))
        }
    }
}

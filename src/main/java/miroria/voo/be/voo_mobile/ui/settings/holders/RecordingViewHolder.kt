/*
 * Binds a recording toggle row. The label text comes from viewType as a string resource, the
 * icon's visibility comes from the item's Visibility value, and a warning icon appears only when
 * isToggled is set. The icon image is replaced only when iconRes is not null.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ToggleItem

class RecordingViewHolder(itemView: View): SettingsViewHolder(itemView) {

    override fun bind(viewModel: SettingsItem) {
        viewModel as ToggleItem

        itemView.findViewById<TextView>(ViewIds.label).text = itemView.context
                .getString(viewModel.viewType)

        itemView.findViewById<ImageView>(ViewIds.icon).visibility =
                when(viewModel.getVisibility()) {
                    ToggleItem.Visibility.VISIBLE -> View.VISIBLE
                    ToggleItem.Visibility.GONE -> View.GONE
                }
        itemView.findViewById<ImageView>(ViewIds.icon_warning).visibility =
                if (viewModel.isToggled) View.VISIBLE else View.GONE
        // When iconRes is null, the icon keeps whatever image it already had.
        viewModel.iconRes?.let { itemView.findViewById<ImageView>(ViewIds.icon)
                .setImageResource(it) }
    }

}

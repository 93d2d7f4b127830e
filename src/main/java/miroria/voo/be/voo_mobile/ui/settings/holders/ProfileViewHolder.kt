/*
 * Binds a profile settings row whose layout differs between TV and other devices. On TV, only a
 * selected badge follows isHighlighted. Elsewhere, the label comes from viewType and the separator
 * is tinted when showSeparator is set. Both then fill the name and avatar from the profile when it
 * is not null.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ProfileItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

internal class ProfileViewHolder(itemView: View, private val showSeparator: Boolean) :
    SettingsViewHolder(itemView) {

    override fun bind(viewModel: SettingsItem) {
        viewModel as ProfileItem

        if (DeviceUtils.isTv()) {
            // The safe call skips layouts that lack the badge, and GONE frees its space.
            itemView.findViewById<ImageView>(ViewIds.selected_badge)
                ?.visibility = if (viewModel.isHighlighted) View.VISIBLE else View.GONE
        } else {
            // viewType is used as a string resource id here, so any other id makes getString throw
            // Resources.NotFoundException.
            itemView.findViewById<TextView>(ViewIds.label)?.text =
                itemView.context.getString(viewModel.viewType)

            if (showSeparator) {
                itemView.findViewById<View>(ViewIds.separator)?.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.dusk
                    )
                )
            }
        }

        // A null profile skips this block and leaves the name and picture untouched.
        viewModel.profile?.let {
            itemView.findViewById<TextView>(ViewIds.profile_name).text =
                it.getFormattedName(itemView.context)
            // As their use shows, uri is a drawable resource id and contentDesc is a string
            // resource id.
            itemView.findViewById<AppCompatImageView>(ViewIds.profile_picture)
                .setImageResource(it.getAvatar().uri)
            itemView.findViewById<AppCompatImageView>(ViewIds.profile_picture)
                .contentDescription = itemView.resources.getString(it.getAvatar().contentDesc)
        }
    }
}

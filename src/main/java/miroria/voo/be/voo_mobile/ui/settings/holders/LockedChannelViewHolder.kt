/*
 * Binds a locked-channel settings row. The label shows the channel number, and a lock icon appears
 * only when the channel is locked. Glide loads the channel logo, and a row click calls the item's
 * onClick. Accessibility text joins the channel number and name.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import com.bumptech.glide.Glide
import app.artwork.util.LabelJoiner
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelToggleItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class LockedChannelViewHolder(itemView: View,
                              private val showSeparator: Boolean
): SettingsViewHolder(itemView) {

    override fun bind(viewModel: SettingsItem) {
        // The cast throws ClassCastException if this holder is given any other item type; after
        // it, viewModel is smart-cast to ChannelToggleItem.
        viewModel as ChannelToggleItem
        itemView.findViewById<TextView>(ViewIds.label).text = viewModel.channel.number
        if (viewModel.channel.isLocked) {
            itemView.findViewById<ImageView>(ViewIds.icon).setImageResource(R.drawable.ic_channel_locked)
            itemView.findViewById<ImageView>(ViewIds.icon).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space in the layout, while GONE would remove it.
            itemView.findViewById<ImageView>(ViewIds.icon).visibility = View.INVISIBLE
        }

        // A fixed height and crop query is appended to logoUrl. There is no tag check here, so
        // every bind starts a new load.
        Glide.with(itemView.context)
                .load(viewModel.channel.logoUrl + "?h=200&mode=crop")
                .into(itemView.findViewById<ImageView>(ViewIds.locked_channel_logo))

        itemView.setOnClickListener { viewModel.onClick() }

        // When showSeparator is false, the separator is left as it is.
        if (showSeparator) {
            itemView.findViewById<View>(ViewIds.separator).setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.dusk))
        }
        itemView.findViewById<ImageView>(ViewIds.locked_channel_logo).contentDescription = viewModel.channel.name
        itemView.contentDescription = LabelJoiner.join(viewModel.channel.number, viewModel.channel.name)
    }
}

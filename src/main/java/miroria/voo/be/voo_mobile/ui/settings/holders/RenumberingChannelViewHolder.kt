/*
 * Binds a row in the channel renumbering list. The selected state decides which logo url is
 * loaded, whether the icon is shown, and which view takes the click: the icon when selected, the
 * whole row otherwise. A logo load is skipped when the row's tag already holds the same url.
 * Accessibility text joins the title and description.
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
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class RenumberingChannelViewHolder(itemView: View,
                                   private val showSeparator: Boolean
): SettingsViewHolder(itemView) {

    override fun bind(viewModel: SettingsItem) {
        viewModel as ChannelItem
        itemView.findViewById<TextView>(ViewIds.label).text = viewModel.channel.title
        itemView.isSelected = viewModel.isSelected
        if (viewModel.isSelected) {
            loadChannelLogo(viewModel.channel.selectedLogoUrl)
            itemView.findViewById<ImageView>(ViewIds.icon).visibility = View.VISIBLE
            // When selected, the icon gets the click listener and the row's listener is cleared,
            // so only the icon calls onClick.
            setClickAction(itemView.findViewById<ImageView>(ViewIds.icon), itemView, viewModel::onClick)
        } else {
            loadChannelLogo(viewModel.channel.unselectedLogoUrl)
            itemView.findViewById<ImageView>(ViewIds.icon).visibility = View.GONE
            // The arguments are swapped here: the row takes the click and the hidden icon's
            // listener is cleared.
            setClickAction(itemView, itemView.findViewById<ImageView>(ViewIds.icon), viewModel::onClick)
        }

        if (showSeparator) {
            itemView.findViewById<View>(ViewIds.separator).setBackgroundColor(
                ContextCompat.getColor(
                itemView.context, R.color.dusk))
        }
        itemView.findViewById<ImageView>(ViewIds.channel_logo).contentDescription = viewModel.channel.contentDescription
        itemView.contentDescription = LabelJoiner.join(viewModel.channel.title, viewModel.channel.contentDescription)
    }

    // The tag keeps the last requested url so the same logo is not loaded again
    private fun loadChannelLogo(logoUrl: String) {
        // The raw url is compared with the tag. Rebinding the same selected channel does nothing,
        // while toggling its selection loads the other logo, because selectedLogoUrl and
        // unselectedLogoUrl differ in the tag check. Any other use of itemView.tag would defeat
        // this check.
        if (itemView.tag != logoUrl) {
            itemView.tag = logoUrl
            val request = Glide.with(itemView.context)
                .load("$logoUrl?h=200&mode=crop")
            request.dontAnimate()
            request.into(itemView.findViewById<ImageView>(ViewIds.channel_logo))
        }
    }

    /**
     * view1 gets the listener and view2's listener is cleared, so exactly one of the pair calls
     * action; the argument order decides which one.
     */
    private fun setClickAction(view1: View, view2: View, action: () -> Unit) {
        view2.setOnClickListener(null)
        view1.setOnClickListener { action() }
    }
}

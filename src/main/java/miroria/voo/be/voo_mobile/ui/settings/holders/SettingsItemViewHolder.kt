/*
 * Binds an ActionRow into a settings row: the label, the leading icon, a trailing image that is a
 * spinner, a local badge or a remote image, the secondary text and an optional tint. The steps run
 * in order and later ones override earlier ones: badge visibility first, then the loading state or
 * url, then the resource images and the colors.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.view.animation.ViewAnimations
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

internal class SettingsItemViewHolder(itemView: View, private val showDivider: Boolean) : SettingsViewHolder(itemView) {

    /**
     * Captured at construction, before any bind changes them, so a row without a tint can get its
     * original colors back after a tinted row used the same holder.
     */
    private val defaultLabelColors = itemView.findViewById<TextView>(ViewIds.label)?.textColors
    private val defaultAdditionalTextColors = itemView.findViewById<TextView>(ViewIds.additional_text)?.textColors

    override fun bind(viewModel: SettingsItem) {
        (viewModel as ActionRow).apply {
            itemView.findViewById<View>(ViewIds.shadow_overlay)?.isEnabled = viewModel.isEnabled
            itemView.isEnabled = viewModel.isEnabled
            // viewType is used as a string resource id here, so it must name a string.
            itemView.findViewById<TextView>(ViewIds.label).text = itemView.context.getString(viewModel.viewType)
            itemView.findViewById<ImageView>(ViewIds.icon).visibility = when (getIconVisibility()) {
                ActionRow.Visibility.VISIBLE -> View.VISIBLE
                ActionRow.Visibility.GONE -> View.GONE
            }
            itemView.findViewById<ImageView>(ViewIds.additional_icon).visibility = when (getBadgeVisibility()) {
                ActionRow.Visibility.VISIBLE -> View.VISIBLE
                ActionRow.Visibility.GONE -> View.GONE
            }
            // While loading, the spinner replaces the trailing image even if the badge visibility
            // said VISIBLE; otherwise a non-null url makes the image visible again.
            if (isLoading()) {
                itemView.findViewById<ImageView>(ViewIds.additional_icon).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.additional_loading)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(ViewIds.additional_loading)?.visibility = View.GONE
                url?.let {
                    itemView.findViewById<ImageView>(ViewIds.additional_icon).visibility = View.VISIBLE
                    // Query parameters are appended to the url as given: a value u is requested as
                    // u?w=400&mode=crop.
                    val request = Glide.with(itemView.context).load("$it?w=400&mode=crop")
                    request.listener(object :
                        RequestListener<String, GlideDrawable> {
                        // Returning false in both callbacks leaves Glide to put the image or error
                        // into the target itself; the listener only adds the fade.
                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                            ViewAnimations.fadeOut(itemView.findViewById<ImageView>(ViewIds.additional_icon))
                            return false
                        }

                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            ViewAnimations.fadeIn(itemView.findViewById<ImageView>(ViewIds.additional_icon))
                            return false
                        }
                    })
                    request.into(itemView.findViewById<ImageView>(ViewIds.additional_icon))
                }
            }
            // A null iconRes or badge leaves whatever image the view already holds.
            iconRes?.let { itemView.findViewById<ImageView>(ViewIds.icon).setImageResource(it) }
            badge?.let { itemView.findViewById<ImageView>(ViewIds.additional_icon).setImageResource(it) }
            // A null text becomes an empty string, so the previous row's text is cleared.
            itemView.findViewById<TextView>(ViewIds.additional_text).text =text ?: ""

            // trailingIcon is used as a color resource. When set, it colors the label, the
            // secondary text and the icon (SRC_IN keeps the icon's alpha and replaces its color).
            // When null, the captured default colors come back and the filter is cleared.
            trailingIcon?.let {
                itemView.findViewById<TextView>(ViewIds.label).setTextColor(ContextCompat.getColor(itemView.context, it))
                itemView.findViewById<TextView>(ViewIds.additional_text).setTextColor(ContextCompat.getColor(itemView.context, it))
                itemView.findViewById<ImageView>(ViewIds.icon).setColorFilter(ContextCompat.getColor(itemView.context, it), PorterDuff.Mode.SRC_IN)
            } ?: run {
                itemView.findViewById<TextView>(ViewIds.label)?.setTextColor(defaultLabelColors)
                itemView.findViewById<TextView>(ViewIds.additional_text)?.setTextColor(defaultAdditionalTextColors)
                itemView.findViewById<ImageView>(ViewIds.icon)?.clearColorFilter()
            }
            // This only paints the separator; its visibility is left to the layout.
            if (showDivider) {
                itemView.findViewById<View>(ViewIds.separator)?.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dusk))
            }
        }
    }
}

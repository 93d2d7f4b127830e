/*
 * Base class for settings rows. Each subclass casts the SettingsItem passed to bind into the model
 * its layout expects, without checking first. The companion factory picks the subclass from the
 * layout resource id, so the layout given to create and the item later passed to bind must match.
 * Only some holders take showSeparator; the rest never receive it.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

abstract class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Called on every bind. Subclasses set text, images and listeners again each time because the
     * holder's view is reused.
     */
    abstract fun bind(viewModel: SettingsItem)

    companion object SettingsViewHolderFactory {
        fun create(layout: Int, itemView: View, showSeparator: Boolean): SettingsViewHolder {
            // Layout ids are compared as resource integers. Any layout not listed here falls back
            // to SettingsItemViewHolder, which receives showSeparator.
            return when (layout) {
                R.layout.profile_setting_item_layout -> ProfileViewHolder(
                    itemView,
                    showSeparator
                )
                R.layout.recording_settings_item_layout -> RecordingViewHolder(itemView)
                R.layout.simple_text_settings_item_layout -> ResourceLabelViewHolder(itemView)
                R.layout.sign_out_settings_item -> SignOutViewHolder(itemView)
                R.layout.default_setting_item_layout -> SettingsItemViewHolder(itemView, showSeparator)
                R.layout.toggle_setting_item_layout -> SwitchViewHolder(itemView, showSeparator)
                R.layout.radio_setting_item_layout -> RadioViewHolder(itemView, showSeparator)
                R.layout.renumbering_channel_setting_item_layout -> RenumberingChannelViewHolder(
                    itemView,
                    showSeparator
                )
                R.layout.locked_channel_setting_item_layout -> LockedChannelViewHolder(
                    itemView,
                    showSeparator
                )
                R.layout.coupon_settings_item_layout -> CouponHeaderViewHolder(itemView, showSeparator)
                R.layout.simple_error_text_setting_item_layout -> LabelViewHolder(itemView)
                else -> SettingsItemViewHolder(itemView, showSeparator)
            }
        }
    }
}

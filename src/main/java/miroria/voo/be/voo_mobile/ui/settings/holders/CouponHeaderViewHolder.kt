/*
 * Binds a coupon list row from a CouponHeaderItem, switching between a non-focusable header style
 * and a focusable entry style. Both background colors are resolved once per holder, so each bind
 * only picks one.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.CouponHeaderItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

/**
 * Precondition: bind must receive a CouponHeaderItem; any other SettingsItem fails the cast.
 */
internal class CouponHeaderViewHolder(itemView: View, private val showSeparator: Boolean) : SettingsViewHolder(itemView) {
    private val headerBackground = ContextCompat.getColor(itemView.context, R.color.coupon_header_background)
    private val defaultBackground = ContextCompat.getColor(itemView.context, R.color.dusk)

    override fun bind(viewModel: SettingsItem) {
        (viewModel as CouponHeaderItem).apply {
            itemView.findViewById<TextView>(ViewIds.title).text = title
            // Headers cannot take focus, so D-pad navigation skips them; entries show the
            // separator and their additional text.
            if (isHeader) {
                itemView.findViewById<View>(ViewIds.separator).visibility = View.GONE
                itemView.setBackgroundColor(headerBackground)
                itemView.isFocusable = false
            } else if (!isHeader) {
                itemView.findViewById<View>(ViewIds.separator).visibility = View.VISIBLE
                itemView.setBackgroundColor(defaultBackground)
                itemView.isFocusable = true
                itemView.findViewById<TextView>(ViewIds.additional_text).text = additionalText
                // INVISIBLE rather than GONE keeps the selector's space, so the row layout does
                // not shift as focus moves.
                itemView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                    itemView.findViewById<View>(ViewIds.selector_coupon).visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                }
            }
            if (showSeparator) {
                itemView.findViewById<View>(ViewIds.separator).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dusk))
            }
        }
    }
}

/*
 * Binds a radio-option row. The resource type of viewType decides whether the option shows as a
 * text label or an icon, and a ViewAnimator's displayed child switches between them. The radio
 * button's selected state mirrors isFlag. On TV, focus and clicks pass through the radio button,
 * so a focused row is highlighted and a click on the button runs the row's own click listener.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class RadioViewHolder(
    itemView: View,
    private val showSeparator: Boolean
) : SettingsViewHolder(itemView) {

    override fun bind(viewModel: SettingsItem) {
        viewModel as ArgsItem

        // getResourceTypeName returns the type part of the id, for example "string" for a string
        // resource or "drawable" for an image. An unknown id throws Resources.NotFoundException.
        val typeResourceId = itemView.context.resources.getResourceTypeName(viewModel.viewType)

        // A string resource is shown as a label, anything else as an icon
        if (typeResourceId == "string") {
            // Child 0 of the animator is the text label and child 1 is the icon, so the layout
            // must keep that order.
            itemView.findViewById<ViewAnimator>(ViewIds.label_animator).displayedChild = 0
            // additionalArgs is spread into getString as format arguments, so a format such as
            // "%1$d min" takes its number from the first element.
            itemView.findViewById<TextView>(ViewIds.label).text = itemView.context
                .getString(viewModel.viewType, *viewModel.additionalArgs)
        } else {
            itemView.findViewById<ViewAnimator>(ViewIds.label_animator).displayedChild = 1
            itemView.findViewById<ImageView>(ViewIds.icon).setImageResource(viewModel.viewType)
        }

        // The button is marked chosen through its selected state, not a checked state.
        itemView.findViewById<View>(ViewIds.radio_button).isSelected = viewModel.isFlag

        if (DeviceUtils.isTv()) {
            // On TV the row hands its focus to the radio button, which highlights the row
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    itemView.findViewById<View>(ViewIds.radio_button).requestFocus()
                }
            }

            // The background follows the button's focus, not the row's, because the row hands its
            // focus straight on.
            itemView.findViewById<View>(ViewIds.radio_button).setOnFocusChangeListener { _, hasFocus ->
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (hasFocus) R.color.settings_tv_content_focus else R.color.settings_tv_content
                    )
                )
            }

            itemView.findViewById<View>(ViewIds.radio_button).setOnClickListener {
                // callOnClick runs the row's OnClickListener if one is set, so clicking the button
                // acts like clicking the row.
                itemView.callOnClick()
            }
        }

        if (showSeparator) {
            itemView.findViewById<View>(ViewIds.separator)?.setBackgroundColor(
                ContextCompat.getColor(itemView.context, R.color.dusk)
            )
        }
    }
}

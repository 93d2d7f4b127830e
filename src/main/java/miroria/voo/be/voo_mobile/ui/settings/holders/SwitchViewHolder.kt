/*
 * Binds a settings row with a toggle switch to a MultiChoiceItem: it sets enabled state, label,
 * optional subtitle and switch state, then wires the click that writes the switch state back to
 * the item and calls its onClick. On TV the whole row flips the switch; on other devices the
 * switch's own click is used. Each bind clears the listener the other branch would use, so a
 * reused holder keeps one click path.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

/**
 * showSeparator is fixed for the holder's lifetime, so every item bound to it gets the same
 * separator treatment.
 */
class SwitchViewHolder(
    itemView: View,
    private val showSeparator: Boolean
) : SettingsViewHolder(itemView) {


    override fun bind(viewModel: SettingsItem) {
        // The cast throws for any other SettingsItem type; after it, the later lines read the
        // MultiChoiceItem fields through the smart cast.
        viewModel as MultiChoiceItem

            // The overlay is optional; layouts without it skip this step.
            itemView.findViewById<View>(ViewIds.shadow_overlay)?.let {
                it.isEnabled = viewModel.isEnabled
            }

            itemView.isEnabled = viewModel.isEnabled

            // viewType is passed as the string resource id for the label, as in the other holders.
            itemView.findViewById<TextView>(ViewIds.label).text = itemView.context.getString(viewModel.viewType)
            // maxSelection is used as a string resource id, with choices spread in as its format
            // arguments. At zero or below, the subtitle is left unchanged.
            if (viewModel.maxSelection > 0 && viewModel.additionalArgs.isNotEmpty()) {
                itemView.findViewById<TextView>(ViewIds.additional_text).text =
                        itemView.context.getString(viewModel.maxSelection, *viewModel.additionalArgs)
            } else if (viewModel.maxSelection > 0) {
                // Without format arguments the resource is loaded as a plain string.
                val subTitle = viewModel.maxSelection
                itemView.findViewById<TextView>(ViewIds.additional_text).text = itemView.context.getString(subTitle)

            }
            // Setting isChecked from code does not fire an OnClickListener, so binding does not
            // call onClick.
            itemView.findViewById<SwitchCompat>(ViewIds.switch_button).isChecked = viewModel.isMultiSelect

            // Either the whole row or only the switch reacts to clicks
            if (DeviceUtils.isTv()) {
                // With the switch's own listener removed, only the row listener updates the item.
                itemView.findViewById<SwitchCompat>(ViewIds.switch_button).setOnClickListener(null)
                itemView.findViewById<SwitchCompat>(ViewIds.switch_button).isEnabled = viewModel.isEnabled
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val switchButton = itemView.findViewById<SwitchCompat>(ViewIds.switch_button)
                        // A row click does not toggle the switch by itself, so it is flipped here:
                        // false becomes true, and the item then stores true.
                        switchButton.isChecked = !switchButton.isChecked
                        (viewModel as MultiChoiceItem).isMultiSelect = switchButton.isChecked
                        viewModel.onClick()
                    }
                })
            } else {
                itemView.setOnClickListener(null)
                itemView.findViewById<SwitchCompat>(ViewIds.switch_button).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        (viewModel as MultiChoiceItem).isMultiSelect = itemView.findViewById<SwitchCompat>(ViewIds.switch_button).isChecked
                        viewModel.onClick()
                    }
                })
            }

            // Only closeOnSelect items show the subtitle; the others also lose vertical padding
            // but keep left and right.
            itemView.findViewById<TextView>(ViewIds.additional_text).visibility =
                    if (viewModel.isCloseOnSelect) View.VISIBLE else View.GONE

            if (!viewModel.isCloseOnSelect) {
                // setPadding takes all four sides, so the current left and right are read back to
                // keep them.
                itemView.findViewById<RelativeLayout>(ViewIds.root_layout).setPadding(
                    itemView.findViewById<RelativeLayout>(ViewIds.root_layout).paddingLeft,
                    0,
                    itemView.findViewById<RelativeLayout>(ViewIds.root_layout).paddingRight,
                    0)
            }

            itemView.apply {
                if (showSeparator) {
                    // The separator is optional and only gets the dusk color when showSeparator is
                    // set.
                    itemView.findViewById<View>(ViewIds.separator)?.apply {
                        if (showSeparator) {
                            setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.dusk))
                        }
                    }

                }
            }
    }
}

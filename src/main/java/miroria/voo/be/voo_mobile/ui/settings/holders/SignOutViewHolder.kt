/*
 * Binds the sign-out row of settings. It underlines the sign-out text already in the layout and
 * fills the account and version lines from the item's title and subtitle. Taps on the sign-out
 * text are passed to the item's onClick. Each bind sets a new listener that holds the latest item.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.setting.model.LabeledItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class SignOutViewHolder(itemView: View) : SettingsViewHolder(itemView) {


    @SuppressLint("SetTextI18n")
    override fun bind(viewModel: SettingsItem) {
            viewModel as LabeledItem

            // Underline the sign-out label
            val oldSpannableString = itemView.findViewById<TextView>(ViewIds.settingsSignOutText).text.toString()
            val newSpannableString = SpannableString(oldSpannableString)
            // The span runs from 0 to the full length, so the whole label is underlined.
            newSpannableString.setSpan(UnderlineSpan(), 0, newSpannableString.length, 0)
            itemView.findViewById<TextView>(ViewIds.settingsSignOutText).text = newSpannableString

            // Each line is a resource label plus ": " and the value. For example, a label
            // "Account" with title "abc" gives "Account: abc".
            itemView.findViewById<TextView>(ViewIds.accountIdText).text = itemView.context.getString(R.string.about_account) + ": ${viewModel.title}"
            itemView.findViewById<TextView>(ViewIds.versionText).text = itemView.context.getString(R.string.about_app_version) + ": ${viewModel.subtitle}"

            itemView.findViewById<TextView>(ViewIds.settingsSignOutText).setOnClickListener(SignOutClickListener(viewModel))
    }

    /**
     * Holds the bound item and forwards each click on the sign-out text to its onClick, ignoring
     * which view was clicked.
     */
    private class SignOutClickListener(private val item: LabeledItem) : View.OnClickListener {
        override fun onClick(view: View) {
            item.onClick()
        }
    }
}

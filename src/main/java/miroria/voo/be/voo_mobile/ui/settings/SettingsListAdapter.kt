/*
 * Feeds a RecyclerView of settings rows. Each SettingsItem subclass maps to a layout resource in
 * getItemViewType; onCreateViewHolder inflates that resource id and hands it to the holder
 * factory; onBindViewHolder binds the item, wires its click and records its position. Radio rows
 * in one adapter share a single tracked selected radio view, so choosing one unmarks the previous
 * one. setDarkBackground must be called before rows are created or bound, because the flag is only
 * read there and nothing is redrawn when it changes.
 */
package miroria.voo.be.voo_mobile.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.settings.holders.RadioViewHolder
import miroria.voo.be.voo_mobile.ui.settings.holders.SettingsViewHolder
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelToggleItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.CouponHeaderItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ErrorItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.LabeledItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.PlaceholderItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ProfileItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ToggleItem

class SettingsListAdapter : RecyclerView.Adapter<SettingsViewHolder>() {

    /**
     * Lives in the companion, so every adapter instance writes to the same map, and a later bind
     * from any list overwrites an earlier entry with the same key.
     */
    companion object {
        // Last bound position of each item, keyed by SettingsItem.viewType
        private var positionsById = HashMap<Int, Int>()

        /**
         * Returns the map itself, so callers see later writes.
         */
        fun getPositionsById() = positionsById
    }

    private var items: MutableList<SettingsItem> = ArrayList()
    /**
     * Tracks the one radio view shown as selected so that the next radio click can unmark it.
     */
    private var selectedView: View? = null
    private var darkBackground: Boolean = false

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        // Separator rows are neither bound nor clickable, and their position is not recorded.
        if (items[position] is PlaceholderItem) {
            return
        }
        // LabeledItem rows get no click listener from this step.
        if (items[position] !is LabeledItem) {
            holder.itemView.setOnClickListener { items[position].onClick() }
        }
        holder.bind(items[position])
        positionsById[items[position].viewType] = position
        if (holder is RadioViewHolder) {
            // Replaces the generic listener set above, so clicking a radio row unmarks the
            // previous radio, marks this one and then calls onClick once.
            holder.itemView.setOnClickListener {
                selectedView?.isSelected = false
                val radioButton = it.findViewById<View>(ViewIds.radio_button)
                radioButton.isSelected = true
                selectedView = radioButton
                items[position].onClick()
            }
            // A row that binds already selected becomes the tracked selection, so the first click
            // on another row unmarks it.
            if (holder.itemView.findViewById<View>(ViewIds.radio_button).isSelected)
                selectedView = holder.itemView.findViewById(ViewIds.radio_button)
        }
        // Only applies the dark colour; when the flag is false, the view keeps whatever background
        // it already has.
        if (darkBackground) {
            holder.itemView.run {
                setBackgroundColor(ContextCompat.getColor(context, R.color.dark))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        // The viewType here is the layout resource id returned by getItemViewType, so it is
        // inflated directly and also tells the factory which holder to build.
        return SettingsViewHolder.SettingsViewHolderFactory.create(
            viewType,
            LayoutInflater.from(parent.context).inflate(viewType, parent, false),
            darkBackground
        )
    }

    fun setDarkBackground(darkBackground: Boolean) {
        this.darkBackground = darkBackground
    }

    fun submitItems(items: List<SettingsItem>, selectedItemIndex: Int = -1) {
        // Keeps the given list itself rather than a copy.
        this.items = items as MutableList<SettingsItem>
        // With selectedItemIndex 2, only row 2 is rebound; with the default of -1, the whole list
        // is refreshed.
        if (selectedItemIndex >= 0)
            notifyItemChanged(selectedItemIndex)
        else
            notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // The first matching branch wins, so an item that is an instance of several listed types
        // gets the earlier layout; unlisted types fall back to the default row layout.
        return when (items[position]) {
            is ActionRow -> R.layout.default_setting_item_layout
            is ProfileItem -> R.layout.profile_setting_item_layout
            is ArgsItem -> R.layout.radio_setting_item_layout
            is MultiChoiceItem -> R.layout.toggle_setting_item_layout
            is CouponHeaderItem -> R.layout.coupon_settings_item_layout
            is OptionItem -> R.layout.simple_text_settings_item_layout
            is ToggleItem -> R.layout.recording_settings_item_layout
            is ChannelToggleItem -> R.layout.locked_channel_setting_item_layout
            is ChannelItem -> R.layout.renumbering_channel_setting_item_layout
            is ErrorItem -> R.layout.simple_error_text_setting_item_layout
            is PlaceholderItem -> R.layout.section_separator_setting_item_layout
            is LabeledItem -> R.layout.sign_out_settings_item
            else -> R.layout.default_setting_item_layout
        }
    }
}

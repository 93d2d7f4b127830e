/*
 * Holds the diagnostic rows as a mutable list of DiagnosticItem values and maps each concrete item
 * class to a view type, layout and view holder. The same items also render as plain text through
 * describe, which buildText joins for the fragment's mail body. setItems replaces the list and
 * redraws everything, while updateItem swaps one DiagnosticListItem in place by matching titleRes.
 * Until setItems is first called the list is null and the adapter reports no rows.
 */
package miroria.voo.be.voo_mobile.ui.diagnostic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.info.StorageInfo
import miroria.voo.be.voo_mobile.widget.StorageWidget

class DiagnosticListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItems; kept mutable so updateItem can replace entries in place.
     */
    private var items: MutableList<DiagnosticItem>? = null

    interface OnToggleListener {
        fun onToggle(value: Boolean)
    }

    interface DiagnosticItem {
        fun describe(context: Context): String
    }

    class DiagnosticTitle(val titleRes: Int): DiagnosticItem {
        override fun describe(context: Context): String {
            // The leading CRLF puts a blank line before each section heading in buildText output.
            return "\r\n${context.getString(titleRes)}"
        }
    }

    class DiagnosticStorageItem(val titleRes: Int): DiagnosticItem {
        override fun describe(context: Context): String {
            return "${context.getString(titleRes)}: ${StorageInfo.getApkSize()}"
        }
    }

    class DiagnosticListItem(val titleRes: Int, val valueRes: Int? = null, val valueText: String? = null): DiagnosticItem {
        override fun describe(context: Context): String {
            // A titleRes of 0 stands for no title and prints " - ". valueRes wins over valueText;
            // with neither set the line reads, for example, "Title: null".
            val title = if (titleRes != 0) context.getString(titleRes) else " - "
            val value = valueRes?.let { context.getString(it) } ?: valueText
            return "$title: $value"
        }
    }

    class DiagnosticListSwitchItem(val titleRes: Int, val isChecked: Boolean, val listener: OnToggleListener?): DiagnosticItem {
        override fun describe(context: Context): String {
            val title = if (titleRes != 0) context.getString(titleRes) else " - "
            return "$title: $isChecked"
        }
    }

    /**
     * Storage rows re-read their widget's progress as they are recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is DiagnosticStorageViewHolder) {
            holder.refresh()
        }
    }

    /**
     * Items are joined with CRLF, one describe line each; with no list yet the result is an empty
     * string.
     */
    fun buildText(context: Context): String {
        items?.apply {
            return joinToString("\r\n") {
                it.describe(context)
            }
        }
        return ""
    }

    fun setItems(items: List<DiagnosticItem>) {
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Scans every entry, so if several DiagnosticListItem rows share a titleRes, the last one is
     * replaced. Items of other classes never match, and an item with no match is dropped without
     * any change.
     */
    fun updateItem(item: DiagnosticListItem) {
        var position = -1
        items?.forEachIndexed { index, listItem ->
            if (listItem is DiagnosticListItem && listItem.titleRes == item.titleRes) {
                position = index
            }
        }
        if (position != -1) {
            items?.removeAt(position)
            items?.add(position, item)
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Type codes: 0 title, 1 plain list item, 3 switch, 4 storage; 2 is returned for a position
     * past the end and falls into onCreateViewHolder's default branch. Requires setItems to have
     * run.
     */
    override fun getItemViewType(position: Int): Int {
        items!!.apply {
            return when {
                position >= size -> 2
                this[position] is DiagnosticListSwitchItem -> 3
                this[position] is DiagnosticStorageItem -> 4
                this[position] is DiagnosticTitle -> 0
                else -> 1
            }
        }
    }

    /**
     * Dispatches on the holder class created for the item's view type and casts the item to the
     * class that type came from.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items!!.apply {
            when (holder) {
                is DiagnosticTitleViewHolder -> holder.bind(this[position] as DiagnosticTitle)
                is DiagnosticSwitchViewHolder -> holder.bind(this[position] as DiagnosticListSwitchItem)
                is DiagnosticStorageViewHolder -> holder.bind(this[position] as DiagnosticStorageItem)
                else -> (holder as DiagnosticListItemViewHolder).bind(this[position] as DiagnosticListItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                return DiagnosticTitleViewHolder(LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.diagnostic_list_title_item, parent, false))
            }
            3 -> {
                return DiagnosticListAdapter.DiagnosticSwitchViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.diagnostic_list_switch_item, parent, false))
            }
            4 -> {
                return DiagnosticStorageViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.diagnostic_storage_item, parent, false))
            }
            else -> {
                return DiagnosticListAdapter.DiagnosticListItemViewHolder(LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.diagnostic_list_item, parent, false))
            }
        }
    }

    private class DiagnosticTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById(be.talrovex.player.R.id.title) as TextView

        fun bind(item: DiagnosticTitle) {
            title.text = title.context.getString(item.titleRes)
        }
    }

    private class DiagnosticListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val key = itemView.findViewById(R.id.key) as TextView
        private val value = itemView.findViewById(R.id.value) as TextView
        private val loading: View = itemView.findViewById(R.id.loading)

        /**
         * Shows the loading indicator instead of the value when neither valueRes nor valueText is
         * set.
         */
        fun bind(item: DiagnosticListItem) {
            key.text = if (item.titleRes != 0) key.context.getString(item.titleRes) else " - "

            when {
                item.valueRes != null -> {
                    value.text = value.context.getString(item.valueRes)
                    value.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                }
                item.valueText != null -> {
                    value.text = item.valueText
                    value.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                }
                else -> {
                    value.visibility = View.GONE
                    loading.visibility = View.VISIBLE
                }
            }
        }
    }

    class DiagnosticSwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val key: TextView = itemView.findViewById(R.id.key)
        private val switcher: Switch = itemView.findViewById(R.id.switcher)

        fun bind(item: DiagnosticListAdapter.DiagnosticListSwitchItem) {
            key.text = key.context.getString(item.titleRes)
            // The old listener is cleared before setting isChecked, or the programmatic change
            // would fire the previous item's listener on a recycled view.
            switcher.setOnCheckedChangeListener(null)
            switcher.isChecked = item.isChecked
            // The item's listener must be non-null by the time the user toggles the switch.
            switcher.setOnCheckedChangeListener { _, isChecked ->
                item.listener!!.onToggle(isChecked)
            }
        }
    }

    private class DiagnosticStorageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val key: TextView = itemView.findViewById(R.id.key)
        private val storageWidget: StorageWidget = itemView.findViewById(R.id.storage_widget)

        fun bind(item: DiagnosticStorageItem) {
            key.text = key.context.getString(item.titleRes)
        }

        fun refresh() {
            storageWidget.updateProgress()
        }
    }
}

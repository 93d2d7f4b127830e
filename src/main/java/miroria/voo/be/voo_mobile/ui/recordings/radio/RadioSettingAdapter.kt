/*
 * Lists Cpe entries as a single-choice radio list. The submit methods only rebuild items and
 * selectedPosition. A click moves the selected flag, rebinds every row through
 * notifyDataSetChanged so the buttons match the flags, and then reports the item to the listener.
 */
package miroria.voo.be.voo_mobile.ui.recordings.radio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import app.model.Cpe

class RadioSettingAdapter : RecyclerView.Adapter<RadioSettingViewHolder>() {
    interface OnRadioSettingSelectListener {
        fun onRadioSettingSelected(item: RadioSettingItem)
    }

    private val items: MutableList<RadioSettingItem> = ArrayList()
    private var selectedPosition = 0
    private var listener: OnRadioSettingSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioSettingViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.radio_setting_item_layout, parent, false)
        return RadioSettingViewHolder(view)
    }

    fun findSelectedItem(): RadioSettingItem? {
        return items.firstOrNull { it.selected }
    }

    fun setListener(listener: OnRadioSettingSelectListener) {
        this.listener = listener
    }

    /**
     * Marks the first entry, which matches selectedPosition 0; an empty list leaves no items.
     */
    fun submitCpes(cpes: List<Cpe>) {
        items.clear()
        selectedPosition = 0
        for ((index, cpe) in cpes.withIndex()) {
            items.add(RadioSettingItem(cpe.id, cpe.name, index == 0))
        }
    }

    /**
     * For example, ids a, b, c with selectedId b marks b and sets selectedPosition to 1; a null or
     * unmatched id marks none.
     */
    fun submitCpesWithSelection(cpes: List<Cpe>, selectedId: String?) {
        items.clear()
        selectedPosition = 0
        for ((index, cpe) in cpes.withIndex()) {
            items.add(RadioSettingItem(cpe.id, cpe.name, cpe.id == selectedId))
            if (cpe.id == selectedId) {
                selectedPosition = index
            }
        }
    }

    override fun onBindViewHolder(holder: RadioSettingViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // position is the one captured at bind time, and the flags must change before the
            // rebind below reads them.
            items[selectedPosition].selected = false
            item.selected = true
            selectedPosition = position
            notifyDataSetChanged()
            listener?.onRadioSettingSelected(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

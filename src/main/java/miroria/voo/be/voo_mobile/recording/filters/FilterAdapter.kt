/*
 * Shows the filter options as a single-choice list. The fragment supplies the options and a
 * starting index through setFilters. Each row shows its option's name and a radio button that is
 * checked only at selectedPosition. A tap on the row or on its radio moves the selection, reports
 * the chosen option to the listener, and then redraws every row so that only one stays checked.
 */
package miroria.voo.be.voo_mobile.recording.filters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel.FilterOption

class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {
    private val filters = mutableListOf<FilterOption>()
    private var listener: OnFilterSelectedListener? = null
    /**
     * Index into filters of the checked row. Only setFilters and taps write it, and it must stay
     * inside filters for selectedFilter to work.
     */
    private var selectedPosition = 0

    fun setListener(listener: OnFilterSelectedListener?) {
        this.listener = listener
    }
    private val selectedFilter: FilterOption
        get() = filters[selectedPosition]

    @SuppressLint("NotifyDataSetChanged")
    private fun setSelectedPosition(newPos: Int) {
        // The index is updated before the listener is called, so the listener receives the newly
        // chosen option. The full redraw that follows unchecks the old row.
        selectedPosition = newPos
        listener?.onFilterSelected(selectedFilter)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFilters(filters: List<FilterOption>,startValOption:Int) {
        this.filters.clear()
        this.filters.addAll(filters)
        // startValOption is a list index, not a type. Callers pass FilterType.value, which lines
        // up because the list holds ALL at 0 and FAVORITE at 1.
        this.selectedPosition = startValOption
        notifyDataSetChanged()
    }

    interface OnFilterSelectedListener {
        fun onFilterSelected(filter: FilterOption)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = filters[position]
        holder.bind(item)

        val radio = holder.itemView.findViewById<RadioButton>(ViewIds.radio)
        // Check and text state are written only when they differ from the wanted state, so a
        // recycled row that is already correct is left untouched.
        if (selectedPosition == position && !radio.isChecked) {
            radio.isChecked = true
            holder.itemView.findViewById<TextView>(ViewIds.text).isSelected = true
        } else if (selectedPosition != position && radio.isChecked) {
            radio.isChecked = false
            holder.itemView.findViewById<TextView>(ViewIds.text).isSelected = false
        }
        radio.visibility = View.VISIBLE

        radio.setOnClickListener {
           setSelectedPosition(position)
        }
        holder.itemView.setOnClickListener {
            setSelectedPosition(position)
        }


    }

    override fun getItemCount(): Int {
        return filters.size
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: FilterOption) {
            itemView
                .findViewById<TextView>(ViewIds.text)
                .setText(item.name)
        }
    }

}

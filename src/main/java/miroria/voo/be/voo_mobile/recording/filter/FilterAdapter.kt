/*
 * Shows recording filters as a single-choice list in which the row at selectedIndex has its radio
 * checked and its label marked selected. setFilters replaces the rows and the starting index. A
 * tap on a row or on its radio calls select, which stores the index, reports the matching filter
 * to the listener and redraws every row so the old choice clears.
 */
package miroria.voo.be.voo_mobile.recording.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.vootvplus.app.R

import miroria.voo.be.voo_mobile.ViewIds

class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    private val filters = mutableListOf<FilterViewModel.RecordingFilter>()
    private var listener: FilterSelectListener? = null

    /**
     * This is a position in filters, not a filter code. setFilters takes it from the caller, so it
     * must fall inside the list before selectedFilter runs.
     */
    private var selectedIndex = 0
    private fun selectedFilter() = filters[selectedIndex]

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: FilterViewModel.RecordingFilter) {
            itemView.findViewById<TextView>(ViewIds.text).apply {
                text = item.name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(filters[position])
        val radioButton = holder.itemView.findViewById<RadioButton>(ViewIds.radio)
        // The radio and text are changed only when they disagree with selectedIndex, because
        // recycled rows may still carry the checked state of another position.
        if (selectedIndex == position && !radioButton.isChecked) {
            radioButton.isChecked = true
            holder.itemView.findViewById<TextView>(ViewIds.text).apply {
                isSelected = true
            }
        } else if (selectedIndex != position && radioButton.isChecked) {
            radioButton.isChecked = false
            holder.itemView.findViewById<TextView>(ViewIds.text).apply {
                isSelected = false
            }
        }
        radioButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                select(position)
            }
        }
        holder.itemView.setOnClickListener {
            select(position)
        }
    }

    /**
     * The old index is overwritten before notifying, so the whole list is redrawn to uncheck the
     * previous row as well as check the new one.
     */
    private fun select(index: Int) {
        selectedIndex = index
        listener?.onFilterSelected(selectedFilter())
        notifyDataSetChanged()
    }

    interface FilterSelectListener {
        fun onFilterSelected(filter: FilterViewModel.RecordingFilter)
    }

    fun setListener(listener: FilterSelectListener?) {
        this.listener = listener
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setFilters is called again.
     */
    fun setFilters(filters: List<FilterViewModel.RecordingFilter>, selectedFilter: Int) {
        this.filters.clear()
        this.filters.addAll(filters)
        this.selectedIndex = selectedFilter
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filters.size
}

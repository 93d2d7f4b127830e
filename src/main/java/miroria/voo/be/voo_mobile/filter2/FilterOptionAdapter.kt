/*
 * Shows the options of one FacetFilter as rows with a radio button, and keeps the chosen row in
 * the filter's own selectedPosition, where -1 means none. bindFacet loads the options. Every click
 * goes through dispatchClick, which updates selectedPosition, passes the facet and the
 * now-selected option to the listener, and redraws all rows. A click on the "sort" facet always
 * selects that row, while other facets can toggle their choice off.
 */
package miroria.voo.be.voo_mobile.filter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.model.Facet
import app.model.FacetFilter
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.filter_item.view.*

class FilterOptionAdapter : RecyclerView.Adapter<FilterOptionAdapter.OptionViewHolder>() {

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Facet) {
            itemView.text.text = item.name
        }
    }

    interface OptionSelectionListener {
        fun onOptionSelected(facet: FacetFilter?, option: Facet?)
    }

    private val options = mutableListOf<Facet>()
    private var facet: FacetFilter? = null
    private var listener: OptionSelectionListener? = null

    private fun selectedIndex(): Int = facet?.selectedPosition ?: -1

    private fun selectedOption(): Facet? = if (selectedIndex() == -1) null else options[selectedIndex()]

    private fun isSortFacet(): Boolean = facet?.name == "sort"

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position])
        val radio = holder.itemView.radio
        // Only rows whose radio state differs from selectedPosition are changed, and the text's
        // selected state follows the radio.
        if (selectedIndex() == position && !radio.isChecked) {
            radio.isChecked = true
            holder.itemView.text.isSelected = true
        } else if (selectedIndex() != position && radio.isChecked) {
            radio.isChecked = false
            holder.itemView.text.isSelected = false
        }
        radio.visibility = View.VISIBLE
        radio.setOnClickListener { dispatchClick(position, radio, true) }
        holder.itemView.setOnClickListener { dispatchClick(position, radio, false) }
    }

    private fun dispatchClick(position: Int, radio: CompoundButton, rad: Boolean) {
        if (isSortFacet()) {
            setFacetPosition(position)
        } else {
            // For example, if row 2 is selected and row 2 is clicked, the box flips to unchecked,
            // the position becomes -1 and the listener gets null. Resetting to -1 first makes
            // updateSelection store the position whenever the box ends up checked.
            if (selectedIndex() == position || !rad) {
                radio.isChecked = !radio.isChecked
            }
            setFacetPosition(-1)
            updateSelection(radio.isChecked, position)
        }
        listener?.onOptionSelected(facet, selectedOption())
        // A full redraw lets onBindViewHolder uncheck the previously checked row.
        notifyDataSetChanged()
    }

    private fun setFacetPosition(value: Int) {
        facet?.selectedPosition = value
    }

    private fun updateSelection(isChecked: Boolean, index: Int) {
        if (isChecked && selectedIndex() != index) {
            setFacetPosition(index)
        } else if (!isChecked) {
            setFacetPosition(-1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)
        return OptionViewHolder(view)
    }

    fun setListener(listener: OptionSelectionListener?) {
        this.listener = listener
    }

    fun bindFacet(facet: FacetFilter) {
        this.facet = facet
        options.clear()
        // A null arrayFacets gives an empty list, and selectedPosition is kept as it is.
        options.addAll(facet.arrayFacets ?: emptyList())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = options.size
}

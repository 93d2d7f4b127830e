/*
 * Shows the options of one FacetFilter as radio rows and records which one the user picks.
 * setFacet copies the filter's arrayFacets and rebinds every row. Each bind marks the row whose
 * index equals the filter's selectedPosition, so the choice is stored in the shared FacetFilter
 * object, not in the adapter. A click moves the mark, writes the new index back into that filter
 * and reports the filter and option to the OptionSelectionListener. Focusing a row reports its
 * index to the position callback.
 */
package miroria.voo.be.voo_mobile.ui.level3.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.vootvplus.app.R

import app.model.Facet
import app.model.FacetFilter

import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.filter2.FilterOptionAdapter

class FacetAdapter(private val filterListener: FilterOptionAdapter.OptionSelectionListener) :
    RecyclerView.Adapter<FacetAdapter.FacetViewHolder>() {

    private var facet: FacetFilter? = null
    private val facetContents: MutableList<Facet> = mutableListOf()
    /**
     * The radio view currently marked as selected, so a click can unmark it without rebinding the
     * whole list.
     */
    private var selectedView: View? = null
    /**
     * One-shot flag set by setFacet. The next bind of row 0 takes focus and clears the flag, so
     * later rebinds of row 0 do not pull focus back.
     */
    private var focusFirstRow = false
    private var positionListener: (Int) -> Unit = { }

    /**
     * Reads -1 when no filter is set or the filter has no selection. Writes are dropped until
     * setFacet has run.
     */
    private var selectedIndex: Int
        get() = facet?.selectedPosition ?: -1
        set(value) {
            facet?.selectedPosition = value
        }

    fun getOnPositionSelected(): (Int) -> Unit = positionListener
    fun setOnPositionSelected(listener: (Int) -> Unit) {
        positionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.l3_tv_array_facet_item, parent, false)
        return FacetViewHolder(view)
    }

    override fun onBindViewHolder(holder: FacetViewHolder, position: Int) {
        holder.bind(facetContents[position], position)
        val radioButton = holder.itemView.findViewById<View>(ViewIds.radio_button)
        if (position == 0 && focusFirstRow) {
            // focus on first item
            focusFirstRow = false
            radioButton.requestFocus()
        }
        // The mark is recomputed from selectedPosition on every bind, so recycled rows never keep
        // an old selection. selectedView is then updated for the next click.
        radioButton.isSelected = position == selectedIndex
        if (radioButton.isSelected) selectedView = radioButton
        radioButton.setOnFocusChangeListener { _, focused ->
            if(focused) {
                positionListener.invoke(position)
            }
        }
    }

    override fun getItemCount(): Int = facetContents.size

    fun getFilterListener(): FilterOptionAdapter.OptionSelectionListener {
        return filterListener
    }

    fun setFacet(facet: FacetFilter) {
        this.facet = facet
        facetContents.clear()
        // A filter with null arrayFacets gives zero rows.
        facetContents.addAll(facet.arrayFacets ?: emptyList())

        focusFirstRow = true
        notifyDataSetChanged()
    }

    inner class FacetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(facetContent: Facet, position: Int) {
            itemView.findViewById<TextView>(ViewIds.filter_name).text = facetContent.name
            val radioButton = itemView.findViewById<View>(ViewIds.radio_button)

            radioButton.setOnClickListener {

                // deselect the previously selected view
                selectedView?.isSelected = false
                // select clicked view and save reference
                it.isSelected = true
                selectedView = it
                // Stores the index in the filter itself, which FilterAdapter and
                // SelectedFilterAdapter read to decide where this filter appears.
                selectedIndex = position

                // notify listener
                filterListener.onOptionSelected(this@FacetAdapter.facet, facetContent)
            }
        }
    }
}

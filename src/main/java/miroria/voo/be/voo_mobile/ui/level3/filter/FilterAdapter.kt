/*
 * Lists the filters that can still be chosen, one button each, plus the "sort" filter whatever its
 * state. The visible list is recomputed from the stored facets on every count and bind call, so it
 * follows the selectedPosition values in those shared objects. The screen only changes after
 * setFacets or refresh rebinds it. Each button shows the chosen option's name or a placeholder,
 * passes its filter to the click callback and reports its row index on focus.
 */
package miroria.voo.be.voo_mobile.ui.level3.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.vootvplus.app.R

import app.model.FacetFilter

import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.widget.VooButton

class FilterAdapter (private val filterListener: (FacetFilter) -> Unit) :
    RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    private var facets: List<FacetFilter> = listOf()

    // facets without a selection, plus the sort facet
    private fun getVisibleFacets(): List<FacetFilter> = facets.filter { it.name == "sort" || it.selectedPosition ?: -1 < 0 }

    private var positionListener: (Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.l3_tv_filter_item, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val facet = getVisibleFacets()[position]
        holder.bind(facet)
        val filterButton = holder.itemView.findViewById<VooButton>(ViewIds.filter_button)
        filterButton.onFocusChanged = { hasFocus ->
            if(hasFocus) {
                // The index is captured at bind time and points into the visible list, not the
                // full facets list.
                positionListener.invoke(position)
            }
        }
    }

    fun setFacets (facets: List<FacetFilter>) {
        this.facets = facets
        refresh()
    }

    fun getFilterListener(): (FacetFilter) -> Unit {
        return filterListener
    }

    fun getPositionListener(): (Int) -> Unit {
        return positionListener
    }

    fun setPositionListener(listener: (Int) -> Unit) {
        positionListener = listener
    }

    override fun getItemCount(): Int = getVisibleFacets().size

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(facet: FacetFilter) {
            itemView.findViewById<TextView>(ViewIds.filter_name).text = facet.name

            fun getPlaceholderText(): String = itemView.context.getString(R.string.filters_no_filter_placeholder)

            @Suppress("NAME_SHADOWING")
            val filterName = if (facet.selectedPosition == null) {
                getPlaceholderText()
            }
            else {
                val position = facet.selectedPosition!!
                if (position < 0) {
                    getPlaceholderText()
                }

                else
                    facet.arrayFacets?.getOrNull(position)?.name
            } ?: getPlaceholderText()

            itemView.findViewById<VooButton>(ViewIds.filter_button).setText(filterName)

            itemView.findViewById<VooButton>(ViewIds.filter_button).setOnClickListener {
                filterListener.invoke(facet)
            }
            // mark the button as a filter entry
            itemView.findViewById<FrameLayout>(ViewIds.filter_button).tag = "filter"
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }
}

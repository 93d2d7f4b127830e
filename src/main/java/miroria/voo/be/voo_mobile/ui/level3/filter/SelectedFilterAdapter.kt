/*
 * Lists the filters that already have a chosen option, excluding "sort", with the chosen option's
 * name on each button. Like FilterAdapter, it filters the stored list afresh on every count and
 * bind call, so with the same facets the two adapters split the non-sort filters between them. A
 * click hands the filter to the callback, and focus reports the row index.
 */
package miroria.voo.be.voo_mobile.ui.level3.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.vootvplus.app.R

import app.model.FacetFilter

import miroria.voo.be.voo_mobile.ViewIds

class SelectedFilterAdapter (private val filterListener: (FacetFilter) -> Unit) :
    RecyclerView.Adapter<SelectedFilterAdapter.SelectedFilterViewHolder>() {

    private var facets: List<FacetFilter> = listOf()

    // facets with a selection, except the sort facet
    private fun getVisibleFacets(): List<FacetFilter> = facets.filter { it.selectedPosition ?: -1 >= 0 && it.name != "sort" }

    private var positionListener: (Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedFilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.l3_tv_selected_filter_item, parent, false)
        return SelectedFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectedFilterViewHolder, position: Int) {
        val facet = getVisibleFacets()[position]
        holder.bind(facet)
        holder.itemView.findViewById<View>(ViewIds.filter_button).setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                // The reported index points into the visible list, not the full facets list.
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

    inner class SelectedFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(facet: FacetFilter) {
            // Bind only receives filters whose index is at least 0, so the label is the name of
            // the option at that index.
            facet.selectedPosition?.let { position ->
                itemView.findViewById<TextView>(ViewIds.filter_name).text = facet.arrayFacets?.get(position)?.name
            }

            itemView.findViewById<View>(ViewIds.filter_button).setOnClickListener {
                filterListener.invoke(facet)
            }
            // mark the button as a selected filter entry
            itemView.findViewById<View>(ViewIds.filter_button).tag = "selected_filter"
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }
}

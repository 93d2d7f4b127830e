/*
 * Shows one filter section per facet, each with its own nested list of options. submitSections
 * keeps only the facets that have options, then stores the listener that every section's option
 * adapter reports choices to. Each bind builds a new FilterOptionAdapter and layout manager for
 * its section, so a recycled row keeps nothing from the facet it showed before.
 */
package miroria.voo.be.voo_mobile.filter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.FacetFilter
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.l3_filter_fragment.view.*

class FilterAdapter : RecyclerView.Adapter<FilterAdapter.SectionViewHolder>() {

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindSection(item: FacetFilter, listener: FilterOptionAdapter.OptionSelectionListener?) {
            itemView.filter_section_header.text = item.name?:""
            val sectionAdapter = FilterOptionAdapter()
            sectionAdapter.setListener(listener)
            sectionAdapter.bindFacet(item)
            itemView.filter_section_list.layoutManager = LinearLayoutManager(itemView.context)
            itemView.filter_section_list.adapter = sectionAdapter
        }
    }

    private val sections = mutableListOf<FacetFilter>()
    private var itemListener:FilterOptionAdapter.OptionSelectionListener ?=null
    private fun replaceSections(facets: List<FacetFilter>?) {
        sections.clear()
        // Facets whose arrayFacets are null or empty are dropped. A null list leaves the adapter
        // with no sections.
        sections.addAll(
            facets?.filter { !it.arrayFacets.isNullOrEmpty() }.orEmpty()
        )
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bindSection(sections[position], itemListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.l3_filter_fragment, parent, false)
        return SectionViewHolder(view)
    }

    fun submitSections(facets: List<FacetFilter>?,itemSelectedListener: FilterOptionAdapter.OptionSelectionListener) {
        replaceSections(facets)
        // The listener is read in onBindViewHolder, so only rows bound after this assignment hand
        // it to their option adapters.
        itemListener=itemSelectedListener
    }

    override fun getItemCount(): Int = sections.size
}

/*
 * Vertical adapter where each row is a rail section bound by RailSectionViewHolder. Every row gets
 * the same column count, focus-state store, item binder and one shared map of RailCardAdapter
 * keyed by string. The section-name label is shown or hidden from PlayerRailView.isOpen on each
 * bind and again when a row is recycled.
 */
package home.rail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutResources
import app.ViewIds
import app.home.rail.RailCardAdapter
import app.rail.view.RailSectionViewHolder
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.PlayerRailView
import be.talrovex.cardrail.widget.RailItemBinder

class PlayerRailAdapter(context: Context, private val columns: Int, private val recyclerViewState: PersistentFocusState) :
    RecyclerView.Adapter<RailSectionViewHolder>() {

    private var sections: List<RailSection>? = null
    private var listener: RailItemBinder? = null
    /**
     * This adapter only passes the map on; its entries live as long as the adapter.
     */
    private val cache = mutableMapOf<String, RailCardAdapter>()

    private fun bindSectionName(holder: RailSectionViewHolder) {
        holder.itemView
            .findViewById<TextView>(ViewIds.section_name)
            .alpha = (if (PlayerRailView.isOpen) 1.0 else 0.0).toFloat()
    }

    override fun onBindViewHolder(holder: RailSectionViewHolder, position: Int) {
        // With no sections set, binding does nothing; getItemCount reports 0 in that case.
        sections?.let { sections ->
            val section = sections[position]
            // Each holder gets the listener current at bind time; a later setSectionListener
            // reaches a row only when it is rebound.
            holder.railListener = listener
            holder.bindSection(section, columns, recyclerViewState, cache)
            bindSectionName(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RailSectionViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(LayoutResources.player_rail_item, parent, false)
        return RailSectionViewHolder(itemView)
    }

    override fun onViewRecycled(holder: RailSectionViewHolder) {
        super.onViewRecycled(holder)
        bindSectionName(holder)
    }

    fun setSectionListener(listener: RailItemBinder?) {
        this.listener = listener
    }

    fun setSections(sections: List<RailSection>) {
        this.sections = sections
        notifyDataSetChanged()
    }

    override fun getItemCount() = sections?.size ?: 0
}

/*
 * Shows a list of rail sections, one SectionViewHolder per section, and picks each row's view type
 * from the section's subscription flag. setSections replaces the whole list and redraws every row.
 * The listener, the focus state from the constructor and a shared cache of card adapters keyed by
 * string are all handed to the holder on each bind. Because of this, a listener set later only
 * reaches holders that are bound after it is set.
 */
package miroria.voo.be.voo_mobile.home.rail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.rail.RailCardAdapter
import app.jaltenix.model.RailSection
import be.vootvplus.app.R
import be.talrovex.cardrail.widget.PersistentFocusState

class SectionAdapter(
    private val viewType: Int,
    private var recyclerViewState: PersistentFocusState
) : RecyclerView.Adapter<SectionViewHolder>() {

    private var sections: List<RailSection>? = null
    private var listener: SectionActionListener? = null


    /**
     * One map is shared by every bound holder, so a per-rail card adapter stored by one bind can
     * be found again when a row is bound again.
     */
    private val cache = mutableMapOf<String, RailCardAdapter>()

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // With no sections set, the count is 0, so nothing is bound; the null check only guards
        // the list reference.
        sections?.let { railSections ->
            val railSection = railSections[position]
            holder.listener = listener
            // The holder gets both the per-row view type (the ordinal from getItemViewType) and
            // the adapter-wide viewType from the constructor.
            holder.bind(getItemViewType(position), railSection, viewType, recyclerViewState,cache)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        // Every branch inflates level_2_item without attaching it to the parent, so view types
        // differ only in what bind later receives.
        return if(viewType == SectionViewType.ITEMS.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.level_2_item,
                    parent, false
                )
            SectionViewHolder(view)
        }else if (viewType == SectionViewType.SUBSCRIPTION.ordinal){
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.level_2_item,
                    parent, false
                )
            SectionViewHolder(view)

        }else{
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.level_2_item,
                    parent, false
                )
            SectionViewHolder(view)
        }
    }

    fun setListener(listener: SectionActionListener?) {
        this.listener = listener
    }


    fun setSections(sections: List<RailSection>) {
        this.sections = sections
        // Every row is redrawn, with no diffing, whenever the list is replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sections?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        sections?.let {
            return when {
                // A null isSubscription counts as ITEMS: only an explicit true gives SUBSCRIPTION
                // (ordinal 1), and everything else gives ITEMS (ordinal 0).
                it[position].isSubscription != true -> SectionViewType.ITEMS.ordinal
                it[position].isSubscription == true -> SectionViewType.SUBSCRIPTION.ordinal
                else -> SectionViewType.ITEMS.ordinal
            }
        } ?: run {
            return SectionViewType.ITEMS.ordinal
        }
    }

    enum class SectionViewType {
        ITEMS,
        SUBSCRIPTION
    }
}

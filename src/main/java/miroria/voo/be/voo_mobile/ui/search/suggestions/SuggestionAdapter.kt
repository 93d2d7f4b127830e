/*
 * Shows auto-completion suggestion strings in a RecyclerView, with the first row inflated from its
 * own layout. setHits replaces the whole list and redraws it. Each bound row passes its text to
 * every registered listener when tapped. Callers register listeners by adding them straight to the
 * public listeners list.
 */
package miroria.voo.be.voo_mobile.ui.search.suggestions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds

/**
 * Adapter displaying auto completion suggestion items
 */
class SuggestionAdapter: RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {
    /**
     * setHits copies the given strings into this list, so the rows do not follow later changes to
     * the caller's list.
     */
    private val hits = mutableListOf<String>()
    val listeners = mutableListOf<OnSuggestionClickListener>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        // View type 0 is produced only for position 0 by getItemViewType, so only the top row gets
        // the first-row layout.
        val layout = if (viewType == 0) R.layout.auto_complete_layout_first else R.layout.auto_complete_layout
        val childView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return SuggestionViewHolder(childView)
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.bindText(hits[position])
        holder.itemView.setOnClickListener {
            // Listeners are called in the order they were added, each with the tapped row's text.
            for (o in listeners) o.onSuggestionClick(hits[position])
        }
    }

    /**
     * For three hits this gives types 0, 1, 1.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1
    override fun getItemCount() = hits.size

    /**
     * Adjust the hits in the adapter, clearing previously added items.
     */
    fun setHits(hits: List<String>) {
        this.hits.clear()
        this.hits.addAll(hits)
        // The whole list is redrawn because no per-item changes are reported. An empty list clears
        // all rows.
        notifyDataSetChanged()
    }

    class SuggestionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Both row layouts must contain this id, or the non-null assertion throws when the holder
         * is created.
         */
        private val textView = itemView.findViewById<TextView>(ViewIds.auto_complete_text_view)!!

        fun bindText(text: String) {
            textView.text = text
        }
    }

    interface OnSuggestionClickListener {
        fun onSuggestionClick(text: String)
    }
}

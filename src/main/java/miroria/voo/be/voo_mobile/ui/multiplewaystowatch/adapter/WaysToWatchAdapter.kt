/*
 * Holds the cards for the ways-to-watch list and binds each one to an ItemViewHolder inflated from
 * the item layout. Before every bind it copies the current click handler into the holder, so a
 * handler set through setItemClickHandler reaches every row bound after that call. setItems
 * replaces the whole list and asks the view to redraw all rows.
 */
package miroria.voo.be.voo_mobile.ui.multiplewaystowatch.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.card.model.Card
import be.vootvplus.app.R

/**
 * Adapter for multiple ways to watch container
 */
internal class WaysToWatchAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    private var itemClickHandler: (Card) -> Unit = NoOpClickHandler
    private var items: List<Card> = mutableListOf()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.run {
            // The handler is copied at bind time; a holder bound earlier keeps its old handler
            // until it is bound again.
            clickHandler = itemClickHandler
            bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val itemView = inflater.inflate(R.layout.ways_to_watch_item_layout, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(value: List<Card>) {
        // The list is stored as given, and notifyDataSetChanged makes every visible row bind again
        // from it.
        items = value
        notifyDataSetChanged()
    }

    fun setItemClickHandler(handler: (Card) -> Unit) {
        // No rows are redrawn here, so the new handler takes effect as rows are next bound.
        itemClickHandler = handler
    }

    object NoOpClickHandler : (Card) -> Unit {
        override fun invoke(item: Card) {}
    }
}

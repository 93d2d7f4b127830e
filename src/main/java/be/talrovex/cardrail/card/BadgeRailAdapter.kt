/*
 * Feeds a RecyclerView with badge icons. setBadges replaces the whole backing list and asks for a
 * full rebind, and each row then inflates the card_badge layout and passes its badge's icon
 * resource and accessibility text to the holder.
 */
package be.talrovex.cardrail.card

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutResources
import app.model.Badge

class BadgeRailAdapter : RecyclerView.Adapter<BadgeViewHolder>() {

    private val items: MutableList<Badge> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BadgeViewHolder(itemView = inflater.inflate(LayoutResources.card_badge, parent, false))
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        holder.bindBadge(items[position].badgeType.iconRes, items[position].accessibilityText)
    }

    override fun getItemCount() = items.size

    /**
     * The badges are copied into the adapter's own list, so later changes to the caller's
     * collection do not reach the rail. An empty collection clears it.
     */
    fun setBadges(badgesToDisplay: Collection<Badge>) {
        items.clear()
        items.addAll(badgesToDisplay)
        notifyDataSetChanged()
    }
}

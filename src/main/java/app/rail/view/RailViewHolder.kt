/*
 * Abstract base for rail row holders. Each subclass must implement binding of a metadata listener,
 * a nullable item list, scroll callbacks and a nullable section.
 */
package app.rail.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import home.rail.BaseRailAdapter
import app.model.Cpe
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.widget.CardRailListener

abstract class RailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindMetaData(railListener: CardRailListener?)
    abstract fun bindItems(items: List<Cpe>?)
    abstract fun bindCallbacks(listener: BaseRailAdapter.ScrollListener?)
    abstract fun bindSection(
        section: RailSection?
    )

}

/*
 * Shows a section title and an optional icon above a rail. bindSection stores the section and
 * bindHeader fills the views, while the other bind hooks ignore their input.
 */
package app.rail.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ViewIds
import home.rail.BaseRailAdapter.ScrollListener
import app.model.Cpe
import app.rail.view.RailViewHolder
import app.jaltenix.model.RailSection
import app.jaltenix.model.SectionIcon
import be.talrovex.cardrail.widget.CardRailListener

/**
 * Simple holder meant to just insert the header title above a rail of inner cards
 */
open class SectionHeaderHolder(itemView: View) : RailViewHolder(itemView) {

    private var cardData: RailSection? = null

    override fun bindMetaData(metaData: CardRailListener?) {
        // NOOP
    }

    override fun bindCallbacks(callbacks: ScrollListener?) {
        // NOOP
    }

    override fun bindSection(section: RailSection?) {
        this.cardData = section
    }

    override fun bindItems(items: List<Cpe>?) {
        // NOOP
    }

    /**
     * The name is set even when null. A null icon skips loadInto and leaves the image view as it
     * was.
     */
    fun bindHeader(name: String?, icon: SectionIcon?) {
        itemView.findViewById<TextView>(ViewIds.section_name).apply {
            text = name
        }
        icon?.apply {
            itemView.findViewById<ImageView>(ViewIds.section_icon).apply {
                loadInto(this)
            }
        }
    }
}

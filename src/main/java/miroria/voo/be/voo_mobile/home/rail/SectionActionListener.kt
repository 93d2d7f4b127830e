/*
 * Callbacks for a tap on a whole rail section or on one card, passing that card's title view, logo
 * view and a uri.
 */
package miroria.voo.be.voo_mobile.home.rail

import android.widget.ImageView
import android.widget.TextView
import app.card.model.Card
import app.jaltenix.model.RailSection

interface SectionActionListener {
    fun onSectionClick(railSection: RailSection?)

    fun onItemClick(
        card: Card?, rowTitle: TextView?,
        rowLogoImage: ImageView?, uri: String?
    )
}

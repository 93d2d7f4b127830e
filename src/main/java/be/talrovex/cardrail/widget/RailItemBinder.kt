/*
 * Defines one callback that fills a card's title and duration views, given an optional category.
 */
package be.talrovex.cardrail.widget

import android.widget.ImageView
import android.widget.TextView
import app.card.model.Card

interface RailItemBinder {
    fun bindDetails(programmeContent: Card, title: TextView?, duration: ImageView?, category: String?)
}

package app.rail.view

import app.card.model.DetailedContentItem
import be.talrovex.cardrail.widget.RailMetaData

class RailMetaDataBinder {

    /**
     * When true, the title is skipped, and the rating's margin then depends only on whether an
     * icon was added.
     */
    var suppressTitle = false

    fun bind(itemView: RailMetaData, item: DetailedContentItem?) {

        // A null item returns before clearing, so the previously bound views stay shown.
        item ?: return

        with(itemView) {
            // Cleared first because the same view is rebound; otherwise entries from earlier items
            // would accumulate.
            removeAllViews()

            var hasIcon = false
            var hasText = false

            // Minimum age
            item.minimumAge?.let {
                addIcon(it, false)
                hasIcon = true
            }

            // Title
            if (!suppressTitle) {
                item.title?.let {
                    // A start margin is added only when something already precedes this entry.
                    addText(it, marginStart = hasIcon)
                    hasText = true
                }
            }

            // Rating
            item.rating?.let {
                addText(it, marginStart = hasText || hasIcon)
                hasText = true
            }

            // Language
            addText(item.language, marginStart = hasText || hasIcon)

            // Season number
            val text = item.seasonNumber
            text.length
            // The season number always gets a start margin, even when it is the first entry.
            addText(text, marginStart = true)
        }
    }
}

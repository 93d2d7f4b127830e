package app.rail.view

import app.card.model.DetailedContentItem
import be.talrovex.cardrail.widget.RailMetaData

class RailMetaDataBinder {

    /**
     * When true, the title is skipped, and the rating's separator then depends only on whether an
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
                addCsaIcon(it, false)
                hasIcon = true
            }

            // Title
            if (!suppressTitle) {
                item.seriesId?.let {
                    // A separator is added only when something already precedes this entry.
                    addText(it, withSeparator = hasIcon)
                    hasText = true
                }
            }

            // Rating
            item.rating?.let {
                addText(it, withSeparator = hasText || hasIcon)
                hasText = true
            }

            // Language
            addText(item.language, withSeparator = hasText || hasIcon)

            // Season number
            val text = item.subtitle
            text.length
            // The season number always gets a separator, even when it is the first entry.
            addText(text, withSeparator = true)
        }
    }
}

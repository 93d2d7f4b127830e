package app.artwork.util

import app.card.model.Card
import app.card.model.MultiCard

object ContentUnwrapper {

    // A multi-card is replaced by its primary data; any other card is returned unchanged.
    fun unwrap(card: Card?): Card? {
        // Unwraps one level only; the primary data is not unwrapped again.
        return if (card is MultiCard) card.findPrimaryData() else card
    }
}

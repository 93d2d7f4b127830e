package app.card.model

import app.artwork.util.ArtworkHelper
import app.model.ProductItem

/**
 * logoText takes the LOGO_FOR_USE_IN_TEXT URL from the logo's pictures. It passes null pictures
 * when logo is null.
 */
abstract class LogoItem : Card() {
    abstract val isLogoVisible: Boolean
    abstract val description: String?
    val logoText get() =
        ArtworkHelper.getTypeUrl(logo?.pictures, ArtworkHelper.ArtworkType.LOGO_FOR_USE_IN_TEXT0)

    abstract val logo: ProductItem?
}

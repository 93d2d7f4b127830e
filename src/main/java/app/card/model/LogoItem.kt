package app.card.model

import app.artwork.util.ArtworkHelper
import app.model.Product

/**
 * getLogoText takes the LOGO_FOR_USE_IN_TEXT URL from the logo's pictures. It passes null pictures
 * when getLogo returns null.
 */
abstract class LogoItem : Card() {
    abstract fun isLogoVisible(): Boolean
    abstract fun getDescription(): String?
    fun getLogoText() =
        ArtworkHelper.getTypeUrl(getLogo()?.pictures, ArtworkHelper.ArtworkType.LOGO_FOR_USE_IN_TEXT)

    abstract fun getLogo(): Product?
}

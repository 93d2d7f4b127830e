/*
 * Supplies the default shared preferences for a gift card's context, and serves as the lazy
 * initializer for that card's preferences.
 */
package be.talrovex.cardrail.card

import android.content.SharedPreferences
import app.artwork.util.DefaultPreferences

internal class PrefsProvider(private val card: GiftCard) :
    () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return DefaultPreferences.getPreferences(card.context)
    }
}

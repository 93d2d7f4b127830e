/*
 * Holds a badge type, its accessibility text and a mutable visibility that starts hidden.
 */
package app.model

import android.view.View
import be.talrovex.cardrail.card.CardBadgeRail.BadgeType

data class Badge(val badgeType: BadgeType, val accessibilityText: String, var visibility:Int = View.GONE)

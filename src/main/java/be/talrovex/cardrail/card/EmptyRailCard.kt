/*
 * Rail card that adds nothing; all its behavior comes from BaseRailCard.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet

class EmptyRailCard constructor(context: Context, attrs: AttributeSet) : BaseRailCard(context, attrs) {
}

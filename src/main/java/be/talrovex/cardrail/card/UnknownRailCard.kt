/*
 * Fallback card that inflates the unknown layout and adds no views or behavior.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet

class UnknownRailCard : BaseRailCard
{
    constructor(context : Context, attrs: AttributeSet) : super(context, attrs)
}

/*
 * Card built only by the base class, which inflates the loading layout for it.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet

class LoadingRailCard : BaseRailCard
{
    constructor(context : Context, attrs: AttributeSet) : super(context, attrs)
}

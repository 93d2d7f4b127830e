/*
 * Picture card that the base layout lookup matches before Picture34RailCard, so it gets the
 * subscription layout.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet

class SubscriptionRailCard : Picture34RailCard
{
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}

/*
 * Rail card showing only a help text, set through setHelpText. Calls to resizeCard leave its size
 * unchanged.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.ViewIds

class HelpTextRailCard constructor(context: Context, attrs: AttributeSet) :
    BaseRailCard(context, attrs) {
    override fun initViews() {
        super.initViews()
        findViewById<TextView>(ViewIds.help_text)
    }

    fun setHelpText(helpText: String?) {
        // The view is looked up on each call, and the safe call skips the assignment when
        // help_text is absent.
        findViewById<TextView>(ViewIds.help_text)?.text = helpText
    }

    //resizing is disabled for this card
    override fun resizeCard(width: Int, height: Int, margin: Int) {
        //disabled
    }
}

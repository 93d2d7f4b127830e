/*
 * Builds a row of rail buttons in four styles, each appended to this LinearLayout and returned to
 * the caller. Every style inflates its own layout, sets the icon, tints it white and wires a click
 * listener to the supplied action. The tablet and TV styles inflate without a parent and set
 * explicit layout params from sizes kept in the companion, which the constructor reloads from
 * resources each time an instance is created.
 */
package be.talrovex.cardrail.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import be.talrovex.cardrail.R

class RailButton(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        loadDimensions();
    }

    /**
     * The circle background is pink when filled and grey-outlined otherwise, and a click always
     * runs the action.
     */
    fun addIconButton(icon: Int, filled: Boolean, onClickAction: () -> Unit = {}): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.home_rail_button_without_text, this, false)
        view.findViewById<ImageView>(R.id.icon).setImageResource(icon)
        view.setBackgroundResource(if (filled) R.drawable.circle_pink else R.drawable.circle_empty_grey)
        view.findViewById<ImageView>(R.id.icon).setColorFilter(getColor(context, R.color.white), PorterDuff.Mode.SRC_IN)
        view.setOnClickListener { onClickAction.invoke() }
        addView(view)
        return view
    }

    fun addTabletButton(icon: Int, filled: Boolean, text: String, isProgramInfoRail: Boolean = false, onClickAction: (View) -> (Unit)): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // No parent is passed, so the layout's own root params are dropped and replaced below.
        val view = inflater.inflate(R.layout.home_rail_button_tablet, null)
        view.background = getDrawable(context, if (filled) R.drawable.rounded_pink_button else R.drawable.rounded_empty_button_grey)
        view.findViewById<ImageView>(R.id.icon).setImageResource(icon)
        view.findViewById<ImageView>(R.id.icon).setColorFilter(getColor(context, R.color.white), PorterDuff.Mode.SRC_IN)
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        // Program-info rails use their own height, and each button gets only a right margin.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, if (isProgramInfoRail) buttonProgramInfoHeight else buttonHeight)
        params.setMargins(0, 0, buttonMargin, 0)
        view.layoutParams = params
        view.setOnClickListener {
            // Clicks are ignored while the icon is not VISIBLE, so hiding the icon also disables
            // the button's action.
            if (view.findViewById<ImageView>(R.id.icon).visibility == View.VISIBLE) {
                onClickAction.invoke(view)
            }
        }
        addView(view)
        return view
    }

    fun addTextBelowButton(icon: Int, filled: Boolean, text: String,  onClickAction: (View) -> (Unit)): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating against this layout without attaching keeps the XML's layout params for
        // addView.
        val view = inflater.inflate(R.layout.home_rail_button_text_below, this, false)
        // The filled choice colours only the icon's circle, not the whole item.
        view.findViewById<RelativeLayout>(R.id.button_icon).setBackgroundResource(if (filled) R.drawable.circle_pink else R.drawable.circle_empty_grey)
        view.findViewById<ImageView>(R.id.icon).setImageResource(icon)
        view.findViewById<ImageView>(R.id.icon).setColorFilter(getColor(context, R.color.white), PorterDuff.Mode.SRC_IN)
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        view.setOnClickListener {
            if (view.findViewById<ImageView>(R.id.icon).visibility == View.VISIBLE) {
                onClickAction.invoke(view)
            }
        }
        addView(view)
        return view
    }

    fun addTvButton(icon: Int, text: String, onClickAction: (View) -> (Unit)): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Same inflation and sizing as the tablet style, but always the standard height and no
        // filled or outlined background.
        val view = inflater.inflate(R.layout.rail_button_tv, null)
        view.findViewById<ImageView>(R.id.icon).setImageResource(icon)
        view.findViewById<ImageView>(R.id.icon).setColorFilter(getColor(context, R.color.white), PorterDuff.Mode.SRC_IN)
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = text
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight)
        params.setMargins(0, 0, buttonMargin, 0)
        view.layoutParams = params
        view.setOnClickListener {
            if (view.findViewById<ImageView>(R.id.icon).visibility == View.VISIBLE) {
                onClickAction.invoke(view)
            }
        }
        addView(view)
        return view
    }

    /**
     * Overwrites the shared companion sizes in pixels; since they are static, every instance reads
     * whatever the most recent construction loaded.
     */
    fun loadDimensions() {
        val whiteColor = getColor(context, R.color.white)
        buttonHeight = context.resources.getDimensionPixelSize(R.dimen.home_rail_buttons_height)
        buttonMargin = context.resources.getDimensionPixelSize(R.dimen.home_rail_buttons_margin)
        var buttonPadding = context.resources.getDimensionPixelSize(R.dimen.home_rail_buttons_padding)
        buttonProgramInfoHeight = context.resources.getDimensionPixelSize(R.dimen.home_rail_buttons_program_info_height)
    }

    companion object {
        /**
         * Zero until the first RailButton is constructed.
         */
        private var buttonHeight: Int = 0
        private var buttonMargin: Int = 0
        private var buttonProgramInfoHeight: Int = 0
    }
}

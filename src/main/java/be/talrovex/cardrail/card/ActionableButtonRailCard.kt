/*
 * Rail card with an optional header icon, a title, a help text and an action button, each set
 * through its own setter. initViews must run before any setter, since the lateinit views are only
 * resolved there. The button text decides three things together: the button's visibility, the
 * buttonDisplayed flag and how many lines the help text may use. The help text decides the width
 * of the vertical layout.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.DimenIds
import app.ViewIds
import app.extensions.setMargin
import app.jaltenix.model.SectionIcon
import app.view.animation.ViewAnimations
class ActionableButtonRailCard constructor(context: Context, attrs: AttributeSet) :
    BaseRailCard(context, attrs) {
    /**
     * Set by setButtonText to whether the text was non-empty, so it mirrors the button's
     * visibility.
     */
    var buttonDisplayed: Boolean = false
    var deepLink: String? = null

    private lateinit var headerIcon: ImageView
    private lateinit var title: TextView
    private lateinit var buttonText: TextView


    override fun initViews() {
        // Base initialization runs before the lookups so the child views it sets up can be found.
        super.initViews()
        title = findViewById(ViewIds.header_title)
        buttonText = findViewById(ViewIds.action_button)
        headerIcon = findViewById(ViewIds.header_icon)
    }

    fun setButtonClickListener(listener: OnClickListener) {
        buttonText.setOnClickListener(listener)
    }

    fun setButtonText(text: String?) {
        buttonText.text = text
        // Null and "" both count as no text, so either one hides the button.
        val hasText = !text.isNullOrEmpty()
        if (hasText) {
            ViewAnimations.show(buttonText)
        } else {
            ViewAnimations.hide(buttonText)
        }
        buttonDisplayed = hasText
        // The help text gets 3 lines while the button is shown and 5 when it is hidden; a missing
        // help_text view is skipped through the safe call.
        findViewById<TextView>(ViewIds.help_text)?.maxLines = if (hasText) 3 else 5
    }

    fun setHeaderIcon(sectionIcon: SectionIcon?) {
        if (sectionIcon == null) ViewAnimations.hide(headerIcon)
        else {
            ViewAnimations.show(headerIcon)
            sectionIcon.loadInto(headerIcon)
        }
    }

    fun setHelpText(helpText: String?) {
        findViewById<TextView>(ViewIds.help_text)?.text = helpText

        val linearLayout = findViewById<LinearLayout>(ViewIds.vertical_layout)
        val layoutParams = linearLayout?.layoutParams
        // Empty or null help text pins the layout to the home_rail_recyclerview_width pixel size;
        // any text lets it wrap its content.
        layoutParams?.width = if (helpText.isNullOrEmpty()) {
            resources.getDimensionPixelSize(DimenIds.home_rail_recyclerview_width)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Assigning the params back makes the view request a new layout, so the changed width
        // takes effect.
        linearLayout?.layoutParams = layoutParams
    }

    fun setTitle(text: String?) {
        title.text = text
        title.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Shifts the parent sideways by the header radius through a negative margin. With a radius of
     * 8px and a margin of 16px, toEnd gives setMargin(16, 0, -8, 0) and the other case gives (-8,
     * 0, 16, 0). getDimension returns a float, which toInt truncates.
     */
    fun applyHeaderMargins(toEnd: Boolean, parent: View) {
        val headerRadius = context.resources.getDimension(DimenIds.home_header_radius).toInt()
        val headerMargin = context.resources.getDimension(DimenIds.home_header_margin).toInt()

        if (toEnd) parent.setMargin(headerMargin, 0, headerRadius * -1, 0)
        else parent.setMargin(headerRadius * -1, 0, headerMargin, 0)
    }

    fun makeHelpTextFocusable() {
        findViewById<TextView>(ViewIds.help_text)?.isFocusable = true
        findViewById<TextView>(ViewIds.help_text)?.isFocusableInTouchMode = true
    }


}

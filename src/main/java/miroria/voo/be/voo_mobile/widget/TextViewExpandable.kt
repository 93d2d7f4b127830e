/*
 * A text view that shows content with an optional bold, coloured label prefix. When the content is
 * long enough, a click toggles between a truncated form ending in a "more" suffix and the full
 * text ending in a "less" suffix. setContent sets the text and, after the next layout, decides
 * whether it exceeds collapsedLines and truncates it. The expanded flag being true leads to the
 * truncated form. Suffixes are underlined on phones and drawn with RoundedBackgroundSpan on TV,
 * where focus changes rebuild the text.
 */
package miroria.voo.be.voo_mobile.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.animateIntProperty
import app.config.device.DeviceUtils
import app.view.animation.dpToPixels
import be.vootvplus.app.R
import be.vootvplus.app.R.styleable as StyleableAttrs
class TextViewExpandable(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var fullText = ""

    private var expanded = false
    private var expandable = true
    private var collapsedLines = 1
    private var truncatable = false
    private var labelText: String? = null

    private var listener: OnExpandOrTruncateListener? = null

    private val moreText: String
    private val lessText: String
    private val labelColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.steel))
    private val labelStyleSpan = StyleSpan(Typeface.BOLD)

    init {
        // Compact layouts get less padding around the suffixes; the span offsets in truncateText
        // and showExpandedText count from the start of these strings.
        moreText = if (DeviceUtils.isCompactLayout()) "... ".plus(context.getString(R.string.program_info_more))
                   else "...    ".plus(context.getString(R.string.program_info_more)).plus("   ")
        lessText = if (DeviceUtils.isCompactLayout()) " ".plus(context.getString(R.string.program_info_less))
                   else "    ".plus(context.getString(R.string.program_info_less)).plus("   ")

        context.obtainStyledAttributes(attrs, StyleableAttrs.TextViewExpandable).apply {
            // Reads the first attribute of the TextViewExpandable styleable, defaulting to one
            // line.
            collapsedLines = getInt(0, 1)
            recycle()
        }

        maxLines = collapsedLines

        setOnClickListener {
            toggle()
        }
    }

    private fun getRoundedBackgroundSpan(): RoundedBackgroundSpan {
        return RoundedBackgroundSpan(
            context,
            dpToPixels(23f).toInt(),
            dpToPixels(3f).toInt(),
            dpToPixels(3f).toInt(),
            isFocused,
            if (isFocused) R.color.home_card_actionable_logo else R.color.steel,
            R.color.light_grey)

    }

    private fun toggle() {
        if(!expandable) return

        // When the flag becomes true, maxLines is animated with collapsedLines and the text is
        // truncated once the animation ends. When it becomes false, the full text with the less
        // suffix is shown and maxLines goes to the line count. onExpand fires in the first branch
        // and onTruncate in the second.
        expanded = !expanded

        if (expanded) {
            animateIntProperty(this, "maxLines", collapsedLines, 200).addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    truncateText(width.toFloat(), lineHeight)
                }

                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

            })
            listener?.onExpand()

        } else {
            showExpandedText()
            listener?.onTruncate()
            animateIntProperty(this, "maxLines", lineCount, 200)
        }
    }

    private fun showExpandedText() {
        val fullV = fullText + lessText
        val spannable = SpannableString(fullV)

        if (!DeviceUtils.isTv()) {
            // The span skips the first character of lessText, which is a space in both layouts.
            spannable.setSpan(UnderlineSpan(),
                fullV.indexOf(lessText) + 1,
                fullV.length,
                0)
        } else {
            spannable.setSpan(
                getRoundedBackgroundSpan(),
                fullV.indexOf(lessText) + 1,
                fullV.length,
                0)
        }
        setLabelSpan(spannable)
        text = spannable
    }

    private fun truncateText(availableWidth: Float, lineHeight: Int) {
        // Takes the character at x = width and y = collapsedLines * lineHeight and backs off by
        // the suffix length; an offset of 120 with a 10-character moreText keeps 110 characters.
        val lastLineOffset = getOffsetForPosition(availableWidth, collapsedLines * lineHeight.toFloat()) - moreText.length
        // A non-positive offset leaves the current text untouched, which onFocusChanged detects by
        // the missing suffixes.
        if (lastLineOffset <= 0) return
        val truncatedText = StringBuilder().append(text.toString().substring(0, lastLineOffset)).append(moreText).toString()
        val spannable = SpannableString(truncatedText)

        if (!DeviceUtils.isTv()) {
            // Starts four characters into moreText, which in the compact form is just past "... ".
            spannable.setSpan(
                UnderlineSpan(),
                truncatedText.indexOf(moreText) + 4,
                truncatedText.length,
                0
            )
        } else {
            spannable.setSpan(
                getRoundedBackgroundSpan(),
                truncatedText.indexOf(moreText) + 4,
                truncatedText.length,
                0)
        }

        // A new SpannableString carries no spans from the old text, so the label styling must be
        // applied again.
        setLabelSpan(spannable)
        text = spannable
    }

    fun setContent(content:String?, canExpand: Boolean, label: String? = null){
        if(content.isNullOrEmpty()) {
            visibility = View.GONE
            text = ""
            return
        } else {
            visibility = View.VISIBLE
        }

        fullText = content
        // Setting the flag to canExpand makes the next click show the full text, matching the
        // truncated form that the layout pass produces.
        expanded = canExpand

        labelText = null
        label?.let {
            labelText = (label).plus(":")
            fullText = labelText + " $content"
        }

        val spannable = SpannableString(fullText)
        setLabelSpan(spannable)
        setText(spannable)
        if (canExpand) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first, so the check runs for only one layout pass per setContent
                    // call.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Only text longer than the collapsed line count can be expanded.
                    expandable = collapsedLines < lineCount
                    // Only expandable text takes focus, and that gates the TV handling in
                    // onFocusChanged.
                    isFocusable = expandable
                    if (expandable) {
                        truncateText(width.toFloat(), lineHeight)
                        truncatable = true
                    }
                }

            })
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // On TV the current form is rebuilt on each focus change, so getRoundedBackgroundSpan
        // reads the new isFocused value and picks the matching colour.
        if (DeviceUtils.isTv() && truncatable) {
            if (!isFocusable) return

            if (text.isNotEmpty()) {
                if (expanded) {
                    if (!text.contains(moreText) && !text.contains(lessText)) return
                    truncateText(width.toFloat(), lineHeight)
                } else {
                    showExpandedText()
                }
            }
        }
    }

    private fun setLabelSpan(spannableString: SpannableString) {
        labelText?.let {
            spannableString.setSpan(labelColorSpan, 0, it.length, 0)
            spannableString.setSpan(labelStyleSpan, 0, it.length, 0)
        }
    }

    interface OnExpandOrTruncateListener {
        fun onExpand()
        fun onTruncate()
    }

    fun setOnExpandOrTruncateListener(listener: OnExpandOrTruncateListener?) {
        this.listener = listener
    }
}

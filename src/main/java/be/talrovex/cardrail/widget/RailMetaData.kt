/*
 * Builds a row of metadata out of icons and text, adding each item as a new child view tinted with
 * one shared color. Sizes, separator and color come from XML attributes read at construction.
 * Every icon is followed by a text child that holds the separator and spacing. clear removes all
 * items, and recolorChildren retints the existing ones.
 */
package be.talrovex.cardrail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import be.vootvplus.app.R.drawable as DrawableRes
import app.R
import app.view.animation.dpToPixels
@SuppressLint("ViewConstructor")
class RailMetaData @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var textSize: Int = 0
    private var iconSize: Int = 0
    var color: Int = 0
    var robotoRegularTypeFace: Typeface? = null
    private var separator = "l"

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(set: AttributeSet) {
        gravity = Gravity.CENTER_VERTICAL
        var ta: TypedArray? = null
        val c = context
        if (c != null) {
            ta = c.obtainStyledAttributes(set, R.styleable.RailMetaData, 0, 0)
        }
        if (ta != null) {
            // Attribute sizes arrive in pixels, with 14dp text and 16dp icons as fallbacks; a
            // missing separator attribute keeps the default.
            textSize = ta.getDimensionPixelSize(R.styleable.RailMetaData_meta_text_size, dpToPixels(14f).toInt())
            iconSize = ta.getDimensionPixelSize(R.styleable.RailMetaData_csa_size, dpToPixels(16f).toInt())
            separator = ta.getString(R.styleable.RailMetaData_meta_separator) ?: separator
            color = ta.getColor(R.styleable.RailMetaData_meta_color, ContextCompat.getColor(context, R.color.pink))
            ta.recycle()
        }
        robotoRegularTypeFace = Typeface.create("roboto_regular", Typeface.NORMAL)
    }

    fun addCsaIcon(rating: Int, withSeparator: Boolean, dropShadow: Boolean = false) {
        // Any other rating, such as 0, falls back to the 16 icon.
        val icon = when (rating) {
            10 -> DrawableRes.ic_csa_10
            12 -> DrawableRes.ic_csa_12
            16 -> DrawableRes.ic_csa_16
            18 -> DrawableRes.ic_csa_18
            else -> DrawableRes.ic_csa_16
        }
        addIcon(icon, withSeparator, dropShadow = dropShadow)
    }

    fun addIcon(icon:Int, withSeparator: Boolean, tinted: Boolean = true, dropShadow: Boolean = false) {
        val imageView = ImageView(context)
        imageView.setImageResource(icon)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.width = iconSize
        params.height = iconSize
        imageView.layoutParams = params
        if (tinted) imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
        addView(imageView)
        if (dropShadow) {
            imageView.setPadding(4, 4, 4, 4)
            imageView.background = imageView.resources.getDrawable(DrawableRes.csa_drop_shadow)
        }
        // The image carries no text, so an empty text child supplies the requested separator and
        // the trailing spaces after it.
        addText("", withSeparator)
    }

    fun addText(text: String, withSeparator: Boolean) {
        val textView = TextView(context)
        // With the default separator requested, text "HD" gives "l  HD  "; without a separator it
        // gives "HD  ".
        textView.text = (if (withSeparator) "$separator  " else "") + text + "  "
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        // textSize already holds pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize.toFloat())
        textView.setTextColor(color)
        textView.typeface = robotoRegularTypeFace
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.layoutParams = params
        addView(textView)
        requestLayout()
        invalidate()
    }

    fun clear() {
        removeAllViews()
    }

    fun recolorChildren(color: Int) {
        this.color = color
        // The stored color changes first so that later items pick it up. Every TextView and
        // ImageView is retinted, including icons that were added with tinted set to false.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                child.setTextColor(color)
            } else if (child is ImageView) {
                child.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
            }
        }
    }
}

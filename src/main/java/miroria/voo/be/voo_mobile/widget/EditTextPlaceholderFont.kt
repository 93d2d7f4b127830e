/*
 * An edit text that watches its own changes to swap fonts: medium while it holds text, plain
 * sans-serif once it is empty, so the hint shows in the lighter face.
 */
package miroria.voo.be.voo_mobile.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class EditTextPlaceholderFont(context: Context, attrs: AttributeSet?) :
        AppCompatEditText(context, attrs), TextWatcher
{
    private fun setFontFamily(fontFamily: String) {
        typeface = Typeface.create(fontFamily, Typeface.NORMAL)
    }

    init {
        addTextChangedListener(this)
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.isEmpty()) {
            setFontFamily("sans-serif")
        }
    }

    // Runs before every edit, so any typing switches to medium; afterTextChanged switches back
    // only when the result is empty, for example after deleting the last character.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        setFontFamily("sans-serif-medium")
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

}

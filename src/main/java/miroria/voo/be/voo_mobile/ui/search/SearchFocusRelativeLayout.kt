package miroria.voo.be.voo_mobile.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

/**
 * A simple [RelativeLayout] sub class that detects losing focus from the edit text view.
 */
class SearchFocusRelativeLayout(context: Context?, attrs: AttributeSet?): RelativeLayout(context, attrs) {
    var onEditTextFocusLost: () -> Unit = {}

    /**
     * The callback fires only when a next focus target exists and is not an EditText; a null
     * target never fires it.
     */
    override fun focusSearch(focused: View, direction: Int) = super.focusSearch(focused, direction)?.also {
        if (it !is EditText) onEditTextFocusLost()
    }
}

package miroria.voo.be.voo_mobile.info

import android.text.InputFilter

/**
 * Input filters of the app's text fields.
 */
object InputFilters {

    /**
     * The login name is an e-mail address: spaces typed or pasted into it are dropped.
     */
    fun usernameFilters(): Array<InputFilter> = arrayOf(
        InputFilter { source, start, end, _, _, _ ->
            val typed = source.subSequence(start, end)
            if (typed.any { it.isWhitespace() }) typed.filterNot { it.isWhitespace() } else null
        }
    )

    object MaxLengthFilterFactory {
        fun create(maxLength: Int): Array<InputFilter> = arrayOf(InputFilter.LengthFilter(maxLength))
    }
}

/*
 * Helpers for building styled SpannableStrings. Each one sets a span over the whole text, joins
 * strings while keeping their spans, or runs a builder lambda.
 */
package miroria.voo.be.voo_mobile.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan

fun bold(s: CharSequence) : SpannableString {
    return applySpan(s, StyleSpan(Typeface.BOLD))
}

/**
 * An existing SpannableString is changed in place and returned, not copied. Other text is wrapped,
 * and null becomes empty.
 */
private fun applySpan(string: CharSequence?, span : Any) : SpannableString {
    val stringSpan = when(string) {
        is String -> SpannableString(string)
        is SpannableString -> string
        else -> SpannableString(string ?: "")
    }
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either end.
    stringSpan.setSpan(span, 0, stringSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return stringSpan
}

fun toSpannable(s: CharSequence) : SpannableString {
    return applySpan(s, SpannableString(s))
}

operator fun SpannableString.plus(s: SpannableString) : SpannableString {
    // TextUtils.concat keeps the spans of both parts in the result.
    return SpannableString(TextUtils.concat(this, s))
}

fun build(func: () -> SpannableString) : SpannableString {
    return func()
}

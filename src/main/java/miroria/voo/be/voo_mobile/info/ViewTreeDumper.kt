/*
 * Renders the view hierarchy of a Fragment's window as indented text, one view per line. Groups
 * recurse and prefix every line of their subtree with "..", and leaf views start with "|_". For
 * example, a LinearLayout holding a TextView and a FrameLayout that wraps a Button yields
 * "[LinearLayout]: no_id", "|_[TextView]: …", "..[FrameLayout]: no_id", "..|_[Button]: no_id".
 */
package miroria.voo.be.voo_mobile.info

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Dumps the view hierarchy of the window hosting this Fragment.
 */
fun Fragment.getViewTree(): String = buildViewTreeString(activity?.window?.decorView?.rootView as ViewGroup)

private fun buildViewTreeString(viewGroup: ViewGroup): String {
    val builder = StringBuilder("").apply {
        append(viewGroup.describe())
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            child.let {
                append("\n")
                // Each level of nesting adds another ".." to the start of every line, so depth
                // shows as a repeated prefix.
                if (it is ViewGroup) append(buildViewTreeString(it).prependIndent(".."))
                else append("|_" + it.describe())
            }
        }
    }
    return builder.toString()
}

private fun View.describe(): String = buildString {
    append("[${this@describe::class.simpleName}]:")
    append(" ")
    val resources = this@describe.resources
    val id: Int = this@describe.id
    val idText = resources?.run {
        // Ids of zero or less, such as View.NO_ID, are shown as "no_id"; positive ids with no
        // resource entry, such as generated ones, throw NotFoundException and are shown as
        // "name_not_found".
        if (id > 0) {
            try {
                this.getResourceName(id)
            } catch (_: Resources.NotFoundException) {
                "name_not_found"
            }
        } else {
            "no_id"
        }
    } ?: "no_resouces"
    append(idText)
}

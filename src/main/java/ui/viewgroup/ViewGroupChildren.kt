/*
 * Extensions that iterate a ViewGroup's child views lazily, by index.
 */
package ui.viewgroup

import android.view.View
import android.view.ViewGroup

fun ViewGroup.children() = object : Sequence<View> {
    override fun iterator() = childIterator()
}

fun ViewGroup.childIterator(): MutableIterator<View> = object : MutableIterator<View> {
    private var index = 0

    override fun next(): View {
        return getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun hasNext() = index < childCount

    // Removes the view last returned and steps the index back so the next child is not skipped.
    override fun remove() {
        removeViewAt(--index)
    }
}

/*
 * A LinearLayout that steers D-pad focus between a filter list and a selected-filter list, both
 * found by id among its children on first use. focusSearch picks a target for each direction and
 * falls back to the standard search when it finds none. It fires onCardFocused whenever the final
 * result is a FrameLayout.
 */
package miroria.voo.be.voo_mobile.ui.level3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R

class TvFocusLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val filterRecycler by lazy {
        findViewById<RecyclerView>(R.id.filters_recycler)
    }

    private val selectedFilterRecycler by lazy {
        findViewById<RecyclerView>(R.id.selected_filters_recycler)
    }

    /**
     * A no-argument callback that does nothing by default. It is invoked from focusSearch each
     * time focus resolves to a FrameLayout.
     */
    var onCardFocused = {}

    // Moves focus between the filter lists; anything not handled here falls back to the default search
    override fun focusSearch(focused: View?, direction: Int): View? {
        val next = when(direction) {
            // Left from a FrameLayout with no explicit left target goes to filter position 0. If
            // that item is not laid out, findViewByPosition gives null and the default search runs
            // instead.
            FOCUS_LEFT -> {
                val first = filterRecycler.layoutManager?.findViewByPosition(0)
                if (focused is FrameLayout && focused.nextFocusLeftId == NO_ID) {
                    first
                } else {
                    null
                }
            }
            // Right is always left to the default search.
            FOCUS_RIGHT -> {
                null
            }
            // Down from a view tagged "selected_filter" goes to the first filter when the filter
            // list has children. Otherwise, while this layout's nextFocusDownId is NO_ID, the
            // focused view itself is returned, so focus stays where it is.
            FOCUS_DOWN -> {
                val first = filterRecycler.layoutManager?.findViewByPosition(0)
                (if (focused?.tag == "selected_filter" && filterRecycler.childCount > 0) {
                    first
                } else {
                    null
                }).let { possibleNext ->
                    if (possibleNext != null){
                        possibleNext
                    } else {
                        focused.takeIf { nextFocusDownId == NO_ID }
                    }
                }
            }
            FOCUS_UP -> {
                // Up from a view tagged "filter" goes to the last attached child of the
                // selected-filter list. This is the last visible child, not necessarily the last
                // adapter item.
                val lastRecycler = if (nextFocusUpId == NO_ID && focused?.tag == "filter" && selectedFilterRecycler.childCount > 0) {
                    selectedFilterRecycler
                } else {
                    null
                }
                val last = lastRecycler?.run { getChildAt(childCount - 1) }

                if (last != null) {
                    last
                } else {
                    focused.takeIf { nextFocusUpId == NO_ID }
                }
            }
            else -> null
        }

        // The callback check also covers results from the default search and the case where focus
        // stays on the same view. A null result is not a FrameLayout, so it fires nothing.
        return (if (next == null) super.focusSearch(focused, direction) else next)
            .apply {
                if (this is FrameLayout) {
                    onCardFocused.invoke()
                }
            }
    }
}

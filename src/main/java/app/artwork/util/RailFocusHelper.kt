/*
 * Moves D-pad focus between the rails of a vertical RecyclerView, where each row holds a
 * horizontal RecyclerView. moveFocus dims the previously focused rail and scrolls to the target
 * rail and item. It then wires up/down focus to the neighbouring rails and blocks left/right
 * presses at the ends of a rail. Views are looked up by adapter position, so rows or items that
 * are not currently laid out are skipped silently.
 */
package app.artwork.util

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.rail.holder.ActionableCardHolder
import app.rail.holder.ItemViewHolder

object RailFocusHelper {

    fun moveFocus(
        recyclerView: RecyclerView,
        rail: View?,
        currentFocusedItem: Int,
        currentFocusedRail: Int,
        lastFocusedRail: Int,
        activity: Activity?
    ): View? {
        rail?.findViewById<RelativeLayout>(ViewIds.content_item_layout)?.alpha = 0.7f //Makes it semi-transparent
        // The passed rail is dimmed before this check, so it stays dimmed even when negative
        // indexes return null.
        if (currentFocusedRail < 0 || currentFocusedItem < 0) return null

        var currentView = recyclerView?.layoutManager?.findViewByPosition(currentFocusedRail)
        currentView?.findViewById<RelativeLayout>(ViewIds.content_item_layout)?.alpha = 1.0f //Makes it opaque again
        var firstViewHolder = recyclerView?.findViewHolderForAdapterPosition(currentFocusedRail) as? ItemViewHolder
        // Both scrolls are smooth and asynchronous, so the lookups below only see views that are
        // already laid out.
        recyclerView?.layoutManager?.smoothScrollToPosition(recyclerView, null, currentFocusedRail)
        val firstRail = firstViewHolder?.let {
            it.itemView.findViewById<RecyclerView>(ViewIds.recyclerview_rail)
        }
        firstRail?.layoutManager?.smoothScrollToPosition(
            firstViewHolder.itemView.findViewById<RecyclerView>(ViewIds.recyclerview_rail),
            null,
            currentFocusedItem
        )

        val previousViewHolder = recyclerView?.findViewHolderForAdapterPosition(currentFocusedRail - 1) as? ItemViewHolder
        val nextViewHolder = recyclerView?.findViewHolderForAdapterPosition(currentFocusedRail + 1) as? ItemViewHolder
        // Pressing down or up from the currently focused view jumps to the focused view of the
        // rail below or above.
        nextViewHolder?.let { it.getFocusedView()?.apply { activity?.currentFocus?.nextFocusDownId = this.id } }
        previousViewHolder?.let { it.getFocusedView()?.apply { activity?.currentFocus?.nextFocusUpId = this.id } }


        val currentFocusedItemViewHolder =
            firstViewHolder?.itemView?.findViewById<RecyclerView>(ViewIds.recyclerview_rail)
                ?.findViewHolderForAdapterPosition(currentFocusedItem) as? ActionableCardHolder

        // The listener captures the item holder found now. An item tagged isFirst swallows left
        // presses and one tagged isLast swallows right presses, so focus cannot leave the rail
        // sideways.
        activity?.currentFocus?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                val tag = currentFocusedItemViewHolder?.itemView?.tag
                when {
                    tag == "isFirst" && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> return true
                    tag == "isLast" && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT -> return true
                    else -> return false
                }
            }
        })

        // When focus enters a different rail at item 0, it goes to inner position 1 instead.
        if (currentFocusedRail != lastFocusedRail && currentFocusedItem == 0) {
            val firstRail = firstViewHolder?.let {
                it.itemView.findViewById<RecyclerView>(ViewIds.recyclerview_rail)
            }
            val title = firstRail?.findViewHolderForAdapterPosition(1) as? ActionableCardHolder

            title?.itemView?.requestFocus()
        }

        return currentView
    }


}

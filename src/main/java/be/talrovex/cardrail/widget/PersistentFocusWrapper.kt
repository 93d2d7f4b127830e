/*
 * A FrameLayout around a horizontal rail that keeps the rail's scroll state and a selected
 * position across state saves and brings focus back to that position. Saving copies the position
 * from a BaseRailAdapter, if the rail has one, into FocusSavedState together with the layout
 * manager's state; restoring reverses this. When focus arrives from outside with a vertical key,
 * the wrapper itself takes focus, and requestFocus then hands it to the item at the stored
 * position, falling back to the default search if that item is not laid out or refuses focus.
 */
package be.talrovex.cardrail.widget

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import home.rail.BaseRailAdapter
import app.config.device.DeviceUtils
/**
 * FrameLayout wrapper which saves and restores horizontal RecyclerViews state and focus
 */
class PersistentFocusWrapper constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    /**
     * Adapter position to refocus: 1 on TV, 0 otherwise, until a save or restore replaces it.
     */
    private var columns = if (DeviceUtils.isTv()) 1 else 0
    /**
     * Fixed to true, so only up and down count as focus keys.
     */
    private val vertical = true

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        if (!hasFocus() && grandChildCount != 0 && isFocusKey(direction)) {
            // If we have gained focus from outside, add this view rather than its children
            views.add(this)
        } else {
            // Otherwise add our underlying recycler view
            super.addFocusables(views, direction, focusableMode)
        }
    }

    /**
     * Counts the children of the first child, which must be a ViewGroup; a count of 0 lets normal
     * focus search run.
     */
    internal val grandChildCount: Int
        get() = (getChildAt(0) as ViewGroup).childCount

    /**
     * The state must be a FocusSavedState; the layout state goes to the rail's layout manager
     * before the frame's own state is restored.
     */
    public override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as FocusSavedState
        if (getChildAt(0) is RecyclerView) {
            (getChildAt(0) as RecyclerView).layoutManager?.onRestoreInstanceState(savedState.layoutState)
        }
        columns = savedState.selectedPosition
        val message = "onRestoreInstanceState mSelectedPosition $columns"
        super.onRestoreInstanceState(savedState.superState)
    }

    public override fun onSaveInstanceState(): Parcelable? {
        val recyclerView = getChildAt(0) as? RecyclerView
        // Keeps the current value when the first child is not a RecyclerView or its adapter is not
        // a BaseRailAdapter.
        columns = (recyclerView?.adapter as? BaseRailAdapter)?.columns ?: columns
        val message = "onSaveInstanceState $columns"
        // When the frame saves no state of its own, nothing is saved here either.
        val parcelable = super.onSaveInstanceState() ?: return null
        val state = FocusSavedState(parcelable)
        if (getChildAt(0) is RecyclerView) {
            state.layoutState = (getChildAt(0) as RecyclerView).layoutManager?.onSaveInstanceState()
        }
        state.selectedPosition = columns

        return state
    }

    /**
     * Expects the first child to be a RecyclerView; a negative position skips straight to the
     * default focus search.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val message = "requestFocus mSelectedPosition $columns"
        val childView = getChildAt(0) as ViewGroup
        if (columns >= 0) {
            val holder =
                (childView as RecyclerView).findViewHolderForAdapterPosition(columns)
            // The holder is null when the item at that position is not laid out, and the default
            // search then runs.
            if (holder?.itemView != null && holder.itemView.requestFocus()) {
                return true
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    private fun isFocusKey(keyCode: Int): Boolean {
        return if (vertical) (keyCode == View.FOCUS_UP || keyCode == View.FOCUS_DOWN) else (keyCode == View.FOCUS_LEFT || keyCode == View.FOCUS_RIGHT)
    }

    /**
     * Parcelable wrapper adding the rail's layout state and selected position to the frame's saved
     * state.
     */
    class FocusSavedState : BaseSavedState {
        // Layout manager saved state
        var layoutState: Parcelable? = null

        // Child selection
        var selectedPosition: Int = 0

        // Base saved state constructor
        constructor(superState: Parcelable) : super(superState)

        // Read from Parcel constructor
        constructor(input: Parcel) : super(input) {
            // Fields are read in the same order writeToParcel writes them, after the base state,
            // so any change must be made in both places.
            layoutState = input.readParcelable(RecyclerView::class.java.classLoader)
            selectedPosition = input.readInt()
        }

        // Write to Parcel
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeParcelable(layoutState, flags)
            dest.writeInt(selectedPosition)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android uses this creator to rebuild the state from a parcel when the view is restored.
         */
        companion object CREATOR : Parcelable.Creator<FocusSavedState> {
            override fun createFromParcel(parcel: Parcel): FocusSavedState {
                return FocusSavedState(parcel)
            }

            override fun newArray(size: Int): Array<FocusSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Keeps focus and scroll state for a list so it can be restored after rebinding: one
 * FocusSavedState per key, the last saved key, and at most one layout-manager state.
 * saveLayoutState stores that layout state and restoreLayoutState applies it once, then drops it.
 * consumeFocusRestore clears restorePending the first time the focused key and position match.
 */
package be.talrovex.cardrail.widget

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import be.talrovex.cardrail.widget.PersistentFocusWrapper.FocusSavedState

class PersistentFocusState {
    var focusedKey: String? = null

    private var focusStates: MutableMap<String, FocusSavedState> = mutableMapOf()
    private var savedLayoutState: Parcelable? = null

    internal var restorePending = false

    fun reset() {
        savedLayoutState = null
        focusStates = mutableMapOf()
        focusedKey = null
    }

    internal fun getFocusState(key: String?): FocusSavedState? {
        return focusStates[key]
    }

    internal fun consumeFocusRestore(key: String?, position: Int): Boolean {
        // A missing or non-positive saved position falls back to 1, so a saved 0 or no state at
        // all matches only position 1.
        val savedPos = getFocusState(focusedKey)?.selectedPosition?.takeIf { it > 0 } ?: 1
        return if (restorePending && focusedKey == key && savedPos == position) {
            restorePending = false
            true
        } else false
    }

    internal fun restoreLayoutState(recyclerView: RecyclerView) {
        savedLayoutState?.let {
            recyclerView.layoutManager?.onRestoreInstanceState(it)
            savedLayoutState = null
        }
    }

    fun saveFocusState(key: String?, state: FocusSavedState) {
        key?.let {
            focusStates[it] = state
            focusedKey = it
        }
    }

    fun saveLayoutState(recyclerView: RecyclerView) {
        savedLayoutState = recyclerView.layoutManager?.onSaveInstanceState()
    }
}

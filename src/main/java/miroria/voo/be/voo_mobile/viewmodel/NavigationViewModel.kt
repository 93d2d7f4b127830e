/*
 * Holds shared UI chrome state (title, snackbar, toolbar buttons, badge count and toolbar type) as
 * LiveData that screens write and observers read. Every setter assigns value directly, so each
 * must be called on the main thread.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NavigationViewModel : ViewModel() {

    val title = MutableLiveData<String>()

    /**
     * Holds the label, action and interval in that order, and updateSnackbarLabel relies on this
     * order.
     */
    val snackbar = MutableLiveData<Triple<String?, () -> Unit, Int>>()
    /**
     * showButtons stores 0 in the first slot of each triple, while showButtonsById passes all
     * three values as given.
     */
    val buttons = MutableLiveData<List<Triple<Int, Int, () -> Unit>>>()
    val badgeCount = MutableLiveData<Int>()
    val toolbarType = MutableLiveData<ToolbarType>()

    fun clearButtons() {
        buttons.value = listOf()
    }

    fun showSnackbar(label: String?, deepLinkAction: () -> Unit, interval: Int) {
        snackbar.value = Triple(label, deepLinkAction, interval)
    }

    fun showButtons(vararg buttons: Pair<Int, () -> Unit>) {
        // For example, showButtons(Pair(5, a)) posts [Triple(0, 5, a)]. Each call replaces the
        // whole list rather than appending to it.
        this.buttons.value = buttons.asList().map { Triple(0, it.first, it.second) }
    }

    fun showButtonsById(vararg buttons: Triple<Int, Int, () -> Unit>) {
        this.buttons.value = buttons.asList()
    }

    // Replaces only the label; the current action and interval are kept.
    fun updateSnackbarLabel(label: String) {
        // Takes the action and interval from the value posted earlier by showSnackbar.
        val action = snackbar.value?.second as () -> Unit
        val interval = snackbar.value?.third as Int
        snackbar.value = Triple(label, action, interval)
    }

    fun setBadgeCount(count: Int) {
        badgeCount.value = count
    }

    fun setTitle(title: String) {
        this.title.value = title
    }

    fun setToolbarType(toolbarType: ToolbarType) {
        this.toolbarType.value = toolbarType
    }

    enum class ContentAccess {
        LEVEL_3,
        RECORDING,
        LIVE_ACCESS,
    }

    enum class ToolbarType {
        LEVEL_1,
        LEVEL_2,
        LEVEL_3,
        LEVEL_3_MODAL,
        SEARCH,
        FILTER,
        HIDE,
        DOWNLOADS,
        SELECT_CHANNEL_BOX,
        SELECTION,
    }
}

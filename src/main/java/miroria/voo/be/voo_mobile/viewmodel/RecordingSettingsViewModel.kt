/*
 * Builds the recording-options settings list, publishes it through itemsLive and rebuilds it from
 * scratch on each refresh. Rows that open a detail post their string resource ID to messages,
 * while the toggle rows use the no-op action objects below. createItems checks the current profile
 * each time, so calling refreshItems after a profile change adds or drops the lock row.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class RecordingSettingsViewModel(
        smartLockManager: CredentialManager,
        userManager: ProfileStore,
        ates: Ates
) : BaseSettingsViewModel(smartLockManager, userManager, ates)
{
    /**
     * Singleton no-op actions for the toggle rows: invoking them does nothing, and the same
     * instances are reused every time the list is rebuilt.
     */
    private object LockToggleAction : () -> Unit
    {
        override fun invoke()
        {
        }
    }

    private object AllEpisodesToggleAction : () -> Unit
    {
        override fun invoke()
        {
        }
    }

    private object ProtectToggleAction : () -> Unit
    {
        override fun invoke()
        {
        }
    }

    /**
     * Stores the list of elements displayed by the UI.
     */
    private var _items: List<SettingsItem> = ArrayList()

    override val items: List<SettingsItem> get()
    {
        return _items
    }

    fun setItems(value: List<SettingsItem>)
    {
        _items = value
    }

    /**
     * Must stay below the _items declaration because initializers run in textual order, so an init
     * placed earlier would have its list overwritten by the empty ArrayList.
     */
    init
    {
        // Populate the list of items.
        setItems(createItems())

        // Update the live data for elements.
        itemsLive.value = items
    }

    /**
     * Returns a new list on each call, with six rows normally and five for a kid profile. A null
     * current profile counts as not kid, so the lock row is included.
     */
    private fun createItems(): List<SettingsItem>
    {
        val items: MutableList<SettingsItem> = ArrayList()

        items.add(MultiChoiceItem(
            viewType = R.string.recording_details_all_episodes,
            maxSelection = 0,
            action = AllEpisodesToggleAction,
            isMultiSelect = false,
            isCloseOnSelect = false
        ))

        items.add(ActionRow(
            null,
            viewType = R.string.recording_details_start_guard,
            text = "",
            action = {
                messages.value = R.string.recording_details_start_guard
            }
        ))

        items.add(ActionRow(
            null,
            viewType = R.string.recording_details_end_guard,
            text = "",
            action = {
                messages.value = R.string.recording_details_end_guard
            }
        ))

        items.add(MultiChoiceItem(
            viewType = R.string.recording_details_protect,
            maxSelection = 0,
            action = ProtectToggleAction,
            isMultiSelect = false,
            isCloseOnSelect = false
        ))

        // Kid profiles don't get the lock option.
        if (userManager.currentProfile?.isKid != true)
        {
            items.add(MultiChoiceItem(
                viewType = R.string.recording_details_lock,
                maxSelection = 0,
                action = LockToggleAction,
                isMultiSelect = false,
                isCloseOnSelect = false
            ))
        }

        items.add(ActionRow(
            null,
            viewType = R.string.recording_details_box,
            text = null,
            action = {
                messages.value = R.string.recording_details_box
            }
        ))

        return items
    }

    fun refreshItems()
    {
        setItems(createItems())
        // setItems must come first, because items reads _items and would otherwise publish the old
        // list.
        itemsLive.value = items
    }
}

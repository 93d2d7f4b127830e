/*
 * Backs a recording-details settings screen: the constructor builds a fixed list of rows once and
 * pushes it to itemsLive, while recordings holds the channel data the screen shows. Tapping a text
 * row publishes that row's own title resource to messages, and the two choice rows have empty
 * actions. recordings and findRecordingsById read and replace the same private list.
 */
package miroria.voo.be.voo_mobile.viewmodel

import app.model.ChannelData
import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ErrorItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class RecordingDetailsViewModel(smartLockManager: CredentialManager, userManager: ProfileStore, ates: Ates) : BaseSettingsViewModel(smartLockManager, userManager, ates) {
    private var recordingList: List<ChannelData> = ArrayList()
    override val items: List<SettingsItem>
    /**
     * Assigning copies the list, and null is stored as an empty list, so the getter never returns
     * null.
     */
    var recordings: List<ChannelData>?
        get() = recordingList
        set(value) {
            recordingList = value?.toMutableList() ?: ArrayList()
        }

    // Falls back to the last recording when none has the given id
    fun findRecordingsById(id: String?): List<ChannelData> {

        // The first match by channelId wins; with ids a and b and a query of c, the result is a
        // list holding b, and an empty list gives an empty result.
        val list =  this.recordingList.find {
            it.channelId == id
        } ?: recordingList.lastOrNull()

        return list?.let { listOf(it) } ?: emptyList()
    }

    init {
        // items has no initializer, so it must be assigned here; the order of the rows is the
        // order they are shown in.
        items = listOf(
            ActionRow(
                null,
                R.string.recording_details_channel,
                null,
                action = { messages.setValue(R.string.recording_details_channel) }
            ),
            ActionRow(
                null,
                R.string.recording_details_start,
                null,
                action = { messages.setValue(R.string.recording_details_start) }
            ),
            ActionRow(
                null,
                R.string.recording_details_end,
                null,
                action = { messages.setValue(R.string.recording_details_end) }
            ),
            MultiChoiceItem(
                R.string.recording_details_protect,
                0,
                false,
                action = {}
            ),
            MultiChoiceItem(
                R.string.recording_details_lock,
                0,
                false,
                action = {}
            ),
            ActionRow(
                null,
                R.string.recording_details_box,
                null,
                action = { messages.setValue(R.string.recording_details_box) }
            ),
            ErrorItem(0, "")
        )
        itemsLive.setValue(items)
    }
}

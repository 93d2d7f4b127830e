/*
 * Shows the channel-lock settings list, with channels split into a locked group and an unlocked
 * group, and saves the lock changes to the back end. setChannels wraps each LockedChannel in a
 * ChannelToggleItem that carries the onChannelToggled callback. A toggle flips the channel's
 * isLocked flag, records the item in selectedChannels and republishes the list through
 * channelListLiveData. notifySelectedChannels hands that selection to the activity.
 * saveLockedChannels sends the locked ids and the unlocked ids as two requests and merges their
 * two statuses into one LiveData.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import be.vootvplus.app.R
import app.model.LockedChannel
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse
import miroria.voo.be.voo_mobile.dialog.combineWith
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelToggleItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class ChannelLockViewModel(
    private val xmlBodyProvider: VooRemoteApi,
    traxisRepository: SessionApi,
    private val mediationLayerRepository: ContentApi,
    private val userManager: ProfileStore
) : ViewModel() {

    private val channelListLiveData: MutableLiveData<List<SettingsItem>> = MutableLiveData()
    private val lockedHeader = OptionItem(R.string.settings_lock_channels_locked_header, isChecked = true, iconRes = R.color.settings_dark_grey_blue_darker)
    private val unlockedHeader = OptionItem(R.string.settings_lock_channels_unlocked_header, isChecked = true, iconRes = R.color.settings_dark_grey_blue_darker)
    private val emptyHeader = OptionItem(R.string.settings_lock_channels_empty_text)
    private val channels = ArrayList<ChannelToggleItem>()
    private val selectedChannels = ArrayList<ChannelToggleItem>()

    /**
     * Equal statuses pass through, and two nulls give Error; otherwise any Error wins, then any
     * Success. For example, (Success, Loading) gives Success, (Loading, null) gives Loading, and
     * (null, Loading) falls to the final line and gives Error.
     */
    private fun mergeStatus(a: Status?, b: Status?): Status {
        if (a == b) return a ?: Status.Error
        if (a == Status.Error || b == Status.Error) {
            return Status.Error
        } else if (a == Status.Success || b == Status.Success) {
            return Status.Success
        }
        return a ?: Status.Error
    }

    /**
     * An empty id list makes no call and returns a LiveData that already holds success with null
     * data, so the combined result still gets a value from this side; a non-empty list throws if
     * no profile is current.
     */
    private fun requestChannelUpdate(channelIds: List<String>, hideInContentFilter: Boolean): LiveData<Resource<GenericResponse>> {
        return if (channelIds.isNotEmpty()) {
            val masterProfileId = userManager.currentProfileId ?: throw NullPointerException()
            return mediationLayerRepository.sendSupportRequest(
                xmlBodyProvider.lockedChannelsBody(masterProfileId, channelIds, hideInContentFilter)
            )
        } else {
            ConsumableLiveData<Resource<GenericResponse>>().apply {
                value = Resource.success(null)
            }
        }
    }

    /**
     * Works as a toggle set, judged by contains and remove: an item toggled twice leaves the
     * selection again, so only items toggled an odd number of times stay in it.
     */
    private fun toggleSelection(channelViewModel: ChannelToggleItem) {
        if (selectedChannels.contains(channelViewModel)) {
            selectedChannels.remove(channelViewModel)
        } else {
            selectedChannels.add(channelViewModel)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun publishChannelList() {
        // Builds the locked header, the locked channels, the empty text, the unlocked header and
        // then the unlocked channels; size is still 1 only when no channel is locked. For example,
        // 0 locked and 2 unlocked gives [lockedHeader, emptyHeader, unlockedHeader, c1, c2].
        channelListLiveData.value = ArrayList<SettingsItem>().apply {
            add(lockedHeader)
            addAll(channels.filter { it.channel.isLocked })
            if (size == 1) {
                add(emptyHeader)
            }
            add(unlockedHeader)
            addAll(channels.filter { !it.channel.isLocked })
        }
    }

    /**
     * The Boolean received is stored inverted, so true leaves the channel unlocked; the list is
     * republished at once so the item moves to its new group.
     */
    private val onChannelToggled: (channelViewModel: ChannelToggleItem, isLocked: Boolean) -> Unit = { channelViewModel, unlocked ->
        channelViewModel.channel.isLocked = !unlocked
        toggleSelection(channelViewModel)
        publishChannelList()
    }

    /**
     * With a null activity nothing is handed on.
     */
    fun notifySelectedChannels(baseActivity: BaseActivity?) {
        baseActivity?.updateLockedChannels(this, selectedChannels)
    }

    /**
     * Locked and unlocked channels are sent in two separate requests.
     * A group without channels makes no network call.
     */
    fun saveLockedChannels(toUpdateChannel: List<ChannelToggleItem>): LiveData<Status> {
        // Partitions by each item's current isLocked value, which onChannelToggled has already
        // updated.
        val xFilter = ArrayList<ChannelToggleItem>().apply {
            addAll(toUpdateChannel.filter { it.channel.isLocked })
        }
        val lockRequest = requestChannelUpdate(
            ArrayList<String>(xFilter.size).apply {
                xFilter.forEach {
                    add(it.channel.channelId)
                }
            }
            , hideInContentFilter = true
        )

        val yFilter = ArrayList<ChannelToggleItem>().apply {
            addAll(toUpdateChannel.filter { !it.channel.isLocked })
        }
        val unlockRequest = requestChannelUpdate(
            ArrayList<String>(yFilter.size).apply {
                yFilter.forEach {
                    add(it.channel.channelId)
                }
            }, hideInContentFilter = false
        )

        // Emits the status from mergeStatus each time either request's LiveData changes.
        return lockRequest.combineWith(unlockRequest) { xStatus, yStatus ->
            mergeStatus(xStatus?.status, yStatus?.status)
        }
    }

    val channelList: MutableLiveData<List<SettingsItem>>
        get() = channelListLiveData

    val headers: List<SettingsItem>
        get() = listOf(lockedHeader, unlockedHeader)

    /**
     * Both lists are cleared first, so a former selection never carries over to a new channel set;
     * a null list still publishes the headers and the empty text.
     */
    fun setChannels(list: List<LockedChannel>?) {
        selectedChannels.clear()
        channels.clear()

        if (list != null) {
            val channelViewModels: List<ChannelToggleItem> = ArrayList<ChannelToggleItem>(list.size).apply {
                list.forEach {
                    add(ChannelToggleItem(it, onChannelToggled))
                }
            }

            channels.addAll(channelViewModels)
            publishChannelList()
        } else {
            channels.addAll(ArrayList())
            publishChannelList()
        }
    }
}

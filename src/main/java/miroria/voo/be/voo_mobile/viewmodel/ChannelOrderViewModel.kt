/*
 * Lets the user reorder channels by tapping two rows. The first tap marks a channel. The second
 * tap swaps the two channels' numbers locally and sends renumbering requests for the master
 * profile. The rows are then reordered once a request reports Loading, and the numbers are swapped
 * back on Error. setChannels wraps the given channels in ChannelItem rows that share one selection
 * callback. publishChannelList rebuilds the header-plus-rows list and rewrites every position to
 * its 1-based index, which reorder relies on.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.model.RenumberingChannel
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.text.MergedLiveData
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class ChannelOrderViewModel(private val xmlBodyProvider: VooRemoteApi, traxisRepository: SessionApi, private val mediationLayerRepository: ContentApi, private val userManager: ProfileStore): ViewModel() {
    val headerItem : SettingsItem = OptionItem(R.string.renumber_channels_header)
    /**
     * Holds the header row followed by every channel row, and is replaced as a whole on each
     * publish.
     */
    val channelListLiveData : MutableLiveData<List<SettingsItem>> = MutableLiveData()
    private val channels = mutableListOf<ChannelItem>()
    /**
     * Holds the channel picked by the first tap, with its position at that moment; both fields go
     * back to null after the second tap.
     */
    var selectedChannel : ChannelItem? = null
    var selectedPosition : Int? = null

    /**
     * A second tap on a different channel starts the exchange and leaves publishing to the request
     * status callbacks. A second tap on the same channel only clears the selection, so it
     * republishes here to drop the highlight.
     */
    private val onChannelSelected = { channel: ChannelItem ->
        if (selectedChannel == null) {
            selectedChannel = channel
            selectedPosition = channel.channel.position
            selectedChannel!!.isSelected = true
            publishChannelList()
        } else {
            if (selectedChannel != channel && selectedChannel != null) {
                exchange(channel, selectedChannel!!)
            }
            val isSame = ( selectedChannel == channel )
            selectedChannel!!.isSelected = false
            selectedChannel = null
            selectedPosition = null
            if (isSame) {
                publishChannelList()
            }
        }
    }

    /**
     * Swaps the two rows in channels using their 1-based positions, e.g. positions 3 and 7 write
     * indices 2 and 6, so positions must still match list indices from the last publish.
     */
    private fun reorder(channel1 : ChannelItem, channel2: ChannelItem) {
        channels[channel1.channel.position-1] = channel2
        channels[channel2.channel.position-1] = channel1
    }

    /**
     * A channel's current number is its personal number, or its logical number when none is set,
     * and the two current numbers are written crosswise into personalNumber. Running it twice
     * restores the same current numbers, which the Error branch relies on.
     */
    private fun swapNumbers(channel1 : ChannelItem, channel2: ChannelItem) {
        val channel1Number = channel1.channel.personalNumber ?: channel1.channel.logicalNumber
        channel1.channel.personalNumber = channel2.channel.personalNumber ?: channel2.channel.logicalNumber
        channel2.channel.personalNumber = channel1Number
    }

    /**
     * Loading moves the rows and republishes, Error swaps the numbers back and republishes, and
     * Success changes nothing more.
     */
    private fun handleStatusChange(channel1 : ChannelItem, channel2: ChannelItem, status: Status) {
        if (status == Status.Loading) {
            reorder(channel1, channel2)
            publishChannelList()
        } else if (status == Status.Error) {
            swapNumbers(channel1, channel2)
            publishChannelList()
        } else if (status == Status.Success) {
        }
    }

    /**
     * Nothing happens when either channel has no number at all or when no master profile exists.
     */
    private fun exchange(channel1: ChannelItem, channel2: ChannelItem) {
        //Check which service should be used
        var channel1Number = channel1.channel.personalNumber
        if (channel1Number == null) {
            channel1Number = channel1.channel.logicalNumber
        }
        var channel2Number = channel2.channel.personalNumber
        if (channel2Number == null) {
            channel2Number = channel2.channel.logicalNumber
        }

        if (channel1Number != null && channel2Number != null) {
            val channelsToUpdateWithPersoNb = mutableListOf<RenumberingChannel>()
            val channelsToUpdateWithLogicalNb = mutableListOf<RenumberingChannel>()

            // A channel whose logical number equals the number it is about to receive goes to the
            // logical list, otherwise to the personal list. E.g. A (logical 1, personal 2) and B
            // (logical 2, personal 1) both land in the logical list, while A (logical 1) and B
            // (logical 2) with no personal numbers both land in the personal list.
            if (channel1.channel.logicalNumber == channel2Number) {
                channelsToUpdateWithLogicalNb.add(channel1.channel)
            } else {
                channelsToUpdateWithPersoNb.add(channel1.channel)
            }

            if (channel2.channel.logicalNumber == channel1Number) {
                channelsToUpdateWithLogicalNb.add(channel2.channel)
            } else {
                channelsToUpdateWithPersoNb.add(channel2.channel)
            }

            // Master Profile must be present
            val profile = userManager.masterProfile
            profile?.let {
                // Apply swap locally
                swapNumbers(channel1, channel2)

                // Both list must have at least one channel to call swap / update batch
                if (channelsToUpdateWithPersoNb.isNotEmpty() && channelsToUpdateWithLogicalNb.isNotEmpty()) {
                    // The lists hold the same channel objects that were just swapped, so the
                    // request bodies carry the new numbers. Each channel lands in exactly one
                    // list, so one of these three branches always runs.
                    val changeNumberStatus = requestChannelOrder(profile.id, channelsToUpdateWithPersoNb)
                    val resetNumberStatus = requestChannelSwap(profile.id, channelsToUpdateWithLogicalNb)

                    // Both requests are observed as one merged source through the process
                    // lifecycle owner rather than a screen's lifecycle.
                    val mergedLiveData = MergedLiveData(changeNumberStatus, resetNumberStatus)
                    mergedLiveData.observeWithError(VooApplication.instance.processLifecycleOwner, null, {
                        handleStatusChange(channel1, channel2, it.status)
                    })

                } else if (channelsToUpdateWithPersoNb.isNotEmpty()) {
                    val changeNumberStatus = requestChannelOrder(profile.id, channelsToUpdateWithPersoNb)
                    changeNumberStatus.observeWithError(VooApplication.instance.processLifecycleOwner, null, {
                        handleStatusChange(channel1, channel2, it.status)
                    })
                } else if (channelsToUpdateWithLogicalNb.isNotEmpty()) {
                    val resetNumberStatus = requestChannelSwap(profile.id, channelsToUpdateWithLogicalNb)
                    resetNumberStatus.observeWithError(VooApplication.instance.processLifecycleOwner, null, {
                        handleStatusChange(channel1, channel2, it.status)
                    })
                }
            }
        }
    }

    private fun publishChannelList() {
        val channelList = mutableListOf<SettingsItem>()
        channelList.add(headerItem)
        // Rewriting every position to index+1 keeps positions aligned with list indices after
        // reorder or setChannels.
        for ((index, channel) in channels.withIndex()) {
            channel.channel.position = index+1
        }
        channelList.addAll(channels)

        channelListLiveData.value = channelList
    }

    /**
     * Builds a body with addPersonalChannelsBody for the profile and channels and sends it through
     * sendSupportRequest; requestChannelSwap below does the same with removePersonalChannelsBody.
     */
    private fun requestChannelOrder(id: String, channels: List<RenumberingChannel>) : LiveData<Resource<GenericResponse>> {
        return mediationLayerRepository.sendSupportRequest(xmlBodyProvider.addPersonalChannelsBody(id, channels))
    }

    private fun requestChannelSwap(id: String, channels: List<RenumberingChannel>) : LiveData<Resource<GenericResponse>> {
        return mediationLayerRepository.sendSupportRequest(xmlBodyProvider.removePersonalChannelsBody(id, channels))
    }

    /**
     * Replaces all rows, and null yields a list holding only the header. The selection fields are
     * left unchanged.
     */
    fun setChannels(channel: List<RenumberingChannel>?) {
        channels.clear()
        if(channel != null) {
            val mappedList = channel.map {
                ChannelItem(it, onChannelSelected)
            }
            channels.addAll(mappedList)
            publishChannelList()
        } else {
            channels.addAll(emptyList())
            publishChannelList()
        }
    }

    /**
     * Without a master profile, returns a ConsumableLiveData already holding an Error resource.
     * Otherwise, while the channel-order fetch reports Loading with non-empty data, the channels
     * are converted with toEpgChannel and sent through requestChannelSwap. The result then follows
     * that request, mapped by ResponseLiveDataMapper. Every other emission becomes a resource
     * carrying only the status.
     */
    fun loadChannels(): LiveData<Resource<*>> {
        val liveData = userManager.masterProfile?.let { profile ->

            Transformations.switchMap(mediationLayerRepository.getSubscriptions(xmlBodyProvider.personalChannelOrderBody(profile.id))) {
                if (it.status == Status.Loading) {
                    val data = it.data
                    if (!data.isNullOrEmpty()) {
                        val renumberingChannelList: MutableList<RenumberingChannel> = data.map { channel -> channel.toEpgChannel() }.toMutableList()
                        val mediationLayerLiveData = requestChannelSwap(profile.id, renumberingChannelList)
                        return@switchMap Transformations.switchMap(mediationLayerLiveData, ResponseLiveDataMapper)
                    }
                }
                MutableLiveData(Resource(it.status, null, null))
            }

        } ?: ConsumableLiveData<Resource<*>>().apply {
            value = Resource(Status.Error, null, null)
        }

        return liveData
    }
}

/*
 * Builds LiveData and Flow streams of channel lineups for the user's profile. Each public method
 * picks an EpgState, has VooRemoteApi turn it and a profile id into a request body, and fetches
 * through SessionApi. It then runs the result through ContentFilter with that same EpgState and
 * with a ChannelLoadState taken from the device kind and the kid flag. ProfileStore is the only
 * shared state read, and most methods assert its profile non-null, so a profile must be set before
 * any call. Filtered lists are then mapped into the model type each caller expects.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.config.device.DeviceUtils
import app.epg.model.EpgProgram
import app.model.ChannelData
import app.model.LockedChannel
import app.model.RenumberingChannel
import be.talrovex.player.model.VideoContent
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import miroria.voo.be.voo_mobile.content.filter.ContentFilter
import miroria.voo.be.voo_mobile.filter.ChannelLoadState
import miroria.voo.be.voo_mobile.filter.EpgState
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
class ChannelViewModel(
    private val xmlBodyProvider: VooRemoteApi,
    private val traxisRepository: SessionApi,
    mediationLayerRepository: ContentApi,
    private val userManager: ProfileStore
) : ViewModel() {
    /**
     * Combines two flags into one of four ChannelLoadStates. A tablet with a kid profile gives
     * InitialState, and a tablet with any other profile gives ActiveState. A phone with a kid
     * profile gives OpenState, and any other phone case gives ClosedState. A missing profile
     * counts as not a kid. It is called inside each mapping, so it reads the profile at emission
     * time, not at request time.
     */
    private fun resolveProfileType(): ChannelLoadState {
        return if (DeviceUtils.isTablet()) {
            if (userManager.currentProfile?.isKid == true) {
                ChannelLoadState.InitialState
            } else {
                ChannelLoadState.ActiveState
            }
        } else {
            if (userManager.currentProfile?.isKid == true) {
                ChannelLoadState.OpenState
            } else {
                ChannelLoadState.ClosedState
            }
        }
    }

    fun getChannels(): LiveData<Resource<List<ChannelData>>> {
        val lineupState = EpgState.EmptyState
        // The !! throws NullPointerException when no profile is selected, before any request body
        // is built.
        val profile = userManager.currentProfile!!
        val body = xmlBodyProvider.epgStateBody(profile.id,lineupState)
        // Transformations.map applies the lambda to each Resource the repository emits, once the
        // returned LiveData is observed.
        return Transformations.map(traxisRepository.fetchChannelList(body)) {
            when (it.status) {
                // Null data from the repository ends up as an empty list rather than null, through
                // the two elvis fallbacks.
                Status.Loading -> Resource(Status.Loading, ContentFilter.filter(it.data?.toList(),lineupState, resolveProfileType())?.toList() ?: emptyList(), it.message)
                Status.Success -> Resource(Status.Success, null, it.message)
                Status.Error -> Resource(Status.Error, null, it.message)
            }
        }
    }

    fun getEpgChannels(): LiveData<Resource<List<EpgProgram>>> {
        val lineupState = EpgState.PendingState
        val profile = userManager.currentProfile!!
        val body = xmlBodyProvider.epgStateBody(profile.id,lineupState)
        return Transformations.map(traxisRepository.fetchChannelList(body)) {
            when (it.status) {
                // Each filtered item is cast to EpgProgram, and an item of another type would
                // throw ClassCastException inside the mapping.
                Status.Loading -> Resource(Status.Loading, ContentFilter.filter(it.data?.toList(),lineupState, resolveProfileType())?.map { ch -> ch.toChannelModel() as EpgProgram } ?: emptyList(), it.message)
                Status.Success -> Resource(Status.Success, null, it.message)
                Status.Error -> Resource(Status.Error, null, it.message)
            }
        }
    }

    fun getEpgChannelsForDay(calendar: Calendar, subChannelList: List<EpgProgram>): LiveData<Resource<List<EpgProgram>>> {
        // The day and the sub-list travel inside the EpgState, so the request body and the filter
        // both see the same values.
        val lineupState = EpgState.CurrentEpg(calendar, subChannelList)
        val profile = userManager.currentProfile!!
        val body = xmlBodyProvider.epgStateBody(profile.id,lineupState)
        return Transformations.map(traxisRepository.fetchChannelList(body)) {
            when (it.status) {
                Status.Loading -> Resource(Status.Loading, ContentFilter.filter(it.data?.toList(),lineupState, resolveProfileType())?.map { ch -> ch.toChannelModel() as EpgProgram } ?: emptyList(), it.message)
                Status.Success -> Resource(Status.Success, null, it.message)
                Status.Error -> Resource(Status.Error, null, it.message)
            }
        }
    }

    fun getLockedChannels(): LiveData<Resource<List<LockedChannel>>> {
        val lineupState = EpgState.FailedState
        val profile = userManager.currentProfile!!
        val body = xmlBodyProvider.epgStateBody(profile.id,lineupState)
        return Transformations.map(traxisRepository.fetchChannelList(body)) {
            when (it.status) {
                Status.Loading -> Resource(Status.Loading, ContentFilter.filter(it.data?.toList(),lineupState, resolveProfileType())?.map { ch -> ch.toChannelInfo() as LockedChannel } ?: emptyList(), it.message)
                Status.Success -> Resource(Status.Success, null, it.message)
                Status.Error -> Resource(Status.Error, null, it.message)
            }
        }
    }

    fun getChannelList(): LiveData<Resource<List<ChannelData>>> {
        // With no profile the kid flag here is false, yet the !! below still throws, so a profile
        // is required either way.
        val profileId = userManager.currentProfileId
        val isKid = userManager.currentProfile?.isKid == true
        val request = xmlBodyProvider.liveAccessChannelsBody(profileId, isKid)
        val lineupState = EpgState.ExpiredState
        val profile = userManager.currentProfile!!
        // The liveAccessChannelsBody request wins when it is not null. The epgStateBody one is only
        // a fallback, yet the current profile above must still exist.
        val postBody = request ?: xmlBodyProvider.epgStateBody(profile.id,lineupState)
        return Transformations.map(traxisRepository.fetchChannelList(postBody)) {
            when (it.status) {
                Status.Loading -> Resource(Status.Loading, ContentFilter.filter(it.data?.toList(),lineupState, resolveProfileType())?.toList() ?: emptyList(), it.message)
                Status.Success -> Resource(Status.Success, null, it.message)
                Status.Error -> Resource(Status.Error, null, it.message)
            }
        }
    }

    fun getRenumberingChannels(): LiveData<Resource<List<RenumberingChannel>>> {
        val lineupState = EpgState.UnavailableState
        // The request uses the master profile, not the current one, while resolveProfileType in
        // the filter still reads the current profile.
        val profile = userManager.masterProfile!!
        val body = xmlBodyProvider.epgStateBody(profile.id,lineupState)
        return Transformations.map(traxisRepository.fetchChannelList(body)) {
            when (it.status) {
                // Numbering starts at 1: the first filtered channel gets 1, the third gets 3, and
                // channels the filter removed take no number.
                Status.Loading -> Resource(Status.Loading, ContentFilter.filter(it.data?.toList(),lineupState, resolveProfileType())?.mapIndexed { index, ch -> ch.toEpgChannel(index + 1) as RenumberingChannel } ?: emptyList(), it.message)
                Status.Success -> Resource(Status.Success, null, it.message)
                Status.Error -> Resource(Status.Error, null, it.message)
            }
        }
    }

    /**
     * The body is built once when this is called, so a later profile switch does not change what
     * the flow polls.
     */
    suspend fun loadVideoContents(intervalMs: Long): Flow<List<VideoContent>> {
        val lineupState = EpgState.LoadingState
        val profile = userManager.currentProfile!!
        val postBody = xmlBodyProvider.epgStateBody(profile.id,lineupState)
        // The flow is cold: each collector starts its own endless polling loop, which ends only
        // when its coroutine is cancelled.
        return flow {
            while (true) {
                try {
                    val channels = traxisRepository.fetchFavoriteChannels(postBody)
                    val filtered = ContentFilter.filter(channels, lineupState, resolveProfileType())
                    emit(filtered?.map { it.toVideoContent() as VideoContent } ?: emptyList())
                } catch (e: Exception) {
                    // a failed poll is skipped; the next one follows after the delay
                }
                // The wait follows every attempt, successful or not. With intervalMs 30000, polls
                // start about 30 seconds plus fetch time apart. Since delay sits outside the try,
                // a cancellation during the wait ends the loop.
                delay(intervalMs)
            }
        }
    }
}

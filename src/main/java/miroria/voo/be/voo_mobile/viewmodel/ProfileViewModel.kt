/*
 * Backs the profile screens. It keeps the active profile in a shared ProfileStore, sends a switch
 * away from kid mode through a PIN screen, and forwards profile create, edit and fetch calls to
 * ContentApi using two request builders that callers fill and clearRequests resets.
 * refreshProfileData fetches the personal channel lists for the master profile id and the current
 * profile id, compares them and sends the differences through sendChannelUpdates, then reports
 * user state through SessionApi. Remote LiveData results are watched with observeForever and
 * observers that remove themselves, since the view model has no lifecycle owner of its own.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.model.ChannelData
import app.recording.model.ContentProviderList
import be.talrovex.cardrail.data.local.repository.LocalRepository
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest
import miroria.voo.be.voo_mobile.data.model.request.EditMasterProfileRequest
import miroria.voo.be.voo_mobile.data.model.request.EditProfileRequest
import miroria.voo.be.voo_mobile.data.model.response.CustomerStateResponse
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.di.SingleLiveEvent
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.remote.api.ContentApi
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.text.MergedLiveData
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState

class ProfileViewModel(
    private val mediationLayerRepository: ContentApi,
    private val localRepository: LocalRepository,
    private val traxisRepository: SessionApi,
    private val xmlBodyProvider: VooRemoteApi,
    private val userManager: ProfileStore
) : ViewModel() {
    /**
     * Shared by updateProfile, createProfile and sendProfileEdit; each builds from whatever
     * callers set through getProfileRequestBuilder until clearRequests resets it.
     */
    private val profileRequestBuilder = EditProfileRequest.Builder()
    /**
     * Filled through getMasterProfileRequestBuilder; updateMasterProfile only adds the master id
     * before building.
     */
    private val masterProfileRequestBuilder = EditMasterProfileRequest.Builder()
    /**
     * Epoch milliseconds when the last full refresh began; null until then, which makes the first
     * elapsed time count from zero.
     */
    private var lastRefreshTime: Long? = null
    private var selectedProfile: Profile? = null

    private var searchQuery: String? = null

    val pinEvent = ConsumableLiveData<Boolean>()
    /**
     * switchProfile observes this to finish a pending switch once it carries true.
     */
    val pinRequiredEvent: ConsumableLiveData<Boolean> = ConsumableLiveData<Boolean>()
    /**
     * Set to true after every completed switch, whether direct or after the PIN screen.
     */
    val kidSwitchedEvent: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    val profileSelectedEvent = ConsumableLiveData<Boolean>()
    val loadingEvent= ConsumableLiveData<Boolean>()

    /**
     * Starts localRepository.init on a new IO-dispatcher scope and returns at once;
     * refreshProfileData calls it on every refresh, throttled or not.
     */
    private fun loadLocalChannel(){
        CoroutineScope(Dispatchers.IO).launch {
             localRepository.init()
        }
    }


    /**
     * Sends channel removals and additions for the active profile as two independent remote calls;
     * an empty list is skipped, and a non-empty list requires getActiveUserId to be non-null or
     * the !! throws.
     */
    private fun sendChannelUpdates(
        updateChannels: List<ChannelData>,
        deleteChannels: List<ChannelData>
    ) {
        if (deleteChannels.isNotEmpty()) {
            val activeUserId = getActiveUserId()!!
            val request = deleteChannels.map { EpgChannel ->
                EpgChannel.toEpgChannel()
            }
            val deleteChannels = mediationLayerRepository.resetPassword(
                xmlBodyProvider.removePersonalChannelsBody(activeUserId, request)
            )

            // observeForever keeps the result observed without a lifecycle owner; the observer
            // unregisters itself on the first Loading or Error state and otherwise stays attached.
            deleteChannels.observeForever(object : Observer<Resource<GenericResponse>> {
                override fun onChanged(state: Resource<GenericResponse>?) {
                    if (state?.status == Status.Loading ||
                        state?.status == Status.Error
                    ) {
                        deleteChannels.removeObserver(this)
                    }
                }
            })
        }

        if (updateChannels.isNotEmpty()) {
            val activeUserId = getActiveUserId()!!
            val request = updateChannels.map { EpgChannel ->
                EpgChannel.toEpgChannel()
            }

            val response = mediationLayerRepository.confirmPurchase(
                xmlBodyProvider.addPersonalChannelsBody(activeUserId, request)
            )

            // Same self-removing observer as for the removal call.
            response.observeForever(object : Observer<Resource<GenericResponse>> {
                override fun onChanged(state: Resource<GenericResponse>?) {
                    if (state?.status == Status.Loading ||
                        state?.status == Status.Error
                    ) {
                        response.removeObserver(this)
                    }
                }
            })
        }
    }

    /**
     * Builds a channel list body for the active user id, which may be null here, and passes it to
     * endSession without reading any result.
     */
    private fun sendUserState() {
        val activeUserId = getActiveUserId()
        traxisRepository.endSession(xmlBodyProvider.channelListBody(activeUserId))
    }

    fun getProfiles(): LiveData<Resource<List<Profile>>> {
        return mediationLayerRepository.getProfiles()
    }

    /**
     * Switching to a non-kid profile while the current profile is kid, absent or PIN-verified
     * opens the PIN screen when the master profile's lock flag is true or missing; otherwise the
     * profile is activated at once. Example: kid to standard with the lock unset goes to the PIN
     * screen, while standard to standard with isPinVerified false switches directly.
     */
    fun switchProfile(profile: Profile) {
        if ((userManager.currentProfile?.isKid == true ||
            userManager.currentProfile == null ||
            userManager.isPinVerified) && profile.isKid != true
        ) {
            // leaving a kid profile needs the PIN unless the master profile unlocked it
            if (getCurrentProfile()?.kidsProfilesPinLocked != false) {
                val callback =
                    VooApplication.instance.currentActivity?.get() as BaseActivity
                // Dropping this activity's earlier observers keeps repeated switch attempts from
                // stacking callbacks that would each activate a different profile.
                pinRequiredEvent.removeObservers(callback)

                val lifeCycleOwner =
                    VooApplication.instance.currentActivity?.get() as BaseActivity
                (pinRequiredEvent.observe(lifeCycleOwner, object : Observer<Boolean> {
                    override fun onChanged(t: Boolean?) {
                        if (t == true) {
                            userManager.isPinVerified = false
                            activateProfile(profile)
                            kidSwitchedEvent.value = true
                        }
                    }
                }))

                // With no current activity nothing opens, yet the method still returns without
                // switching.
                VooApplication.instance.currentActivity?.get()?.let {
                    ProfileActivity.start(
                        it,
                        ProfileState.SWITCH_KID_TO_STANDARD_PROFILE
                    )
                }
                return
            }
        }

        this.activateProfile(profile)
        kidSwitchedEvent.value = true
    }

    /**
     * Only sets ProfileStore.currentProfile; callers fire any event themselves.
     */
    fun activateProfile(profile: Profile) {
        userManager.currentProfile = profile
    }

    fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    fun getSearchQuery(): String? = searchQuery


    /**
     * The tab index lives in ProfileStore.accessLevel, not in this view model.
     */
    fun setTabIndex(index: Int) {
        userManager.accessLevel = index
    }

    fun getTabIndex(): Int {
        return userManager.accessLevel
    }

    /**
     * Same write as activateProfile but also accepts null, which clears the current profile.
     */
    fun storeProfile(profile: Profile?) {
        userManager.currentProfile = profile
    }

    /**
     * The default reload of true always refreshes; with false the remote work runs only when more
     * than 900000 ms (15*60*1000) have passed since lastRefreshTime, and a null lastRefreshTime
     * counts from 0, so the first call passes.
     */
    fun refreshProfileData( reload: Boolean = true) {
        val currTs = Date().time
        val lapsedTime = currTs - (lastRefreshTime ?: 0L)
        loadLocalChannel()

        if (reload || (lapsedTime > 15 * 60 * 1000)) {  // the data will be actualized each 15 minutes

            // Stamped before the id checks, so a refresh that returns early for a missing id still
            // restarts the 15-minute window.
            lastRefreshTime = Date().time

            // The first list is fetched for the id of getCurrentProfile, which is the master
            // profile, and the second for the current profile id; if either id is missing the
            // refresh ends here.
            val profileId = getCurrentProfile()?.id?: return
            val masterProfileId = getActiveUserId()?: return

            val masterProfileList = mediationLayerRepository.getSubscriptions(
                xmlBodyProvider.personalChannelOrderBody(
                    profileId
                )
            )

            val regularProfileList = mediationLayerRepository.getSubscriptions(
                xmlBodyProvider.personalChannelOrderBody(masterProfileId)
            )

            val mergeLiveData = MergedLiveData(
                masterProfileList,
                regularProfileList
            )

            mergeLiveData.observeForever(object : Observer<Resource<Pair<List<ChannelData>?,  List<ChannelData>?>>> {
                override fun onChanged(response: Resource<Pair<List<ChannelData>?, List<ChannelData>?>>) {
                    // The diff runs on the first Loading emission and the observer then removes
                    // itself, so at most one comparison runs per refresh; other statuses leave it
                    // attached.
                    if (response.status == Status.Loading) {
                        val mpc=response.data?.first
                        val rpc=response.data?.second
                        var createChannels = mutableListOf<ChannelData>()
                        var deleteChannels = mutableListOf<ChannelData>()

                        // create
                        if (rpc != null) {
                            // A second-list channel whose channelId is missing from the first list
                            // is collected for creation; nothing is collected if either list is
                            // null.
                            for(i in rpc){
                                if (mpc != null) {
                                    if(mpc.none { it.channelId == i.channelId}) {
                                        createChannels.add(i)
                                    }
                                }
                            }
                        }
                        // delete
                        if (mpc != null) {
                            // A first-list channel is collected for deletion when its channelId is
                            // missing from the second list or its personalChannelNumber differs
                            // there. Example: first {A#1, B#2} and second {B#3, C#4} give create
                            // [C] and delete [A, B].
                            for(i in mpc) {
                                if(rpc != null) {
                                    if (rpc.none { it.channelId == i.channelId }) {
                                        deleteChannels.add(i)
                                    } // updated
                                    else if(rpc.firstOrNull { it.channelId == i.channelId }?.personalChannelNumber != i.personalChannelNumber)
                                    {
                                        deleteChannels.add(i)
                                    }
                                }
                            }
                        }

                        // No remote call is made when the two lists match by id and number.
                        if(createChannels.isNotEmpty() || deleteChannels.isNotEmpty()) {
                            sendChannelUpdates(deleteChannels, createChannels)
                        }
                        mergeLiveData.removeObserver(this)
                    }
                }
            })
            // Runs right after the observer is registered, without waiting for the channel
            // results.
            sendUserState()
        }
    }

    fun updateMasterProfile(): LiveData<Resource<Profile>> {
        val masterProfile = userManager.masterProfile
        val id = masterProfile?.id

        // The master id goes into the builder only when present and non-empty; otherwise any id
        // set earlier stays.
        if(id?.isNotEmpty() == true) {
            masterProfileRequestBuilder.id = id
        }

        return mediationLayerRepository.updateMasterProfile(masterProfileRequestBuilder.build())
    }

    fun updateProfile(): LiveData<Resource<Profile>> {
        return mediationLayerRepository.saveProfile(profileRequestBuilder.build())
    }

    /**
     * Stores the choice and fires profileSelectedEvent, even when profile is null.
     */
    fun setSelectedProfile(profile: Profile?) {
        selectedProfile = profile
        profileSelectedEvent.value = true
    }

    /**
     * Resets both builders so the next create or edit starts empty.
     */
    fun clearRequests() {
        profileRequestBuilder.clear()
        masterProfileRequestBuilder.clear()
    }

    fun createProfile(): LiveData<Resource<Profile>> {
        return mediationLayerRepository.updateProfile(profileRequestBuilder.build())
    }

    fun sendProfileEdit(): LiveData<Resource<String>> {
        return mediationLayerRepository.fetchToken(profileRequestBuilder.build())
    }

    fun getMasterProfileRequestBuilder(): EditMasterProfileRequest.Builder {
        return masterProfileRequestBuilder
    }

    fun getProfileRequestBuilder(): EditProfileRequest.Builder {
        return profileRequestBuilder
    }

    /**
     * Returns a fresh MutableLiveData holding no value when there is no active user id or
     * fetchCategory gives null.
     */
    fun getUserChannelDetails(): LiveData<Resource<ContentProviderList>> {
        val userId = getActiveUserId()

        return if (userId == null) {
            androidx.lifecycle.MutableLiveData()
        } else {
            mediationLayerRepository.fetchCategory(userId) ?: androidx.lifecycle.MutableLiveData()
        }
    }

    /**
     * Returns the ProfileStore master profile, not the current one; switchProfile reads its
     * kidsProfilesPinLocked and refreshProfileData its id.
     */
    fun getCurrentProfile(): Profile? {
        return userManager.masterProfile
    }

    fun getSelectedProfile(): Profile? {
        return selectedProfile
    }

    /**
     * getActiveProfile and getActiveUserId read the current profile, unlike getCurrentProfile.
     */
    fun getActiveProfile(): Profile? {
        return userManager.currentProfile
    }

    fun getActiveUserId(): String? {
        return userManager.currentProfileId
    }

    /**
     * Compares ids only; with no current profile the null-safe equals is true just when profile.id
     * is null too.
     */
    fun isActiveProfile(profile: Profile): Boolean {
        return userManager.currentProfile?.id.equals(profile.id)
    }

    fun fetchCustomerState(customerStateRequest: CustomerStateRequest):
            LiveData<Resource<CustomerStateResponse>> =
        mediationLayerRepository.fetchCustomerState(customerStateRequest)

    /**
     * Null flags count as false, so [master, kid, A, B with isKid null] gives 2.
     */
    fun countRegularProfiles(profiles: List<Profile>): Int {
        return profiles.count { profile ->
            profile.isKid != true && profile.isMaster != true
        }
    }
}

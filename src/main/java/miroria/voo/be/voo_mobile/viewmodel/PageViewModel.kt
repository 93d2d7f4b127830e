/*
 * Backs a content page. Each value set on selectedItem drives both a consolidated page fetch and
 * the info buttons. The other methods make one-off requests: their bodies come from VooRemoteApi,
 * and the LiveData from ContentApi or SessionApi is returned directly or mapped by
 * ChannelListMapper or VideoContentMapper. setIncludeLive and setForceRefresh only affect buttons
 * built for later selections.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import be.talrovex.cardrail.model.data.response.ItemsResponse.ContentType
import be.talrovex.player.model.VideoContent
import app.artwork.util.ContentUnwrapper
import app.card.model.Card
import app.card.model.ContentItem
import app.card.model.MultiCard
import app.card.model.PlayableItem
import app.card.model.ProgramItem
import app.epg.model.EpgProgram
import app.recording.model.SectionGroup
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.info.ContentItemMapper
import miroria.voo.be.voo_mobile.info.MetadataFormatter
import miroria.voo.be.voo_mobile.ui.programinfo.FormatArgs
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoButton
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.remote.api.ContentApi

class PageViewModel(
    private val xmlBodyProvider: VooRemoteApi,
    private val mediationLayerRepository: ContentApi,
    private val userManager: ProfileStore,
    private val traxisRepository: SessionApi
) : ViewModel() {

    /**
     * Passed to buildButtons as both hasAvailableDecoder and isAuthenticated; it starts false.
     */
    private var includeLive = false

    val selectedItem = MutableLiveData<Card>()
    /**
     * Passed to buildButtons as both connectedToNet and isStbEnabled; it starts false.
     */
    private var forceRefresh = false

    /**
     * switchMap starts a fresh page fetch for every new selection and drops the previous one, so
     * observers only see the latest card's page.
     */
    val pageData: LiveData<Resource<SectionGroup>> = Transformations.switchMap(selectedItem) { cardData ->

        val mediationRepository = mediationLayerRepository

        mediationRepository.fetchConsolidatedPage(ConsolidatedPageRequest.Builder().apply {
            itemScId = cardData.scId
            itemType = cardData.contentType

            // isSerie is the card's isLive for a ContentItem and null for any other card, unless
            // the MultiCard branch below overrides it.
            val isLive = (cardData as? ContentItem)?.isLive
            isSerie = isLive

            // Multi cards take the series flag from their header and the scId from their primary content
            if (cardData is MultiCard) {
                itemCWid = cardData.cwId

                isSerie = cardData.headerContent.isLive

                // If the primary data or its scId is null, the card's own scId set above is kept.
                cardData.findPrimaryData()?.scId?.let {
                    itemScId = it
                }
            }

            language = ProfileStore.defaultLanguage
        }.build())
    }

    /**
     * Buttons are built once, when a card is selected. Changing includeLive or forceRefresh
     * afterwards does not rebuild them until selectedItem is set again.
     */
    val buttonData: LiveData<Pair<FormatArgs, List<ProgramInfoButton>>> =
        Transformations.switchMap(selectedItem) {
            createButtonsLiveData(it)
        }

    private fun createButtonsLiveData(it: Card): MutableLiveData<Pair<FormatArgs, List<ProgramInfoButton>>> {
        return MutableLiveData<Pair<FormatArgs, List<ProgramInfoButton>>>().also { liveData ->
            liveData.setValue(buildButtons(it))
        }
    }

    fun updateChannelFavorite(
        channelId: String,
        isFavorite: Boolean
    ): LiveData<Resource<Void>> {
        // isFavorite is passed through unchanged as removeFromFlag. The body is keyed by the
        // current profile id and sent through removeProfile.
        val body = xmlBodyProvider.favoriteChannelBody(
            hash = userManager.currentProfileId,
            channelId = channelId,
            removeFromFlag = isFavorite
        )

        val observableResult = body

        return mediationLayerRepository.removeProfile(observableResult)
    }

    fun buildButtons(
        cardData: Card
    ): Pair<FormatArgs, List<ProgramInfoButton>> {
        // withCrossButton is true only when a current profile exists and is a kid profile; a null
        // profile counts as not kid.
        val buttons = ContentItemMapper.toItems(
            additionalData = cardData,
            hasAvailableDecoder = includeLive,
            connectedToNet = forceRefresh,
            withCrossButton = (userManager.currentProfile?.isKid == true)
        )

        return (MetadataFormatter.createMetadata(
            additionalData = cardData,
            isAuthenticated = includeLive,
            isStbEnabled = forceRefresh
        )
                to buttons)
    }

    fun resolveSoftLink(
        softLinkId: String
    ): LiveData<Resource<String>> {

        val body = xmlBodyProvider.ingestedCatchupAvailabilityBody(softLinkId)

        val observableResult = body

        return traxisRepository.fetchPlaybackUrl(observableResult)
    }

    fun setForceRefresh(
        shouldRefresh: Boolean
    ) {
        this.forceRefresh = shouldRefresh
    }

    fun getChannelVideoContent(
        targetChannelScId: String
    ):
            LiveData<Resource<VideoContent>> {
        val body = xmlBodyProvider.channelEventsBody(
            filter = userManager.currentProfileId,
            channelId = targetChannelScId)

        // The channel's events, keyed by the current profile id, are reduced by VideoContentMapper
        // to the first event whose availability window passes TvDates.overlaps.
        val eventsResult = traxisRepository.fetchRecordingHistory(body)

        return Transformations.map(eventsResult, VideoContentMapper)
    }


    fun getChannels(): LiveData<Resource<List<EpgProgram>>> {

        val body = xmlBodyProvider.favoriteChannelsBody(
            userId = userManager.currentProfileId
        )

        val body1 = body

        // The resulting channel data is mapped by ChannelListMapper into EPG programs with the
        // same status and message.
        val item = mediationLayerRepository.fetchContinueWatching(body1)


        val channelDataResource = item

        return Transformations.map(channelDataResource, ChannelListMapper)
    }

    fun setIncludeLive(setTo: Boolean) {
        this.includeLive = setTo
    }

    fun loadChannelPage(chanId: String): LiveData<Resource<SectionGroup>> {

        val service = this.mediationLayerRepository


        val minimalRequest = ConsolidatedPageRequest.Builder().apply {
            channelId = chanId
            language = ProfileStore.defaultLanguage
        }.build()

        return service.fetchAlternatePage(minimalRequest)
    }

    fun getCurrentItem(): LiveData<Resource<Card>> {

        val rawCard = selectedItem.value

        // Reads the current selection without observing it, so the lookup uses whatever card is
        // selected at call time.
        val targetItem = ContentUnwrapper.unwrap(rawCard)

        if (targetItem != null) {
            val programInfo = targetItem as? ProgramItem
            val playback = programInfo?.playbackInfo

            // Soft-linked programs are looked up as video content
            if (playback is PlayableItem.SoftLinkItem) {
                return mediationLayerRepository.fetchAssetDetails(
                    itemType = ContentType.VIDEO_CONTENT.value,
                    id = playback.softLinkId
                )
            } else {
                // Every other unwrapped item, including ones that are not ProgramItem, is fetched
                // by its own content type and scId.
                return mediationLayerRepository.fetchAssetDetails(
                    targetItem.contentType,
                    targetItem.scId
                )
            }
        }

        // When nothing remains after unwrapping, an empty LiveData is returned that never emits,
        // so observers receive no value.
        return MutableLiveData()
    }
}

package app.model

import android.os.Parcelable
import app.artwork.util.ArtworkHelper
import app.epg.model.EpgProgram
import app.recording.model.EventList
import app.recording.model.PictureList
import app.recording.model.ProductsResult
import be.talrovex.player.model.Channel
import be.talrovex.player.model.VideoContent
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Moshi model of one channel as the server sends it. Only id is required; every other field may be
 * absent and defaults to null, so callers compare flags with == true or fall back to defaults. It
 * is Parcelable so it can be passed between Android components.
 */
@Parcelize
data class ChannelData(
    @field:Json(name = "id")
    val channelId: String,
    
    @field:Json(name = "IsAdult")
    val isAdult: Boolean? = null,
    
    @field:Json(name = "Value")
    val value: String? = null,
    
    @field:Json(name = "OnFavorites")
    val onFavorites: Boolean? = null,
    
    @field:Json(name = "IsViewableOnCpe")
    val isViewableOnCpe: Boolean? = null,
    
    @field:Json(name = "Name")
    val channelName: String? = null,
    
    @field:Json(name = "LongName")
    val longName: String? = null,
    
    @field:Json(name = "Pictures")
    var channelPictures: PictureList? = null,
    
    @field:Json(name = "Blocked")
    val blocked: Boolean? = null,
    
    @field:Json(name = "Events")
    val events: EventList? = null,
    
    @field:Json(name = "Pf")
    val pf: EventList? = null,
    
    @field:Json(name = "Products")
    val products: ProductsResult? = null,
    
    @field:Json(name = "PersonalChannelNumber")
    val personalChannelNumber: Int? = null,
    
    @field:Json(name = "LogicalChannelNumber")
    val logicalChannelNumber: Int? = null
) : Parcelable {
    
    /**
     * Converts this channel data to VideoContent for playback.
     *
     * @return VideoContent configured for this channel
     */
    fun toVideoContent(): VideoContent = buildVideoContent(false)

    /**
     * Gets the picture URL for this channel.
     *
     * @param large Whether to get the large picture size
     * @return The picture URL
     */
    private fun getPictureUrl(large: Boolean): String? {
        return ArtworkHelper.getLogoUrl(channelPictures?.pictures, large)
    }

    /**
     * Gets the large picture URL.
     */
    val pictureUrlLarge: String? get() = getPictureUrl(true)

    /**
     * Gets the small picture URL.
     */
    val pictureUrlSmall: String? get() = getPictureUrl(false)

    /**
     * Gets the first event of the PF (Present/Following) list.
     *
     * @return The current program event
     */
    private fun getCurrentProgram(): Event? {
        // Null when pf, its event list, or the first entry is missing.
        return pf?.event?.firstOrNull()
    }
    
    /**
     * Converts this channel data to an EpgProgram.
     *
     * @return EpgProgram representation of this channel
     */
    fun toChannelModel(): EpgProgram {
        // A personal number takes precedence over the logical one. For example, personal 5 and
        // logical 101 give 5, and only logical 101 gives 101.
        val channelNumber = personalChannelNumber ?: logicalChannelNumber
        // This is null, not an empty list, when Events or its inner list is absent.
        val blocks = events?.event?.map { it.toPlayerItem() }?.toMutableList()
        val productList = products?.products?.map { it.toSummary() }?.toMutableList()
        return EpgProgram(
            channelId = channelId,
            title = channelName,
            position = channelNumber,
            isNew = onFavorites,
            isLive = blocked,
            restricted = isViewableOnCpe,
            blocks = blocks,
            entitlements = productList,
            description = pictureUrlLarge,
            episode = pictureUrlSmall
        )
    }
    
    
    /**
     * Converts this channel to a LockedChannel.
     *
     * @return LockedChannel with channel information
     */
    fun toChannelInfo(): LockedChannel {
        val channelNumber = personalChannelNumber ?: logicalChannelNumber
        return LockedChannel(
            channelId = channelId,
            mNumber = channelNumber,
            isLocked = blocked == true,
            logoUrl = pictureUrlLarge ?: "",
            name = channelName
        )
    }
    
    /**
     * Converts this channel to a RenumberingChannel.
     *
     * @param index The index of this channel in the channel list
     * @return RenumberingChannel with channel information
     */
    fun toEpgChannel(index: Int = 0): RenumberingChannel {
        // Unlike the other conversions, both numbers are kept separate here so they can be
        // renumbered.
        return RenumberingChannel(
            channelId = channelId,
            logicalNumber = logicalChannelNumber,
            personalNumber = personalChannelNumber,
            selectedLogoUrl = pictureUrlLarge ?: "",
            unselectedLogoUrl = pictureUrlSmall ?: "",
            position = index,
            contentDescription = channelName
        )
    }
    
    /**
     * Checks if the user has a subscribed product and the channel is viewable on CPE.
     *
     * @return true if user has viewable product
     */
    fun isViewableWithSubscription(): Boolean {
        return hasSubscribedProduct() && isViewableOnCpe == true
    }
    
    /**
     * Checks if the channel is viewable on CPE and the user has a subscribed product.
     *
     * @return true if user has viewable product and channel is viewable on CPE
     */
    fun isViewableOnCpeSubscribed(): Boolean {
        // Same result as isViewableWithSubscription(), but the product list is not scanned when
        // the channel is not viewable on CPE.
        return isViewableOnCpe == true && hasSubscribedProduct()
    }
    
    /**
     * Checks if any product of this channel is a subscription.
     *
     * @return true if such a product exists
     */
    fun hasRentableProduct(): Boolean {
        return products?.products?.any { it.isSubscription } == true
    }
    
    /**
     * Checks if the user has a subscribed product for this channel.
     *
     * @return true if user has a subscribed product
     */
    fun hasSubscribedProduct(): Boolean {
        // The == true turns a missing Products object or list into false.
        return products?.products?.any { it.isEntitled } == true
    }
    
    /**
     * Finds the first product the user is not entitled to.
     *
     * @param matchChannelSubscription When false, no product is returned
     * @return Unentitled product, or null if none available
     */
    fun findUnsubscribedProduct(matchChannelSubscription: Boolean): ProductItem? {
        // With false, the predicate never matches, so the result is always null.
        return products?.products?.find { product ->
            val productSubscribed = product.isEntitled
            !productSubscribed && matchChannelSubscription
        }
    }
    
    /**
     * Finds the best available product for this channel.
     *
     * @param matchSubscriptionStatus Passed on to the entitled and unentitled lookups
     * @return The best available product, or null if none available
     */
    fun findBestProduct(matchSubscriptionStatus: Boolean): ProductItem? {
        // The lookups are tried in this order: an entitled product, then an unentitled one, then
        // started products. With false, the first two always return null. The last two lookups
        // split on hasSubscribedProduct(), so exactly one of them can match, and together they
        // yield the first started product.
        return findSubscribedProduct(matchSubscriptionStatus)
            ?: findUnsubscribedProduct(matchSubscriptionStatus)
            ?: findMatchingProduct()
            ?: findAlternativeProduct()
    }
    
    /**
     * Finds a subscribed product for this channel.
     *
     * @param requireActive When false, no product is returned
     * @return Subscribed product, or null if none available
     */
    fun findSubscribedProduct(requireActive: Boolean): ProductItem? {
        // With false, the predicate never matches, so the result is always null.
        return products?.products?.find { product ->
            product.isEntitled && requireActive
        }
    }
    
    /**
     * Finds a started product when the user has a subscribed product.
     *
     * @return Matching product, or null if none available
     */
    fun findMatchingProduct(): ProductItem? {
        // hasSubscribedProduct() gives the same answer for every product but scans the list again
        // for each one.
        return products?.products?.find { product ->
            product.isSubscriptionStarted && hasSubscribedProduct()
        }
    }
    
    /**
     * Finds a started product when the user has no subscribed product.
     *
     * @return Alternative product, or null if none available
     */
    fun findAlternativeProduct(): ProductItem? {
        return products?.products?.find { product ->
            product.isSubscriptionStarted && !hasSubscribedProduct()
        }
    }
    
    /**
     * Builds VideoContent from this channel data.
     *
     * @return VideoContent with channel and program data
     */
    private fun buildVideoContent(isParentalControl: Boolean): VideoContent {
        val currentProgram = getCurrentProgram()
        // The program's content is given the channel's id and channel info, so its id is the
        // channel id, not the program's.
        var videoContent = currentProgram?.toVideoContent()?.apply {
            id = this@ChannelData.channelId
            val channelNumber = this@ChannelData.personalChannelNumber ?: this@ChannelData.logicalChannelNumber
            channel =
                Channel(
                    this@ChannelData.channelId,
                    this@ChannelData.channelName,
                    channelNumber?.toString(),
                    this@ChannelData.onFavorites == true,
                    this@ChannelData.isAdult == true,
                    this@ChannelData.blocked == true,
                    pictureUrlLarge ?: ""
                )

        }

        // Reached when pf has no events or the conversion gives null. The content is then built
        // from channel data and the Events list.
        if (videoContent == null) {
            videoContent = buildEmptyVideoContent()
        }

        return videoContent
    }
    
    /**
     * Builds an empty VideoContent for channels without program data.
     *
     * @return Empty VideoContent with channel info
     */
    private fun buildEmptyVideoContent(): VideoContent {
        val channelModel = toChannelModel()
        val channelNumber = personalChannelNumber ?: logicalChannelNumber
        // When both numbers are null, the number becomes ""; missing flags count as false.
        val emptyContent = VideoContent.getEmptyLinearVideoContent(
            channelId,
            channelName,
            channelNumber?.toString() ?: "",
            onFavorites ?: false,
            blocked ?: false,
            pictureUrlLarge,
            pictureUrlSmall
        )
        
        // Only the first Events entry is used. When there is none, the content carries channel
        // info only.
        channelModel.blocks?.firstOrNull()?.let { event ->
            emptyContent.title = event.subtitle
            emptyContent.picture = event.synopsis
            emptyContent.startDate = event.startDate
            emptyContent.endDate = event.endDate
        }
        
        return emptyContent
    }

    // The string form is labelled "Channel".
    override fun toString(): String {
        // Replaces the generated data-class string. Every constructor field is listed by hand, so
        // a new field must be added here too.
        return "Channel(id=" + channelId + ", isAdult=" + isAdult + ", value=" + value + ", onFavorites=" + onFavorites +
            ", isViewableOnCpe=" + isViewableOnCpe + ", name=" + channelName + ", longName=" + longName + ", mPictures=" +
            channelPictures + ", blocked=" + blocked + ", events=" + events + ", pf=" + pf + ", products=" + products +
            ", personalChannelNumber=" + personalChannelNumber + ", logicalChannelNumber=" + logicalChannelNumber +
            ")"
    }
}

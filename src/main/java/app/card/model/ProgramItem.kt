package app.card.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.artwork.util.ArtworkHelper
import app.artwork.util.EpisodeLabels
import app.artwork.util.TvDates
import app.model.Content
import app.model.ContentProviderItem
import app.model.MinimumAge
import app.model.Picture
import app.model.Product
import app.model.Series
import app.jaltenix.model.Genre2
import app.util.index
import be.talrovex.cardrail.model.data.response.ItemsResponse
import be.talrovex.player.model.RestartContent
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType

/**
 * Card model for a program. Any change to the constructor fields has to be mirrored in
 * writeToParcel and createFromParcel, in the same order.
 */
class ProgramItem(
        override val scId: String?,
        override var cwId: String?,

        val seriesCollection: List<Series>? = null,
        private val genres: List<Genre2>? = null,
        val contents: List<Content>? = null,
        val previewContents: List<Content>? = null,
        private val isPreview: Boolean? = null,
        private val isFeature: Boolean? = null,
        private val rawIsAdult: Boolean? = null,
        private val rawName: String? = null,
        private val rawShortSynopsis: String? = null,
        private val rawLongSynopsis: String? = null,
        private val directors: List<String>? = null,
        private val actors: List<String>? = null,
        private val productionDate: String? = null,
        private val durationInSeconds: Int? = null,
        private val pictures: List<Picture>? = null,
        private val rawMinimumAge: MinimumAge? = null,
        private val isViewableOnCpe: Boolean? = null,
        private val bookmark: Int? = null,
        var onWishList: Boolean? = null,
        private val originalLanguages: List<String>? = null,
        val episodeName: String? = null,
        val contentProvider: String? = null,

        private val isPersonallyViewedCompletely: Boolean = false,

        override var playbackInfo: PlayableItem? = null,

        val isAvailable: Boolean = false

) : LogoItem(), DetailedContentItem, CatchupItem {

    override val imageUrl: String?
        get() = productionDate

    override val category: String?
        get() = directors?.joinToString()

    /**
     * The first series name wins over rawName. "" is the result when both are missing.
     */
    override val name: String
        get() = seriesCollection?.firstOrNull()?.name ?: rawName ?: ""

    override val shortSynopsis: String
        get() = rawShortSynopsis ?: ""

    /**
     * Falls back to shortSynopsis, so it is "" only when both synopses are absent.
     */
    override val longSynopsis: String
        get() = rawLongSynopsis ?: shortSynopsis

    override val synopsis: String?
        get() = actors?.joinToString()

    override val rating: String?
        get() = TvDates.instance.formatDuration(durationInSeconds)

    override val isNew: Boolean
        get() = onWishList == true

    override val wallpaper: String?
        get() = ArtworkHelper.wallpaperFor(pictures, genres)

    override val isPlayable: Boolean
        get() = true

    override val isDownloadable: Boolean
        get() = false

    override val contentType: String
        get() = ItemsResponse.ContentType.VIDEO_CONTENT.value

    override val seriesId: String
        get() = genres?.joinToString { it.value } ?: ""

    /**
     * Only contents viewable on CPE are checked, and the first match returns from the getter. With
     * original languages [fr] and dubbed [fr, nl], the dubbed set holds all originals plus more,
     * giving "VM". With no original languages, any dubbed language gives "VM".
     */
    override val language: String
        get() {
            filteredContents?.forEach {
                val dubbed = it.dubbedLanguages?.dubbedLanguage
                originalLanguages?.let {
                    if (dubbed?.containsAll(it) == true && dubbed.size > it.size) return "VM"
                } ?: kotlin.run {
                    if (dubbed?.isNotEmpty() == true) return "VM"
                }
            }
            // "VF" only when there is exactly one original language and it starts with "fr", in
            // any case. Everything else falls through to "VO".
            originalLanguages?.let {
                if (it.size == 1 && it.firstOrNull()?.toLowerCase()?.startsWith("fr") == true) return "VF"
            }
            return "VO"
        }

    override val isFree: Boolean
        get() = false

    override val isAdult: Boolean
        get() = true

    override val isHd: Boolean
        get() = false

    override fun getPicture(type: ArtworkHelper.ImageType) = ArtworkHelper.pictureFor(pictures, genres, type)

    override val isEntitled: Boolean
        get() = contents?.any { it.isEntitled } ?: false

    override val duration: Int
        get() = bookmark ?: 0

    /**
     * Percentage of the bookmark against the full length. For example, a bookmark of 1800 with
     * 3600 seconds gives 50. Without a bookmark or a length, the result is 0.
     */
    override val index: Int
        get() {
            return if (duration > 0 && durationInSeconds != null)
                (duration / durationInSeconds.toDouble() * 100).toInt()
            else
                0
        }

    override val trailerUrl: String
        get() = ""

    /**
     * A null firstVariantRank becomes -1, so the content must have a rank of at least 0 as well as
     * being viewable and fully enabled.
     */
    override val isRestricted: Boolean
        get() = contents?.any { it.isViewableOnCpe == true && it.allProductsEnabled && (firstVariantRank ?: -1) >= 0 } ?: false

    override val description: String?
        get() = logo?.deeplink

    /**
     * A null productSelected counts as false, the same as in findFirstContent.
     */
    override val logo: Product?
        get() = contents?.map { it.selectProduct(productSelected ?: false) }
                ?.firstOrNull()

    private fun findFirstContent() =
            contents?.map { it.selectProduct(productSelected == true) }
                    ?.firstOrNull()

    private val filteredContents
        get() = contents?.filter { it.isViewableOnCpe == true }

    val firstVariantLabel: String?
        get() = findFirstContent()?.earliestEnd

    val firstVariantName: String?
        get() = findFirstContent()?.relationAvailabilityEnd

    val firstVariantRank: Int?
        get() = findFirstContent()?.earliestEndEpoch

    val isMarkedAsNew
        get() = productSelected == true

    /**
     * True only for a non-empty series collection. toVideoContent and toTrailerContent rely on
     * this before reading element 0.
     */
    override val isLive: Boolean
        get() = !seriesCollection.isNullOrEmpty()

    override val hasAnyVisibleContent: Boolean
        get() = contents?.any { it.hasAnyTstvProduct } ?: false

    override val hasAnyLiveContent: Boolean
        get() = contents?.any { it.hasAnyProductS } ?: false

    override val hasAnyMarkedContent: Boolean
        get() = contents?.any { it.isViewableOnCpe == true } ?: false

    val hasAnyTstvContent
        get() = contents?.any { it.isTstv } ?: false

    val hasAnyPremiumContent
        get() = contents?.any { it.isViewable } ?: false

    val hasAnyRestrictedContent
        get() = contents?.any { it.allProductsLinear } ?: false

    val hasPlayableTrailerContent
        get() = contents?.any { it.isViewableOnCpe == true && it.allProductsEnabled } ?: false

    /**
     * The episode to play must be entitled and viewable on CPE. When none matches, toVideoContent
     * sends "" as its id.
     */
    private fun findFirstPlayableContent() = contents?.firstOrNull { it.isEntitled && it.isViewableOnCpe == true }

    override val subtitle
        get() = EpisodeLabels.instance.labelFor(this)

    /**
     * Null when there is no playbackInfo or no content carries its contentId.
     */
    fun findCatchupContent() = playbackInfo?.let { playbackInfo ->
        contents?.firstOrNull { it.id == playbackInfo.contentId }
    }

    val firstContentUrl
        get() = contents?.map { it.findAnyProduct() }?.firstOrNull()?.entitlementEnd

    /**
     * Pictures are grouped by their type. With no pictures the result is an empty list.
     */
    val pictureUrls
        get() = pictures?.let {
            it.index(Picture::type)?.toList()
        } ?: listOf()

    /**
     * Field order here must match createFromParcel exactly. Each nullable list or number is
     * written as a 1/0 presence flag, then its value; a nullable Boolean takes two ints, so true,
     * false and null each survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scId)
        parcel.writeString(cwId)
        parcel.apply {
            seriesCollection?.also {
                writeInt(1)
                writeInt(it.size)
                it.forEach { series -> series.writeToParcel(this, 0) }
            } ?: writeInt(0)
        }
        parcel.apply {
            genres?.also {
                writeInt(1)
                writeInt(it.size)
                it.forEach { genre -> genre.writeToParcel(this, 0) }
            } ?: writeInt(0)
        }
        parcel.apply {
            contents?.also {
                writeInt(1)
                writeInt(it.size)
                it.forEach { content -> content.writeToParcel(this, 0) }
            } ?: writeInt(0)
        }
        parcel.apply {
            previewContents?.also {
                writeInt(1)
                writeInt(it.size)
                it.forEach { content -> content.writeToParcel(this, 0) }
            } ?: writeInt(0)
        }
        parcel.apply { isPreview?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.apply { isFeature?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.apply { rawIsAdult?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.writeString(rawName)
        parcel.writeString(rawShortSynopsis)
        parcel.writeString(rawLongSynopsis)
        parcel.writeStringList(directors)
        parcel.writeStringList(actors)
        parcel.writeString(productionDate)
        parcel.apply { durationInSeconds?.also { writeInt(1); writeInt(it) } ?: writeInt(0) }
        // Pictures go through Java serialization and are counted with count(), so Picture must
        // stay Serializable for readSerializable to restore them.
        parcel.apply {
            pictures?.also {
                writeInt(1)
                writeInt(it.count())
                it.forEach {
                    writeSerializable(it)
                }
            } ?: writeInt(0)
        }
        parcel.apply { rawMinimumAge?.also { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0) }
        parcel.apply { isViewableOnCpe?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.apply { bookmark?.also { writeInt(1); writeInt(it) } ?: writeInt(0) }
        parcel.apply { onWishList?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.writeStringList(originalLanguages)
        parcel.writeString(episodeName)
        parcel.writeString(contentProvider)
        parcel.writeInt(if (isPersonallyViewedCompletely) 1 else 0)
        // Written last but one; the flags are passed on so playbackInfo follows the same write
        // rules as its container.
        parcel.writeParcelable(playbackInfo, flags)
        parcel.writeInt(if (isAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProgramItem> {
        /**
         * Reads mirror writeToParcel one for one. A misplaced read shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): ProgramItem {
            val scId = parcel.readString()
            val cwId = parcel.readString()
            val seriesCollection = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                // The list is presized to the written count. The casts assume each CREATOR returns
                // exactly that type.
                ArrayList<Series>(count).apply { repeat(count) { add(Series.CREATOR.createFromParcel(parcel) as Series) } }
            } else null
            val genres = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<Genre2>(count).apply { repeat(count) { add(Genre2.CREATOR.createFromParcel(parcel) as Genre2) } }
            } else null
            val contents = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<Content>(count).apply { repeat(count) { add(Content.CREATOR.createFromParcel(parcel) as Content) } }
            } else null
            val previewContents = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<Content>(count).apply { repeat(count) { add(Content.CREATOR.createFromParcel(parcel) as Content) } }
            } else null
            val isPreview = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val isFeature = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val isAdult = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val name = parcel.readString()
            val shortSynopsis = parcel.readString()
            val longSynopsis = parcel.readString()
            // writeStringList(null) writes -1, which createStringArrayList turns back into null,
            // so these lists keep their null.
            val directors = parcel.createStringArrayList()
            val actors = parcel.createStringArrayList()
            val productionDate = parcel.readString()
            val durationInSeconds = if (parcel.readInt() != 0) parcel.readInt() else null
            val pictures = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<Picture>(count).apply { repeat(count) { add(parcel.readSerializable() as Picture) } }
            } else null
            val minimumAge = if (parcel.readInt() != 0) MinimumAge.CREATOR.createFromParcel(parcel) as MinimumAge else null
            val isViewableOnCpe = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val bookmark = if (parcel.readInt() != 0) parcel.readInt() else null
            val onWishList = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val originalLanguages = parcel.createStringArrayList()
            val episodeName = parcel.readString()
            val contentProvider = parcel.readString()
            val isPersonallyViewedCompletely = parcel.readInt() != 0
            // The class loader of ProgramItem is used to find the concrete PlayableItem class.
            val playbackInfo = parcel.readParcelable<PlayableItem>(ProgramItem::class.java.classLoader)
            val isAvailable = parcel.readInt() != 0
            return ProgramItem(scId, cwId, seriesCollection, genres, contents, previewContents, isPreview, isFeature,
                    isAdult, name, shortSynopsis, longSynopsis, directors, actors, productionDate, durationInSeconds,
                    pictures, minimumAge, isViewableOnCpe, bookmark, onWishList, originalLanguages, episodeName,
                    contentProvider, isPersonallyViewedCompletely, playbackInfo, isAvailable)
        }

        override fun newArray(size: Int): Array<ProgramItem?> {
            return arrayOfNulls(size)
        }
    }

    override val minimumAge: Int?
        get() = rawMinimumAge?.type?.toIntOrNull()

    override val artwork: MinimumAge?
        get() = rawMinimumAge

    override val contentRating: ContentProviderItem?
        get() = ContentProviderItem.fromName(contentProvider)

    /**
     * Precondition: previewContents must have a first entry with an id, otherwise the !! throws a
     * NullPointerException.
     */
    fun toTrailerContent() =
            VideoContent(
                    VideoType.TRAILER,
                    previewContents?.firstOrNull()?.id!!,
                    null,
                    scId,
                    cwId,
                    null,
                    if (isLive) seriesCollection?.get(0)?.displayName else rawName,
                    rawShortSynopsis,
                    rawLongSynopsis,
                    minimumAge,
                    pictures?.firstOrNull()?.let { "${it.url}?w=200&h=200&mode=crop" },
                    0,
                    genres?.firstOrNull()?.value,
                    null,
                    null,
                    0,
                    0L,
                    null,
                    null,
                    synopsis = if (isLive) subtitle else productionDate,
                    releaseDate = productionDate
            )

    fun toVideoContent(): VideoContent {
        val videoType = videoType ?: VideoType.VOD
        // Restart data is built only when playbackInfo has a contentId. A missing backOfficeId
        // becomes "".
        val nextVideoContent = playbackInfo?.contentId?.let { RestartContent(it, playbackInfo?.backOfficeId ?: "") }
        val episode = findFirstPlayableContent()?.id ?: ""
        val img = pictures?.firstOrNull()?.let {
            "${it.url}?w=200&h=200&mode=crop"
        }
        // resume position in milliseconds, only while the bookmark lies before the end
        val resumePosition = bookmark?.takeIf { it < durationInSeconds ?: -1 }?.let { 1000L * it } ?: 0L
        // Length is sent in milliseconds, or 0 when unknown. For example, 3600 s becomes
        // 3,600,000, and a bookmark of 120 resumes at 120,000.
        return VideoContent(videoType, episode, nextVideoContent, scId, cwId, null,
                if (isLive) seriesCollection?.get(0)?.displayName else rawName, rawShortSynopsis, rawLongSynopsis, minimumAge,
                img, 0, genres?.firstOrNull()?.value, null, null, durationInSeconds?.times(1000) ?: 0, resumePosition, null, null,
                synopsis = if (isLive) subtitle else productionDate, releaseDate = productionDate, analytics = buildAnalyticsBundle(), isContentPercentWatchedAvailable = isPersonallyViewedCompletely)
    }

    /**
     * The genre, director and cast entries reuse seriesId, category and synopsis, which hold the
     * joined genres, directors and actors.
     */
    private fun buildAnalyticsBundle(): Bundle {
        val analyticsBundle = Bundle()
        analyticsBundle.putString("year", productionDate)
        analyticsBundle.putString("genre", seriesId)
        analyticsBundle.putString("parental", rawMinimumAge?.value)
        analyticsBundle.putString("content_id", contents?.firstOrNull()?.id)
        analyticsBundle.putString("language", originalLanguages?.firstOrNull())
        analyticsBundle.putString("director", category)
        analyticsBundle.putString("cast", synopsis)
        analyticsBundle.putString("subtitles", "null")
        analyticsBundle.putString("saga", seriesCollection?.firstOrNull()?.name)
        // toString on a missing ordinal stores the text "null", matching the literal "null" under
        // "subtitles", instead of leaving the key out.
        analyticsBundle.putString("season", seriesCollection?.firstOrNull()?.parentRelationOrdinal.toString())

        return analyticsBundle
    }
}

/*
 * Holds one card entry that is either a catalog title or a broadcast program, and contentType
 * decides which. Almost every overridden getter tests isProgram. It then reads either the raw
 * constructor fields or the first title and the channel list. writeToParcel and createFromParcel
 * carry the whole state across a Parcel as a fixed sequence of presence flags, sizes and values.
 * toVideoContent turns the item into the player's VideoContent. Programs take the linear path with
 * channel data and bundle(). Catalog titles get a resume position and buildAnalyticsBundle().
 */
package app.card.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.artwork.util.ArtworkHelper
import app.artwork.util.EpisodeLabels
import app.artwork.util.TvDates
import app.model.ChannelData
import app.model.Content
import app.model.ContentProviderItem
import app.model.DubbedLanguage
import app.model.MinimumAge
import app.model.OriginalLanguage
import app.model.Picture
import app.model.ProductItem
import app.model.Series
import app.model.Title
import app.jaltenix.model.JaltenixGenre
import be.talrovex.cardrail.model.data.response.ItemsResponse
import be.talrovex.player.model.Channel
import be.talrovex.player.model.RestartContent
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import kotlinx.parcelize.parcelableCreator

/**
 * Card model for a program. Any change to the constructor fields has to be mirrored in
 * writeToParcel and createFromParcel, in the same order. A catalog title (VIDEO_CONTENT) fills the
 * fields up to isAvailable and its channels (those of its subscriptions); a broadcast program
 * (VIDEO_PROGRAM) fills the fields after it, and its metadata comes from its first title and its
 * channels.
 */
class ProgramItem(
        override val scId: String?,
        override var cwId: String?,

        val seriesCollection: List<Series>? = null,
        private val genres: List<JaltenixGenre>? = null,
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

        val isAvailable: Boolean = false,

        var availabilityEnd: String? = null,
        var availabilityStart: String? = null,
        val aspectRatio: String? = null,
        val titles: List<Title>? = null,
        var channels: List<ChannelData>? = null,
        private val isHD: Boolean? = null,
        private val is3D: Boolean? = null,
        var onReminders: Boolean? = null,
        override var isRecorded: Boolean? = null,
        val originalLanguage: OriginalLanguage? = null,
        val dubbedLanguage: DubbedLanguage? = null,

        override val contentType: String = ItemsResponse.ContentType.VIDEO_CONTENT.value

) : LogoItem(), DetailedContentItem, CatchupItem {

    // Any contentType other than VIDEO_PROGRAM's value takes the catalog branch in the getters
    // below and reads the raw fields. That includes the constructor default and whatever
    // createFromParcel falls back to.
    val isProgram: Boolean
        get() = contentType == ItemsResponse.ContentType.VIDEO_PROGRAM.value

    // Yields a production date string: the first title's for a program, the raw productionDate
    // otherwise.
    override val imageUrl: String?
        get() = if (isProgram) firstTitle?.productionDate else productionDate

    // Director names are joined with the default ", " separator, so ["A", "B"] gives "A, B". The
    // result is null when the list, or the first title, is absent.
    override val category: String?
        get() = if (isProgram) firstTitle?.directors?.director?.joinToString() else directors?.joinToString()

    // A catalog title tries the first series name, then rawName, then "". A program uses only the
    // first title's seriesTitle and never rawName.
    override val name: String
        get() = if (isProgram) firstTitle?.seriesTitle ?: "" else seriesCollection?.firstOrNull()?.name ?: rawName ?: ""

    override val shortSynopsis: String
        get() = (if (isProgram) firstTitle?.shortSynopsis else rawShortSynopsis) ?: ""

    // Falls back to shortSynopsis, which is already defaulted to "", so the result is never null.
    override val longSynopsis: String
        get() = (if (isProgram) firstTitle?.longSynopsis else rawLongSynopsis) ?: shortSynopsis

    // Actor names joined with ", ", taken from the first title for a program and from the raw
    // actors list otherwise.
    override val synopsis: String?
        get() = if (isProgram) firstTitle?.actors?.actor?.joinToString() else actors?.joinToString()

    // Built from durationInSeconds for both kinds of item. TvDates decides what a null duration
    // turns into.
    override val rating: String?
        get() = TvDates.formatDuration(durationInSeconds)

    override val isOnWishList: Boolean
        get() = onWishList == true

    // Same picture and genre sources as getPicture: the first title's for a program, the raw lists
    // otherwise.
    override val wallpaper: String?
        get() = if (isProgram) ArtworkHelper.getBestImageUrl(firstTitlePictures(), firstTitle?.genreList) else ArtworkHelper.getBestImageUrl(pictures, genres)

    override val isPlayable: Boolean
        get() = true

    override val isDownloadable: Boolean
        // False when availabilityStart is missing or fails to parse, as well as when it is not in
        // the future.
        get() = isProgram && TvDates.parsedIsAfterNow(availabilityStart) == true

    // Joins genre values with ", ", and a null value adds an empty piece. For example, values
    // "Drama" and null give "Drama, ". With no genre list the result is "".
    override val seriesId: String
        get() = (if (isProgram) firstTitle?.genreList else genres)?.joinToString { it.value.orEmpty() } ?: ""

    // For a catalog title, only contents whose isViewableOnCpe is true are checked. With
    // originalLanguages known, a content is "VM" when its dubbed list holds every original
    // language plus at least one more: original ["en"] with dubbed ["en", "fr"] gives "VM".
    // Without originalLanguages, any non-empty dubbed list gives "VM".
    override val language: String
        get() {
            if (isProgram) return programLanguage
            // The returns inside these inline lambdas leave the whole getter, so the first
            // matching content settles the result.
            filteredContents?.forEach {
                val dubbed = it.dubbedLanguages?.dubbedLanguage
                // The let block evaluates to Unit, which is not null, so the run branch runs only
                // when originalLanguages itself is null.
                originalLanguages?.let {
                    if (dubbed?.containsAll(it) == true && dubbed.size > it.size) return "VM"
                } ?: kotlin.run {
                    if (dubbed?.isNotEmpty() == true) return "VM"
                }
            }
            originalLanguages?.let {
                // "VF" needs exactly one original language, and its lowercase form must start with
                // "fr". toLowerCase() uses the default locale.
                if (it.size == 1 && it.firstOrNull()?.toLowerCase()?.startsWith("fr") == true) return "VF"
            }
            return "VO"
        }

    // A program is "VM" when some dubbed language is missing from the original list: original
    // ["en"] with dubbed ["fr"] gives "VM". When the dubbed list is a subset, only the first
    // original language is checked for "fr". Unlike the catalog rule, several original languages
    // are allowed.
    private val programLanguage: String
        get() {
            val original = originalLanguage?.value
            val dubbed = dubbedLanguage?.dubbedLanguage
            return when {
                original != null && dubbed != null &&
                    !original.containsAll(dubbed) -> "VM"

                original == null &&
                    !dubbed.isNullOrEmpty() -> "VM"

                // For example, original ["fr", "en"] with dubbed ["en"] passes containsAll, and
                // the first entry starts with "fr", so the result is "VF".
                original?.firstOrNull()?.startsWith("fr", ignoreCase = true) == true -> "VF"

                else -> "VO"
            }
        }

    // Elvis binds tighter than &&, so a null onReminders counts as false. A catalog title never
    // reports a reminder.
    override val hasReminder: Boolean
        get() = isProgram && onReminders ?: false

    // True for every catalog title and false for every program; rawIsAdult is not consulted.
    override val isAdult: Boolean
        get() = !isProgram

    // Mirrors isProgram; the isHD field is not read here.
    override val isHd: Boolean
        get() = isProgram

    override fun getPicture(type: ArtworkHelper.ArtworkType) =
            if (isProgram) ArtworkHelper.getImageUrl(firstTitlePictures(), firstTitle?.genreList, type) else ArtworkHelper.getImageUrl(pictures, genres, type)

    // A program needs a channel with a subscribed product; a catalog title needs an entitled
    // content. A null list gives false.
    override val isEntitled: Boolean
        get() = if (isProgram) channels?.any { it.hasSubscribedProduct() } ?: false else contents?.any { it.isEntitled } ?: false

    // Yields the bookmark for a catalog title and 0 for a program. index and toVideoContent
    // compare it with durationInSeconds, so both are in seconds.
    override val duration: Int
        get() = if (isProgram) 0 else bookmark ?: 0

    // Catalog percent watched. With bookmark 600 and durationInSeconds 3000, 600 / 3000.0 * 100
    // gives 20. The division is done in Double, so it does not truncate to 0. A zero or missing
    // bookmark, or a missing duration, gives 0.
    override val index: Int
        get() {
            if (isProgram) return availabilityProgress
            return if (duration > 0 && durationInSeconds != null)
                (duration / durationInSeconds.toDouble() * 100).toInt()
            else
                0
        }

    // Percent of the availability window that has elapsed. Start 10:00, end 12:00 and now 10:30
    // give a duration of 7,200,000 ms and 5,400,000 ms remaining, so (1 - 0.75) * 100 = 25.
    // Outside the window, or when either date fails to parse, the result is 0.
    private val availabilityProgress: Int
        get() {
            if (TvDates.isBetween(availabilityStart, availabilityEnd)) {
                val calendar = TvDates.parseCalendar(availabilityStart)
                val timeStart = calendar?.timeInMillis
                val calendarEnd = TvDates.parseCalendar(availabilityEnd)
                val timeEnd = calendarEnd?.timeInMillis
                val now = TvDates.currentTimeMillis()
                if (timeStart != null && timeEnd != null) {
                    val duration = timeEnd - timeStart
                    // Elapsed share of the availability window, in percent
                    return ((1.0f - (timeEnd.toFloat() - now) / duration) * 100).toInt()
                }
            }
            return 0
        }

    // Carries the raw availabilityEnd string for a program and "" for a catalog title.
    override val trailerUrl: String
        get() = if (isProgram) availabilityEnd ?: "" else ""

    // Catalog rule: some content must be viewable on CPE and have an entitled product, and
    // firstVariantRank must be at least 0. A null rank counts as -1 and fails. The rank always
    // comes from the first content's selected product, not from the content being tested.
    override val isRestricted: Boolean
        get() = if (isProgram) isProgramRestricted else contents?.any { it.isViewableOnCpe == true && it.hasEntitledProduct && (firstVariantRank ?: -1) >= 0 } ?: false

    // An available program needs channel checks and isEntitled, which for a program is the same
    // test as hasAvailableChannel. Otherwise availabilityEnd must parse and lie in the future, and
    // isRecorded must be true.
    private val isProgramRestricted: Boolean
        get() {
            return if (isAvailable) {
                hasAvailableChannel && areAllChannelsEnabled && isEntitled
            } else {
                TvDates.parsedIsAfterNow(availabilityEnd) == true && isRecorded == true
                        && hasAvailableChannel
                        && areAllChannelsEnabled
            }
        }

    // The deeplink of whatever product logo picks; null when there is none.
    override val description: String?
        get() = logo?.deeplink

    /**
     * A null isGift counts as false, the same as in findFirstContent.
     */
    override val logo: ProductItem?
        get() = if (isProgram) channels?.map { it.findBestProduct(isAvailable) }?.firstOrNull() else contents?.map { it.selectProduct(isGift ?: false) }
                ?.firstOrNull()

    // Checks channels for both kinds of item. Null channels, or none with a rentable product, give
    // false.
    override val isLogoVisible: Boolean
        get() = channels?.any { it.hasRentableProduct() } == true

    // Every content is mapped through selectProduct before firstOrNull, so only the first
    // content's product is kept. The result is null for null or empty contents.
    private fun findFirstContent() =
            contents?.map { it.selectProduct(isGift == true) }
                    ?.firstOrNull()

    // Contents whose isViewableOnCpe is null or false are dropped.
    private val filteredContents
        get() = contents?.filter { it.isViewableOnCpe == true }

    // These three getters read different fields of the same selected product. Each call runs
    // findFirstContent again.
    val firstVariantLabel: String?
        get() = findFirstContent()?.earliestEnd

    val firstVariantName: String?
        get() = findFirstContent()?.relationAvailabilityEnd

    val firstVariantRank: Int?
        get() = findFirstContent()?.earliestEndEpoch

    val isMarkedAsNew
        get() = isGift == true

    // For a catalog title this guarantees a non-empty seriesCollection. toVideoContent and
    // toTrailerContent rely on that when they read seriesCollection[0] under isLive.
    override val isLive: Boolean
        get() = if (isProgram) firstTitle?.hasSeries() ?: false else !seriesCollection.isNullOrEmpty()

    // Each hasAny getter below is true when at least one content passes its check, and false for
    // null or empty contents.
    val hasAnyVisibleContent: Boolean
        get() = contents?.any { it.hasAnyTstvProduct() } ?: false

    val hasAnyLiveContent: Boolean
        get() = contents?.any { it.hasAnyTransactionProduct() } ?: false

    val hasAnyMarkedContent: Boolean
        get() = contents?.any { it.isViewableOnCpe == true } ?: false

    val hasAnyTstvContent
        get() = contents?.any { it.isTstv == true } ?: false

    val hasAnyPremiumContent
        get() = contents?.any { it.isViewable } ?: false

    val hasAnyRestrictedContent
        get() = contents?.any { it.hasFreeProduct } ?: false

    val hasPlayableTrailerContent
        get() = contents?.any { it.isViewableOnCpe == true && it.hasEntitledProduct } ?: false

    // The first content that is both entitled and viewable on CPE; its id becomes the episode id
    // in toVideoContent.
    private fun findFirstPlayableContent() = contents?.firstOrNull { it.isEntitled && it.isViewableOnCpe == true }

    // with(EpisodeLabels) brings labelFor into scope, and this@ProgramItem makes this item its
    // receiver.
    override val subtitle
        get() = with(EpisodeLabels) { this@ProgramItem.labelFor() }

    // The content whose id equals playbackInfo.contentId. Null without playbackInfo or without a
    // match.
    fun findCatchupContent() = playbackInfo?.let { playbackInfo ->
        contents?.firstOrNull { it.id == playbackInfo.contentId }
    }

    // entitlementEnd of the first content's TSTV product.
    val firstContentUrl
        get() = contents?.map { it.findTstvProduct() }?.firstOrNull()?.entitlementEnd

    // Distinct non-null picture types in order of first appearance, because groupBy keeps
    // insertion order. Types [poster, null, poster, banner] give [poster, banner].
    val pictureUrls
        get() = pictures?.let {
            it.groupBy(Picture::type).keys.filterNotNull()
        } ?: listOf()

    /**
     * The types of the first title's pictures. The filter drops pictures without a URL.
     */
    val nonEmptyKeywords: List<String>
        get() {
            // An empty list, rather than null, when there is no first title or no pictures.
            return firstTitlePictures()
                ?.filter { !it.value.isNullOrEmpty() }
                ?.mapNotNull { it.type }
                ?: emptyList()
        }

    // getOrNull(0) returns null for an empty list instead of throwing.
    val firstTitle: Title? get() = this.titles?.getOrNull(0)

    private fun firstTitlePictures(): List<Picture>? = firstTitle?.pictures?.pictures

    val seriesName: String?
        get() {
            return firstTitle?.seriesName
        }

    val hasAvailableChannel: Boolean
        get() {
            // Same check as isEntitled for a program.
            return channels?.any { it.hasSubscribedProduct() } ?: false
        }

    // True when any channel is viewable with a subscription; null channels give false.
    val hasAnyChannelBlocked: Boolean
        get() {
            return channels?.any { it.isViewableWithSubscription() } ?: false
        }

    // True when at least one channel has isViewableOnCpe true, with null counted as false. A null
    // or empty channel list gives false.
    val areAllChannelsEnabled: Boolean
        get() {
            return channels?.any { it.isViewableOnCpe ?: false } ?: false
        }

    val isWithinAvailabilityWindow: Boolean
        get() {
            return TvDates.isBetween(availabilityStart, availabilityEnd)
        }

    // A playable catch-up stream (isLiveStream) takes the place of being inside the availability
    // window. The channel and entitlement checks must still hold.
    val isFullyAvailable: Boolean
        get() {
            return this.areAllChannelsEnabled && this.isEntitled
                    && this.hasAvailableChannel &&
                    (TvDates.isBetween(availabilityStart, availabilityEnd) || this.isLiveStream)
        }

    // Returns the first channel's channelId; its display name comes from firstChannelLabel.
    val channelName: String
        get() {
            return channels?.firstOrNull()?.channelId ?: ""
        }

    val firstChannelLabel: String
        get() {
            return channels?.firstOrNull()?.channelName ?: ""
        }

    // The first channel's large or small picture URL; "" when there is no channel or no picture.
    fun getChannelImage(large: Boolean = true): String {
        return if (large) {
            channels?.firstOrNull()?.pictureUrlLarge
        } else {
            channels?.firstOrNull()?.pictureUrlSmall
        } ?: ""
    }

    /**
     * A catch-up stream can be played from the playback info.
     */
    override val isLiveStream: Boolean
        get() = CatchupItem.CatchupUtils.hasStreamUrl(this)

    /**
     * Ingested catch-up comes through a soft link.
     */
    override val isIngested: Boolean
        get() = CatchupItem.CatchupUtils.hasRecordingInfo(this)

    // May be null. toVideoContent falls back to VOD, while toLinearVideoContent asserts it is
    // non-null for recorded programs.
    val videoType: VideoType?
        get() = CatchupItem.CatchupUtils.getVideoType(this)

    // Each list is written as presence int 1, then its size, then its elements, or as a single 0
    // when null. createFromParcel reads in exactly this order, so inserting or moving a write
    // shifts every later read.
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
        // Nullable Booleans take two ints, a presence flag then 1 or 0; a null takes one int.
        parcel.apply { isPreview?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.apply { isFeature?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.apply { rawIsAdult?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.writeString(rawName)
        parcel.writeString(rawShortSynopsis)
        parcel.writeString(rawLongSynopsis)
        // writeStringList accepts null, and createStringArrayList gives it back as null, so these
        // lists need no presence flag.
        parcel.writeStringList(directors)
        parcel.writeStringList(actors)
        parcel.writeString(productionDate)
        parcel.apply { durationInSeconds?.also { writeInt(1); writeInt(it) } ?: writeInt(0) }
        // Pictures go through writeSerializable, so Picture must be Serializable for this and the
        // matching readSerializable cast to work.
        parcel.apply {
            pictures?.also {
                writeInt(1)
                writeInt(it.count())
                it.forEach {
                    writeSerializable(it)
                }
            } ?: writeInt(0)
        }
        // MinimumAge is written inline after its flag and read back through its CREATOR.
        parcel.apply { rawMinimumAge?.also { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0) }
        parcel.apply { isViewableOnCpe?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.apply { bookmark?.also { writeInt(1); writeInt(it) } ?: writeInt(0) }
        parcel.apply { onWishList?.also { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0) }
        parcel.writeStringList(originalLanguages)
        parcel.writeString(episodeName)
        parcel.writeString(contentProvider)
        parcel.writeInt(if (isPersonallyViewedCompletely) 1 else 0)
        // writeParcelable also records the class, which is why the reader passes a class loader.
        parcel.writeParcelable(playbackInfo, flags)
        // The last catalog field; everything after it belongs to programs.
        parcel.writeInt(if (isAvailable) 1 else 0)
        // The program fields follow, each nullable value behind a presence int.
        parcel.writeString(availabilityEnd)
        parcel.writeString(availabilityStart)
        parcel.writeString(aspectRatio)
        // Titles use the same flag, size and elements layout as the catalog lists.
        if (this.titles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.titles.size)
            for (i in this.titles.indices) {
                this.titles[i].writeToParcel(parcel, 0)
            }
        }
        // A local copy is needed because channels is a var, and Kotlin will not smart-cast a
        // mutable property after the null check.
        val channels = this.channels
        if (channels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(channels.size)
            for (i in channels.indices) {
                channels[i].writeToParcel(parcel, 0)
            }
        }
        if (this.isHD == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.isHD) 1 else 0)
        }
        if (this.is3D == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.is3D) 1 else 0)
        }

        // onReminders and isRecorded are vars, so they need !! after the null check instead of a
        // smart cast.
        if (this.onReminders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.onReminders!!) 1 else 0)
        }

        if (this.isRecorded == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.isRecorded!!) 1 else 0)
        }
        if (this.originalLanguage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            originalLanguage.writeToParcel(parcel, 0)
        }

        if (this.dubbedLanguage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dubbedLanguage.writeToParcel(parcel, 0)
        }
        // Written last; the reader falls back to VIDEO_CONTENT when it reads null.
        parcel.writeString(contentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProgramItem> {
        override fun createFromParcel(parcel: Parcel): ProgramItem {
            val scId = parcel.readString()
            val cwId = parcel.readString()
            // Each list is rebuilt as an ArrayList presized to the stored count and filled by the
            // element's CREATOR.
            val seriesCollection = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<Series>(count).apply { repeat(count) { add(Series.CREATOR.createFromParcel(parcel) as Series) } }
            } else null
            val genres = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                ArrayList<JaltenixGenre>(count).apply { repeat(count) { add(JaltenixGenre.CREATOR.createFromParcel(parcel) as JaltenixGenre) } }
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
            // Uses this class's loader to resolve the recorded PlayableItem class.
            val playbackInfo = parcel.readParcelable<PlayableItem>(ProgramItem::class.java.classLoader)
            val isAvailable = parcel.readInt() != 0
            // Kotlin evaluates call arguments in the order they are written, named ones included.
            // The parcel reads inside the named arguments therefore run in the written sequence,
            // which has to match writeToParcel.
            return ProgramItem(scId, cwId, seriesCollection, genres, contents, previewContents, isPreview, isFeature,
                    isAdult, name, shortSynopsis, longSynopsis, directors, actors, productionDate, durationInSeconds,
                    pictures, minimumAge, isViewableOnCpe, bookmark, onWishList, originalLanguages, episodeName,
                    contentProvider, isPersonallyViewedCompletely, playbackInfo, isAvailable,
                    availabilityEnd = parcel.readString(),
                    availabilityStart = parcel.readString(),
                    aspectRatio = parcel.readString(),
                    titles = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<Title>(size).apply {
                            repeat(size) {
                                this.add(Title.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                    channels = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<ChannelData>(size).apply {
                            repeat(size) {
                                // parcelableCreator from kotlinx.parcelize fetches ChannelData's
                                // Parcelable creator by its type.
                                this.add(parcelableCreator<ChannelData>().createFromParcel(parcel))
                            }
                        }
                    } else { null },
                    isHD = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    is3D = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    onReminders = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    isRecorded = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    originalLanguage = if (parcel.readInt() != 0) OriginalLanguage.CREATOR.createFromParcel(parcel) else null,
                    dubbedLanguage = if (parcel.readInt() != 0) parcelableCreator<DubbedLanguage>().createFromParcel(parcel) else null,
                    contentType = parcel.readString() ?: ItemsResponse.ContentType.VIDEO_CONTENT.value)
        }

        override fun newArray(size: Int): Array<ProgramItem?> {
            return arrayOfNulls(size)
        }
    }

    // Parsed from the artwork's type string; a missing artwork or non-numeric text gives null.
    override val minimumAge: Int?
        get() = artwork?.type?.toIntOrNull()

    // The first title's MinimumAge for a program, rawMinimumAge otherwise.
    override val artwork: MinimumAge?
        get() = if (isProgram) firstTitle?.minimumAge else rawMinimumAge

    // A catalog title resolves by name through fromName. A program takes the first provider whose
    // name contains contentProvider as a substring, and gives null when contentProvider is null.
    override val contentRating: ContentProviderItem?
        get() = if (!isProgram) ContentProviderItem.fromName(contentProvider) else contentProvider?.let {
            ContentProviderItem.allContentProviders.find { item ->
                item.name?.contains(it) == true
            }
        }

    // Needs at least one preview content with a non-null id; otherwise the !! throws. The
    // thumbnail is the first picture's value with the 200x200 crop query appended. Metadata is the
    // subtitle for series items and the production date otherwise.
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
                    pictures?.firstOrNull()?.let { "${it.value}?w=200&h=200&mode=crop" },
                    0,
                    genres?.firstOrNull()?.value,
                    null,
                    null,
                    0,
                    0L,
                    null,
                    null,
                    metadata = if (isLive) subtitle else productionDate,
                    productionDate = productionDate
            )

    // A program is handed to toLinearVideoContent. A catalog title defaults its type to VOD, takes
    // the first playable content's id as the episode (or ""), and converts the duration to
    // milliseconds. It also attaches buildAnalyticsBundle.
    fun toVideoContent(): VideoContent {
        if (isProgram) return toLinearVideoContent()
        val videoType = videoType ?: VideoType.VOD
        // RestartContent exists only when playbackInfo has a contentId; a missing backOfficeId
        // becomes "".
        val nextVideoContent = playbackInfo?.contentId?.let { RestartContent(it, playbackInfo?.backOfficeId ?: "") }
        val episode = findFirstPlayableContent()?.id ?: ""
        val img = pictures?.firstOrNull()?.let {
            "${it.value}?w=200&h=200&mode=crop"
        }
        // resume position in milliseconds, only while the bookmark lies before the end
        val resumePosition = bookmark?.takeIf { it < durationInSeconds ?: -1 }?.let { 1000L * it } ?: 0L
        // With bookmark 90 and durationInSeconds 3600, the resume position is 90,000 ms. A
        // bookmark of 3600 or more gives 0. A null duration compares against -1, so any
        // non-negative bookmark also gives 0.
        return VideoContent(videoType, episode, nextVideoContent, scId, cwId, null,
                if (isLive) seriesCollection?.get(0)?.displayName else rawName, rawShortSynopsis, rawLongSynopsis, minimumAge,
                img, 0, genres?.firstOrNull()?.value, null, null, durationInSeconds?.times(1000) ?: 0, resumePosition, null, null,
                metadata = if (isLive) subtitle else productionDate, productionDate = productionDate, toBundle = buildAnalyticsBundle(), personallyViewedCompletely = isPersonallyViewedCompletely)
    }

    // Builds a linear entry from the first channel. A null channel list leaves the id "", but an
    // empty list makes first() throw. A recorded program whose availabilityEnd is still in the
    // future uses videoType, which must then be non-null. Every other case is LINEAR.
    private fun toLinearVideoContent(): VideoContent {

        val channel = channels?.first()
        return VideoContent(
            videoType = if (isRecorded == true && TvDates.parsedIsAfterNow(availabilityEnd) == true) videoType!! else VideoType.LINEAR,
            id = channel?.channelId ?: "",
            restartContent = playbackInfo?.contentId?.let { RestartContent(it, playbackInfo?.backOfficeId ?: "") },
            contentIdentifier = this.scId,
            cwIdentifier = this.cwId,
            null,
            title = if (isLive) firstTitle?.seriesCollection?.name else titles?.first()?.name,
            null,
            null,
            minimumAge = this.minimumAge,
            null,
            0,
            genre = titles?.firstOrNull()?.genres?.genre?.firstOrNull()?.value,
            startDate = TvDates.parseDate(availabilityStart),
            endDate = TvDates.parseDate(availabilityEnd),
            duration = (this.durationInSeconds ?: 0) * 1000,
            null,
            null,
            channel = Channel(
                channel?.channelId,
                channel?.channelName ?: "",
                channel?.logicalChannelNumber?.toString() ?: "",
                channel?.onFavorites == true,
                channel?.isAdult == true,
                channel?.blocked ?: false,
                channel?.pictureUrlLarge,
                channel?.pictureUrlSmall
            ),
            metadata = if (this.isLive) this.subtitle else titles?.first()?.productionDate,
            productionDate = titles?.first()?.productionDate,
            toBundle = bundle()
        )
    }

    // Analytics for programs, taken from the first title and the first channel. language and
    // subtitles always hold the literal text "null".
    private fun bundle() : Bundle {
        val bundle = Bundle()
        bundle.putString("year", firstTitle?.productionDate)
        bundle.putString("genre", seriesId)
        bundle.putString("parental", artwork?.value)
        bundle.putString("content_id", firstTitle?.id)
        bundle.putString("channel", channels?.firstOrNull()?.channelName)
        bundle.putString("language", "null")
        bundle.putString("subtitles", "null")
        bundle.putString("saga", firstTitle?.seriesCollection?.name)
        bundle.putString("season", firstTitle?.seriesCollection?.seasonNumber?.toString())
        return bundle
    }

    // Analytics for catalog titles, taken from the raw fields. Calling toString on the nullable
    // season ordinal stores the text "null" when it is absent.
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
        analyticsBundle.putString("season", seriesCollection?.firstOrNull()?.parentRelationOrdinal.toString())

        return analyticsBundle
    }
}

package app.card.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.artwork.util.ArtworkHelper
import app.artwork.util.ArtworkType
import app.artwork.util.EpisodeLabels
import app.artwork.util.TvDates
import app.model.ChannelData
import app.model.Content
import app.model.ContentProviderItem
import app.model.DubbedLanguage
import app.model.MinimumAge
import app.model.OriginalLanguage
import app.model.Picture
import app.model.Product
import app.model.Title
import be.talrovex.cardrail.model.data.response.ItemsResponse
import be.talrovex.player.model.Channel
import be.talrovex.player.model.RestartContent
import be.talrovex.player.model.VideoContent
import be.talrovex.player.model.VideoType
import java.util.ArrayList

class ProgramItem(
    override val scId: String?,
    override var cwId: String?,
    val isAvailable: Boolean? = null,
    var availabilityEnd: String? = null,
    var availabilityStart: String? = null,
    val aspectRatio: String? = null,

    private val durationInSeconds: Int? = null,
    val titles: List<Title>? = null,

    var channels: List<ChannelData>? = null,
    private val isHD: Boolean? = null,
    private val is3D: Boolean? = null,

    var onReminders: Boolean? = null,

    var isRecorded: Boolean? = null,

    val contents: List<Content>? = null,
    val originalLanguage: OriginalLanguage? = null,
    val dubbedLanguage: DubbedLanguage? = null,
    val contentProvider: String? = null,

    override var catchupContent: PlayableItem? = null,
) : LogoItem(), DetailedContentItem, Parcelable, CatchupItem
{

    //////
    // TV CARDS
    //////
    override val wallpaper: String?
        get() {
            return ArtworkHelper.getBestImageUrl(firstTitlePictures(), firstTitle?.genres?.genres)
        }


    override val synopsis: String?
        get() {
            return firstTitle?.actors?.actor?.joinToString()
        }

    override val isHd: Boolean
        get() {
            return true
        }

    override val isPlayable: Boolean
        get() {
            return true
        }


    override val index: Int
        get() {
            // Returns 0 outside the availability window or when either bound fails to parse.
            if (TvDates.parsedIsBetween(availabilityStart, availabilityEnd)) {
                val calendar = TvDates.parseCalendar(availabilityStart)
                val timeStart = calendar?.timeInMillis
                val calendarEnd = TvDates.parseCalendar(availabilityEnd)
                val timeEnd = calendarEnd?.timeInMillis
                val now = TvDates.now()
                if (timeStart != null && timeEnd != null) {
                    // Example: start 1000, end 3000, now 1500 gives duration 2000 and (1 -
                    // 1500/2000) * 100 = 25.
                    val duration = timeEnd - timeStart
                    // Elapsed share of the availability window, in percent
                    return ((1.0f - (timeEnd.toFloat() - now) / duration) * 100).toInt()
                }
            }
            return 0
        }

    override val contentType: String
        get() {
            return ItemsResponse.ContentType.VIDEO_PROGRAM.value
        }

    override val description: String?
        get() {
            return this.logo?.deeplink
        }

    override val isAvailableValue: Boolean
        get() {
            return false
        }

    override val artwork: MinimumAge?
        get() {
            return firstTitle?.minimumAge
        }

    override val minimumAge: Int?
        get() {
            return artwork?.age?.toIntOrNull()
        }

    override val isLive: Boolean
        get() = firstTitle?.hasSeries() ?: false

    override val name: String
        get() {
            return firstTitle?.seriesTitle ?: ""
        }

    override fun getPicture(type: ArtworkType): String? {
        return ArtworkHelper.getImageUrl(firstTitlePictures(), firstTitle?.genres?.genres, type)
    }

    override fun getRating(): String? {
        return TvDates.formatDuration(durationInSeconds)
    }

    override fun getDuration(): Int {
        return 0
    }

    override val subtitle: String?
        get() {
            return EpisodeLabels.labelFor(this)
        }

    override val shortSynopsis: String
        get() {
            return firstTitle?.shortSynopsis ?: ""
        }

    override val logo: Product?
        get() = channels?.map { it.findBestProduct(isAvailable == true) }?.firstOrNull()


    override val isLogoVisible: Boolean
        get() = channels?.any { it.hasRentableProduct() } == true

    override val isAdult: Boolean
        get() = false

    override val isFree: Boolean
        get() = onReminders ?: false

    override val trailerUrl: String
        get() {
            return this.availabilityEnd ?: ""
        }

    override val imageUrl: String?
        get() {
            return firstTitle?.productionDate
        }



    override val language: String
        get() {
            val original = originalLanguage?.value
            val dubbed = dubbedLanguage?.dubbedLanguage
            // The order of the checks matters: a dub not covered by the original languages wins
            // over a French original. Example: original [fr], dubbed [fr, en] gives "VM"; original
            // [fr], dubbed [fr] gives "VF".
            return when {
                original != null && dubbed != null &&
                    !original.containsAll(dubbed) -> "VM"

                // With no original languages, any non-empty dub counts as "VM"; with neither, the
                // result is "VO".
                original == null &&
                    !dubbed.isNullOrEmpty() -> "VM"

                original?.firstOrNull()?.startsWith("fr", ignoreCase = true) == true -> "VF"

                else -> "VO"
            }
        }
    override val category: String?
        get() {
            return firstTitle?.directors?.director?.joinToString()
        }
    override val seriesId: String
        get() {
            // Genre values joined with ", ", e.g. "Drama, Comedy"; empty when there are no genres.
            return firstTitle?.genres?.genres?.let { it.map { it.value }.joinToString() }.orEmpty()
        }

    override val contentRating: ContentProviderItem?
        get() = contentProvider?.let {
            // Picks the first known provider whose name contains contentProvider as a substring;
            // null when none matches or contentProvider is null.
            ContentProviderItem.getAllContentProviders().find { item ->
                item.name.contains(it)
            }

        }

    //////
    // UTILS
    //////

    fun toVideoContent(): VideoContent {

        // first() throws on an empty, non-null list, so a non-null channels list must hold at
        // least one entry here. The same holds for titles where titles?.first() is used below.
        val channel = channels?.first()
        return VideoContent(
            videoType = if (isRecorded() && TvDates.parsedIsAfterNow(availabilityEnd) == true) videoType!! else VideoType.LINEAR,
            channelName = channel?.name ?: "",
            startOver = catchupContent?.contentId?.let { RestartContent(it, catchupContent?.backOfficeId ?: "") },
            id = this.scId,
            cwId = this.cwId,
            null,
            title = if (isLive) firstTitle?.seriesCollection?.name else titles?.first()?.name,
            null,
            null,
            minimumAge = this.minimumAge,
            null,
            0,
            genre = titles?.firstOrNull()?.genres?.genres?.firstOrNull()?.value,
            availabilityStart = TvDates.parseDate(availabilityStart),
            availabilityEnd = TvDates.parseDate(availabilityEnd),
            duration = (this.durationInSeconds ?: 0) * 1000,
            null,
            null,
            channel = Channel(
                id = channel?.name,
                label = channel?.label ?: "",
                number = channel?.logicalChannelNumber?.toString() ?: "",
                isFavorite = channel?.onFavorites == true,
                requiresPcp = channel?.isAdult == true,
                isBlocked = channel?.blocked ?: false,
                imageLarge =  channel?.pictureUrlLarge,
                imageSmall = channel?.pictureUrlSmall
            ),
            subtitle = if (this.isLive) this.subtitle else titles?.first()?.productionDate,
            ingestedDate = titles?.first()?.productionDate,
            trackingData = bundle()
        )
    }

    private fun bundle() : Bundle {
        val bundle = Bundle()
        bundle.putString("year", firstTitle?.productionDate)
        bundle.putString("genre", seriesId)
        bundle.putString("parental", artwork?.value)
        bundle.putString("content_id", firstTitle?.id)
        bundle.putString("channel", channels?.firstOrNull()?.label)
        // These two keys hold the four-letter text "null", not an absent value.
        bundle.putString("language", "null")
        bundle.putString("subtitles", "null")
        bundle.putString("saga", firstTitle?.seriesCollection?.name)
        bundle.putString("season", firstTitle?.seriesCollection?.seasonNumber?.toString())
        return bundle
    }


    private fun firstTitlePictures(): List<Picture>? = firstTitle?.pictures?.pictures

    val pictureUrls: List<String>
        get() {
            // The filter drops null and empty URLs, so the "" fallback in the map is there only
            // for the type.
            return firstTitlePictures()
                ?.filter { !it.url.isNullOrEmpty() }
                ?.map { it.url ?: "" }
                ?: emptyList()
        }


    override val isRestricted: Boolean
        get() {
            // When available, all three channel checks must pass. Otherwise the item must also be
            // recorded and have an availabilityEnd in the future.
            return if (isAvailable == true) {
                hasAvailableChannel && areAllChannelsEnabled && isEntitled
            } else {
                TvDates.parsedIsAfterNow(availabilityEnd) == true && isRecorded() == true
                        && hasAvailableChannel
                        && areAllChannelsEnabled
            }
        }

    // getOrNull yields null for an empty list instead of throwing.
    val firstTitle: Title? get() = this.titles?.getOrNull(0)

    val seriesName: String?
        get() {
            return firstTitle?.getSeriesName()
        }

    val hasAvailableChannel: Boolean
        get() {
            // Same check as isEntitled below.
            return channels?.any { it.hasSubscribedProduct() } ?: false
        }

    override val isEntitled: Boolean
        get() {
            return channels?.any { it.hasSubscribedProduct() } ?: false
        }


    override val hasAnyChannelBlocked: Boolean
        get() {
            return channels?.any { it.isViewableWithSubscription } ?: false
        }

    override val areAllChannelsEnabled: Boolean
        get() {
            // Despite the name, one channel viewable on the CPE is enough; a null flag counts as
            // false.
            return channels?.any { it.isViewableOnCpe ?: false } ?: false
        }

    val isWithinAvailability: Boolean
        get() {
            return TvDates.parsedIsBetween(availabilityStart, availabilityEnd)
        }

    val isFullyAvailable: Boolean
        get() {
            return this.areAllChannelsEnabled && this.isEntitled
                    && this.hasAvailableChannel &&
                    (TvDates.parsedIsBetween(availabilityStart, availabilityEnd) || this.isLiveStream)
        }

    val channelName: String
        get() {
            return channels?.firstOrNull()?.name ?: ""
        }

    val channelLabel: String
        get() {
            return channels?.firstOrNull()?.label ?: ""
        }

    // Returns "" when there is no channel or the chosen URL is null.
    fun getChannelImage(large: Boolean = true): String {
        return if (large) {
            channels?.firstOrNull()?.pictureUrlLarge
        } else {
            channels?.firstOrNull()?.pictureUrlSmall
        } ?: ""
    }

    override val isDownloadable: Boolean
        get() {
            // False when availabilityStart is missing or fails to parse, as well as when it is in
            // the future.
            return TvDates.parsedIsBeforeNow(availabilityStart) == true
        }

    override val longSynopsis: String?
        get() = firstTitle?.longSynopsis ?: this.shortSynopsis

    ///// PARCEL

    override fun describeContents(): Int {
        return 0
    }

    // Field order here is the wire format; createFromParcel must read the same fields in the same
    // order, or every later field is read from the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scId)
        parcel.writeString(cwId)
        // Each nullable scalar, list or object is written as a presence int (0 = null, 1 =
        // present) followed by its value. A list also writes its size before the elements.
        if (this.isAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.isAvailable) 1 else 0)
        }

        parcel.writeString(availabilityEnd)
        parcel.writeString(availabilityStart)
        parcel.writeString(aspectRatio)

        if (this.durationInSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(durationInSeconds)
        }

        if (this.titles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.titles.size)
            for (i in this.titles.indices) {
                this.titles[i].writeToParcel(parcel, 0)
            }
        }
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

        if (this.contents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contents.size)
            for (i in contents.indices) {
                contents[i].writeToParcel(parcel, 0)
            }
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

        parcel.writeString(contentProvider)
        // Only catchupContent gets the caller's flags; nested titles, channels, contents and
        // languages are written with 0.
        parcel.writeParcelable(catchupContent, flags)
    }

    class ParcelCreator : Parcelable.Creator<ProgramItem> {
        override fun createFromParcel(parcel: Parcel): ProgramItem {
            // Named arguments are evaluated in source order, so the parcel is consumed in the
            // order written by writeToParcel.
            return ProgramItem(
                scId = parcel.readString(),
                cwId = parcel.readString(),
                isAvailable = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else null,
                availabilityEnd = parcel.readString(),
                availabilityStart = parcel.readString(),
                aspectRatio = parcel.readString(),
                durationInSeconds = if (parcel.readInt() != 0) parcel.readInt() else null,
                titles = if (parcel.readInt() != 0) {
                    // The size written before the elements sets both the capacity and the number
                    // of elements read.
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
                            this.add(ChannelData.CREATOR.createFromParcel(parcel))
                        }
                    }

                } else { null },

                isHD = if (parcel.readInt() != 0) {
                   parcel.readInt() != 0
                } else {
                    null
                },

                is3D = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },

                onReminders = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },

                isRecorded = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },

                contents = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<Content>(size).apply {
                        repeat(size) {
                            this.add(Content.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null,

                originalLanguage = if (parcel.readInt() != 0) {
                    OriginalLanguage.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },

                dubbedLanguage = if (parcel.readInt() != 0) {
                    DubbedLanguage.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },

                contentProvider = parcel.readString(),
                catchupContent = parcel.readParcelable(ProgramItem::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<ProgramItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android looks up by that name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramItem> = ParcelCreator()
    }



}

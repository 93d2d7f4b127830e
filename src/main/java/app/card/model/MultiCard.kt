package app.card.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.model.ContentProviderItem
import app.model.MinimumAge
import app.artwork.util.ArtworkHelper
import app.artwork.util.TvDates
import be.talrovex.cardrail.model.data.response.ItemsResponse

class MultiCard(
    override val scId: String?,
    override var cwId: String?,
    val additionalDataList: MutableList<Card>,
) : Card(), DetailedContentItem {
    /**
     * An empty list falls back to VIDEO_CONTENT instead of failing.
     */
    override val contentType: String
        get() = findPrimaryData()?.contentType ?: ItemsResponse.ContentType.VIDEO_CONTENT.value

    /**
     * Requires a non-empty list whose primary card implements DetailedContentItem, otherwise
     * the cast throws. Every delegated member below re-runs the ranking on each access.
     */
    val headerContent: DetailedContentItem
        get() = findPrimaryData() as DetailedContentItem

    // The metadata of a multi-card is the one of its primary card
    override val isHd: Boolean
        get() = headerContent.isHd

    override val subtitle: String
        get() = headerContent.subtitle

    override val isOnWishList: Boolean
        get() = headerContent.isOnWishList

    override val category: String?
        get() = headerContent.category

    override val index: Int
        get() = headerContent.index

    override val isEntitled: Boolean
        get() = headerContent.isEntitled

    override val name: String?
        get() = headerContent.name

    override val isRestricted: Boolean
        get() = headerContent.isRestricted

    override fun getPicture(type: ArtworkHelper.ArtworkType): String? {
        return headerContent.getPicture(type)
    }

    override val synopsis: String?
        get() = headerContent.synopsis

    override val seriesId: String
        get() = headerContent.seriesId

    override val language: String
        get() = headerContent.language

    override val isDownloadable: Boolean
        get() = headerContent.isDownloadable

    override val wallpaper: String?
        get() = headerContent.wallpaper

    override val minimumAge: Int?
        get() = headerContent.minimumAge

    override val contentRating: ContentProviderItem?
        get() = headerContent.contentRating

    override val duration: Int
        get() = headerContent.duration

    override val artwork: MinimumAge?
        get() = headerContent.artwork

    override val trailerUrl: String
        get() = headerContent.trailerUrl

    override val rating: String?
        get() = headerContent.rating

    override val shortSynopsis: String
        get() = headerContent.shortSynopsis

    override val longSynopsis: String
        get() = headerContent.longSynopsis

    override val imageUrl: String?
        get() = headerContent.imageUrl

    override val isLive: Boolean
        get() = headerContent.isLive

    override val isPlayable: Boolean
        get() = headerContent.isPlayable

    override val isAdult: Boolean
        get() = headerContent.isAdult

    override val hasReminder: Boolean
        get() = headerContent.hasReminder

    companion object CREATOR : Parcelable.Creator<MultiCard> {
        override fun createFromParcel(parcel: Parcel): MultiCard {
            val scId = parcel.readString()
            val cwId = parcel.readString()
            val listOfItems = mutableListOf<Card>()
            repeat(parcel.readInt()) {
                // Each card carries its class name, so subclasses come back as their own types. A
                // null entry fails the non-null assertion.
                listOfItems.add(parcel.readParcelable(MultiCard::class.java.classLoader)!!)
            }
            return MultiCard(
                scId = scId,
                cwId = cwId,
                additionalDataList = listOfItems
            )
        }

        override fun newArray(size: Int): Array<MultiCard?> {
            return arrayOfNulls(size)
        }
    }

    @SuppressLint("ParcelClassLoader")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scId)
        parcel.writeString(cwId)
        // The count is written before the cards so createFromParcel knows how many readParcelable
        // calls to make.
        parcel.writeInt(additionalDataList.size)
        additionalDataList.forEach { card ->
            parcel.writeParcelable(card, flags)
        }
    }

    /*
    When we need to display a multi-card, we have to choose which card to display.
    We use a ranked list of rules, each rule a boolean predicate describing the conditions of a card.
    We stop iterating when we find the first rule that matches a card of the list.
    If no rule matches, the first card of the list is used.
    For example :
    - A ProgramItem with visible content is chosen before any other card
    - A RecordingItem will be higher in the list than a ProgramItem or ProgramItem that has a visible logo and is available
    By using this ranked list, we are sure to display the top-priority item available.
     */
    private val rankingList = listOf<(Card) -> Boolean>(
        { additionalData -> additionalData is ProgramItem && additionalData.hasAnyVisibleContent },
        { additionalData -> additionalData is RecordingItem },
        { additionalData ->
            (additionalData is ProgramItem && additionalData.isLogoVisible == true || (additionalData is ProgramItem && additionalData.isLogoVisible == true)) &&
                    (((additionalData is ProgramItem && additionalData.isAvailable == true) || (additionalData is ProgramItem && additionalData.isAvailable == true)))
        },
        { additionalData -> additionalData is ProgramItem && additionalData.isLiveStream },
        { additionalData -> additionalData is ProgramItem && additionalData.isAvailable == true && additionalData.hasAnyChannelBlocked },
        { additionalData -> !((additionalData as? ProgramItem)?.isEntitled != false && (additionalData as? ProgramItem)?.isEntitled != true) },
        {
            // Blocked-channel programs whose availabilityStart is already past. A non-true result,
            // such as a future date, does not match.
            additionalData -> additionalData is ProgramItem && additionalData.hasAnyChannelBlocked &&
                TvDates.parsedIsBeforeNow(additionalData.availabilityStart) == true
        }
    )

    /**
     * When a rule picks a ProgramItem, its cwId is overwritten with this card's cwId; the first-card
     * fallback is left untouched. The sixth rule matches a ProgramItem whose isEntitled is false,
     * or a ProgramItem whose isEntitled is true.
     */
    fun findPrimaryData(): Card? {
        return rankingList.firstNotNullOfOrNull { rule ->
            additionalDataList.firstOrNull(rule)?.apply { (this as? ProgramItem)?.cwId = this@MultiCard.cwId }
        } ?: additionalDataList.firstOrNull()
    }

    /**
     * Replaces in place so the card keeps its position. An entry with the same scId must already
     * exist, since an index of -1 makes add throw. If several entries share that scId, all are
     * removed and the new card takes the first one's slot.
     */
    fun insertOrReplace(additionalData: Card) {
        val removeIndex = additionalDataList.indexOfFirst { it.scId == additionalData.scId }
        additionalDataList.removeAll { it.scId == additionalData.scId }
        additionalDataList.add(removeIndex, additionalData)
    }
}

/*
 * Holds one catalog or recording entry that is read from JSON through Moshi field annotations and
 * passed between Android components as a Parcelable. Each JSON value maps to a constructor
 * property. Apart from a helper that pulls a channel id out of a content list and a derived cwId,
 * the class is mostly a hand-written Parcel layout. writeToParcel puts the fields in one fixed
 * order, and ItemCreator.createFromParcel reads them back in exactly that order. Every nullable
 * non-String field is preceded by an int flag, 1 for present and 0 for null, so both sides must
 * change together whenever a field is added, removed or reordered.
 */
package app.jaltenix.item

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.model.Actors
import app.model.Directors
import app.model.DubbedLanguage
import app.model.MinimumAge
import app.model.OriginalLanguage
import app.model.SoftLinks
import app.recording.model.ChannelList
import app.recording.model.ContentList
import app.recording.model.CustomPropertyList
import app.recording.model.EventList
import app.recording.model.OfferPrice
import app.recording.model.PictureList
import app.recording.model.ProductsResult
import app.recording.model.SagaInfo
import app.recording.model.TitleList
import app.jaltenix.model.GenreGroup
import com.squareup.moshi.Json

/**
 * Every constructor parameter has a default, so an instance can be built from any subset of named
 * arguments. The Json names are the exact wire keys and are mostly capitalized, but "id",
 * "createTime" and "giftProducts" are lowercase, so renaming a Kotlin property does not change
 * which key it binds to. Only the constructor properties take part in the generated equals,
 * hashCode, copy and toString, so cwId, which is declared in the body, is left out of all of them.
 */
data class JaltenixItem(
    @field:Json(name = "id")
    val id: String? = null,

    @field:Json(name = "PersonalBookmark")
    val personalBookmark: Int? = null,

    @field:Json(name = "IsPersonallyViewedCompletely")
    val isPersonallyViewedCompletely: Boolean = false,

    @field:Json(name = "DurationInSeconds")
    val durationInSeconds: Int? = null,

    @field:Json(name = "Genres")
    val genres: GenreGroup? = null,

    @field:Json(name = "IsAdult")
    val isAdult: Boolean? = null,

    @field:Json(name = "IsViewableOnCpe")
    val isViewableOnCpe: Boolean? = null,

    @field:Json(name = "MinimumAge")
    val minimumAge: MinimumAge? = null,

    @field:Json(name = "Name")
    val name: String? = null,

    @field:Json(name = "OnWishList")
    val onWishList: Boolean? = null,

    @field:Json(name = "OriginalLanguages")
    val originalLanguages: OriginalLanguage? = null,

    @field:Json(name = "DubbedLanguages")
    val dubbedLanguages: DubbedLanguage? = null,

    @field:Json(name = "ShortSynopsis")
    val shortSynopsis: String? = null,

    @field:Json(name = "MediumSynopsis")
    val mediumSynopsis: String? = null,

    @field:Json(name = "LongSynopsis")
    val longSynopsis: String? = null,

    @field:Json(name = "ProductionDate")
    val productionDate: String? = null,

    @field:Json(name = "Pictures")
    val pictures: PictureList? = null,

    @field:Json(name = "AvailabilityStart")
    val availabilityStart: String? = null,

    @field:Json(name = "IsAvailable")
    val isAvailable: Boolean? = null,

    @field:Json(name = "AvailabilityEnd")
    val availabilityEnd: String? = null,

    @field:Json(name = "EntitlementState")
    val entitlementState: String? = null,

    @field:Json(name = "Deeplink")
    val deepLink: String? = null,

    @field:Json(name = "LinearSubDeeplink")
    val linearSubDeeplink: String? = null,

    @field:Json(name = "EpisodeName")
    val episodeName: String? = null,

    @field:Json(name = "IsHD")
    val isHD: Boolean? = null,

    @field:Json(name = "Is3D")
    val is3D: Boolean? = null,

    @field:Json(name = "OnReminders")
    val onReminders: Boolean? = null,

    @field:Json(name = "Titles")
    val titles: TitleList? = null,

    @field:Json(name = "Channels")
    val channels: ChannelList? = null,

    @field:Json(name = "SeriesCollection")
    val seriesCollection: SagaInfo? = null,

    @field:Json(name = "IsPreview")
    val isPreview: Boolean? = null,

    @field:Json(name = "IsFeature")
    val isFeature: Boolean? = null,

    @field:Json(name = "IsRecorded")
    val isRecorded: Boolean? = null,

    @field:Json(name = "Overbooked")
    val overbooked: Boolean? = null,

    @field:Json(name = "StartTime")
    val startTime: String? = null,

    @field:Json(name = "EndTime")
    val endTime: String? = null,

    @field:Json(name = "RecorderDeviceId")
    val recorderDeviceId: String? = null,

    @field:Json(name = "Type")
    val type: String? = null,

    @field:Json(name = "ViewState")
    val viewState: String? = null,

    @field:Json(name = "UpdateTime")
    val updateTime: String? = null,

    @field:Json(name = "createTime")
    val createTime: String? = null,

    @field:Json(name = "State")
    val state: String? = null,

    @field:Json(name = "Directors")
    val directors: Directors? = null,

    @field:Json(name = "Actors")
    val actors: Actors? = null,

    @field:Json(name = "ListPrice")
    val listPrice: String? = null,

    @field:Json(name = "OfferPrice")
    val offerPrice: OfferPrice? = null,

    @field:Json(name = "Events")
    val events: EventList? = null,

    @field:Json(name = "Contents")
    val contents: ContentList? = null,

    @field:Json(name = "PreviewContents")
    val previewContents: ContentList? = null,

    @field:Json(name = "SoftLinks")
    val softLinks: SoftLinks? = null,

    @field:Json(name = "Products")
    val products: ProductsResult? = null,

    @field:Json(name = "CustomProperties")
    val customProperties: CustomPropertyList? = null,

    @field:Json(name = "ContentProvider")
    val contentProvider: String? = null,

    @field:Json(name = "giftProducts")
    var gifts: List<String>? = null

) : Parcelable {
    // Channel id of the first event in the first event list found among the contents
    fun findFirstMediaUrl(contentList: ContentList?): String? {
        // The argument is used instead of this.contents, so the caller chooses which list to
        // search, for example contents or previewContents. The chain first keeps only the contents
        // whose tstvEvents is non-null. It then keeps only those whose events list is non-null and
        // takes the first such list and that list's first entry. If that first list is empty, the
        // result is null even when later contents have events. A null argument, a null list or no
        // matches also give null.
        return contentList?.contents?.mapNotNull { content ->
            content.tstvEvents
        }?.mapNotNull { event ->
            event.events
        }?.firstOrNull()?.firstOrNull()?.channelId
    }

    // When unset, derived from the part of the id after the "imi:" prefix
    var cwId: String? = null
        get() {
            // The local var shadows the id property, which is why the lines below use this.id to
            // reach the constructor value. A value assigned to cwId is returned as is, and only a
            // null backing field triggers the derivation.
            var id = field
            // Because id is a val, the smart cast after the null check lets startsWith and split
            // be called on this.id without the !! operator.
            if (id == null && this.id != null && this.id.startsWith("imi:")) {
                // The result is the text between the first and second "imi:" markers, with the
                // prefix put back. For example, "imi:abc" splits into ["", "abc"] and gives
                // "imi:abc", while "imi:a:imi:b" splits into ["", "a:", "b"] and gives "imi:a:".
                // An id of just "imi:" gives "imi:".
                id = "imi:" + this.id.split("imi:")[1]
            }
            // cwId is not written to the Parcel, so an instance rebuilt by ItemCreator starts with
            // a null backing field and falls back to this derivation from id.
            return id
        }

    // The write order here is the read order in createFromParcel. writeString handles null
    // directly, so String fields carry no flag. Nullable Booleans use two ints: for example,
    // isAdult = false writes 1 then 0, and null writes only 0. Nested Parcelables get the presence
    // flag followed by their own writeToParcel with flags set to 0, so their whole layout sits
    // inline between this class's fields.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (personalBookmark != null) {
            parcel.writeInt(1)
            parcel.writeInt(personalBookmark)
        } else {
            parcel.writeInt(0)
        }
        // This property is a non-null Boolean, so it takes a single int with no presence flag, and
        // the reader consumes exactly one int for it.
        parcel.writeInt(if (isPersonallyViewedCompletely) 1 else 0)
        if (durationInSeconds != null) {
            parcel.writeInt(1)
            parcel.writeInt(durationInSeconds)
        } else {
            parcel.writeInt(0)
        }
        if (genres != null) {
            parcel.writeInt(1)
            // genres is a val, so it is smart-cast to non-null inside this branch. The same holds
            // for each nested write below.
            genres.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isAdult != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isAdult) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isViewableOnCpe != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isViewableOnCpe) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (minimumAge != null) {
            parcel.writeInt(1)
            minimumAge.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // name, like every String here, goes through writeString, and a null value reads back as
        // null from readString.
        parcel.writeString(name)
        if (onWishList != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (onWishList) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (originalLanguages != null) {
            parcel.writeInt(1)
            originalLanguages.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (dubbedLanguages != null) {
            parcel.writeInt(1)
            dubbedLanguages.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(shortSynopsis)
        parcel.writeString(mediumSynopsis)
        parcel.writeString(longSynopsis)
        parcel.writeString(productionDate)
        if (pictures != null) {
            parcel.writeInt(1)
            pictures.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(availabilityStart)
        if (isAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isAvailable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(availabilityEnd)
        parcel.writeString(entitlementState)
        parcel.writeString(deepLink)
        parcel.writeString(linearSubDeeplink)
        parcel.writeString(episodeName)
        if (isHD != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isHD) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (is3D != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (is3D) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (onReminders != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (onReminders) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (titles != null) {
            parcel.writeInt(1)
            titles.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (channels != null) {
            parcel.writeInt(1)
            channels.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (seriesCollection != null) {
            parcel.writeInt(1)
            seriesCollection.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isPreview != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPreview) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isFeature != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFeature) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isRecorded != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isRecorded) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (overbooked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (overbooked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // These eight Strings are written back to back, and the reader must take them in this same
        // sequence. Swapping two of them would not fail, but it would silently exchange their
        // values.
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(recorderDeviceId)
        parcel.writeString(type)
        parcel.writeString(viewState)
        parcel.writeString(updateTime)
        parcel.writeString(createTime)
        parcel.writeString(state)
        if (directors != null) {
            parcel.writeInt(1)
            directors.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (actors != null) {
            parcel.writeInt(1)
            actors.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(listPrice)
        if (offerPrice != null) {
            parcel.writeInt(1)
            offerPrice.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (events != null) {
            parcel.writeInt(1)
            events.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // contents and previewContents share the ContentList type and the same flag scheme. Only
        // their position in the stream tells them apart on read.
        if (contents != null) {
            parcel.writeInt(1)
            contents.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (previewContents != null) {
            parcel.writeInt(1)
            previewContents.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (softLinks != null) {
            parcel.writeInt(1)
            softLinks.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (products != null) {
            parcel.writeInt(1)
            products.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (customProperties != null) {
            parcel.writeInt(1)
            customProperties.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(contentProvider)
        // gifts is written last. A null list reads back as null through createStringArrayList, and
        // a non-null one comes back as a new ArrayList.
        parcel.writeStringList(gifts)
    }

    // Zero declares that the flattened form contains no file descriptors.
    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<JaltenixItem> = ItemCreator()
    }

    // The creator is a nested class rather than an object, and the companion holds the single
    // instance that is shared through CREATOR.
    class ItemCreator : Parcelable.Creator<JaltenixItem> {
        /**
         * Kotlin evaluates named arguments in the order they are written at the call site, so this
         * argument list must stay in the same order as the writes in writeToParcel. Each flagged
         * field reads its flag first and then reads its value only when the flag is non-zero. For
         * example, a stream of 1, 0 for isAdult yields false, and a single 0 yields null.
         */
        override fun createFromParcel(parcel: Parcel): JaltenixItem {
            // Most nested values are rebuilt through their CREATOR field. DubbedLanguage and
            // Directors instead get their creator from kotlinx.parcelize's parcelableCreator.
            // Either way the creator must read the layout that the matching writeToParcel
            // produced.
            return JaltenixItem(
                id = parcel.readString(),
                personalBookmark = if (parcel.readInt() != 0) parcel.readInt() else null,
                isPersonallyViewedCompletely = parcel.readInt() != 0,
                durationInSeconds = if (parcel.readInt() != 0) parcel.readInt() else null,
                genres = if (parcel.readInt() != 0) GenreGroup.CREATOR.createFromParcel(parcel) else null,
                isAdult = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isViewableOnCpe = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                minimumAge = if (parcel.readInt() != 0) MinimumAge.CREATOR.createFromParcel(parcel) else null,
                name = parcel.readString(),
                onWishList = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                originalLanguages = if (parcel.readInt() != 0) OriginalLanguage.CREATOR.createFromParcel(parcel) else null,
                dubbedLanguages = if (parcel.readInt() != 0) parcelableCreator<DubbedLanguage>().createFromParcel(parcel) else null,
                shortSynopsis = parcel.readString(),
                mediumSynopsis = parcel.readString(),
                longSynopsis = parcel.readString(),
                productionDate = parcel.readString(),
                pictures = if (parcel.readInt() != 0) PictureList.CREATOR.createFromParcel(parcel) else null,
                availabilityStart = parcel.readString(),
                isAvailable = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                availabilityEnd = parcel.readString(),
                entitlementState = parcel.readString(),
                deepLink = parcel.readString(),
                linearSubDeeplink = parcel.readString(),
                episodeName = parcel.readString(),
                isHD = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                is3D = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                onReminders = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                titles = if (parcel.readInt() != 0) TitleList.CREATOR.createFromParcel(parcel) else null,
                channels = if (parcel.readInt() != 0) ChannelList.CREATOR.createFromParcel(parcel) else null,
                seriesCollection = if (parcel.readInt() != 0) SagaInfo.CREATOR.createFromParcel(parcel) else null,
                isPreview = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isFeature = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isRecorded = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                overbooked = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                startTime = parcel.readString(),
                endTime = parcel.readString(),
                recorderDeviceId = parcel.readString(),
                type = parcel.readString(),
                viewState = parcel.readString(),
                updateTime = parcel.readString(),
                createTime = parcel.readString(),
                state = parcel.readString(),
                directors = if (parcel.readInt() != 0) parcelableCreator<Directors>().createFromParcel(parcel) else null,
                actors = if (parcel.readInt() != 0) Actors.CREATOR.createFromParcel(parcel) else null,
                listPrice = parcel.readString(),
                offerPrice = if (parcel.readInt() != 0) OfferPrice.CREATOR.createFromParcel(parcel) else null,
                events = if (parcel.readInt() != 0) EventList.CREATOR.createFromParcel(parcel) else null,
                contents = if (parcel.readInt() != 0) ContentList.CREATOR.createFromParcel(parcel) else null,
                previewContents = if (parcel.readInt() != 0) ContentList.CREATOR.createFromParcel(parcel) else null,
                softLinks = if (parcel.readInt() != 0) SoftLinks.CREATOR.createFromParcel(parcel) else null,
                products = if (parcel.readInt() != 0) ProductsResult.CREATOR.createFromParcel(parcel) else null,
                customProperties = if (parcel.readInt() != 0) CustomPropertyList.CREATOR.createFromParcel(parcel) else null,
                contentProvider = parcel.readString(),
                gifts = parcel.createStringArrayList()
            )
        }

        /**
         * Parcel uses this to allocate the array when it reads a typed array of items. All slots
         * start as null and are filled as each element is created.
         */
        override fun newArray(size: Int): Array<JaltenixItem?> {
            return arrayOfNulls(size)
        }
    }
}

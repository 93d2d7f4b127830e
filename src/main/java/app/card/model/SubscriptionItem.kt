/*
 * Adapts a subscription record into a card that also satisfies ContentItem, turning raw nullable
 * fields into the display values that interface asks for. Text getters fall back to empty strings,
 * artwork is looked up by type in the pictures list through ArtworkHelper, and entitlement is read
 * from the entitlement state string. writeToParcel and SubscriptionItemCreator must keep the same
 * field order. Strings are written directly, while the offers list, isAvailable and the pictures
 * list each get a presence marker so that null stays distinct from empty or false.
 */
package app.card.model

import android.os.Parcel
import android.os.Parcelable
import app.artwork.util.ArtworkHelper
import app.model.Offer
import app.model.Picture
import be.talrovex.cardrail.model.data.response.ItemsResponse

class SubscriptionItem(
    override val scId: String?,
    override var cwId: String?,
    private val rawName: String? = null,
    private val listPrice: String?=null,
    private val offers: List<Offer>?=null,
    private val pricePromotions: String?=null,
    private val availabilityStart: String?=null,
    private val availabilityEnd: String?=null,
    private val isAvailable: Boolean?=null,
    private val entitlementState: String?=null,
    private val rawShortSynopsis: String?=null,
    private val mediumSynopsis: String?=null,
    private val rawLongSynopsis: String?=null,
    private val pictures: List<Picture>?=null,
    private val type: String?=null,
    val deepLink: String?=null,
    private val linearSubDeeplink: String?=null
) : Card(), ContentItem, Parcelable {

    override val wallpaper: String? get() = ArtworkHelper.getTypeUrl(pictures, ArtworkHelper.ArtworkType.WALLPAPAR0)

    /**
     * Falls back to shortSynopsis, which itself falls back to an empty string. A null long
     * synopsis with short "Sports pack" gives "Sports pack"; with both null the result is empty.
     */
    override val longSynopsis: String get() = rawLongSynopsis ?: shortSynopsis

    override val contentType: String get() {
        return ItemsResponse.ContentType.SUBSCRIPTION.value
    }

    /**
     * True only for the exact, case-sensitive state "Entitled"; null or any other value counts as
     * not entitled.
     */
    override val isEntitled: Boolean get() {
        return entitlementState != null && entitlementState == "Entitled"
    }

    /**
     * Narrows the interface's nullable name to non-null by substituting an empty string for a
     * missing rawName.
     */
    override val name: String get() {
        return rawName ?: ""
    }

    override fun getPicture(type: ArtworkHelper.ArtworkType): String? = ArtworkHelper.getTypeUrl(pictures, type)

    /**
     * Fixed at 0 for every subscription, whatever its fields hold.
     */
    override val index: Int get() {
        return 0
    }

    override val subtitle: String get() {
        TODO("not implemented")
    }

    override val shortSynopsis: String get() {
        return rawShortSynopsis ?: ""
    }

    /**
     * Constant: every subscription reports itself playable and not live, regardless of its fields.
     */
    override val isPlayable: Boolean get() {
        return true
    }

    override val isLive: Boolean get() {
        return false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(scId)
            writeString(cwId)
            writeString(rawName)
            writeString(listPrice)
            // A null list writes only 0. Otherwise it writes 1, the size, then each Offer's own
            // parcel form. An empty list writes 1, 0 and reads back as an empty list, not null.
            offers?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(this, 0)
                }
            } ?: writeInt(0)
            writeString(pricePromotions)
            writeString(availabilityStart)
            writeString(availabilityEnd)
            // Three-state Boolean in ints: null writes 0, true writes 1 then 1, and false writes 1
            // then 0.
            isAvailable?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeString(entitlementState)
            writeString(rawShortSynopsis)
            writeString(mediumSynopsis)
            writeString(rawLongSynopsis)
            // Same marker and size layout as offers, but each Picture goes through Java
            // serialization, so Picture must be Serializable for this to compile.
            pictures?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    writeSerializable(it)
                }
            } ?: writeInt(0)
            writeString(type)
            writeString(deepLink)
            writeString(linearSubDeeplink)
        }
    }

    class SubscriptionItemCreator : Parcelable.Creator<SubscriptionItem> {
        /**
         * Arguments mirror writeToParcel one to one, and each read consumes the next value. A new
         * field must be inserted at the same position on both sides.
         */
        override fun createFromParcel(parcel: Parcel) = SubscriptionItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // The written size presizes the list, and exactly that many Offers are read
                // through Offer.CREATOR, consuming the bytes each Offer wrote.
                val size = parcel.readInt()
                val offers = ArrayList<Offer>(size)
                repeat(size) {
                    offers.add(Offer.CREATOR.createFromParcel(parcel))
                }
                offers
            } else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // Reads size Pictures back with readSerializable and casts each to Picture,
                // matching the writeSerializable loop.
                val size = parcel.readInt()
                val pictures = ArrayList<Picture>(size)
                repeat(size) {
                    pictures.add(parcel.readSerializable() as Picture)
                }
                pictures
            } else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<SubscriptionItem>(size)
    }

    companion object {
        @Suppress("unused") // This field is actually used.
        @JvmField
        val CREATOR = SubscriptionItemCreator()
    }
}

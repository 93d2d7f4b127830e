/*
 * Holds one product as decoded from JSON through the Moshi field names, and derives its type and
 * entitlement flags, its earliest end date and a ProgramInfo summary from the raw strings. It is
 * also Parcelable through hand-written code: writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order. Each nullable nested object, the picture list and the
 * Boolean is preceded by an int presence flag of 1 or 0.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.artwork.util.TvDates
import app.epg.model.ProgramInfo
import app.recording.model.CustomPropertyList
import app.recording.model.OfferPrice
import com.squareup.moshi.Json

data class ProductItem(
    @field:Json(name = "id") val id: String? = null,
    @field:Json(name = "Type") private val type: String? = null,
    @field:Json(name = "ListPrice") private val listPrice: String? = null,
    @field:Json(name = "OfferPrice") private val offerPrice: OfferPrice? = null,
    @field:Json(name = "CustomProperties") private val customProperties: CustomPropertyList? = null,
    @field:Json(name = "Name") val name: String? = null,
    @field:Json(name = "EntitlementState") private val entitlementState: String? = null,
    @field:Json(name = "AvailabilityStart") val availabilityStart: String? = null,
    @field:Json(name = "AvailabilityEnd") val availabilityEnd: String? = null,
    @field:Json(name = "EntitlementEnd") val entitlementEnd: String? = null,
    @field:Json(name = "RelationAvailabilityEnd") val relationAvailabilityEnd: String? = null,
    @field:Json(name = "Deeplink") val deeplink: String? = null,
    @field:Json(name = "Pictures") val pictures: List<Picture>? = null,
    @field:Json(name = "isGift") var isGift: Boolean? = null
) : Parcelable {

    // Earlier of the two end dates (compared as strings), or whichever one is set
    val earliestEnd: String? get() {
        availabilityEnd ?: return entitlementEnd
        entitlementEnd ?: return availabilityEnd
        // The comparison is lexicographic, so it matches time order only when both strings share
        // one fixed-width format; for example "09" < "10", but "9" > "10".
        return if (availabilityEnd < entitlementEnd) availabilityEnd else entitlementEnd
    }

    val earliestEndEpoch: Int get() {
        // Runs the string chosen by earliestEnd through TvDates.parseDate and then daysUntil, so
        // the count follows whichever end date is earlier.
        return TvDates.daysUntil(TvDates.parseDate(earliestEnd))
    }

    val isEntitled: Boolean get() {
        // The match is exact and case-sensitive, so a null or any other state counts as not
        // entitled.
        return entitlementState == "Entitled"
    }

    val isFree: Boolean get() {
        // The type checks are case-sensitive and mutually exclusive; a null type makes isFree,
        // isSubscription and isTransaction all false.
        return type == "Free"
    }

    val isEntitledTransaction: Boolean get() {
        // The four combined flags below pair a type check with isEntitled, so they inherit both
        // rules above.
        return isTransaction && isEntitled
    }

    val isSubscription: Boolean get() {
        return type == "Subscription"
    }

    val isEntitledSubscription: Boolean get() {
        return isSubscription && isEntitled
    }

    val isUnentitledSubscription: Boolean get() {
        return isSubscription && !isEntitled
    }

    val isUnentitledTransaction: Boolean get() {
        return isTransaction && !isEntitled
    }

    val isTransaction: Boolean get() {
        return type == "Transaction"
    }

    val isSubscriptionStarted: Boolean get() {
        // parsedIsAfterNow returns a nullable Boolean, and a null result is treated here as false.
        return (TvDates.parsedIsAfterNow(availabilityStart) ?: false)
                && isSubscription
    }

    fun toSummary(): ProgramInfo {
        // The summary carries only these six fields and drops prices, properties, pictures,
        // entitlementEnd and deeplink.
        return ProgramInfo(id, type, name, entitlementState, availabilityStart, availabilityEnd)
    }

    override fun toString(): String {
        // Lists every constructor property, including the private ones.
        return "Product(id=$id, type=$type, listPrice=$listPrice, offerPrice=$offerPrice" +
                ", customProperties=$customProperties, name=$name, entitlementState=$entitlementState" +
                ", availabilityStart=$availabilityStart, availabilityEnd=$availabilityEnd" +
                ", entitlementEnd=$entitlementEnd, relationAvailabilityEnd=$relationAvailabilityEnd" +
                ", deeplink=$deeplink, pictures=$pictures, isGift=$isGift)"
    }

    override fun describeContents(): Int {
        // A value of 0 declares that the contents hold no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(listPrice)
        if (offerPrice != null) {
            parcel.writeInt(1)
            // The nested offer price is written inline after its presence flag, with flags set to
            // 0.
            offerPrice.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (customProperties != null) {
            parcel.writeInt(1)
            customProperties.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(entitlementState)
        parcel.writeString(availabilityStart)
        parcel.writeString(availabilityEnd)
        parcel.writeString(entitlementEnd)
        parcel.writeString(relationAvailabilityEnd)
        parcel.writeString(deeplink)
        if (pictures != null) {
            parcel.writeInt(1)
            // The size follows the presence flag, so the reader can preallocate and loop. Each
            // Picture goes through writeSerializable, so Picture must be Serializable.
            parcel.writeInt(pictures.size)
            for (p in pictures) {
                parcel.writeSerializable(p)
            }
        } else {
            parcel.writeInt(0)
        }
        if (isGift != null) {
            parcel.writeInt(1)
            // The Boolean takes two ints: presence, then value.
            parcel.writeInt(if (isGift!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductItem> {
        override fun createFromParcel(parcel: Parcel): ProductItem {
            // The arguments are positional, in declaration order, which must mirror the write
            // order exactly.
            return ProductItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) OfferPrice.CREATOR.createFromParcel(parcel) as OfferPrice else null,
                if (parcel.readInt() != 0) CustomPropertyList.CREATOR.createFromParcel(parcel) as CustomPropertyList else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    ArrayList<Picture>(size).apply {
                        // An empty list reads back as an empty list, which stays distinct from
                        // null.
                        repeat(size) { add(parcel.readSerializable() as Picture) }
                    }
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<ProductItem?> {
            // Returns an array of the requested length with every slot null.
            return arrayOfNulls(size)
        }
    }
}

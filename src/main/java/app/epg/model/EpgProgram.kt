/*
 * Channel row in the guide that carries its events and a list of entitlement records, and can be
 * passed between Android components as a Parcelable. Entitlement is decided by any ProgramInfo
 * whose programTitle is exactly "Entitled". canPlay needs only that, while isPlayableNow also
 * needs restricted to be exactly true. writeToParcel and the Parcel constructor must list fields
 * in the same order, and the events list is not part of the parcel.
 */
package app.epg.model

import android.os.Parcel
import android.os.Parcelable

open class EpgProgram(
    val channelId: String?,
    val title: String?,
    var position: Int?,
    val isNew: Boolean?,
    val isLive: Boolean? = false,
    private val isFavorite: Boolean? = false,
    private val restricted: Boolean? = false,
    val blocks: MutableList<EpgEvent>?,
    private val entitlements: List<ProgramInfo>?,
    val description: String? = null,
    val episode: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later field. blocks is never written, so an instance rebuilt from a Parcel has
     * null blocks.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        null,
        arrayListOf<ProgramInfo>().apply { parcel.readTypedList(this, ProgramInfo.CREATOR) },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    fun isEntitled(): Boolean {
        // Null entitlements give false. Otherwise at least one element must match the title
        // exactly, case included.
        return entitlements?.any { it.programTitle == "Entitled" } ?: false
    }

    fun canPlay(): Boolean = isEntitled()

    /**
     * A null or false restricted value gives false here even for an entitled program.
     */
    fun isPlayableNow(): Boolean = restricted == true && isEntitled()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
        dest.writeString(title)
        // writeValue is used for the nullable Int and Booleans so that null survives the round
        // trip. The constructor casts each value back with as?.
        dest.writeValue(position)
        dest.writeValue(isNew)
        dest.writeValue(isLive)
        dest.writeValue(isFavorite)
        dest.writeValue(restricted)
        dest.writeTypedList(entitlements)
        dest.writeString(description)
        dest.writeString(episode)
    }

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the static factory for this
     * type.
     */
    companion object CREATOR : Parcelable.Creator<EpgProgram> {

        override fun createFromParcel(parcel: Parcel): EpgProgram {
            return EpgProgram(parcel)
        }

        override fun newArray(size: Int): Array<EpgProgram?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds three optional tracking strings and makes them Parcelable so they can be passed between
 * Android components.
 */
package miroria.voo.be.voo_mobile.data.model

import android.os.Parcel
import android.os.Parcelable

data class PlayerTrackingInfo(val uxRef: String? = null, val trackId: String? = null, val canonicalId: String? = null) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; changing one order without the
     * other swaps the fields.
     */
    private constructor(p: Parcel) : this(p.readString(), p.readString(), p.readString())

    override fun describeContents() = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(uxRef)
        p.writeString(trackId)
        p.writeString(canonicalId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerTrackingInfo> {
            override fun createFromParcel(p: Parcel) = PlayerTrackingInfo(p)
            override fun newArray(size: Int) = arrayOfNulls<PlayerTrackingInfo>(size)
        }
    }
}

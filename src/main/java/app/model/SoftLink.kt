/*
 * Holds one link reference that Moshi parses from JSON, and makes it parcelable so it can be
 * passed between Android components. Its four strings are written and read in one fixed order: id,
 * type, qualifier, idType. A link counts as a catch-up title only when three of those strings
 * match exact literals.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class SoftLink(
        @field:Json(name = "id")
        val id: String? = null,

        @field:Json(name = "type")
        private val type: String? = null,

        @field:Json(name = "qualifier")
        private val qualifier: String? = null,

        @field:Json(name = "idType")
        private val idType: String? = null

) : Parcelable {

    /**
     * All three strings must match exactly, including case. A null field fails its comparison and
     * gives false instead of throwing.
     */
    val isCatchupTitle: Boolean
        get() = "ToTitle" == type && "CatchupTVTitle" == qualifier && "Title_CRID" == idType

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(qualifier)
        dest.writeString(idType)
    }

    companion object CREATOR : Parcelable.Creator<SoftLink> {
        /**
         * Reads in the same order writeToParcel wrote. No presence flags are needed because
         * readString restores nulls directly.
         */
        override fun createFromParcel(parcel: Parcel): SoftLink {
            return SoftLink(
                    id = parcel.readString(),
                    type = parcel.readString(),
                    qualifier = parcel.readString(),
                    idType = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<SoftLink?> {
            return arrayOfNulls(size)
        }
    }

}

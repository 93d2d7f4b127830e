/*
 * Holds a result count and a list of profile recordings parsed from JSON, and makes them
 * Parcelable. writeToParcel and the Creator share one layout that must be read in the order it was
 * written. Each nullable field is preceded by an int flag, 1 when present and 0 when null. The
 * list is written as its size followed by each recording as a Serializable.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcel
import android.os.Parcelable
import be.talrovex.cardrail.model.data.response.ProfileRecording
import com.squareup.moshi.Json

data class Profiles(

    @Json(name = "resultCount")
    val resultCount: Int? = null,

    @Json(name = "Profile")
    val profiles: List<ProfileRecording>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (resultCount != null) 1 else 0)
        if (resultCount != null) parcel.writeInt(resultCount)
        parcel.writeInt(if (profiles != null) 1 else 0)
        if (profiles != null) {
            // Example: resultCount 3 and two recordings write the ints 1, 3, 1, 2, then the two
            // recordings.
            parcel.writeInt(profiles.size)
            for (profileRecording in profiles) {
                parcel.writeSerializable(profileRecording)
            }
        }
    }

    class Creator : Parcelable.Creator<Profiles> {
        override fun createFromParcel(parcel: Parcel): Profiles {
            val resultCount = if (parcel.readInt() != 0) parcel.readInt() else null
            val profiles = if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                val profilesList = ArrayList<ProfileRecording>(size)
                // Counts size down to zero, so a written size of 0 restores an empty list rather
                // than null.
                while (size != 0) {
                    profilesList.add(parcel.readSerializable() as ProfileRecording)
                    size--
                }
                profilesList
            } else null

            return Profiles(
                resultCount = resultCount,
                profiles = profiles
            )
        }

        override fun newArray(size: Int): Array<Profiles?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Profiles> = Creator()
    }
}

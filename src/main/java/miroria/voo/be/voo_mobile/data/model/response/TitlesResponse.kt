/*
 * Wraps the "Titles" JSON object and implements Parcelable by hand: writeToParcel stores the title
 * list as one nested parcelable, and the private constructor reads it back in that same order.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcel
import android.os.Parcelable
import app.recording.model.TitleList
import com.squareup.moshi.Json

class TitlesResponse(
    @Json(name = "Titles") val titles: TitleList? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TitlesResponse> {
        override fun createFromParcel(parcel: Parcel): TitlesResponse {
            return TitlesResponse(parcel)
        }

        override fun newArray(size: Int): Array<TitlesResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Passes this class's loader so the nested TitleList class can be found when unparceling.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable<TitleList>(TitlesResponse::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(titles, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}

package app.jaltenix.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class JaltenixGenre(
    @Json(name = "Value")
    val value: String? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "ordinal")
    val ordinal: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Three strings are written in fixed order with no presence flags. writeString stores null
     * itself, so readString in JaltenixGenreCreator returns null for missing values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(value)
        writeString(type)
        writeString(ordinal)

    }

    override fun toString(): String = "JaltenixGenre(value=$value, type=$type, ordinal=$ordinal)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JaltenixGenre> = JaltenixGenreCreator()
    }
}

private class JaltenixGenreCreator : Parcelable.Creator<JaltenixGenre> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
        JaltenixGenre(
            value = readString(),
            type=readString(),
            ordinal=readString()
        )
    }

    override fun newArray(size: Int): Array<JaltenixGenre?> = arrayOfNulls(size)
}

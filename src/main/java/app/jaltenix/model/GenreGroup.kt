package app.jaltenix.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class GenreGroup(
    @Json(name = "Genre")
    val genre: List<JaltenixGenre>? = null
) : Parcelable
    {
        override fun describeContents() = 0

        // Flag 0 stands for a null list; otherwise the size and each JaltenixGenre follow. Items are
        // written inline without a class name, so JaltenixGenresCreator reads them through
        // JaltenixGenre.CREATOR rather than readParcelable.
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            // presence flag, size, then each item
            genre?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item -> item.writeToParcel(this, 0) }
            } ?: writeInt(0)
        }

        override fun toString(): String = "JaltenixGenres(genre=$genre)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GenreGroup> = JaltenixGenresCreator()
    }
}

private class JaltenixGenresCreator : Parcelable.Creator<GenreGroup> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
        GenreGroup(
            genre = readInt().takeIf { it != 0 }?.let {
                val size = readInt()
                ArrayList<JaltenixGenre>(size).apply {
                    repeat(size) { add(JaltenixGenre.CREATOR.createFromParcel(parcel)) }
                }
            }
        )
    }

    override fun newArray(size: Int): Array<GenreGroup?> = arrayOfNulls(size)
}

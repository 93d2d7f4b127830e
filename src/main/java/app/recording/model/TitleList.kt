/*
 * Wraps a Title result list and its count for JSON parsing and parceling. Unlike SagaInfo, the
 * titles list is written before resultCount, and TitleCollectionCreator reads in that same order,
 * with each Title read inline through Title.CREATOR.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Title
import com.squareup.moshi.Json

class TitleList(
    @field:Json(name = "Title")
    val titles: List<Title>? = null,
    @Json(name = "resultCount")
    private val resultCount: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // presence flag, size, then each item
        titles?.let {
            // Example: three titles and a count of 3 give 1, 3, the three Title bodies, then 1, 3.
            // A null list writes a lone 0 and reads back as null.
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)
        // presence flag, then the value
        resultCount?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitleList> = TitleCollectionCreator()
    }
}

private class TitleCollectionCreator : Parcelable.Creator<TitleList> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
        TitleList(
            titles = readInt().takeIf { it != 0 }?.let {
                val size = readInt()
                ArrayList<Title>(size).apply {
                    repeat(size) { add(Title.CREATOR.createFromParcel(parcel)) }
                }
            },

            resultCount = readInt().takeIf { it != 0 }?.let { readInt() }
        )
    }

    override fun newArray(size: Int): Array<TitleList?> = arrayOfNulls(size)
}

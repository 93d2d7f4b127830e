/*
 * Models a JSON series response, a result count and a nullable Series list, and serialises it into
 * a Parcel by hand. The count comes first, then the list, each behind a 1 or 0 presence flag.
 * SeriesCollectionCreator must read the fields in that same order, with Series.CREATOR rebuilding
 * each entry.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Series
import com.squareup.moshi.Json

data class SeriesCollection(
    @Json(name = "resultCount") val resultCount: Int? = null,
    @Json(name = "Series") val series: List<Series>? = null
) : Parcelable {

    override fun toString(): String = "ParentSeriesCollection(resultCount=$resultCount, series=$series)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        resultCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        series?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { ser ->
                ser.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    class SeriesCollectionCreator : Parcelable.Creator<SeriesCollection> {
        override fun createFromParcel(parcel: Parcel): SeriesCollection {
            // A zero flag leaves resultCount null and moves straight on to the list's flag.
            val resultCount = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }

            // Example: 0, 1, 2 and two Series payloads give a null count and a two-item list.
            val ser = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val retList = ArrayList<Series>(size)
                (size downTo 1).forEach {
                    retList.add(Series.CREATOR.createFromParcel(parcel))
                }
                retList
            } else {
                null
            }
            return SeriesCollection(resultCount, ser)
        }

        override fun newArray(size: Int): Array<SeriesCollection?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SeriesCollection> = SeriesCollectionCreator()
    }
}

/*
 * Carries a series result from JSON and exposes the first Series' season and episode ordinals, id
 * and display name as shortcuts. The parcel holds a flagged resultCount, then a flagged, sized
 * list of Series written inline and read back through Series.CREATOR, so both sides must keep that
 * order.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.Series
import com.squareup.moshi.Json

data class SagaInfo(
    @Json(name = "resultCount")
    private val resultCount: Int? = null,

    @field:Json(name = "Series")
    val series: List<Series>? = null
) : Parcelable {
    /**
     * Each shortcut reads only the first Series. An empty or null list gives null here, and name
     * falls back to an empty string.
     */
    val seasonNumber: Int?
        get() = series?.firstOrNull()?.parentRelationOrdinal

    val episodeNumber: Int?
        get() = series?.firstOrNull()?.relationOrdinal

    val firstSeriesId: String?
        get() = series?.firstOrNull()?.id

    val name: String
        get() = series?.firstOrNull()?.displayName ?: ""

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // presence flag, then the value
        resultCount?.let {
            // Example: resultCount 5 and two series write 1, 5, 1, 2, then both Series bodies,
            // while a null resultCount writes just 0.
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // presence flag, size, then each item
        series?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)
    }

    override fun toString(): String = "SeriesCollection(resultCount=$resultCount, series=$series)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SagaInfo> = SeriesCollectionCreator()
    }
}

private class SeriesCollectionCreator : Parcelable.Creator<SagaInfo> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
        SagaInfo(
            resultCount = readInt().takeIf { it != 0 }?.let { readInt() },
            series = readInt().takeIf { it != 0 }?.let {
                val size = readInt()
                ArrayList<Series>(size).apply {
                    repeat(size) { add(Series.CREATOR.createFromParcel(parcel)) }
                }
            }
        )
    }

    override fun newArray(size: Int): Array<SagaInfo?> = arrayOfNulls(size)
}

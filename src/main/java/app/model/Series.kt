/*
 * Models a series that Moshi parses from JSON, and makes it parcelable so it can move between
 * Android components. When a parent collection is present, its first series supplies the display
 * name and the parent ordinal. writeToParcel and CREATOR.createFromParcel must handle the same
 * fields in the same order. Strings are written directly, while each nullable Int or nested object
 * is preceded by a 1 or 0 presence flag. Adding or reordering a field means changing both methods
 * together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.recording.model.SeriesCollection
import app.recording.model.TitleList
import com.squareup.moshi.Json

data class Series constructor(

        @field:Json(name = "id")
        val id: String? = null,

        @field:Json(name = "Name")
        val name: String? = null,

        @field:Json(name = "TitleCount")
        private val titleCount: Int? = null,

        @field:Json(name = "NumberOfEpisodes")
        private val numberOfEpisodes: Int? = null,

        @field:Json(name = "RelationOrdinal")
        val relationOrdinal: Int? = null,

        @field:Json(name = "ParentSeriesCollection")
        private val parentSeriesCollection: SeriesCollection? = null,

        @field:Json(name = "LongSynopsis")
        private val longSynopsis: String? = null,

        @field:Json(name = "Titles")
        private val titles: TitleList? = null
) : Parcelable {

    /**
     * Returns the first parent series' ordinal. It is null when there is no parent collection,
     * when its series list is null or empty, or when that entry has no ordinal.
     */
    val parentRelationOrdinal: Int? get() {
        val series = parentSeriesCollection?.series?.firstOrNull()
        return series?.relationOrdinal
    }

    /**
     * Prefers the first parent series' name over this series' own name and falls back to an empty
     * string, so the result is never null. For example, a parent named A with own name B gives A,
     * and no parent with a null name gives an empty string.
     */
    val displayName: String get() {
        val series = parentSeriesCollection?.series?.firstOrNull()
        val curName = series?.name ?: name
        return curName ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // A nullable Int is written as a flag followed by the value. A titleCount of 5 writes 1
        // then 5, while null writes only 0, which tells the reader whether a second int follows.
        if (titleCount != null) {
            dest.writeInt(1)
            dest.writeInt(titleCount)
        } else {
            dest.writeInt(0)
        }
        if (numberOfEpisodes != null) {
            dest.writeInt(1)
            dest.writeInt(numberOfEpisodes)
        } else {
            dest.writeInt(0)
        }
        if (relationOrdinal != null) {
            dest.writeInt(1)
            dest.writeInt(relationOrdinal)
        } else {
            dest.writeInt(0)
        }
        if (parentSeriesCollection != null) {
            dest.writeInt(1)
            // Nested Parcelables are written inline after their flag and read back through their
            // own CREATOR, so their formats must match as well.
            parentSeriesCollection.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // writeString encodes null itself, so strings need no presence flag.
        dest.writeString(longSynopsis)
        if (titles != null) {
            dest.writeInt(1)
            titles.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Series> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. A nonzero flag triggers a
         * second read for the value; otherwise the field stays null.
         */
        override fun createFromParcel(parcel: Parcel): Series {
            return Series(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    titleCount = if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else null,
                    numberOfEpisodes = if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else null,
                    relationOrdinal = if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else null,
                    parentSeriesCollection = if (parcel.readInt() != 0) {
                       SeriesCollection.CREATOR.createFromParcel(parcel)
                    } else null,
                    longSynopsis = parcel.readString(),
                    titles = if (parcel.readInt() != 0) {
                        TitleList.CREATOR.createFromParcel(parcel)
                    } else null,
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; the entries start as null.
         */
        override fun newArray(size: Int): Array<Series?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds a catalogue title that Moshi decodes from the JSON keys given in each @Json annotation,
 * with every field optional, and adds derived values for display names, series names and artwork
 * URLs. It also writes and reads itself through an Android Parcel by hand. writeToParcel and
 * createFromParcel must visit the fields in the same order, and each nullable non-string field is
 * preceded by an int flag: 1 when present, 0 when null. Adding, removing or reordering a
 * constructor field means changing both methods together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.recording.model.ContentList
import app.recording.model.EventList
import app.recording.model.PictureList
import app.recording.model.SagaInfo
import app.jaltenix.model.JaltenixGenre
import app.jaltenix.model.GenreGroup
import app.artwork.util.ArtworkHelper
import app.artwork.util.EpisodeLabels
import com.squareup.moshi.Json

data class Title(
    @field:Json(name="id")
    val id: String? = null,

    @field:Json(name="IsAdult")
    val isAdult: Boolean? = null,

    @field:Json(name="Name")
    val name: String? = null,

    @field:Json(name="ShortSynopsis")
    val shortSynopsis: String? = null,

    @field:Json(name="LongSynopsis")
    val longSynopsis: String? = null,

    @field:Json(name="ProductionDate")
    val productionDate: String? = null,

    @field:Json(name="EpisodeName")
    val episodeName: String? = null,

    @field:Json(name="DurationInSeconds")
    val durationInSeconds:Int? = null,

    @field:Json(name="Pictures")
    val pictures: PictureList? = null,

    @field:Json(name="Genres")
    val genres: GenreGroup? = null,

    @field:Json(name="SeriesCollection")
    val seriesCollection: SagaInfo? = null,

    @field:Json(name="MinimumAge")
    val minimumAge: MinimumAge? = null,

    @field:Json(name="Directors")
    val directors: Directors? = null,

    @field:Json(name="Actors")
    val actors: Actors? = null,

    @field:Json(name="OriginalLanguages")
    val originalLanguages: List<String>? = null,

    @field:Json(name="Contents")
    val contents: ContentList? = null,

    @field:Json(name="Events")
    val events: EventList? = null,

    @field:Json(name="ContentProvider")
    val contentProvider: String? = null

): Parcelable {
    private fun getPictureList(): List<Picture>? {
        return pictures?.pictures
    }

    val genreList: List<JaltenixGenre>? get() {
        return genres?.genre
    }

    /**
     * Prefers episodeName, then name, and treats empty strings as missing. It falls back to "", so
     * the result is never null even though the type allows it. For example, an episodeName of ""
     * and a name of "Pilot" gives "Pilot".
     */
    val displayName: String? get() {
        return when {
            !episodeName.isNullOrEmpty() -> episodeName
            !name.isNullOrEmpty() -> name
            else -> ""
        }
    }

    /**
     * With a non-empty series list it uses the collection's name, otherwise the title's own name.
     * If the chosen value is null, the result is "".
     */
    val seriesTitle: String? get() {
        return when {
            hasSeries() -> seriesCollection?.name
            else -> name
        } ?: ""
    }

    /**
     * A seriesCollection whose series list is null or empty counts as no series.
     */
    fun hasSeries(): Boolean {
        val temp = seriesCollection?.series
        return (temp != null) && temp.isNotEmpty()
    }

    val seriesName: String? get() {
        return seriesCollection?.name
    }

    /**
     * Passes the genre list along with the pictures, so the helper receives both when it resolves
     * a URL for the requested type.
     */
    fun getImageUrl(artworkType: ArtworkHelper.ArtworkType): String? {
        return ArtworkHelper.getImageUrl(getPictureList(), genreList, artworkType)
    }

    /**
     * Calls the labelFor extension declared in EpisodeLabels with this Title as its receiver. The
     * with block brings EpisodeLabels into scope so that this member extension can be called.
     */
    val posterUrl: String? get() =
        with(EpisodeLabels) { this@Title.labelFor() }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Example: isAdult false writes 1 then 0, true writes 1 then 1, and null writes only 0.
        // createFromParcel reads the flag and reads the second int only when the flag is non-zero.
        if (isAdult != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isAdult) 1 else 0)
        }
        else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(shortSynopsis)
        parcel.writeString(longSynopsis)
        parcel.writeString(productionDate)
        parcel.writeString(episodeName)

        if (durationInSeconds != null) {
            parcel.writeInt(1)
            parcel.writeInt(durationInSeconds)
        }
        else {
            parcel.writeInt(0)
        }

        // Nested parcelables are written inline, with flags 0, right after the presence flag. The
        // matching creator in createFromParcel therefore reads their fields from the same position
        // in the parcel.
        if (pictures != null) {
            parcel.writeInt(1)
            pictures.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        if (genres != null) {
            parcel.writeInt(1)
            genres.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        if (seriesCollection != null) {
            parcel.writeInt(1)
            seriesCollection.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        if (minimumAge != null) {
            parcel.writeInt(1)
            minimumAge.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        if (directors != null) {
            parcel.writeInt(1)
            directors.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        if (actors != null) {
            parcel.writeInt(1)
            actors.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        // No flag is needed here, because writeStringList records a null list as length -1 and
        // createStringArrayList turns that back into null.
        parcel.writeStringList(originalLanguages)

        if (contents != null) {
            parcel.writeInt(1)
            contents.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        if (events != null) {
            parcel.writeInt(1)
            events.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }

        // writeString stores null itself, so the string fields need no presence flag.
        parcel.writeString(contentProvider)
    }

    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            // The arguments are positional and evaluated left to right, so their order must match
            // both the constructor's declaration order and the write order above; one mismatch
            // shifts every later read. Directors is the one type whose creator comes from
            // parcelableCreator instead of a CREATOR reference.
            return Title(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    PictureList.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) GenreGroup.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) SagaInfo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) MinimumAge.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcelableCreator<Directors>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Actors.CREATOR.createFromParcel(parcel) else null,
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) ContentList.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) EventList.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }
}

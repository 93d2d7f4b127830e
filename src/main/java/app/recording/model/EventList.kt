/*
 * Holds a nullable Event list and a result count from JSON and writes them to a Parcel by hand,
 * list first, count second. Each field is prefixed with a 1 or 0 presence flag. EventListCreator
 * reads the same sequence back, so the two methods must change together.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.model.Event
import com.squareup.moshi.Json

data class EventList(
    @field:Json(name = "Event") val event: List<Event>? = null,
    @Json(name = "resultCount") val resultCount: Int? = null
) : Parcelable {

    override fun toString(): String = "Events(event=$event, resultCount=$resultCount)"

    /**
     * Example: one event with resultCount 3 writes 1, 1, the event, 1, 3. An empty list writes 1,
     * 0 and is still an empty list after reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        event?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { ev ->
                ev.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        resultCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    class EventListCreator : Parcelable.Creator<EventList> {
        override fun createFromParcel(parcel: Parcel): EventList {
            val ev = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val retList = ArrayList<Event>(size)
                (size downTo 1).forEach {
                    // Each Event is rebuilt by its own CREATOR through parcelableCreator, in the
                    // order written.
                    retList.add(parcelableCreator<Event>().createFromParcel(parcel))
                }
                retList
            } else {
                null
            }
            val resultCount = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            return EventList(ev, resultCount)
        }

        override fun newArray(size: Int): Array<EventList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<EventList> = EventListCreator()
    }
}

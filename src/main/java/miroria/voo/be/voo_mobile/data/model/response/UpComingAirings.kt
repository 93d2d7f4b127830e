/*
 * Parcelable wrapper, read by Moshi from the JSON key Title, whose getEvents flattens the title's
 * nested events into a new list sorted by availabilityStart.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcelable
import app.model.Event
import app.model.Title
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpComingAirings(@Json(name = "Title")
                           val title: Title? = null) : Parcelable {

    /**
     * A null title, events or event list at any level yields an empty list.
     */
    fun getEvents() : List<Event>{
        val events = ArrayList<Event>()
        if (title != null) {
            if (title.events != null) {
                val listEvents = title.events.event
                if (listEvents != null) {
                    events.addAll(listEvents)
                }
            }
        }
        return events.sortedWith(compareBy({ it.availabilityStart }, { it.availabilityStart }))
    }
}

/*
 * Wraps the Events list of a JSON response and makes it Parcelable by writing the one nullable
 * EventList as a nested parcelable. The Creator reads it back with this class's class loader, and
 * the CREATOR field exposes that Creator to the Android framework.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.os.Parcel
import android.os.Parcelable
import app.recording.model.EventList
import com.squareup.moshi.Json

data class EventsResponse(

    @Json(name = "Events")
    val events: EventList? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(events, flags)
    }

    class Creator : Parcelable.Creator<EventsResponse> {
        override fun createFromParcel(input: Parcel): EventsResponse {
            return EventsResponse(input.readParcelable(EventsResponse::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<EventsResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EventsResponse> = Creator()
    }
}

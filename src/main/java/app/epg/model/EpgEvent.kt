/*
 * A timed guide event that, when constructed, turns its optional start and end dates into
 * Calendars and minute-of-day values. A null date leaves its Calendar at the current time in the
 * default zone, so its minutes reflect the moment of construction. hasDetails reports whether the
 * private credits pair carries a key or a value.
 */
package app.epg.model

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

open class EpgEvent(
    val id: String? = null,
    val subtitle: String? = "Untitled",
    val category: String? = "",
    unused: Int = 0,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val duration: Int = 0,
    var isPinned: Boolean = false,
    val rating: Boolean? = false,
    val restricted: Boolean? = false,
    private val credits: KeyValue? = null,
    val synopsis: String? = null
) : EpgEntry {
    val startCalendar: Calendar
    val endCalendar: Calendar
    var startMinutes: Int
    var endMinutes: Int

    init {
        startCalendar = GregorianCalendar.getInstance()
        startDate?.let { startCalendar.time = it }
        endCalendar = GregorianCalendar.getInstance()
        endDate?.let { endCalendar.time = it }
        // Minutes since midnight: 14:30 gives 14*60+30 = 870. The date is dropped, so an event
        // that crosses midnight ends with a smaller value than it starts with.
        startMinutes = startCalendar[Calendar.HOUR_OF_DAY] * 60 + startCalendar[Calendar.MINUTE]
        endMinutes = endCalendar[Calendar.HOUR_OF_DAY] * 60 + endCalendar[Calendar.MINUTE]
    }

    fun hasDetails(): Boolean {
        // False when credits is null, and also when both its key and its value are null.
        return credits?.run { key != null || value != null } ?: false
    }
}

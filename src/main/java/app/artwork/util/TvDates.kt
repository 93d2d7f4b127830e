/*
 * Provides date and time helpers. Timestamp strings are parsed with Joda into the Brussels zone,
 * dates are formatted with SimpleDateFormat, spans are compared against the current time, and
 * duration and day labels are built. The helpers keep no state of their own, but they read the
 * clock, the default locale and time zone, RemoteConfigValues and AppContextHolder.
 * applyReminderOffset chains formatIsoUtc, parseCalendar and minutesBetween to get a
 * minute-precision "now".
 */
package app.artwork.util

import android.content.Context
import android.text.format.DateUtils
import app.config.AppContextHolder
import app.AppResourceIds
import app.config.RemoteConfigValues
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.Minutes
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object TvDates {

    /**
     * Most string timestamps below are parsed into this zone.
     */
    private val brusselsZone: DateTimeZone = DateTimeZone.forID("Europe/Brussels")

    fun daysUntil(date: Date?): Int {
        if (date == null) return -1
        // Whole days are truncated toward zero, so a date 23 hours ahead gives 0 and a date 36
        // hours past gives -1, the same value as for null.
        return ((date.time - Date().time) / 1000 / 60 / 60 / 24).toInt()
    }

    fun formatWithPattern(date: Date?, pattern: String): String =
        if (date != null) {
            SimpleDateFormat(pattern, Locale.getDefault()).format(date)
        } else {
            ""
        }

    /**
     * The fields are read in the device's default time zone on a 24-hour clock, so 9:05 formats as
     * "09:05".
     */
    fun formatTime(date: Date): String {
        val calendar = GregorianCalendar().apply {
            time = date
        }
        return "%02d:%02d".format(
            calendar.get(GregorianCalendar.HOUR_OF_DAY),
            calendar.get(GregorianCalendar.MINUTE)
        )
    }

    fun formatIsoUtc(date: Date?): String =
        if (date != null) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("GMT")
                // This sets the seconds of the caller's Date object to 0 before formatting, so the
                // passed object is changed as well as the output.
                date.seconds = 0
            }.format(date)
        } else ""

    fun parseIsoUtc(s: String?): Date? =
        s?.let {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
                // The Z in the pattern is matched as a literal, so the text is read as UTC.
                timeZone = TimeZone.getTimeZone("GMT")
            }.parse(it)
        }

    fun formatIso(date: Date?): String =
        if (date != null) {
            // No time zone is set here, so the fields use the device's default zone rather than
            // GMT as in formatIsoUtc.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).format(date).orEmpty()
        } else {
            ""
        }

    fun currentTimeStamp(): Int {
        val sdf = SimpleDateFormat("HHmmssSSS", Locale.US)
        // 13:45:07.123 gives 134507123; the largest value, 235959999, still fits in an Int.
        return sdf.format(Date()).toInt()
    }

    fun currentTimeMillis(): Long =
        Calendar.getInstance().apply { time = Date() }.timeInMillis

    fun minutesBetween(start: Calendar, end: Calendar): Int {
        val minutes = Minutes.minutesBetween(
            LocalDateTime.fromCalendarFields(start),
            LocalDateTime.fromCalendarFields(end)
        )
        // The calendars are compared by their wall-clock fields, ignoring their zones, and the
        // absolute value makes argument order irrelevant.
        return abs(minutes.getMinutes())
    }

    fun minutesBetweenLabel(start: Calendar, end: Calendar): String {
        val minutes = Minutes.minutesBetween(
            LocalDateTime.fromCalendarFields(start),
            LocalDateTime.fromCalendarFields(end)
        )
        // A 90-minute span gives "90 Min.".
        return abs(minutes.getMinutes()).toString() + " Min."
    }

    fun dayLabel(context: Context?, calendar: Calendar?): String {
        context ?: return ""
        val now = GregorianCalendar.getInstance()
        calendar ?: return ""
        // Compare against the day after now so that a year boundary is handled too
        val tomorrow = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1) }
        return when {
            now[GregorianCalendar.YEAR] == calendar[GregorianCalendar.YEAR] &&
                now[GregorianCalendar.DAY_OF_YEAR] == calendar[GregorianCalendar.DAY_OF_YEAR] ->
                context.getString(AppResourceIds.epg_today)

            tomorrow[GregorianCalendar.YEAR] == calendar[GregorianCalendar.YEAR] &&
                tomorrow[GregorianCalendar.DAY_OF_YEAR] == calendar[GregorianCalendar.DAY_OF_YEAR] ->
                context.getString(AppResourceIds.common_tomorrow)

            else -> DateFormat.getDateInstance().format(calendar.time)
        }
    }

    fun isBetween(start: String?, end: String?): Boolean {
        if (start.isNullOrEmpty() || end.isNullOrEmpty()) return false
        // Joda parses ISO text and throws IllegalArgumentException on bad input; the result is
        // true only when now lies strictly between the two bounds.
        val startDate = DateTime(start, brusselsZone)
        val endDate = DateTime(end, brusselsZone)
        return startDate.isBeforeNow && endDate.isAfterNow
    }

    fun overlaps(start: Date?, end: Date?): Boolean {
        val startDate = start ?: return false
        val endDate = end ?: return false
        val recordingStart = DateTime(startDate.time, brusselsZone)
        val recordingEnd = DateTime(endDate.time, brusselsZone)
        return recordingStart.isBeforeNow && recordingEnd.isAfterNow
    }

    /**
     * A null input gives false rather than null, despite the nullable return type.
     */
    fun parsedIsBeforeNow(date: String?): Boolean? =
        date?.let { DateTime(it, brusselsZone).isBeforeNow } ?: false

    fun isBeforeNow(dateString: String): Boolean =
        DateTime(dateString, brusselsZone).isBeforeNow

    fun parsedIsAfterNow(date: String?): Boolean? =
        date?.let { DateTime(it, brusselsZone).isAfterNow } ?: false

    fun isToday(date: Date): Boolean =
        DateUtils.isToday(date.time)

    /**
     * The date is shifted back one day and then checked for being today.
     */
    fun isTomorrow(date: Date): Boolean =
        DateUtils.isToday(date.time - DateUtils.DAY_IN_MILLIS)

    // Moves the reminder earlier by the configured offset when it lies further away than that offset.
    fun applyReminderOffset(dateToReminder: Calendar) {
        // "Now" is the current time formatted as UTC with seconds dropped, then parsed back; if
        // parsing fails, the reminder is left as it is.
        val now = parseCalendar(formatIsoUtc(Date())) ?: return
        // With an offset of 10, a reminder 45 minutes away moves to 35 minutes away and one 8
        // minutes away is unchanged; because the difference is absolute, a reminder 45 minutes in
        // the past also moves 10 minutes earlier.
        if (minutesBetween(now, dateToReminder) > RemoteConfigValues.reminderOffsetMinutes.toInt()) {
            dateToReminder.add(
                Calendar.MINUTE,
                -RemoteConfigValues.reminderOffsetMinutes.toInt()
            )
        }
    }

    fun formatDuration(integer: Int?): String? =
        if (integer != null && integer < 3600) {
            val minutes = integer.div(60).toString()
            val context = AppContextHolder.instance.context
            "$minutes ${context.getString(AppResourceIds.common_minutes_short)}"
        } else {
            formatHoursMinutes(integer)
        }

    fun formatHoursMinutes(integer: Int?): String? =
        if (integer != null) {
            val hours = integer / 3600
            val minutes = (integer % 3600) / 60
            // 5400 seconds gives "1h 30".
            String.format("%dh %02d", hours, minutes)
        } else null

    fun formatMinutesSeconds(integer: Int?): String? =
        if (integer != null) {
            // Whole hours are dropped, so 3725 seconds gives "02:05".
            val minutes = (integer % 3600) / 60
            val seconds = integer % 60
            String.format("%02d:%02d", minutes, seconds)
        } else null

    fun parseCalendar(date: String?): Calendar? {
        if (date == null) return null
        // Unparseable text returns null here, whereas parseDate lets the exception propagate.
        return try {
            GregorianCalendar.getInstance().apply { time = DateTime(date, brusselsZone).toDate() }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun parseDate(date: String?): Date? =
        date?.let { DateTime(it, brusselsZone).toDate() }

    fun formatCalendarString(date: String?, pattern: String): String {
        val calendar = parseCalendar(date)
        // Null or unparseable input gives an empty string.
        return if (calendar != null) {
            SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
        } else {
            ""
        }
    }
}

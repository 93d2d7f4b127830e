/*
 * Callback that receives a Calendar whenever the date changes.
 */
package app.epg.listener

import java.util.Calendar

interface DateListener {
    fun onDateChanged(calendar: Calendar)
}

package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.ViewModel
import app.epg.model.EpgProgram
import app.model.ChannelData
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import java.util.Calendar
import java.util.GregorianCalendar

class EventsViewModel(xmlBodyProvider: VooRemoteApi,
                      private val traxisRepository: SessionApi,
                      private val userManager: ProfileStore
) : ViewModel()
{
    /* Streams */
    val refreshing = ConsumableLiveData<Boolean>()

    /* Variables */
    private val events = ArrayList<EpgProgram>()

    /**
     * Keeps only the blocks of the given day, clamps them to that day and marks the pinned ones.
     */
    fun filterEventsForDay(
        events: List<EpgProgram>?,
        calendar: Calendar
    ): List<EpgProgram>
    {
        // The window runs from 00:00:01 to 23:59:59 on the calendar's day, and milliseconds keep
        // the input's value. A block ending exactly at midnight falls before it and is removed.
        val today = calendar.clone() as GregorianCalendar
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 1

        val endOfDay = calendar.clone() as GregorianCalendar
        endOfDay[Calendar.HOUR_OF_DAY] = 23
        endOfDay[Calendar.MINUTE] = 59
        endOfDay[Calendar.SECOND] = 59

        // Changes the blocks of the given programs in place; the same list is returned, and null
        // input gives an empty list.
        events?.forEach {
            //Remove blocks that are not of the expected day.
            it.blocks?.removeAll { block -> block.startCalendar.after(endOfDay) || block.endCalendar.before(today) }

            it.blocks?.forEach { block ->

                //If it goes to the past move the time to the begging of the day, it might mean the previous day.
                if (block.startCalendar.before(today))
                {
                    // Minutes count from the start of the day, so that block gets startMinutes 0,
                    // and an end past the day becomes 1440.
                    block.startMinutes = 0
                }

                //Move end time to the end of the day.
                if (block.endCalendar.after(endOfDay))
                {
                    block.endMinutes = 24 * 60
                }

                //Set block pinned.
                if (userManager.parentalRating <= block.duration)
                {
                    block.isPinned = true
                }
            }
        }

        return events ?: emptyList()
    }

    /**
     * Fetches all the channels using [SessionApi].
     */
    suspend fun fetchEvents(): List<ChannelData>?
    {
        return traxisRepository.fetchAllChannels()
    }

    /**
     * Returns only a chunk of the events previously fetched for a given range.
     */
    fun getEventsRange(from: Int,
                       to: Int
    ): List<EpgProgram>?
    {
        // The to index is inclusive. With 10 events, from 2 and to 4 return indexes 2 to 4, and a
        // to of 10 or more reaches the end.
        if (from > events.size)
        {
            return emptyList()
        }

        val startIndex = if (from < 0) 0 else from
        val endIndex = if (to >= events.size) events.size else to + 1

        // The result is a view over the internal list, so it must not be used after replaceEvents.
        return events.subList(startIndex, endIndex)
    }

    /**
     * Replaces the current events.
     */
    fun replaceEvents(events: List<EpgProgram>?)
    {
        this.events.clear()
        if (events != null)
        {
            this.events.addAll(events)
        }
    }
}

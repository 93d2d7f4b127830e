/*
 * A horizontal RecyclerView that draws a time ruler for one day and keeps its scroll position in
 * step with other rows. A date change stores the calendar and posts refreshTask, which rebuilds
 * the tile list with buildTimeline, hands it to TimelineAdapter and restores the saved horizontal
 * offset. On the current day that task repeats every 15 seconds until the view is detached. Each
 * scroll of this view is summed in scrollOffset and passed on to listeners, while onRowIndex
 * scrolls this view by a peer's delta. Each tile's label is as wide as its height minus its width,
 * in minutes, times minuteWidth pixels.
 */
package miroria.voo.be.epg.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.R
import app.epg.listener.DateListener
import app.epg.listener.ItemMarker
import app.epg.listener.RowMarker
import app.epg.model.EpgCell
import miroria.voo.be.epg.widget.EpgRecycler.DayPosition
import java.util.Calendar

class EpgTimeLine constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs), RowMarker, DateListener {

    /**
     * Filled through addListener; the scroll listener passes dx only to entries that also
     * implement RowMarker.
     */
    private val listeners = ArrayList<ItemMarker>()
    /**
     * Assigned only in onDateChanged, which is also the only place refreshTask is first posted, so
     * the task never reads it before it is set.
     */
    private lateinit var calendar: Calendar

    private var scrollSyncEnabled: Boolean
    /**
     * Pixels per minute: the recycler_width dimension divided by 1460, truncated to Int, so 2920
     * px gives 2 and any dimension under 1460 px gives 0 and zero-width labels.
     */
    private val minuteWidth = (resources.getDimension(R.dimen.recycler_width) / 1460).toInt()

    private val scrollListener = object : OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            //notify listeners about scroll offset
            scrollOffset += dx
            // Cleared while forwarding, so a listener that calls back into this view's onRowIndex
            // does not make it scroll again and loop.
            scrollSyncEnabled = false
            for (listener in listeners) {
                (listener as? RowMarker)?.onRowIndex(dx)
            }
            scrollSyncEnabled = true
        }
    }

    /**
     * Running sum of horizontal deltas from position 0; refreshTask passes its negation to
     * scrollToPositionWithOffset so that a rebuilt list reappears at the same place.
     */
    private var scrollOffset = 0
    private val handler: Handler = Handler()
    private var showOnNow = false

    private val refreshTask: Runnable = object : Runnable {
        override fun run() {
            //rebuild with 30 minute tiles and restore the scroll offset
            buildTimeline(30, calendar)
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, scrollOffset * -1)

            //rerun every 15 seconds while the current day is shown
            if (computeDayState(calendar) == DayPosition.CURRENT_DAY) {
                // Re-posting itself keeps the chain alive until the day is no longer current or
                // onDetachedFromWindow clears the handler.
                handler.postDelayed(this, 15000)
            }
        }
    }


    init {
        scrollSyncEnabled = true
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = TimelineAdapter()
        addOnScrollListener(scrollListener)
    }

    override fun onRowIndex(pixelOffset: Int) {
        // False only while this view forwards its own scroll, which drops echoed deltas.
        if (scrollSyncEnabled) {
            scrollBy(pixelOffset, 0)
        }
    }

    override fun onDateChanged(calendar: Calendar) {
        this.calendar = calendar;
        // The rebuild runs later from the handler's queue, not inside this call.
        handler.post(refreshTask)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending refreshTask, which ends the 15-second chain.
        handler.removeCallbacksAndMessages(null)
    }

    fun addListener(listener: ItemMarker?) {
        // Null is ignored; the same listener added twice is kept twice and gets each delta twice.
        listener?.let { listeners.add(listener) }
    }

    /**
     * Rebuilds the tile list from midnight: fixed tiles of tileDuration minutes, then on the
     * current day a border moved to the current minute, then an extra unlabelled cell, and finally
     * it replaces the adapter data.
     */
    private fun buildTimeline(
        tileDuration: Int,
        calendar: Calendar
    ) {

        removeAllViews()
        // Last loop index, not a count: for 30 it is 47, so 0..47 gives 48 tiles covering minutes
        // 0 to 1440.
        val tiles = 1440 / tileDuration - 1
        val timeline = ArrayList<EpgCell>()
        val dayState = computeDayState(calendar)
        val currentTimeMinute = getStartMinute(dayState)
        //build from midnight
        for (t in 0..tiles) {
            val currentTileOffset = t * tileDuration
            // Plain tiles end exactly at the next currentTileOffset, so this holds; a tile is
            // skipped only when the previous cell already reaches more than 20 minutes past this
            // tile's start.
            if (timeline.isEmpty() || timeline.last().height <= currentTileOffset + 20) {
                val endMinute = currentTileOffset + tileDuration;
                val newTile = EpgCell(currentTileOffset, endMinute)
                // Hours and zero-padded minutes of width, so a width of 570 gives "9:30".
                newTile.label = String.format(
                    "${newTile.width / 60}:%02d",
                    newTile.width % 60
                );

                //add "on-now"
                if (dayState == DayPosition.CURRENT_DAY && showOnNow && currentTileOffset < currentTimeMinute && endMinute >= currentTimeMinute) {
                    val newState = newTile.height - currentTimeMinute
                    newTile.height = currentTimeMinute + 20
                    timeline.add(newTile)
                    val onNowTile = newState + currentTimeMinute + 20

                    //extend the "on-now" tile when the rest of the current tile is shorter than 20 minutes
                    val newOnNowState = if (newState < 20) tileDuration + onNowTile else onNowTile
                    val tile = EpgCell(currentTimeMinute + 20, newOnNowState)
                    tile.label = context.getString(R.string.epg_on_now)
                    timeline.add(tile)
                } else {

                    timeline.add(newTile)
                }
            }
        }

        //move the tile borders to the current minute and mark "on-now"
        if (!showOnNow && dayState == DayPosition.CURRENT_DAY) {
            // Trace with 30-minute tiles at minute 640: tile 630 matches and 15 < 20, so the
            // previous tile ends at 640 and this one starts there with the on-now label; at minute
            // 650, 15 < 10 fails, so this tile ends at 650 and the next starts at 650 with the
            // label.
            timeline.forEachIndexed { index, tile ->
                if (tile.width < currentTimeMinute && tile.width + tileDuration >= currentTimeMinute) {
                    if (tileDuration / 2f < tile.height - currentTimeMinute) {
                        //take space from previous tile
                        val prevTile = timeline.getOrNull(index - 1)
                        prevTile?.let { it.height = currentTimeMinute }
                        tile.width = currentTimeMinute
                        tile.label = context.getString(R.string.epg_on_now)
                    } else {
                        //take space from current tile
                        tile.height = currentTimeMinute
                        // The last tile has no successor to relabel.
                        if (index + 1 < timeline.size) {
                            timeline[index + 1].width = currentTimeMinute
                            timeline[index + 1].label = context.getString(R.string.epg_on_now)
                        }
                    }
                }
            }
        }

        //finish the day - no "on now"
        if (dayState == DayPosition.DAY_BEFORE && showOnNow) {
            val newTile = EpgCell(1441, 1460)
            newTile.label = ""
            timeline.add(newTile)

            //start the day - no "on now"
        } else if (dayState == DayPosition.DAY_AFTER || !showOnNow) {
            // Whenever showOnNow is false, as on days after today, an unlabelled cell from 0 to 19
            // goes in at index 0, shifting every other tile by one position.
            val newTile = EpgCell(0, 19)
            newTile.label = ""
            timeline.add(0, newTile)
        }

        (adapter as TimelineAdapter).setTiles(timeline)
    }

    private fun computeDayState(calendar: Calendar): DayPosition {
        val today = Calendar.getInstance()
        //compare years first so that dates across new year are ordered correctly
        val yearDiff = today.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)
        // Across years only the sign of the year difference counts: today at day 2 and a shown day
        // 365 of the year before give 1 and DAY_BEFORE, where the day-of-year difference alone
        // would give -363.
        val dayDiff = if (yearDiff != 0) yearDiff
        else today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)

        return if (dayDiff > 0) DayPosition.DAY_BEFORE
        else if (dayDiff == 0) DayPosition.CURRENT_DAY
        else if (dayDiff < 0) DayPosition.DAY_AFTER
        else throw IllegalArgumentException()
    }

    /**
     * Minute of day that buildTimeline treats as now: 1440 for past days, hour times 60 plus
     * minute for today (14:05 gives 845), and 0 for future days.
     */
    private fun getStartMinute(dayState: DayPosition) = when (dayState) {
        DayPosition.DAY_BEFORE -> 1440
        DayPosition.CURRENT_DAY -> Calendar.getInstance()
            .let { it.get(Calendar.MINUTE) + it.get(Calendar.HOUR_OF_DAY) * 60 }
        DayPosition.DAY_AFTER -> 0
    }

    inner class TimelineAdapter : Adapter<TimelineHolder>() {

        /**
         * Replaced as a whole by setTiles; adapter positions follow the order of the timeline
         * list.
         */
        private val tiles = ArrayList<EpgCell>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TimelineHolder {

            val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.epg_time_line_layout, parent, false)

            return TimelineHolder(itemView)
        }

        override fun onBindViewHolder(holder: TimelineHolder, position: Int) {
            holder.bind(tiles[position])
        }

        fun setTiles(timeline: List<EpgCell>) {
            tiles.clear()
            tiles.addAll(timeline)
            // A full rebind, since every call supplies a list built from scratch.
            notifyDataSetChanged()
        }

        override fun getItemCount() = tiles.size
    }

    inner class TimelineHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * The !! makes the holder's construction throw if the inflated layout has no R.id.label
         * view.
         */
        private val label: TextView = itemView.findViewById<TextView>(R.id.label)!!

        fun bind(timelineTile: EpgCell) {
            label.text = timelineTile.label
            // A 30-minute tile at 2 px per minute gets a 60 px label.
            label.width = (timelineTile.height - timelineTile.width) * minuteWidth
        }
    }

}

/*
 * Binds one program block from an EpgEvent. It normalizes the event's minute range in place, sizes
 * the block by that range, toggles the text and badges, and installs a click listener that
 * forwards the event. onItemClick reuses this with no dimming and no listener.
 */
package app.epg.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.epg.ItemClickListener
import app.epg.ViewIds
import app.epg.listener.BlockListener
import app.epg.model.EpgEntry
import app.epg.model.EpgEvent
import java.util.Calendar

class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemClickListener {

    private val title: TextView = itemView.findViewById(ViewIds.epg_event_title)
    private val secondLine: TextView = itemView.findViewById(ViewIds.second_line)
    private val badgeLocked: View = itemView.findViewById(ViewIds.badge_locked)
    private val badgeReminder: View = itemView.findViewById(ViewIds.badge_reminder)
    private val badgeRecorded: View = itemView.findViewById(ViewIds.badge_recorded)
    private val root: ViewGroup = itemView.findViewById<LinearLayout>(ViewIds.root)
    /**
     * Minutes since midnight, captured once when the holder is created; 14:30 gives 870.
     */
    private val currentMinutes = Calendar.getInstance().let { it.get(Calendar.MINUTE) + it.get(Calendar.HOUR_OF_DAY) * 60 }

    fun bindProgram(epgTile: EpgEntry, minuteWidth: Int, dimUnavailable: Boolean, listener: BlockListener?) {
        epgTile as EpgEvent
        // Writes back into the event: a range crossing midnight, such as 1380 to 60, is clipped so
        // it starts at 0.
        if (epgTile.startMinutes > epgTile.endMinutes) {
            epgTile.startMinutes = 0
        }
        if (epgTile.endMinutes < epgTile.startMinutes) {
            // end of the day, in minutes
            epgTile.endMinutes = 1440
        }
        // Blocks of five minutes or less hide both text lines.
        if (epgTile.endMinutes - epgTile.startMinutes <= 5) {
            title.visibility = View.GONE
            secondLine.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            secondLine.visibility = View.VISIBLE
        }
        title.text = epgTile.subtitle
        secondLine.text = epgTile.category
        // One minute is dropped before scaling: 30 minutes at 4 px per minute with paddingLeft 6
        // gives 29*4 - 12 = 104 px.
        val width = ((epgTile.endMinutes - epgTile.startMinutes) - 1) * minuteWidth - root.paddingLeft * 2
        badgeLocked.visibility = if (epgTile.isPinned) View.VISIBLE else View.GONE
        // Shown only for restricted events that start after currentMinutes.
        badgeReminder.visibility = if (epgTile.restricted == true && epgTile.startMinutes > currentMinutes) View.VISIBLE else View.GONE
        badgeRecorded.visibility = if (epgTile.rating == true) View.VISIBLE else View.GONE
        if (dimUnavailable && !epgTile.hasDetails()) {
            root.alpha = 0.4f
        } else {
            root.alpha = 1f
        }
        root.layoutParams = FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT)
        // A new listener on each bind replaces the one from the holder's previous event.
        root.setOnClickListener(ProgramClickListener(listener, epgTile))
    }

    override fun onItemClick(epgTile: EpgEntry, minuteWidth: Int) {
        bindProgram(epgTile, minuteWidth, false, null)
    }
}

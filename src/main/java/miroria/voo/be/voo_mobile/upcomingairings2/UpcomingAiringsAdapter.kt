/*
 * Keeps an in-memory list of Events and binds each one to an UpcomingAiringViewHolder, copying
 * canRecord, the listener and a reminder-click callback into the holder before bind. replaceEvents
 * and the canRecord setter both rebind every row. The adapter remembers the last event whose
 * reminder was clicked and moves focus to that row's buttons whenever the row is bound again.
 */
package miroria.voo.be.voo_mobile.upcomingairings2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.Event
import app.card.model.Card
import be.talrovex.cardrail.widget.RailButton
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds

class UpcomingAiringsAdapter : RecyclerView.Adapter<UpcomingAiringViewHolder>() {
    val events: MutableList<Event> = mutableListOf()
    private var selectedEvent: Event? = null

    /**
     * Every row is rebound because holders take canRecord only in onBindViewHolder.
     */
    var canRecord: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Stores the event whose reminder button was clicked, for the focus check in onBindViewHolder.
     */
    private val onEventClick: (Event) -> Unit = { event ->
        selectedEvent = event
    }
    var listener: AiringActionListener? = null

    override fun onBindViewHolder(holder: UpcomingAiringViewHolder, position: Int) {
        val event = events[position]
        // These must be set before bind, which reads them.
        holder.listener = listener
        holder.canRecord = canRecord
        holder.onReminderClick = onEventClick
        holder.bind(event)

        // Restore focus on the item whose reminder was last toggled
        if (selectedEvent?.id == event.id) {
            holder.itemView.findViewById<RailButton>(ViewIds.button_container).requestFocus()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingAiringViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.up_coming_airings_item_layout, parent, false)
            .let(::UpcomingAiringViewHolder)

    override fun getItemCount(): Int = events.size

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not affect what is shown.
     */
    fun replaceEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * onRecordToggled receives the recorded state at click time and the event as a card;
     * onReminderToggled receives the event and whether it is on reminders.
     */
    interface AiringActionListener {
        fun onRecordToggled(isRecorded: Boolean, card: Card)
        fun onReminderToggled(event: Event, isChecked: Boolean)
    }
}

/*
 * Binds one upcoming airing Event into a list row: a title, a line with the time range and
 * language, optional record and reminder buttons, and a channel logo loaded with Glide. The
 * adapter must set canRecord, listener and onReminderClick before calling bind, because bind reads
 * them to choose buttons and wire clicks. Each bind first clears the metadata and button
 * containers, so a recycled view does not pile up entries from earlier events. The button style
 * depends on the device: icon-only on tablets, TV buttons on TV, labelled buttons otherwise.
 */
package miroria.voo.be.voo_mobile.upcomingairings2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import app.model.Event
import app.artwork.util.TvDates
import be.talrovex.cardrail.widget.RailButton
import be.talrovex.cardrail.widget.RailMetaData
import be.vootvplus.app.R
import com.bumptech.glide.Glide
import miroria.voo.be.voo_mobile.ViewIds

class UpcomingAiringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Read only inside bind, so changing it has no effect on a row until that row is bound again.
     */
    var canRecord = false
    var listener: UpcomingAiringsAdapter.AiringActionListener? = null
    var onReminderClick: (Event) -> Unit = {}

    fun bind(event: Event) {
        // Program title
        // The first title item is looked up but its value is not used
        event.titles?.titles?.getOrNull(0)
        itemView.findViewById<TextView>(ViewIds.title)?.text = event.getFirstTitleName()
        // Hides the title when getFirstTitleName gives null or empty text, so no blank line takes
        // up space.
        itemView.findViewById<TextView>(ViewIds.title)?.apply { visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE }

        // Meta data
        itemView.findViewById<RailMetaData>(ViewIds.meta_data).removeAllViews()
        // The start shows the day name, day, month and time, and the end shows only the time, so
        // the row reads as start, a dash, then end.
        val date = TvDates.formatWithPattern(
            event.availabilityStart,
            "EEE dd MMM, HH:mm"
        )
        val end = TvDates.formatWithPattern(
            event.availabilityEnd,
            "HH:mm"
        )
        itemView.findViewById<RailMetaData>(ViewIds.meta_data).addText("$date - $end", withSeparator = false)
        itemView.findViewById<RailMetaData>(ViewIds.meta_data).addText(event.languageLabel, withSeparator = true)

        // The clearing here also makes the childCount check further down count only the buttons
        // added in this bind.
        itemView.findViewById<RailButton>(ViewIds.button_container).removeAllViews()
        // Record button
        if (event.isLiveInBelgium() && canRecord && !DeviceUtils.isTv() && RemoteConfigValues.isRecordingsEnabled) {
            // Shown only when all four conditions hold; a null isRecorded counts as not recorded
            // and gives the grey icon.
            addButton(
                if (event.isRecorded == true) {
                    R.drawable.ic_record_line_active
                } else {
                    R.drawable.ic_record_line_grey
                },
                false,
                itemView.context.getString(R.string.level1_record_button)
            ).apply {
                setOnClickListener {
                    // Passes the recorded state as read at click time, with null treated as false,
                    // together with the event converted to a card.
                    listener?.onRecordToggled(
                        event.isRecorded == true,
                        event.toEventItem()
                    )
                }
            }
        }

        // Reminder button
        if (event.isEndAfterNowInBelgium()) {
            // The reminder button stays available until the event's end time has passed, as judged
            // by isEndAfterNowInBelgium.
            addButton(
                if (event.onReminders == true) R.drawable.ic_reminders_filled else R.drawable.ic_reminders_line_gray,
                false,
                itemView.context.getString(R.string.program_info_reminder_button)
            ).apply {
                setOnClickListener {
                    listener?.onReminderToggled(event, event.onReminders == true)
                    // The listener runs first, then onReminderClick, which the adapter uses to
                    // remember this event for restoring focus.
                    onReminderClick(event)
                }
            }
        }

        itemView.findViewById<RailButton>(ViewIds.button_container).apply {
            // Hides the container when neither button was added.
            visibility = if (childCount > 0) View.VISIBLE else View.GONE

            if (DeviceUtils.isTv()) {
                // Pass focus on to the first button
                onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // On TV, focus landing on the container moves to its first button; with no
                        // buttons getChildAt returns null and nothing happens.
                        getChildAt(0)?.requestFocus()
                    }
                }
            }
        }

        // Channel logo
        Glide.with(itemView.context).load(event.getFirstChannelName()).run {
            fitCenter()
            into(itemView.findViewById<ImageView>(ViewIds.channel_logo))
        }
    }

    /**
     * Tablet is checked before TV, so a device reporting both gets icon buttons. An empty
     * onClickAction is passed, and callers attach their own click listener to the returned view.
     */
    private fun addButton(
        @DrawableRes icon: Int,
        inactive: Boolean,
        text: String
    ): View = if (DeviceUtils.isTablet()) {
        itemView.findViewById<RailButton>(ViewIds.button_container).addIconButton(
            icon = icon,
            filled = inactive
        )
    } else {
        if (DeviceUtils.isTv()) {
            itemView.findViewById<RailButton>(ViewIds.button_container).addTvButton(icon = icon, text = text, onClickAction = {})
        } else {
            itemView.findViewById<RailButton>(ViewIds.button_container).addTabletButton(
                icon = icon,
                filled = inactive,
                text = text,
                onClickAction = {}
            )
        }
    }
}

/*
 * Horizontal strip of day cells running from seven days before today to fifteen days after, with
 * the chosen day highlighted and centred. The selected position is a companion field, so every
 * picker shares it and a new picker starts on it. Both binding and clicks go through selectDay,
 * which moves the highlight and reports the date to each DateListener. notifiedIndex keeps a
 * rebind from reporting the same day again.
 */
package miroria.voo.be.epg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import miroria.voo.be.epg.R
import app.epg.listener.DateListener
import app.epg.snap.CenterSnapHelper
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class EpgDatePicker(context: Context, attrs: AttributeSet?) : RecyclerView(
    context,
    attrs
) {

    private var selectedView: View? = null
    private var notifiedIndex = -1
    private val dayListeners = mutableListOf<DateListener>()

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)

        setAdapter(DayAdapter())

        // Snapping keeps a day centred after a fling. The scroll below sets an offset of half the
        // screen width minus half an item width, so a 1080 px screen with 120 px items gives 480
        // px and the selected day starts in the middle.
        CenterSnapHelper().attachToRecyclerView(this)

        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            selectedIndex,
            ((resources.displayMetrics.widthPixels / 2) - (resources.getDimension(R.dimen.epg_data_picker_item_width) / 2)).toInt()
        )
    }

    inner class DayAdapter() : Adapter<DayAdapter.DayViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            return DayViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.epg_date_picker_item_layout,
                        parent,
                        false
                    )
            )
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            val dayCalendar = Calendar.getInstance()
            val todayCalendar = GregorianCalendar.getInstance()
            // Maps position to a day offset from today: position 7 is today, position 0 is seven
            // days ago, and position 22 is fifteen days ahead.
            val dateDiff = position - 7
            dayCalendar.add(Calendar.DAY_OF_YEAR, dateDiff)
            val dayName = dayCalendar.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.SHORT,
                Locale.getDefault()
            )
            val dayNumber = dayCalendar[Calendar.DAY_OF_MONTH].toString()
            // When the day of the year matches today, the cell shows the today label above the day
            // number instead of the short weekday name.
            if (todayCalendar[Calendar.DAY_OF_YEAR] == dayCalendar[Calendar.DAY_OF_YEAR]) {
                holder.dayNameView.text =
                    String.format(
                        "%s\n%s",
                        getContext().getString(R.string.epg_today),
                        dayNumber
                    )
            } else {
                holder.dayNameView.text = String.format("%s\n%s", dayName, dayNumber)
            }
            // Views are recycled, so selection is reapplied on each bind; listeners are only
            // notified when the bound selection has not been reported yet.
            if (position == selectedIndex) {
                // notifiedIndex starts at -1, so the first bind of the selected cell still reports
                // the stored selection to listeners.
                if (position != notifiedIndex) {
                    selectDay(position, holder.itemView)
                } else {
                    selectedView = holder.itemView
                    holder.itemView.setSelected(true)
                }
            } else {
                holder.itemView.setSelected(false)
            }
            // Each cell's click selects the position that cell was last bound to.
            holder.itemView.setOnClickListener(View.OnClickListener {
                selectDay(
                    position,
                    holder.itemView
                )
            })
        }

        override fun getItemCount(): Int {
            // Twenty-three days: the seven before today, today itself and the fifteen after.
            return 23
        }

        inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val dayNameView: TextView = itemView.findViewById<TextView>(R.id.day_name)!!
        }
    }

    /**
     * Clears the old highlight, marks the new view and builds the date as today plus index minus
     * 7, so index 10 reports three days ahead. notifiedIndex is set before the listeners run.
     */
    private fun selectDay(index: Int, view: View) {
        selectedIndex = index
        if (selectedView != null) {
            selectedView!!.setSelected(false)
        }
        selectedView = view
        view.isSelected = true
        val selectedCal: Calendar = GregorianCalendar.getInstance()
        selectedCal.add(Calendar.DAY_OF_YEAR, index - 7)
        notifiedIndex = index
        dayListeners.forEach { it.onDateChanged(selectedCal) }
    }

    fun addDayListener(dayPickerListener: DateListener) {
        dayListeners.add(dayPickerListener)
    }

    companion object {
        // Position of the selected day; position 7 is today
        var selectedIndex = 7
    }
}

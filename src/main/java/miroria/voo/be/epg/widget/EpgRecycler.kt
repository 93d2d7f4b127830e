/*
 * Shows a program guide as a vertical list of channel rows, each row a horizontal RecyclerView,
 * and keeps every row at the same horizontal offset. Channel data is requested in pages of nine
 * rows through the data provider. Results arrive in onRangeChanged, wait in pendingChannels, and
 * reach the adapter only once no page load is outstanding. A shared scroll listener passes each
 * row's horizontal scroll to all its siblings and triggers page loads on vertical scroll. A
 * handler-driven ticker moves a vertical "now" line, which dispatchDraw paints over the rows,
 * shifted by the accumulated horizontal scroll.
 */
package miroria.voo.be.epg.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import be.vootvplus.app.R.color as ResColor
import app.epg.DimenResources
import app.epg.adapter.BaseEpgAdapter
import app.epg.adapter.EpgRecyclerAdapter
import app.epg.data.EpgDataProvider
import app.epg.listener.ColumnMarker
import app.epg.listener.DateListener
import app.epg.listener.ItemMarker
import app.epg.listener.ProgramListener
import app.epg.listener.RangeListener
import app.epg.listener.RowMarker
import app.epg.listener.SelectionListener
import app.epg.model.EpgProgram
import java.util.Calendar
import java.util.GregorianCalendar

open class EpgRecycler @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : RecyclerView(context, attrs), DateListener, ProgramListener, RangeListener, SelectionListener,
	ColumnMarker, RowMarker {


	val rootWidth: Int = context.resources.displayMetrics.widthPixels
	private val rootHeight: Int = context.resources.displayMetrics.heightPixels

	private var initialized = false

	private var loading = false
	private var pendingDayLoad = false

	private lateinit var epgDataProvider: EpgDataProvider

	private var currentDay: Calendar = GregorianCalendar.getInstance()
	protected open var epgAdapter: BaseEpgAdapter = EpgRecyclerAdapter()
	protected val scrollListeners: MutableList<ItemMarker> = ArrayList()


	/**
	 * Page indexes already requested for the current day; a page is added when requested, not when
	 * its data arrives, so a page is never asked for twice.
	 */
	protected val loadedPages: MutableList<Int> = ArrayList()
	/**
	 * Pages requested by onProgramsLoaded that have not yet answered; loading stays true until
	 * this is empty.
	 */
	private val pendingPages: ArrayList<Int> = ArrayList()
	private val pendingChannels: ArrayList<List<EpgProgram>> = ArrayList()

	/**
	 * Pixel x of the current time at zero scroll; set to -100 when the viewed day is not today,
	 * which keeps the line left of the visible area.
	 */
	private var timeLineX = 0f

	private var scrollEnabled = true
	private var filtered = false

	/**
	 * Pixel width of one minute of programme time, truncated to a whole number.
	 */
	val minuteWidth = (context.resources.getDimension(DimenResources.recycler_width) / 1460).toInt()
	/**
	 * Sum of all horizontal scroll deltas, subtracted when drawing the time line and when
	 * computing the scroll to now.
	 */
	private var scrollOffset = 0

	protected var page = 0


	private val scrollListener = object : RecyclerView.OnScrollListener() {



		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			// Cleared during dispatch so that onRowIndex and onColumnIndex calls coming back from
			// listeners do not scroll this view again.
			scrollEnabled = false
			// A tag of 1 marks a scroll made by the sync loop below; the row resets it and stops
			// here.
			if (recyclerView.tag == 1.toByte()) {
				recyclerView.tag = 0.toByte()
				return
			}

			for (listener in scrollListeners) {
				if (listener is RowMarker) {
					(listener as RowMarker).onRowIndex(dx)
				} else if (listener is ColumnMarker) {
					(listener as ColumnMarker).onColumnIndex(dy)
				}
			}




			if (dx != 0) {
				scrollOffset += dx
				// Redrawing on every horizontal scroll keeps the "now" line
				// in step with the horizontal offset of the epg.
				invalidate()

				// Scroll every other row along with the one that moved; the tag marks
				// the scroll as synchronized so those rows don't propagate it again.
				for (i in 0..getAdapter().itemCount) {
					val child = getChildAt(i)
					if (child != recyclerView && child is RecyclerView) {
						child.tag = 1.toByte()
						child.scrollBy(dx, 0)
						child.tag = 0.toByte()
					}
				}
				scrollEnabled = true
				return
			}

			// Small vertical moves count as the list settling, so queued channel data is shown
			// then.
			if (dy in -5..5) {
				flushPendingChannels()
			}

			// Scrolling down looks at the last visible row and scrolling up at the first, so the
			// page about to appear is the one requested.
			val position =  if (dy > 0) {
				(layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
			} else{
				(layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
			}

			if (position != -1){
				page = getAdapter().getChannelIndex(position)
				if (!loadedPages.contains(page)){
					loadPage(page)
				}

			} else {
				return
			}

			scrollEnabled = true
		}
	}



	private val linePaint = Paint().apply {
		color = ContextCompat.getColor(context, ResColor.colorAccent)
		// Two density-independent pixels in screen pixels; for example 480 dpi gives 2 × 3 = 6 px.
		strokeWidth = 2 * (Resources.getSystem().displayMetrics.densityDpi / 160f)
	}



	init {
		val recyclerViewLayoutParams = RecyclerView.LayoutParams(
			RecyclerView.LayoutParams.MATCH_PARENT,
			RecyclerView.LayoutParams.MATCH_PARENT
		)

		// The cast is needed because the layoutManager property is typed as the base
		// LayoutManager.
		layoutManager = PreCachingLayoutManager(context)
		(layoutManager as PreCachingLayoutManager).setPrecacheSize(1000)
		layoutParams = recyclerViewLayoutParams
	}


	fun addScrollListener(listener: ItemMarker?) {
		listener?.let(scrollListeners::add)
	}

	/**
	 * Does nothing while a page load is outstanding. Otherwise it hands each queued list to the
	 * adapter in arrival order and empties the queue.
	 */
	fun flushPendingChannels() {
		if (loading) {
			return
		}

		for (channels in pendingChannels) {
			getAdapter().updateChannels(channels)
		}
		pendingChannels.clear()


	}

	//Determines how much the timeline should be offset based on the day of the offset
	fun getMinuteOffset(calendar: Calendar): Int {
		// Example: with yearDifference 0, viewing today at 14:30 gives 14 × 60 + 30 = 870, a past
		// day gives 1441 and a future day gives 0. Across a year boundary only the year sign
		// decides.
		val currentDay = GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR)
		val loadedDay = calendar.get(Calendar.DAY_OF_YEAR)

		val yearDifference = GregorianCalendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR)
		val difference = if (yearDifference != 0) yearDifference else currentDay - loadedDay

		return when {
			difference > 0 -> 1441
			difference == 0 -> {
				val cal = GregorianCalendar.getInstance()
				cal.get(Calendar.MINUTE) + cal.get(Calendar.HOUR_OF_DAY) * 60
			}
			else -> 0
		}
	}

	protected fun loadPage(pageIndex: Int) {
		loadedPages.add(pageIndex)
		loading = true
		// Pages cover nine channels; page 2 requests rows 18 to 26.
		val start = pageIndex * 9
		val end = start + 9 - 1
		epgDataProvider.update(currentDay, start, end, filtered)
	}

	//Add scroll listener to first recycler view only.
	protected open fun setupAdapter() {
		removeOnScrollListener(scrollListener)
		(epgAdapter as EpgRecyclerAdapter).scrollListener = scrollListener
	}


	fun reloadDay(){
		loadDay(currentDay)
	}

	/*--------------------------EPG interface callback functions----------------------------------*/
	/*
		Called when new channel data is available to display.
		The data is stored in memory and displayed when it is ready.
	 */
	override fun onRangeChanged(newChannels: List<EpgProgram>, distanceFromStart: Int, endPosition: Int) {
		val message = "Content loaded, startRow $distanceFromStart, endRow $endPosition"
		for(i in 0..(newChannels.size-1)){
			// Rows are numbered from the range start; with distanceFromStart 18 the third program
			// gets position 20.
			newChannels[i].position = i + distanceFromStart
		}

		pendingChannels.add(newChannels)
		// Data arriving before initialization, or with no load in progress, stays queued for a
		// later flush.
		if (!initialized || (!pendingDayLoad && !loading)) {
			return
		}

		// Maps the first row back to its page; row 18 is page 2.
		pendingPages.remove(distanceFromStart / 9)

		if (pendingPages.isEmpty()) {
			pendingDayLoad = false
		}

		if (pendingPages.isEmpty()) {
			loading = false
		}

		flushPendingChannels()

	}


	/*
		Called when the channel list is loaded. Requests the current page and
		the pages around it if they haven't been loaded yet.
	 */
	override fun onProgramsLoaded(programs: List<EpgProgram>) {
		getAdapter().onStop()
		getAdapter().prependChannels(programs)
		flushPendingChannels()
		if (!initialized) {
			initialized = true
		}

		// Requests the current page and its two neighbours. Page 0 loads pages 0 and 1, and page 3
		// loads pages 3, 2 and 4.
		if (!loadedPages.contains(page)){
			loadPage(page)
			pendingPages.add(page)
		}

		if (page-1 >= 0 && !loadedPages.contains(page-1)){
			loadPage(page-1)
			pendingPages.add(page-1)
		}

		if (!loadedPages.contains(page+1)){
			loadPage(page+1)
			pendingPages.add(page+1)
		}

	}

	override fun onFlagChanged(checked: Boolean) {
		filtered = checked
		reloadDay()
	}

	/*
		Loads the content for the given day. If today is already shown,
		only scrolls to the current time.
	 */
	override fun onDateChanged(newDay: Calendar) {
		// Only when the same day is re-selected and it is today; every other case reloads.
		if (initialized && newDay.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR) &&
			newDay.get(Calendar.DAY_OF_YEAR) == GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
			scrollToNow()
			return
		}

		// Runs once, before the first load. setAdapter must precede getAdapter, which reads the
		// attached adapter.
		if (!initialized){
			setAdapter(epgAdapter)
			addScrollListener(getAdapter() as? EpgRecyclerAdapter)
			setupAdapter()
			setHasFixedSize(true)
			setItemViewCacheSize(100)
			EpgRecyclerAdapter.setSharedPool(this.recycledViewPool)
		}
		loadDay(newDay)
	}

	override fun onColumnIndex(index: Int) {
		if (scrollEnabled) scrollBy(0, index)
	}

	/*--------------------------EPG interface callback functions----------------------------------*/
	override fun dispatchDraw(c: Canvas?) {
		super.dispatchDraw(c)
		if (c == null) {
			return
		}

		// Drawn after the children so the line lies over them. With minuteWidth 3 at 14:30,
		// timeLineX is 2610; a scrollOffset of 2000 puts the line at x 610.
		c.drawLine(timeLineX - scrollOffset, 0f, timeLineX - scrollOffset, rootHeight.toFloat(), linePaint)
	}

	override fun onRowIndex(position: Int) {
		if (position != 0 && scrollEnabled) {
			scrollOffset += position
			invalidate()

			// Applies a horizontal delta from a listener to every row, tagging each so its own
			// scroll listener ignores it.
			for (i in 0..getAdapter().itemCount) {
				val child = getChildAt(i)
				if (child is RecyclerView) {
					child.tag = 1.toByte()
					child.scrollBy(position, 0)
					child.tag = 0.toByte()
				}
			}
			scrollEnabled = true
		}
	}


	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Drops the pending clock ticks so the runnable stops reposting after detach.
		handler.removeCallbacksAndMessages(null)
		EpgRecyclerAdapter.setSharedPool(null)

	}

	override fun setDataProvider(epgDataProvider: EpgDataProvider) {
		this.epgDataProvider = epgDataProvider
		// Must be called before any day load, since epgDataProvider is lateinit and loadDay and
		// loadPage use it.
		filtered = epgDataProvider.isReady
	}

	override fun getAdapter(): BaseEpgAdapter {
		// Requires epgAdapter to be an EpgRecyclerAdapter; any other type makes this cast throw.
		return epgAdapter as EpgRecyclerAdapter
	}


	private fun scrollToNow() {
		val now = GregorianCalendar.getInstance()
		// Fractional minutes since midnight; 14:30:30 gives 870.5.
		val minutes = (now.get(Calendar.SECOND) / 60f + now.get(Calendar.MINUTE) + now.get(
			Calendar.HOUR_OF_DAY) * 60)
		val timeDifference = (minutes * minuteWidth).toInt()
		// Puts the current time a third of the way in from the left, minus what has already been
		// scrolled.
		val nowPosition = timeDifference - (measuredWidth / 3) - scrollOffset

		val childRecycler = getChildAt(0) as? RecyclerView
		childRecycler?.scrollBy(nowPosition, 0)
	}



	private fun loadDay(newDay: Calendar) {
			getAdapter().currentMinute = getMinuteOffset(newDay)
			currentDay = newDay

			// Clearing the pages makes the new day request every page again; pendingDayLoad lets
			// onRangeChanged accept the replies.
			loadedPages.clear()
			epgDataProvider.setActive(filtered)
			getAdapter().clearEvents()

			pendingDayLoad = true
			getAdapter().onStart()


			updateClockTicker(newDay)
	}

	private val clockUpdater = object : Runnable {
		override fun run() {
			val now = GregorianCalendar.getInstance()
			val minutes = now.get(Calendar.SECOND) / 60f + now.get(Calendar.MINUTE) + now.get(
				Calendar.HOUR_OF_DAY) * 60
			timeLineX = minutes * minuteWidth

			// Reposts itself every 15 seconds until removed by updateClockTicker or on detach.
			handler.postDelayed(this, 15000)
			invalidate()
		}
	}


	private fun updateClockTicker(newDay: Calendar) {
		val currentDay = GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR)
		val viewedDay = newDay.get(Calendar.DAY_OF_YEAR)

		// Compares day-of-year only; the ticker runs only while today is shown.
		if (viewedDay == currentDay) {
			handler.post(clockUpdater)
			invalidate()
		} else {
			handler.removeCallbacks(clockUpdater)
			timeLineX = -100f
		}

	}


	@Suppress("PrivatePropertyName")
	private val handler = Handler()

	enum class DayPosition {
		DAY_BEFORE, CURRENT_DAY, DAY_AFTER
	}


	/**
	 * A FlexboxLayoutManager that reports both axes as scrollable.
	 */
	class TwoAxisFlexboxLayoutManager protected constructor() : FlexboxLayoutManager(null, 0, 0) {
		override fun canScrollHorizontally(): Boolean {
			return true
		}

		override fun canScrollVertically(): Boolean {
			return true
		}
	}


}

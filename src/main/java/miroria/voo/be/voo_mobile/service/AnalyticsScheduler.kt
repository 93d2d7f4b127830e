/*
 * Sends start-live and stop-live analytics requests to AnalyticsApi, either after a random delay
 * or all pending ones at once. Each request is wrapped in a DelayedEvent and added to a shared
 * list. A timer on one background thread later posts the send to the main thread. Whichever path
 * sends an event removes it from the list, so the other path skips it.
 */
package miroria.voo.be.voo_mobile.service

import android.os.Handler
import android.os.Looper
import org.joda.time.Duration
import miroria.voo.be.voo_mobile.analytics.AnalyticsApi
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StartLiveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopLiveRequest
import java.util.Collections
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class AnalyticsScheduler(
        private val vooEventRepository: AnalyticsApi
) {
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val random = Random()
    /**
     * Holds the pending events and is read from the main thread. An event is sent only while it is
     * still in this list.
     */
    private val events = Collections.synchronizedList(mutableListOf<DelayedEvent>())

    companion object {
        private val MAX_EVENT_DELAY_TIME = Duration.standardSeconds(5)
    }

    // Queues the event and sends it after a random delay below MAX_EVENT_DELAY_TIME
    private fun scheduleEvent(event: DelayedEvent) {
        events.add(event)
        // MAX_EVENT_DELAY_TIME is 5000 ms, so the delay ranges from 0 to 4999 ms.
        val delay = random.nextInt(MAX_EVENT_DELAY_TIME.millis.toInt())
        event.future = executor.schedule(Runnable {
            sendOnMainThread(event)
        }, delay.toLong(), TimeUnit.MILLISECONDS)
    }

    private fun sendOnMainThread(event: DelayedEvent) {
        Handler(Looper.getMainLooper()).post {
            try {
                // Events that sendAllEvents has already sent and removed are skipped here.
                if (!events.contains(event)) {
                    return@post
                }
                event.type.action(event.request, vooEventRepository)
                events.remove(event)
            } catch (e: Exception) {
                // ignored, the event stays in the queue
            }
        }
    }

    fun scheduleStartLive(request: StartLiveRequest) {
        scheduleEvent(DelayedEvent(request, EventType.START_LIVE))
    }

    fun scheduleStopLive(request: StopLiveRequest) {
        scheduleEvent(DelayedEvent(request, EventType.STOP_LIVE))
    }

    /**
     * Sends every pending event at once and cancels each one's timer. It loops over a snapshot
     * because the list changes inside the loop.
     */
    fun sendAllEvents() {
        Handler(Looper.getMainLooper()).post {
            try {
                events.toList().forEach {
                    it.type.action(it.request, vooEventRepository)
                    events.remove(it)
                    it.future?.cancel(true)
                }
                events.clear()
            } catch (e: Exception) {
                // ignored, the remaining events stay in the queue
            }
        }

    }
}

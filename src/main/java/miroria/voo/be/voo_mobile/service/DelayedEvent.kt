/*
 * Pairs an analytics request with its send action and the scheduled task that will send it.
 */
package miroria.voo.be.voo_mobile.service

import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AnalyticsBaseRequest
import java.util.concurrent.ScheduledFuture

data class DelayedEvent (
        val request: AnalyticsBaseRequest,
        val type: EventType,
        var future: ScheduledFuture<*>? = null
)

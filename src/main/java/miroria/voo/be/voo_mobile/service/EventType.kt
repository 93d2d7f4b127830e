/*
 * Maps each kind of analytics event to the AnalyticsApi call that sends it. The shared action
 * signature lets the scheduler send any queued request without knowing its class.
 */
package miroria.voo.be.voo_mobile.service

import miroria.voo.be.voo_mobile.analytics.AnalyticsApi
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AnalyticsBaseRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StartLiveRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopLiveRequest

enum class EventType(val action: (request: AnalyticsBaseRequest, repository: AnalyticsApi) -> Unit) {
    START_LIVE(action = { request, repository ->
        if (request is StartLiveRequest) {
            repository.sendStartLive(request)
        }
    }),
    STOP_LIVE(action = { request, repository ->
        if (request is StopLiveRequest) {
            repository.sendStopLive(request)
        }
    })
}

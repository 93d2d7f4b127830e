/*
 * Holds the tracking identifiers nested inside VOD analytics content requests.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

data class TrackingRequest(
        var uxRef: String? = null,
        var trackId: String? = null,
        var sessionId: String? = null
)

/*
 * Describes a book-recording analytics event for Moshi JSON. A Builder takes flat program and
 * tracking values, and build() nests them into a content object under the "book-recording" key,
 * with the tracking values in a TrackingRequest. The event type defaults to 2. The device,
 * customer and timestamp fields from AnalyticsBaseRequest stay null after build() unless set on
 * the returned object.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class BookRecordingRequest(
    @Json(name = "book-recording") var bookRecordingContentRequest: BookRecordingContentRequest? = null,
    override var type: Int = 2,
    override var ATESCpeId: String? = null,
    override var customerId: String? = null,
    override var timeStamp: Long? = null
) : AnalyticsBaseRequest() {

    /**
     * The imi property is written as "IMI". startTime and endTime are plain strings, and no format
     * is checked.
     */
    data class BookRecordingContentRequest(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        var crid: String? = null,
        @Json(name = "IMI") var imi: String? = null,
        var canonicalId: String? = null,
        var seriesId: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var tracking: TrackingRequest? = null
    )

    /**
     * build() reads the current property values, so one Builder can be changed and built again.
     */
    class Builder(
        var profileId: String? = null,
        var serviceId: String? = null,
        var livestreamId: String? = null,
        var crid: String? = null,
        var imi: String? = null,
        var canonicalId: String? = null,
        var seriesId: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var uxRef: String? = null,
        var trackId: String? = null,
        var sessionId: String? = null
    ) {

        /**
         * The TrackingRequest is always created, so tracking is never null, even when uxRef,
         * trackId and sessionId are all null.
         */
        fun build() = BookRecordingRequest(
            bookRecordingContentRequest = BookRecordingContentRequest(
                profileId = profileId,
                serviceId = serviceId,
                livestreamId = livestreamId,
                crid = crid,
                imi = imi,
                canonicalId = canonicalId,
                seriesId = seriesId,
                startTime = startTime,
                endTime = endTime,
                tracking = TrackingRequest(
                    uxRef = uxRef,
                    trackId = trackId,
                    sessionId = sessionId
                )
            )
        )
    }
}

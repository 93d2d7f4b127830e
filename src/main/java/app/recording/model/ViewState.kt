/*
 * Maps viewing-progress codes to constants; fromValue returns null for null or unknown codes.
 */
package app.recording.model

enum class ViewState(val state: String) {
    VIEWED("Viewed"),
    PARTIAL("PartiallyViewed"),
    NOT_YET("NotYetViewed");

    companion object {
        fun fromValue(value: String?) = values().find { it.state == value }
    }
}

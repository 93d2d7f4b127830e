/*
 * Maps each recording kind to its type code; Manual uses "TimeBased".
 */
package app.recording.model

enum class RecordingType(val type: String) {
    Event("Event"),
    Series("Series"),
    Manual("TimeBased"),
}

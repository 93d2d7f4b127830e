/*
 * Lists recording statuses, each carrying a state string spelled exactly like its constant name.
 */
package app.recording.model

enum class RecordingState(val state: String) {
    EventGone("EventGone"),
    Recording("Recording"),
    Complete("Complete"),
    Pending("Pending"),
    Scheduled("Scheduled"),
    NotYetRecording("NotYetRecording"),
    PartiallyRecording("PartiallyRecording"),
    Failed("Failed"),
    Partial("Partial"),
    Deleted("Deleted"),
    ChannelGone("ChannelGone")
}

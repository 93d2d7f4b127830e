package app.jaltenix.item

import app.card.model.RecordingItem

fun JaltenixItem.toVideoRecording(): RecordingItem {
    // The unnamed null fills the parameter after state by position, so reordering RecordingItem's
    // parameters would misplace it.
    return RecordingItem(
        id = id,
        cwId = cwId,
        isJustRecorderOverbooked = overbooked,
        startTime = startTime,
        endTime = endTime,
        mediaContentNames = titles?.title,
        events = events?.event,
        channels = channels?.channels,
        recorderDeviceId = recorderDeviceId,
        type = type,
        viewState = viewState,
        updateTime = updateTime,
        createTime = createTime,
        state = state,
        null,
        contentProvider = contentProvider
    )
}

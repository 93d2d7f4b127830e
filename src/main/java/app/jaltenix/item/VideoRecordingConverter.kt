/*
 * Converts a JaltenixItem into a RecordingItem field by field, unwrapping the nested titles,
 * events and channels lists and passing one positional argument as null.
 */
package app.jaltenix.item

import app.card.model.RecordingItem

fun JaltenixItem.toVideoRecording(): RecordingItem {
    return RecordingItem(
        scId = id,
        cwId = cwId,
        overbooked = overbooked,
        startTime = startTime,
        endTime = endTime,
        titles = titles?.titles,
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

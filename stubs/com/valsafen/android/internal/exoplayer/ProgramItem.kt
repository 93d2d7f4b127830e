// Stand-in for the player SDK's ProgramItem (the SDK, a renderer, is not available here): one audio or video track group fed by the scripts: its segments, buffered ranges, format and timestamp offset.
package com.valsafen.android.internal.exoplayer

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup
import com.valsafen.android.internal.exoplayer.timeline.TimeRange
import com.valsafen.android.internal.exoplayer.timeline.TimeRangeIndex
import com.valsafen.android.internal.util.SegmentData

class ProgramItem(
    private val id: String,
    private val type: Int,
    val trackGroup: TrackGroup,
    private val trackSelector: InternalPlayer.TrackSelector
) {
    private val buffered = TimeRangeIndex()
    private var initializer: SegmentData? = null
    private var format: Format? = null
    private var timestampOffset: Long = 0
    private var ended = false

    fun getId(): String = id

    fun getType(): Int = type

    fun append(segment: SegmentData, range: TimeRange, ignorePresentationTimestamp: Boolean) {
        buffered.add(range)
    }

    fun appendInitializer(segment: SegmentData) {
        initializer = segment
    }

    fun getBuffered(): List<TimeRange> = buffered.ranges

    fun remove(range: TimeRange) {
        buffered.getOverlapping(range).keys.forEach { buffered.remove(it) }
    }

    fun endOfStream() {
        ended = true
    }

    fun reset() {
        buffered.clear()
        ended = false
    }

    fun setFormat(format: Format) {
        this.format = format
    }

    fun getTimestampOffset(): Long = timestampOffset

    fun setTimestampOffset(offset: Long) {
        timestampOffset = offset
    }

    fun unload() {
        reset()
        initializer = null
    }
}

/*
 * Exposes to JavaScript one track's buffer, backed by a ProgramItem inside a JsMediaSource.
 * Segment JSON is parsed by Gson into SegmentData and appended with its time range. After a media
 * append or an end of stream, the shared TheoMediaSource is refreshed. The ended flag is set only
 * by endOfStream and cleared only by reset. Timestamp offsets are negated in both directions, so
 * JavaScript and ProgramItem use opposite signs.
 */
package com.valsafen.android.internal.exoplayer.mse;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valsafen.android.internal.exoplayer.AudioFormatDescriptor;
import com.valsafen.android.internal.exoplayer.ProgramItem;
import com.valsafen.android.internal.exoplayer.TheoMediaSource;
import com.valsafen.android.internal.exoplayer.VideoFormatDescriptor;
import com.valsafen.android.internal.exoplayer.timeline.TimeRange;
import com.valsafen.android.internal.util.SegmentData;
import com.valsafen.android.internal.util.serialization.EventSerializer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

public class ExoSourceBuffer {

    private static final String TAG = "ExoSourceBuffer";

    private final ProgramItem trackWrapper;
    private final TheoMediaSource theoMediaSource;
    private boolean ended;

    ExoSourceBuffer(ProgramItem trackWrapper, TheoMediaSource theoMediaSource) {
        this.trackWrapper = trackWrapper;
        this.theoMediaSource = theoMediaSource;
        this.ended = false;
    }

    @JavascriptInterface
    public void append(final String data, final long startTime, final long endTime, final boolean ignorePresentationTimestamp) {
        try {
            // Each call parses with a new Gson instance.
            SegmentData segmentData = new Gson().fromJson(data, SegmentData.class);
            TimeRange range = TimeRange.create(startTime, endTime);
            trackWrapper.append(segmentData, range, ignorePresentationTimestamp);
            // Only media appends and endOfStream refresh the source; initializer appends and
            // removals do not.
            theoMediaSource.refresh();
        } catch(Exception e) {
            throw e;
        }
    }

    @JavascriptInterface
    public void appendInitializer(final String data) {
        try {
            SegmentData segmentData = new Gson().fromJson(data, SegmentData.class);
            trackWrapper.appendInitializer(segmentData);
        } catch(Throwable t) {
            throw t;
        }
    }

    @JavascriptInterface
    public String buffered() {
        // The buffered ranges are returned as a serialized JSON string for the page.
        return EventSerializer.serialize(trackWrapper.getBuffered());
    }

    @JavascriptInterface
    public void endOfStream() {
        trackWrapper.endOfStream();
        ended = true;
        theoMediaSource.refresh();
    }

    @JavascriptInterface
    public long getTimestampOffsetInUs() {
        // Undoes the negation in setTimestampOffsetInUs. Setting 5000 stores -5000, and this
        // returns 5000 again.
        return -trackWrapper.getTimestampOffset();
    }

    @JavascriptInterface
    public boolean isEnded() {
        return ended;
    }

    @JavascriptInterface
    public void remove(long begin, long end) {
        try {
            TimeRange range = TimeRange.create(begin, end);
            trackWrapper.remove(range);
        } catch(Exception e) {
            throw e;
        }
    }

    @JavascriptInterface
    public void reset() {
        trackWrapper.reset();
        ended = false;
    }

    @JavascriptInterface
    public void setActiveFormat(String converted) {
        // The track's id is stamped on the parsed format.
        String trackId = trackWrapper.getId();
        Format format;
        // Any type other than video is parsed as an audio descriptor.
        boolean isVideoType = trackWrapper.getType() == C.TRACK_TYPE_VIDEO;
        if (isVideoType) {
            VideoFormatDescriptor descriptor = new Gson().fromJson(converted, VideoFormatDescriptor.class);
            format = descriptor.toFormat(trackId);
        } else {
            AudioFormatDescriptor descriptor = new Gson().fromJson(converted, AudioFormatDescriptor.class);
            format = descriptor.toFormat(trackId);
        }
        trackWrapper.setFormat(format);
    }

    @JavascriptInterface
    public void setTimestampOffsetInUs(long offset) {
        trackWrapper.setTimestampOffset(-offset);
    }

    @JavascriptInterface
    public void unload() {
        trackWrapper.unload();
    }

}

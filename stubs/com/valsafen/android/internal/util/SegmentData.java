// Stand-in for the player SDK's SegmentData (the SDK, a renderer, is not available here): a media segment sent by the player scripts (Base64 data and its time range).
package com.valsafen.android.internal.util;

public class SegmentData {
    private String data;
    private long startTimeUs;
    private long endTimeUs;

    public String getData() {
        return data;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public long getEndTimeUs() {
        return endTimeUs;
    }
}

// Stand-in for Google Cast's MediaStatus (needs Google Play services, which this machine lacks): the status of the media on a receiver.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public JSONObject getCustomData() {
        return null;
    }

    public double getPlaybackRate() {
        return 1;
    }

    public long[] getActiveTrackIds() {
        return null;
    }
}

// Stand-in for Google Cast's MediaLoadOptions (needs Google Play services, which this machine lacks): the options of a cast load request.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaLoadOptions {
    private final boolean autoplay;
    private final long playPosition;
    /**
     * Custom data is kept but has no getter here, unlike the Cast SDK's getCustomData.
     */
    private final JSONObject customData;

    MediaLoadOptions(boolean autoplay, long playPosition, JSONObject customData) {
        this.autoplay = autoplay;
        this.playPosition = playPosition;
        this.customData = customData;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public static class Builder {
        private boolean autoplay = true;
        private long playPosition;
        private JSONObject customData;

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaLoadOptions build() {
            return new MediaLoadOptions(autoplay, playPosition, customData);
        }
    }
}

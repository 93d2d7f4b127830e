// Stand-in for Google Cast's MediaInfo (needs Google Play services, which this machine lacks): a media item to cast.
package com.google.android.gms.cast;

import java.util.List;

public final class MediaInfo {
    private final String contentId;
    private final String contentType;
    private final int streamType;
    private final MediaMetadata metadata;
    private final List<MediaTrack> mediaTracks;

    MediaInfo(String contentId, String contentType, int streamType, MediaMetadata metadata, List<MediaTrack> mediaTracks) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.streamType = streamType;
        this.metadata = metadata;
        this.mediaTracks = mediaTracks;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public List<MediaTrack> getMediaTracks() {
        return mediaTracks;
    }

    public static class Builder {
        private final String contentId;
        private String contentType;
        private int streamType;
        private MediaMetadata metadata;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Tracks are always null here: this builder has no setMediaTracks, unlike the Cast SDK's
         * builder, so getMediaTracks gives null.
         */
        public MediaInfo build() {
            return new MediaInfo(contentId, contentType, streamType, metadata, null);
        }
    }
}

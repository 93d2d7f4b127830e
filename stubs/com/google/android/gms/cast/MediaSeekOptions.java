// Stand-in for Google Cast's MediaSeekOptions (needs Google Play services, which this machine lacks): the options of a cast seek request.
package com.google.android.gms.cast;

public class MediaSeekOptions {
    public static final int RESUME_STATE_UNCHANGED = 0;
    public static final int RESUME_STATE_PLAY = 1;
    public static final int RESUME_STATE_PAUSE = 2;

    private final long position;
    /**
     * The resume state is kept but has no getter here, unlike the Cast SDK's getResumeState.
     */
    private final int resumeState;

    MediaSeekOptions(long position, int resumeState) {
        this.position = position;
        this.resumeState = resumeState;
    }

    public long getPosition() {
        return position;
    }

    public static class Builder {
        private long position;
        private int resumeState = RESUME_STATE_UNCHANGED;

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public Builder setResumeState(int resumeState) {
            this.resumeState = resumeState;
            return this;
        }

        public MediaSeekOptions build() {
            return new MediaSeekOptions(position, resumeState);
        }
    }
}

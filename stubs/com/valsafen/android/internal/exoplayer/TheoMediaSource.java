// Stand-in for the player SDK's TheoMediaSource (the SDK, a renderer, is not available here): the media source fed by the scripts through its program items.
package com.valsafen.android.internal.exoplayer;

import java.util.ArrayList;
import java.util.List;

public class TheoMediaSource {
    private final FactoryConfig config;
    private final List<ProgramItem> programItems = new ArrayList<>();
    private TheoCallbackHandler sampleStreamsCallback;
    private long durationUs;
    private boolean prepared;

    TheoMediaSource(FactoryConfig config) {
        this.config = config;
    }

    public void addProgramItem(ProgramItem programItem) {
        programItems.add(programItem);
    }

    public void setDuration(long durationUs) {
        this.durationUs = durationUs;
    }

    public long getDuration() {
        return durationUs;
    }

    public void setSampleStreamsCallback(TheoCallbackHandler callback) {
        this.sampleStreamsCallback = callback;
        if (prepared && callback != null) {
            callback.onSampleStreamsInitialised();
        }
    }

    /** Called by the player when it prepares this source: the sample streams are then ready. */
    public void onPrepared() {
        prepared = true;
        if (sampleStreamsCallback != null) {
            sampleStreamsCallback.onSampleStreamsInitialised();
        }
    }

    public void refresh() {
    }

    public void releaseSource() {
        prepared = false;
        programItems.clear();
    }

    public static class Factory {
        private final FactoryConfig.Builder config;

        public Factory(FactoryConfig.Builder config) {
            this.config = config;
        }

        public TheoMediaSource create() {
            return new TheoMediaSource(config.build());
        }
    }
}

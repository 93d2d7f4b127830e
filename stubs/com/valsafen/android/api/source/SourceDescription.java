// Stand-in for the player SDK's SourceDescription (the SDK, a renderer, is not available here): what a player is asked to play: one or more typed sources.
package com.valsafen.android.api.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SourceDescription {
    private final List<TypedSource> sources;

    SourceDescription(List<TypedSource> sources) {
        this.sources = sources;
    }

    public List<TypedSource> getSources() {
        return sources;
    }

    public static class Builder {
        private final List<TypedSource> sources;

        public Builder(TypedSource... sources) {
            this.sources = new ArrayList<>(Arrays.asList(sources));
        }

        public SourceDescription build() {
            return new SourceDescription(sources);
        }
    }
}

// Stand-in for the player SDK's AsyncSourceChangePreProcessor (the SDK, a renderer, is not available here): a step run before a new source is set.
package com.valsafen.android.internal.player;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;

public interface AsyncSourceChangePreProcessor {
    void handleNewSource(SourceDescription source, RequestCallback<SourceDescription> callback);
}

// Stand-in for the player SDK's TheoCallbackHandler (the SDK, a renderer, is not available here): the callback of a media source whose sample streams are ready.
package com.valsafen.android.internal.exoplayer;

public abstract class TheoCallbackHandler {
    public abstract void onSampleStreamsInitialised();
}

// Stand-in for the player SDK's Integration (the SDK, a renderer, is not available here): an integration plugged into the player.
package com.valsafen.android.internal.integrations;

public interface Integration {
    boolean isEnabled();

    boolean isSourceChangeDependent();

    boolean shouldResumeAfterBackground();

    void setup();

    void destroy();

    void reset();
}

// Stand-in for the player SDK's LifeCycleListener (the SDK, a renderer, is not available here): a listener of the activity of the player view.
package com.valsafen.android.internal.util.lifecycle;

public interface LifeCycleListener {
    void onTPVActivityResume();

    void onTPVActivityPause();
}

// Stand-in for the player SDK's LifeCycleRegistry (the SDK, a renderer, is not available here): the listeners of the activity of the player view.
package com.valsafen.android.internal.util.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleRegistry {
    private static final LifeCycleRegistry INSTANCE = new LifeCycleRegistry();

    private final List<LifeCycleListener> listeners = new ArrayList<>();

    public static LifeCycleRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(LifeCycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    public void onActivityResume() {
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onTPVActivityResume();
        }
    }

    public void onActivityPause() {
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onTPVActivityPause();
        }
    }
}

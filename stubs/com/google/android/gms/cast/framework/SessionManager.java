// Stand-in for Google Cast's SessionManager (needs Google Play services, which this machine lacks): the sessions of the app; there is never a current session here.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public Session getCurrentSession() {
        return null;
    }

    public CastSession getCurrentCastSession() {
        return null;
    }

    public void endCurrentSession(boolean stopCasting) {
    }
}

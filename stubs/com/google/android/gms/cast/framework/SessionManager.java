// Stand-in for Google Cast's SessionManager (needs Google Play services, which this machine lacks): the sessions of the app
// with the stand-in receiver of CastContext; the listeners hear a session start and end, and the cast state follows it.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final CastContext castContext;
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private CastSession current;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add((SessionManagerListener<Session>) listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public Session getCurrentSession() {
        return current;
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    void startSession(CastDevice device) {
        CastSession session = new CastSession(device);
        castContext.setCastState(CastState.CONNECTING);
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) listener.onSessionStarting(session);
        current = session;
        session.connected = true;
        System.out.println("[cast " + device.getFriendlyName() + "] session started");
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) listener.onSessionStarted(session, "cast-session-1");
        castContext.setCastState(CastState.CONNECTED);
    }

    /**
     * The stopCasting flag is ignored, so the receiver's media is always stopped, while the Cast
     * SDK leaves the receiver app running when the flag is false.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) listener.onSessionEnding(session);
        current = null;
        session.connected = false;
        session.getRemoteMediaClient().stop();
        System.out.println("[cast " + session.getCastDevice().getFriendlyName() + "] session ended");
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) listener.onSessionEnded(session, 0);
        castContext.setCastState(CastState.NOT_CONNECTED);
    }
}

// Stand-in for the player SDK's PlayerChromecast (the SDK, a renderer, is not available here): the Chromecast control of a
// player. Where the SDK's scripts work the session bridge, it does so itself: start asks the SDK's ChromecastManager for
// the connected session, loads the player's source at its position into it (CastSessionBridge.loadMedia) and pauses the
// player; stop and leave end that and play on in the player from the receiver's position.
package com.valsafen.android.internal.cast.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class PlayerChromecast implements Chromecast {
    private final Context context;
    private final PlayerImpl player;
    /** The SDK's ChromecastManager: in the app's tree, which is compiled after these stand-ins, so it is reached by name. */
    private Object manager;
    private RemoteMediaClient receiver;
    private PlayerCastState state = PlayerCastState.AVAILABLE;

    public PlayerChromecast(Context context, PlayerImpl player) {
        this.context = context;
        this.player = player;
    }

    public PlayerCastState getState() {
        return state;
    }

    @Override
    public void start() {
        if (state != PlayerCastState.AVAILABLE || player.getSrc() == null) {
            return;
        }
        if (manager == null) {
            manager = construct("com.valsafen.android.internal.cast.session.ChromecastManager", this, context, new JavaScriptBridge(), CastStrategy.MANUAL);
        }
        state = PlayerCastState.CONNECTING;
        call(manager, "startSession");
        Object session = call(manager, "getCurrentSession");
        CastSession castSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        if (session == null || castSession == null) {
            state = PlayerCastState.AVAILABLE;
            return;
        }
        state = PlayerCastState.CONNECTED;
        receiver = castSession.getRemoteMediaClient();
        call(session, "initialize");
        player.pause();
        final double[] time = new double[1];
        player.requestCurrentTime(new RequestCallback<Double>() {
            @Override
            public void handleResult(Double value) {
                time[0] = value;
            }
        });
        String src = player.getSrc();
        call(session, "loadMedia", src, src.contains(".mpd") ? "application/dash+xml" : "application/x-mpegurl", time[0], null, "{}");
    }

    @Override
    public void stop() {
        if (state == PlayerCastState.CONNECTED) {
            call(manager, "stopSession", true);
        }
        leave();
    }

    @Override
    public void leave() {
        if (state != PlayerCastState.CONNECTED) {
            return;
        }
        state = PlayerCastState.AVAILABLE;
        player.setCurrentTime(receiver.getApproximateStreamPosition() / 1000.0);
        player.play();
    }

    @Override
    public boolean isCasting() {
        return state == PlayerCastState.CONNECTED;
    }

    private static Object construct(String type, Object... args) {
        try {
            for (java.lang.reflect.Constructor<?> c : Class.forName(type).getConstructors()) {
                if (c.getParameterCount() == args.length) return c.newInstance(args);
            }
            throw new IllegalStateException("no constructor of " + type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(Object target, String name, Object... args) {
        try {
            for (java.lang.reflect.Method m : target.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(target, args);
            }
            throw new IllegalStateException("no method " + name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

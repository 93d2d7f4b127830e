// Stand-in for Google Cast's CastSession (needs Google Play services, which this machine lacks): a session with the stand-in Cast receiver of CastContext.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastSession extends Session {
    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient;
    private final List<Cast.Listener> castListeners = new ArrayList<>();
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    private double volume = 1;
    private boolean mute;

    public CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
        this.remoteMediaClient = new RemoteMediaClient(castDevice.getFriendlyName());
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public void addCastListener(Cast.Listener listener) {
        castListeners.add(listener);
    }

    public void removeCastListener(Cast.Listener listener) {
        castListeners.remove(listener);
    }

    public double getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Here the value is only stored and the listeners hear of it at once, while the Cast SDK sends
     * the change to the receiver.
     */
    public void setVolume(double volume) throws IOException {
        this.volume = volume;
        notifyVolume();
    }

    public void setMute(boolean mute) throws IOException {
        this.mute = mute;
        notifyVolume();
    }

    private void notifyVolume() {
        for (Cast.Listener listener : new ArrayList<>(castListeners)) {
            listener.onVolumeChanged();
        }
    }

    /** Not connected: every message fails. */
    public PendingResult<Status> sendMessage(String namespace, String message) {
        return new PendingResult<>(new Status(7, "Not connected to a device"));
    }

    /**
     * Callbacks are stored but never called here, since no receiver sends messages.
     */
    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callbacks) throws IOException {
        messageCallbacks.put(namespace, callbacks);
    }

    public void removeMessageReceivedCallbacks(String namespace) throws IOException {
        messageCallbacks.remove(namespace);
    }
}

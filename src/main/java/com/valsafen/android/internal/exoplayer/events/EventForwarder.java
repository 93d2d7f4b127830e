/*
 * Owns one RendererListener and one PlayerStateListener, both created once in the constructor and
 * attached to or detached from the player as a pair. The listeners call the send methods. Each
 * send method builds an EventMessage with at most one string argument and serializes it with
 * EventSerializer. It then hands the result to the CallbackHandler under the fixed callbackId as a
 * one-element string array.
 */
package com.valsafen.android.internal.exoplayer.events;

import com.google.gson.Gson;
import com.valsafen.android.internal.bridge.CallbackHandler;
import com.valsafen.android.internal.exoplayer.DroppedFramesMetrics;
import com.valsafen.android.internal.exoplayer.InternalPlayer;
import com.valsafen.android.internal.util.serialization.EventSerializer;

import java.util.Locale;

/**
 * Forwards player events to the bridge callback handler
 */
public class EventForwarder {

    private InternalPlayer player;
    private CallbackHandler callbackHandler;
    /**
     * Identifies the receiver on the bridge side; every dispatched event uses this same id.
     */
    private int callbackId;
    private RendererListener rendererListener;
    private PlayerStateListener playerListener;

    public EventForwarder(InternalPlayer player, CallbackHandler handler, int callbackId) {
        this.player = player;
        this.callbackHandler = handler;
        this.callbackId = callbackId;
        rendererListener = new RendererListener(this);
        playerListener = new PlayerStateListener(this, player);
    }

    /**
     * The cumulative dropped-frame total is wrapped in DroppedFramesMetrics and sent as a JSON
     * string argument. A new Gson instance is created on each call.
     */
    public void sendMetricsChange(int totalMetricsDropped) {
        DroppedFramesMetrics metrics = new DroppedFramesMetrics(totalMetricsDropped);
        Gson gson = new Gson();
        String json = gson.toJson(metrics);
        dispatch(new EventMessage(EventType.METRICS_CHANGE, json));
    }

    public void sendPause() {
        dispatch(new EventMessage(EventType.PAUSE));
    }

    public void sendPlay() {
        dispatch(new EventMessage(EventType.PLAY));
    }

    public void sendPlaying() {
        dispatch(new EventMessage(EventType.PLAYING));
    }

    public void sendSeeked() {
        dispatch(new EventMessage(EventType.SEEKED));
    }

    public void sendWaiting() {
        dispatch(new EventMessage(EventType.WAITING));
    }

    /**
     * Both listeners are the instances built in the constructor, so unregisterListeners removes
     * exactly what this method added.
     */
    public void registerListeners() {
        player.addListener(playerListener);
        player.addVideoDebugListener(rendererListener);
    }

    public void unregisterListeners() {
        player.removeListener(playerListener);
        player.removeVideoDebugListener(rendererListener);
    }

    public void sendDurationChange(long duration) {
        // The raw value is sent as a decimal string, so 5000000 becomes "5000000".
        // PlayerStateListener supplies the value in microseconds.
        String durationString = Long.toString(duration);
        dispatch(new EventMessage(EventType.DURATION_CHANGE, durationString));
    }

    public void sendError(String errorType) {
        dispatch(new EventMessage(EventType.ERROR, errorType));
    }

    public void sendRendererError(EventType type, MediaType mediaType) {
        // The name is lower-cased with Locale.ROOT, so VIDEO becomes "video" whatever the device
        // locale.
        dispatch(new EventMessage(type, mediaType.toString().toLowerCase(Locale.ROOT)));
    }

    public void sendEnded() {
        dispatch(new EventMessage(EventType.ENDED));
    }

    private void dispatch(EventMessage eventMessage) {
        String message = EventSerializer.serialize(eventMessage);
        callbackHandler.sendCallback(callbackId, new String[]{message});
    }
}

/*
 * Keeps a cached metrics snapshot for a JavaScript player and refreshes it while content plays. A
 * PLAY event starts a Timer that fetches at once and then every 2000 ms, and ENDED cancels it. A
 * new source clears the cached snapshot before passing the source on unchanged. fetchMetrics
 * evaluates the player's metrics expression and parses the result into MetricsImpl, replacing the
 * cache that getMetrics returns.
 */
package com.valsafen.android.internal.metrics;

import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.valsafen.android.api.event.player.EndedEvent;
import com.valsafen.android.api.event.player.PlayEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.player.AsyncSourceChangePreProcessor;
import com.valsafen.android.internal.player.JsPlayer;
import com.valsafen.android.internal.util.js.json.JsonWrapper;

import java.util.Timer;

public class MetricsPreProcessor implements AsyncSourceChangePreProcessor {

    private JsPlayer player;

    private MetricsImpl metrics = null;

    private Timer metricsTimer = null;
    private static final int METRICS_TIMER_PERIOD = 2000;

    public MetricsPreProcessor(JsPlayer player) {
        this.player = player;
        registerPlayerListeners();
    }

    private void registerPlayerListeners() {

        this.player.getPlayerEventDispatcher().addEventProcessor(this.player, PlayerEventTypes.PLAY, new EventProcessor<PlayEvent>() {

            public void handlePlay() {
                // Only one timer runs at a time, so PLAY events while it runs are ignored. A
                // cancelled Timer cannot be reused, so it is set to null and a new one is created
                // on the next PLAY.
                if (metricsTimer == null) {
                    metricsTimer = new Timer();
                    // Zero delay and a 2000 ms period; each tick calls fetchMetrics(null) on the
                    // Timer's own thread.
                    metricsTimer.schedule(new MetricsTimerTask(MetricsPreProcessor.this), 0, 2000);
                }
            }

            @Override
            public void handle(PlayEvent event, JsonWrapper eventSrcApiValue) {
                handlePlay();
            }
        });

        this.player.getPlayerEventDispatcher().addEventProcessor(this.player, PlayerEventTypes.ENDED, new EventProcessor<EndedEvent>() {

            public void handleEnded() {
                stopMetricsTimer();
            }

            @Override
            public void handle(EndedEvent event, JsonWrapper eventSrcApiValue) {
                handleEnded();
            }
        });

    }

    @Override
    public void handleNewSource(SourceDescription eventSrcApiValue, RequestCallback<SourceDescription> callback) {
        // The cache is cleared so getMetrics returns null instead of the previous source's numbers
        // until the next fetch; the timer keeps running.
        metrics = null;
        callback.handleResult(eventSrcApiValue);
    }


    public void stopMetricsTimer() {
        if (metricsTimer != null) {
            metricsTimer.cancel();
            metricsTimer = null;
        }
    }

    public void fetchMetrics(RequestCallback<Metrics> callback) {

        this.player.getJavaScript().evaluate(this.player.getJsRef() + ".metrics", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                // The evaluated value is cast to String and parsed as JSON. The cache is replaced
                // even when there is no callback, which is the timer's case.
                String metricsAsString = (String) o;
                metrics = new Gson().fromJson(metricsAsString, MetricsImpl.class);
                if (callback != null) callback.handleResult(metrics);
            }
        });
    }

    public MetricsImpl getMetrics() {
        return metrics;
    }
}

/*
 * On each tick, refreshes the processor's cached metrics without a callback, so the result is only
 * stored.
 */
package com.valsafen.android.internal.metrics;

import java.util.TimerTask;

class MetricsTimerTask extends TimerTask {
    final MetricsPreProcessor processor;

    MetricsTimerTask(MetricsPreProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        this.processor.fetchMetrics(null);
    }
}

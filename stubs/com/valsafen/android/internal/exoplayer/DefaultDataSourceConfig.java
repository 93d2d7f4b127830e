// Stand-in for the player SDK's DefaultDataSourceConfig (the SDK, a renderer, is not available here): the data source settings of the media sources.
package com.valsafen.android.internal.exoplayer;

public class DefaultDataSourceConfig {
    private final String userAgent;

    DefaultDataSourceConfig(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class Builder {
        private String userAgent = "";

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public DefaultDataSourceConfig build() {
            return new DefaultDataSourceConfig(userAgent);
        }
    }
}

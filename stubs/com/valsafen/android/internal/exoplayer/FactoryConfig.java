// Stand-in for the player SDK's FactoryConfig (the SDK, a renderer, is not available here): the settings of the media source factory.
package com.valsafen.android.internal.exoplayer;

public class FactoryConfig {
    private final DefaultDataSourceConfig dataSourceConfig;

    FactoryConfig(DefaultDataSourceConfig dataSourceConfig) {
        this.dataSourceConfig = dataSourceConfig;
    }

    public DefaultDataSourceConfig getDataSourceConfig() {
        return dataSourceConfig;
    }

    public static class Builder {
        private final DefaultDataSourceConfig.Builder dataSourceConfig;

        public Builder(DefaultDataSourceConfig.Builder dataSourceConfig) {
            this.dataSourceConfig = dataSourceConfig;
        }

        public FactoryConfig build() {
            return new FactoryConfig(dataSourceConfig.build());
        }
    }
}

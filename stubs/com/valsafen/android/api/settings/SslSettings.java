// Stand-in for the player SDK's SslSettings (the SDK, a renderer, is not available here): the SSL settings of the SDK.
package com.valsafen.android.api.settings;

public interface SslSettings {
}

// Stand-in for the player SDK's Cache (the SDK, a renderer, is not available here): the offline cache of the SDK.
package com.valsafen.android.api.cache;

public interface Cache {
}

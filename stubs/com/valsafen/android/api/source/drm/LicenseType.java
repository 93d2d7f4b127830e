// Stand-in for the player SDK's LicenseType (the SDK, a renderer, is not available here): the kind of licence a key system asks for.
package com.valsafen.android.api.source.drm;

public enum LicenseType {
    TEMPORARY,
    PERSISTENT
}

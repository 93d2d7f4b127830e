package com.valsafen.android.internal.cast.session;

import com.google.gson.annotations.SerializedName;

/**
 * A state of the Chromecast API.
 */
public enum ChromecastState {

    /**
     * No devices are available for the required capabilities.
     */
    @SerializedName("unavailable")
    UNAVAILABLE,

    /**
     * Device(s) are available and the system is not connected to any devices.
     */
    @SerializedName("available")
    AVAILABLE,

    /**
     * Connecting to a device.
     */
    @SerializedName("connecting")
    CONNECTING,

    /**
     * Connected to a device.
     */
    @SerializedName("connected")
    CONNECTED,

}

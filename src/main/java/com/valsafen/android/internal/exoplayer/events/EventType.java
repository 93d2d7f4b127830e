/*
 * Lists the event names sent over the bridge. Each constant's SerializedName gives the lower-case
 * string Gson writes in place of the constant name; for example, METRICS_CHANGE is written as
 * metricschange.
 */
package com.valsafen.android.internal.exoplayer.events;

import com.google.gson.annotations.SerializedName;

public enum EventType {

    @SerializedName(value = "error") ERROR,
    @SerializedName(value = "ended") ENDED,
    @SerializedName(value = "play") PLAY,
    @SerializedName(value = "pause") PAUSE,
    @SerializedName(value = "seeking") SEEKING,
    @SerializedName(value = "seeked") SEEKED,
    @SerializedName(value = "metricschange") METRICS_CHANGE,
    @SerializedName(value = "durationchange") DURATION_CHANGE,
    @SerializedName(value = "waiting") WAITING,
    @SerializedName(value = "playing") PLAYING,
    @SerializedName(value = "volumechange") VOLUME_CHANGE,
    @SerializedName(value = "ratechange") RATECHANGE,
    @SerializedName(value = "readystatechange") READYSTATE_CHANGE,
    /**
     * Every constant from here on matches a MediaCodec.CryptoException error code that
     * PlayerStateListener maps to a renderer error event.
     */
    @SerializedName(value = "nokey") NO_KEY,
    @SerializedName(value = "keyexpired") KEY_EXPIRED,
    @SerializedName(value = "sessionnotopened") SESSION_NOT_OPENED,
    @SerializedName(value = "insufficientoutputprotection") INSUFFICIENT_OUTPUT_PROTECTION,
    @SerializedName(value = "insufficientsecurity") INSUFFICIENT_SECURITY,
    @SerializedName(value = "frametoolarge") FRAME_TOO_LARGE,
    @SerializedName(value = "loststate") LOST_STATE,
    @SerializedName(value = "resourcebusy") RESOURCE_BUSY,
    @SerializedName(value = "unsupportedoperation") UNSUPPORTED_OPERATION

}

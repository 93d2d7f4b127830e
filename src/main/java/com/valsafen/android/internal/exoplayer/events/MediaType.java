/*
 * Names the track kind of a failing renderer; EventForwarder sends it lower-cased.
 */
package com.valsafen.android.internal.exoplayer.events;

import com.google.gson.annotations.SerializedName;

public enum MediaType {
    @SerializedName(value = "audio") AUDIO,
    @SerializedName(value = "video") VIDEO
}

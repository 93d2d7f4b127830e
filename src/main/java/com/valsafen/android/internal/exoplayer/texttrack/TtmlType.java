/*
 * Maps the subtype strings ttml_image and ttml_text to constants; any other string, including
 * null, maps to UNKOWN.
 */
package com.valsafen.android.internal.exoplayer.texttrack;

/**
 * Enumeration of TTML subtypes.
 */
public enum TtmlType {

    UNKOWN("unknown"),
    IMAGE("ttml_image"),
    TEXT("ttml_text");

    private final String type;

    TtmlType(String type) {
        this.type = type;
    }

    public static TtmlType fromType(String type) {
        for (TtmlType t : values()) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return UNKOWN;
    }

    @Override
    public String toString() {
        // Prints the wrapped string, not the constant name.
        return "TtmlType{" +
                "type='" + type + '\'' +
                '}';
    }
}

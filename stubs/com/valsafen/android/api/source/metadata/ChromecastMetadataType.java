// Stand-in for the player SDK's ChromecastMetadataType (the SDK, a renderer, is not available here): the metadata kinds of a cast source, with their Cast MediaMetadata numbers.
package com.valsafen.android.api.source.metadata;

public enum ChromecastMetadataType {
    GENERIC("generic", 0),
    MOVIE("movie", 1),
    TV_SHOW("tv-show", 2),
    MUSIC("audio", 3),
    PHOTO("photo", 4);

    private final String name;
    private final int nativeType;

    ChromecastMetadataType(String name, int nativeType) {
        this.name = name;
        this.nativeType = nativeType;
    }

    public int getNativeType() {
        return nativeType;
    }

    /** Null for a null or unknown name. */
    public static ChromecastMetadataType fromName(String name) {
        for (ChromecastMetadataType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}

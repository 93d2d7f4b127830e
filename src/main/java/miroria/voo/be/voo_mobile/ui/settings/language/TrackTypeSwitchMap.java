/*
 * Holds six int arrays indexed by LanguageSelectionType ordinal, each built the same way so AUDIO
 * reads 1 and SUBTITLE reads 2; a constant with neither name reads 0. The arrays and their static
 * blocks alternate, and Java runs them top to bottom at class initialization, so every array is
 * allocated before the block that fills it.
 */
package miroria.voo.be.voo_mobile.ui.settings.language;

/**
 * Lookup tables mapping {@link LanguageSelectionType} ordinals to switch cases.
 */
public final class TrackTypeSwitchMap {
    /**
     * Its length comes from values(); if the enum held only AUDIO at ordinal 0 and SUBTITLE at
     * ordinal 1, the array would read {1, 2}.
     */
    public static final int[] languageTypeMap = new int[LanguageSelectionType.values().length];

    static {

        languageTypeMap[LanguageSelectionType.AUDIO.ordinal()] = 1;

        languageTypeMap[LanguageSelectionType.SUBTITLE.ordinal()] = 2;
    }

    public static final int[] languageTypeMapAlt = new int[LanguageSelectionType.values().length];

    static {

        languageTypeMapAlt[LanguageSelectionType.AUDIO.ordinal()] = 1;

        languageTypeMapAlt[LanguageSelectionType.SUBTITLE.ordinal()] = 2;
    }

    public static final int[] languageTypeMapAlt2 = new int[LanguageSelectionType.values().length];

    static {

        languageTypeMapAlt2[LanguageSelectionType.AUDIO.ordinal()] = 1;

        languageTypeMapAlt2[LanguageSelectionType.SUBTITLE.ordinal()] = 2;
    }

    public static final int[] languageTypeMapAlt3 = new int[LanguageSelectionType.values().length];

    static {

        languageTypeMapAlt3[LanguageSelectionType.AUDIO.ordinal()] = 1;

        languageTypeMapAlt3[LanguageSelectionType.SUBTITLE.ordinal()] = 2;
    }

    public static final int[] languageTypeMapAlt4 = new int[LanguageSelectionType.values().length];

    static {

        languageTypeMapAlt4[LanguageSelectionType.AUDIO.ordinal()] = 1;

        languageTypeMapAlt4[LanguageSelectionType.SUBTITLE.ordinal()] = 2;
    }

    public static final int[] languageTypeMapAlt5 = new int[LanguageSelectionType.values().length];

    static {

        languageTypeMapAlt5[LanguageSelectionType.AUDIO.ordinal()] = 1;

        languageTypeMapAlt5[LanguageSelectionType.SUBTITLE.ordinal()] = 2;
    }
}

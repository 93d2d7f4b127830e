package miroria.voo.be.voo_mobile.ui.recordings.selectItem;

/**
 * Lookup tables mapping guard time {@link ItemType} ordinals to switch cases.
 */
public final class SelectItemGuardSwitchMap {
    /**
     * Only the two guard times get cases; BOX, CHANNEL or any other constant reads as 0.
     */
    public static final int[] guardTypeMap = new int[ItemType.values().length];

    static {

        guardTypeMap[ItemType.START_GUARD_TIME.ordinal()] = 1;

        guardTypeMap[ItemType.END_GUARD_TIME.ordinal()] = 2;
    }

    /**
     * Each array is declared above its static block because static initialisers run top to bottom;
     * a block placed first would see null.
     */
    public static final int[] guardTypeMapAlt = new int[ItemType.values().length];

    static {

        guardTypeMapAlt[ItemType.START_GUARD_TIME.ordinal()] = 1;

        guardTypeMapAlt[ItemType.END_GUARD_TIME.ordinal()] = 2;
    }

    public static final int[] guardTypeMapAlt2 = new int[ItemType.values().length];

    static {

        guardTypeMapAlt2[ItemType.START_GUARD_TIME.ordinal()] = 1;

        guardTypeMapAlt2[ItemType.END_GUARD_TIME.ordinal()] = 2;
    }
}

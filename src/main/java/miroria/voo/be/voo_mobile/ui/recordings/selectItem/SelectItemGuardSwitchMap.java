/*
 * Builds three int arrays, each indexed by ITEM_TYPE ordinal, that map START_GUARD_TIME to 1 and
 * END_GUARD_TIME to 2; every other item type, such as BOX or CHANNEL, keeps Java's default 0.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem;

/**
 * Lookup tables mapping guard time {@link ITEM_TYPE} ordinals to switch cases.
 */
public final class SelectItemGuardSwitchMap {
    public static final int[] guardTypeMap = new int[ITEM_TYPE.values().length];

    static {

        guardTypeMap[ITEM_TYPE.START_GUARD_TIME.ordinal()] = 1;

        guardTypeMap[ITEM_TYPE.END_GUARD_TIME.ordinal()] = 2;
    }

    /**
     * Each array is declared just before its own static block, and Java runs field initializers
     * and static blocks in source order, so every array exists before it is filled.
     */
    public static final int[] guardTypeMapAlt = new int[ITEM_TYPE.values().length];

    static {

        guardTypeMapAlt[ITEM_TYPE.START_GUARD_TIME.ordinal()] = 1;

        guardTypeMapAlt[ITEM_TYPE.END_GUARD_TIME.ordinal()] = 2;
    }

    public static final int[] guardTypeMapAlt2 = new int[ITEM_TYPE.values().length];

    static {

        guardTypeMapAlt2[ITEM_TYPE.START_GUARD_TIME.ordinal()] = 1;

        guardTypeMapAlt2[ITEM_TYPE.END_GUARD_TIME.ordinal()] = 2;
    }
}

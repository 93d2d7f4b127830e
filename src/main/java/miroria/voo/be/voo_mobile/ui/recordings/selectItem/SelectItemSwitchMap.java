/*
 * Maps each of four ITEM_TYPE constants to a distinct number from 1 to 4 in one ordinal-indexed
 * array, so a single lookup tells guard-time items apart from box and channel items.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem;

/**
 * Lookup table mapping {@link ITEM_TYPE} ordinals to switch cases.
 */
public final class SelectItemSwitchMap {
    public static final int[] itemTypeMap = new int[ITEM_TYPE.values().length];

    static {
        itemTypeMap[ITEM_TYPE.START_GUARD_TIME.ordinal()] = 1;
        itemTypeMap[ITEM_TYPE.END_GUARD_TIME.ordinal()] = 2;
        itemTypeMap[ITEM_TYPE.BOX.ordinal()] = 3;
        itemTypeMap[ITEM_TYPE.CHANNEL.ordinal()] = 4;
    }
}

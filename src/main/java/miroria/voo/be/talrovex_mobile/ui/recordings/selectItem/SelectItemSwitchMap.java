package miroria.voo.be.voo_mobile.ui.recordings.selectItem;

/**
 * Lookup table mapping {@link ItemType} ordinals to switch cases.
 */
public final class SelectItemSwitchMap {
    /**
     * Case numbers 1 to 4 follow the assignment order below, not the enum's own ordinals.
     */
    public static final int[] itemTypeMap = new int[ItemType.values().length];

    static {
        itemTypeMap[ItemType.START_GUARD_TIME.ordinal()] = 1;
        itemTypeMap[ItemType.END_GUARD_TIME.ordinal()] = 2;
        itemTypeMap[ItemType.BOX.ordinal()] = 3;
        itemTypeMap[ItemType.CHANNEL.ordinal()] = 4;
    }
}

/*
 * Keeps two ordinal-indexed arrays for ActionRow.Visibility, each mapping VISIBLE to 1 and GONE to
 * 2, with any further constant left at 0.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders;

import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow;

/**
 * Lookup tables mapping {@link ActionRow.Visibility} ordinals to switch cases.
 */
public final class VisibilitySwitchMap {
    public static final int[] actionRowVisibilityMap = new int[ActionRow.Visibility.values().length];

    static {
        actionRowVisibilityMap[ActionRow.Visibility.VISIBLE.ordinal()] = 1;

        actionRowVisibilityMap[ActionRow.Visibility.GONE.ordinal()] = 2;
    }

    /**
     * Filled by its own static block below; the two arrays are separate objects, so writing to one
     * leaves the other untouched.
     */
    public static final int[] actionRowVisibilityMapAlt = new int[ActionRow.Visibility.values().length];

    static {

        actionRowVisibilityMapAlt[ActionRow.Visibility.VISIBLE.ordinal()] = 1;

        actionRowVisibilityMapAlt[ActionRow.Visibility.GONE.ordinal()] = 2;
    }
}

/*
 * Turns a ToggleItem.Visibility value into 1 for VISIBLE or 2 for GONE through an array indexed by
 * ordinal; any other visibility constant reads 0.
 */
package miroria.voo.be.voo_mobile.ui.settings.holders;

import miroria.voo.be.voo_mobile.ui.settings.setting.model.ToggleItem;

/**
 * Lookup table mapping {@link ToggleItem.Visibility} ordinals to switch cases.
 */
public final class SettingsVisibilitySwitchMap {
    public static final int[] toggleVisibilityMap = new int[ToggleItem.Visibility.values().length];

    static {
        toggleVisibilityMap[ToggleItem.Visibility.VISIBLE.ordinal()] = 1;

        toggleVisibilityMap[ToggleItem.Visibility.GONE.ordinal()] = 2;
    }
}

/*
 * Gives each of four ChooseBoxOption constants a number from 1 to 4 in an array indexed by
 * ordinal; the array length comes from values(), so an option added later reads 0 until it is
 * assigned here.
 */
package miroria.voo.be.voo_mobile.ui.remote;

/**
 * Lookup table mapping {@link ChooseBoxActivity.ChooseBoxOption} ordinals to switch cases.
 */
public final class ChooseBoxSwitchMap {
    public static final int[] chooseBoxOptionMap = new int[ChooseBoxActivity.ChooseBoxOption.values().length];

    static {

        chooseBoxOptionMap[ChooseBoxActivity.ChooseBoxOption.WATCH_ON_STB.ordinal()] = 1;

        chooseBoxOptionMap[ChooseBoxActivity.ChooseBoxOption.REMOTE.ordinal()] = 2;

        chooseBoxOptionMap[ChooseBoxActivity.ChooseBoxOption.CAST_TO_STB.ordinal()] = 3;

        chooseBoxOptionMap[ChooseBoxActivity.ChooseBoxOption.OTHER_WAYS_TO_WATCH.ordinal()] = 4;
    }
}

/*
 * Holds three int arrays, each indexed by enum ordinal and filled in one static block: two give
 * the scheduled and recorded sections the numbers 1 and 2, and one gives the ALL and OWN filter
 * types 1 and 2.
 */
package miroria.voo.be.voo_mobile.ui.recordings;

import miroria.voo.be.voo_mobile.recording.filter.FilterViewModel;

/**
 * Lookup tables mapping {@link RecordingsSection} and filter type ordinals to switch cases.
 */
public final class RecordingsSwitchMap {

    public static final int[] sectionMap = new int[RecordingsSection.values().length];
    /**
     * Sized from FilterType.values() inside the static block, so its length always matches the
     * enum and any FilterType ordinal is a valid index; constants other than ALL and OWN read 0.
     */
    public static final int[] filterTypeMap;
    public static final int[] sectionMapAlt;

    static {
        sectionMap[RecordingsSection.MANAGE_SCHEDULED.ordinal()] = 1;
        sectionMap[RecordingsSection.MANAGE_RECORDED.ordinal()] = 2;

        filterTypeMap = new int[FilterViewModel.FilterType.values().length];
        filterTypeMap[FilterViewModel.FilterType.ALL.ordinal()] = 1;
        filterTypeMap[FilterViewModel.FilterType.OWN.ordinal()] = 2;

        sectionMapAlt = new int[RecordingsSection.values().length];
        sectionMapAlt[RecordingsSection.MANAGE_SCHEDULED.ordinal()] = 1;
        sectionMapAlt[RecordingsSection.MANAGE_RECORDED.ordinal()] = 2;
    }
}

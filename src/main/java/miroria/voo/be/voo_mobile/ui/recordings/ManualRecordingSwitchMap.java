/*
 * Builds, once at class load, an int array indexed by DateField ordinal so code can turn a start
 * or end date field into the number 1 or 2; any other constant reads 0.
 */
package miroria.voo.be.voo_mobile.ui.recordings;

/**
 * Lookup table mapping {@link CreateManualRecordingActivity.DateField} ordinals to switch cases.
 */
public final class ManualRecordingSwitchMap {
    public static final int[] dateFieldMap = new int[CreateManualRecordingActivity.DateField.values().length];

    static {
        dateFieldMap[CreateManualRecordingActivity.DateField.START_DATE.ordinal()] = 1;

        dateFieldMap[CreateManualRecordingActivity.DateField.END_DATE.ordinal()] = 2;
    }
}

/*
 * Holds one set of signal readings in dBm: the latest value plus a minimum, maximum and average.
 * DiagnosticManager updates these through the setters after checking isEmpty to decide whether to
 * seed the record from a single reading.
 */
package be.talrovex.player.exoplayer.manager;

public class WiFiStrength {

    private int mCurrentStrengthInDbm;
    private int mMaximumStrengthInDbm;
    private int mMinimumStrengthInDbm;
    private int mAverageStrengthInDbm;

    /**
     * Arguments come in the order current, minimum, maximum, average, which differs from the field
     * order, so callers must pass the minimum before the maximum.
     */
    public WiFiStrength(int currentStrengthInDbm, int minimumStrengthInDbm, int maximumStrengthInDbm, int averageStrength) {
        mCurrentStrengthInDbm = currentStrengthInDbm;
        mMinimumStrengthInDbm = minimumStrengthInDbm;
        mMaximumStrengthInDbm = maximumStrengthInDbm;
        mAverageStrengthInDbm = averageStrength;
    }

    public int getAverageStrengthInDbm() {
        return mAverageStrengthInDbm;
    }

    public int getCurrentStrengthInDbm() {
        return mCurrentStrengthInDbm;
    }

    public int getMaximumStrengthInDbm() {
        return mMaximumStrengthInDbm;
    }

    public int getMinimumStrengthInDbm() {
        return mMinimumStrengthInDbm;
    }

    /**
     * True only when all four values are zero, which is the state DiagnosticManager.init()
     * creates. A record holding a reading of exactly 0 dBm in every field also counts as empty.
     */
    public boolean isEmpty() {
        return mCurrentStrengthInDbm == 0 && mMinimumStrengthInDbm == 0 && mMaximumStrengthInDbm == 0 && mAverageStrengthInDbm == 0;
    }

    public void setAverageStrengthInDbm(int averageStrengthInDbm) {
        mAverageStrengthInDbm = averageStrengthInDbm;
    }

    public void setCurrentStrengthInDbm(int currentStrengthInDbm) {
        mCurrentStrengthInDbm = currentStrengthInDbm;
    }

    public void setMaximumStrengthInDbm(int maximumStrengthInDbm) {
        mMaximumStrengthInDbm = maximumStrengthInDbm;
    }

    public void setMinimumStrengthInDbm(int minimumStrengthInDbm) {
        mMinimumStrengthInDbm = minimumStrengthInDbm;
    }
}

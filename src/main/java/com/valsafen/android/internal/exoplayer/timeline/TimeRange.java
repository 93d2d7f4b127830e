/*
 * An immutable interval whose start and end are Timestamps on the microsecond scale; ranges sort
 * by start time alone, while equality needs both ends to match.
 */
package com.valsafen.android.internal.exoplayer.timeline;

public class TimeRange implements Comparable {
    // Start/End time of the time range, with a pre-defined, microsecond-level precision
    private final Timestamp startUs;
    private final Timestamp endUs;

    protected TimeRange(Timestamp startUs, Timestamp endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    /**
     * Both values are taken as microseconds, e.g. create(1000000, 3000000) covers one to three
     * seconds.
     */
    public static TimeRange create(long startUs, long endUs) {
        return new TimeRange(new Timestamp(startUs, Timestamp.MICROSEC_TIMESCALE),
                new Timestamp(endUs, Timestamp.MICROSEC_TIMESCALE));
    }


    public Timestamp getStartUs() {
        return startUs;
    }

    /**
     * Narrows the stored double to long, dropping any fraction.
     */
    public long getStartTime() {
        return (long) startUs.time;
    }

    @Override
    public int compareTo(Object o) {
        TimeRange otherRange = (TimeRange) o;
        // Ordering looks only at starts, so two ranges with the same start and different ends
        // compare as 0 yet are not equal.
        return this.getStartTime() == otherRange.getStartTime() ? 0 : this.getStartTime() < otherRange.getStartTime() ? -1 : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class check means a subclass instance is never equal to a TimeRange.
        if (o == null || TimeRange.class != o.getClass())
            return false;
        TimeRange that = (TimeRange) o;
        return startUs.equals(that.startUs) &&
                endUs.equals(that.endUs);
    }

    @Override
    public int hashCode() {
        // Built from both timestamps, to match equals.
        int result = startUs.hashCode();
        result = 31 * result + endUs.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TimeRange{" +
                "startUs=" + startUs.time +
                ", endUs=" + endUs.time +
                '}';
    }

    public long getEndTime() {
        return (long) endUs.time;
    }
}

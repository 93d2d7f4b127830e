package com.valsafen.android.internal.exoplayer.timeline;

import java.util.Objects;

/**
 * Simple representation of a time point
 * Any time point has a number and a time-scale (aka the unit) to describe the time as <number>[<timeScale>]
 */
public class Timestamp implements Comparable<Timestamp> {
    public static final long DEFAULT_TIMESCALE = 1; // seconds
    public static final long MICROSEC_TIMESCALE = 1000000L;

    public final double time;
    public final double timeScale;

    public Timestamp(double time, double timeScale) {
        this.time = time;
        this.timeScale = timeScale;
    }

    /**
     * Compares '({@code this}' against the {@code 'other'} and returns:
     * <ul>
     * <li>negative int if this timepoint is before the other</li>
     * <li>0 if this timepoint is the same as the other</li>
     * <li>positive int if this timepoint is after the other</li>
     * </ul>
     * <p>
     * Comparison is only done on the 'time' attribute, and time scales are translated to a common scale
     * to simplify comparison
     */
    @Override
    public int compareTo(Timestamp other) {
        int compare;
        // The value on the coarser scale is rescaled to the finer one before comparing. For
        // example, 2[1] against 1500000[1000000] becomes 2000000 against 1500000, so the first is
        // later.
        if (this.timeScale > other.timeScale) {
            Timestamp otherTS = new Timestamp(other.time * (this.timeScale / other.timeScale), this.timeScale);
            compare = Double.compare(this.time, otherTS.time);
        } else {
            Timestamp thisTS = new Timestamp(this.time * (other.timeScale / this.timeScale), other.timeScale);
            compare = Double.compare(thisTS.time, other.time);
        }
        return compare;
    }

    /**
     * Checks if this timepoint is after the other timepoint
     */
    public boolean isAfter(Timestamp other) {
        // This is strictly later, so an equal timestamp gives false.
        return other.compareTo(this) < 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Timestamp.class != o.getClass())
            return false;
        Timestamp timestamp = (Timestamp) o;
        // Equality works across scales, so 1[1] equals 1000000[1000000].
        return (this.compareTo(timestamp) == 0);
    }

    @Override
    public int hashCode() {
        return Objects.hash(time / timeScale);
    }
}

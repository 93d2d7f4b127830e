/*
 * Stores ranges in a TreeMap keyed by start time, so lookups are floor and ceiling searches, and
 * adding a range with an existing start replaces the old one.
 */
package com.valsafen.android.internal.exoplayer.timeline;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class TimeRangeIndex {
    private TreeMap<Long, TimeRange> timeRanges;

    public TimeRangeIndex() {
        this.timeRanges = new TreeMap<>();
    }

    public TimeRange findRangeAt(long timeUs, long durationUs) {
        // The range starting at or before timeUs is returned while it still ends after timeUs.
        // Once it has ended, the next range is returned only if timeUs plus durationUs lies
        // strictly past its start. With ranges [0,10) and [20,30), (15,3) gives null and (15,10)
        // gives [20,30); when timeUs precedes every start, the result is null.
        Map.Entry<Long, TimeRange> entryForTime = this.timeRanges.floorEntry(timeUs);
        if (entryForTime != null && entryForTime.getValue().getEndTime() <= timeUs) {
            entryForTime = this.timeRanges.ceilingEntry(timeUs);

            Timestamp requestedTimestamp = new Timestamp(timeUs + durationUs, Timestamp.MICROSEC_TIMESCALE);
            if (entryForTime == null || !requestedTimestamp.isAfter(entryForTime.getValue().getStartUs())) {
                entryForTime = null;
            }
        }

        return entryForTime != null ? entryForTime.getValue() : null;
    }

    public void add(TimeRange range) {
        this.timeRanges.put(range.getStartTime(), range);
    }

    public ArrayList<TimeRange> getRanges() {
        return new ArrayList<>(this.timeRanges.values());
    }

    public TimeRange getLast() {
        // Throws NullPointerException on an empty index, since lastEntry is then null.
        return this.timeRanges.lastEntry().getValue();
    }

    public TreeMap<Long, TimeRange> getOverlapping(TimeRange range) {
        TreeMap<Long, TimeRange> overlappingRanges = new TreeMap<>();

        // Collects ranges in start order, beginning at the last one starting at or before range's
        // start and stopping at the first that ends past range's end. For example, [0,10),
        // [10,20), [20,40) with range [5,25] yields the first two.
        Long start = this.timeRanges.floorKey(range.getStartTime());
        if (start != null) {
            for (Long key : this.timeRanges.navigableKeySet().tailSet(start, true)) {
                TimeRange candidate = this.timeRanges.get(key);
                if (candidate.getStartTime() < start && candidate.getEndTime() > start) {
                    // An overlapping range itself, ignore it and let's see the next one.
                    continue;
                }
                if (candidate.getEndTime() > range.getEndTime()) {
                    // Ok, done, we've hit the end.
                    break;
                }
                overlappingRanges.put(key, candidate);
            }
        }
        return overlappingRanges;
    }

    public TimeRange remove(Long key) {
        return this.timeRanges.remove(key);
    }

    public void clear() {
        this.timeRanges.clear();
    }
}

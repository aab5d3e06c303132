package com.scichart.charting.visuals.axes;

import core.collections.IntList;

/**
 * Label culling for axes. Labels are given as rectangles, four floats each (left, top, right,
 * bottom), with a priority per label: the number of tick divisors its tick index has, so labels on
 * "rounder" ticks rank higher.
 */
public final class AxisNativeHelpers {
    private AxisNativeHelpers() {
    }

    /**
     * Fills indices with the labels to draw: those of the lowest priority level at which no two
     * neighbouring labels overlap. Past the highest level, overlapping labels are dropped one by
     * one, keeping the first of each clash.
     */
    public static void performCulling(IntList indices, float[] rects, int[] priorities, int count) {
        int maxLevel = 0;
        for (int i = 0; i < count; i++) {
            maxLevel = Math.max(maxLevel, priorities[i]);
        }

        for (int level = 0; level <= maxLevel; level++) {
            if (collect(indices, rects, priorities, count, level, false)) return;
        }
        collect(indices, rects, priorities, count, maxLevel, true);
    }

    /**
     * Adds the labels of at least the given level; returns false at the first overlap unless
     * skipOverlaps is set, in which case an overlapping label is left out.
     */
    public static boolean collect(IntList indices, float[] rects, int[] priorities, int count, int level, boolean skipOverlaps) {
        indices.size = 0;
        int last = -1;
        for (int i = 0; i < count; i++) {
            if (priorities[i] < level) continue;
            if (last >= 0 && intersects(rects, last, i)) {
                if (skipOverlaps) continue;
                return false;
            }
            indices.add(i);
            last = i;
        }
        return true;
    }

    public static boolean intersects(float[] rects, int a, int b) {
        int i = a * 4;
        int j = b * 4;
        return rects[i] < rects[j + 2] && rects[j] < rects[i + 2] && rects[i + 1] < rects[j + 3] && rects[j + 1] < rects[i + 3];
    }
}

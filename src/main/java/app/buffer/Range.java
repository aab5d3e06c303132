/*
 * Mutable pair of Comparable bounds that uses NumericOps for arithmetic and double conversion, and
 * notifies registered RangeCallback observers of changes. Setters pass old bounds, new bounds and
 * an int code to notifyObservers: 0 when both bounds are set, 2 from setX and 1 from setY. Union,
 * clamp, scale and copy updates funnel into setMinMax, which skips notification when nothing
 * changed. setBounds assigns directly and notifies every time. Observer registration and
 * notification synchronize on the range, but the bound fields are written without locking.
 */
package app.buffer;

import app.charting.numerics.NumericOps;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public abstract class Range implements DataPoint {
    /**
     * Registered observers, kept free of duplicates by addAxis and guarded by this range's
     * monitor.
     */
    public final ArrayList observers;
    public final NumericOps numericOps;
    public Comparable max;
    public Comparable min;

    @Override
    public final void appendFrom(DataPoint other) {
        this.setMinMax(other.getMax(), other.getMin());
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other != null && this.getClass() == other.getClass()) {
                Range range = (Range) other;
                // Equal only for the same runtime class with equal max and equal min.
                if (!this.max.equals(range.max) || !this.min.equals(range.min)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int temp = this.max.hashCode() * 31;
        return temp + this.min.hashCode();
    }

    /**
     * Returns the max field, while getMax returns the min field. appendFrom, copyFrom and copyInto
     * therefore pass other.getMax() as a lower bound and other.getMin() as an upper bound.
     */
    @Override
    public final Comparable getMin() {
        return this.max;
    }

    @Override
    public abstract DataPoint copy();

    @Override
    public final Comparable getMax() {
        return this.min;
    }

    @Override
    public String toString() {
        return String.format("%s (Min = %s, Max = %s)", new Object[]{getClass().toString(), this.min.toString(), this.max.toString()});
    }

    @Override
    public Comparable getX() {
        // Span computed by numericOps as max minus min.
        return (Comparable) this.numericOps.subtract(this.max, this.min);
    }

    @Override
    public final NumericOps getMeta() {
        return this.numericOps;
    }

    @Override
    public boolean isValid() {
        return this.getX().compareTo(this.numericOps.zero()) == 0;
    }

    public Range(Comparable min, Comparable max, NumericOps numericOps) {
        this.observers = new ArrayList();
        this.max = max;
        this.min = min;
        this.numericOps = numericOps;
    }

    @Override
    public boolean isEmpty() {
        return StringUtils.isNotNull(this.min) && StringUtils.isNotNull(this.max);
    }

    @Override
    public final void setX(Comparable min) {
        // No-op when the values are equal, including when both are null. Otherwise it notifies
        // with code 2, passing the unchanged max in both the old and new positions.
        if (Objects.equals(this.min, min)){
            return;
        }

        Comparable oldMin = this.min;
        this.min = min;
        notifyObservers(oldMin, this.max, this.min, this.max, 2);
    }

    @Override
    public final void setY(Comparable max) {
        if (Objects.equals(this.max, max)){
            return;
        }

        Comparable oldMax = this.max;
        this.max = max;
        // Same pattern as setX, but with code 1 and the unchanged min in both positions.
        notifyObservers(this.min, oldMax, this.min, this.max, 1);
    }

    @Override
    public final void setRange(Comparable min, Comparable max) {
        // Keeps the smaller min and the larger max, so the result is the union of the two
        // ranges.
        Comparable min2 = this.min.compareTo(min) < 0 ? this.min : min;
        Comparable max2 = this.max.compareTo(max) > 0 ? this.max : max;

        // With a current range of [2, 8], the arguments (5, 10) lead to setMinMax(2, 10).
        this.setMinMax(min2, max2);
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public final void setBounds(double min, double max) {
        // Converts both doubles through numericOps and notifies with code 0 even when the new
        // bounds equal the old ones, unlike setMinMax.
        Comparable min2 = (Comparable) this.numericOps.fromDouble(min);
        Comparable max2 = (Comparable) this.numericOps.fromDouble(max);
        Comparable oldMin = this.min;
        Comparable oldMax = this.max;
        this.min = min2;
        this.max = max2;
        notifyObservers(oldMin, oldMax, min2, max2, 0);
    }

    /**
     * The arguments are the old min, old max, new min and new max, then the change code. The lock
     * is held for the whole loop, so addAxis and setAxis from other threads wait until every
     * observer has been called.
     */
    public final synchronized void notifyObservers(Comparable comparable, Comparable comparable2, Comparable comparable3, Comparable comparable4, int i) {
        int size = this.observers.size();
        for (int i2 = 0; i2 < size; i2++) {
            ((RangeCallback) this.observers.get(i2)).onRangeChanged(comparable, comparable2, comparable3, comparable4, i);
        }
    }

    @Override
    public final boolean isMarked() {
        // True when min does not exceed max.
        return this.min.compareTo(this.max) <= 0;
    }

    @Override
    public final void scaleBy(double min, double max) {
        // Converts both doubles through numericOps. Unlike setBounds, it goes through setMinMax,
        // so it skips notification when nothing changes.
        this.setMinMax((Comparable) this.numericOps.fromDouble(min), (Comparable) this.numericOps.fromDouble(max));
    }

    @Override
    public final void translateTo(double min, double max, DataPoint other) {
        // Intersects the requested span with other's double bounds. Requesting [0, 10] with a
        // NumericRange other at [2, 8] gives scaleBy(2, 8).
        this.scaleBy(Math.max(min, other.getValue()), Math.min(max, other.getY()));
    }

    @Override
    public final void copyFrom(DataPoint other, MinMaxMode minMaxMode) {
        // Ordinal 1 keeps this min and takes other.getMin() as the upper bound. Ordinal 2 takes
        // other.getMax() as the lower bound and keeps this max. Any other ordinal takes both
        // bounds from other. The pair is then clamped against the current bounds.
        int ordinal = minMaxMode.ordinal();
        Comparable max;
        Comparable min;
        if (ordinal == 1) {
            min = this.min;
            max = other.getMin();
        } else if (ordinal == 2) {
            min = other.getMax();
            max = this.max;
        } else {
            min = other.getMax();
            max = other.getMin();
        }
        this.clampRange(min, max);
    }

    @Override
    public final void copyInto(DataPoint other) {
        this.clampRange(other.getMax(), other.getMin());
    }

    /**
     * Narrows the arguments to their intersection with the current bounds: this [0, 10] with (5,
     * 20) gives [5, 10]. When the intersection is empty, the arguments are used unchanged: this
     * [0, 10] with (20, 30) gives [20, 30].
     */
    public final void clampRange(Comparable min, Comparable max) {
        Comparable newMax = max;
        if (this.max.compareTo(max) < 0) {
            newMax = this.max;
        }
        Comparable newMin = min;
        if (this.min.compareTo(min) > 0) {
            newMin = this.min;
        }
        if (newMin.compareTo(max) > 0) {
            newMin = min;
        }
        if (newMax.compareTo(this.min) < 0) {
            newMax = max;
        }
        if (newMin.compareTo(newMax) <= 0) {
            min = newMin;
            max = newMax;
        }
        this.setMinMax(min, max);
    }

    @Override
    public final void addAxis(final RangeCallback observer) {
        // The null check runs before the lock is taken. Adding an observer that is already
        // registered does nothing.
        StringUtils.checkNotNull(observer, "observer");

        synchronized (this) {
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }
    }

    @Override
    public final synchronized void setAxis(final RangeCallback observer) {
        // Removing an observer that is not registered has no effect.
        this.observers.remove(observer);
    }

    @Override
    public final void setMinMax(Comparable min, Comparable max) {
        // Objects.equals tolerates null bounds, so an unchanged pair, including null bounds,
        // produces no notification.
        if (Objects.equals(this.min, min) && Objects.equals(this.max, max)){
            return;
        }

        Comparable oldMin = this.min;
        Comparable oldMax = this.max;
        this.min = min;
        this.max = max;
        notifyObservers(oldMin, oldMax, min, max, 0);
    }

    @Override
    public final void unionWith(Comparable first, Comparable second) {
        // Orders the two arguments first. If either bound fails isNotNull, the range is set to the
        // ordered pair outright. Otherwise it widens: [3, 7] with (9, 1) gives [1, 9].
        Comparable low = first.compareTo(second) <= 0 ? first : second;
        Comparable high = low == first ? second : first;
        if (!StringUtils.isNotNull(this.min) || !StringUtils.isNotNull(this.max)) {
            setMinMax(low, high);
            return;
        }
        setMinMax(this.min.compareTo(low) <= 0 ? this.min : low, this.max.compareTo(high) >= 0 ? this.max : high);
    }
}

/*
 * Declares a value holder that carries x/y and min/max as Comparable values and can set, merge,
 * shift, scale and copy them, with getMeta supplying the NumericOps used for arithmetic on the
 * boxed numbers.
 */
package app.buffer;

import app.charting.numerics.NumericOps;

public interface DataPoint extends Cloneable
{
    void setMinMax(Comparable x, Comparable y);

    boolean isEmpty();

    void setRange(Comparable min, Comparable max);

    void setX(Comparable x);

    void setY(Comparable y);

    void copyInto(DataPoint other);

    void copyFrom(DataPoint item, MinMaxMode result);

    double getY();

    NumericOps getMeta();

    Comparable getX();

    /**
     * DataPointUtil.copyOf catches the declared exception, logs it and returns null.
     */
    DataPoint copy() throws CloneNotSupportedException;

    void translateTo(double x, double y, DataPoint otherPoint);

    boolean isValid();

    void setAxis(RangeCallback handler);

    void addAxis(RangeCallback result);

    void offset(double xOffset, double yOffset);

    void scaleBy(double xScale, double yScale);

    void setBounds(double start, double end);

    boolean isMarked();

    void appendFrom(DataPoint point);

    Comparable getMin();

    Comparable getMax();

    double getValue();

    /**
     * Widens this range to take in both values; an unset range takes them as they are.
     */
    void unionWith(Comparable first, Comparable second);

}

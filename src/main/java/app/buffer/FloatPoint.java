/*
 * A NumericRange of Float values built with two 0F values and floatOps, whose copy and clone both
 * go through the copy constructor.
 */
package app.buffer;

import app.charting.numerics.NumericOpsRegistry;
import app.util.DoubleMath;

public class FloatPoint extends NumericRange
{
    /**
     * Example with isValid true, min 2, max 4 and both offsets 0.5: the values passed to setMinMax
     * are 2 - 2*0.5 = 1 and 4*0.5 + 4 = 6.
     */
    @Override
    public void offset(double xOffset, double yOffset)
    {
        float x = (Float)getX();
        boolean valid = isValid();

        float minX = (Float)min - (valid ? (Float)min : x) * (float) xOffset;
        float minY = (valid ? (Float)max : x) * (float) yOffset + (Float)max;

        setMinMax(minX, minY);
    }

    public FloatPoint()
    {
        super(0F, 0F, NumericOpsRegistry.floatOps);
    }

    public FloatPoint(FloatPoint other)
    {
        super(other, NumericOpsRegistry.floatOps);
    }

    @Override
    public DataPoint copy()
    {
        return new FloatPoint(this);
    }

    @Override
    public Object clone()
    {
        return new FloatPoint(this);
    }

    @Override
    public boolean isValid()
    {
        return DoubleMath.isZero((Float) getX());
    }
}

/*
 * Holds the bounds and tick counts for an axis and rounds raw step sizes to 1, 2, 5 or 10 times a
 * power of ten.
 */
package app.chart.ticks;

import app.compat.StringUtils;
import app.buffer.DoubleRange;
import app.util.DoubleMath;

/// <summary>
/// Calculates rounded step sizes (1, 2, 5 or 10 times a power of ten) for axis ticks
public class NiceStepCalculator
{
    public final double lowerBound;
    public final double upperBound;
    public final DoubleRange valueCache;
    public final DoubleRange zeroRange;

    public final int minorsPerMajor;
    public final int minorCount;

    public NiceStepCalculator(double lowerBound, double upperBound, int majorCount, int minorCount)
    {
        StringUtils.checkArgument(majorCount >= 1, "MinorsPerMajor must be greater than or equal to 2");
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.minorsPerMajor = majorCount;
        // One less than the given count but never below 1, e.g. 5 gives 4 and 0 gives 1.
        this.minorCount = Math.max(minorCount - 1, 1);

        this.valueCache = new DoubleRange();
        this.zeroRange = new DoubleRange(0.0, 0.0);
    }

    public final double niceStep(double range, boolean roundUp)
    {
        // A range of zero or less skips the logarithm and uses exponent 0.
        double exponent = range > 0.0 ? Math.floor(Math.log10(range)) : 0.0;
        double fraction = DoubleMath.roundToPlaces(range / Math.pow(10.0, exponent), 1, true);
        // Example: range 250 gives exponent 2 and fraction 2.5; with roundUp, 2.5 is under 3 and
        // picks 2, giving 200, while otherwise 2.5 is above 2 and picks 5, giving 500. Range 340
        // gives 500 either way.
        double exponentStep = roundUp ? !(fraction < 1.5) ? (!(fraction < 3.0) ? (!(fraction < 7.0) ? 10.0 : 5.0) : 2.0) : 1.0 : !(fraction <= 1.0) ? (!(fraction <= 2.0) ? (!(fraction <= 5.0) ? 10.0 : 5.0) : 2.0) : 1.0;
        return exponentStep * Math.pow(10.0, exponent);
    }
}

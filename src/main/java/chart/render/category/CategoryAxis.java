/*
 * Range calculator whose visible and default ranges are double ranges converted with the double
 * numeric ops; all range logic is inherited.
 */
package chart.render.category;

import app.buffer.DoubleRange;
import app.charting.numerics.NumericOpsRegistry;

/**
 * Range calculator working with double ranges
 */
public class CategoryAxis extends RangeCalculator {
    public CategoryAxis() {
        super( new DoubleRange(),
                new DoubleRange(),
                NumericOpsRegistry.doubleOps);
    }
}

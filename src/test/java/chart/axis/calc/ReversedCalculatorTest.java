/*
 * Plain JUnit tests of ReversedCalculator, built from an axis size in pixels, a visible minimum
 * and maximum and a flip flag, covering single-value mapping both ways, bulk transform and the
 * range shift after a drag.
 */
package chart.axis.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buffer.DoubleRange;

import org.junit.Test;

/** The category (date) axis maps point positions left to right; dragging pans its range. */
public class ReversedCalculatorTest {

    @Test
    public void firstPointIsDrawnAtTheStart() {
        // 100 pixels over 0..50 gives 2 pixels per unit, so 20 maps to 40 and pixel 40 maps back
        // to 20.
        ReversedCalculator calc = new ReversedCalculator(100, 0.0, 50.0, false, 0);
        assertTrue(calc.isFlipped());
        assertEquals(100f, calc.dataToPixel(50.0), 1e-4f);
        assertEquals(0f, calc.dataToPixel(0.0), 1e-4f);
        assertEquals(40f, calc.dataToPixel(20.0), 1e-4f);
        assertEquals(20.0, calc.pixelToData(40f), 1e-9);
    }

    @Test
    public void transformConvertsEveryValue() {
        // 200 pixels over 10..20 gives 20 pixels per unit: 15 maps to (15 − 10) × 20 = 100.
        ReversedCalculator calc = new ReversedCalculator(200, 10.0, 20.0, false, 0);
        float[] pixels = new float[3];
        // The last argument is how many values to convert.
        calc.transform(new double[] {10.0, 15.0, 20.0}, pixels, 3);
        assertEquals(0f, pixels[0], 1e-4f);
        assertEquals(100f, pixels[1], 1e-4f);
        assertEquals(200f, pixels[2], 1e-4f);
    }

    @Test
    public void dragMovesTheRangeByTheDraggedData() {
        DoubleRange range = new DoubleRange(0.0, 50.0);
        // 20 pixels on a 100 pixel axis spanning 50 is 10 in data
        new ReversedCalculator(100, 0.0, 50.0, false, 0).offsetRange(range, 20f);
        // Both ends move by the same 10: 0..50 becomes 10..60.
        assertEquals(10.0, range.getValue(), 1e-9);
        assertEquals(60.0, range.getY(), 1e-9);

        // a reversed axis moves the other way
        DoubleRange reversed = new DoubleRange(0.0, 50.0);
        // With the flag set, the same 20-pixel drag shifts 0..50 by −10, to −10..40.
        new ReversedCalculator(100, 0.0, 50.0, true, 0).offsetRange(reversed, 20f);
        assertEquals(-10.0, reversed.getValue(), 1e-9);
        assertEquals(40.0, reversed.getY(), 1e-9);
    }
}

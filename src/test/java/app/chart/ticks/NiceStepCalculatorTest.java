package app.chart.ticks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Axis tick steps are rounded to 1, 2 or 5 times a power of ten. */
public class NiceStepCalculatorTest {

    private final NiceStepCalculator calculator = new NiceStepCalculator(0, 100, 5, 8);

    @Test
    public void stepsSnapToOneTwoOrFiveTimesAPowerOfTen() {
        assertEquals(500.0, calculator.niceStep(340, true), 1e-9);
        assertEquals(500.0, calculator.niceStep(340, false), 1e-9);
        assertEquals(0.2, calculator.niceStep(0.17, true), 1e-12);
        assertEquals(10.0, calculator.niceStep(8, true), 1e-9);
    }

    @Test
    public void roundingModeDecidesBetweenNeighbours() {
        // 2.5 rounds down to 2 in the rounding mode and up to 5 as a ceiling
        assertEquals(200.0, calculator.niceStep(250, true), 1e-9);
        assertEquals(500.0, calculator.niceStep(250, false), 1e-9);
        assertEquals(1.0, calculator.niceStep(1.4, true), 1e-9);
        assertEquals(2.0, calculator.niceStep(1.4, false), 1e-9);
    }

    @Test
    public void emptyRangeFallsBackToTheZeroExponent() {
        assertEquals(1.0, calculator.niceStep(0, true), 1e-9);
    }

    @Test(expected = IllegalArgumentException.class)
    public void atLeastOneMinorPerMajorIsRequired() {
        new NiceStepCalculator(0, 1, 0, 5);
    }
}

package app.util;

/**
 * Helpers for comparing doubles after rounding to 15 decimal places.
 */
public class DoubleMath {

    /**
     * Number of decimal places used when rounding before comparisons
     */
    private static final int ROUNDING_PLACES = 15;

    /**
     * A tolerance for determining whether a double value is equal to zero or to a whole
     * multiple of a number, tied to {@link #ROUNDING_PLACES}.
     */
    private static final double TOLERANCE = 1e-15;

    /**
     * Indexed by decimal places, so valid places are 0 to 15; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final double[] POWERS_OF_TEN = {
            1 /* 10^0 */,
            10 /* 10^1 */,
            100 /* 10^2 */,
            1000 /* 10^3 */,
            10000 /* 10^4 */,
            100000 /* 10^5 */,
            1000000 /* 10^6 */,
            10000000 /* 10^7 */,
            100000000 /* 10^8 */,
            1000000000 /* 10^9 */,
            10000000000L /* 10^10 */,
            100000000000L /* 10^11 */,
            1000000000000L /* 10^12 */,
            10000000000000L /* 10^13 */,
            100000000000000L /* 10^14 */,
            1000000000000000L /* 10^15 */
    };

    /**
     * Determines if a given {@code dividend} value is a whole multiple of a {@code divisor}
     * to within {@code ROUNDING_PLACES} decimal places
     *
     * @param dividend the number to be divided by the {@code divisor}
     * @param divisor  the number to divide the {@code dividend} by
     * @return {@code true} if the quotient is a whole multiple (multiple of the number one)
     */
    public static boolean isMultiple(double dividend, double divisor) {
        boolean ret = false;

        // Rounding first removes representation noise; for example 0.30000000000000004 becomes
        // 0.3.
        double input = roundToPlaces(dividend, ROUNDING_PLACES, false);

        // A divisor of about zero returns false instead of dividing by it.
        if (Math.abs(divisor) >= TOLERANCE) {
            double multipleOfDivisorValue = Math.abs(input / divisor);
            // The tolerance scales with the quotient, so large quotients allow a larger absolute
            // error.
            ret = Math.abs(multipleOfDivisorValue - Math.round(multipleOfDivisorValue))
                    <= TOLERANCE * multipleOfDivisorValue;
        }

        return ret;
    }

    /**
     * Round a double/float to {@code places} decimal places. Used to alleviate representation
     * error in subtraction and addition operations.
     *
     * @param a         the number to be rounded
     * @param places    the number of decimal places to round to
     * @param questFirm if {@code true} then use Math.round, otherwise Math.rint
     * @return the rounded number to the specified number of places
     */
    public static double roundToPlaces(double a, int places, boolean questFirm) {
        double factor = POWERS_OF_TEN[places];
        // With 15 places, a large value times 1e15 can exceed long range or double precision.
        double output = a * factor;
        // Math.rint rounds halves to the even neighbour, while Math.round rounds halves up and
        // passes through a long.
        output = questFirm ? Math.round(output) : Math.rint(output);
        return output / factor;
    }

    /**
     * True for values within 1e-15 of zero.
     */
    public static boolean isZero(double value) {
        return Math.abs(value) <= TOLERANCE;
    }
}

/*
 * Int arithmetic for generic chart code; min and max return b on ties, and subtract wraps, so
 * Integer.MIN_VALUE minus 1 gives Integer.MAX_VALUE.
 */
package app.charting.numerics;

import lib.common.math.util.MathUtil;

public final class IntOps implements NumericOps<Integer> {
	@Override
	public Integer min(Integer a, Integer b) {
		return (a >= b ? b : a);
	}

	@Override
	public Integer minValue() {
		return Integer.MIN_VALUE;
	}

	@Override
	public Integer max(Integer a, Integer b) {
		return (a <= b ? b : a);
	}

	@Override
	public Integer zero() {
		return 0;
	}

	@Override
	public double toDouble(Integer x) {
		return x.doubleValue();
	}

	@Override
	public Integer subtract(Integer a, Integer b) {
		return a - b;
	}

	@Override
	public Integer maxValue() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Integer fromDouble(double x) {
		// Null for non-finite x or x outside -2147483648..2147483647; otherwise truncated toward
		// zero, so 2.9 gives 2 and -2.9 gives -2.
		return MathUtil.isFinite(x) && x >= -2.147483648E09 && x <= 2.147483647E09
				? Integer.valueOf((int) x) : null;
	}
}

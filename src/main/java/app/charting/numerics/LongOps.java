/*
 * Long arithmetic for generic chart code; ties in min and max return b, and subtract wraps on
 * overflow.
 */
package app.charting.numerics;

import lib.common.math.util.MathUtil;

public final class LongOps implements NumericOps<Long> {
	@Override
	public Long min(Long a, Long b) {
		return (a >= b ? b : a);
	}

	@Override
	public Long minValue() {
		return Long.MIN_VALUE;
	}

	@Override
	public Long max(Long a, Long b) {
		return (a <= b ? b : a);
	}

	@Override
	public Long zero() {
		return 0l;
	}

	@Override
	public double toDouble(Long x) {
		return x.doubleValue();
	}

	@Override
	public Long subtract(Long a, Long b) {
		return a - b;
	}

	@Override
	public Long maxValue() {
		return Long.MAX_VALUE;
	}

	@Override
	public Long fromDouble(double x) {
		// Bounds are exclusive, so exactly ±9.223372036854776E18 yields null, as does non-finite
		// x; inside them the long cast truncates.
		return MathUtil.isFinite(x) && x > -9.223372036854776E18 && x < 9.223372036854776E18
				? Long.valueOf((long) x) : null;
	}
}

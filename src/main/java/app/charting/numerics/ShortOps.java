/*
 * Short arithmetic for generic chart code; min and max return b on ties, and subtract narrows to
 * short, so 30000 minus -30000 wraps to -5536.
 */
package app.charting.numerics;

import lib.common.math.util.MathUtil;

public final class ShortOps implements NumericOps<Short> {
	@Override
	public Short min(Short a, Short b) {
		return (a >= b ? b : a);
	}

	@Override
	public Short minValue() {
		return Short.MIN_VALUE;
	}

	@Override
	public Short max(Short a, Short b) {
		return  (a <= b ? b : a);
	}

	@Override
	public Short zero() {
		return 0;
	}

	@Override
	public double toDouble(Short x) {
		return x.doubleValue();
	}

	@Override
	public Short subtract(Short a, Short b) {
		return (short)(a - b);
	}

	@Override
	public Short maxValue() {
		return Short.MAX_VALUE;
	}

	@Override
	public Short fromDouble(double x) {
		// Null when non-finite or outside -32768..32767; otherwise cast via int, truncating toward
		// zero, so 12.8 gives 12.
		return MathUtil.isFinite(x) && x >= -32768.0 && x <= 32767.0 ? Short.valueOf((short) (int) x) : null;
	}
}

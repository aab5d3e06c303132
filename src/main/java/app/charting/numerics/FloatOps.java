/*
 * Float arithmetic for generic chart code; min and max skip NaN, so max(NaN, 1f) and max(1f, NaN)
 * both give 1f.
 */
package app.charting.numerics;

import lib.common.math.util.MathUtil;

public final class FloatOps implements NumericOps<Float> {
	@Override
	public Float min(Float a, Float b) {
		return ((!isNan(a) && (isNan(b) || a < b)) ? a : b);
	}

	@Override
	public Float minValue() {
		return -Float.MAX_VALUE;
	}

	@Override
	public Float max(Float a, Float b) {
		return ((!isNan(a) && (isNan(b) || a > b)) ? a : b);
	}

	@Override
	public Float zero() {
		return 0f;
	}

	@Override
	public double toDouble(Float x) {
		return (double) x;
	}

	@Override
	public Float subtract(Float a, Float b) {
		return a - b;
	}

	@Override
	public Float maxValue() {
		return Float.MAX_VALUE;
	}

	@Override
	public Float fromDouble(double x) {
		// Non-finite x or x beyond ±3.4028234663852886E38 gives null; otherwise the narrowing cast
		// rounds to the nearest float.
		return MathUtil.isFinite(x) && x >= -3.4028234663852886E38 && x <= 3.4028234663852886E38
				? Float.valueOf((float) x) : null;
	}

	/**
	 * Unboxes, so a null argument throws NullPointerException.
	 */
	public boolean isNan(Float value) {
		return Float.isNaN(value);
	}
}

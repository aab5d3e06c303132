/*
 * Double arithmetic for generic chart code with NaN-aware min and max.
 */
package app.charting.numerics;

public final class DoubleOps implements NumericOps<Double> {
	@Override
	public Double min(Double a, Double b) {
		// NaN is skipped: min(NaN, 2.0) and min(2.0, NaN) both give 2.0, and NaN comes back only
		// when both are NaN.
		return ((!Double.isNaN(a) && (Double.isNaN(b) || a < b))) ? a : b;
	}

	@Override
	public Double minValue() {
		// The most negative finite double, not negative infinity.
		return -Double.MAX_VALUE;
	}

	@Override
	public Double max(Double a, Double b) {
		return ((!Double.isNaN(a)) && (Double.isNaN(b) || a > b)) ? a : b;
	}

	@Override
	public Double zero() {
		return 0.;
	}

	@Override
	public double toDouble(Double x) {
		return x;
	}

	@Override
	public Double subtract(Double a, Double b) {
		return a - b;
	}

	@Override
	public Double maxValue() {
		return Double.MAX_VALUE;
	}

	@Override
	public Double fromDouble(double x) {
		return x;
	}
}

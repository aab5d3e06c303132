/*
 * Byte arithmetic for generic chart code; min and max return b on ties, and subtract wraps to
 * byte, so 100 minus -100 gives -56.
 */
package app.charting.numerics;

import lib.common.math.util.MathUtil;

public final class ByteOps implements NumericOps<Byte> {
	@Override
	public Byte min(Byte a, Byte b) {
		return a >= b ? b : a;
	}

	@Override
	public Byte minValue() {
		return Byte.MIN_VALUE;
	}

	@Override
	public Byte max(Byte a, Byte b) {
		return a <= b ? b : a;
	}

	@Override
	public Byte zero() {
		return 0;
	}

	@Override
	public double toDouble(Byte x) {
		return x.doubleValue();
	}

	@Override
	public Byte subtract(Byte a, Byte b) {
		return (byte) (a - b);
	}

	@Override
	public Byte maxValue() {
		return Byte.MAX_VALUE;
	}

	@Override
	public Byte fromDouble(double x) {
		// Non-finite or outside -128..127 gives null; inside, the cast truncates toward zero, so
		// -1.7 becomes -1.
		return MathUtil.isFinite(x) && x >= -128.0 && x <= 127.0 ? Byte.valueOf((byte) (int) x) : null;
	}
}

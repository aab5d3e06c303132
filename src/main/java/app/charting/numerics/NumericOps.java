/*
 * Per-type min, max, bounds, zero, subtraction and double conversions for generic code.
 */
package app.charting.numerics;

public interface NumericOps<T>{
	T min(T a, T b);
	T minValue();
	T max(T a, T b);
	T zero();
	double toDouble(T val);
	T subtract(T a, T b);
	T maxValue();
	T fromDouble(double x);
}

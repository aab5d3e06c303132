package app.charting.numerics;

import app.util.DateConstants;

import java.util.Date;

public final class DateOps implements NumericOps<Date> {

	@Override
	public Date min(Date a, Date b) {
		return a.getTime() >= b.getTime() ? b : a;
	}

	@Override
	public Date minValue() {
		return DateConstants.MIN_DATE;
	}

	@Override
	public Date max(Date a, Date b) {
		return a.getTime() <= b.getTime() ? b : a;
	}

	@Override
	public Date zero() {
		// Returns the same MIN_DATE as minValue().
		return DateConstants.MIN_DATE;
	}

	@Override
	public double toDouble(Date x) {
		return x.getTime();
	}

	@Override
	public Date subtract(Date a, Date b) {
		return new Date(a.getTime() - b.getTime());
	}

	@Override
	public Date maxValue() {
		return DateConstants.MAX_DATE;
	}

	@Override
	public Date fromDouble(double x) {
		// NaN maps to MAX_DATE; other values are truncated to whole milliseconds by the long cast.
		if (Double.isNaN(x)) return DateConstants.MAX_DATE;
		return new Date((long) x);
	}
}

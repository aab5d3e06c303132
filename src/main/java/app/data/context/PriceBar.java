/*
 * Represents one price bar: a sequence code, a time, open, high, low and close prices, a value and
 * a volume. Each price is kept twice, as a raw value and as a scaled value equal to raw divided by
 * scale; the setRaw methods store the raw value and call the matching update method, which
 * recomputes the scaled value and notifies subscribers only on change. setScale recomputes all
 * four scaled prices, and copyFrom takes the scale first so the raw values are divided by the
 * source's scale.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import java.util.Date;

import app.compat.StringUtils;

public class PriceBar extends SubscriptionRegistry
{
	public PriceBar(int sequence, Date eventDate, double price, double volume)
	{
		code = sequence;
		if (eventDate != null) {
			time.setTime(eventDate.getTime());
		}

		// NaN compares unequal to everything, so close is always set from price here; with the
		// default scale 1.0 close equals price, and open, high and low stay NaN.
		double val = Double.NaN;
		if (val != price) {
			rawClose = price;
			updateClose();
		}
		if (this.volume != volume) {
			this.volume = volume;
			notifySubscribers(DataKey.Volume);
		}
	}

	public PriceBar(int sequence, Date timestamp, double open, double high, double low, double close, double volume, double value)
	{
		code = sequence;
		if (timestamp != null) {
			time.setTime(timestamp.getTime());
		}

		// Every field starts as NaN, so each of these comparisons is true and each assignment and
		// update runs, even for a NaN argument.
		if (rawOpen != open) {
			rawOpen = open;
			updateOpen();
		}

		if (rawHigh != high) {
			rawHigh = high;
			updateHigh();
		}

		if (rawLow != low) {
			rawLow = low;
			updateLow();
		}

		if (rawClose != close) {
			rawClose = close;
			updateClose();
		}

		if (this.value != value) {
			this.value = value;
			notifySubscribers(DataKey.Value);
		}

		if (this.volume != volume) {
			this.volume = volume;
			notifySubscribers(DataKey.Volume);
		}
	}

	public PriceBar()
	{
		this.code = Integer.MIN_VALUE;
	}

	public PriceBar( int sequence)
	{
		this.code = sequence;
	}

	public PriceBar( int sequence, Date timestamp)
	{
		this.code = sequence;
		// Unlike the other constructors, a null timestamp throws here.
		time.setTime( timestamp.getTime());
	}

	@Override
	public Object clone()
	{
		PriceBar instance = (PriceBar) super.clone();
		// The time Date is cloned so the copy does not share it with the source.
		instance.time = ((Date) instance.time.clone());
		return instance;
	}

	@Override
	public boolean equals( Object obj)
	{
		boolean flag = false;
		if ((obj != null) && (obj instanceof PriceBar)) {
			PriceBar bar = (PriceBar) obj;
			// Bars match when both carry the same set code, or when this bar's time is non-empty
			// and equal to the other's; e.g. equal set codes with different times give true, and
			// unset codes with equal non-empty times also give true.
			if (((code == Integer.MIN_VALUE) || (code != bar.code))
					&& ((StringUtils.isEmptyDate( time)) || (!time.equals( bar.time))))
				;
			else {
				flag = true;
			}
		}

		return flag;
	}

	public void copyFrom( PriceBar inst, boolean all)
	{
		if (inst == null) {
			return;
		}

		// The scale is set before the raw values so each update divides by the source's scale.
		// Without all, NaN source values are skipped; with all they overwrite, clearing the field.
		setScale( inst.scale);

		if (!Double.isNaN(inst.rawOpen) || all) {
			setRawOpen( inst.rawOpen);
		}
		if (!Double.isNaN(inst.rawHigh) || all) {
			setRawHigh( inst.rawHigh);
		}
		if (!Double.isNaN(inst.rawLow) || all) {
			setRawLow( inst.rawLow);
		}
		if (!Double.isNaN(inst.rawClose) || all) {
			setRawClose( inst.rawClose);
		}
		if (!Double.isNaN(inst.value) || all) {
			setValue( inst.value);
		}

		if (!Double.isNaN(inst.volume) || all)
			setVolume( inst.volume);
	}

	public void setRawClose( double val)
	{
		if (rawClose != val) {
			rawClose = val;
			updateClose();
		}
	}

	public final void updateClose()
	{
		double val;
		// NaN passes through unscaled; otherwise e.g. raw 12345 with scale 100 gives close 123.45.
		// Since NaN never equals NaN, a NaN result notifies Close on every call.
		if (Double.isNaN(rawClose))
			val = rawClose;
		else
			val = rawClose / scale;

		if (close != val) {
			close = val;
			notifySubscribers(DataKey.Close);
		}
	}

	public void setRawHigh( double val)
	{
		if (rawHigh != val) {
			rawHigh = val;
			updateHigh();
		}
	}

	public final void updateHigh()
	{
		double val;
		if (Double.isNaN(rawHigh))
			val = rawHigh;
		else
			val = rawHigh / scale;

		if (high != val) {
			high = val;
			notifySubscribers(DataKey.High);
		}
	}

	public void setRawLow(double val)
	{
		if (rawLow != val) {
			rawLow = val;
			updateLow();
		}
	}

	public final void updateLow()
	{
		double val;
		if (Double.isNaN(rawLow))
			val = rawLow;
		else
			val = rawLow / scale;

		if (low != val) {
			low = val;
			notifySubscribers(DataKey.Low);
		}
	}

	public void setRawOpen( double val)
	{
		if (rawOpen != val) {
			rawOpen = val;
			updateOpen();
		}
	}

	public final void updateOpen()
	{
		double val;
		if (Double.isNaN(rawOpen))
			val = rawOpen;
		else
			val = rawOpen / scale;

		if (open != val) {
			open = val;
			notifySubscribers(DataKey.Open);
		}
	}

	public void setScale(double val)
	{
		// NaN or <= 0
		if (!(val > 0.0)) {
			// A scale of NaN, zero or below falls back to 1, so the update methods never divide by
			// zero.
			val = 1;
		}
		// Only a changed scale triggers the four recomputations, each of which notifies on its
		// own.
		if (scale != val) {
			scale = val;

			updateOpen();
			updateHigh();
			updateLow();
			updateClose();
		}
	}

	public void setValue( double val)
	{
		// Value and volume are stored as given, with no scaling.
		if (value != val) {
			value = val;
			notifySubscribers(DataKey.Value);
		}
	}

	public void setVolume( double val)
	{
		if (volume != val) {
			volume = val;
			notifySubscribers(DataKey.Volume);
		}
	}

	/**
	 * code is final, so copyFrom cannot change it.
	 */
	public final int code;
	public Date time = StringUtils.newEmptyDate();
	public double open = Double.NaN;
	public double rawOpen = Double.NaN; 
	public double high = Double.NaN;
	public double rawHigh = Double.NaN; 
	public double low = Double.NaN;
	public double rawLow = Double.NaN; 
	public double close = Double.NaN;
	public double rawClose = Double.NaN; 
	public double value = Double.NaN; 
	public double volume = Double.NaN; 
	public double scale = 1.0; 
}

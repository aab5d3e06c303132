/*
 * Holds an inclusive time window in HHMM form, such as 930 to 1600, and tests whether a time falls
 * inside it. Bounds that fail validation leave both fields at Integer.MIN_VALUE, and then contains
 * always returns false.
 */
package app.common.stock;

public class TimeRange
{
	public int low;
	public int high;

	public TimeRange(int lowHour, int highHour)
	{
		this.low = Integer.MIN_VALUE;
		this.high = Integer.MIN_VALUE;
		do
		{
			if (!isValidTime(lowHour))
				break;
			if (!isValidTime(highHour))
				break;
			// Bounds must strictly increase: 930 to 930 or 1600 to 930 leave the range invalid.
			if (lowHour >= highHour)
				break;
			this.low = lowHour;
			this.high = highHour;
		}
		while (false);
	}

	public boolean contains(int time)
	{
		boolean result = false;
		do
		{
			if (!this.isValid())
				break;
			if (!isValidTime(time))
				break;
			if (time < this.low)
				break;
			if (time > this.high)
				break;
			result = true;
		}
		while (false);
		return result;
	}

	public boolean isValid()
	{
		boolean result = false;
		do
		{
			if (this.low == Integer.MIN_VALUE)
				break;
			if (this.high == Integer.MIN_VALUE)
				break;
			result = true;
		}
		while (false);
		return result;
	}

	public final boolean isValidTime(int time)
	{
		boolean result = false;
		do
		{
			if (time <= 0)
				break;
			if (time >= 2400)
				break;
			// The minute part must be under 60, so 959 passes and 960 fails; 0 and 2400 are
			// rejected as well.
			if (time % 100 >= 60)
				break;
			result = true;
		}
		while (false);
		return result;
	}
}

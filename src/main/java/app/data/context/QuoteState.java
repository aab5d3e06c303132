/*
 * Tracks live quote state for one code and active flag, which together decide equality and
 * hashing. The raw last price is divided by an adjustment factor into average, each volume change
 * records the difference from the previous volume, and auction is derived from price and volume;
 * every derived value notifies subscribers only when it changes. reset returns these fields to
 * their unset markers and reruns the dependent updates.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.DataKey;

public class QuoteState extends SubscriptionRegistry
{
	public QuoteState(boolean isMarket, int initSeq)
	{
		this.active = isMarket;
		code = initSeq;

		// Running reset here moves trend from Short.MIN_VALUE to 0, through updateTrend(NaN),
		// before the object is used.
		reset();
	}

	public QuoteState()
	{
		this.active = true;
		code = Integer.MIN_VALUE;

		reset();
	}

	@Override
	public Object clone()
	{
		return (QuoteState) super.clone();
	}

	public void reset()
	{
		if (sequence != Integer.MIN_VALUE) {
			sequence = Integer.MIN_VALUE;
			notifySubscribers(DataKey.NumOfTrade);
		}

		// vol
		setVolume( Long.MIN_VALUE);

		// trd px
		if (lastPrice != Double.NaN) {
			lastPrice = Double.NaN;

			updateAverage();
			updateTrend(Double.NaN);
			updateAuction();
		}

		// adj factor
		setFactor(Double.NaN);
	}

	@Override
	public boolean equals( Object obj)
	{
		boolean flag = false;
		if (obj instanceof QuoteState) {
			QuoteState inst = (QuoteState) obj;
			// A state whose code is unset (Integer.MIN_VALUE) matches nothing.
			if ((code != Integer.MIN_VALUE) && (code == inst.code) && (active == inst.active)) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public int hashCode()
	{
		// E.g. code 7 with active true hashes to 31 * 7 + 1 = 218.
		return 31 * code + (active ? 1 : 0);
	}

	public final void updateAuction()
	{
		// Auction holds when a price is set but is zero or negative while volume is positive;
		// Long.MIN_VALUE counts as not positive.
		boolean flag = (!Double.isNaN(lastPrice)) && (lastPrice <= 0.0) && (volume > 0);
		if (auction != flag) {
			auction = flag;
			notifySubscribers(DataKey.IsAuction);
		}
	}

	public final void updateAverage()
	{
		double val;
		// E.g. lastPrice 250 with factor 10 gives average 25; a NaN price stays NaN.
		if (!Double.isNaN(lastPrice))
			val = lastPrice / factor;
		else
			val = lastPrice;

		if (average != val) {
			average = val;
			notifySubscribers(DataKey.Price);
		}
	}

	public void setFactor( double val)
	{
		// NaN or <= 0
		if (!(val > 0.0)) {
			// Falls back to 1 on NaN or non-positive input, and only a changed factor recomputes
			// average.
			val = 1;
		}
		if (factor != val) {
			factor = val;
			updateAverage();
		}
	}

	public void updateTrend(double trade)
	{
		double lastTrade = this.lastPrice;

		// action gain/loss
		short tag = 0;
		// Both prices must be set and positive; tag is 1 if the stored lastPrice exceeds trade, -1
		// if it is below, else 0. Call this before assigning the new lastPrice, since it compares
		// against the stored value.
		if ((!Double.isNaN(trade)) && (!Double.isNaN(lastTrade)) && (trade > 0.0) && (lastTrade > 0.0)) {
			if (lastTrade > trade)
				tag = 1;
			else if (lastTrade < trade)
				tag = -1;
		}
		if (trend != tag) {
			trend = tag;
			notifySubscribers(DataKey.Price);
		}
	}

	public void setVolume(long volume)
	{
		if (this.volume != volume) {
			long preVol = this.volume;
			double val = Double.NaN;
			// The change is computed only when both old and new volumes are set and positive, e.g.
			// 1000 then 1500 gives 500; otherwise it becomes NaN.
			if ((preVol != Long.MIN_VALUE) && (preVol > 0) && (volume != Long.MIN_VALUE) && (volume > 0)) {
				val = volume - preVol;
			}
			this.volume = volume;

			updateAuction();
			if (this.volumeChange != val) {
				this.volumeChange = val;
				notifySubscribers(DataKey.VolPrevChg);
			}
			// Volume is notified on every change, after auction and the volume change have been
			// refreshed.
			notifySubscribers(DataKey.Volume);
		}
	}

	public final int code; 
	public final boolean active; 
	public long volume = Long.MIN_VALUE;
	public double average = Double.NaN;
	public double lastPrice = Double.NaN;
	public int sequence = Integer.MIN_VALUE;
	public double factor = 1.0;
	public boolean auction = false;
	public double volumeChange = Double.NaN;
	public short trend = Short.MIN_VALUE; 
}

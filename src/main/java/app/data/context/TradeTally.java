/*
 * Accumulates traded amounts at one price, bucketed by side string in a map, alongside a running
 * total. Equality goes by price alone. The getters read buckets under fixed side letters chosen by
 * the invert flag, which is static and so shared by every instance.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TradeTally extends SubscriptionRegistry 
{
	public TradeTally( double lastTrade, long amount, String side)
	{
		this.price = lastTrade;
		addAmount( amount, side, true);
	}
	
	@Override
	public Object clone()
	{
		// The copy gets its own map holding the same immutable Long values, so later additions do
		// not affect the source.
		TradeTally obj = (TradeTally) super.clone();
		obj.tallies = new HashMap();
		for (Iterator localIterator = tallies.keySet().iterator(); localIterator.hasNext();) {
			String key = (String) localIterator.next();
			obj.tallies.put(key, tallies.get(key));
		}
		return obj;
	}

	public void addAmount(long amount, String side, boolean isNew)
	{
		// isNew empties every bucket and the total before adding, which is how the constructor
		// starts the tally.
		if (isNew)	{
			tallies.clear();
			total = 0L;
		}

		// Null or empty sides are pooled under "FlagOther".
		if ((side == null) || (side.length() <= 0)) {
			side = "FlagOther";
		}
		
		// Zero or negative amounts are ignored; e.g. after isNew, adding 5 then 3 on side "A"
		// leaves bucket A at 8 and total at 8.
		if (amount > 0L) {
			total += amount;

			long quantity = amount;
			synchronized (tallies) {
				if (tallies.containsKey( side)) {
					quantity = amount + ((Long) tallies.get(side)).longValue();
				}
				tallies.put( side, Long.valueOf(quantity));
			}
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean flag = false;
		if ((obj != null) && ((obj instanceof TradeTally))) {
			TradeTally tally = (TradeTally) obj;
			if ((!Double.isNaN(price)) && (!Double.isNaN(tally.price)) && (price == tally.price)) {
				flag = true;
			}
		}
		return flag;
	}

	public long getPrimaryTotal() {
		// Reads "A" without invert and "B" with it; a missing key counts as 0.
		String flag = invert ? "B" : "A";
		return (tallies.containsKey(flag)) ? ((Long) tallies.get(flag)).longValue() : 0L;
	}

	public long getSecondaryTotal() {
		String flag = invert ? "S" : "B";
		return (tallies.containsKey(flag)) ? ((Long) tallies.get(flag)).longValue() : 0L;
	}

	public long getOtherTotal() {
		long quantity = 0L;
		// Sums each bucket not read by the two getters above, including "FlagOther"; e.g. with
		// invert false and buckets A=2, B=3, S=4, FlagOther=1 it returns 5.
		for (String flag : (Set<String>) tallies.keySet()) {
			String other = invert ? "B" : "A";
			if (flag.equals(other)) {
				continue;
			}
			other = invert ? "S" : "B";
			if (flag.equals(other)) {
				continue;
			}
			if (tallies.containsKey(flag))
				quantity += ((Long) tallies.get(flag)).longValue();
		}
		return quantity;
	}

	public HashMap tallies = new HashMap();
	public double price = Double.NaN; 
	public long total = 0L;

	public static boolean invert = false;
}

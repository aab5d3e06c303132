/*
 * Holds the option quotes for one expiry date, keyed by strike price. addCall and addPut record
 * each new strike once in strikes and store the Quote under a Double key in calls or puts, all
 * while holding the strikes lock. Identity is the range plus the expiry date, which lets
 * OptionChain.findOrCreate find an existing series by building a probe instance.
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ExpirySeries extends SubscriptionRegistry {
	public final PriceRange range;

	public ArrayList strikes = new ArrayList();

	public HashMap calls = new HashMap();

	public HashMap puts = new HashMap();

	public Date expiry = StringUtils.defaultDate();

	public boolean expired = false;

	public ExpirySeries() { super();
		this.range = new PriceRange(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
	}
	
	public ExpirySeries(PriceRange range, String symbol, Date expiry) { super();
		this.expiry = expiry;
		if (range != null) {
			// The range is copied field by field; a null range gets the all-Short.MIN_VALUE range,
			// which isValid rejects, so such a series equals nothing.
			this.range = new PriceRange(range.low, range.high, range.open, range.close);
		} else {
			this.range = new PriceRange(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
		}
	}

	public @Override Object clone() {
		ExpirySeries o = (ExpirySeries)super.clone();
		o.strikes = new ArrayList();
		o.calls = new HashMap();
		o.puts = new HashMap();

		// Support deep-copy
		try {
			Iterator it=this.calls.keySet().iterator();

			while (it.hasNext()) {
				// Keys are boxed Doubles from addCall and addPut; get(k) reboxes k into an equal
				// Double key.
				double k = ((Double) it.next()).doubleValue();
				o.calls.put(k, ((Quote) this.calls.get(k)).clone());
			}
			it = this.puts.keySet().iterator();

			while (it.hasNext()) {
				double k = ((Double) it.next()).doubleValue();
				o.puts.put(k, ((Quote) this.puts.get(k)).clone());
			}
		}
		catch (Exception e) {
		}
		return o;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ExpirySeries) {
			ExpirySeries target = (ExpirySeries) obj;

			if (this.range != null && this.range.isValid() && target != null && target.range != null) {
				if (!StringUtils.isEmptyDate(this.expiry) && target.expiry != null && this.range.equals(target.range)) {
					if (this.expiry.equals(target.expiry)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void addCall(double strike, Quote row) {
		// NaN, zero and negative strikes are dropped without error; e.g. addCall(-5.0, q) changes
		// nothing.
		if (Double.isNaN(strike) || strike <= 0.0D) {
			return;
		}
		Object obj = Double.valueOf(strike);
		synchronized (this.strikes) {
			if (!this.strikes.contains(obj)) {
				this.strikes.add(obj);
			}
			this.calls.put(obj, row);
		}
	}
	
	@Override
  public int hashCode() {
		// Uses the range only, which stays consistent with equals because equal series have equal
		// ranges.
		return this.range != null 
				? this.range.hashCode() 
				: Integer.MIN_VALUE;
	}

	public void addPut(double strike, Quote row) {
		if (Double.isNaN(strike) || strike <= 0.0D) {
			return;
		}
		Object obj = Double.valueOf(strike);
		synchronized (this.strikes) {
			if (!this.strikes.contains(obj)) {
				this.strikes.add(obj);
			}
			this.puts.put(obj, row);
		}
	}
}

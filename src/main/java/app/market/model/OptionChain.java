/*
 * Holds the expiry series of one option chain in ascending expiry order. findOrCreate looks up a
 * series by building a probe ExpirySeries from the chain's range and the date and relying on
 * ExpirySeries.equals; with join it appends the probe and re-sorts. sortExpiries orders the list
 * through LastTradeDateComparator. Both methods lock the expiries list itself, so that field must
 * keep referring to the same object.
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OptionChain extends SubscriptionRegistry {
	public final short high;
	public final short low;

	public ArrayList expiries = new ArrayList();

	public LocalizedStrings attributes = new LocalizedStrings();

	public final PriceRange range;

	public String underlying = null;

	public OptionChain() { super();
		this.range = new PriceRange(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
		this.low = this.high = Short.MIN_VALUE;
	}
	
	public OptionChain(PriceRange range) { super();
		short low, high;

		// A null range throws NullPointerException here; low and high repeat range.low and
		// range.high.
		this.range = new PriceRange(low = range.low, high = range.high, range.open, range.close);
		this.low = low;
		this.high = high;
	}

	public @Override Object clone() {
		OptionChain o = (OptionChain)super.clone();
    o.attributes = (LocalizedStrings)this.attributes.clone();
		o.expiries = new ArrayList();

		// Support deep-copy
		for (Object item : this.expiries) {
			o.expiries.add(((ExpirySeries) item).clone());
		}
		return o;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof OptionChain) {
			PriceRange range = ((OptionChain) obj).range;
			if (range != null && this.range != null) {
				if (this.range.isValid() && range != null) {
					return this.range.equals(range);
				}
			}
		}
		return false;
	}

	public ExpirySeries findOrCreate(Date date, boolean join) {
		ExpirySeries result = null;

		if (StringUtils.isEmptyDate(date)) {
			return null;
		}
		Object obj = new ExpirySeries(this.range, this.underlying, date);

		synchronized (this.expiries) {
			// indexOf calls the probe's equals, so a match needs a valid chain range and the same
			// expiry date.
			int idx = this.expiries.indexOf(obj);

			if (idx > -1 && idx < this.expiries.size()) {
				result = (ExpirySeries) this.expiries.get(idx);
			}
			else if (join == true) {
				this.expiries.add(obj);
				// Runs while this thread holds the expiries lock; Java monitors are reentrant, so
				// sortExpiries taking the same lock does not block.
				this.sortExpiries();
				
				result = (ExpirySeries) obj;
			}
		}
		return result;
	}

	@Override
  public int hashCode() {
		return this.range != null 
				? this.range.hashCode() 
				: Integer.MIN_VALUE;
	}
	
	public final void sortExpiries() {
		if (this.expiries.size() == 0) {
			return;
		}
		synchronized (this.expiries) {
			ArrayList list = new ArrayList();
			list.addAll(this.expiries);
			Collections.sort(list,new LastTradeDateComparator(this, DataKey.LastTradeDate));
			
			// Clearing and refilling, rather than assigning the sorted list, keeps the list object
			// that other callers synchronize on.
			this.expiries.clear();
			this.expiries.addAll(list);
		}
	}
}

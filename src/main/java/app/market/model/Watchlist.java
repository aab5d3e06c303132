/*
 * A titled list of Quote items with tags, identified by its PriceRange; low and high repeat the
 * range's bounds. clone deep-copies items by cloning each one as a Quote, so every item must be a
 * Quote.
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;

import java.util.ArrayList;

public class Watchlist extends SubscriptionRegistry {
	public final short high;
	public final short low;
	public final PriceRange range;

	public ArrayList items = new ArrayList();

	public LocalizedStrings attributes = new LocalizedStrings();

	public String title = "";

	public String description = "";

	public String spreadCode = null;

	public ArrayList tags = new ArrayList();

	public Watchlist() { super();
		this.range = new PriceRange();
		this.low = this.high = Short.MIN_VALUE;
	}
	
	public Watchlist(PriceRange range) { super();
		short low, high;

		// A null range throws NullPointerException; otherwise the range is copied into a new
		// PriceRange.
		this.range = new PriceRange(low = range.low, high = range.high, range.open, range.close);
		this.low = low;
		this.high = high;
	}
	
	public @Override Object clone() {
		Watchlist o = (Watchlist)super.clone();
    o.attributes = (LocalizedStrings)this.attributes.clone();

		// Support deep-copy
		o.items = new ArrayList();
		for (Object item : this.items) {
			o.items.add(((Quote) item).clone());
		}
		return o;
	}
	

	public boolean equals(Object obj) {
		if (obj instanceof Watchlist) {
			PriceRange range = ((Watchlist) obj).range;
			if (range != null && this.range != null) {
				// PriceRange.equals also requires the other range to be valid, so two default
				// watchlists are never equal.
				if (this.range.isValid() && range != null) {
					return this.range.equals(range);
				}
			}
		}
		return false;
	}
	public void addTag(String name, boolean clear) {
		synchronized (this.tags) {
			// With clear true the tags are emptied first; e.g. addTag("x", true) leaves ["x"] and
			// addTag("", true) leaves []. Duplicates are not added.
			if (clear == true && this.tags.size() > 0) {
				this.tags.clear();
			}
			if (!StringUtils.isEmpty(name) && !this.tags.contains(name)) {
				this.tags.add(name);
			}
		}
	}

	@Override
  public int hashCode() {
		return this.range != null 
				? this.range.hashCode() 
				: Integer.MIN_VALUE;
	}
}

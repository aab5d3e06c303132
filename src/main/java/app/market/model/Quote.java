/*
 * Quote for one symbol over a PriceRange, identified by symbol plus range; clone gives the copy
 * its own attributes object and its own timestamp Date, so the timestamps can change
 * independently.
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;

import java.util.Date;

public class Quote extends SubscriptionRegistry {
	public final String symbol;

	public final PriceRange range;

	public LocalizedStrings attributes = new LocalizedStrings();

	public Date timestamp = StringUtils.defaultDate();

	public boolean halted = false;

	public Double multiplier = Double.valueOf(1.0D);

	public int volume = 0;

	public Quote() { super();
		this.range = new PriceRange(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
		this.symbol = "";
	}
	
	public Quote(String symbol, short low, short high, short open, short close) { super();
		this.symbol = symbol;
		this.range = new PriceRange(low, high, open, close);
	}

	public @Override Object clone() {
		Quote o = (Quote)super.clone();
    o.attributes = (LocalizedStrings)this.attributes.clone();

		// A null timestamp stays null in the copy.
		if (this.timestamp != null) {
			o.timestamp = ((Date) this.timestamp.clone());
		}
		return o;
	}
		
	public boolean equals(Object obj) {
		if (obj instanceof Quote) {
			Quote target = (Quote) obj;

			// Equality needs this range to be valid and this symbol to be non-empty;
			// PriceRange.equals also requires the target's range to be valid, so an unset quote
			// equals no Quote.
			if (this.range != null && this.range.isValid() && !StringUtils.isEmpty(this.symbol) && target != null && target.range != null) {
				if (target.symbol != null && this.range.equals(target.range)) {
					if (this.symbol.equals(target.symbol)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}

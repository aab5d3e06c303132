/*
 * A symbol with a low/high pair, where Short.MIN_VALUE marks an unset bound; two legs are equal
 * only when both are complete and their symbols match, and the bounds themselves are not compared.
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;

public class Leg extends SubscriptionRegistry {
	public String symbol = null;

	public short low = Short.MIN_VALUE;
	public short high = Short.MIN_VALUE;

	public LocalizedStrings attributes = new LocalizedStrings();

	public Leg() { super();
	}
	
	public Leg(String symbol, short low, short high) { super();
		this.symbol = symbol;
		this.low = low;
		this.high = high;
	}
	
	public @Override Object clone() {
		Leg o = (Leg)super.clone();
    o.attributes = (LocalizedStrings)this.attributes.clone();
		return o;
	}
	
	public boolean equals(Object a) {
		
		if (a != null && a instanceof Leg) {
			Leg b = (Leg) a;
			
			if (this.isComplete() && b.isComplete()) {
				// isComplete has already ruled out a null symbol on this side, so this call cannot
				// throw.
				return this.symbol.equals(b.symbol);
			}
		}
		return false;
	}
	
	public boolean isComplete() {
		return !StringUtils.isEmpty(symbol) 
	  		&& this.low != Short.MIN_VALUE
		  	&& this.high != Short.MIN_VALUE;
	}
	
}

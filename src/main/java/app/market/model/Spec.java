/*
 * Symbol-keyed holder of four LocalizedStrings sets; identity is the symbol alone, and clone
 * replaces each of the four references with the result of that set's clone().
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;

import java.util.Locale;

public class Spec extends SubscriptionRegistry {
	public final String symbol;

	public LocalizedStrings primary = new LocalizedStrings();

	public LocalizedStrings secondary = new LocalizedStrings();

	public LocalizedStrings tertiary = new LocalizedStrings();

	public LocalizedStrings quaternary = new LocalizedStrings();

	public Spec() { super();
		this.symbol = "";
	}
	public Spec(String id) { super();
		// A null or empty id is stored as "", so symbol is never null.
		this.symbol = (StringUtils.isEmpty(id)) 
				? "" 
				: id;
	}

	public @Override Object clone() {
		Spec o = (Spec)super.clone();
    o.primary = (LocalizedStrings)this.primary.clone();
    o.secondary = (LocalizedStrings)this.secondary.clone();
    o.tertiary = (LocalizedStrings)this.tertiary.clone();
    o.quaternary = (LocalizedStrings)this.quaternary.clone();
		return o;
	}
	
	public boolean equals(Object obj) {
		
		if (obj instanceof Spec) {
			String symbol = ((Spec) obj).symbol;
			
			// Uses the same non-empty test as hasSymbol; a Spec without a symbol equals no Spec.
			if (!StringUtils.isEmpty(symbol) && symbol.equals(this.symbol)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasSymbol() {
		return !StringUtils.isEmpty(this.symbol);
	}
	
	@Override
  public int hashCode() {
		// Equal symbols give equal hashes.
		return String.format(Locale.US, "%s", this.symbol).hashCode();
	}
  
}

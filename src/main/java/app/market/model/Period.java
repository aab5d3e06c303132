/*
 * Report period identified only by its FinancialReport kind; sequence plays no part in equals or
 * hashCode.
 */
package app.market.model;

import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.field.FinancialReport;

import java.util.Locale;

public class Period extends SubscriptionRegistry {
	public final FinancialReport kind;

	public LocalizedStrings attributes = new LocalizedStrings();

	public int sequence = Integer.MIN_VALUE;

	public Period() { super(); this.kind = FinancialReport.None; }

	public Period(int sequence, FinancialReport type) { super();
		this.kind = type;
		this.sequence = sequence;
	}
	
	public @Override Object clone() {
		Period o = (Period)super.clone();
    o.attributes = (LocalizedStrings)this.attributes.clone();
		return o;
	}
	
	
	public boolean equals(Object obj) {

		if (obj instanceof Period) {
			FinancialReport type = ((Period) obj).kind;
			// A kind of None never matches, so a Period from the no-argument constructor equals no
			// Period.
			if (type != FinancialReport.None) {
				if (type == this.kind) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Equal kinds produce the same decimal string of kind.value and so the same hash.
		return String.format(Locale.US, "%d", this.kind.value).hashCode();
	}
}

/*
 * One trade record identified by its code; equals and hashCode read only code. format renders the
 * localized text in the same way as QuoteDisplay, and the numeric fields start at MIN_VALUE while
 * type and side start at None.
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.SortOrder;
import app.format.StockHelper;
import app.ui.StringRes;

import java.util.Locale;

public class Trade extends SubscriptionRegistry {
	public final String code;

	public LocalizedStrings attributes = new LocalizedStrings();

	public long timestamp = Long.MIN_VALUE;
	public short delay = Short.MIN_VALUE;
	public short openInterest = Short.MIN_VALUE;
	public short volume = Short.MIN_VALUE;
	public String exchange = null;
	public DataKey type = DataKey.None;
	public SortOrder side = SortOrder.None;
	public boolean cancelled = false;

	public String format(Language lang, boolean isDebug) {
		String result = "";

		StringBuilder builder = new StringBuilder();
		String tape = this.attributes.getOrFallback(lang, Language.English);

		// Returns "" when lang is None or the text from getOrFallback is empty; isDebug appends "
		// (" plus the LBL_DELAY resource text plus ")".
		if (lang != Language.None && !StringUtils.isEmpty(tape)) {
			builder.append(tape);

			if (isDebug) {
				builder.append(String.format(Locale.US, " (%s)", StockHelper.getResString(StringRes.LBL_DELAY)));
			}
			result = builder.toString();
		}
		return result;
	}

	public Trade() { super();
		this.code = "";
	}

	public Trade(String code) { super();
		// A null or empty code is stored as "", which equals treats as matching nothing.
		this.code = (StringUtils.isEmpty(code)) 
				? "" 
				: code;
	}
	
	public @Override Object clone() {
		Trade o = (Trade)super.clone();
    o.attributes = (LocalizedStrings)this.attributes.clone();
		return o;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof Trade) {
			String code = ((Trade) obj).code;
			
			if (!StringUtils.isEmpty(code) && code.equals(this.code)) {
				return true;
			}
		}
		return false;
	}

	@Override
  public int hashCode() {
		// code is never null, so the result equals code.hashCode().
		return String.format(Locale.US, "%s", this.code).hashCode();
	}
}

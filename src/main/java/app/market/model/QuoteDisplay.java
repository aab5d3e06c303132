/*
 * Display settings for one quote code, whose localized text format renders; identity is the code
 * alone, as equals and hashCode show.
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.common.language.Language;
import app.format.StockHelper;
import app.ui.StringRes;

import java.util.Locale;

public class QuoteDisplay extends SubscriptionRegistry {
  public final String code;
  
  public LocalizedStrings attributes = new LocalizedStrings();

  public long timestamp = Long.MIN_VALUE;
  public short delay = Short.MIN_VALUE;
  public String exchange = null;
  public boolean realtime = false;
  public boolean visible = false;

  public String format(Language lang, boolean isDebug) {
    String result = "";

    StringBuilder builder = new StringBuilder();
    // The text comes from attributes.getOrFallback, with English passed as the fallback argument.
    String tape = this.attributes.getOrFallback(lang, Language.English);

    // A None language or empty text yields ""; e.g. text "ABC" with isDebug gives "ABC (" plus the
    // LBL_DELAY resource string plus ")".
    if (lang != Language.None && !StringUtils.isEmpty(tape)) {
      builder.append(tape);

      if (isDebug) {
        builder.append(String.format(Locale.US, " (%s)", StockHelper.getResString(StringRes.LBL_DELAY)));
      }
      result = builder.toString();
    }
    return result;
  }

  public QuoteDisplay() {
    super();

    this.code = "";
  }

  public QuoteDisplay(String code) {
    super();

    // A null or empty code becomes "", which equals then rejects, so such a display equals no
    // QuoteDisplay.
    this.code = (StringUtils.isEmpty(code))
        ? ""
        : code;
  }

  public @Override Object clone() {
    QuoteDisplay o = (QuoteDisplay) super.clone();
    o.attributes = (LocalizedStrings) this.attributes.clone();
    return o;
  }

  public boolean equals(Object obj) {
    if (obj instanceof QuoteDisplay) {
      String code = ((QuoteDisplay) obj).code;

      if (!StringUtils.isEmpty(code) && code.equals(this.code)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // code is never null, so this equals code.hashCode().
    return String.format(Locale.US, "%s", this.code).hashCode();
  }
}

/*
 * Models a tradable item identified by its symbol, with localized and English names, a position,
 * an exchange kind and a rank. Text searches over the display name or the symbol return a Match
 * that records where the text was found. update merges fresh data into an existing instance and
 * notifies subscribers.
 */
package app.model2;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.Exchange;

public class Instrument extends SubscriptionRegistry {

    public final String symbol;

    public int position = 0;
    public LocalizedStrings localNames = new LocalizedStrings();
    public LocalizedStrings englishNames = new LocalizedStrings();
    public Exchange kind = Exchange.None;
    /**
     * Short.MIN_VALUE marks a rank that has not been set.
     */
    public short rank = Short.MIN_VALUE;

    public Instrument() {
        symbol = "";
    }

    public Instrument(String s) {
        // A null symbol is stored as an empty string, so equals and hashCode can call methods on
        // it without a null check.
        symbol = StringUtils.isNullOrEmpty(s) ? "" : s;
    }

    /**
     * The name tables are cloned so the copy can be renamed without changing this instance.
     */
    public Object clone() {
        Instrument i = (Instrument) super.clone();
        i.localNames = (LocalizedStrings) this.localNames.clone();
        i.englishNames = (LocalizedStrings) this.englishNames.clone();
        return i;
    }

    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Instrument)) return false;
        Instrument that = (Instrument) obj;
        return that.symbol.equals(this.symbol);
    }

    public int hashCode() {
        return symbol.hashCode();
    }

    /**
     * Searches the English name when one exists for the locale (falling back to English),
     * otherwise the local name. It never returns null: when nothing is found, or the locale is
     * None, the Match holds MIN_VALUE bounds, and isValid reports that as false.
     */
    public Match findMatch(String text, Language locale) {
        String s = null;
        Match r = null;
        if (locale != Language.None) {
            String local = this.localNames.getOrFallback(locale, Language.English);
            String english = this.englishNames.getOrFallback(locale, Language.English);
            s = StringUtils.isNullOrEmpty(english) ? local : english;
            r = findRange(s, text);
        }
        return (r == null) ? new Match(this, Integer.MIN_VALUE, Integer.MIN_VALUE) : r;
    }

    public void setLongName(String name, Language locale) {
        if (locale == Language.None || name == null) return;
        this.localNames.set(locale, name);
        this.notifySubscribers(DataKey.LongName);
    }

    public void setNames(String name, String englishName, Language locale) {
        if (locale == Language.None || name == null) return;
        this.localNames.set(locale, name);
        // The English name is stored even when it is null, unlike the local name, which is checked
        // first.
        englishNames.set(locale, englishName);
        this.notifySubscribers(DataKey.LongName);
    }

    public void update(Instrument that) {

        if (that == null) return;

        if (that.localNames.hasStrings()) {
            this.localNames.copyFrom(that.localNames);
        }

        if (that.englishNames.hasStrings()) {
            this.englishNames.copyFrom(that.englishNames);
        }

        // A position of zero in the incoming data counts as "not supplied" and leaves the current
        // value in place.
        if (that.position != 0 && that.position != this.position) {
            this.position = that.position;
            this.notifySubscribers(DataKey.Pos);
        }

        String thatSymbol = (that.symbol == null) ? "" : that.symbol;
        if (this.symbol == null || thatSymbol.equals(this.symbol)) {
            this.notifySubscribers(DataKey.Symbol);
        }
    }

    public Match matchSymbol(String text) {
        return findRange(this.symbol, text);
    }

    /**
     * Does a case-insensitive substring search and returns half-open bounds in the original text.
     * For example, text "Apple Inc" and search "inc" give start 6 and end 9. It returns null when
     * either string is empty or there is no hit.
     */
    public final Match findRange(String text, String searchTx) {

        if (StringUtils.isNullOrEmpty(text) || StringUtils.isNullOrEmpty(searchTx)) return null;

        String haystack = text.toLowerCase();
        String needle = searchTx.toLowerCase();

        int index = haystack.indexOf(needle);
        if (index > -1 && index < text.length())
        {
            return new Match(this, index, index + searchTx.length());
        }
        return null;
    }
}

/*
 * Keeps a named symbol list as two ArrayLists, the live symbols and a separate editing copy,
 * identified by a ScopedKey whose name and source are copied into final fields. Add, remove and
 * move operations pick one list by a boolean flag and lock that list object while changing it.
 * They notify subscribers with SymbolList or EditingList only after leaving the lock, and only
 * when something changed. setSymbols and syncLists lock symbols and then editingSymbols, in that
 * order. Duplicate checks use StockHelper.isEquivalentSymbol, while syncLists compares with exact
 * string equality.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.config.AppSettings;
import app.cache.key.KeySource;
import app.cache.key.ScopedKey;
import app.field.Country;
import app.field.DataKey;
import app.format.StockHelper;
import app.compat.StringUtils;

import java.util.ArrayList;

public class SymbolList extends SubscriptionRegistry {

    public SymbolList() {

        this.identity = new ScopedKey(null, KeySource.None);
        this.name = this.identity.name;
        this.kind = this.identity.source;
    }

    public SymbolList(String key, KeySource source) {

        this.identity = new ScopedKey(key, source);
        this.name = this.identity.name;
        this.kind = this.identity.source;
    }

    @Override
    public Object clone() {
        SymbolList result = (SymbolList) super.clone();

        // Fresh ArrayLists give the clone its own lists, so adding or removing symbols on one does
        // not change the other; the symbol strings themselves are shared.
        result.symbols = new ArrayList(this.symbols);
        result.editingSymbols = new ArrayList(this.editingSymbols);

        return result;
    }

    @Override
    public int hashCode() {
        return this.identity.hashCode();
    }

    @Override
    public boolean equals(Object value) {

        boolean result = false;

        if (value instanceof SymbolList) {

            SymbolList slist = (SymbolList) value;
            // Two lists are equal only when their identities match and the argument's identity is
            // valid, so lists with invalid identities never compare equal.
            result = (slist.identity.equals(this.identity) && slist.identity.isValid());
        }

        return result;
    }

    public void addSymbol(String symbol, boolean toEditList, boolean resetList) {
        ArrayList list = toEditList ? this.editingSymbols : this.symbols;
        boolean fire = false;

        // Locks the chosen list itself, as setSymbols and syncLists lock both lists.
        synchronized (list) {

            // If the list is being reset, clear the list.
            if (resetList && list.size() > 0) {
                // The reset happens even when the symbol is blank, so passing a blank symbol with
                // resetList just empties the list.
                list.clear();
                fire = true;
            }

            // If the symbol is blank, we're done.
            if (!StringUtils.isBlank(symbol)) {
                Boolean exists = false;

                for (String sym : (ArrayList<String>) list) {
                    if (StockHelper.isEquivalentSymbol(sym, symbol)) {
                        exists = true;
                        break;
                    }
                }

                // A symbol equivalent to one already in the list is not added again.
                if (!exists) {
                    list.add(symbol);
                    fire = true;
                }
            }
        }

        if (fire) {
            notifySubscribers(toEditList ? DataKey.EditingList : DataKey.SymbolList);
        }
    }

    /**
     * Replaces both lists with the same contents and always notifies both keys, even when nothing
     * changed; a null argument throws NullPointerException.
     */
    public void setSymbols(ArrayList symbols) {
        synchronized (this.symbols) {
        synchronized (this.editingSymbols) {
            this.symbols.clear();
            this.editingSymbols.clear();

            if (symbols.size() > 0) {
                this.symbols.addAll(symbols);
                this.editingSymbols.addAll(symbols);
            }
        }
        }

        notifySubscribers(DataKey.SymbolList);
        notifySubscribers(DataKey.EditingList);
    }

	/*
     * Removes a symbol from a specific symbol list.
	 *
	 * @param symbol
	 * @param fromEditList
	 */
    public void removeSymbol(String symbol, boolean fromEditList) {

        if (StringUtils.isBlank(symbol)) {
            return;
        }

        ArrayList list = fromEditList ? this.editingSymbols : this.symbols;
        boolean fire = false;

        synchronized (list) {

            int pos = -1;
            Boolean found = false;

            for (int i = 0; i < list.size(); i++) {

                String sym = (String) list.get(i);

                if (StockHelper.isEquivalentSymbol(sym, symbol)) {
                    found = true;
                    pos = i;
                    break;
                }
            }

            // if the symbol exists in the list - remove
            if (found && pos > -1) {
                // Only the first equivalent entry is removed.
                list.remove(pos);
                fire = true;
            }
        }

        if (fire) {
            notifySubscribers(fromEditList ? DataKey.EditingList : DataKey.SymbolList);
        }

    }

    public void moveSymbol(int oldIndex, int newIndex, boolean fromEditList) {
        // Negative or equal indexes do nothing, an oldIndex past the end also does nothing, and a
        // newIndex past the end appends.
        if (oldIndex == Integer.MIN_VALUE || oldIndex < 0 || newIndex == Integer.MIN_VALUE || newIndex < 0 || oldIndex == newIndex) {
            return;
        }

        ArrayList list = fromEditList ? this.editingSymbols : this.symbols;

        boolean fire = false;

        synchronized (list) {
            // valid positions, process.
            if (oldIndex < list.size()) {
                String symbol = (String) list.get(oldIndex);
                // newIndex applies to the list after removal. Moving index 0 to 2 in [A, B, C]
                // leaves [B, C], and 2 is not below size 2, so A is appended to give [B, C, A];
                // moving 2 to 0 gives [C, A, B].
                list.remove(oldIndex);

                if (newIndex < list.size()) {
                    list.add(newIndex, symbol);
                } else {
                    list.add(symbol);
                }

                fire = true;
            }
        }

        if (fire) {
            notifySubscribers(fromEditList ? DataKey.EditingList : DataKey.SymbolList);
        }
    }

    /**
     * Overwrite empties the list even when symbols is null or empty. Input entries are checked
     * against the growing list, so a symbol repeated within the input is added once.
     */
    public void addSymbols(ArrayList symbols, boolean addEditList, boolean overwrite) {

        ArrayList list = addEditList ? this.editingSymbols : this.symbols;
        boolean fire = false;

        synchronized (list) {

            // if we are overwriting the entire list, clear the current contents.
            if (overwrite && list.size() > 0) {
                list.clear();
                fire = true;
            }

            if (symbols != null && symbols.size() > 0) {

                for (Object symbol1 : symbols) {

                    String symbol = (String) symbol1;

                    Boolean found = false;

                    for (String listSymbol : (ArrayList<String>) list) {
                        if (StockHelper.isEquivalentSymbol(listSymbol, symbol)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        list.add(symbol);
                        fire = true;
                    }
                }
            }
        }

        if (fire) {
            notifySubscribers(addEditList ? DataKey.EditingList : DataKey.SymbolList);
        }
    }

    /**
     * Copies one list onto the other when they differ in size or at any position, so [A, B]
     * against [B, A] counts as different. Only a change to symbols is announced; updating the
     * editing list fires nothing.
     */
    public void syncLists(boolean updateEditList) {

        Boolean fire = false;

        synchronized (this.symbols) {
        synchronized (this.editingSymbols) {

            // iff the lists don't match, replace.
            Boolean match = ((this.symbols.size() == this.editingSymbols.size()));

            if (match) {
                for (int i = 0; i < this.symbols.size() && match; i++) {
                    match = match & ((String) this.symbols.get(i)).equals((String) this.editingSymbols.get(i));
                }
            }

            if (!match) {

                ArrayList target = updateEditList ? this.editingSymbols : this.symbols;
                ArrayList source = updateEditList ? this.symbols : this.editingSymbols;

                target.clear();
                target.addAll(source);
            }

            fire = !match;
        }
        }

        if (!updateEditList && fire) {
            notifySubscribers(DataKey.SymbolList);
        }
    }

    /**
     * Counts only the live symbols, against a limit of 40 when the app region is VN and 20
     * otherwise.
     */
    public boolean isFull() {

        boolean isVN = AppSettings.getInstance().region == Country.VN;

        return (this.symbols.size() >= (isVN ? 40 : 20));
    }

    public boolean containsSymbol(String symbol, boolean inEditList) {
        // Searches by equivalent symbol under the chosen list's lock; a blank symbol is never
        // found.
        if (StringUtils.isBlank(symbol)) {
            return false;
        }

        ArrayList list = (inEditList ? this.editingSymbols : this.symbols);
        Boolean exists = false;

        synchronized (list) {

            for (String sym : (ArrayList<String>) list) {
                if (StockHelper.isEquivalentSymbol(sym, symbol)) {
                    exists = true;
                    break;
                }
            }
        }

        return exists;
    }

    /*
     * Whether this list has a valid identity.
     *
     * @return boolean
     */
    public boolean isValid() {
        return this.identity != null && this.identity.isValid();
    }

    public final ScopedKey identity;
    public final String name;

    public final KeySource kind;

    public ArrayList symbols = new ArrayList();

    public ArrayList editingSymbols = new ArrayList();

    public LocalizedStrings lock = new LocalizedStrings();
}

/*
 * Keeps, per symbol, a list of price bands where x is the tick size and z the price the band
 * reaches up to, and uses them to snap prices onto the tick grid and step them. findTickSize takes
 * the first band in list order whose limit is above the price, so results depend on the order that
 * sortEntries sets. The map and each list are always locked map first, then list.
 */
package app.config.loader;

import app.compat.StringUtils;
import app.config.AppSettings;
import app.field.Country;
import app.model2.Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TickSizeTable {

    public static TickSizeTable instance;

    //// Fields ////
    public final HashMap<String, ArrayList<Coordinate>> entries = new HashMap<>();
    public final AppSettings settings = AppSettings.getInstance();
    /**
     * Set once from the region at construction; it chooses the fallback tick when a symbol has no
     * bands.
     */
    public boolean vnMarket = false;

    public TickSizeTable() {
        vnMarket = settings.region == Country.VN;
    }

    /**
     * With reset set, this clears every symbol when the symbol is empty, or else only that
     * symbol's list, and the clear happens even if the entry is then rejected.
     */
    public void insertEntry(String symbol, Coordinate entry, boolean reset) {

        synchronized (entries) {
            if (reset) {
                if (StringUtils.isEmpty(symbol))
                    entries.clear();
                else if (!entries.containsKey(symbol))
                    ;
                else
                    entries.get(symbol).clear();
            }

            boolean success = false;
            // Any NaN, a non-positive x or z, or a negative y rejects the entry.
            if (!StringUtils.isEmpty(symbol) && !Double.isNaN(entry.x) && entry.x > 0 &&
                    !Double.isNaN(entry.y) && entry.y >= 0 && !Double.isNaN(entry.z) && entry.z > 0)
                success = true;
            if (success == false)
                return;

            if (entries.containsKey(symbol) == false) {
                ArrayList<Coordinate> tmp = new ArrayList<>();
                entries.put(symbol, tmp);
            }

            ArrayList<Coordinate> slot = entries.get(symbol);
            synchronized (slot) {
                int idx = slot.indexOf(entry);
                if (idx <= -1 || idx >= slot.size())
                    slot.add(entry);
            }
        }
    }

    /**
     * Copies the keys first, then locks per symbol so other threads can run between sorts; symbols
     * removed in between are skipped.
     */
    public void sortEntries() {

        ArrayList<String> readOnly;
        synchronized (entries) {
            readOnly = new ArrayList(entries.keySet());
        }

        for (String symbol : readOnly) {
            if (StringUtils.isEmpty(symbol))
                continue;
            synchronized (entries) {
                if (!entries.containsKey(symbol))
                    continue;
                ArrayList<Coordinate> slot = entries.get(symbol);
                synchronized (slot) {
                    Collections.sort(slot, new PriceLevelComparator());
                }
            }
        }
    }

    /**
     * Rounds the price up to the next tick multiple, working in thousandths: tick 0.05 and price
     * 10.02 give lvl 10020 and step 50, remainder 20, so n is 201 and the result is 0.05 * 201,
     * about 10.05.
     */
    public double normalize(String symbol, double price) {
        double ret = price;
        double tick = findTickSize(symbol, price, false);
        if (Double.isNaN(tick) || tick <= 0.0)
            return ret;
        if (Double.isNaN(price) || price <= 0)
            return ret;
        long lvl = Math.round(price * 1000);
        long step = Math.round(tick * 1000);

        // A tick under 0.0005 rounds to step 0 and the price comes back unchanged; a positive
        // price under 0.0005 becomes one tick.
        if (step > 0) {
            if (lvl <= 0)
                ret = tick;
            else {
                if (lvl % step != 0) {
                    long n = (lvl / step) + 1;
                    ret = tick * n;
                } else
                    ret = ((double) lvl / 1000);
            }
        }
        return ret;
    }

    static public synchronized TickSizeTable getInstance() {
        if (instance == null) {
            TickSizeTable instance = new TickSizeTable();
            TickSizeTable.instance = instance;
        }
        return instance;
    }

    //Adds one price level for a symbol, ignoring invalid values
    public void addEntry(String symbol, double priceLevel, double priceStep, double priceLimit) {
        boolean success = true;
        // Unlike insertEntry, this also rejects a step that is not below the limit.
        if (StringUtils.isEmpty(symbol) || Double.isNaN(priceLevel) || priceLevel <= 0 ||
                Double.isNaN(priceStep) || priceStep < 0 || Double.isNaN(priceLimit)
                || priceStep >= priceLimit)
            success = false;
        if (success == false)
            return;

        Coordinate entry = new Coordinate(priceLevel, priceStep, priceLimit);
        insertEntry(symbol, entry, false);
    }

    /**
     * With bands (0.01, limit 10) then (0.05, limit 20), price 10 fails the strict test 10 < 10,
     * so it takes tick 0.05, normalizes to 10 and steps up to 10.05.
     */
    public double stepUp(String symbol, double price) {
        double steppedUp = Double.NaN;
        double newPrice = normalize(symbol, price);
        double tick = findTickSize(symbol, price, false);
        if (Double.isNaN(tick) || tick <= 0.0)
            return price;

        steppedUp = newPrice + tick;
        return steppedUp;
    }

    /**
     * The inclusive lookup keeps a price that sits on a band limit inside that band: with the
     * bands above, 10 takes tick 0.01 and steps down to 9.99. A result of zero or less returns the
     * price unchanged.
     */
    public double stepDown(String symbol, double price) {
        double steppedDown = Double.NaN;
        double newPrice = normalize(symbol, price);
        double tick = findTickSize(symbol, price, true);
        if (Double.isNaN(tick) || tick <= 0.0)
            return price;
        if (Double.isNaN(newPrice) || newPrice <= tick)
            return price;

        steppedDown = newPrice - tick;
        return steppedDown;
    }

    /**
     * Past the last band, the last band's tick is kept; with no bands or an empty symbol it falls
     * back to 1.0 in Vietnam and 0.001 elsewhere.
     */
    public double findTickSize(String symbol, double priceLevel, boolean precise) {

        double step = Double.NaN;
        if (!StringUtils.isEmpty(symbol)) {
            synchronized (entries) {
                if (entries.containsKey(symbol)) {
                    ArrayList<Coordinate> slot = entries.get(symbol);
                    synchronized (slot) {
                        for (Coordinate entry : slot) {
                            step = entry.x;
                            if (!precise && priceLevel < entry.z)
                                break;
                            else if (precise && priceLevel <= entry.z)
                                break;
                        }
                    }
                }
            }
        }
        if (Double.isNaN(step))
            step = vnMarket ? 1.0 : 0.001;
        return step;
    }

    /**
     * Removes the symbol's whole band list; an empty symbol is ignored.
     */
    public void clearEntries(String symbol) {
        if (StringUtils.isEmpty(symbol))
            return;
        synchronized (entries) {
            if (entries.containsKey(symbol)) {
                entries.remove(symbol);
            }
        }
    }
}

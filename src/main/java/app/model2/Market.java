/*
 * Holds one trading market's state under a fixed code: sessions, holiday dates, order types,
 * per-exchange ranks, server date and time, and trading status. Each collection is locked on
 * itself while it changes, and the exchange ranks share the lock of the exchange code list.
 * Setters change a value only when it differs and then notify subscribers with the matching key.
 * Setting the server date or time recomputes the combined timestamp.
 */
package app.model2;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.field.TradingPhase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Market extends SubscriptionRegistry {

    public final String code;
    public HashMap sessions = new HashMap();
    public ArrayList holidays = new ArrayList();
    public ArrayList orderTypes = new ArrayList();
    public ArrayList exchangeCodes = new ArrayList();
    public HashMap exchangeRanks = new HashMap();

    public short exchange = Short.MIN_VALUE;
    public boolean dma = false;
    public int offset = 0;
    /**
     * The date fields start at the library's null date and are later changed in place with
     * setTime, never replaced.
     */
    public Date srvTime = StringUtils.nullDate();
    public Date srvDate = StringUtils.nullDate();
    public TradingPhase mktStatus = TradingPhase.Unknown;
    public String mktStatusRaw = null;
    /** parameter the server gives with this entry; tickets pass it on with their orders */
    public String param = null;
    public boolean paused = false;
    public Date dateWithTime = StringUtils.nullDate();

    public Market()
    {
        this.code = "";
    }

    public Market(String marketCode)
    {
        this.code = StringUtils.isNullOrEmpty(marketCode) ? "" : marketCode;
    }

    /**
     * Each collection is copied under its own lock, so the copy is a consistent snapshot of that
     * collection.
     */
    public Object clone()
    {
        Market i = (Market) super.clone();
        // The cloned Date fields and collections still point at this instance's objects, so each
        // one gets its own copy.
        i.srvDate = new Date(this.srvDate.getTime());
        i.srvTime = new Date(this.srvTime.getTime());
        i.dateWithTime = new Date(this.dateWithTime.getTime());
        synchronized (this.sessions)
        {
            i.sessions = new HashMap(this.sessions);
        }
        synchronized (this.holidays)
        {
            i.holidays = new ArrayList(this.holidays);
        }
        synchronized (this.orderTypes)
        {
            i.orderTypes = new ArrayList(this.orderTypes);
        }
        synchronized (this.exchangeCodes)
        {
            i.exchangeCodes = new ArrayList(this.exchangeCodes);
            // The rank map is copied under the code list's lock, the same lock addExchangeRank
            // uses to keep both in step.
            i.exchangeRanks = new HashMap(this.exchangeRanks);
        }
        return i;
    }

    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof Market)) return false;
        Market that = (Market) obj;
        return !StringUtils.isNullOrEmpty(that.code) && that.code.equals(this.code);
    }

    /**
     * The first rank for an exchange wins, and later calls for the same code are ignored. Empty
     * codes and a rank of Short.MIN_VALUE are rejected.
     */
    public void addExchangeRank(String exchange, short diff)
    {
        if (StringUtils.isNullOrEmpty(exchange) || diff == Short.MIN_VALUE) return;
        synchronized (this.exchangeCodes)
        {
            if (!exchangeCodes.contains(exchange))
            {
                exchangeCodes.add(exchange);
                exchangeRanks.put(exchange, diff);
            }
        }
    }

    /**
     * Optionally clears the list, then appends each non-null date that is not already present. At
     * most one GTDs notification is sent, and only when something changed.
     */
    public void addGtds(ArrayList arr, boolean clearExisting)
    {
        boolean update = false;
        Date gtd;

        synchronized (this.holidays)
        {
            if (this.holidays.size() > 0 && clearExisting)
            {
                this.holidays.clear();
                update = true;
            }

            if (arr.size() > 0)
            {
                for (Iterator it = arr.iterator(); it.hasNext(); )
                {
                    gtd = (Date) it.next();
                    if (!StringUtils.isNullDate(gtd) && !holidays.contains(gtd))
                    {
                        this.holidays.add(gtd);
                        if (!update) update = true;
                    }
                }
            }
        }

        if (update)
        {
            this.notifySubscribers(DataKey.GTDs);
        }
    }

    /**
     * Works like addGtds: clears when asked, skips empty and duplicate entries, and sends one
     * notification only when the list changed.
     */
    public void setOrderTypes(ArrayList arr, boolean clearExisting)
    {

        boolean update = false;
        String orderType;
        synchronized (this.orderTypes)
        {
            if (this.orderTypes.size() > 0 && clearExisting)
            {
                this.orderTypes.clear();
                update = true;
            }

            if (arr.size() > 0)
            {
                for (Iterator it = arr.iterator(); it.hasNext(); )
                {
                    orderType = (String) it.next();
                    if (!StringUtils.isNullOrEmpty(orderType) && !orderTypes.contains(orderType))
                    {
                        this.orderTypes.add(orderType);
                        if (!update) update = true;
                    }
                }
            }

        }

        if (update)
        {
            this.notifySubscribers(DataKey.OrderTypes);
        }
    }

    /**
     * Sessions are cleared without notifying anyone.
     */
    public void clearSessions()
    {
        synchronized (this.sessions)
        {
            if (this.sessions.size() > 0) this.sessions.clear();
        }
    }

    public void setSrvDate(Date date)
    {
        // A null date is stored as the null date, so the field never holds null.
        if (date == null) date = StringUtils.nullDate();
        if (!this.srvDate.equals(date))
        {
            this.srvDate.setTime(date.getTime());
            this.updateDateWithTime();
            this.notifySubscribers(DataKey.SrvDate);
        }
    }

    public void setExchange(Short value)
    {
        if (this.exchange != value.shortValue())
        {
            this.exchange = value.shortValue();
            this.notifySubscribers(DataKey.Exchange);
        }
    }

    public void setMktStatus(TradingPhase value)
    {
        if (this.mktStatus != value)
        {
            this.mktStatus = value;
            this.notifySubscribers(DataKey.MktStatus);
        }
    }

    public void setSrvTime(Date date)
    {
        if (date == null) date = StringUtils.nullDate();
        if (!this.srvTime.equals(date))
        {
            this.srvTime.setTime(date.getTime());
            this.updateDateWithTime();
            this.notifySubscribers(DataKey.SrvTime);
        }

    }

    /**
     * Brings the market back to empty: clears sessions, holidays and order types, turns off dma,
     * nulls the server date and time and the status. Each change notifies its own key. The raw
     * status notification is sent every time, whether or not the value changed.
     */
    public void reset()
    {
        boolean update = false;
        this.clearSessions();

        synchronized (this.holidays)
        {
            if (this.holidays.size() > 0)
            {
                this.holidays.clear();
                update = true;
            }
        }

        if (update)
        {
            this.notifySubscribers(DataKey.GTDs);
            update = false;
        }

        synchronized (this.orderTypes)
        {
            if (this.orderTypes.size() > 0)
            {
                this.orderTypes.clear();
                update = true;
            }
        }

        if (update)
        {
            this.notifySubscribers(DataKey.OrderTypes);
        }

        if (this.dma)
        {
            this.dma = false;
            this.notifySubscribers(DataKey.IsDMA);
        }

        // These go through the setters so the combined timestamp is recomputed and notifies only
        // if it changes.
        this.setSrvTime(StringUtils.nullDate());
        this.setSrvDate(StringUtils.nullDate());

        if (this.mktStatus != TradingPhase.Unknown)
        {
            this.mktStatus = TradingPhase.Unknown;
            this.notifySubscribers(DataKey.MktStatus);
        }

        this.mktStatusRaw = null;
        this.notifySubscribers(DataKey.MktStatusRaw);
    }

    /**
     * Adds the millisecond values of the date and the time, counting a null date as zero. For
     * example, a date value D and a time value of 32,400,000 give D + 32,400,000. Subscribers are
     * notified only when the sum differs from the stored value.
     */
    public final void updateDateWithTime()
    {
        long mSec = 0;
        if (!StringUtils.isNullDate(srvDate)) mSec += srvDate.getTime();
        if (!StringUtils.isNullDate(srvTime)) mSec += srvTime.getTime();
        Date date = new Date(mSec);
        if (!this.dateWithTime.equals(date))
        {
            this.dateWithTime.setTime(date.getTime());
            this.notifySubscribers(DataKey.DateWithTime);
        }
    }

    /* The lot size of each order type, from the trade config */
    public HashMap lotSizes = new HashMap();

    /**
     * Creates the map again only if it has been set to null. Existing entries are kept.
     */
    public void initLotSizes()
    {
        if (this.lotSizes == null) this.lotSizes = new HashMap();
    }
}

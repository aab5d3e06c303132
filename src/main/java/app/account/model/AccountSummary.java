/*
 * Holds one account's summary figures and merges partial updates into them. Each field that
 * actually changes notifies subscribers through the inherited notifySubscribers. Every numeric
 * figure starts as NaN and the date starts as StringUtils.emptyDate(), and merge treats those
 * values in the incoming object as "not supplied", so a sparse update leaves the other fields
 * alone. setStartingDate changes the held Date in place, which is why clone gives the copy its own
 * Date.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.compat.StringUtils;

import java.util.Date;

public class AccountSummary extends SubscriptionRegistry
{
    public final String code;

    /**
     * Owned by this object: setStartingDate overwrites its time with setTime rather than replacing
     * the reference, so anything else holding this Date would see the change.
     */
    public Date startingDate = StringUtils.emptyDate();

    /**
     * NaN marks a figure not yet received; because NaN never equals anything, the first real value
     * merged in always counts as different and is stored.
     */
    public double totalUnrealizedPL = Double.NaN;
    public double totalRealizedPL = Double.NaN;
    public double totalPL = Double.NaN;
    public double totalPLPct = Double.NaN;

    public double accruedFee = Double.NaN;
    public double accruedCost = Double.NaN;
    public double totalAsset = Double.NaN;

    public double totalCashBal = Double.NaN;
    public double totalMarketValue = Double.NaN;

    public double maxAvailBal = Double.NaN;
    public double bookClosePayable = Double.NaN;

    public AccountSummary()
    {
        this.code = "";
    }

    public AccountSummary(String code)
    {
        // Null and empty codes both become "", so code is never null.
        if (StringUtils.isNullOrEmpty(code))
        {
            code = "";
        }
        this.code = code;
    }

    public Object clone()
    {
        AccountSummary ob = (AccountSummary) super.clone();
        // Without this copy the clone and the original would share one Date, and setStartingDate
        // on either would move both.
        ob.startingDate = (Date) this.startingDate.clone();
        return ob;
    }

    public boolean equals(Object o)
    {
        if (o instanceof AccountSummary)
        {
            AccountSummary ob = (AccountSummary) o;
            // Only the other object's code is tested for emptiness, but it must also equal
            // this.code, so two summaries with empty codes are never equal, not even an object
            // compared with itself.
            if (!StringUtils.isNullOrEmpty(ob.code) && ob.code.equals(this.code))
            {
                return true;
            }
        }
        return false;
    }

    public void merge(AccountSummary data)
    {
        // An empty date in the update means no date was sent, so the current one is kept.
        if (!StringUtils.isEmptyDate(data.startingDate))
        {
            this.setStartingDate(data.startingDate);
        }

        // totalUnrealizedPL
        if (!Double.isNaN(data.totalUnrealizedPL) && (this.totalUnrealizedPL != data.totalUnrealizedPL))
        {
            // Each block stores and notifies only when the incoming figure is present and differs;
            // for example 1200.5 over 1200.5 does nothing, while 1200.5 over NaN stores it and
            // fires TotalUnrealizedPL.
            this.totalUnrealizedPL = data.totalUnrealizedPL;
            this.notifySubscribers(DataKey.TotalUnrealizedPL);
        }

        // totalRealizedPL
        if (!Double.isNaN(data.totalRealizedPL) && (this.totalRealizedPL != data.totalRealizedPL))
        {
            this.totalRealizedPL = data.totalRealizedPL;
            this.notifySubscribers(DataKey.TotalRealizedPL);
        }

        // totalPL
        if (!Double.isNaN(data.totalPL) && (this.totalPL != data.totalPL))
        {
            this.totalPL = data.totalPL;
            this.notifySubscribers(DataKey.TotalPL);
        }

        // totalPLPct
        if (!Double.isNaN(data.totalPLPct) && (this.totalPLPct != data.totalPLPct))
        {
            this.totalPLPct = data.totalPLPct;
            this.notifySubscribers(DataKey.TotalPLPct);
        }

        // accruedFee
        if (!Double.isNaN(data.accruedFee) && (this.accruedFee != data.accruedFee))
        {
            this.accruedFee = data.accruedFee;
            this.notifySubscribers(DataKey.AccruedFee);
        }

        // accruedCost
        if (!Double.isNaN(data.accruedCost) && (this.accruedCost != data.accruedCost))
        {
            this.accruedCost = data.accruedCost;
            this.notifySubscribers(DataKey.AccruedCost);
        }

        // totalAsset
        if (!Double.isNaN(data.totalAsset) && (this.totalAsset != data.totalAsset))
        {
            this.totalAsset = data.totalAsset;
            this.notifySubscribers(DataKey.TotalAsset);
        }

        // totalCashBal
        if (!Double.isNaN(data.totalCashBal) && (this.totalCashBal != data.totalCashBal))
        {
            this.totalCashBal = data.totalCashBal;
            this.notifySubscribers(DataKey.TotalCashBal);
        }

        // totalMarketValue
        if (!Double.isNaN(data.totalMarketValue) && (this.totalMarketValue != data.totalMarketValue))
        {
            this.totalMarketValue = data.totalMarketValue;
            this.notifySubscribers(DataKey.TotalMarketValue);
        }

        // maxAvailBal
        if (!Double.isNaN(data.maxAvailBal) && (this.maxAvailBal != data.maxAvailBal))
        {
            this.maxAvailBal = data.maxAvailBal;
            this.notifySubscribers(DataKey.MaxAvailBal);
        }

        // bookClosePayable
        if (!Double.isNaN(data.bookClosePayable) && (this.bookClosePayable != data.bookClosePayable))
        {
            this.bookClosePayable = data.bookClosePayable;
            this.notifySubscribers(DataKey.BookClosePayable);
        }
    }

    public void setStartingDate(Date startingDate)
    {
        if (startingDate == null)
        {
            startingDate = StringUtils.emptyDate();
        }
        // Compares by time value, so an equal but distinct Date causes no notification; a null
        // argument first becomes the empty date, which clears a set date.
        if (this.startingDate.equals(startingDate))
        {
            return;
        }
        this.startingDate.setTime(startingDate.getTime());
        this.notifySubscribers(DataKey.StartingDate);
    }

}

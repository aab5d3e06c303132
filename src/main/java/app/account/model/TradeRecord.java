/*
 * Holds one ledger entry identified by a code and sequence number, with types, dates, quantity,
 * cash amounts, a multi-language description and exchange details, and merges updates for the same
 * key into it. "Not supplied" is marked by None for enums, an empty date for dates, null for
 * strings, Long.MIN_VALUE for qty and NaN for amounts. merge skips those values, and each changed
 * field notifies its DataKey. Dates are owned Date objects that their setters change in place.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.CashLedgerType;
import app.field.DataKey;
import app.field.InstrumentCategory;
import app.model.key.VersionKey;
import app.compat.StringUtils;

import java.util.Date;

public class TradeRecord extends SubscriptionRegistry
{
    public final String code;
    public final long sequence;
    public final VersionKey key;

    /**
     * True only when the sequence is positive; the no-argument constructor always produces an
     * invalid record with sequence Long.MIN_VALUE.
     */
    public final boolean valid;

    public CashLedgerType lkType = CashLedgerType.None;
    public InstrumentCategory trType = InstrumentCategory.None;

    public Date tradeDate = StringUtils.emptyDate();
    public Date settleDate = StringUtils.emptyDate();

    public String clientId = null;

    public String stockCode = null;
    public long qty = Long.MIN_VALUE;
    public double deposit = Double.NaN;
    public double withdraw = Double.NaN;

    /**
     * Holds the description per language; setDescription adds or replaces one language's text.
     */
    public LocalizedStrings description = new LocalizedStrings();

    public short exchange = Short.MIN_VALUE;
    public String exchangeCode = null;
    public String currency = null;

    public boolean hasBreakDown = false;

    public TradeRecord()
    {
        this.code = "";
        this.sequence = Long.MIN_VALUE;

        this.key = new VersionKey(this.code, this.sequence);

        this.valid = false;
    }

    public TradeRecord(String code, long sequence)
    {
        if (StringUtils.isNullOrEmpty(code))
        {
            code = "";
        }
        this.code = code;
        this.sequence = sequence;

        this.key = new VersionKey(this.code, this.sequence);

        this.valid = (sequence > 0L);
    }

    public Object clone()
    {
        TradeRecord ob = (TradeRecord) super.clone();
        // The description and both dates are mutable and changed in place by this class, so the
        // clone gets its own copies; otherwise changing one record would change the other.
        ob.description = (LocalizedStrings) this.description.clone();
        ob.tradeDate = (Date) this.tradeDate.clone();
        ob.settleDate = (Date) this.settleDate.clone();
        return ob;
    }

    public boolean equals(Object o)
    {
        return (o instanceof TradeRecord) && ((TradeRecord) o).key.equals(this.key);
    }

    // data are of the same code and sequence
    public void merge(TradeRecord data)
    {
        // Records with a different code or sequence are ignored, so a merge never changes which
        // entry this record describes.
        boolean isSynchronized = data.equals(this);

        if (!isSynchronized)
        {
            return;
        }

        if (data.description.hasStrings())
        {
            // Copies the update's strings with copyFrom and notifies Description once, even when
            // they match the current text.
            if (data.description != null)
            {
                this.description.copyFrom(data.description);
            }
            else
            {
                this.description.clear();
            }
            this.notifySubscribers(DataKey.Description);
        }

        if (data.lkType != CashLedgerType.None)
        {
            // The setters compare enums by identity, so only an actual change notifies.
            this.setLkType(data.lkType);
        }

        if (data.trType != InstrumentCategory.None)
        {
            this.setTrType(data.trType);
        }

        if (!StringUtils.isEmptyDate(data.tradeDate))
        {
            this.setTradeDate(data.tradeDate);
        }

        if (!StringUtils.isEmptyDate(data.settleDate))
        {
            this.setSettleDate(data.settleDate);
        }

        if (data.clientId != null)
        {
            this.setClientId(data.clientId);
        }

        // stockCode
        if (data.stockCode != null && (this.stockCode == null || !this.stockCode.equals(data.stockCode)))
        {
            this.stockCode = data.stockCode;
            this.notifySubscribers(DataKey.StockCode);
        }

        // qty
        if (data.qty != Long.MIN_VALUE && (this.qty != data.qty))
        {
            this.qty = data.qty;
            this.notifySubscribers(DataKey.Qty);
        }

        // deposit
        if (!Double.isNaN(data.deposit) && (this.deposit != data.deposit))
        {
            this.deposit = data.deposit;
            this.notifySubscribers(DataKey.Deposit);
        }

        // withdraw
        if (!Double.isNaN(data.withdraw) && (this.withdraw != data.withdraw))
        {
            this.withdraw = data.withdraw;
            this.notifySubscribers(DataKey.Withdraw);
        }

        // exchange
        if (data.exchange != Short.MIN_VALUE && (this.exchange != data.exchange))
        {
            this.exchange = data.exchange;
            // exchange and exchangeCode both notify DataKey.Exchange, so a subscriber on that key
            // is told when either one changes.
            this.notifySubscribers(DataKey.Exchange);
        }

        // exchangeCode
        if (data.exchangeCode != null && (this.exchangeCode == null || !this.exchangeCode.equals(data.exchangeCode)))
        {
            this.exchangeCode = data.exchangeCode;
            this.notifySubscribers(DataKey.Exchange);
        }

        // currency
        if (data.currency != null && (this.currency == null || !this.currency.equals(data.currency)))
        {
            this.currency = data.currency;
            this.notifySubscribers(DataKey.Currency);
        }

        if (this.hasBreakDown != data.hasBreakDown)
        {
            // Taken unconditionally, since a boolean has no "not supplied" value; an update with
            // the default false clears a true flag.
            this.hasBreakDown = data.hasBreakDown;
            this.notifySubscribers(DataKey.HasBreakDown);
        }

    }

    public void setDescription(String description, Language language)
    {
        // Language.None or a null text is ignored; otherwise the text is stored and Description
        // notified even if it equals the current text.
        if (language == Language.None || description == null)
        {
            return;
        }

        this.description.set(language, description);
        this.notifySubscribers(DataKey.Description);
    }

    public void setClientId(String clientId)
    {
        // Skips only when both are non-null and equal, so null over null still notifies ClientID.
        if (this.clientId != null && clientId != null && this.clientId.equals(clientId))
        {
            return;
        }

        this.clientId = clientId;
        this.notifySubscribers(DataKey.ClientID);
    }

    public void setLkType(CashLedgerType lkType)
    {
        if (this.lkType == lkType)
        {
            return;
        }
        this.lkType = lkType;
        this.notifySubscribers(DataKey.LkType);
    }

    public void setSettleDate(Date settleDate)
    {
        if (settleDate == null)
        {
            settleDate = StringUtils.emptyDate();
        }
        // Compares by time value; a null argument becomes the empty date, so passing null clears a
        // set date and notifies SettleDate.
        if (this.settleDate.equals(settleDate))
        {
            return;
        }
        this.settleDate.setTime(settleDate.getTime());
        this.notifySubscribers(DataKey.SettleDate);
    }

    public void setTrType(InstrumentCategory trType)
    {
        if (this.trType == trType)
        {
            return;
        }
        this.trType = trType;
        this.notifySubscribers(DataKey.TrType);
    }

    public void setTradeDate(Date tradeDate)
    {
        if (tradeDate == null)
        {
            tradeDate = StringUtils.emptyDate();
        }
        if (this.tradeDate.equals(tradeDate))
        {
            return;
        }
        // Copies the time into the held Date rather than keeping the caller's object, so later
        // changes to the argument do not affect this record.
        this.tradeDate.setTime(tradeDate.getTime());
        this.notifySubscribers(DataKey.TradeDate);
    }

}

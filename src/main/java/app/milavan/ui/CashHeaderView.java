/*
 * Drives one section header in the cash list by inflating the header layout, binding it to one
 * CurrencyBalance field chosen by a DataKey, and keeping the label and amount text current. bind
 * moves the subscription from the old balance to the new one and can refresh at once.
 * onItemClicked, the ItemCallback entry point, refreshes again from whatever CurrencyBalance it
 * receives. Every text change is posted to the UI thread as a HeaderTextSetter or
 * HeaderAmountSetter, and these write into the shared viewHolder. Until inflateHeader has run,
 * those setters find null views and change nothing.
 */
package app.milavan.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.compat.StringUtils;
import app.account.model.CurrencyBalance;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.field.Country;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import java.util.Locale;

    /**
     * Implements ItemCallback so that a CurrencyBalance can hold it as a subscriber.
     */
    public class CashHeaderView implements ItemCallback {
    // Whether the app runs for the VN region
    public static final boolean isVietnamese = (AppSettings.getInstance().region == Country.VN);
    /**
     * Reused across inflateHeader calls; the UI-thread setters read its views, so each new
     * inflation redirects every later text update.
     */
    public final app.milavan.ui.HeaderViewHolder viewHolder = new app.milavan.ui.HeaderViewHolder();
    public Activity activity = null;
    /**
     * The balance currently subscribed to; null when unbound or when bound with DataKey.None.
     */
    public CurrencyBalance source = null;
    /**
     * Label key from the last bind, reused by onItemClicked when it rebuilds the label.
     */
    public String label = null;
    public DataKey format = null;
    public ViewGroup container = null;

    public CashHeaderView(Activity activity, ViewGroup container)
    {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Clears the holder first so it never mixes views from two inflations. Inflating with
     * attachToRoot false gives the view the container's layout params without adding it, leaving
     * placement to the list.
     */
    public void inflateHeader() {
        app.milavan.ui.HeaderViewHolder headerHolder = this.viewHolder;
        headerHolder.container = null;
        headerHolder.label = null;
        headerHolder.value = null;
        ViewGroup itemView = null;
        itemView = (ViewGroup)activity.getLayoutInflater().
                inflate(LayoutIds.milavan_header_ctrl, this.container, false);
        headerHolder.container = itemView;
        headerHolder.label = (TextView)headerHolder.container.findViewById(ViewIds.lblCap_Key);
        headerHolder.value = (TextView)headerHolder.container.findViewById(ViewIds.lblVal_Val);
        headerHolder.container.setBackgroundColor(
                StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_SUB));
        // The tag lets MilaVanAdapter recover this controller from a recycled header view.
        headerHolder.container.setTag(this);
    }

    //-----------------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------------
    public void bind(CurrencyBalance source, String labelKey, DataKey format, boolean update) {
        // Format and label are stored even when no subscription results, so later refreshes still
        // use them.
        this.format = format;
        this.label = labelKey;
        //unsubscribe
        if (this.source != null) {
            // The old subscription is dropped first, so a rebound header never listens to two
            // balances.
            this.source.removeSubscriber(this);
            this.source = null;
        }
        //subscribe
        if (source != null) {
            // With DataKey.None nothing is subscribed and source stays null, so the refresh below
            // blanks the amount.
            if (this.format != DataKey.None) {
                this.source = source;
                this.source.subscribe(this, format);
            }
        }
        //Update UI only
        if (update) {
            // The refresh reads the stored fields rather than the arguments, so a skipped
            // subscription shows an empty amount.
            this.updateLabel(this.format, this.label);
            this.updateAmount(this.format, this.source);
        }
    }

    public final void updateAmount(DataKey format, CurrencyBalance source) {
        //Cash balance section
        if (format != DataKey.None && source != null) {
            Double numV = null;
            // Balance fields are matched by DataKey ordinal
            switch (format.ordinal()) {
                case 626:
                    numV = source.cashBalance;
                    break;
                case 627:
                    numV = source.cashBalanceUsed;
                    break;
                case 633:
                    numV = (source.lastBalance);
                    break;
                case 634:
                    numV = (source.frozenAmount);
                    break;
                case 640:
                    numV = (source.settledBal);
                    break;
                case 641:
                    numV = (source.availBalance);
                    break;
                case 642:
                    numV = (source.netAvail);
                    break;
                case 647:
                    numV = (source.fwWithdraw);
                    break;
                case 648:
                    numV = (source.fwInterest);
                    break;
                case 659:
                    numV = (source.payableAmount);
                    break;
                case 666:
                    numV = (source.fundShares);
                    break;
                case 667:
                    numV = (source.creditBalance);
                    break;
                case 680:
                    numV = (source.initialReq);
                    break;
                case 690:
                    numV = (source.excessLiquidity);
                    break;
                case 707:
                    numV = (source.riskRatio);
                    break;
                case 712:
                    numV = (source.collateral);
                    break;
                default:
                    // A format outside these cases returns early and leaves the displayed amount
                    // unchanged.
                    return;
            }
            // The raw number travels with the formatted text so the StyleDownOnly step can style
            // by its value.
            this.setAmountText(
                    ValueFormat.formatValue(QuoteField.FormatCashAmount, numV),
                    CellStyle.StyleDownOnly, numV);
        } else {
            this.setAmountText("", CellStyle.StyleDef, null);
        }
    }

    public final void updateLabel(DataKey format, String label) {
        // A null label becomes empty, and the empty check below then skips any currency suffix.
        if (StringUtils.isNullOrEmpty(label)) {
            label = "";
        }
        // Append the currency for two DataKey ordinals
        if (!StringUtils.isNullOrEmpty(label)) {
            switch (format.ordinal()) {
                case 699: {
                    // isVietnamese is read once when the class loads. Ordinal 699 gets the HKD
                    // suffix outside VN, and 700 always gets CNY; for example, "Cash" becomes
                    // "Cash (CNY)".
                    if (!isVietnamese) {
                        label = String.format(Locale.US, "%s (HKD)", label);
                    }
                    break;
                }
                case 700: {
                    label = String.format(Locale.US, "%s (CNY)", label);
                    break;
                }
                default:
                    break;
            }
        }
        StockHelper.runOnUiThread(new HeaderTextSetter(this, label), this.activity);
    }

    public final void setAmountText(String text, CellStyle format, Number amount) {
        // Null text is normalized to empty before posting, so the setter always writes a string.
        if (StringUtils.isNullOrEmpty(text)) {
            text = "";
        }
        StockHelper.runOnUiThread(new HeaderAmountSetter(this, text, format, amount), this.activity);
    }

    @Override
    public void finalize() throws Throwable {
        // Binding to nothing removes this view from its balance's subscribers; update is false, so
        // no UI work is posted.
        this.bind(null, "", DataKey.None, false);
        super.finalize();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry key, DataKey fieldType) {
        // Only a CurrencyBalance key refreshes the header. The label text comes from bind, but the
        // suffix and the amount field follow the DataKey passed here.
        if (key != null && key instanceof CurrencyBalance) {
            CurrencyBalance value = (CurrencyBalance)key;
            //Update UI
            this.updateLabel(fieldType, this.label);
            this.updateAmount(fieldType, value);
        }
    }
};

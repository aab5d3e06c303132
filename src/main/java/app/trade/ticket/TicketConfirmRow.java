/*
 * Builds and fills one title/value row of the order confirmation view. The constructor inflates
 * the row layout without attaching it, tags the root with this object and caches language and
 * theme from AppSettings. bind stores the title, field key and visibility, then picks a formatter
 * by the data's runtime type. SeriesRecord goes through applyOrderItem, while DoubleRecord,
 * TradingAccount and MarketQuote are handled inline, each producing text for only a few DataKey
 * ordinals. Label, value text and text style are posted as runnables through runOnUiThread. The
 * width, gravity, padding and background changes in applyOrderItem and applyValueStyle are applied
 * directly on the calling thread.
 */
package app.trade.ticket;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.model.MarketQuote;
import app.account.model.TradingAccount;
import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.CellStyle;
import app.format.ValueFormat;
import app.model2.record.DoubleRecord;
import app.model2.record.SeriesRecord;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;

public class TicketConfirmRow
{
    /**
     * Holds the inflated root plus the title and value TextViews, filled by the constructor. The
     * styling code below writes to secondaryText.
     */
    public final RowViews rowHolder = new RowViews(this, null);
    /**
     * Both singletons are captured when the row is created.
     */
    public AppSettings session = AppSettings.getInstance();
    public SessionState formatter = SessionState.getInstance();
    public Activity activity = null;
    public ViewGroup container = null;
    public boolean compact = false;
    /**
     * Last record of each type passed to bind. A bind with that type replaces it, and binds of
     * other types leave it unchanged.
     */
    public SeriesRecord orderItem = null;
    public DoubleRecord orderSummary = null;
    public TradingAccount priceQuote = null;
    public MarketQuote chargeItem = null;
    /**
     * Set by every bind call. visible starts true, so setValueText and applyStyle work even before
     * the first bind.
     */
    public String label = "";
    public DataKey fieldType = DataKey.None;
    public boolean visible = true;
    /**
     * Copied from session.language and session.theme in the constructor. themeConfig selects the
     * localized account name.
     */
    public Language themeConfig = null;
    public CardTier settings = null;

    public TicketConfirmRow(Activity activity, ViewGroup container, boolean compact)
    {
        this.activity = activity;
        this.compact = compact;
        this.container = container;

        // Inflated with attachToRoot false, so the root is not added to container here.
        ViewGroup root = (ViewGroup) activity.getLayoutInflater()
                .inflate(LayoutIds.ticket_confirm_row_ctrl, this.container, false);
        rowHolder.container = root;
        rowHolder.primaryText = (TextView) root.findViewById(ViewIds.lbl_Title);
        rowHolder.secondaryText = (TextView) rowHolder.container.findViewById(ViewIds.lbl_Value);
        // The tag lets code holding only the view get back to this row object.
        rowHolder.container.setTag(this);

        AppSettings appState = this.session;
        this.themeConfig = appState.language;
        this.settings = appState.theme;
    }

    /**
     * When showRow is false, the record is still stored, but no label, value or style update is
     * posted.
     */
    public void bind(Object data, String title, DataKey field, boolean showRow)
    {
        this.label = title;
        this.fieldType = field;
        this.visible = showRow;

        if (showRow)
            StockHelper.runOnUiThread(new HolderLabelUpdater(this), this.activity);

        // Branches on runtime type. Null or any other type sets no value and only reapplies the
        // style.
        if (data instanceof SeriesRecord)
        {
            if (orderItem != null)
                orderItem = null;

            SeriesRecord value = (SeriesRecord) data;
            if (value != null)
                orderItem = value;

            applyOrderItem(fieldType, orderItem);
        }
        else if (data instanceof DoubleRecord)
        {
            if (orderSummary != null)
                orderSummary = null;

            DoubleRecord value = (DoubleRecord) data;
            if (value != null)
                orderSummary = value;

            // Only three keys produce text here. Any other key posts an empty string, which still
            // overwrites the previous value.
            String output = "";
            if (fieldType != DataKey.None && orderSummary != null)
            {
                // cases are DataKey ordinals
                switch (fieldType.ordinal())
                {
                    case 663:
                        output = orderSummary.qtyText;
                        break;
                    case 699:
                        // Buying power is formatted, while qtyText and debtRatio are shown as
                        // stored.
                        output = ValueFormat.formatValue(QuoteField.FormatBuyPower, orderSummary.buyingPower);
                        break;
                    case 716:
                        output = orderSummary.debtRatio;
                        break;
                }
            }
            setValueText(output);
        }
        else if (data instanceof TradingAccount)
        {
            if (priceQuote != null)
                priceQuote = null;

            TradingAccount value = (TradingAccount) data;
            if (value != null)
                priceQuote = value;

            String output = "";
            if (fieldType != DataKey.None && priceQuote != null)
            {
                switch (fieldType.ordinal())
                {
                    case 757:
                        // The account name is looked up in names by the language cached at
                        // construction.
                        output = priceQuote.names.get(themeConfig);
                        break;
                }
            }
            setValueText(output);
        }
        else if (data instanceof MarketQuote)
        {
            if (chargeItem != null)
                chargeItem = null;

            MarketQuote value = (MarketQuote) data;
            if (value != null)
                chargeItem = value;

            String output = "";
            if (fieldType != DataKey.None && chargeItem != null)
            {
                switch (fieldType.ordinal())
                {
                    case 807:
                        // The bid field is boxed and formatted with the charges format.
                        output = ValueFormat.formatValue(QuoteField.TicketCharges, Double.valueOf(chargeItem.bid));
                        break;
                }
            }
            setValueText(output);
        }
        // The style is reapplied after every bind, using the theme cached at construction.
        applyStyle(this.settings);
    }

    /**
     * A None key or null item clears the value. Keys the switch does not list post an empty
     * string.
     */
    public final void applyOrderItem(DataKey key, SeriesRecord item)
    {
        String displayText = "";
        boolean applyText = true;

        if (key != DataKey.None && item != null)
        {
            // The region is read fresh from AppSettings on each call, not from the cached session
            // field.
            boolean isVn = (AppSettings.getInstance().region == Country.VN);

            // cases are DataKey ordinals
            switch (key.ordinal())
            {
                case 169:
                    boolean allowed = StockHelper.isAllowedCode(item.code);
                    // Under the VN region, an allowed code shows the formatted unitBalance.
                    if (isVn)
                    {
                        if (allowed)
                        {
                            displayText = ValueFormat.formatValue(QuoteField.FormatPrice, item.unitBalance);
                            // applyValueStyle styles from the stored orderItem, not from this item
                            // argument; the two match when called from bind.
                            applyValueStyle();
                        }
                        else
                        {
                            // the order type row sets the text itself
                            applyOrderItem(DataKey.OrderType, item);
                            // Without this, the empty displayText would be posted after the
                            // recursive call and erase the order type text.
                            applyText = false;
                        }
                    }
                    else
                    {
                        // Outside VN, an allowed code shows unitBalance, code "01" shows the
                        // market-price label and any other code stays empty. Value styling applies
                        // in each case.
                        if (allowed)
                            displayText = ValueFormat.formatValue(QuoteField.FormatPrice, item.unitBalance);
                        else if (item.code.equals("01"))
                            displayText = StockHelper.getResString(StringRes.LBL_MARKET_PRICE);
                        applyValueStyle();
                    }
                    break;
                case 502:
                    // VN shows a price code built from exchange and code, and other regions show a
                    // localized label for code in the session language.
                    if (isVn)
                        displayText = ValueFormat.getOrderPriceCode(item.exchange, item.code);
                    else
                        displayText = this.formatter.getLocalizedText(item.code, this.session.language);

                    // A code that is not allowed under VN gets a 65 dp bordered box with no left
                    // padding. Otherwise the value view is 170 dp wide with 2 dp left padding and
                    // no background.
                    if (this.orderItem != null)
                    {
                        boolean isPriceChange = (AppSettings.getInstance().region == Country.VN);
                        boolean shouldChangeW = (!StockHelper.isAllowedCode(this.orderItem.code) && isPriceChange);
                        if (this.rowHolder.secondaryText != null)
                        {
                            int paddingLeft = shouldChangeW ? 0 : StockHelper.dpToPx(2);
                            int value = shouldChangeW ? 17 : 19;
                            int bgRes = shouldChangeW ? StockHelper.getThemeResId(ThemeKey.DRAW_BORDER_ORDERTYPE) : 0;
                            RelativeLayout.LayoutParams lpValSec = (RelativeLayout.LayoutParams)
                                    this.rowHolder.secondaryText.getLayoutParams();
                            // This cast requires secondaryText to sit in a RelativeLayout in the
                            // row layout; other layout params would throw ClassCastException.
                            lpValSec.width = StockHelper.dpToPx(shouldChangeW ? 65 : 170);

                            this.rowHolder.secondaryText.setGravity(value);
                            this.rowHolder.secondaryText.setPadding(paddingLeft, 0, 0, 0);
                            this.rowHolder.secondaryText.setBackgroundResource(bgRes);
                        }
                    }
                    break;
                case 470:
                    displayText = item.name;
                    break;
                case 501:
                    displayText = item.shortName;
                    break;
                // Cases 800 to 804 format different price fields with FormatPrice. 802 shows
                // unitBalance, the same value as an allowed code under 169.
                case 800:
                    displayText = ValueFormat.formatValue(QuoteField.FormatPrice, item.openPrice);
                    break;
                case 801:
                    displayText = ValueFormat.formatValue(QuoteField.FormatPrice, item.closePrice);
                    break;
                case 802:
                    displayText = ValueFormat.formatValue(QuoteField.FormatPrice, item.unitBalance);
                    break;
                case 803:
                    displayText = ValueFormat.formatValue(QuoteField.FormatPrice, item.highPrice);
                    break;
                case 804:
                    displayText = ValueFormat.formatValue(QuoteField.FormatPrice, item.lowPrice);
                    break;
                case 799:
                    displayText = ValueFormat.formatValue(QuoteField.TicketCharges, item.total);
                    break;
                case 507:
                    displayText = ValueFormat.formatValue(QuoteField.FormatQty, item.quantity);
                    break;
                case 742:
                    displayText = ValueFormat.formatValue(QuoteField.TicketAmount, item.amount);
                    break;
                case 806:
                    displayText = ValueFormat.formatValue(QuoteField.TicketCharges, item.commission);
                    break;
                case 479:
                    // Shows a fixed label whatever the item holds.
                    displayText = StockHelper.getResString(StringRes.LBL_DISABLE);
                    break;
            }

            if (applyText)
                setValueText(displayText);
        }
        else
        {
            setValueText("");
        }
    }

    /**
     * Does nothing until a SeriesRecord has been bound. Under the HK region, a code that
     * isAllowedCode rejects gets a 100 dp bordered box with no left padding. Every other case gets
     * 170 dp, 2 dp padding and no background, so a call also resets earlier styling. Example: from
     * the VN branch of case 169 the region is VN, so isHk is false and the 170 dp style applies.
     */
    public final void applyValueStyle()
    {
        if (orderItem == null)
            return;

        boolean isHk = (AppSettings.getInstance().region == Country.HK);
        boolean isPriceChange = isHk && !StockHelper.isAllowedCode(orderItem.code);
        if (this.rowHolder.secondaryText != null)
        {
            int paddingLeft = isPriceChange ? 0 : StockHelper.dpToPx(2);
            int alignValue = isPriceChange ? 17 : 19;
            int priceBg = isPriceChange ? StockHelper.getThemeResId(ThemeKey.DRAW_BORDER_ORDERTYPE) : 0;
            RelativeLayout.LayoutParams layoutPriceVal = (RelativeLayout.LayoutParams)
                    this.rowHolder.secondaryText.getLayoutParams();
            layoutPriceVal.width = StockHelper.dpToPx(isPriceChange ? 100 : 170);

            this.rowHolder.secondaryText.setGravity(alignValue);
            this.rowHolder.secondaryText.setPadding(paddingLeft, 0, 0, 0);
            this.rowHolder.secondaryText.setBackgroundResource(priceBg);
        }
    }

    /**
     * Hidden rows return before any style is posted.
     */
    public void applyStyle(CardTier theme)
    {
        if (!visible)
            return;

        if (settings != null)
            settings = theme;

        // Compact rows use StyleVal, the header-top theme color and x-large font. Other rows use
        // StyleDefCap, a color of 0 and medium font, all posted together in one ViewStyleUpdater.
        CellStyle textStyle = compact ? CellStyle.StyleVal : CellStyle.StyleDefCap;
        int primaryTextColor = compact ? StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_TOP) : 0;

        // getDimension returns the size already converted to pixels as a float.
        float textSize = activity.getResources().getDimension(
                compact ? DimenIds.fontsize_x_large : DimenIds.fontsize_medium);

        StockHelper.runOnUiThread(new ViewStyleUpdater(this, textSize,
                textStyle, primaryTextColor), activity);
    }

    /**
     * A null value or a hidden row posts nothing and keeps the old text, while an empty string is
     * posted and clears it.
     */
    public final void setValueText(String value)
    {
        if (visible && value != null)
            StockHelper.runOnUiThread(new HolderTextUpdater(this, value), activity);
    }
}

/*
 * Shows one holdings row: one Position supplies quantity, price and P/L cells, and one Quote
 * supplies the name, market label, index type and bid/ask cells. createCell stores each created
 * cell view in holder under its sort key. bindPosition and bindAccount later write formatted
 * values into those stored views. setData swaps the subscribed Position and Quote, and
 * subscription callbacks arrive through onItemClicked, which rebinds the single changed key. build
 * rebinds every key in the two column lists, so those lists decide both what is subscribed and
 * what is redrawn.
 */
package app.stock.holdings;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.model.Position;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.Exchange;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.StockNameView;
import app.render.util.ChartHelpers;
import app.table.list.CellData;
import app.table.list.CellType;
import app.table.list.TableBase;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;

import app.compat.StringUtils;

import java.util.ArrayList;

public class PortfolioTableView extends TableBase implements ItemCallback
{
    /**
     * Keys bound from the Position. setPositionColumns refills this list, setData passes it to
     * subscribeAll, and build iterates it under the list's raw type.
     */
    public final ArrayList positionColumns = new ArrayList();
    public final ArrayList accountColumns  = new ArrayList();

    /**
     * Filled only by createCell. A key whose cell was never created leaves its holder field null,
     * and that null field is what the bind methods receive.
     */
    public final HoldingsHolder holder     = new HoldingsHolder();

    public Position position               = null;
    public Quote    account                = null;

    public PortfolioTableView(Activity activity, ViewGroup pendingOrderTable) {
        super(activity, pendingOrderTable);

        // Phone layouts get a single row 40 units high. Other device sizes keep the values set by
        // the base table.
        if (StockHelper.settings.deviceSize == DeviceType.Phone) {
            this.rowHeight = 40;
            this.rowCount = 1;
        }

        // Both column lists are filled here, so build has keys to iterate even before setData is
        // first called.
        setAccountColumns();
        setPositionColumns();
    }

    /**
     * Null positions and DataKey.None are ignored, as are keys outside the switch. Quantity keys
     * format with FormatQty and return after showText, so no style is applied to them. AvgPrice
     * returns after its own styled write. Every other handled key breaks to the shared
     * showTextWithType call at the end.
     */
    public final void bindPosition(DataKey dataKey, Position position) {
        if (position == null || dataKey == DataKey.None) return;

        boolean      isVN   = StockHelper.settings.region == Country.VN;
        CellStyle    style  = CellStyle.StyleVal;
        TextView     view   = null;
        String       value  = "";

        switch (dataKey) {
            case RealizedPL:
                view  = holder.realizedPLView;
                value = ValueFormat.formatValue(QuoteField.RealizedPL, position.realizedPL);
                style = CellStyle.StyleVal;
                break;

            case UnrealizedPL:
                view  = holder.unrealizedPLView;
                value = ValueFormat.formatValue(QuoteField.UnrealizedPL, position.unrealizedPL);
                style = CellStyle.StyleVal;
                break;

            case AvgPrice:
                value = ValueFormat.formatValue(QuoteField.FormatAvgPrice, position.avgPrice);
                view  = holder.avgPriceView;
                style = CellStyle.StyleVal;

                // Only this case checks for a missing view before writing. It also clears the cell
                // background to transparent on every bind.
                if (view != null) {
                    showTextWithType(view, value, style);
                    holder.avgPriceView.setBackgroundColor(Color.TRANSPARENT);
                }
                return;

            case Exchange:
                view  = holder.exchangeView;
                value = ValueFormat.getExchangeName(position.exchange, "");
                style = CellStyle.StyleVal;
                break;

            case StockCode:
                // When the LongName cell was created as a StockNameView, the code is written into
                // that view's name part. Otherwise it goes into the plain subCode cell.
                if (holder.stockNameView != null)
                     view = holder.stockNameView.views.nameView;
                else view = holder.subCodeView;
                value  = position.subCode;
                // The VN region shows the code in value style, and every other region uses
                // StyleDefCap.
                style  = isVN ? CellStyle.StyleVal : CellStyle.StyleDefCap;
                break;

            case SellQty:
                view  = holder.sellQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.sellQty);
                showText(view, value);
                return;

            case SellingQty:
                view  = holder.sellingQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.settleSellQty);
                showText(view, value);
                return;

            case AvailQty:
                view  = holder.availQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.availQty);
                showText(view, value);
                return;

            case ACBSReceivingQty:
                view  = holder.acbsReceivingQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.pendingQty);
                showText(view, value);
                return;

            case ReceivingQty:
                view  = holder.receivingQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.receivingQty);
                showText(view, value);
                return;

            case OnHoldQty:
                view  = holder.onHoldQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.onHoldQty);
                showText(view, value);
                return;

            case UnsettledBoughtT1:
                view  = holder.boughtT1View;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.unsettledBoughtT1);
                showText(view, value);
                return;

            case UnsettledBoughtT2:
                view  = holder.boughtT2View;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.unsettledBoughtT2);
                showText(view, value);
                return;

            case UnsettledBoughtT3:
                view  = holder.boughtT3View;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.unsettledBoughtT3);
                showText(view, value);
                return;

            case NetQty:
                view  = holder.netQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.netQty);
                showText(view, value);
                return;

            case AvailStockMarginValue:
                view  = holder.marginValueView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.availStockMarginValue);
                showText(view, value);
                return;

            case BFQty:
                view  = holder.bfQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.bfQty);
                style = CellStyle.StyleVal;
                break;

            case LongQty:
                view  = holder.longQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.longQty);
                style = CellStyle.StyleVal;
                break;

            case ShortQty:
                view  = holder.shortQtyView;
                value = ValueFormat.formatValue(QuoteField.FormatQty, position.shortQty);
                style = CellStyle.StyleVal;
                break;

            default:
                return;
        }

        showTextWithType(view, value, style);
    }

    /**
     * Binds one Quote-driven cell. Null quotes and DataKey.None are ignored. The futures check and
     * exchange lookup are done once per call from quote.code and are shared by the cases below.
     */
    public final void bindAccount(DataKey dataKey, Quote quote) {
        if (quote == null || dataKey == DataKey.None) return;

        boolean        isValXY = StockHelper.isFuturesCode(quote.code);
        String         value   = "";
        Exchange       exchg   = StockHelper.getExchange(quote.code);
        CellStyle      style   = CellStyle.StyleVal;

        switch (dataKey) {
            case IndexType:
                // The index-type icon is handed to postTask rather than drawn here.
                postTask(holder.typeIcon, CellStyle.IndexType, quote.indexType);
                break;

            case LongName:
                TextView nameView;
                // Records whether the exchange has no market button label, which decides later
                // whether that label is shown.
                boolean  flag = StringUtils.isEmpty(ValueFormat.getMarketButtonLabel(exchg));

                // The stock name goes into the StockNameView value part when one exists, otherwise
                // into the plain code cell. The market label likewise goes into the change part,
                // or into the status cell.
                if (holder.stockNameView != null)
                    nameView = holder.stockNameView.views.valueView;
                else nameView = holder.codeView;

                // The long name is picked for the current language setting.
                value = quote.longNameHolder.get(StockHelper.settings.language);
                showTextWithType(nameView, value, style);

                if (holder.stockNameView != null)
                    nameView = holder.stockNameView.views.changeView;
                else nameView = holder.statusView;

                value = ValueFormat.getMarketButtonLabel(exchg);
                showTextWithType(nameView, value, style);

                // hide the market label when the exchange has none
                final int visibility = flag ? View.INVISIBLE : View.VISIBLE;

                // The visibility change is posted to the UI thread through the activity.
                StockHelper.runOnUiThread(new VisibilityRunnable(this, visibility), activity);
                break;

            case BidPrice:
                value = ValueFormat.formatValue(QuoteField.FormatTablePrice, quote.bidPrice);
                // Futures codes get an asterisk appended only when the formatted price is
                // non-empty. For example, "12.5" becomes "12.5*" while "" stays "", so an empty
                // cell never shows a lone asterisk.
                value = ChartHelpers.appendTwo(new StringBuilder(), value, isValXY && !StringUtils.isEmpty(value) ? "*" : "");
                showTextWithFlag(holder.bidPriceView, value, style, true);
                break;

            case AskPrice:
                value = ValueFormat.formatValue(QuoteField.FormatTablePrice, quote.askPrice);
                value = ChartHelpers.appendTwo(new StringBuilder(), value, isValXY && !StringUtils.isEmpty(value) ? "*" : "");
                showTextWithFlag(holder.askPriceView, value, style, true);
                break;
        }
    }

    /**
     * The base table creates the view, and this method records it in holder by sort key. Each cast
     * assumes the base created the widget type matching that key: TextView, ImageView, Button or
     * ImageButton. LongName cells of CellType.View are replaced by a new StockNameView, which is
     * returned instead of the base view.
     */
    @Override public View createCell(CellData cellData, int viewType) {
        View view = super.createCell(cellData, viewType);

        switch (cellData.sortKey) {
            case LongName:
                if (cellData.cellType == CellType.View) {
                    holder.stockNameView = new StockNameView(activity);
                    view = holder.stockNameView;
                } else holder.codeView = (TextView) view;
                break;

            case StockCode:
                holder.subCodeView = (TextView) view;
                break;

            case Exchange:
                holder.exchangeView = (TextView) view;
                break;

            case Market:
                holder.statusView = (TextView) view;
                break;

            case RealizedPL:
                holder.realizedPLView = (TextView) view;
                break;

            case UnrealizedPL:
                holder.unrealizedPLView = (TextView) view;
                break;

            case AvgPrice:
                holder.avgPriceView = (TextView) view;
                break;

            case BidPrice:
                holder.bidPriceView = (TextView) view;
                break;

            case AskPrice:
                holder.askPriceView = (TextView) view;
                break;

            case IndexType:
                holder.typeIcon = (ImageView) view;
                break;

            case SellQty:
                holder.sellQtyView = (TextView) view;
                break;

            case AvailQty:
                holder.availQtyView = (TextView) view;
                break;

            case SellingQty:
                holder.sellingQtyView = (TextView) view;
                break;

            case ReceivingQty:
                holder.receivingQtyView = (TextView) view;
                break;

            case ACBSReceivingQty:
                holder.acbsReceivingQtyView = (TextView) view;
                break;

            case OnHoldQty:
                holder.onHoldQtyView = (TextView) view;
                break;

            case UnsettledBoughtT1:
                holder.boughtT1View = (TextView) view;
                break;

            case UnsettledBoughtT2:
                holder.boughtT2View = (TextView) view;
                break;

            case UnsettledBoughtT3:
                holder.boughtT3View = (TextView) view;
                break;

            case NetQty:
                holder.netQtyView = (TextView) view;
                break;

            case AvailStockMarginValue:
                holder.marginValueView = (TextView) view;
                break;

            case BFQty:
                holder.bfQtyView = (TextView) view;
                break;

            case LongQty:
                holder.longQtyView = (TextView) view;
                break;

            case ShortQty:
                holder.shortQtyView = (TextView) view;
                break;

            // Action buttons get their text, themed colour, background and a click listener bound
            // to this table. They are kept in holder so setLanguage and applyColors can restyle
            // them later.
            case BtnBuy:
                final Button buyButton = (Button) view;

                buyButton.setText(StringRes.BTN_BUY);
                buyButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_BUY));
                buyButton.setBackgroundResource(DrawableRes.btn_table_buy);
                buyButton.setOnClickListener(new BuyClickListener(PortfolioTableView.this));
                holder.buyButton = buyButton;
                break;

            case BtnSell:
                Button sellButton = (Button) view;

                sellButton.setText(StringRes.BTN_SELL);
                sellButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_SELL));
                sellButton.setBackgroundResource(DrawableRes.btn_table_sell);
                sellButton.setOnClickListener(new SellButtonClickListener(PortfolioTableView.this));
                holder.sellButton = sellButton;
                break;

            case BtnBS:
                // This combined buy/sell button uses the sell text colour and a themed drawable
                // instead of a fixed one.
                Button sellView = (Button) view;

                sellView.setText(StringRes.LBL_BUY_SELL);
                sellView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_SELL));
                sellView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_BS));
                sellView.setOnClickListener(new SellViewClickListener(PortfolioTableView.this));
                holder.sellView = sellView;
                break;

            case BtnTransfer:
                holder.transferButton = (ImageButton) view;

                // Image and listener are set only when the cast produced a non-null button.
                if (holder.transferButton != null) {
                    holder.transferButton.setImageResource(DrawableRes.ic_stocktrans);
                    holder.transferButton.setOnClickListener(new TransferClickListener(PortfolioTableView.this));
                }
                break;

            default:
                break;
        }
        return view;
    }

    /**
     * When no data is set, empty placeholders, Position("", "") and Quote(""), are bound so every
     * cell is still written. Position keys are bound before account keys.
     */
    @Override public void build() {
        Position position = this.position == null ? new Position("", "") : this.position;

        for (DataKey dataKey : (ArrayList <DataKey>) positionColumns)
            bindPosition(dataKey, position);

        Quote account = this.account == null ? new Quote("") : this.account;

        for (DataKey dataKey : (ArrayList <DataKey>) accountColumns)
            bindAccount(dataKey, account);
    }

    @Override public void setLanguage(Language language) {
        // Button labels are set again and then every cell is rebuilt, so names chosen by language
        // are refreshed.
        if (holder.buyButton  != null) holder.buyButton.setText (StringRes.BTN_BUY);
        if (holder.sellButton != null) holder.sellButton.setText(StringRes.BTN_SELL);

        build();
    }

    /**
     * After the base recolours, the buy and sell text and the StockNameView change border take the
     * current theme, and build rewrites all values.
     */
    @Override public void applyColors(CardTier cardTier) {
        super.applyColors(cardTier);

        if (holder.buyButton  != null) holder.buyButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_BUY));
        if (holder.sellButton != null) holder.sellButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_BTN_SELL));

        if (holder.stockNameView != null)
            holder.stockNameView.views.changeView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BORDER_VAL));

        build();
    }

    /**
     * Each old source is unsubscribed and cleared before the new one is stored, so only one
     * Position and one Quote feed this row. The column list is rebuilt before subscribing so the
     * subscribed keys reflect the current broker. Passing null for either source leaves that side
     * empty, and build then uses placeholders for it. The refresh call happens only when
     * requested.
     */
    public void setData(Position position, Quote account, boolean refresh) {
        if (this.position != null) {
            this.position.removeSubscriber(this);
            this.position = null;
        }

        if (position != null) {
            this.position = position;
            setPositionColumns();
            this.position.subscribeAll(this, positionColumns);
        }

        if (this.account != null) {
            this.account.removeSubscriber(this);
            this.account = null;
        }

        if (account != null) {
            this.account  = account;
            setAccountColumns();
            this.account.subscribeAll(this, accountColumns);
        }

        if (refresh) refresh();
    }

    /**
     * Drops both subscriptions so neither data source keeps calling back into this table.
     */
    @Override public void finalize() throws Throwable {
        setData(null, null, false);
        super.finalize();
    }

    /**
     * Subscription callback for one changed key. It dispatches on the registry's type, checking
     * Position first, and ignores any other registry.
     */
    @Override public void onItemClicked(SubscriptionRegistry registry, DataKey dataKey) {
        if (registry instanceof Position)
            bindPosition(dataKey, (Position) registry);

        else if (registry instanceof Quote)
            bindAccount(dataKey, (Quote) registry);
    }

    public final void setAccountColumns() {
        // The list is filled while locked, so a reader synchronising on the same list never sees
        // it half-built. It is cleared first to avoid duplicate keys on repeated calls.
        synchronized (accountColumns) {
            if (accountColumns.size() > 0) accountColumns.clear();

            accountColumns.add(DataKey.IndexType);
            accountColumns.add(DataKey.LongName);
            accountColumns.add(DataKey.BidPrice);
            accountColumns.add(DataKey.AskPrice);
        }
    }

    public final void setPositionColumns() {
        synchronized (positionColumns) {
            if (positionColumns.size() > 0) positionColumns.clear();

            positionColumns.add(DataKey.StockCode);
            positionColumns.add(DataKey.AvailQty);
            positionColumns.add(DataKey.SellQty);
            positionColumns.add(DataKey.NetQty);

            positionColumns.add(DataKey.UnsettledBoughtT1);
            positionColumns.add(DataKey.UnsettledBoughtT2);
            positionColumns.add(DataKey.UnsettledBoughtT3);

            positionColumns.add(DataKey.OnHoldQty);

            // The ACBS broker gets SellingQty and ACBSReceivingQty instead of ReceivingQty. The
            // list therefore holds 18 keys for ACBS and 17 for any other broker.
            if (StockHelper.marketData.brokerCode == BrokerCode.ACBS) {
                positionColumns.add(DataKey.SellingQty);
                positionColumns.add(DataKey.ACBSReceivingQty);
            } else positionColumns.add(DataKey.ReceivingQty);

            positionColumns.add(DataKey.AvailStockMarginValue   );

            positionColumns.add(DataKey.BFQty);
            positionColumns.add(DataKey.LongQty);
            positionColumns.add(DataKey.ShortQty);

            positionColumns.add(DataKey.RealizedPL);
            positionColumns.add(DataKey.UnrealizedPL);
            positionColumns.add(DataKey.AvgPrice);

            positionColumns.add(DataKey.Exchange);
        }
    }
}

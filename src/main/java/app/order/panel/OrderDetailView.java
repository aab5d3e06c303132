/*
 * Renders one order as a table row. It binds an OrderInfo as main data and a Quote as secondary
 * data, subscribes to the listed fields of each, and redraws the matching cell whenever a
 * subscribed field fires through onItemClicked. createCell records each new cell view in
 * viewHolder2 by the field's ordinal, and fillMainRow and fillSecondaryRow later format values
 * into those cached views. setData swaps the subscriptions, and build() fills every listed field
 * at once, using empty objects when nothing is bound. Status and index type cells are updated
 * through runnables posted to the UI thread via the activity.
 */
package app.order.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.common.language.Language;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.OrderStatusCode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustTextView;

import java.util.ArrayList;

/**
 * Table view for one order row, bound to an OrderInfo and a Quote; it subscribes to both and redraws
 * each field as its value changes.
 */
public class OrderDetailView extends TableBase implements ItemCallback {
    /**
     * Cache of the cell views created by createCell. A view stays null until createCell has seen
     * its field, so the fill methods can pass null views to the show helpers.
     */
    public final ItemViews viewHolder2 = new ItemViews();

    /**
     * The OrderInfo fields that setData subscribes to and that build() walks in this order.
     */
    public final ArrayList<DataKey> mainFields = new ArrayList<>();  
    /**
     * The Quote fields that setData subscribes to and that build() walks in this order.
     */
    public final ArrayList<DataKey> secondaryFields = new ArrayList<>();

    public OrderDetailView(Activity parent, ViewGroup root) {
        super(parent, root);

        // On phones each row is 40 high and shows a single row; other devices keep the defaults
        // set by TableBase.
        if (appSettings.deviceSize == DeviceType.Phone) {
            this.rowHeight = 40;
            this.rowCount = 1;
        }
 
        // mainData fields
        mainFields.clear();
        mainFields.add(DataKey.BSType);
        mainFields.add(DataKey.SMF);
        mainFields.add(DataKey.StockCode);
        mainFields.add(DataKey.Price);
        mainFields.add(DataKey.Qty);
        mainFields.add(DataKey.FlagAvgPrice);
        mainFields.add(DataKey.AvgPrice);
        mainFields.add(DataKey.ExecQty);
        mainFields.add(DataKey.StatusDetail);
        mainFields.add(DataKey.OrderType);
        mainFields.add(DataKey.LastInstrTime);
        mainFields.add(DataKey.Origin);
        mainFields.add(DataKey.FlagAvgPrice);

        // secondaryData fields
        secondaryFields.clear();
        secondaryFields.add(DataKey.IndexType);
        secondaryFields.add(DataKey.Exchange);
    }

    @Override
    public View createCell(CellData data, int position) {
        // The base class builds the view. The switch below only stores it in viewHolder2 so the
        // fill methods can reach it later, and ordinals without a case return the view uncached.
        View result = super.createCell(data, position);
        // cell views are keyed by the field's ordinal
        switch (data.sortKey.ordinal()) {
            case 169:
                viewHolder2.amountView = (TextView)result;
                break;
            case 216:
                viewHolder2.avgPriceView = (TextView)result;
                break;
            case 353:
                viewHolder2.iconView = (ImageView)result;
                break;
            case 473:
                viewHolder2.detailText = (CustTextView)result;
                break;
            case 478:
                viewHolder2.dateView = (TextView)result;
                break;
            case 480:
                viewHolder2.subtitleView = (TextView)result;
                break;
            case 492:
                viewHolder2.execQtyView = (TextView)result;
                break;
            case 501:
                viewHolder2.stockCodeView = (TextView)result;
                break;
            case 504:
                viewHolder2.originView = (TextView)result;
                break;
            case 507:
                viewHolder2.qtyView = (TextView)result;
                break;
            case 547:
                // The edit and retype buttons get their image and click listener once, at
                // creation. The retype image comes from the current theme, which is why
                // applyColors reloads it.
                viewHolder2.editButton = (ImageButton)result;
                if (viewHolder2.editButton != null) {
                    viewHolder2.editButton.setImageResource(DrawableRes.btn_ob_detail);
                    viewHolder2.editButton.setOnClickListener(new EditClickListener(this));
                }
                break;
            case 550:
                viewHolder2.retypeButton = (ImageButton)result;
                if (viewHolder2.retypeButton != null) {
                    int resId = StockHelper.getThemeResId(ThemeKey.DRAW_BTN_OB_RETYPE);
                    viewHolder2.retypeButton.setImageResource(resId);
                    viewHolder2.retypeButton.setOnClickListener(new RetypeClickListener(this));
                }
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void build() {
        // An empty OrderInfo and Quote stand in when no data is set, so build() still walks every
        // field and clears the cells.
        OrderInfo order = this.mainData;
        if (order == null) {
            order = new OrderInfo(null);
        }

        for (DataKey key : this.mainFields) {
            fillMainRow(key, order);
        }

        Quote quote = this.secondaryData;
        if (quote == null) {
            quote = new Quote("");
        }
        for (DataKey key : this.secondaryFields) {
            fillSecondaryRow(key, quote);
        }
    }
    
    @Override
    public void applyColors(CardTier field)
    {
        // After the base class recolors, the retype icon is fetched again, because its drawable id
        // depends on the theme and was set only once in createCell.
        super.applyColors(field);

        // update retype button
        if (this.viewHolder2.retypeButton != null) {
            int resId = StockHelper.getThemeResId(ThemeKey.DRAW_BTN_OB_RETYPE);
            this.viewHolder2.retypeButton.setImageResource(resId);
        }
    }
    
    public final void fillMainRow(DataKey field, OrderInfo data) {
        // Returns early when no order is given or the key is None. This also covers
        // fillSecondaryRow and setLanguage passing mainData before any order is bound.
        if ((data == null) || (field == DataKey.None)) {
            return;
        }
        
        String text;
        short code;
        // The region decides both which price branch runs and which status key the buy/sell case
        // redraws.
        boolean isVi = (appSettings.region == Country.VN);
        boolean isHk = (appSettings.region == Country.HK);

        // get data display text, keyed by the field's ordinal
        switch (field.ordinal()) {
            case 169:
            case 502:
                // price
                text = "";
                // In HK, a NaN price leaves the cell blank, a zero price shows the market-price
                // label, and any other price is formatted. In other regions, an order type code
                // rejected by isAllowedCode shows a price code derived from the bound quote's
                // exchange (blank if no quote is bound), and an allowed code shows the formatted
                // price.
                if (isHk) {
                    if (!Double.isNaN(data.price)) {
                        text = (data.price == 0)
                                ? StockHelper.getResString(StringRes.LBL_MARKET_PRICE)
                                : ValueFormat.formatValue(QuoteField.FormatTablePrice, data.price);
                    }
                }
                else {
                    if (!StockHelper.isAllowedCode(data.orderTypeCode)) {
                        if (this.secondaryData != null) {
                            text = ValueFormat.getOrderPriceCode(this.secondaryData.exchange, data.orderTypeCode);
                        }
                    }
                    else {
                        text = ValueFormat.formatValue(QuoteField.FormatTablePrice, data.price);
                    }
                }
                showText(viewHolder2.amountView, text);
                break;
                
            case 216:
            case 403:
                // average price
                text = ValueFormat.formatValue(QuoteField.FormatTablePrice, data.avgPrice);
                // The average-price flag is passed only for allowed order type codes; otherwise
                // the cell gets style value 0. For example, a rejected code with flagAvgPrice 2
                // still yields 0.
                code = StockHelper.isAllowedCode(data.orderTypeCode) ? data.flagAvgPrice : 0;
                showTextWithTypeAndValue(viewHolder2.avgPriceView, text, CellStyle.FlagAvgPrice, code);
                break;
                
            case 478:
                // last instruction time
                text = ValueFormat.formatDate(QuoteField.Date, data.lastInstrTime);
                showTextWithType(viewHolder2.dateView, text, CellStyle.StyleVal);
                break;
                
            case 480:
                // buy / sell
                if (indicatorHidden) {
                    showTextWithTypeAndValue(viewHolder2.subtitleView, ValueFormat.getOrderSideLabel(data.sellMethod, true), CellStyle.BuySell, data.sellMethod);
                } else {
                    postTask(viewHolder2.subtitleView, CellStyle.BuySell, data.sellMethod);
                }
                // Calls fillMainRow again so the status cell is redrawn on every side update. It
                // uses StatusDetail in VN and Status everywhere else.
                fillMainRow(isVi ? DataKey.StatusDetail : DataKey.Status, data); 
                break;     
                
            case 492:
                // executed quantity
                text = ValueFormat.formatValue(QuoteField.ExecQty, data.execQty);
                showTextWithFlag(viewHolder2.execQtyView, text, CellStyle.StyleVal, true);
                break;
                
            case 504:
                // origin
                text = ValueFormat.formatLabel(QuoteField.Origin, data.origin);
                showText(viewHolder2.originView, text);
                break;
                
            case 507:
                // quantity
                text = ValueFormat.formatValue(QuoteField.FormatQty, data.qty);
                showTextWithType(viewHolder2.qtyView, text, CellStyle.StyleVal);
                break;
                
            case 472:
            case 473:
                // status
                OrderStatusCode statusCode = (field == DataKey.StatusDetail) ? data.statusDetail : data.status;
                StockHelper.runOnUiThread(new UpdateTextRunnable(this, statusCode, data), this.activity);
                break;
                
            case 501:
                // stock code
                showText(viewHolder2.stockCodeView, data.stockCode);
                break;

            default:
                break;
        }
    }
    
    public final void fillSecondaryRow(DataKey field, Quote data) {
        if ((data == null) || (field == DataKey.None)) {
            return;
        }

        // keyed by the field's ordinal
        switch (field.ordinal()) {
            case 188:
                // This quote key redraws the order type from the bound order, not from the quote.
                // With no order bound, fillMainRow returns at once.
                fillMainRow(DataKey.OrderType, mainData);
                break;
                
            case 353:
                // The index type cell is updated on the UI thread from the quote passed in.
                StockHelper.runOnUiThread(new UpdateIndexTypeRunnable(this, data), this.activity);
                break;

            default:
                break;
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Unbinding both sources removes this view from the subscriber lists of its OrderInfo and
        // Quote; passing false skips the refresh.
        this.setData(null, null, false);
        super.finalize();
    }

  @Override
  public void onItemClicked(SubscriptionRegistry data, DataKey field) {
      if (data instanceof OrderInfo) {
          fillMainRow(field, (OrderInfo)data);
      } else if (data instanceof Quote) {
          fillSecondaryRow(field, (Quote)data);
      }
  }

    
    @Override
    public void setLanguage(Language language) {
        // A language change redraws only the SMF and StatusDetail cells from the bound order, and
        // does nothing when no order is bound.
        fillMainRow(DataKey.SMF, mainData);
        fillMainRow(DataKey.StatusDetail, mainData);
    }

    /**
     * Old subscriptions are removed before new ones are added, so the view never listens to two
     * orders or two quotes at once. Passing null for either argument just unbinds it, and
     * needUpdate calls refresh() only after both swaps.
     */
    public void setData(OrderInfo data, Quote quote, boolean needUpdate) {
        // clear old data
        if (mainData != null) {
            mainData.removeSubscriber(this);
            mainData = null;
        }

        // subscribe to new data
        if (data != null) {
            mainData = data;
            mainData.subscribeAll(this, mainFields);
        }

        // clear old data
        if (secondaryData != null) {
            secondaryData.removeSubscriber(this);
            secondaryData = null;
        }

        // subscribe to new data
        if (quote != null) {
            secondaryData = quote;
            secondaryData.subscribeAll(this, secondaryFields);
        }

        if (needUpdate) {
            refresh();
        }
    }    


    /**
     * The currently bound order and quote, set by setData and read by build() and both fill
     * methods; either may be null.
     */
    public OrderInfo mainData = null;
    public Quote secondaryData = null;
}

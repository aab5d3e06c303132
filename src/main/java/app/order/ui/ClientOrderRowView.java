/*
 * Draws one order-book row from an OrderInfo, plus an index icon and an exchange-dependent price
 * label from a Quote, and keeps the row current through subscriptions. The constructor fixes the
 * column order. createCell records each created cell view in views by its sort key, and updateCell
 * later writes into those recorded views. setData moves the row's subscriptions from the old order
 * and quote to the new ones, and onItemClicked routes each notification to updateCell or
 * updateIndexColumn. build redraws every cell at once with animations off, and setLanguage and
 * applyColors both end by calling it.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.OrderStatusCode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.StockNameView;
import app.table.list.CellData;
import app.table.list.CellType;
import app.table.list.TableBase;
import app.ui.StringRes;
import app.ui.ThemeKey;

import java.util.ArrayList;

public class ClientOrderRowView extends TableBase implements ItemCallback {

	// Data elements
	public final ArrayList<DataKey> columns = new ArrayList<DataKey>();
	/**
	 * Keys read from the Quote rather than the OrderInfo; setData subscribes the quote to these,
	 * and updateIndexColumn handles them.
	 */
	public final ArrayList<DataKey> indexColumns = new ArrayList<DataKey>();
	/**
	 * Views captured by createCell and then read by updateCell and applyColors.
	 */
	public final RowViews views = new RowViews();

	// Source Data
	public OrderInfo orderData = null;
	/**
	 * Current quote; updateCell also reads it to turn a non-HK order type code into an
	 * exchange-specific price label.
	 */
	public Quote quoteData = null;

	public ClientOrderRowView(Activity activity, ViewGroup listView) {
		super(activity, listView);
		
		// Phones get a single line of height 40 instead of the TableBase defaults.
		if (appSettings.deviceSize == DeviceType.Phone) {
			rowHeight = 40;
			rowCount = 1;
		}

		// Column order definition
		columns.clear();
		columns.add(DataKey.SMF);
		columns.add(DataKey.ORN);		
		columns.add(DataKey.ClientID);		
		columns.add(DataKey.StockCode);
		columns.add(DataKey.Price);
		columns.add(DataKey.Qty);
		// Hong Kong shows the summary status and other regions the detailed status; createCell
		// sends both keys to the same statusText view.
		columns.add(appSettings.region == Country.HK ? DataKey.Status : DataKey.StatusDetail);
		columns.add(DataKey.OrderType);
		columns.add(DataKey.Outstanding);
		columns.add(DataKey.Validity);
		// This key has no cell of its own, since createCell ignores it. It is listed so the order
		// subscription reports it and updateCell can restyle the dependent cells.
		columns.add(DataKey.IsAllowAmendOrCancel);
		
		// Column Definition for the index column
		indexColumns.clear();
		indexColumns.add(DataKey.IndexType);
		indexColumns.add(DataKey.Exchange);
	}

	// Creates the view of a cell and keeps a reference to it
	@Override
	public View createCell(CellData cellData, int colorType) {
		// The base class builds the view; the switch only records it, except that a View-type
		// stock code cell is replaced.
		View view = super.createCell(cellData, colorType);
		switch (cellData.sortKey) {
		case SMF:
			views.buySellText = (TextView) view;
			break;
		case Price:
			views.priceText = (TextView) view;
			break;
		case Qty:
			views.qtyText = (TextView) view;
			break;
		case ORN:
			views.orderRefText = (TextView) view;
			break;
		case StockCode:
			// A View-type code cell is swapped for a StockNameView, and updateCell then writes
			// into its nameView (the code label) instead of stockCodeText.
			if(cellData.cellType == CellType.View) {
				views.stockNameView = new StockNameView(activity);
				view = views.stockNameView;
			} else {
				views.stockCodeText =(TextView)view;
			}
			break;
		case Status:
		case StatusDetail:
			views.statusText = (TextView) view;
			break;
		case IndexType:
			views.indexIcon = (ImageView) view;
			break;
		case Validity:
			views.validityText = (TextView) view;
			break;
		case Outstanding:
			views.outstandingText  = (TextView) view;
			break;
		case ClientID:
			views.clientIdText  = (TextView) view;
			break;
		default:
			break;
		}
		// This may be the StockNameView rather than the view the base class made.
		return view;
	}

	@Override
	public void build() {
		// With no order, a blank OrderInfo is drawn so every cell is reset rather than left showing
		// the previous row.
		OrderInfo data = orderData != null ? orderData : new OrderInfo(null);
		// Turning animations off stops a full redraw from animating every cell; they are switched
		// back on after each loop.
		animationsEnabled = false;
		for (DataKey key : columns)
			this.updateCell(key, data);
		animationsEnabled = true;

		// A blank quote stops build from skipping the index cells. Its Exchange pass calls
		// updateCell with orderData, which returns at once when there is no order.
		Quote index = quoteData != null ? quoteData : new Quote("");
		animationsEnabled = false;
		for (DataKey key : indexColumns)
			this.updateIndexColumn(key, index);
		animationsEnabled = true;
	}

	@Override
	public void finalize() throws Throwable {
		// Unsubscribing from both sources stops the order and quote from holding this row as a
		// subscriber; passing false skips the build.
		setData(null, null, false);
		super.finalize();
	}

	@Override
	public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
		// Routes a notification by sender type: order keys go to updateCell, quote keys go to
		// updateIndexColumn, and any other sender is ignored.
		if (sender instanceof OrderInfo)
			this.updateCell(key, (OrderInfo) sender);

		else if (sender instanceof Quote)
			this.updateIndexColumn(key, (Quote) sender);
	}

	@Override
	public void setLanguage(Language language) {
		// Redraws all cells so that labels fetched through the resource helpers are produced
		// again.
		build();
	}

	@Override
	public void applyColors(CardTier theme) {
		super.applyColors(theme);

		// The stock name view exists only when the code cell is View-type, so its border is
		// restyled only then, before the full redraw.
		if (views.stockNameView != null)
			views.stockNameView.views.changeView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BORDER_VAL));

		build();
	}

	public void setData(OrderInfo data, Quote index, boolean isFutures) {
		// The old order is unsubscribed before the new one is taken, so a row never listens to two
		// orders; passing null just clears the order.
		if (orderData != null) {
			orderData.removeSubscriber(this);
			orderData = null;
		}
		if (data != null) {
			orderData = data;
			// Subscribes this row to every key in columns, including IsAllowAmendOrCancel.
			orderData.subscribeAll(this, columns);
		}

		// The quote is swapped the same way, using indexColumns.
		if (quoteData != null) {
			quoteData.removeSubscriber(this);
			quoteData = null;
		}
		if (index != null) {
			quoteData = index;
			quoteData.subscribeAll(this, indexColumns);
		}

		// Only futures data is redrawn right away; otherwise this method leaves the cells as they
		// are.
		if (isFutures)
			build();
	}

	public final void updateCell(DataKey key, OrderInfo data) {
		// A null order or the None key is ignored, which also covers updateIndexColumn passing a
		// null orderData.
		if (data == null || key == DataKey.None)
			return;

		final boolean vietnam = appSettings.region == Country.VN;
		final boolean hongkong = appSettings.region == Country.HK;
		// Orders that can be amended or cancelled use StyleVal and all others use StyleDefCap;
		// most text cells below use this style.
		final CellStyle style = data.allowAmendOrCancel ? CellStyle.StyleVal : CellStyle.StyleDefCap;

		String value = "";
		switch (key) {
		case ORN:
			value = data.orderRefNo;
			showTextWithType(views.orderRefText, value, style);
			break;
			
		case ClientID:
			value = data.clientId;
			showTextWithType(views.clientIdText, value, style);
			break;
		case Qty:
			value = ValueFormat.formatValue(QuoteField.FormatQty, data.qty);
			showTextWithType(views.qtyText, value, style);
			break;

		case Price:
		case OrderType:
			// In Hong Kong a NaN price gives an empty cell, zero gives the market price label, and
			// any other value, such as 12.5, is formatted through FormatTablePrice. OrderType
			// shares priceText because it has no view of its own.
			if (hongkong) {
				value = Double.isNaN(data.price) ? "" : data.price == 0 ? StockHelper.getResString(StringRes.LBL_MARKET_PRICE) : ValueFormat.formatValue(QuoteField.FormatTablePrice, Double.valueOf(data.price));
			} else {
				// Other regions show the formatted price only for codes StockHelper allows. Any
				// other code is turned into a label for the quote's exchange, or the cell is left
				// empty when there is no quote.
				value = StockHelper.isAllowedCode(data.orderTypeCode) ? ValueFormat.formatValue(QuoteField.FormatTablePrice, data.price) : quoteData != null ? ValueFormat.getOrderPriceCode(quoteData.exchange, data.orderTypeCode) : "";
			}
			showTextWithType(views.priceText, value, style);
			break;

		case Status:
		case StatusDetail:
			// A negative result means the order's validity date sorts before the session's HOSE
			// date, and that flag is passed to the label lookup.
			final int compareHoseDate = data.validity.compareTo(sessionState.getHoseDate());
			final OrderStatusCode statusCode = key == DataKey.StatusDetail ? data.statusDetail : data.status;
			showText(views.statusText, ValueFormat.getOrderStatusLabel(statusCode, compareHoseDate < 0));
			// The column refresh is posted to the UI thread with the same status code.
			StockHelper.runOnUiThread(new ColumnRefresher(this, statusCode, data), activity);
			break;

		case SMF:
			// With the indicator hidden, the side label is written directly; otherwise the side
			// value is handed to postTask.
			if (indicatorHidden)
				showTextWithTypeAndValue(views.buySellText, ValueFormat.getOrderSideLabel(data.sellMethod, true), CellStyle.BuySell, data.sellMethod);
			else
				postTask(views.buySellText, CellStyle.BuySell, data.sellMethod);
			// Each side change also redraws the status cell, using StatusDetail in Vietnam and
			// Status everywhere else.
			updateCell(vietnam ? DataKey.StatusDetail : DataKey.Status, data);
			break;

		case StockCode:
			// Writes into the StockNameView label when one was created, and otherwise into the
			// plain text cell.
			TextView txt = views.stockNameView != null ? views.stockNameView.views.nameView : views.stockCodeText;
			value = data.stockCode;
			// Only in Vietnam does the style of the code depend on whether the order can be
			// amended.
			showTextWithType(txt, value, vietnam ? style : CellStyle.StyleDefCap);
			break;

		case Validity:
			value = ValueFormat.formatDate(QuoteField.Date, data.validity);
			showTextWithType(views.validityText, value, style);
			break;

		case Outstanding:
			value = ValueFormat.formatValue(QuoteField.FormatQty, data.outstanding);
			showTextWithType(views.outstandingText, value, style);
			break;

		// The style of these cells depends on whether the order can be amended or cancelled
		case IsAllowAmendOrCancel:
			// Recomputes every cell whose style depends on allowAmendOrCancel; the status and side
			// cells are not restyled here.
			updateCell(DataKey.ORN, data);
			updateCell(DataKey.ClientID, data);
			updateCell(DataKey.StockCode, data);
			updateCell(DataKey.Price, data);
			updateCell(DataKey.Qty, data);
			updateCell(DataKey.Outstanding, data);
			updateCell(DataKey.Validity, data);
			break;

		default:
			break;
		}
	}

	public final void updateIndexColumn(DataKey key, Quote data) {
		if (data == null || key == DataKey.None)
			return;

		final CellStyle style = orderData != null && orderData.allowAmendOrCancel ? CellStyle.StyleVal : CellStyle.StyleDefCap;
		
		switch (key) {
		case IndexType:
			// The index type is handed to postTask for the icon cell.
			postTask(views.indexIcon, CellStyle.IndexType, data.indexType);
			break;

		case Exchange:
			// A change of exchange redraws the price cell, because non-HK order type labels are
			// looked up by the quote's exchange.
			updateCell(DataKey.OrderType, orderData);
			break;

		default:
			break;
		}
	}
	
}

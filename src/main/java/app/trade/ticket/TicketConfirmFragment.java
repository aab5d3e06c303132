/*
 * Shows an order confirmation table built from reply records. A reply whose request type has
 * ordinal 8 stores the order and looks up its account, then rebuilds the row groups, pushes the
 * records to the adapter and restyles the confirm button; ordinal 37 stores an update and only
 * re-pushes. Rows depend on the region flags and the order type, and are built into up to three
 * lists kept in sections and copied into the adapter. The adapter exists only after onViewCreated
 * finds the table view, so replies that arrive earlier are stored and replayed there.
 */
package app.trade.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Iterator;

import app.compat.StringUtils;
import app.account.model.MarketQuote;
import app.account.model.TradingAccount;
import app.common.language.Language;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.render.util.ChartHelpers;
import app.table.list.VisibilityTask;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.model2.record.DoubleRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.model2.record.SeriesRecord;

/**
 * Page-type control showing the order confirmation table.
 */
public class TicketConfirmFragment extends WatchlistFragment {

	/**
	 * Cleared in onDetach, so no callback is held once the page leaves its activity.
	 */
	public OrderPanelCallback callback = null;
	
	/**
	 * ConfirmStyleTask reads the confirm button from this holder.
	 */
	public final ConfirmViews views = new ConfirmViews(this, null);
	
	/**
	 * List of row lists, one per non-empty group; rebuildSections replaces it under its own lock,
	 * and the adapter is given the same list objects.
	 */
	public final ArrayList sections = new ArrayList();
	public TableBaseView tableView = null;
	public OrderListAdapter adapter = null;
	
	/**
	 * Last confirm reply; null until one arrives, and rebuildSections reads its order type, quote
	 * items and currency.
	 */
	public SeriesRecord order = null;
	/**
	 * Last update reply and the order's account, handed to the adapter as summary and footer.
	 */
	public DoubleRecord update = null;
	public TradingAccount quote = null;
	
	/**
	 * Chooses buy or sell styling in updateConfirmButton; defaults to buy.
	 */
	public boolean buySide = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean attachToRoot = false;
		View rootView = inflater.inflate(LayoutIds.ticket_confirm_view_ctrl, container, attachToRoot);
		
		this.views.confirmButton = (Button) rootView.findViewById(ViewIds.btn_Confirm);
		this.tableView = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);		
		return rootView;
	}
	
	public void onAttach(Context activity) {
        super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		this.callback = null;
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Rebuilds the row groups from scratch. In Hong Kong mode the top group holds consideration,
	 * the price rows, qty, order type and validity, and the second holds estimated charges and
	 * then one commission row per quote item. In Vietnam mode the top group holds the account and,
	 * for non-special orders, the client name; the second holds symbol or product id, qty and
	 * price, and non-special orders add amount, charges and a third group. With neither flag set,
	 * no rows are built.
	 */
	public final void rebuildSections() {
		
		OrderSection confirmOrder = OrderSection.ConfirmOrder;
		ArrayList<OrderRow> topList = new ArrayList<>();
		ArrayList<OrderRow> aboveList = new ArrayList<>();
		ArrayList<OrderRow> belowList = new ArrayList<>();
		
		// Reused below; the price label calls isSpecialOrder again and gets the same result, since
		// order does not change in between.
		boolean isSpecialOrder = isSpecialOrder();
		
		if (IsHongKong) 
		{
			String tempString = StockHelper.getResString(StringRes.LBL_CONSIDERATION);
			topList.add(new OrderRow(tempString, DataKey.Consideration, confirmOrder));

			// true once the order type supplies its own price rows
			boolean isShowPrice = false;

			// A null order or an empty order type skips the type-specific rows, so the plain price
			// row is used.
			if ((order != null) && (!StringUtils.isEmpty(order.orderType))) 
			{
				
				// Example: type "212" gives Consideration, TriggerPrice, InitialLowerLimit, Qty,
				// OrderType, Validity, with no Price row.
				if (order.orderType.equals("212"))
				{
					tempString = StockHelper.getResString(StringRes.LBL_TRIGGER_PRICE);
					topList.add(new OrderRow(tempString, DataKey.TriggerPrice, confirmOrder));
					
					tempString = StockHelper.getResString(StringRes.LBL_INITIAL_LOWER_LIMIT);
					topList.add(new OrderRow(tempString, DataKey.InitialLowerLimit, confirmOrder));
					isShowPrice = true;
				}
				else if (order.orderType.equals("211"))
				{
					tempString = StockHelper.getResString(StringRes.LBL_STOP_GAIN);
					topList.add(new OrderRow(tempString, DataKey.StopGain, confirmOrder));
					
					tempString = StockHelper.getResString(StringRes.LBL_STOP_LOSS);
					topList.add(new OrderRow(tempString, DataKey.StopLoss, confirmOrder));
					
					tempString = StockHelper.getResString(StringRes.LBL_LOWER_LIMIT);
					topList.add(new OrderRow(tempString, DataKey.LowerLimit, confirmOrder));
					isShowPrice = true;
				}			
			} 

			if (!isShowPrice) 
			{
				tempString = StockHelper.getResString(StringRes.LBL_PRICE);
				topList.add(new OrderRow(tempString, DataKey.Price, confirmOrder));				
			}

			tempString = StockHelper.getResString(StringRes.LBL_QTY);
			topList.add(new OrderRow(tempString, DataKey.Qty, confirmOrder));
			
			tempString = StockHelper.getResString(StringRes.LBL_ORDER_TYPE);
			topList.add(new OrderRow(tempString, DataKey.OrderType, confirmOrder));
			
			tempString = StockHelper.getResString(StringRes.LBL_VALIDITY);
			topList.add(new OrderRow(tempString, DataKey.Validity, confirmOrder));
			
			tempString = StockHelper.getResString(StringRes.LBL_EST_CHARGES);
			aboveList.add(new OrderRow(tempString, DataKey.EstCharges, confirmOrder));					

			if (this.order != null) 
			{				
				// The loop iterates a copy of the order's quote items rather than the live list.
				ArrayList<MarketQuote> itemsCopy = new ArrayList<>(this.order.quotes);
				int i = itemsCopy.size();
				if (i > 0) 
				{
					OrderSection commission = OrderSection.Commission;
					
					for (MarketQuote item : itemsCopy)
					{
						// The label is the item's text for the current app language, falling back
						// to the string resource at the item's rank when that is empty.
						String itemString = item.attributes.get(this.appSettings.language);
						if (StringUtils.isEmpty(itemString)) 
						{
							itemString = StockHelper.getResString(item.rank);
						}
						// Each of these rows uses DataKey.Total but is tagged with the Commission
						// section.
						aboveList.add(new OrderRow(itemString, DataKey.Total, commission));
					}
				}
			}
		} 
		else if (WatchlistFragment.IsVietnam) 
		{
			topList.add(new OrderRow(StockHelper.getResString(StringRes.LBL_ACCOUNT_ID), DataKey.ClientID, confirmOrder));
			
			if (!isSpecialOrder)
			{
				topList.add(new OrderRow(StockHelper.getResString(StringRes.LBL_CLIENT_NAME), DataKey.ClientName, OrderSection.ClientInfo));
			}				

			// Special orders label this row as a product id instead of a symbol.
			String tempString2 = StockHelper.getResString((WatchlistFragment.IsVietnam && isSpecialOrder) ? StringRes.LBL_PRODUCT_ID : StringRes.LBL_SYMBOL);
			aboveList.add(new OrderRow(tempString2, DataKey.StockCode, confirmOrder));
			
			tempString2 = StockHelper.getResString(StringRes.LBL_QTY);
			aboveList.add(new OrderRow(tempString2, DataKey.Qty, confirmOrder));
			
			String tempString3 = "";
			if ((this.order != null) && (this.order.currency != null)) 
			{				
				// The suffix combines a parenthesis, "K" for non-special orders, and the order
				// currency; with no currency, the label is the price text plus a trailing space.
				tempString3 = ChartHelpers.appendTwo(ChartHelpers.startBuilder("(").append((WatchlistFragment.IsVietnam && !isSpecialOrder()) ? "K" : ""), this.order.currency, ")");
			}
			tempString2 = StockHelper.getResString(StringRes.LBL_PRICE) + " " + tempString3;
			
			aboveList.add(new OrderRow(tempString2, DataKey.Price, confirmOrder));
			
			if (!isSpecialOrder)
			{
				aboveList.add(new OrderRow(StockHelper.getResString(StringRes.LBL_AMOUNT), DataKey.Amount, confirmOrder));
				aboveList.add(new OrderRow(StockHelper.getResString(StringRes.LBL_EST_CHARGES), DataKey.EstCharges, confirmOrder));
				belowList.add(new OrderRow(StockHelper.getResString(StringRes.LBL_CONSIDERATION), DataKey.Consideration, confirmOrder));
				belowList.add(new OrderRow(StockHelper.getResString(StringRes.LBL_BUYING_POWER), DataKey.BuyingPower, OrderSection.BuyingPower));
				// One broker code shows a margin ratio and every other shows a debt ratio, both in
				// the BuyingPower section.
				belowList.add(new OrderRow((infoSession.brokerCode == BrokerCode.HSC) ? StockHelper.getResString(StringRes.LBL_MARGIN_RATIO) : StockHelper.getResString(StringRes.LBL_DEBT_RATIO), (infoSession.brokerCode == BrokerCode.HSC) ? DataKey.MarginRatio : DataKey.DebtRatio, OrderSection.BuyingPower));				
			}
		}
		// Groups are added only when non-empty, so sections holds zero to three lists and the
		// table never shows an empty group.
		synchronized (this.sections) {
			this.sections.clear();
			if (topList.size() > 0) {
				this.sections.add(topList);
			}
			if (aboveList.size() > 0) {
				this.sections.add(aboveList);
			}
			if (belowList.size() > 0) {
				this.sections.add(belowList);
			}
		}		
		if (this.adapter != null) {
			// Not a copy: the adapter receives the same row list objects held in sections.
			ArrayList sectionsCopy = this.sections;
			synchronized (this.adapter.sections) {
				this.adapter.sections.clear();
				if ((sectionsCopy != null) && (sectionsCopy.size() > 0)) {
					this.adapter.sections.addAll(sectionsCopy);
				}
			}
			
			// The count is recomputed as the total rows across all groups; for example, a Hong
			// Kong order with no type rows and no quote items gives 5 + 1 = 6.
			this.adapter.count = 0;
			synchronized (this.adapter.sections) {
				Iterator sections = this.adapter.sections.iterator();
				while (sections.hasNext()) {
					ArrayList rows = (ArrayList) sections.next();					
					this.adapter.count += rows.size();
				}
			}
			this.adapter.notifyDataSetChanged();			
		}
	}
	
	/**
	 * Hands the current order, account and update records to the adapter as header, footer and
	 * summary, then refreshes it; does nothing before the adapter exists.
	 */
	public final void pushToAdapter()
	{
		if (this.adapter != null) 
		{
			OrderListAdapter adapter = this.adapter;
			SeriesRecord order = this.order;
			TradingAccount account = this.quote;
			DoubleRecord update = this.update;

			adapter.header = order;
			adapter.footer = account;
			adapter.summary = update;
			
			// With no order, the extra items keep whatever they held before.
			if (adapter.header != null)
			{
				synchronized (adapter.extraItems) 
				{
					// The extra items are replaced by the header items each time this runs.
					adapter.extraItems.clear();
					adapter.extraItems.addAll(adapter.header.quotes);
				}
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Picks the buy or sell drawable and text from buySide and applies them through runOnUiThread.
	 */
	public final void updateConfirmButton() 
	{
		int backgroundRes = this.buySide ? DrawableRes.btn_buy : DrawableRes.btn_sell;
		int textRes = this.buySide ? StringRes.BTN_BUY_CONFIRM : StringRes.BTN_SELL_CONFIRM;
		StockHelper.runOnUiThread(new ConfirmStyleTask(this, backgroundRes, textRes), this.activity);
	}
	
	/**
	 * True only when an order exists and its symbol is tracked; it drives the Vietnam row layout
	 * and the price label.
	 */
	public boolean isSpecialOrder()
	{
		return (this.order != null) && StockHelper.isTracked(this.order.symbol);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (this.tableView != null)
		{
			TableBaseView tableBaseView = this.tableView;
			StockHelper.runOnUiThread(new VisibilityTask(tableBaseView, true), tableBaseView._activity);
			
			// The adapter is created only once the table view exists; with no table, rows are
			// never shown. It takes the replies that came before the page was built.
			this.adapter = new OrderListAdapter(this.activity, tableBaseView.views.listView);
			tableBaseView.setAdapter(this.adapter);
			// Rows are rebuilt before the push, so the adapter already has its sections and count
			// when it refreshes.
			rebuildSections();
			pushToAdapter();
		}
		
		if (this.views.confirmButton != null) 
		{
			this.views.confirmButton.setOnClickListener(new OrderButtonClickListener(this));
		}
	}

	/**
	 * Shows an order built on the device (the derivatives confirm step) as if it were the confirm
	 * reply.
	 */
	public void showResult(SeriesRecord record) {
		// Takes the same path as a reply, so the record shows only if its request type has ordinal
		// 8.
		onRequestCompleted(record);
	}

	@Override
	public void onRequestCompleted(RootRecord record) {
		// Records that are not NamedRecord, and request types other than ordinals 8 and 37, are
		// ignored.
		if (!(record instanceof NamedRecord)) {
			return;
		}
		NamedRecord namedRecord = (NamedRecord) record;
		switch (namedRecord.requestType.ordinal()) {
			case 8:
				if ((namedRecord instanceof SeriesRecord)) {
					this.order = ((SeriesRecord) namedRecord);
					// The order and its account are stored before the rebuild, because the rows
					// and the adapter header read them.
					this.quote = this.tradeSession.getClient(this.order.accountId, false);
					rebuildSections();
					pushToAdapter();
					updateConfirmButton();
				}
				break;
			case 37:
				if ((namedRecord instanceof DoubleRecord)) {
					this.update = ((DoubleRecord) namedRecord);
					// Only the adapter is refreshed, since neither the rows nor the button read
					// the update.
					pushToAdapter();
				}
				break;
		}
	}
	
	@Override
	public void onThemeChanged(CardTier themeInfo) {
		super.onThemeChanged(themeInfo);
		// Table rows are recolored first, then an OrderRefreshRunnable is posted to the UI thread.
		if (this.tableView != null) {
			this.tableView.notifyRowData(themeInfo);
		}
		StockHelper.runOnUiThread(new OrderRefreshRunnable(this), this.activity);
	}
	
	@Override
	public void onLanguageChanged(Language language) {
		// The title width is recalculated, then the table text and an OrderReloadRunnable follow
		// the new language.
		updateTitleWidth();
		if (this.tableView != null) {
			this.tableView.onDataUpdated(language);
		}
		StockHelper.runOnUiThread(new OrderReloadRunnable(this), this.activity);
	}
}

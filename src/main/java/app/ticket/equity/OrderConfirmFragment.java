/*
 * Shows an order confirmation screen: symbol, exchange and name from a subscribed Quote, buy or
 * sell titles from the current order, and a table of sections chosen by the order's product code.
 * Arguments come in through onPopoverArgs and are parked in pendingData and pendingOrder. onResume
 * applies them through setOrderData and onRequestCompleted, then gives the sections and the order
 * to the adapter. Views are bound in onCreateView and wired in onViewCreated, so most code checks
 * them for null. onPause unsubscribes, drops the order and any pending arguments, and resets the
 * sections to the default list.
 */
package app.ticket.equity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.bottombar.WatchlistFragment;
import app.table.view.SectionCallback;
import app.data.context.Quote;
import app.model2.Instrument;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.model2.record.SeriesRecord;
import app.field.CardTier;
import app.field.DataKey;
import app.field.Exchange;
import app.ui.ThemeKey;
import app.ui.BaseApplication;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.format.QuoteField;
import app.format.CellStyle;
import app.common.language.Language;
import app.trade.enums.MessageType;
import app.trade.cache.RequestType;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderConfirmFragment extends WatchlistFragment implements SectionCallback {

	public ActionCallback owner;

	public final ViewHolder holder;

	/**
	 * Quote fields this screen subscribes to and redraws; initWatchedFields and refreshLabels both
	 * lock on this list while they rebuild or walk it.
	 */
	public final ArrayList watchedFields;
	/**
	 * SectionItem list that onResume gives the adapter; buildSections rebuilds it, always with
	 * exactly two sections, the second being Charges.
	 */
	public final ArrayList sections;
	/**
	 * Its product code picks the sections and its side picks the titles; null means the default
	 * sections and the buy wording.
	 */
	public SeriesRecord currentOrder;
	/**
	 * At most one quote is subscribed at a time; setOrderData swaps it.
	 */
	public Quote orderData;
	/**
	 * Arguments that arrive before the screen is shown are parked here and applied in onResume.
	 */
	public Quote pendingData;
	public SeriesRecord pendingOrder;

	/**
	 * Created in onViewCreated only when the table view exists; otherwise onResume skips every
	 * adapter update.
	 */
	public ConfirmListAdapter adapter = null;
	/**
	 * In amend mode the exchange label is hidden, the adapter is collapsed, and names are looked
	 * up among fundamental items instead of futures items.
	 */
	public boolean amendMode = false;

	public OrderConfirmFragment() {
		super();
		this.owner = null;
		holder = new ViewHolder();
		watchedFields = new ArrayList();
		initWatchedFields();
		sections = new ArrayList();
		currentOrder = null;
		orderData = null;
		pendingData = null;
		pendingOrder = null;
		adapter = null;
		amendMode = false;

		// currentOrder is still null here, so a new fragment starts with the default Price, Qty,
		// OrderType, Validity section plus Charges.
		buildSections();
	}

	@Override
	public void onPopoverArgs(Object arg) {
		// The flag is false, so the arguments are only parked until onResume.
		onPopoverArgsChanged(arg, false);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		// Only the base callback runs, which just marks the lifecycle call as made.
		super.onActivityCreated(bundle);
	}

	@Override
	public void onLanguageChanged(Language language) {
		updateTitleWidth();
		if (holder.tableView != null)
			holder.tableView.notifyAdapterChanged();
	}

	@Override
	public void onThemeChanged(CardTier theme) {
		super.onThemeChanged(theme);

		// Each view stays null until onCreateView binds it, so every themed update is guarded.
		if (layout.rootView != null)
			layout.rootView.setBackgroundColor(
					StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION)
			);

		if (holder.titleView != null)
			holder.titleView.setBackgroundResource(
					StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE)
			);
		if (holder.titleImage != null)
			holder.titleImage.setImageResource(
					StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP)
			);
		if (holder.backButton != null)
			holder.backButton.setImageResource(
					StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK)
			);

		if (holder.tableView != null)
			holder.tableView.notifyAdapterChanged();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				LayoutIds.ticket_equity_confirm_view_ctrl, container, false
		);
		// onThemeChanged uses this root to set the application background colour.
		layout.rootView = (ViewGroup)rootView;

		// findViewById returns null when the layout has no view with that id, so later code checks
		// each holder field before using it.
		holder.titleLabel = (TextView)rootView.findViewById(ViewIds.lbl_Title);
		holder.titleImage = (ImageView)rootView.findViewById(ViewIds.imgTitleTop);
		holder.titleView = (RelativeLayout)rootView.findViewById(ViewIds.viewTitle);
		holder.backButton = (CustImageButton)rootView.findViewById(ViewIds.btn_Back);
		holder.tableView = (TCTableBaseView)rootView.findViewById(ViewIds.viewTable);

		holder.orderNameLabel = (TextView)rootView.findViewById(ViewIds.lbl_OrderName);
		holder.nameLabel = (TextView)rootView.findViewById(ViewIds.lbl_Name);
		holder.symbolLabel = (TextView)rootView.findViewById(ViewIds.lbl_Symbol);
		holder.exchangeLabel = (TextView)rootView.findViewById(ViewIds.lbl_Exchg);
		holder.confirmButton = (Button)rootView.findViewById(ViewIds.btn_Confirm);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// activity is set only for an Activity context; the adapter built in onViewCreated
		// receives it.
		if (context instanceof Activity) {
			activity = (Activity)context;
		}
	}

	@Override
	public void onClear() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void bindHeader(View view, int section, int row) {

	}

	@Override
	public void bindFooter(View view, int section, int row) {
	}

	@Override
	public void bindItem(View view, int section, int row, DataKey datakey, int type) {

	}

	@Override
	public void setPanel(FrameLayout view, int section, int row, Boolean flag) {

	}

	@Override
	public void addPanel(FrameLayout view, int type) {

	}

	public final void initWatchedFields() {

		// Clearing first stops repeated calls, from the constructor and from each setOrderData,
		// from adding duplicates.
		synchronized (watchedFields) {
			if (watchedFields.size() > 0) {
				watchedFields.clear();
			}
			watchedFields.add(DataKey.Symbol);
			watchedFields.add(DataKey.LongName);
			watchedFields.add(DataKey.UdrlySymbol);
		}
	}

	// the sections depend on the product code of the current order
	public final void buildSections() {

		if (sections.size() > 0) {
			sections.clear();
		}

		boolean added = false;
		// Example: productCode "211" gives StopGain, StopLoss, LowerLimit, Qty, OrderType,
		// Validity; a null, empty or any other code falls through to the default list.
		if (currentOrder != null && !StringUtils.isEmpty(currentOrder.productCode)) {
			if (currentOrder.productCode.equals("212")) {
				addConfirmSection(DataKey.Consideration, new ArrayList(Arrays.asList(
						DataKey.TriggerPrice, DataKey.InitialLowerLimit, DataKey.Qty, DataKey.OrderType, DataKey.Validity)));
				added = true;
			} else if (currentOrder.productCode.equals("211")) {
				addConfirmSection(DataKey.Consideration, new ArrayList(Arrays.asList(
						DataKey.StopGain, DataKey.StopLoss, DataKey.LowerLimit, DataKey.Qty, DataKey.OrderType, DataKey.Validity)));
				added = true;
			}
		}

		if (!added) {
			addConfirmSection(DataKey.Consideration, new ArrayList(Arrays.asList(
					DataKey.Price, DataKey.Qty, DataKey.OrderType, DataKey.Validity)));
		}

		// Charges is added with no sub-items.
		addConfirmSection(DataKey.Charges, null);
	}

	public final void addConfirmSection(DataKey type, ArrayList subItems) {

		if (sections == null)
			return;

		SectionItem section = new SectionItem(this);

		section.orderType = type;
		// A null or empty list leaves the new section's subItems untouched.
		if (subItems != null && subItems.size() > 0) {
			if (subItems.size() > 0) {
				section.subItems.addAll(subItems);
			}
		}

		sections.add(section);
	}

	@Override
	public void onPopoverArgsChanged(Object data, boolean flag) {
		if (data == null) {
			return;
		}

		// A Quote or a SeriesRecord fills only its own pending slot; any other type changes
		// nothing here but still triggers the flagged apply below.
		if (data instanceof Quote) {
			pendingData = (Quote)data;
		} else if (data instanceof SeriesRecord) {
			pendingOrder = (SeriesRecord)data;
		}

		// Without the flag, values are only stored and wait for onResume to apply them.
		if (flag) {
			if (pendingData != null) {
				// These are the same apply steps onResume runs.
				setOrderData(pendingData);
			}
			if (pendingOrder != null) {
				onRequestCompleted(pendingOrder);
			}
		}
	}

	public void setOrderData(Quote data) {
		// Unsubscribing the old quote first keeps two quotes from feeding this screen; null data
		// leaves it unsubscribed and only redraws the labels.
		if (orderData != null) {
			orderData.removeSubscriber(this);
			orderData = null;
		}
		if (data != null) {
			orderData = data;
			initWatchedFields();
			orderData.subscribeAll(this, watchedFields);
		}
		refreshLabels();
	}

	@Override
	public void onRequestCompleted(RootRecord data) {

		// Anything that is not a NamedRecord, including null, is ignored.
		if (!(data instanceof NamedRecord))
			return;

		NamedRecord response = (NamedRecord)data;

		if (response != null) {
			// request types are matched by their ordinal
			int type = (response.messageType == MessageType.NewOrder ? RequestType.NewOrder : response.requestType).ordinal();
			switch (type) {
				// Ordinal 2 closes the overlay and notifies the host, the same steps as the back
				// button.
				case 2:
					setOverlayVisible(false);
					notifyHostUpdated();
					break;

				// Ordinal 8 sets currentOrder to the record when it is a SeriesRecord and to null
				// otherwise, then rebuilds the sections and labels for it.
				case 8: {
					if (currentOrder != null)
						currentOrder = null;

					if (data != null && data instanceof SeriesRecord)
						currentOrder = (SeriesRecord) data;

					buildSections();
					refreshLabels();
					setOverlayVisible(false);
					break;
				}
			}
		}
	}

	public final void refreshLabels() {

		// No order counts as a buy, so the titles default to the buy wording.
		boolean isBuy = currentOrder == null || currentOrder.isBuy;
		updateTextView(holder.orderNameLabel, StockHelper.getResString(isBuy ? StringRes.LBL_BUY_ORDER_NAME : StringRes.LBL_SELL_ORDER_NAME));
		updateTextView(holder.titleLabel, StockHelper.getResString(isBuy ? StringRes.LBL_BUY_CONFIRM : StringRes.LBL_SELL_CONFIRM));
		// The button update and the table refresh are posted to the UI thread of
		// BaseApplication.currentActivity.
		StockHelper.runOnUiThread(new UpdateBuySellButtonTask(this, isBuy), BaseApplication.currentActivity);

		// With no subscribed quote, a new Quote(null) is passed so each watched field still goes
		// through refreshOrderField.
		Quote data = orderData != null ? orderData : new Quote(null);
		synchronized (watchedFields) {
			for (DataKey field : (ArrayList<DataKey>)watchedFields) {
				refreshOrderField(field, data);
			}
		}

		StockHelper.runOnUiThread(new RefreshTableTask(this), BaseApplication.currentActivity);
	}

	public final void refreshOrderField(DataKey field, Quote content) {

		if (field.equals(DataKey.None))
			return;
		if (content == null)
			return;

		// Only Symbol and LongName change labels; UdrlySymbol and any other key reach default and
		// do nothing.
		switch (field) {
			case Symbol: {
				String value = ValueFormat.formatLabel(QuoteField.FormatSymbol, content.code);
				updateTextView(holder.symbolLabel, value);
				// The exchange comes from the code itself and sets the exchange label using
				// CellStyle.Exchange.
				Exchange exchg = StockHelper.getExchange(content.code);
				updateTextWithStyle(
						holder.exchangeLabel, ValueFormat.getMarketButtonLabel(exchg), CellStyle.Exchange, exchg);
				break;
			}
			case LongName: {
				String longName = content.longNameHolder.get(appSettings.longNameKey);
				// fall back to the instrument's name when the quote has none
				if (StringUtils.isEmpty(longName)) {
					Instrument item = null;
					// Amend mode searches fundamental items, otherwise futures items; with no
					// match the name label is set to an empty string.
					if (amendMode) {
						item = infoSession.findFundamentalItem(content.code, false);
					} else {
						item = infoSession.findFuturesItem(content.code, false);
					}
					if (item != null)
						longName = item.localNames.get(appSettings.longNameKey);
					else
						longName = "";
				}
				updateTextView(holder.nameLabel, longName);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// currentOrder is cleared before setOrderData(null), so the redraw inside it uses the buy
		// wording, and buildSections then falls back to the default list.
		setOverlayVisible(false);
		currentOrder = null;
		setOrderData(null);
		buildSections();
		// With the pending arguments dropped, a later onResume won't reapply them; new ones must
		// arrive through onPopoverArgs.
		pendingData = null;
		pendingOrder = null;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (holder.exchangeLabel != null) {
			holder.exchangeLabel.setVisibility(amendMode ? View.GONE : View.VISIBLE);
		}

		// Labels are drawn once from the current state before the pending arguments are applied,
		// and each apply redraws them again.
		refreshLabels();

		if (pendingData != null) {
			setOrderData(pendingData);
		}
		if (pendingOrder != null) {
			onRequestCompleted(pendingOrder);
		}

		if (adapter != null) {
			// The adapter is updated after the pending arguments are applied, so it receives the
			// order that onRequestCompleted set.
			adapter.collapsed = amendMode;
			adapter.order = currentOrder;

			StockHelper.runOnUiThread(new ListRefreshRunnable(adapter, sections), adapter.activity);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (holder.backButton != null) {
			holder.backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					setOverlayVisible(false);
					notifyHostUpdated();
				}
			});
		}

		if (holder.confirmButton != null) {
			// The confirm button sets the overlay visible and tells the owner to send the held order.
			holder.confirmButton.setOnClickListener(new SubmitClickListener(this));
		}

		if (holder.tableView != null) {
			// This fragment acts as the table's load-more listener, and the adapter is built on
			// the table's list view with the attached activity.
			holder.tableView.loadMoreListener = this;
			adapter = new ConfirmListAdapter(activity, holder.tableView.viewHolder.listView);
			holder.tableView.setAdapter(adapter);
		}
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

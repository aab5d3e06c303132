/*
 * Displays one order in a panel: a header bound to a Quote, a grid of order values bound to an
 * OrderInfo, and a table that lists either the order's executions or its instructions.
 * setDetailData swaps both subscriptions, and onItemClicked routes a changed Quote or OrderInfo
 * with its key to updateHeaderField or updateField, which write formatted text into the views that
 * onCreateView collects in viewHolder. The table switches between two adapters and two backing
 * lists according to tabMode, and refreshData asks dataListener to fetch rows for the active tab
 * while an overlay is shown. onStart resets to the executions tab and redraws everything through
 * setPendingClose, and onStop clears the order through onPopoverClosed. Region and device size
 * pick the layout, the column specs and which controls are visible.
 */
package app.orderdetails.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.base.SubscriptionRegistry;
import app.base.RatioBarDrawable;
import app.format.ColorHelper;
import app.compat.StringUtils;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.Country;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.OrderStatusCode;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.RootRecord;
import app.table.list.CellType;
import app.table.list.TableBaseAdapter;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the details, executions and instructions of a single order.
 */
public class OrderDetailsFragment extends WatchlistFragment implements TableEventListener
{
	/**
	 * Handler that refreshData asks to load executions (onTextEntered) or instructions
	 * (onOrderSelected). While it is null, refreshData does nothing and shows no overlay.
	 */
	public DetailActionListener  dataListener	= null;
	
	/**
	 * Holds every view found in onCreateView. An entry is null when the inflated layout lacks its
	 * id, which is why most writes below check for null first.
	 */
	public final DetailViews   viewHolder	= new DetailViews();
	/** The header fields. */
	public final ArrayList<DataKey>	headerFields	= new ArrayList<>();
	/** The detail fields. */
	public final ArrayList<DataKey>	orderFields		= new ArrayList<>();
	
	/**
	 * Column specs for the table. execSpec or tradeSpec feeds portraitAdapter, and the order or
	 * wide specs, with their phone variants, feed landscapeAdapter. onViewCreated picks them once,
	 * from altLayout and device size.
	 */
	public final TableRow				execSpec		= new TableRow();
	public final TableRow				orderSpec		= new TableRow();
	public final TableRow				phoneOrderSpec	= new TableRow();
	public final TableRow				tradeSpec		= new TableRow();
	public final TableRow				wideSpec		= new TableRow();
	public final TableRow				phoneWideSpec	= new TableRow();
	
	/**
	 * Backing rows for the two adapters. updateField refills each list while holding a lock on it
	 * and hands it to its adapter on the UI thread.
	 */
	public final ArrayList  execList		= new ArrayList<>();
	public final ArrayList	detailList		= new ArrayList<>();
	
	/**
	 * Table found in onCreateView. It shows portraitAdapter when tabMode is 1 and landscapeAdapter
	 * when tabMode is 2.
	 */
	public TableBaseView	tableView		= null;
	public DetailListAdapter portraitAdapter = null;
	public OrderListAdapter  landscapeAdapter  = null;
	/**
	 * Quote that feeds the header, subscribed with headerFields. Only onRequestFailed replaces it.
	 */
	public Quote 	order			= null;
	/**
	 * Order whose fields fill the panel, subscribed with orderFields. Only setDetailData sets or
	 * clears it.
	 */
	public OrderInfo					orderDetail	= null;
	/**
	 * Chosen by the caller of setDetailData. It selects the wide and trade specs in onViewCreated
	 * and moves the outstanding quantity into the footer cell.
	 */
	public boolean					altLayout	= false;
	
	/**
	 * Active table tab: 1 lists executions from execList and 2 lists instructions from detailList.
	 * Any other value makes refreshData return without a request.
	 */
	public int					tabMode			= 1;
	
	/**
	 * Fixed once in the constructor from appSettings. isHongKong picks the drawer direction and
	 * drawable, while the IsHongKong and IsVietnam flags used elsewhere in the class drive the
	 * other regional choices.
	 */
	public boolean isHongKong;
	public final boolean isPhone;
	

	/**
	 * Builds the fixed field lists and column specs. No views exist yet, so nothing here touches
	 * the UI.
	 */
	public OrderDetailsFragment()
	{
		super();
		isHongKong = appSettings.region == Country.HK;
		isPhone = appSettings.deviceSize == DeviceType.Phone;
		mainType = DeepLinkTarget.OrderDetails;
		
		// orderFields is both the subscription list in setDetailData and the redraw order in
		// refreshDetailFields, so a key added here is both watched and repainted. Vietnam watches
		// StatusDetail instead of Status.
		orderFields.clear();
		orderFields.add(DataKey.ORN);
		orderFields.add(DataKey.StockCode);
		orderFields.add(DataKey.SMF);
		orderFields.add(DataKey.Price);
		orderFields.add(DataKey.Qty);
		orderFields.add(DataKey.AvgPrice);
		orderFields.add(IsVietnam ? DataKey.StatusDetail : DataKey.Status);
		orderFields.add(DataKey.OrderType);
		orderFields.add(DataKey.Outstanding);
		orderFields.add(DataKey.ExecQty);
		orderFields.add(DataKey.Matches);
		orderFields.add(DataKey.InputTime);
		orderFields.add(DataKey.LastInstrTime);
		orderFields.add(DataKey.Validity);
		orderFields.add(DataKey.Comment);
		orderFields.add(DataKey.Origin);
		
		// These keys have no grid row of their own. OrderExecs and OrderInstrs refill the table
		// lists, FlagAvgPrice redraws the average price cell, and the other three fill footer
		// cells only.
		orderFields.add(DataKey.OrderExecs);
		orderFields.add(DataKey.OrderInstrs);
		orderFields.add(DataKey.FlagAvgPrice);
		orderFields.add(DataKey.OriginalQty);
		orderFields.add(DataKey.CancelledQty);
		orderFields.add(DataKey.ExecutedPrice);
		
		// Header keys that refreshOrderFields pushes and that the quote is subscribed with.
		// updateHeaderField also handles Exchange, but Exchange is not listed here, so
		// refreshOrderFields never redraws it.
		headerFields.clear();
		headerFields.add(DataKey.Symbol);
		headerFields.add(DataKey.IndexType);
		headerFields.add(DataKey.LongName);
		
		// Each setter on a spec gets exactly columnCount entries, one per column, in the same
		// order. Keep every setter aligned when a column is added or removed.
		execSpec.reset();
		execSpec.columnCount = 4;
		execSpec.lockCount = 0;
		execSpec.totalCount = 4;
		execSpec.setWidths(75, 95, 110, 95);
		execSpec.setEnabledFlags(false, false, false, false);
		execSpec.setSortKeys(DataKey.Price, DataKey.ExecQty, DataKey.ExecAmt, DataKey.ExecTime);
		execSpec.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		execSpec.setContents(StringRes.LBL_EXEC_PRICE, StringRes.LBL_EXEC_QTY, StringRes.LBL_EXEC_AMOUNT, StringRes.LBL_EXEC_TIME);
		execSpec.setGravities(5, 5, 5, 1);
		
		orderSpec.reset();
		orderSpec.columnCount = 7;
		orderSpec.lockCount = 1;
		orderSpec.totalCount = 7;
		orderSpec.setWidths(80, 100, 80, 100, 120, 110, 220);
		orderSpec.setEnabledFlags(false, false, false, false, false, false, false);
		orderSpec.setSortKeys(DataKey.InstrType, DataKey.Qty, DataKey.Price, DataKey.Origin, DataKey.InputTime,
				DataKey.RejectCode, DataKey.Description);
		orderSpec.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
				CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		orderSpec.setContents(StringRes.LBL_INSTR, StringRes.LBL_TOTAL_QTY, StringRes.LBL_PRICE, StringRes.LBL_ORIGIN,
				StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_DESCRIPTION);
		orderSpec.setGravities(1, 5, 5, 1, 1, 3, 3);
		
		// Same columns as orderSpec, with wider cells for phones and totalCount 5 instead of 7.
		phoneOrderSpec.reset();
		phoneOrderSpec.columnCount = 7;
		phoneOrderSpec.lockCount = 1;
		phoneOrderSpec.totalCount = 5;
		phoneOrderSpec.setWidths(100, 110, 80, 100, 130, 140, 240);
		phoneOrderSpec.setEnabledFlags(false, false, false, false, false, false, false);
		phoneOrderSpec.setSortKeys(DataKey.InstrType, DataKey.Qty, DataKey.Price, DataKey.Origin, DataKey.InputTime,
				DataKey.RejectCode, DataKey.Description);
		phoneOrderSpec.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
				CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		phoneOrderSpec.setContents(StringRes.LBL_INSTR, StringRes.LBL_TOTAL_QTY, StringRes.LBL_PRICE, StringRes.LBL_ORIGIN,
				StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_DESCRIPTION);
		phoneOrderSpec.setGravities(1, 5, 5, 1, 1, 3, 3);
		
		tradeSpec.reset();
		tradeSpec.columnCount = 5;
		tradeSpec.lockCount = 0;
		tradeSpec.totalCount = 5;
		tradeSpec.setWidths(100, 100, 120, 100, 90);
		tradeSpec.setEnabledFlags(false, false, false, false, false);
		tradeSpec.setSortKeys(DataKey.Price, DataKey.ExecQty, DataKey.ExecTime, DataKey.MatchNum, DataKey.VoidTradeUser);
		tradeSpec.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		tradeSpec.setContents(StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_TIME, StringRes.LBL_EXORD_ID,
				StringRes.LBL_TRADER_ID);
		tradeSpec.setGravities(5, 5, 1, 5, 5);
		
		// The wide specs add handler, submit time and remark columns, and they caption the
		// Description column as the reject reason.
		wideSpec.reset();
		wideSpec.columnCount = 9;
		wideSpec.lockCount = 1;
		wideSpec.totalCount = 6;
		wideSpec.setWidths(75, 60, 65, 110, 80, 180, 80, 110, 180);
		wideSpec.setEnabledFlags(false, false, false, false, false, false, false, false, false);
		wideSpec.setSortKeys(DataKey.InstrType, DataKey.Qty, DataKey.Price, DataKey.InputTime, DataKey.RejectCode,
				DataKey.Description, DataKey.Handler, DataKey.SubmitTime, DataKey.ActionRemark);
		wideSpec.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
				CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		wideSpec.setContents(StringRes.LBL_INSTR, StringRes.LBL_QTY, StringRes.LBL_PRICE, StringRes.LBL_INPUT_TIME,
				StringRes.LBL_REJECT_CODE, StringRes.LBL_REJECT_REASON,
				StringRes.LBL_HANDLER, StringRes.LBL_SUBMIT_TIME, StringRes.LBL_REMARK);
		wideSpec.setGravities(1, 5, 5, 1, 3, 3, 3, 1, 3);
		
		phoneWideSpec.reset();
		phoneWideSpec.columnCount = 9;
		phoneWideSpec.lockCount = 1;
		phoneWideSpec.totalCount = 5;
		phoneWideSpec.setWidths(110, 70, 75, 110, 90, 240, 130, 115, 250);
		phoneWideSpec.setEnabledFlags(false, false, false, false, false, false, false, false, false);
		phoneWideSpec.setSortKeys(DataKey.InstrType, DataKey.Qty, DataKey.Price, DataKey.InputTime, DataKey.RejectCode,
				DataKey.Description, DataKey.Handler, DataKey.SubmitTime, DataKey.ActionRemark);
		phoneWideSpec.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
				CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		phoneWideSpec.setContents(StringRes.LBL_INSTR, StringRes.LBL_QTY, StringRes.LBL_PRICE, StringRes.LBL_INPUT_TIME,
				StringRes.LBL_REJECT_CODE, StringRes.LBL_REJECT_REASON,
				StringRes.LBL_HANDLER, StringRes.LBL_SUBMIT_TIME, StringRes.LBL_REMARK);
		phoneWideSpec.setGravities(1, 5, 5, 1, 3, 3, 3, 1, 3);
	}

	/**
	 * Switches between the executions and the instructions tab.
	 * 
	 * @param fragment the fragment
	 * @param target the tapped tab button
	 */
	public static void onTabClick(OrderDetailsFragment fragment, View target)
	{
		TextView 	theButton = (TextView) target;
		TableBaseAdapter adapter;
		// Any button other than qtyLabel selects tab 1, so priceLabel and any other view both map
		// to executions. Tapping the active tab returns before anything is redrawn.
		int newMode = 1;
		
		if (theButton == fragment.viewHolder.priceLabel)
			;
		else if (theButton == fragment.viewHolder.qtyLabel)
			newMode = 2;
		if (newMode == fragment.tabMode)
			return;
		fragment.tabMode = newMode;
		// Mode 2 shows landscapeAdapter with detailList, and mode 1 shows portraitAdapter with
		// execList.
		adapter = (newMode == 2) ? fragment.landscapeAdapter : fragment.portraitAdapter;
		if (fragment.tableView != null)
			fragment.tableView.setAdapter(adapter);
		// Only the executions list is refilled from the cached OrderInfo; instructions are left to
		// refreshData's request. updateField ignores a null orderDetail.
		if (newMode == 1)
			fragment.updateField(DataKey.OrderExecs, fragment.orderDetail);
		// ButtonStateUpdater runs through runOnUiThread with the fragment's activity. refreshData
		// then asks the listener for the new tab's rows.
		StockHelper.runOnUiThread(new ButtonStateUpdater(fragment), fragment.activity);
		
		fragment.refreshData();
	}

	@Override
	public void setPendingClose()
	{
		// Runs from onStart. It marks the panel as pending close and redraws the visible rows,
		// then forces the executions tab whatever the previous tabMode was.
		isPendingClose = true;
		if (tableView != null)
			tableView.refreshVisibleRows();
		
		tabMode = 1;
		if (tableView != null)
			tableView.setAdapter(portraitAdapter);
		// Only in Vietnam are the stock and futures panels switched by the session code: futures
		// sessions show middleLayout and hide topLayout, and other sessions do the reverse. Other
		// regions keep the layout's own visibility.
		if (appSettings.region == Country.VN)
		{
			if (StockHelper.isFutures(infoSession.sessionCode))
			{
				if (viewHolder.topLayout != null)
					viewHolder.topLayout.setVisibility(View.GONE);
				if (viewHolder.middleLayout != null)
					viewHolder.middleLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				if (viewHolder.topLayout != null)
					viewHolder.topLayout.setVisibility(View.VISIBLE);
				if (viewHolder.middleLayout != null)
					viewHolder.middleLayout.setVisibility(View.GONE);
			}
		}
		StockHelper.runOnUiThread(new ButtonStateUpdater(this), activity);
		
		// Header fields are redrawn before detail fields. refreshData runs last, so it sees
		// tabMode 1 and the current orderDetail.
		refreshOrderFields();
		refreshDetailFields();
		
		refreshData();
	}

	@Override
	public void onPopoverClosed(boolean forced)
	{
		// refreshUi is skipped when skipUpdate is set. The order is cleared in every case.
		if (!skipUpdate)
			refreshUi();

		isPendingClose = false;
		// Passing nulls unsubscribes both the order and the quote and redraws the header and the
		// grid from empty data. Boolean.FALSE also resets altLayout.
		setDetailData(null, null, Boolean.FALSE);
		// Hides the overlay that refreshData may have shown.
		setOverlayVisible(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Refreshes the captions for the current language.
	 * 
	 * @param language the language
	 */
	@Override
	public void onLanguageChanged(Language language)
	{
		applyLanguage();
		// In Vietnam the price caption gets a unit suffix, so a caption X becomes "X (KVND)".
		// Other regions add nothing.
		String suffix = IsVietnam ? " (KVND)" : "";
		setViewText(viewHolder.rowLabel, String.format(Locale.US, "%s%s",
				StockHelper.getResString(StringRes.LBL_PRICE), suffix));
		setTextResource(viewHolder.extraLabel, StringRes.LBL_ORDER_TYPE);
		setTextResource(viewHolder.rowSecondLabel, StringRes.LBL_QTY);
		setTextResource(viewHolder.rowThirdLabel, StringRes.LBL_AVG_PRICE);
		setTextResource(viewHolder.rowFourthLabel, StringRes.LBL_ORIGIN);
		setTextResource(viewHolder.rowFifthLabel, StringRes.LBL_OUTSTANDING);
		setTextResource(viewHolder.rowSixthLabel, StringRes.LBL_EXEC_QTY);
		setTextResource(viewHolder.rowSeventhLabel, StringRes.LBL_MATCHES);
		setTextResource(viewHolder.rowEighthLabel, StringRes.LBL_INPUT_TIME);
		setTextResource(viewHolder.rowNinthLabel, StringRes.LBL_LAST_INSTR_TIME);
		setTextResource(viewHolder.rowTenthLabel, StringRes.LBL_COMMENT);
		// The ORN caption gets a trailing colon. Locale.US keeps the formatting independent of the
		// device locale.
		setViewText(viewHolder.titleLabel, String.format(Locale.US, "%s:",
				StockHelper.getResString(StringRes.LBL_ORN)));
		setTextResource(viewHolder.hintTitle, StringRes.LBL_ORDER_TYPE);
		setTextResource(viewHolder.footerLabel, StringRes.LBL_PRICE);
		setTextResource(viewHolder.footerSecondLabel, StringRes.LBL_QTY);
		setTextResource(viewHolder.footerThirdLabel, StringRes.LBL_EXEC_QTY);
		setTextResource(viewHolder.footerFirstText, StringRes.LBL_CANCELLED_QTY);
		setTextResource(viewHolder.footerSixthLabel, StringRes.LBL_EXEC_PRICE);
		setTextResource(viewHolder.footerSeventhLabel, StringRes.LBL_REMAIN_QTY);
		setTextResource(viewHolder.footerEighthLabel, StringRes.LBL_INPUT_TIME);
		setTextResource(viewHolder.footerNinthLabel, StringRes.LBL_LAST_INSTR_TIME);
		setTextResource(viewHolder.footerTenthLabel, StringRes.LBL_COMMENT);
		// Phones and half-width panels get the short executions tab caption. This is the same
		// condition onCreateView uses to pick the compact layout.
		boolean isCompact = (appSettings.deviceSize == DeviceType.Phone) || (displayMode == PanelLayout.Half);
		setTextResource(viewHolder.priceLabel, isCompact ? StringRes.LBL_ORDER_EXEC_S : StringRes.LBL_ORDER_EXEC);
		setTextResource(viewHolder.qtyLabel, StringRes.LBL_ORDER_INSTR);
		setTextResource(viewHolder.actionButton, StringRes.LBL_QUERY);
		// SMF is re-rendered so the side label picks up the new language; an empty OrderInfo is used
		// when no order is set.
		OrderInfo 	theItem = (orderDetail != null) ? orderDetail : new OrderInfo(null);
		updateField(DataKey.SMF, theItem);
	}

	/**
	 * Resizes the table adapters and the index type icon after layout.
	 */
	@Override
	public void onDataReady()
	{
		if (tableView != null)
		{
			// Both adapters get the table's current measured size, so this only has effect after a
			// measure pass; before it, both values are 0.
			int measuredWidth = tableView.getMeasuredWidth();
			int measuredHeight = tableView.getMeasuredHeight();
			if (portraitAdapter != null)
				portraitAdapter.setTileSize(measuredWidth, measuredHeight);
			if (landscapeAdapter != null)
				landscapeAdapter.setTileSize(measuredWidth, measuredHeight);
			tableView.reloadLayout();
		}
		ImageView indexIcon = viewHolder.iconImage;
		if (indexIcon != null)
		{
			// In Vietnam the icon keeps its measured width with a 5 px left margin. Elsewhere its
			// width and margin are set to 0, so it takes no horizontal space.
			boolean isVietnam = IsVietnam;
			int leftMargin = isVietnam ? 5 : 0;
			int width = isVietnam ? indexIcon.getMeasuredWidth() : 0;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iconImage.getLayoutParams();
			if (layoutParams != null)
			{
				layoutParams.leftMargin = leftMargin;
				layoutParams.width = width;
			}
		}
	}

	@Override
	public void onThemeChanged(CardTier newTheme)
	{
		super.onThemeChanged(newTheme);

		// HK gets the expand-up drawable and other regions the expand-down one, matching the key
		// animateDrawer uses.
		if (viewHolder.hintImageButton != null)
			setBackgroundRes(viewHolder.hintImageButton, (isHongKong ? 
						ThemeKey.DRAW_BTN_EXPAND_UP : ThemeKey.DRAW_BTN_EXPAND_DOWN));

		int   color;
		
		// Captions take the caption colour and values take the value colour. footerFirstText
		// counts as a caption and footerSecondText as a value, as their use in onLanguageChanged
		// and updateField shows.
		color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
		setTextColorOnView(viewHolder.extraLabel, color);
		setTextColorOnView(viewHolder.rowLabel, color);
		setTextColorOnView(viewHolder.rowSecondLabel, color);
		setTextColorOnView(viewHolder.rowThirdLabel, color);
		setTextColorOnView(viewHolder.rowFourthLabel, color);
		setTextColorOnView(viewHolder.rowFifthLabel, color);
		setTextColorOnView(viewHolder.rowSixthLabel, color);
		setTextColorOnView(viewHolder.rowSeventhLabel, color);
		setTextColorOnView(viewHolder.rowEighthLabel, color);
		setTextColorOnView(viewHolder.rowNinthLabel, color);
		setTextColorOnView(viewHolder.rowTenthLabel, color);
		setTextColorOnView(viewHolder.hintTitle, color);
		setTextColorOnView(viewHolder.footerLabel, color);
		setTextColorOnView(viewHolder.footerSecondLabel, color);
		setTextColorOnView(viewHolder.footerThirdLabel, color);
		setTextColorOnView(viewHolder.footerFirstText, color);
		setTextColorOnView(viewHolder.footerSixthLabel, color);
		setTextColorOnView(viewHolder.footerSeventhLabel, color);
		setTextColorOnView(viewHolder.footerEighthLabel, color);
		setTextColorOnView(viewHolder.footerNinthLabel, color);
		setTextColorOnView(viewHolder.footerTenthLabel, color);
		
		color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
		setTextColorOnView(viewHolder.infoLabel, color);
		setTextColorOnView(viewHolder.statusLabel, color);
		setTextColorOnView(viewHolder.extraValueLabel, color);
		setTextColorOnView(viewHolder.rowValueLabel, color);
		setTextColorOnView(viewHolder.rowSecondValue, color);
		setTextColorOnView(viewHolder.rowThirdValue, color);
		setTextColorOnView(viewHolder.rowFourthValue, color);
		setTextColorOnView(viewHolder.rowFifthValue, color);
		setTextColorOnView(viewHolder.rowSixthValue, color);
		setTextColorOnView(viewHolder.rowSeventhValue, color);
		setTextColorOnView(viewHolder.rowEighthValue, color);
		setTextColorOnView(viewHolder.rowNinthValue, color);
		setTextColorOnView(viewHolder.rowTenthValue, color);
		setTextColorOnView(viewHolder.hintLabel, color);
		setTextColorOnView(viewHolder.hintValue, color);
		setTextColorOnView(viewHolder.footerValue, color);
		setTextColorOnView(viewHolder.footerSecondValue, color);
		setTextColorOnView(viewHolder.footerThirdValue, color);
		setTextColorOnView(viewHolder.footerSecondText, color);
		setTextColorOnView(viewHolder.footerSixthValue, color);
		setTextColorOnView(viewHolder.footerSeventhValue, color);
		setTextColorOnView(viewHolder.footerEighthValue, color);
		setTextColorOnView(viewHolder.footerNinthValue, color);
		setTextColorOnView(viewHolder.footerEleventhValue, color);
		
    	// hintLabel also gets the bordered value background on top of its value colour.
    	setBackgroundRes(viewHolder.hintLabel, ThemeKey.DRAW_BORDER_VAL);
    	
		// White text goes on the ORN subtitle, the two tab buttons and the query button. The tab
		// buttons get their coloured backgrounds at the end of this method.
		int   whiteColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
		setTextColorOnView(viewHolder.subtitleLabel, whiteColor);
		setTextColorOnView(viewHolder.priceLabel, whiteColor);
		setTextColorOnView(viewHolder.qtyLabel, whiteColor);
		setTextColorOnView(viewHolder.actionButton, whiteColor);
		
		// Separators use four colours: BDCOLOR_SEP_DEF for the header lines, BGCOLOR_PANEL for the
		// panel fills, BGCOLOR_PANEL_BAR for the indicator views and BGCOLOR_PANEL_SEP for the row
		// and footer dividers.
		color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
		if (viewHolder.titleDivider != null)
			viewHolder.titleDivider.setBackgroundColor(color);
		if (viewHolder.priceDivider != null)
			viewHolder.priceDivider.setBackgroundColor(color);
		if (viewHolder.qtyDivider != null)
			viewHolder.qtyDivider.setBackgroundColor(color);
		if (viewHolder.infoDivider != null)
			viewHolder.infoDivider.setBackgroundColor(color);
		if (viewHolder.statusDivider != null)
			viewHolder.statusDivider.setBackgroundColor(color);
		
		color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL);
		if (viewHolder.rowFifthLayout != null)
			viewHolder.rowFifthLayout.setBackgroundColor(color);
		if (viewHolder.footerLayout != null)
			viewHolder.footerLayout.setBackgroundColor(color);
		
		color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_BAR);
		if (viewHolder.extraDivider != null)
			viewHolder.extraDivider.setBackgroundColor(color);
		if (viewHolder.rowFifthDivider != null)
			viewHolder.rowFifthDivider.setBackgroundColor(color);
		if (viewHolder.hintDivider != null)
			viewHolder.hintDivider.setBackgroundColor(color);
		if (viewHolder.footerFifthDivider != null)
			viewHolder.footerFifthDivider.setBackgroundColor(color);
		
		color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
		if (viewHolder.rowDivider != null)
			viewHolder.rowDivider.setBackgroundColor(color);
		if (viewHolder.rowSecondDivider != null)
			viewHolder.rowSecondDivider.setBackgroundColor(color);
		if (viewHolder.rowThirdDivider != null)
			viewHolder.rowThirdDivider.setBackgroundColor(color);
		if (viewHolder.rowFourthDivider != null)
			viewHolder.rowFourthDivider.setBackgroundColor(color);
		if (viewHolder.rowSixthDivider != null)
			viewHolder.rowSixthDivider.setBackgroundColor(color);
		if (viewHolder.rowSeventhDivider != null)
			viewHolder.rowSeventhDivider.setBackgroundColor(color);
		if (viewHolder.rowEighthDivider != null)
			viewHolder.rowEighthDivider.setBackgroundColor(color);
		if (viewHolder.rowNinthDivider != null)
			viewHolder.rowNinthDivider.setBackgroundColor(color);
		if (viewHolder.footerEleventhDivider != null)
			viewHolder.footerEleventhDivider.setBackgroundColor(color);
		if (viewHolder.footerDivider != null)
			viewHolder.footerDivider.setBackgroundColor(color);
		if (viewHolder.footerSecondDivider != null)
			viewHolder.footerSecondDivider.setBackgroundColor(color);
		if (viewHolder.footerThirdDivider != null)
			viewHolder.footerThirdDivider.setBackgroundColor(color);
		if (viewHolder.footerFourthDivider != null)
			viewHolder.footerFourthDivider.setBackgroundColor(color);
		if (viewHolder.footerSixthDivider != null)
			viewHolder.footerSixthDivider.setBackgroundColor(color);
		if (viewHolder.footerSeventhDivider != null)
			viewHolder.footerSeventhDivider.setBackgroundColor(color);
		if (viewHolder.footerEighthDivider != null)
			viewHolder.footerEighthDivider.setBackgroundColor(color);
		if (viewHolder.footerNinthDivider != null)
			viewHolder.footerNinthDivider.setBackgroundColor(color);
		
		// Each theme change gives both tab buttons a new state drawable from
		// buildButtonBackground, and sets their text colour again beside it.
		setTextColorOnView(viewHolder.priceLabel, whiteColor);
		setBackgroundDrawable(viewHolder.priceLabel, buildButtonBackground("#FFA0A0A0"));
		setTextColorOnView(viewHolder.qtyLabel, whiteColor);
		setBackgroundDrawable(viewHolder.qtyLabel, buildButtonBackground("#FFA0A0A0"));
		
    	// Redraws the side label in the new theme style. With no order this returns at once
    	// because updateField ignores null, unlike onLanguageChanged, which passes an empty
    	// OrderInfo.
    	updateField(DataKey.SMF, orderDetail);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		
		// Tablets in a full panel use the standard layout. Half panels and phones use a compact
		// one, with a separate compact layout for Vietnam.
		int         layoutId = LayoutIds.orderdetails_view_ctrl;
		
		if ((displayMode == PanelLayout.Half) || (appSettings.deviceSize == DeviceType.Phone))
			layoutId = IsVietnam ? LayoutIds.orderdetails_compact_vn_view_ctrl : LayoutIds.orderdetails_compact_view_ctrl;
		
		view = inflater.inflate(layoutId, container, false);
		
		// findViewById returns null when the chosen layout lacks the id, so a holder field can be
		// null in one layout and set in another.
		viewHolder.topLayout	    = view.findViewById(ViewIds.StockSV);
		viewHolder.middleLayout     = view.findViewById(ViewIds.FutureSV);
		viewHolder.titleLabel	    = view.findViewById(ViewIds.lblCap_ORN);
		viewHolder.subtitleLabel    = view.findViewById(ViewIds.lbl_ORN);
		viewHolder.priceLabel	    = view.findViewById(ViewIds.btn_Exec);
		viewHolder.qtyLabel	        = view.findViewById(ViewIds.btn_Instr);
		viewHolder.infoLabel	    = view.findViewById(ViewIds.lblVal_Symbol);
		viewHolder.statusLabel      = view.findViewById(ViewIds.lblVal_SymbolName);
		viewHolder.extraLabel 	    = view.findViewById(ViewIds.lblCap_OrderType);
		viewHolder.extraValueLabel  = view.findViewById(ViewIds.lblVal_OrderType);
		
		/** Row A */
		viewHolder.rowLabel			= view.findViewById(ViewIds.lblCap_Price);
		viewHolder.rowValueLabel	= view.findViewById(ViewIds.lblVal_Price);
		/** Row B */
		viewHolder.rowSecondLabel	= view.findViewById(ViewIds.lblCap_Qty);
		viewHolder.rowSecondValue	= view.findViewById(ViewIds.lblVal_Qty);
		/** Row C */
		viewHolder.rowThirdLabel	= view.findViewById(ViewIds.lblCap_AvgPrice);
		viewHolder.rowThirdValue	= view.findViewById(ViewIds.lblVal_AvgPrice);
		/** row D */
		viewHolder.rowFourthLabel	= view.findViewById(ViewIds.lblCap_Origin);
		viewHolder.rowFourthValue	= view.findViewById(ViewIds.lblVal_Origin);
		
		/** row E */
		viewHolder.rowFifthLabel	= view.findViewById(ViewIds.lblCap_Outstanding);
		viewHolder.rowFifthValue	= view.findViewById(ViewIds.lblVal_Outstanding);
		/** row F */
		viewHolder.rowSixthLabel	= view.findViewById(ViewIds.lblCap_Executed);
		viewHolder.rowSixthValue	= view.findViewById(ViewIds.lblVal_Executed);
		/** row G */
		viewHolder.rowSeventhLabel	= view.findViewById(ViewIds.lblCap_Matches);
		viewHolder.rowSeventhValue	= view.findViewById(ViewIds.lblVal_Matches);
		/** row H */
		viewHolder.rowEighthLabel	= view.findViewById(ViewIds.lblCap_InputTime);
		viewHolder.rowEighthValue	= view.findViewById(ViewIds.lblVal_InputTime);
		/** row I */
		viewHolder.rowNinthLabel	= view.findViewById(ViewIds.lblCap_LastInstrTime);
		viewHolder.rowNinthValue	= view.findViewById(ViewIds.lblVal_LastInstrTime);
		/** row J */
		viewHolder.rowTenthLabel	= view.findViewById(ViewIds.lblCap_Comments);
		viewHolder.rowTenthValue	= view.findViewById(ViewIds.lblVal_Comments);
		
		viewHolder.infoText         = view.findViewById(ViewIds.lblVal_BuySell);
		viewHolder.iconText         = view.findViewById(ViewIds.lblVal_Status);
		viewHolder.hintLabel 	    = view.findViewById(ViewIds.lblVal_Market);

		viewHolder.actionLayout	    = view.findViewById(ViewIds.view_Float);
		viewHolder.rowFifthLayout 	= view.findViewById(ViewIds.view_Panel_R);
		viewHolder.hintImageButton  = view.findViewById(ViewIds.btn_Drawer);
		viewHolder.actionButton 	= view.findViewById(ViewIds.btn_Query);
		viewHolder.iconImage        = view.findViewById(ViewIds.img_IndexType);
		viewHolder.infoLayout	    = view.findViewById(ViewIds.view_Panel_Header);
		viewHolder.actionImageButton = view.findViewById(ViewIds.btn_Refresh);
		viewHolder.titleDivider			= view.findViewById(ViewIds.view_sep1);
		viewHolder.priceDivider			= view.findViewById(ViewIds.view_sep2);
		viewHolder.qtyDivider			= view.findViewById(ViewIds.view_sep3);
		viewHolder.infoDivider			= view.findViewById(ViewIds.view_sep4);
		viewHolder.statusDivider		= view.findViewById(ViewIds.view_sep5);
		viewHolder.rowDivider			= view.findViewById(ViewIds.view_sep6);
		viewHolder.rowSecondDivider		= view.findViewById(ViewIds.view_sep7);
		viewHolder.rowThirdDivider		= view.findViewById(ViewIds.view_sep8);
		viewHolder.rowFourthDivider		= view.findViewById(ViewIds.view_sep9);
		
		viewHolder.rowSixthDivider		= view.findViewById(ViewIds.view_sep10);
		viewHolder.rowSeventhDivider	= view.findViewById(ViewIds.view_sep11);
		viewHolder.rowEighthDivider		= view.findViewById(ViewIds.view_sep12);
		viewHolder.rowNinthDivider		= view.findViewById(ViewIds.view_sep13);
		viewHolder.footerEleventhDivider = view.findViewById(ViewIds.view_sep14);
		
		viewHolder.extraDivider			= view.findViewById(ViewIds.view_indicator_L);
		viewHolder.rowFifthDivider		= view.findViewById(ViewIds.view_indicator_R);
		
		// tableView is only located here. Its adapters are created in onViewCreated, which runs
		// after this method returns.
		tableView	 = view.findViewById(ViewIds.view_TableContent);
		
		viewHolder.hintDivider			= view.findViewById(ViewIds.view_indicator_L_F);
		viewHolder.hintTitle			= view.findViewById(ViewIds.lblCap_OrderType_F);
		viewHolder.hintValue			= view.findViewById(ViewIds.lblVal_OrderType_F);
		viewHolder.footerDivider		= view.findViewById(ViewIds.view_sep6_F);
		viewHolder.footerLabel			= view.findViewById(ViewIds.lblCap_Price_F);
		viewHolder.footerValue			= view.findViewById(ViewIds.lblVal_Price_F);
		viewHolder.footerSecondDivider	= view.findViewById(ViewIds.view_sep7_F);
		viewHolder.footerSecondLabel	= view.findViewById(ViewIds.lblCap_Qty_F);
		viewHolder.footerSecondValue	= view.findViewById(ViewIds.lblVal_Qty_F);
		viewHolder.footerThirdDivider	= view.findViewById(ViewIds.view_sep8_F);
		viewHolder.footerThirdLabel		= view.findViewById(ViewIds.lblCap_ExecutedQty_F);
		viewHolder.footerThirdValue		= view.findViewById(ViewIds.lblVal_ExecutedQty_F);
		viewHolder.footerFourthDivider	= view.findViewById(ViewIds.view_sep9_F);
		
		viewHolder.footerFifthDivider	= view.findViewById(ViewIds.view_indicator_R_F);
		viewHolder.footerLayout			= view.findViewById(ViewIds.view_Panel_R_F);
		viewHolder.footerFirstText		= view.findViewById(ViewIds.lblCap_CancelQty_F);
		viewHolder.footerSecondText		= view.findViewById(ViewIds.lblVal_CancelQty_F);
		viewHolder.footerSixthDivider	= view.findViewById(ViewIds.view_sep10_F);
		viewHolder.footerSixthLabel		= view.findViewById(ViewIds.lblCap_Executed_F);
		viewHolder.footerSixthValue		= view.findViewById(ViewIds.lblVal_Executed_F);
		viewHolder.footerSeventhDivider	= view.findViewById(ViewIds.view_sep11_F);
		viewHolder.footerSeventhLabel	= view.findViewById(ViewIds.lblCap_RemainQty_F);
		viewHolder.footerSeventhValue	= view.findViewById(ViewIds.lblVal_RemainQty_F);
		viewHolder.footerEighthDivider	= view.findViewById(ViewIds.view_sep12_F);
		viewHolder.footerEighthLabel	= view.findViewById(ViewIds.lblCap_InputTime_F);
		viewHolder.footerEighthValue	= view.findViewById(ViewIds.lblVal_InputTime_F);
		viewHolder.footerNinthDivider	= view.findViewById(ViewIds.view_sep13_F);
		viewHolder.footerNinthLabel		= view.findViewById(ViewIds.lblCap_LastInstrTime_F);
		viewHolder.footerNinthValue		= view.findViewById(ViewIds.lblVal_LastInstrTime_F);
		viewHolder.footerTenthLabel		= view.findViewById(ViewIds.lblCap_Comments_F);
		viewHolder.footerEleventhValue	= view.findViewById(ViewIds.lblVal_Comments_F);
		
		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * Update field.
	 * 
	 * @param dataKey the data key
	 * @param update the update
	 */
    public final void updateField(DataKey dataKey, final OrderInfo update)
    {
		// Null updates and DataKey.None are ignored, so callers may pass orderDetail without
		// checking it first.
		if (update == null || dataKey == DataKey.None)
			return;

		String  buttonText;
		switch (dataKey)
		{
	        case OrderExecs:
	        	// Execution rows are refilled only while tab 1 shows them. In tab 2 the update is
	        	// dropped, and onTabClick refills the list from orderDetail when switching back.
	        	if (tabMode == 1)
	        	{
		        	// The list is locked while it is cleared and refilled. The adapter receives
		        	// this same list object through the UI-thread runnable, so a null execs leaves
		        	// the table empty.
		        	synchronized (execList)
		        	{
		        		execList.clear();
		        		if (update.execs != null)
		        			execList.addAll(update.execs);
		        	}
		        	if (portraitAdapter != null)
		        		StockHelper.runOnUiThread(new ReplaceItemsRunnable(
		        				portraitAdapter, execList), portraitAdapter.activity);
		        	if (tableView != null)
		        		tableView.refreshVisibleRows();
	        	}
	        	break;
	        case OrderInstrs:
	        	// Instructions are refilled only while tab 2 is active. onTabClick does not call
	        	// this key when switching to tab 2, so those rows depend on later updates for
	        	// OrderInstrs.
	        	if (tabMode == 2)
	        	{
	        		synchronized (detailList)
	        		{
		        		detailList.clear();
		        		if (update.instrs != null)
		        			detailList.addAll(update.instrs);
	        		}
	        		if (landscapeAdapter != null)
		        		StockHelper.runOnUiThread(new ListUpdateTask(
		        				landscapeAdapter, detailList), landscapeAdapter.activity);
		        	if (tableView != null)
		        		tableView.refreshVisibleRows();
	        	}
	        	break;
		    case Price:
		    case OrderType:
		    {
				// Without a quote, the exchange argument falls back to 1 when the order type code
				// is turned into its price code text.
				String orderTypeCode = ValueFormat.getOrderPriceCode((order != null) ? order.exchange : 1,
						update.orderTypeCode);
		    	
	        	// When the order type code is not an allowed code, both price cells show the price
	        	// code text instead of a number. Otherwise they show the formatted price.
	        	if (!StockHelper.isAllowedCode(update.orderTypeCode))
	        	{
	        		setTextNoStyle(viewHolder.rowValueLabel, orderTypeCode);
	        		setTextNoStyle(viewHolder.footerValue, orderTypeCode);
	        	}
	        	else
	        	{
	        		setTextNoStyle(viewHolder.rowValueLabel, ValueFormat.formatValue(QuoteField.FormatPrice, update.price));
	        		setTextNoStyle(viewHolder.footerValue, ValueFormat.formatValue(QuoteField.FormatPrice, update.price));
	        	}
	        	// HK shows the order type as localized text in the app language. Other regions
	        	// show the price code text.
	        	setTextNoStyle(viewHolder.extraValueLabel,
	        			(IsHongKong ? infoSession.getLocalizedText(update.orderTypeCode, appSettings.language) : orderTypeCode));
	        	setTextNoStyle(viewHolder.hintValue,
	        			(IsHongKong ? infoSession.getLocalizedText(update.orderTypeCode, appSettings.language) : orderTypeCode));
		    }
	        	break;
	        case ExecutedPrice:
				buttonText = ValueFormat.formatValue(QuoteField.FormatExecPrice, update.executedPrice);
				setTextNoStyle(viewHolder.footerSixthValue, buttonText);
	        	break;
		    case AvgPrice:
		    case FlagAvgPrice:
		    	// The average price flag is passed only for allowed order type codes; for other
		    	// codes the flag value is 0.
		    	buttonText = ValueFormat.formatValue(QuoteField.FormatTablePrice, update.avgPrice);
		    	
		    	setTextWithData(viewHolder.rowThirdValue,
		    			buttonText, CellStyle.FlagAvgPrice,
		    			StockHelper.isAllowedCode(update.orderTypeCode) ? update.flagAvgPrice : (short) 0);
		    	break;
	        case ORN:
		    {
		    	TextView theText;
		    	
	        	// Phones show the bare reference number. Wider devices prefix it with the ORN
	        	// caption, so an orderRefNo A12 becomes "<caption>: A12".
	        	buttonText = (appSettings.deviceSize == DeviceType.Phone) ? 
	        			update.orderRefNo : String.format(Locale.US, "%s: %s",
	        			StockHelper.getResString(StringRes.LBL_ORN), update.orderRefNo);
	        	theText = viewHolder.subtitleLabel;
	        	
	        	setTextNoStyle(theText, buttonText);
		    }
	        	break;
	        case CancelledQty:
	            buttonText = ValueFormat.formatValue(QuoteField.FormatQty, update.cancelledQty);
                setTextNoStyle(viewHolder.footerSecondText, buttonText);
	        	break;
	        // Original and executed quantities use the ExecQty formatting, while cancelled and
	        // outstanding quantities use FormatQty.
	        case OriginalQty:
                setTextNoStyle(viewHolder.footerSecondValue,
                        ValueFormat.formatValue(QuoteField.ExecQty, update.originalQty));
	        	break;
		    case ExecQty:
                setTextNoStyle(viewHolder.rowSixthValue,
                        ValueFormat.formatValue(QuoteField.ExecQty, update.execQty));
                setTextNoStyle(viewHolder.footerThirdValue,
                        ValueFormat.formatValue(QuoteField.ExecQty, update.execQty));
		    	break;
	        case InputTime:
		    {
		    	// HK formats times with the Time field and other regions with InputTime. The same
		    	// text fills the grid row and its footer twin.
		    	String  text = ValueFormat.formatDate((IsHongKong ? QuoteField.Time : QuoteField.InputTime),
		    			update.inputTime);
		    	
		        setTextNoStyle(viewHolder.rowEighthValue, text);
		        setTextNoStyle(viewHolder.footerEighthValue, text);
		    }
	        	break;
	        case Origin:
	        	setTextNoStyle(viewHolder.rowFourthValue,
	        			ValueFormat.formatLabel(QuoteField.Origin, update.origin));
	        	break;
		    case Qty:
		    	setTextNoStyle(viewHolder.rowSecondValue,
		    			ValueFormat.formatValue(QuoteField.ExecQty, update.qty));
		    	break;
		    case Comment:
		    	// English is both the requested and the fallback language, so comments never
		    	// follow the app language. This line assumes comment is non-null, including on the
		    	// empty OrderInfo used by refreshDetailFields.
		    	setTextNoStyle(viewHolder.rowTenthValue, update.comment.getOrFallback(Language.English, Language.English));
		    	setTextNoStyle(viewHolder.footerEleventhValue, update.comment.getOrFallback(Language.English, Language.English));
		    	break;
		    case Status:
		    case StatusDetail:
		    {
		    	// orders from an earlier trade date get a different status label
		    	int compare = update.inputTime.compareTo(infoSession.getHoseDate());
		    	// StatusDetail reads statusDetail and Status reads status. Because compareTo is
		    	// called on inputTime, this case expects a non-null input time. ShowDetailRunnable
		    	// then receives the chosen status on the UI thread.
		    	OrderStatusCode status = (dataKey == DataKey.StatusDetail) ? update.statusDetail : update.status;
		    	setTextNoStyle(viewHolder.iconText, ValueFormat.getOrderStatusLabel(status, compare < 0));
		    	StockHelper.runOnUiThread(new ShowDetailRunnable(this, status, update), activity);
		    }
		    	break;
		    case StockCode:
		    	setTextNoStyle(viewHolder.infoLabel, update.stockCode);
		    	break;
			case Outstanding:
                buttonText = ValueFormat.formatValue(QuoteField.FormatQty, update.outstanding);
                // With altLayout, the outstanding quantity goes to the footer remain cell and the
                // grid row is left untouched.
                setTextNoStyle((altLayout ? viewHolder.footerSeventhValue : viewHolder.rowFifthValue),
                        buttonText);
                break;
		    case Matches:
		    	buttonText = ValueFormat.formatValue(QuoteField.Matches, update.matches);
		    	setTextNoStyle(viewHolder.rowSeventhValue, buttonText);
		        break;
		    case LastInstrTime:
		    {
		    	String  text = ValueFormat.formatDate((IsHongKong ? QuoteField.Time : QuoteField.InputTime),
		    			update.lastInstrTime);
		    	
		        setTextNoStyle(viewHolder.rowNinthValue, text);
		        setTextNoStyle(viewHolder.footerNinthValue, text);
		    }
		    	break;
	        case Validity:
	     	   	// Validity has no cell of its own. It only redraws the status, which is Status or
	     	   	// StatusDetail depending on the region.
	     	   	updateField(IsVietnam ? DataKey.StatusDetail : DataKey.Status, update);
	        	break;
	        case SMF:
		    	// The side label is drawn with the sell method as its style data, and the status
		    	// is redrawn afterwards, so one SMF update repaints both cells.
		    	buttonText = ValueFormat.getOrderSideLabel(update.sellMethod, true);
		    	setTextWithData(viewHolder.infoText,
		    			buttonText, CellStyle.BuySell, update.sellMethod);
	     	   	updateField(IsVietnam ? DataKey.StatusDetail : DataKey.Status, update);
	        	break;
		}
    }

	/**
	 * Update header field.
	 * 
	 * @param dataKey the data key
	 * @param update the update
	 */
	public final void updateHeaderField(DataKey dataKey, final Quote update)
	{
		// Same guard as updateField. refreshOrderFields passes a Quote rather than null, so every
		// header key still runs through here.
		if (update == null || dataKey == DataKey.None)
			return;

		String buttonText;

		switch (dataKey)
		{
		    case Symbol:
            {
    			// The market button text comes from the exchange of the quote code. An empty label
    			// hides the view with INVISIBLE, which keeps its space. The runnable is posted to
    			// BaseApplication.currentActivity rather than this fragment's activity.
    			buttonText = ValueFormat.getMarketButtonLabel(StockHelper.getExchange(update.code));
    			SetTextRunnable  setter = new SetTextRunnable(this, buttonText,
    					(StringUtils.isEmpty(buttonText) ? View.INVISIBLE : View.VISIBLE));
    			StockHelper.runOnUiThread(setter, BaseApplication.currentActivity);
            }
        		break;
		    case LongName:
		    	// The long name follows the app language through longNameHolder.
		    	setTextNoStyle(viewHolder.statusLabel, update.longNameHolder.get(appSettings.language));
		    	break;
	        case Exchange:
	            // the order type text depends on the exchange
	         	updateField(DataKey.OrderType, orderDetail);
		    	break;
	        case IndexType:
	        	updateDataView(viewHolder.iconImage, CellStyle.IndexType, update.indexType,
	        			false);
	        	break;
	    }	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		int         key;

		super.onViewCreated(view, savedInstanceState);
			
		// The drawer button is visible only in Vietnam. In HK it is animated straight away.
		if (viewHolder.hintImageButton != null)
		{
			viewHolder.hintImageButton.setOnClickListener(new ToggleClickListener(this));
			viewHolder.hintImageButton.setVisibility(IsVietnam ? View.VISIBLE : View.GONE);
    		if (IsHongKong)
    			animateDrawer();
		}
		if (viewHolder.priceLabel != null)
		{
			viewHolder.priceLabel.setOnClickListener(new HostedClickListener(this));
		}
		// The instructions tab button and its divider are visible only in Vietnam, so in other
		// regions that button is not shown for leaving tab 1.
		if (IsVietnam)
			key = View.VISIBLE;
		else
			key = View.GONE;
		if (viewHolder.qtyLabel != null)
		{
			viewHolder.qtyLabel.setOnClickListener(new ActionClickListener(this));
			viewHolder.qtyLabel.setVisibility(key);
		}
		if (viewHolder.qtyDivider != null)
			viewHolder.qtyDivider.setVisibility(key);
		
		if (viewHolder.actionButton != null)
		{
			viewHolder.actionButton.setOnClickListener(new RefreshClickListener(this));
		}
		if (viewHolder.actionImageButton != null)
		{
			viewHolder.actionImageButton.setOnClickListener(new ReloadClickListener(this));
		}
		
		// Adapters are created here, after onCreateView, and their specs are chosen once from
		// altLayout and device size. A later altLayout change through setDetailData does not swap
		// them.
		if (tableView != null)
		{
			tableView.eventListener = this;
			portraitAdapter = new DetailListAdapter(activity, tableView.views.listView);
			landscapeAdapter = new OrderListAdapter(activity, tableView.views.listView);
			portraitAdapter.setSortState(altLayout ? tradeSpec : execSpec);
			landscapeAdapter.setSortState(altLayout ? (appSettings.deviceSize == DeviceType.Phone ? 
					phoneWideSpec : wideSpec)
					 : (appSettings.deviceSize == DeviceType.Phone ? phoneOrderSpec : orderSpec));
			
			// Starts on the executions tab, as setPendingClose does.
			tabMode = 1;
			tableView.setAdapter(portraitAdapter);
		}
		
		if (viewHolder.infoLayout != null)
		{
			// Only Vietnam gets a click handler on the header panel.
			if (IsVietnam)
				viewHolder.infoLayout.setOnClickListener(new ModeToggleClickListener(this));
		}
		
		if (viewHolder.iconImage != null)
		{
			// Outside Vietnam, INVISIBLE keeps the icon in the layout, and onDataReady then sets
			// its width to 0.
			viewHolder.iconImage.setVisibility(IsVietnam ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onRequestFailed(RootRecord record, Quote order)
	{
		// Replaces the header quote. The old quote is unsubscribed before the new one subscribes,
		// so only one quote notifies this fragment. The record argument is not read.
		if (this.order != null)
		{
			this.order.removeSubscriber(this);
			this.order = null;
		}
		if (order != null)
		{
			// When the network is ready, a clone is stored and subscribed instead of the caller's
			// object. onItemClicked compares incoming items with this stored reference using
			// equals.
			if (isNetworkReady())
				order = (Quote) order.clone();
			this.order = order;
			order.subscribeAll(this, headerFields);
		}

		// A null quote leaves order null, and refreshOrderFields then redraws the header from a
		// Quote with an empty code.
		refreshOrderFields();
	}

	@Override
	public void onRequestCompleted(RootRecord record)
	{
    	// Hides the overlay that refreshData showed and left up after the listener accepted the
    	// request.
    	setOverlayVisible(false);
	}

    @Override
    public void onCellTouched(View target, int rowIndex, int colIndex, DataKey dataKey, int rowViewIndex)
    {
    }

	@Override
    public void onItemClicked(final SubscriptionRegistry item, final DataKey dk)
	{
		// Changes from anything other than the current quote or order are dropped by the equals
		// checks. Notifications from an object replaced by setDetailData or onRequestFailed
		// therefore never reach the views.
		super.onItemClicked(item, dk);
		
		if (item instanceof Quote)
		{
			if (item.equals(order))
				updateHeaderField(dk, (Quote) item);
		}
		else if (item instanceof OrderInfo)
		{
			if (item.equals(orderDetail))
				updateField(dk, (OrderInfo) item);
		}
	}

    @Override
    public void onSortRequested(View target, DataKey dataKey, int columnIndex, SortOrder order)
    {
    }

    @Override
    public void onColumnScrolled(View target, int firstVisibleColumn, int lastVisibleColumn)
    {
    }

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onLoadMore()
    {
    }

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	/**
	 * Builds the button background.
	 * 
	 * @param altColor the altColor
	 * @return the state list drawable
	 */
    public final StateListDrawable buildButtonBackground(String altColor)
    {
    	// Empty colour text returns null, and no drawable is built.
    	if (StringUtils.isEmpty(altColor))
    		return null;
    	
    	StateListDrawable backgroundMapper = new StateListDrawable();
    	int         mainColor = ColorHelper.parseColor(altColor, 0xffcccccc);
    	int         backgroundColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_D);
	    RatioBarDrawable selectedBackground = new RatioBarDrawable(0, mainColor, 0.85f);
	    RatioBarDrawable pressedBackground = new RatioBarDrawable(backgroundColor, mainColor, 0.75f);
	    RatioBarDrawable normalBackground = new RatioBarDrawable(0, mainColor, 0.75f);
    
	    // StateListDrawable uses the first entry whose states all match, so the empty set must
	    // come last. Unpressed and disabled gets normalBackground, pressed and enabled gets
	    // pressedBackground, and every other case, including an enabled unpressed button, gets
	    // selectedBackground.
	    backgroundMapper.addState(
	    		new int [] { -android.R.attr.state_pressed, -android.R.attr.state_enabled },
	    		normalBackground);
	    
	    backgroundMapper.addState(
	    	    new int [] { android.R.attr.state_pressed, android.R.attr.state_enabled },
	    	    pressedBackground);
	    
	    backgroundMapper.addState(new int[0], selectedBackground);
	    
	    return backgroundMapper;
    }

	/**
	 * Requests the executions or instructions for the current tab.
	 */
	public final void refreshData()
	{
		// Returns while an overlay is shown, so a new request is not started while one is showing,
		// and also when no order is set.
		if (isOverlayShown)
			return;
		if (orderDetail == null)
			return;
		switch (tabMode)
		{
			case 1:
				// Executions are requested only in the Historical screen mode. Otherwise tab 1
				// keeps what updateField put in execList.
				if (subType != ScreenMode.Historical)
					return;
				if (dataListener == null)
					return;
				
				// The overlay is shown before the call. A true return leaves it up for
				// onRequestCompleted to hide, while false falls through to the end and hides it at
				// once.
				setOverlayVisible(true);
				if (dataListener.onTextEntered(this, orderDetail.orderKey))
					return;
				break;
			// Instructions are requested in every screen mode, and onOrderSelected receives the
			// whole order.
			case 2:
				if (dataListener == null)
					return;
				
				setOverlayVisible(true);
				if (dataListener.onOrderSelected(this, orderDetail))
					return;
				break;
			default:
				return;
		}
		setOverlayVisible(false);
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Sets the detail data.
	 * 
	 * @param itemDt the order
	 * @param quote the quote
	 * @param isAltView the isAltView
	 */
	public void setDetailData(OrderInfo itemDt, Quote quote, Boolean isAltView)
	{
		// The old order is unsubscribed and then cleared, so a null itemDt leaves no order set.
		if (orderDetail != null)
		{
			orderDetail.removeSubscriber(this);
			orderDetail = null;
		}
		if (itemDt != null)
		{
			orderDetail = itemDt;
			// Subscription happens after the old order is unsubscribed, so at most one OrderInfo ever
			// notifies this fragment.
			itemDt.subscribeAll(this, orderFields);
		}
		// isAltView is unboxed into the primitive field, so a null Boolean throws here.
		altLayout = isAltView;
		
		// onRequestFailed swaps the header quote and redraws the header. The detail fields are
		// redrawn after it, from the new order or from an empty one.
		onRequestFailed(null, quote);
		refreshDetailFields();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Each start resets the tab and redraws everything from the current order and quote. Once
		// onStop has cleared them, the panel stays empty until setDetailData is called again.
		setPendingClose();
	}

	/**
	 * Refresh detail fields.
	 */
	public final void refreshDetailFields()
	{	
		// With no order, an empty OrderInfo is pushed through every field, so each cell is blanked
		// rather than left showing the previous order.
		OrderInfo 	theItem = (orderDetail != null) ? orderDetail : new OrderInfo(null);
		
		// Animation is switched off during the bulk redraw, so only later single-field updates
		// animate.
		animateEnabled = false;
		for (DataKey fld : orderFields)
			updateField(fld, theItem);
		animateEnabled = true;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// forced is true here. The order and quote are cleared on every stop while the view is
		// still attached.
		onPopoverClosed(true);
	}

	/**
	 * Refresh order fields.
	 */
	public final void refreshOrderFields()
	{
		Quote 			newOrder	= order;
		// A Quote built from an empty code is used when none is set, so every header field is
		// still rewritten.
		if (newOrder == null)
			newOrder = new Quote("");
		
		// As in refreshDetailFields, animation is off only for this bulk pass.
		animateEnabled = false;
		for (DataKey fld : headerFields)
			updateHeaderField(fld, newOrder);
		animateEnabled = true;
	}

	/**
	 * Animates the expand/collapse drawer button.
	 */
	public final void animateDrawer()
	{
		// In HK the drawer animates from 300 dp down to 55 dp. Elsewhere the two values are
		// swapped, from 55 dp up to 300 dp. Both are converted to pixels first.
		int from = StockHelper.dpToPx(300);
		int to = StockHelper.dpToPx(55);
		if (!isHongKong)
		{
			int tmp = from;
			from = to;
			to = tmp;
		}
		// The drawable key matches the one onThemeChanged sets for the same region.
		int         color = isHongKong ? ThemeKey.DRAW_BTN_EXPAND_UP : ThemeKey.DRAW_BTN_EXPAND_DOWN;
		
		StockHelper.runOnUiThread(new ExpandAnimationRunnable(this, from, to, color), activity);
	}

}

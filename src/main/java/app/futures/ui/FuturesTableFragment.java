/*
 * A fragment that shows the contracts of one futures group as a scrollable table. The group comes
 * from a picker shown in an anchored dialog. setPendingClose picks a group by name and requests
 * its code, and onRequestFailed applies a matching Main-key record as the selected contract
 * through setContract. The selected contract's code-list field then flows through
 * updateColumnsForContract, which updates the stock codes and contractCache and hands rows to the
 * TableAdapter along with the underlying contract. The static column layouts are built once and
 * shared by every instance.
 */
package app.futures.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ThemeKey;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.UrlKey;
import app.field.DataKey;
import app.field.MarketCode;
import app.field.DeepLinkTarget;
import app.field.SortOrder;
import app.field.CardTier;
import app.format.StockHelper;
import app.common.language.Language;
import app.model2.record.RootRecord;
import app.market.model.Alias;
import app.table.list.TableEventListener;
import app.table.list.CellType;
import app.table.list.TableRow;
import app.ui.bottombar.WatchlistFragment;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.StringRes;
import app.core.common.util.StringHelper;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FuturesTableFragment extends WatchlistFragment implements TableEventListener, ItemHost  {
	/**
	 * Four column layouts built on the first construction and reused by later instances;
	 * onCreateView uses them for display-mode ordinals 1, 3, 4 and 7.
	 */
	public static ArrayList contractColumns;
	/**
	 * Four column layouts used for any other display mode except ordinal 8; each ends with an
	 * empty 5-wide column whose sort key is None.
	 */
	public static ArrayList optionColumns;

	/**
	 * Created with no views and filled in by onCreateView, so its views, picker and dialog are
	 * null until the fragment's view exists.
	 */
	public final DialogViews panel;
	/**
	 * Fields that setContract subscribes to on the selected contract and replays through
	 * updateColumnsForContract; the constructor leaves RicList as its only entry.
	 */
	public final ArrayList<DataKey> columnFields;
	/**
	 * Quotes for the current contract's codes, keyed by quote code; every access is inside
	 * synchronized(contractCache) because it is read and changed from more than one path.
	 */
	public HashMap<String, Quote> contractCache;
	/**
	 * Copy of the session's futures groups, refilled by reloadGroups; setPendingClose searches it
	 * by name.
	 */
	public ArrayList<Alias> groupList;
	public TableBaseView tableView;
	public TableAdapter tableAdapter;
	public Alias selectedGroup;
	public Quote selectedContract;
	public Quote underlyingContract;
	/**
	 * Code of the last underlying request; onRequestFailed sets it when it sends a Udrly request
	 * and clears it when a Udrly record with a matching hint arrives.
	 */
	public String underlyingCode;
	
	public FuturesTableFragment() {
		panel = new DialogViews(null);
		
		columnFields = new ArrayList<DataKey>();

		contractCache = new HashMap<String, Quote>();
		groupList = new ArrayList<Alias>();
		tableView = null;
		tableAdapter = null;
		selectedGroup = null;
		selectedContract = null;
		underlyingContract = null;
		underlyingCode = "";

		mainType = DeepLinkTarget.Futures;

		// The null check builds the shared layouts only once, so later constructions skip straight
		// to columnFields.
		if (contractColumns == null) {
			CellType labelVal = CellType.LabelVal;
			CellType labelCap = CellType.LabelCap;

			contractColumns = new ArrayList();

			TableRow row;

			row = new TableRow();
			row.setColumnCount(9);
			row.setLockCount(1);
			row.setTotalCount(9);
			// The locked first column is narrower; this row is 94 + 8 × 180 = 1534 units wide in
			// total.
			row.setWidths(94, 180, 180, 180, 180, 180, 180, 180, 180);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.PrevClose, DataKey.Open, DataKey.High, DataKey.Low, DataKey.Value);
			row.setCellTypes(labelCap, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal);
			// The first header cell is empty because the locked column holds the contract name,
			// sorted by LongName.
			row.setContents("", StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST, StringRes.LBL_TOVER);
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5);
			contractColumns.add(row);

			row = new TableRow();
			row.setColumnCount(17);
			row.setLockCount(1);
			row.setTotalCount(17);
			// The 27-wide columns hold the "(" and ")" captions that bracket each 64-wide
			// quantity, so price, "(", quantity, ")" read as one group of four columns.
			row.setWidths(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.BidPrice, DataKey.None, DataKey.BidQty, DataKey.None, DataKey.AskPrice, DataKey.None, DataKey.AskQty, DataKey.None, DataKey.LastPrice0, DataKey.None, DataKey.LastQty0, DataKey.None, DataKey.NetChg, DataKey.PctChg, DataKey.Premium, DataKey.Volume);
			row.setCellTypes(labelCap, labelVal, labelCap, labelVal, labelCap, labelVal, labelCap, labelVal, labelCap, labelVal, labelCap, labelVal, labelCap, labelVal, labelVal, labelVal, labelVal);
			row.setContents("", StringRes.LBL_BID, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_ASK, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREMIUM, StringRes.LBL_VOLUME);
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			contractColumns.add(row);

			row = new TableRow();
			row.setColumnCount(17);
			row.setLockCount(1);
			row.setTotalCount(17);
			row.setWidths(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.LastPrice1, DataKey.None, DataKey.LastQty1, DataKey.None, DataKey.LastPrice2, DataKey.None, DataKey.LastQty2, DataKey.None, DataKey.LastPrice3, DataKey.None, DataKey.LastQty3, DataKey.None, DataKey.PrevClose, DataKey.Open, DataKey.High, DataKey.Low);
			row.setCellTypes(labelCap, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal);
			row.setContents("", StringRes.LBL_LAST_1, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_2, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_3, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST);
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			contractColumns.add(row);

			row = new TableRow();
			row.setColumnCount(10);
			row.setLockCount(1);
			row.setTotalCount(10);
			row.setWidths(94, 160, 160, 160, 160, 160, 160, 160, 160, 160);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.LifeHigh, DataKey.LifeLow, DataKey.PrevVol, DataKey.VolNetChg, DataKey.OpenInterest, DataKey.OIChg, DataKey.ExpiryDate, DataKey.NumOfTrade, DataKey.VolPerTrade);
			row.setCellTypes(labelCap, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal);
			row.setContents("", StringRes.LBL_LIFE_HI, StringRes.LBL_LIFE_LO, StringRes.LBL_PREV_VOL, StringRes.LBL_VOL_CHG, StringRes.LBL_OI, StringRes.LBL_OI_NETCHG, StringRes.LBL_EXPIRY, StringRes.LBL_NUM_OF_TRADE, StringRes.LBL_VOL_PER_TR);
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			contractColumns.add(row);
		}

		if (optionColumns == null) {
			CellType labelVal = CellType.LabelVal;
			CellType labelCap = CellType.LabelCap;

			optionColumns = new ArrayList();

			TableRow row;

			row = new TableRow();
			row.setColumnCount(10);
			row.setLockCount(1);
			// Total count is set lower than the column count here (5 of 10), unlike the contract
			// layouts, where both are equal.
			row.setTotalCount(5);
			row.setWidths(50, 100, 100, 100, 100, 100, 100, 100, 95, 5);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.PrevClose, DataKey.Open, DataKey.High, DataKey.Low, DataKey.Value, DataKey.None);
			row.setCellTypes(labelCap, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal);
			row.setContents("", StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST, StringRes.LBL_TOVER, "");
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			optionColumns.add(row);

			row = new TableRow();
			row.setColumnCount(18);
			row.setLockCount(1);
			row.setTotalCount(9);
			row.setWidths(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.BidPrice, DataKey.None, DataKey.BidQty, DataKey.None, DataKey.AskPrice, DataKey.None, DataKey.AskQty, DataKey.None, DataKey.LastPrice0, DataKey.None, DataKey.LastQty0, DataKey.None, DataKey.NetChg, DataKey.PctChg, DataKey.Premium, DataKey.Volume, DataKey.None);
			row.setCellTypes(labelCap, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal);
			row.setContents("", StringRes.LBL_BID, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_ASK, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREMIUM, StringRes.LBL_VOLUME, "");
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			optionColumns.add(row);

			row = new TableRow();
			row.setColumnCount(18);
			row.setLockCount(1);
			row.setTotalCount(9);
			row.setWidths(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.LastPrice1, DataKey.None, DataKey.LastQty1, DataKey.None, DataKey.LastPrice2, DataKey.None, DataKey.LastQty2, DataKey.None, DataKey.LastPrice3, DataKey.None, DataKey.LastQty3, DataKey.None, DataKey.PrevClose, DataKey.Open, DataKey.High, DataKey.Low, DataKey.None);
			row.setCellTypes(labelCap, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal);
			row.setContents("", StringRes.LBL_LAST_1, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_2, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_3, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST, "");
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			optionColumns.add(row);

			row = new TableRow();
			row.setColumnCount(11);
			row.setLockCount(1);
			row.setTotalCount(5);
			row.setWidths(50, 100, 100, 100, 100, 80, 80, 80, 80, 75, 5);
			row.setEnabledFlags(false, false, false, false, false, false, false, false, false, false, false);
			row.setSortKeys(DataKey.LongName, DataKey.LifeHigh, DataKey.LifeLow, DataKey.PrevVol, DataKey.VolNetChg, DataKey.OpenInterest, DataKey.OIChg, DataKey.ExpiryDate, DataKey.NumOfTrade, DataKey.VolPerTrade, DataKey.None);
			row.setCellTypes(labelCap, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal, labelVal);
			row.setContents("", StringRes.LBL_LIFE_HI, StringRes.LBL_LIFE_LO, StringRes.LBL_PREV_VOL, StringRes.LBL_VOL_CHG, StringRes.LBL_OI, StringRes.LBL_OI_NETCHG, StringRes.LBL_EXPIRY, StringRes.LBL_NUM_OF_TRADE, StringRes.LBL_VOL_PER_TR, "");
			row.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			optionColumns.add(row);
		}

		// Clearing first keeps RicList as the single subscribed field even though the constructor
		// runs once per instance.
		columnFields.clear();
		columnFields.add(DataKey.RicList);
	}
	
	@Override
	public void setPendingClose() {
		// Marks the fragment active, refreshes the groups and picker, and activates the table
		// before it selects a group.
		isPendingClose = true;
		
		reloadGroups();
		
		if (tableView != null) {
			tableView.setActive(true);
		}

		// The last update time is re-applied only when a time is set and a contract is already
		// shown.
		if (lastUpdate != null && lastUpdate.getTime() > 0L && selectedContract != null) {
			setLastUpdate(lastUpdate);
		}
		
		showLoading(true);

		// Resolves the group name from searchText and pendingName. For example, if searchText is
		// empty and pendingName is "X", the name is "X". If both are set, searchText wins. If
		// pendingName is empty, it takes searchText.
		String name = searchText;

		if (StringHelper.isNullOrEmpty(pendingName)) {
			pendingName = searchText;
		} else if (StringHelper.isNullOrEmpty(searchText)) {
			name = pendingName;
		}

		Alias group = null;

		// With no name, the first group is used. With an empty group list, the group stays null
		// and no request goes out.
		if (StringHelper.isNullOrEmpty(name)) {
			if (groupList.size() > 0) {
				group = groupList.get(0);
			}
		} else if (!StringHelper.isNullOrEmpty(name)) {
			// Names must match exactly. With no match, selectedGroup becomes null and nothing is
			// requested.
			for (Alias alias : groupList) {
				if (name.equals(alias.name)) {
					group = alias;
					break;
				}
			}
		}

		selectedGroup = group;

		// Both fields take the group name, so the later Main record, whose hint onRequestFailed
		// compares with searchText, is accepted.
		if (selectedGroup != null) {
			searchText = selectedGroup.name;
			pendingName = searchText;

			updateRemark();

			requestCodeRefresh(searchText, UrlKey.Main);
		}
	}
	
	@Override
	public void onPopoverClosed(boolean accepted) {
		// skipUpdate comes from the superclass and suppresses the UI refresh on close.
		if (!skipUpdate) {
			refreshUi();
		}

		isPendingClose = false;

		if (panel.dialog != null && panel.dialog.isShowing()) {
			panel.dialog.dismiss();
		}

		// The underlying contract is cleared first and separately, because clearing the main
		// contract clears the underlying one only when a main contract is selected.
		if (!isNetworkReady() || accepted) {
			setContract(null, true);
			setContract(null, false);

			// Accepting also forgets pendingName and resets lastUpdate, so the next
			// setPendingClose resolves its name from searchText or falls back to the first group.
			if (accepted) {
				pendingName = null;

				StringHelper.reset(lastUpdate);
			}
		}
			
		if (tableView != null) {
			tableView.setActive(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onLanguageChanged(Language lang) {
		applyLanguage();

		// The default remark label is set first; updateRemark then replaces it on the UI thread
		// with the group's text when a group is selected.
		setTextResource(panel.valueView, StringRes.LBL_FUTURES_REMARK);

		if (panel.picker != null) { panel.picker.refreshAdapters(); }
		if (tableView != null) { tableView.onDataUpdated(lang); }

		updateRemark();
	}
	
	@Override
	public void onThemeChanged(CardTier style) {
		// update control colors
		super.onThemeChanged(style);
		
		setTextColorRes(panel.valueView, ThemeKey.FGCOLOR_TABLE_REMARK);
		setBackgroundColorRes(panel.valueView, ThemeKey.BGCOLOR_TABLE_REMARK);
		
		setBackgroundRes(panel.layout, ThemeKey.DRAW_BTN_DEFAULT_BG);
		
		if (panel.picker != null) { panel.picker.applyTheme(style); }
		if (tableView != null) { tableView.notifyRowData(style); }
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Looks up the views, picks the column layout and builds the picker and its dialog.
		View rootView = inflater.inflate(LayoutIds.futures_view_ctrl, container, false);		
		   
		panel.titleView = (TextView)rootView.findViewById(ViewIds.textView_FuturesOption);
		tableView = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);
		panel.layout = (RelativeLayout) rootView.findViewById(ViewIds.view_FuturesOptionsContainer);
		panel.layout.setOnClickListener(new PickerClickListener(this));

		panel.valueView = (TextView)rootView.findViewById(ViewIds.view_TableRemark);
		
		if (tableView != null) {
			tableAdapter = new TableAdapter(activity, tableView.views.listView);
			
			// column layout depends on the display mode
			switch (displayMode.ordinal()) {
				// These are ordinals of displayMode's enum, so reordering that enum changes which
				// layout is used; ordinal 8 gives the adapter no layouts at all.
				case 1:
				case 3:
				case 4:
				case 7:
					tableAdapter.rowInfos = contractColumns;
					break;
				case 8:
					tableAdapter.rowInfos = null;
					break;
				default:
					tableAdapter.rowInfos = optionColumns;
			}

			tableView.setAdapter(tableAdapter);
    		tableView.listener = this;
		}

		// The picker and the dialog share the same 440 × 350 size; the dialog opens downward below
		// the group container.
		panel.picker = new ItemPicker(activity);
		panel.picker.applySize(440, 350);
		panel.picker.host = this;

		panel.dialog = new AnchoredDialog(activity);
		panel.dialog.anchor = panel.layout;
		panel.dialog.direction = Direction.Down;
		panel.dialog.setSize(440, 350);
		panel.dialog.setContentView(panel.picker);
		
		return rootView;
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		// The adapter is detached from the table before the superclass detaches the fragment.
		if (tableView != null) {
			tableView.setAdapter(null);
		}

		super.onDetach();
	}
	
	//----------------------------------------------------------------//

	@Override
	public void onItemClicked(SubscriptionRegistry subscriber, DataKey item) {
		// Only updates for the selected contract are forwarded, with notify set to true so that
		// subscription requests for changed codes are sent.
		super.onItemClicked(subscriber, item);

		if (subscriber instanceof Quote && ((Quote)subscriber).equals(selectedContract)) {
			updateColumnsForContract(item, selectedContract, true);
		}
	}

	//TableEventListener-------------------------------------------//

	@Override
	public void onColumnScrolled(View view, int visibleWidth, int visibleHeight) { }

	@Override
	public void onSortRequested(View view, DataKey item, int colIndex, SortOrder sort) { }

	@Override
	public void onCellTouched(View anchor, int rowIndex, int colIndex, DataKey item, int cellType) { }

	@Override
	public void onDataReady() {
		// Measured sizes are zero before the first layout pass, so the tile size passed here is
		// only meaningful once the table has been measured.
		if (tableView != null && tableAdapter != null) {
			int width = tableView.getMeasuredWidth();
			int height = tableView.getMeasuredHeight();

			tableAdapter.setTileSize(width, height);
			tableView.reloadLayout();
		}
	}

	@Override
	public void onLoadMore() { }
	
	@Override
	public void onRefresh() { }

	//----------------------------------------------------------------//
	
	@Override
	public void onPause() { super.onPause(); }

	@Override
	public void onResume() {
		super.onResume();

		// Each resume refreshes groupList and the picker from the session, then re-posts the
		// selected group's remark.
		reloadGroups();

		updateRemark();
	}
		
	@Override
	public void onStart() { super.onStart(); }
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() { super.onDestroyView(); }

	@Override
	public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
	
	@Override
	public void onAttach(Context context) { super.onAttach(context); }
	
	//----------------------------------------------------------------//
	
	public final void reloadGroups() {
		// Clearing before adding keeps groupList an exact copy of the session's groups without
		// duplicates; the picker receives groupList itself.
		groupList.clear();
		groupList.addAll(infoSession.futuresGroups);

		if (panel != null) {
			if (panel.picker != null) {
				panel.picker.setItems(groupList);
			}
		}
	}
	
	/**
	 * Replaces the underlying contract when underlying is true, or otherwise the selected
	 * contract. A null quote just clears it.
	 */
	public final void setContract(Quote quote, boolean underlying) {
		if (underlying) {
			// remove previous underlying contract
			if (underlyingContract != null) {
				// A Udrly code request is sent for the old underlying code before the reference is
				// dropped.
				sendCodeRequest(underlyingContract.code, UrlKey.Udrly);
				underlyingContract = null;
			}

			if (quote != null) {
				underlyingContract = quote;
			}
		} else {
			// Tearing down the main contract: unsubscribe, send Sub for the current stock codes
			// and Main for its code, then clear the stock codes, the underlying contract and the
			// cache.
			if (selectedContract != null) {
				selectedContract.removeSubscriber(this);

				// This must run before clearStockCodes, or the Sub request would carry an empty
				// list.
				sendListRequest(stockCodes, UrlKey.Sub);
				sendCodeRequest(selectedContract.code, UrlKey.Main);

				selectedContract = null;

				clearStockCodes();

				setContract(null, true);

				synchronized (contractCache) {
					contractCache.clear();
				}
			}

			if (quote != null) {
				// After subscribing, the group's label, when present, names the underlying
				// contract, which is fetched from the session and set as the underlying through
				// the recursive call.
				selectedContract = quote;

				selectedContract.subscribeAll(this, columnFields);

				String rootId = null;

				if (selectedGroup != null && !StringHelper.isNullOrEmpty(selectedGroup.label)) {
					rootId = selectedGroup.label;
				}
				if (rootId != null) {
					// The quote parameter is reused here, so below this point it holds the
					// underlying quote, not the selected contract.
					quote = sessionState.getQuoteItem(rootId, true);
					setContract(quote, true);
				}
			}

			// With nothing selected, an empty-code quote is used so the column update still passes
			// its null check and runs against that quote's code list.
			Quote contract = selectedContract;
			if (contract == null) {
				contract = new Quote("");
			}

			// Animation is off while every subscribed field is replayed and is turned back on
			// afterwards.
			animateEnabled = false;
			for (DataKey item : columnFields) {
				updateColumnsForContract(item, contract, false);
			}
			animateEnabled = true;
		}
	}

	/**
	 * Acts only on the code-list event. It syncs stock codes and contractCache with the contract's
	 * ricList, optionally sends subscription requests, and rebuilds the table rows in ricList
	 * order.
	 */
	public final void updateColumnsForContract(DataKey event, Quote contract, boolean notify) {
		if (contract != null && event != DataKey.None) {
			// 107: the contract's code list
			if (event.ordinal() == 107) {
				// ids is used without a null check by filterNewCodes and getMissingCodes; only the
				// row building below checks it for null.
				ArrayList<String> ids = contract.ricList;
				ArrayList<String> newIds = filterNewCodes(ids);
				ArrayList<String> removedIds = getMissingCodes(ids);
				
				// Removed codes are looked up without creating a session quote, so a code the
				// session does not hold is simply skipped.
				if (removedIds.size() != 0) {
					removeStockCodes(removedIds);
					synchronized (contractCache) {
						for (String id : removedIds) {
							Quote currentQuote = sessionState.getQuoteItem(id, false);
							if (currentQuote != null) {
								contractCache.remove(currentQuote.code);
							}
						}
					}
				}
					
				// New codes create session quotes when absent and are cached under the quote's own
				// code.
				if (newIds.size() != 0) {
					addStockCodes(newIds, false);
					synchronized (contractCache) {
						for (String id : newIds) {
							Quote currentQuote = sessionState.getQuoteItem(id, true);
							if (currentQuote != null) {
								// With the network ready, a clone is cached; otherwise the
								// session's quote object itself is cached.
								contractCache.put(currentQuote.code, isNetworkReady() ? (Quote)currentQuote.clone() : currentQuote);
							}
						}
					}
				}

				// notify is false when called from setContract, so replaying fields on selection
				// changes the cache without sending Sub requests.
				if (notify) {
					sendListRequest(removedIds, UrlKey.Sub);
					requestListRefresh(newIds, UrlKey.Sub);
				}

				// Rows are rebuilt only when the adapter exists and a group is selected; the
				// group's priority becomes the adapter's selected index.
				if (tableAdapter != null && selectedGroup != null) {
					tableAdapter.selectedIndex = selectedGroup.priority;

					Quote underlying = underlyingContract;
					ArrayList<Quote> quotes = new ArrayList<Quote>();
					if (ids != null) {
						// The lock on ids is held while it is iterated. Each id scans the whole
						// cache, so 20 ids against 20 cached quotes costs up to 400 symbol
						// comparisons.
						synchronized (ids) {
							if (ids.size() > 0) {
								for (String id : ids) {
									Quote rowQuote = null;
									synchronized (contractCache) {
										for (Quote cachedQuote : contractCache.values()) {
											if (StockHelper.isEquivalentSymbol(cachedQuote.code, id)) {
												rowQuote = cachedQuote;
												break;
											}
										}
									}
									// A quote not found in the cache becomes a fresh Quote when
									// the network is ready, or otherwise the session's quote for
									// that id.
									if (rowQuote == null) {
										if (isNetworkReady()) {
											rowQuote = new Quote(id);
										} else {
											rowQuote = sessionState.getQuoteItem(id, true);
										}
									}
									quotes.add(rowQuote);
								}
							}
						}
					}

					// A null ids list still reaches here with an empty row list.
					tableAdapter.setRows(underlying, quotes);
				}
			}
		}
	}

	public final void updateRemark() {
		// Without a selected group, the remark is left as it is.
		if (selectedGroup == null) {
			return;
		}
		// The remark is the group attribute keyed by the current language, posted to the UI thread
		// because callers may run elsewhere.
		String remark = selectedGroup.attributes.get(appSettings.language);
		activity.runOnUiThread(new SetTextTask(this, remark));
	}
	
	//----------------------------------------------------------------//
	
	@Override
	public void onWorkspaceChanged() {
		// Re-requests the remembered name as a Main code when there is one; otherwise the loading
		// indicator is turned off at once.
		showLoading(true);

		if (!StringHelper.isNullOrEmpty(pendingName)) {
			searchText = pendingName;

			requestCodeRefresh(searchText, UrlKey.Main);
		} else {
			showLoading(false);
		}
	}
	
	@Override
	public void setLastUpdate(Date value) {
		super.setLastUpdate(value);

		// An unset value is replaced by the session's date for the futures market.
		if (StringHelper.isUnset(value)) {
			lastUpdate.setTime(infoSession.getDateByShort(MarketCode.FUTURES.toShort()).getTime());
		}
		
		// The refresh flag is true only when pendingName is a futures code.
		notifyRefresh(StockHelper.isFuturesCode(pendingName));
	}

	//----//

	@Override
	public void onRequestFailed(RootRecord item, Quote entity) {
		// A null record is ignored and leaves the loading indicator unchanged.
		if (item == null) {
			return;
		}

		// 1: response for the selected contract, 5: response for its underlying
		int ordinal = item.urlKey.ordinal();
		// Records with other URL keys are ignored; a Udrly record with a matching hint only clears
		// underlyingCode.
		if (ordinal != 1) {
			if (ordinal == 5 && StockHelper.isEquivalentSymbol(item.hint, underlyingCode)) {
				underlyingCode = null;
			}
		} else {
			// A Main record whose hint differs from searchText leaves the contract untouched but
			// still hides the loading indicator.
			if (StockHelper.isEquivalentSymbol(item.hint, searchText)) {
				setContract(entity, false);

				// pendingName becomes the new contract's code, or an empty string when the entity
				// was null.
				pendingName = selectedContract != null ? selectedContract.code : "";

				setLastUpdate(null);

				// This check follows setContract, which sets the underlying contract from the
				// group's label, so the underlying request uses that code.
				if (underlyingContract != null && !StringHelper.isNullOrEmpty(underlyingContract.code)) {
					underlyingCode = underlyingContract.code;
					requestCodeRefresh(underlyingCode, UrlKey.Udrly);
				}

				searchText = null;
			}

			// Loading is hidden after every Main record, whether or not it matched.
			showLoading(false);
		}
	}

	public final void showLoading(boolean visible) {
		// The indicator is shown only when the network is ready; a true argument without the
		// network hides it instead.
		visible = isNetworkReady() && visible;

		// Nothing is posted before the table view exists or while no activity is attached.
		if (tableView != null && activity != null) {
			activity.runOnUiThread(new ActivateTask(this, visible));
		}
	}
}

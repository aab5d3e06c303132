/*
 * Shows the current client's pending transactions in a sortable table, filtered by a transaction
 * type picked from a dropdown. setPendingClose subscribes to the trade session, permissions and
 * info session, and onItemClicked then routes each change to filterVelvoBex, setClientId or a
 * reload of the allowed types. filterVelvoBex copies the client's records into velvoBexList, and
 * refreshTable narrows them by status and type, sorts them and posts them to the adapter on the UI
 * thread. onWorkspaceChanged sends a query with the overlay shown, and onRequestCompleted hides
 * the overlay when the matching reply arrives. onPopoverClosed undoes the subscriptions, and
 * onAttach rebuilds the static column layouts that currentLayout chooses between.
 */
package app.velvobex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.ThemeKey;
import app.base.SubscriptionRegistry;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.MarketActionCode;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.CardTier;
import app.field.ContentCategory;
import app.field.UrlKey;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.StringRes;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.table.list.CellType;
import app.table.list.CellData;
import app.model2.Market;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.data.context.Quote;
import app.cache.request.BaseRequest;
import app.account.model.TradingAccount;
import app.account.model.TransactionRecord;
import app.config.SessionState;
import app.config.PortfolioCache;
import app.config.loader.MessageDialogs;
import app.format.StockHelper;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.format.RequestBuilder;
import app.trade.sync.PermissionManager;
import app.trade.cache.FixMessage;
import app.trade.cache.FieldStore;
import app.trade.cache.Channel;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.trade.cache.FieldKey;
import app.common.language.Language;
import app.helper.TableRowHelper;
import app.compat.StringUtils;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Data callbacks and UI-thread tasks share this object's lists, so the two record lists are only
 * touched inside synchronized blocks on the lists themselves.
 */
public class VelvoBexFragment extends WatchlistFragment implements
		TableEventListener, PendingScreenCallback
{
    /**
     * Filled by onCreateView; its views stay null until then.
     */
    public final ButtonViewHolder views = new ButtonViewHolder();
	public View footerView = null;
	public TableBaseView tableView = null;
	public PendingAdapter tableAdapter = null;
	/**
	 * Valid records whose clientId equals pendingCode, replaced as a whole by filterVelvoBex under
	 * this list's own lock and read by refreshTable.
	 */
	public final ArrayList velvoBexList = new ArrayList();
	/**
	 * Rows actually shown: the PI-status records of velvoBexList that match transCode, in sort
	 * order; onCellTouched uses a row position as an index into this list.
	 */
	public final ArrayList displayedTransList = new ArrayList();
	/**
	 * Searched by refreshTable for a quote whose code is an equivalent symbol of each stock code.
	 */
	public final HashMap accountCache = new HashMap();
	/**
	 * Type codes the account and permissions allow, always added in the order OCT, ORS, OST; more
	 * than one entry makes the dropdown indicator visible.
	 */
	public final ArrayList availableTypes = new ArrayList();

	public SingleChoiceView popupView = null;
	public AnchoredDialog popupDialog = null;
	/**
	 * Selected type code; it starts as OCT and goes back to OCT when the popover closes with OK.
	 */
	public String transCode = "OCT";
	/**
	 * Set by setClientId from StockHelper.isFutures; when true the buttons are hidden, ORS and OST
	 * are never offered, no query is sent and the OCT pending layouts are used.
	 */
	public boolean readOnly = false;

	/**
	 * Column layouts are static, so every instance shares them; each "Sub" layout is the narrower
	 * one that currentLayout returns in the narrow display modes.
	 */
	public static final TableRow octLayout = new TableRow();
	public static final TableRow octSubLayout = new TableRow();
	public static final TableRow orsLayout = new TableRow();
	public static final TableRow orsSubLayout = new TableRow();
	public static final TableRow ostLayout = new TableRow();
	public static final TableRow ostSubLayout = new TableRow();
	/**
	 * Built once from ostLayout by onAttach and returned for the OCIA type.
	 */
	public static TableRow ostLayoutCache = null;
	public static TableRow ostSubLayoutCache = null;
	public static final TableRow octPendingLayout = new TableRow();
	public static final TableRow octSubPendingLayout = new TableRow();

	/**
	 * mainType marks this screen as the pending transaction target.
	 */
	public VelvoBexFragment()
	{
		super();
		mainType = DeepLinkTarget.PendingTransaction;
	}

	/**
	 * The client id is applied before subscribing so the allowed types and selection are ready,
	 * and filterVelvoBex fills the table at once instead of waiting for the first data change.
	 */
	@Override
	public void setPendingClose()
	{
		isPendingClose = true;
		setClientId(infoSession.clientId);
		tradeSession.subscribe(this, DataKey.PendingTransactions);
		app.permissions.subscribe(this, DataKey.IsEnableStockTransfer);
		infoSession.subscribe(this, DataKey.CurrClientID);
		filterVelvoBex(DataKey.PendingTransactions, tradeSession);
	}

	@Override
	public void setLastUpdate(Date dt)
	{
		super.setLastUpdate(dt);
	}

	/**
	 * The overlay is shown first and stays up only if a request goes out; when no query is sent
	 * (read only, blank client or no usable date), qry stays false and the overlay is lifted again
	 * at the end.
	 */
	@Override
	public void onWorkspaceChanged()
	{
		boolean qry = false;
		bindButtons();
		setOverlayVisible(true);
		if (!readOnly && !StringUtils.isBlank(pendingCode))
		{
			// The business date comes from the "SI_G2Trade" stock's dateWithTime when that stock
			// exists; otherwise it is taken from the session's time offset.
			Market acc = infoSession.getStock("SI_G2Trade");
			Date date = (acc != null) ? acc.dateWithTime : StringUtils.dateFromOffset(infoSession.timeOffset);
			FixMessage fix = null;
			// Every type other than OST, blank included, sends the VelvoBex query with an empty
			// TRANS_TYPE, and the records are narrowed by transCode later in refreshTable; OST
			// sends QueryStockTransfer, which carries no TRANS_TYPE field.
			if (StringUtils.isBlank(transCode) || !transCode.equals("OST"))
			{
				if (!StringUtils.isBlank(pendingCode) && !StringUtils.isNullDate(date))
				{
					String businessDate = RequestBuilder.formatDateOptional(date, infoSession.timeOffset, false);
					FieldStore fields = new FieldStore();
					fields.putString(FieldKey.CLIENT_ID, pendingCode);
					fields.putString(FieldKey.TRANS_TYPE, "");
					fields.putString(FieldKey.BUSINESS_DATE, businessDate);
					Channel channel = new Channel(OrderRequestType.DEFAULT);
					channel.add(fields, false);
					fix = new FixMessage(RequestType.VelvoBex);
					fix.addBlock(channel);
				}
			}
			else
			{
				if (!StringUtils.isBlank(pendingCode) && !StringUtils.isNullDate(date))
				{
					String businessDate = RequestBuilder.formatDateOptional(date, infoSession.timeOffset, false);
					FieldStore fields = new FieldStore();
					fields.putString(FieldKey.CLIENT_ID, pendingCode);
					fields.putString(FieldKey.BUSINESS_DATE, businessDate);
					Channel channel = new Channel(OrderRequestType.DEFAULT);
					channel.add(fields, false);
					fix = new FixMessage(RequestType.QueryStockTransfer);
					fix.addBlock(channel);
				}
			}
			if (fix != null)
			{
				// The request is tagged with pendingCode; onRequestCompleted only acts fully on
				// replies whose hint equals the pendingCode current at that time.
				sendNetworkRequest(fix, new BaseRequest(pendingCode));
				qry = true;
			}
		}
		if (!qry)
		{
			setOverlayVisible(false);
		}
	}

	@Override
	public void setOverlayVisible(boolean isVisible)
	{
		// The flag is set on the calling thread so that refreshView sees it at once, while the
		// layout attach and the table refresh are posted to the UI thread.
		isOverlayShown = isVisible;
		StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, isVisible), activity);
		StockHelper.runOnUiThread(new TableRefreshTask(this), activity);
	}

	@Override
	public void onRequestCompleted(RootRecord rec)
	{
		NamedRecord baseRec = (NamedRecord) rec;
		// Replies for any client other than the one now shown are dropped. A late reply for a
		// previous client only lifts the overlay and refreshes the view for the current client.
		if (baseRec != null && !StringUtils.isBlank(baseRec.hint) && baseRec.hint.equals(pendingCode))
		{
			// The record's mode, when it is one of the two kinds below, takes priority over the
			// requestType the record carries.
			RequestType reqKey = RequestType.None;
			// record kinds 27 and 29 stand for the pending transaction query and cancel replies
			int kindOrdinal = baseRec.mode.ordinal();
			if (kindOrdinal == 27)
			{
				reqKey = RequestType.VelvoBex;
			}
			else if (kindOrdinal == 29)
			{
				reqKey = RequestType.VelvoBexCancel;
			}
			else
			{
				reqKey = baseRec.requestType;
			}

			// For the first pair of cases a marked reply updates the last update time and an
			// unmarked one shows its caption and help in a titled dialog; both then hide the
			// overlay. The second pair only hides it, and any other request type leaves the
			// overlay as it is.
			switch (reqKey.ordinal())
			{
			case 47:
			case 58:
                if (baseRec.marked)
				{
					super.setLastUpdate(baseRec.date);
				}
				else
				{
					String title = StockHelper.getResString(StringRes.TT_PENDING_TRANS);
                    MessageDialogs.showTitledMessage(title, baseRec.caption, baseRec.help, true);
				}
				// falls through to hide the overlay
			case 48:
			case 61:
				setOverlayVisible(false);
				break;
			default:
				break;
			}
		}
		else
		{
			setOverlayVisible(false);
			refreshView();
		}
	}

	@Override
	public void onPopoverClosed(boolean okAction)
	{
		// skipUpdate lets a caller close the popover without a UI refresh.
		if (!skipUpdate)
		{
			refreshUi();
		}
		isPendingClose = false;
		StockHelper.runOnUiThread(new DismissDialogTask(this), activity);
		// These three unsubscribes pair with the subscribes in setPendingClose, so the fragment
		// stops getting pending data after the popover closes.
		tradeSession.unsubscribe(this, DataKey.PendingTransactions);
		app.permissions.unsubscribe(this, DataKey.IsEnableStockTransfer);
		infoSession.unsubscribe(this, DataKey.CurrClientID);
		// On OK the selection goes back to OCT and the client is cleared; any stock codes
		// collected meanwhile are sent as a subscription list request and then cleared, and the
		// adapter's lists are emptied by posting null lists.
		if (okAction)
		{
			transCode = "OCT";
			pendingCode = "";
            if (hasStockCodes())
            {
                sendListRequest(stockCodes, UrlKey.Sub);
                clearStockCodes();
            }
			PendingAdapter adapter = tableAdapter;
			if (adapter != null)
			{
				StockHelper.runOnUiThread(new RefreshListsTask(adapter, null, null),
					adapter.activity);
			} 
        }
		// The adapter is reset whether or not OK was pressed.
		if (null != tableView)
		{
			tableView.resetAdapter();
		}
	}

	@Override
	public void onCellTouched(View view, int tag, int scrollX, DataKey initKey,
                              int initValue)
	{
		// scrollX is used as the row index into displayedTransList; Integer.MIN_VALUE and
		// out-of-range values are ignored. For example, with 3 rows shown only 0 to 2 are
		// accepted, so 3 does nothing.
		if (scrollX != Integer.MIN_VALUE && 0 <= scrollX && scrollX < displayedTransList.size() && initKey != DataKey.None)
		{
			TransactionRecord data = (TransactionRecord) displayedTransList.get(scrollX);
			// key ordinal 549 is the cancel button column
			if (data != null && data.isValid() && initKey.ordinal() == 549)
            {
            	// The confirmation body reads the Ref No label, ": ", then the record key, or "-"
            	// when the key is blank, followed by CR LF. The listener gets the record to
            	// cancel.
            	String refNo = data.key;
            	ConfirmCancelListener lsn = new ConfirmCancelListener(this, data);
                String message = StockHelper.getResString(StringRes.MSG_CANCEL_PTRAN_CONFIRM);
                StringBuilder sb = new StringBuilder();
                sb.append(String.format(Locale.US, "%s: ", StockHelper
				                .getResString(StringRes.LBL_REF_NO)))
                        .append(String.format(Locale.US, "%s\r\n", StringUtils.isBlank(refNo) ? "-" : refNo));
                MessageDialogs.showOkCancel(message, sb.toString(), lsn);
            }
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry source, DataKey key)
	{
		// The base class handles the event first, and this class then dispatches on the kind of
		// source.
		super.onItemClicked(source, key);
		if (source instanceof PortfolioCache)
		{
			filterVelvoBex(key, (PortfolioCache) source);
		}
		else if (source instanceof SessionState)
		{
			SessionState session = (SessionState) source;
			// key ordinal 8 is the current client id
			if (key.ordinal() == 8)
			{
				setClientId(session.clientId);
			}
		}
		else if (source instanceof PermissionManager)
		{
			// A permission change can add or remove types, so the list is rebuilt, the selection
			// is moved to an allowed type if needed and the label is redrawn.
			loadAvailableTypes();
			ensureTypeSelected();
			refreshFilterButton();
			refreshView();
		}
	}

	/**
	 * Switching client recomputes readOnly before loading types, because readOnly decides whether
	 * ORS and OST can be offered; a futures client therefore ends up with OCT at most.
	 */
	public final void setClientId(String code)
	{
		pendingCode = code;
		readOnly = StockHelper.isFutures(pendingCode);
		loadAvailableTypes();
		// A null transCode takes the first allowed type; a non-null one is checked by
		// ensureTypeSelected instead.
		if (transCode == null && availableTypes.size() > 0)
		{
			transCode = (String) availableTypes.get(0);
		}
		ensureTypeSelected();
		refreshFilterButton();
		refreshView();
		if (readOnly)
		{
			// Only read-only clients get their list refiltered here; for others the table changes
			// through the usual data callbacks.
			filterVelvoBex(DataKey.PendingTransactions, tradeSession);
		}
	}

	public final void ensureTypeSelected()
	{
		// Replaces a type that is no longer allowed with the first allowed one; for example, with
		// availableTypes [OCT, ORS] a selected OST becomes OCT. A null selection or an empty list
		// leaves transCode as it is.
		if (transCode != null && availableTypes.size() > 0 && !availableTypes.contains(transCode))
		{
			transCode = (String) availableTypes.get(0);
		}
	}

	public final TableRow currentLayout()
	{
		int mode = displayMode.ordinal();
		// display modes with ordinal 5 and 8 use the narrow layouts
		if (mode != 5 && mode != 8)
		{
			// Returns null for any code not listed here; OCIA maps to the cached stock transfer
			// layouts and OCT to the pending variant when readOnly.
			switch (transCode)
			{
				case "OCIA":
					return ostLayoutCache;
				case "OST":
					return ostLayout;
				case "ORS":
					return orsLayout;
				case "OCT":
					return readOnly ? octPendingLayout : octLayout;
				default:
					return null;
			}
		}
		else
		{
			switch (transCode)
			{
				case "OCIA":
					return ostSubLayoutCache;
				case "OST":
					return ostSubLayout;
				case "ORS":
					return orsSubLayout;
				case "OCT":
					return readOnly ? octSubPendingLayout : octSubLayout;
				default:
					return null;
			}
		}
	}

	public final void filterVelvoBex(DataKey key, PortfolioCache source)
	{
		// Only the pending transaction list key is handled; other keys from the same source are
		// ignored.
		if (source == null || key == DataKey.None)
		{
			return;
		}
		// key ordinal 155 is the pending transactions list
		if (key.ordinal() == 155)
		{
			ArrayList recs = null;
			String code = pendingCode;
			// A blank client gives an empty list instead of matching records with a blank
			// clientId.
			if (StringUtils.isBlank(code))
			{
				recs = null;
			}
			else
			{
				recs = new ArrayList();
				// The source list is locked during the iteration, and velvoBexList is locked
				// separately during the swap, so neither lock is held while the other is taken.
				synchronized (source.pendingTransactions)
				{
					Iterator<TransactionRecord> iter = source.pendingTransactions.iterator();
					while (iter.hasNext())
					{
						TransactionRecord data = iter.next();
						// Invalid records and records of other clients are skipped, so
						// velvoBexList only ever holds the current client's valid records.
						if (data.isValid() && !StringUtils.isBlank(data.clientId)
								&& code.equals(data.clientId))
						{
							recs.add(data);
						}
					}
				}
			}
			synchronized (velvoBexList)
			{
				velvoBexList.clear();
				if (recs != null && recs.size() > 0)
				{
					velvoBexList.addAll(recs);
				}
			}
			// The table is rebuilt after every update of the pending list, including an update
			// that empties it.
			refreshTable();
		}
	}

	public final void loadAvailableTypes()
	{
		// The list is cleared first, so an unknown client (getClient returns null) leaves no types
		// at all.
		availableTypes.clear();
		TradingAccount acc = tradeSession.getClient(pendingCode, true);
		if (acc != null)
		{
			if (app.permissions.isAllowedAt(DeepLinkTarget.CashTransfer, ScreenMode.None,
					ContentCategory.None) && acc.allowOct)
			{
				availableTypes.add("OCT");
			}
			// ORS needs trading on the account as well as the permission; OST instead depends on
			// the app-wide enableStockTransfer flag and not on the account.
			if (!readOnly && app.permissions.isAllowedAt(DeepLinkTarget.RightSubTicket, ScreenMode.None,
					ContentCategory.None) && acc.trading)
			{
				availableTypes.add("ORS");
			}
			if (!readOnly && app.permissions.isAllowedAt(DeepLinkTarget.StockTransfer, ScreenMode.None,
					ContentCategory.None) && app.permissions.enableStockTransfer)
			{
				availableTypes.add("OST");
			}
		}
	}

	public final void bindButtons()
	{
		// Compact means the Phone or Half panel layout; both buttons are hidden when compact or
		// read only.
		boolean compact = displayMode == PanelLayout.Phone
				|| displayMode == PanelLayout.Half;
		if (views.button != null)
		{
			views.button.setVisibility((!compact && !readOnly) ? View.VISIBLE : View.GONE);
			// setOnClickListener replaces any previous listener, so calling this again does not
			// stack handlers.
			views.button.setOnClickListener(new RefreshClickListener(this));
		}
		if (views.imageButton != null)
		{
			views.imageButton.setVisibility((compact || readOnly) ? View.GONE : View.VISIBLE);
			views.imageButton.setOnClickListener(new ConfirmClickListener(this));
		}
	}

	public final void refreshTable()
	{
		// The lock order is displayedTransList, then velvoBexList; filterVelvoBex only takes
		// velvoBexList, so the two methods never wait on each other in reverse order.
		synchronized (displayedTransList)
		{
			displayedTransList.clear();
			synchronized (velvoBexList)
			{
				if (velvoBexList.size() > 0 && !StringUtils.isBlank(pendingCode))
				{
					Iterator<TransactionRecord> iter = velvoBexList.iterator();
					while (iter.hasNext())
					{
						TransactionRecord rec = iter.next();
						if (!StringUtils.isBlank(rec.clientId) && rec.clientId.equals(pendingCode)
								&& rec.status == MarketActionCode.PI)
						{
							boolean isMatched = false;
							String currTransCode = rec.transCode;
							// Match rules: a blank selection shows every type; a record with a
							// blank code is never shown; OCT and OCW records both appear under
							// OCT; any other code must equal the selection. For example, an OCW
							// record shows when OCT is selected but not when ORS is.
							if (StringUtils.isBlank(transCode))
							{
								isMatched = true;
							}
							else if (StringUtils.isBlank(currTransCode))
							{
								isMatched = false;
							}
							else if (currTransCode.equals("OCT") || currTransCode.equals("OCW"))
							{
								isMatched = transCode.equals("OCT");
							}
							else
							{
								isMatched = transCode.equals(currTransCode);
							}
							if (isMatched)
							{
								displayedTransList.add(rec);
							}
						}
					}
				}
			}
			// tableView must be set by now, since it is read without a check. With no user sort
			// the list is ordered by TransDate, descending.
			DataKey colKey = tableView.sortKey;
			SortOrder colOrder = tableView.sortOrder;
			if (colOrder == SortOrder.None)
			{
				colOrder = SortOrder.Descending;
			}
			if (colKey == DataKey.None)
			{
				colKey = DataKey.TransDate;
			}
			Collections.sort(displayedTransList, new RecordComparator(this, colKey, colOrder));
		}
		if (tableAdapter != null)
		{
			// The adapter gets the table's raw sort state, not the defaults above; with no user
			// sort the adapter sees SortOrder.None while the list is actually sorted by date
			// descending.
			tableAdapter.sortOrder = tableView.sortOrder;
			tableAdapter.columnType = tableView.sortKey;
			tableAdapter.setSortState(currentLayout());
			ArrayList newList = new ArrayList();
			if (stockCodes != null)
			{
				synchronized (stockCodes)
				{
					if (stockCodes.size() > 0)
					{
						Iterator<String> iter = stockCodes.iterator();
						while (iter.hasNext())
						{
							// For each stock code a quote is taken from accountCache by equivalent
							// symbol; otherwise a new empty Quote is made when the network is
							// ready, or the session's quote item is used when it is not.
							// stockCodes is locked before accountCache.
							String code = iter.next();
							Quote data = null;
							synchronized (accountCache)
							{
								Iterator<Quote> iter2 = accountCache.values().iterator();
								while (iter2.hasNext())
								{
									Quote dataTmp = iter2.next();
									if (StockHelper.isEquivalentSymbol(dataTmp.code, code))
									{
										data = dataTmp;
										break;
									}
								}
							}
							if (data == null)
							{
								if (isNetworkReady())
								{
									data = new Quote(code);
								}
								else
								{
									data = sessionState.getQuoteItem(code, true);
								}
							}
							newList.add(data);
						}
					}
				}
			}
			// The sorted rows and the quote list are handed to the adapter on the UI thread of the
			// adapter's activity.
			StockHelper.runOnUiThread(new RefreshListsTask(tableAdapter,
					displayedTransList, newList), tableAdapter.activity);
		}
	}

	public final void refreshFilterButton()
	{
		// The title shows the formatted label of transCode, and the dropdown indicator appears
		// only when there is a choice, that is, more than one allowed type.
		String strTran = ValueFormat.formatLabel(QuoteField.TranCode, transCode);
		boolean dropDownVisible = availableTypes.size() > 1;
		setTextNoStyle(views.titleView, strTran);
		StockHelper.runOnUiThread(new VisibilityTask(this, dropDownVisible), activity);
	}

	@Override
	public void onDataReady()
	{
		// The adapter's tile size is set from the table's measured size before the layout reloads,
		// so it needs both views created.
		if (tableView != null && tableAdapter != null)
		{
			int tableWidth = tableView.getMeasuredWidth();
			int tableHeight = tableView.getMeasuredHeight();
			tableAdapter.setTileSize(tableWidth, tableHeight);
			tableView.reloadLayout();
		}
	}

	@Override
	public void onColumnScrolled(View sender, int tag, int code)
	{
	}

	@Override
	public void onThemeChanged(CardTier theme)
	{
		super.onThemeChanged(theme);
		// Theme changes can arrive before any view exists; the views are then styled later.
		if (views == null)
		{
			return;
		}
		setTextColorRes(views.button, ThemeKey.FGCOLOR_TEXT_TAB_INDICATOR);
		setTextColorRes(views.titleView, ThemeKey.FGCOLOR_TEXT_DEF);
		setBackgroundRes(views.button, ThemeKey.DRAW_BTN_UDRLY);
		setBackgroundRes(views.imageButton, ThemeKey.DRAW_BTN_UDRLY);
		setBackgroundRes(views.rootLayout, ThemeKey.DRAW_BTN_DEFAULT_BG);
		if (tableView != null)
		{
			// Rows and the popup list are restyled as well as the header views.
			tableView.notifyRowData(theme);
		}
		if (popupView != null)
		{
			popupView.applyTheme(theme);
		}
	}

	@Override
	public void onSortRequested(View sender, DataKey colKey, int code,
                                SortOrder userId)
	{
		// The parameter named userId carries the sort order. SortOrder.None clears the sort key,
		// so refreshTable falls back to TransDate descending.
		if (tableView == null)
		{
			return;
		}
		tableView.sortKey = (userId == SortOrder.None ? DataKey.None : colKey);
		tableView.sortOrder = userId;
		refreshTable();
	}

	@Override
	public void onLoadMore()
	{
	}

	@Override
	public void onLanguageChanged(Language lang)
	{
		// The title width is updated first, and then the query label and the type label are
		// redrawn in the new language.
		updateTitleWidth();
		setTextResource(views.button, StringRes.LBL_QUERY);
		refreshFilterButton();
		if (tableView != null)
		{
			tableView.onDataUpdated(lang);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedState)
	{
		super.onActivityCreated(savedState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedState)
	{
		// tableView must exist in this layout, because its list view is used at once as the
		// footer's parent.
		View view = inflater.inflate(LayoutIds.velvobex_view_ctrl,
				container, false);
		views.button = view
				.findViewById(ViewIds.btn_Query);
		views.imageButton =  view.findViewById(ViewIds.btn_Query_Icon);
		views.titleView = view
				.findViewById(ViewIds.lbl_selectOption);
		views.rootLayout = view
				.findViewById(ViewIds.view_selectOptionContainer);
        tableView = view
                .findViewById(ViewIds.view_TableContent);
		// The footer is inflated against the list view but not attached; onViewCreated adds it
		// only if the list has no footer yet.
		footerView = inflater.inflate(LayoutIds.ws_snap_footer,
				tableView.listHolder.listView, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedState)
	{
		super.onViewCreated(view, savedState);
		bindButtons();
		if (views.rootLayout != null)
		{
			// Tapping the title container opens the type dropdown; the popup dialog from onCreate
			// is anchored below that container.
			views.rootLayout.setOnClickListener(new DropdownClickListener(this));
		}
		if (popupDialog != null)
		{
			popupDialog.anchor = views.rootLayout;
			popupDialog.direction = Direction.Down;
		}
		if (tableView != null)
		{
			tableView.eventListener = this;
			// The adapter is made here and not in onCreate because it needs the table's list view;
			// it gets the layout for the current mode and type before it is attached.
			tableAdapter = new PendingAdapter(activity, tableView.listHolder.listView);
            tableAdapter.setSortState(currentLayout());
			tableView.setAdapter(tableAdapter);
            if (footerView != null && tableView.listHolder.listView.getFooterViewsCount() == 0)
            {
                tableView.addFooter(footerView);
            }
		}
		// Types are loaded here so the dropdown has content before any client change arrives.
		loadAvailableTypes();
	}

	@Override
	public void onRefresh()
	{
		notifyPageChanged(true);
	}

	public final void refreshView()
	{
		// While the overlay is up a query is still running, so the page refresh waits until the
		// overlay is hidden.
		if (isOverlayShown)
		{
			return;
		}
		notifyPageChanged(true);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The layouts are rebuilt on every attach from the current permissions. Column 1 is the
		// cancel column: with the permission it is wide, has the BtnCancel key and an image
		// button, and without it its width is 1 and it is a plain label.
		boolean cashTransferEnabled = app.permissions.isAllowed(DeepLinkTarget.CashTransfer, ScreenMode.None);
		boolean rightSubEnabled = app.permissions.isAllowed(DeepLinkTarget.RightSubTicket, ScreenMode.None);
		boolean stockTransferEnabled = app.permissions.isAllowed(DeepLinkTarget.StockTransfer, ScreenMode.None);
		// Each setter takes one value per column, ten here; octPendingLayout below is this layout
		// without the last ValueDate column.
		TableRowHelper.init(octLayout, 10, 2, 10);
		octLayout.setWidths(70, cashTransferEnabled ? 50 : 1, 100, 70, 110, 150, 90, 10, 245, 100);
		octLayout.setEnabledFlags(true, false, true, false, false, false, false, false, false, true);
		octLayout.setSortKeys(DataKey.RefNo, cashTransferEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.TransDate, DataKey.TransCode, DataKey.BankName, DataKey.AccountNo, DataKey.Amount, DataKey.None, DataKey.Remark, DataKey.ValueDate);
		octLayout.setCellTypes(CellType.LabelVal, cashTransferEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.LabelVal, CellType.LabelCap);
		octLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT, StringRes.LBL_AMOUNT, "", StringRes.LBL_REMARK, StringRes.LBL_VALUE_DATE);
		octLayout.setGravities(3, 1, 1, 1, 3, 3, 5, 1, 3, 1);

		TableRowHelper.init(octSubLayout, 6, 2, 6);
		octSubLayout.setWidths(80, cashTransferEnabled ? 35 : 1, 100, 90, 80, 140);
		octSubLayout.setEnabledFlags(true, false, true, false, false, false);
		octSubLayout.setSortKeys(DataKey.RefNo, cashTransferEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.TransDate, DataKey.TransCode, DataKey.BankName, DataKey.AccountNo);
		octSubLayout.setCellTypes(CellType.LabelVal, cashTransferEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		octSubLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT);
		octSubLayout.setGravities(3, 1, 1, 1, 3, 3);

		TableRowHelper.init(orsLayout, 8, 2, 8);
		orsLayout.setWidths(70, rightSubEnabled ? 50 : 1, 100, 130, 150, 150, 15, 330);
		orsLayout.setEnabledFlags(true, false, true, false, false, false, false, false);
		orsLayout.setSortKeys(DataKey.RefNo, rightSubEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.TransDate, DataKey.StockCode, DataKey.SubscriptionAmt, DataKey.ExerciseQty, DataKey.None, DataKey.Remark);
		orsLayout.setCellTypes(CellType.LabelVal, rightSubEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.LabelVal);
		orsLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_AMOUNT, StringRes.LBL_EXEC_QTY, "", StringRes.LBL_REMARK);
		orsLayout.setGravities(3, 1, 1, 3, 5, 5, 1, 3);

		TableRowHelper.init(orsSubLayout, 8, 2, 6);
		orsSubLayout.setWidths(80, rightSubEnabled ? 35 : 1, 100, 70, 120, 120, 10, 200);
		orsSubLayout.setEnabledFlags(true, false, true, false, false, false, false, false);
		orsSubLayout.setSortKeys(DataKey.RefNo, rightSubEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.TransDate, DataKey.StockCode, DataKey.SubscriptionAmt, DataKey.ExerciseQty, DataKey.None, DataKey.Remark);
		orsSubLayout.setCellTypes(CellType.LabelVal, rightSubEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.LabelVal);
		orsSubLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_AMOUNT, StringRes.LBL_EXEC_QTY, "", StringRes.LBL_REMARK);
		orsSubLayout.setGravities(3, 1, 1, 3, 5, 5, 1, 3);

		TableRowHelper.init(ostLayout, 9, 2, 9);
		ostLayout.setWidths(70, stockTransferEnabled ? 50 : 1, 100, 130, 150, 80, 80, 80, 100);
		ostLayout.setEnabledFlags(true, false, false, false, true, false, false, false, false);
		ostLayout.setSortKeys(DataKey.RefNo, stockTransferEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.ClientID, DataKey.Payee, DataKey.TransDate, DataKey.Exchange, DataKey.StockCode, DataKey.Qty, DataKey.TransLocateID);
		ostLayout.setCellTypes(CellType.LabelVal, stockTransferEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelVal, CellType.LabelVal, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		ostLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_FROM, StringRes.LBL_TO, StringRes.LBL_TRANS_DATE, StringRes.LBL_MARKET, StringRes.LBL_STOCK, StringRes.LBL_QTY, StringRes.LBL_TYPE);
		ostLayout.setGravities(3, 1, 3, 3, 1, 3, 3, 5, 5);

		TableRowHelper.init(ostSubLayout, 8, 2, 8);
		ostSubLayout.setWidths(80, stockTransferEnabled ? 35 : 1, 80, 80, 110, 70, 110, 80);
		ostSubLayout.setEnabledFlags(true, false, true, false, false, false, false, false);
		ostSubLayout.setSortKeys(DataKey.RefNo, stockTransferEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.ClientID, DataKey.Payee, DataKey.TransDate, DataKey.StockCode, DataKey.Qty, DataKey.TransLocateID);
		ostSubLayout.setCellTypes(CellType.LabelVal, stockTransferEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelVal, CellType.LabelVal, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		ostSubLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_FROM, StringRes.LBL_TO, StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_QTY, StringRes.LBL_TYPE);
		ostSubLayout.setGravities(3, 1, 3, 3, 1, 3, 5, 3);

		// cached copies of the stock transfer layouts with the cancel column hidden
		if (ostLayoutCache == null)
		{
            ostLayoutCache = (TableRow) ostLayout.clone();
			// The column count is checked before reading column 1 so that a layout with one column
			// is left alone.
			if (ostLayoutCache.getColumnCount() > 1)
			{
				CellData data = ostLayoutCache.getCell(1);
				data.weight = 0;
				data.sortKey = DataKey.None;
				data.cellType = CellType.Label;
			}
		}
		if (ostSubLayoutCache == null)
		{
            ostSubLayoutCache = (TableRow) ostSubLayout.clone();
			if (ostSubLayoutCache.getColumnCount() > 1)
			{
				CellData data = ostSubLayoutCache.getCell(1);
				data.weight = 0;
				data.sortKey = DataKey.None;
				data.cellType = CellType.Label;
			}
		}

		TableRowHelper.init(octPendingLayout, 9, 2, 9);
		octPendingLayout.setWidths(70, cashTransferEnabled ? 50 : 1, 100, 70, 110, 150, 90, 10, 245);
		octPendingLayout.setEnabledFlags(true, false, true, false, false, false, false, false, false);
		octPendingLayout.setSortKeys(DataKey.RefNo, cashTransferEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.TransDate, DataKey.TransCode, DataKey.BankName, DataKey.AccountNo, DataKey.Amount, DataKey.None, DataKey.Remark);
		octPendingLayout.setCellTypes(CellType.LabelVal, cashTransferEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.LabelVal);
		octPendingLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT, StringRes.LBL_AMOUNT, "", StringRes.LBL_REMARK);
		octPendingLayout.setGravities(3, 1, 1, 1, 3, 3, 5, 1, 3);

		TableRowHelper.init(octSubPendingLayout, 6, 2, 6);
		octSubPendingLayout.setWidths(80, cashTransferEnabled ? 35 : 1, 100, 90, 80, 140);
		octSubPendingLayout.setEnabledFlags(true, false, true, false, false, false);
		octSubPendingLayout.setSortKeys(DataKey.RefNo, cashTransferEnabled ? DataKey.BtnCancel : DataKey.None, DataKey.TransDate, DataKey.TransCode, DataKey.BankName, DataKey.AccountNo);
		octSubPendingLayout.setCellTypes(CellType.LabelVal, cashTransferEnabled ? CellType.IMAGEBUTTON : CellType.Label, CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
		octSubPendingLayout.setContents(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT);
		octSubPendingLayout.setGravities(3, 1, 1, 1, 3, 3);
	}

	@Override
	public void onCreate(Bundle savedArgs)
	{
		super.onCreate(savedArgs);
		// The dropdown view and dialog are created once per instance and only when an activity is
		// available; the view reports its choices back to this fragment.
		if (activity != null)
		{
			if (popupView == null)
			{
				popupView = new SingleChoiceView(activity);
				popupView.listener = this;
			}
			if (popupDialog == null)
			{
				popupDialog = new AnchoredDialog(activity);
				popupDialog.setContentView(popupView);
			}
		}
	}

	@Override
	public void onStart()
	{
		// This and the remaining lifecycle overrides only delegate to WatchlistFragment.
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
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
}

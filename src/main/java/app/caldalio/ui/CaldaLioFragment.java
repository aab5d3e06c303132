/*
 * Shows a client's portfolio screen: a panel of account totals, a table of the client's positions
 * and a grouped table of the same totals. setPendingClose takes the client id from the info
 * session and subscribes to it and to the trade session. onWorkspaceChanged then either sends a
 * portfolio request or, for a futures code, shows the unavailable label. onRequestCompleted finds
 * or creates the client's AccountSummary, which setSummary subscribes to and paints, while
 * position updates in onItemClicked refill positions, reconcile the quote map and call
 * sortAndRefresh to push rows and quotes to the adapter on the UI thread. onPopoverClosed removes
 * the subscriptions and, when authorized, clears the client data; the three static table formats
 * are rebuilt by every constructor and chosen in onViewCreated by display mode.
 */
package app.caldalio.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.IndicatorDrawable;
import app.base.IndicatorStyle;
import app.ui.widget.dialog.Direction;
import app.base.SubscriptionRegistry;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.PageId;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.account.model.AccountSummary;
import app.account.model.PositionDetail;
import app.data.context.Quote;
import app.cache.request.BaseRequest;
import app.cache.request.DatedRequest;
import app.cache.request.RequestBase;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.milavan.ui.RowData;

import app.common.language.Language;

import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//=============================================================================================
// Name			:   CaldaLioFragment
// Description	:   Auto Portfolio Screen
//=============================================================================================

public class CaldaLioFragment extends WatchlistFragment
        implements TableEventListener, WorkspaceCallbacks
{

    //==============================================================================
    // Fields
    //==============================================================================

    // Layout & UI controls
    public final RowViews rowViews = new RowViews();
    /**
     * Account-summary fields this fragment subscribes to and repaints. The constructor fills it,
     * with only the starting date in compact mode, and setSummary passes it to subscribeAll and
     * then repaints each entry through updateValue.
     */
    public final ArrayList<DataKey> sessionFields = new ArrayList<>();	// AccountSummary fields
    /**
     * Main positions table, looked up in onCreateView; it stays null until then or when the layout
     * has no such view, so every use below checks it first.
     */
    public TableBaseView table = null;
    /**
     * Adapter of the main table, created in onViewCreated with the format chosen there;
     * sortAndRefresh sets its sort state and posts rows and quotes to it.
     */
    public CaldaLioAdapter adapter = null;
    /**
     * Transparent 30 dp spacer built once in onCreate when an activity exists, and added as the
     * main table's footer only when the table has no footer yet.
     */
    public View footerView = null;

    // Group Table
    public TableBaseView groupTable = null;
    /**
     * Adapter of the group table; updateSections posts the section layout to it and setSummary
     * posts the summary being shown, both through StockHelper.runOnUiThread.
     */
    public PanelListAdapter groupAdapter = null;

    // Backing fields
    public CaldaLioDetailFragment detailFragment = null;
    /**
     * Trade-session positions that have holdings and whose code equals pendingCode, refilled under
     * its own lock in onItemClicked; rebuildRows filters this list again into rows.
     */
    public final ArrayList<PositionDetail> positions = new ArrayList<>();
    // Filtered rows
    public final ArrayList<PositionDetail> rows = new ArrayList<>();
    // Stock quotes
    public final HashMap<String, Quote> quotes = new HashMap<>();

    // PanelList data
    public final ArrayList<ArrayList<RowData>> sections = new ArrayList<>();
    /**
     * AccountSummary this fragment is subscribed to, or null. Only setSummary replaces it, and it
     * always removes this fragment as a subscriber from the old one before taking the new one.
     */
    public AccountSummary summary = null;
    // Display flags
    public final boolean compact;
    /**
     * True when StockHelper.isFutures accepts pendingCode; onWorkspaceChanged then sends no
     * request, clears the summary and shows the unavailable label.
     */
    public boolean futuresMode;


    //==============================================================================
    // Auto Portfolio format
    //==============================================================================

    // Default format
    public static final TableRow defaultFormat = new TableRow();
    /**
     * Seven-column format picked in onViewCreated for two display modes when the broker code does
     * not match. All three formats are static, so every constructor call resets and refills them
     * for every instance.
     */
    public static final TableRow acbsFormat = new TableRow();
    /**
     * Seven-column format for the same two display modes when the broker code matches; it adds a
     * market value column and keeps only the sell button.
     */
    public static final TableRow fullFormat = new TableRow();


    //==============================================================================
    // Constructor
    //==============================================================================

    public CaldaLioFragment()
    {
        // Display mode
        this.compact = (appSettings.deviceSize == DeviceType.Phone)
                || (displayMode == PanelLayout.Half);
        // Starts false; setPendingClose and the client-change branch of onItemClicked set it from
        // the client code.
        this.futuresMode = false;
        // Initialize
        mainType = DeepLinkTarget.CaldaLio;
        // Build CaldaLio fields
        sessionFields.clear();
        // The starting date is always shown; the other nine totals are added only outside compact
        // mode, so in compact mode setSummary subscribes to and repaints this single field.
        sessionFields.add(DataKey.StartingDate);
        // compact is final and fixed here, so a change of device class or display mode after
        // construction does not change which fields are tracked.
        if (!compact)
        {
            // Account summary fields
            sessionFields.add(DataKey.TotalUnrealizedPL);
            sessionFields.add(DataKey.TotalRealizedPL);
            sessionFields.add(DataKey.TotalPL);
            sessionFields.add(DataKey.TotalPLPct);
            sessionFields.add(DataKey.TotalAsset);
            sessionFields.add(DataKey.TotalCashBal);
            sessionFields.add(DataKey.TotalMarketValue);
            sessionFields.add(DataKey.AccruedFee);
            sessionFields.add(DataKey.AccruedCost);
        }

        // Default table format
        final TableRow format = defaultFormat;
        // Each setter below takes one value per column in the same order, so all of them must stay
        // 14 long and aligned; for example the third entry of each is the stock code: width 85,
        // the only true flag, sort key StockCode, a LabelVal cell and the LBL_STOCK caption.
        format.reset();
        format.columnCount = 14;
        format.lockCount = 3;
        format.totalCount = 14;
        // Widths add up to 996: 35 + 15 + 85 + 4×77 + 115 + 115 + 77 + 115 + 11 + 60 + 60.
        format.setWidths(35, 15, 85, 77, 77, 77, 77, 115, 115, 77, 115, 11, 60, 60);
        format.setEnabledFlags(
                false, false, true, false, false, false,
                false, false, false, false, false, false, false, false);
        // onCellTouched compares the tag it is given with DataKey.BtnBuy, one of these keys, to
        // choose buy or sell, and ignores DataKey.None, the key of the narrow twelfth column.
        format.setSortKeys(
                DataKey.BtnDetail, DataKey.IndexType, DataKey.StockCode,
                DataKey.AvailQty, DataKey.ReceivingQty, DataKey.OnHoldQty,
                DataKey.MarketPrice, DataKey.UnrealizedPL, DataKey.UnrealizedPLPct,
                DataKey.Weight, DataKey.AvgBoughtPrice, DataKey.None,
                DataKey.BtnBuy, DataKey.BtnSell);
        // The first column is an image button, the second an image, and the last two plain
        // buttons; the rest are text cells.
        format.setCellTypes(
                CellType.IMAGEBUTTON, CellType.Image, CellType.LabelVal,
                CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
                CellType.Label, CellType.Label, CellType.LabelVal,
                CellType.LabelVal, CellType.LabelVal, CellType.Label,
                CellType.Button, CellType.Button);
        // Empty captions belong to the button, icon and spacer columns, which carry no header
        // text.
        format.setContents(
                "", "",
                StringRes.LBL_STOCK,
                StringRes.LBL_SELLABLE_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_ONHOLD_QTY,
                StringRes.LBL_MARKET_PRICE, StringRes.LBL_UNREALIZED_PL, StringRes.LBL_UNREALIZED_PL_PCT,
                StringRes.LBL_WEIGHT, StringRes.LBL_AVG_BOUGHT_PRICE, "",
                "", "");
        // Fourteen gravity values, one per column, in the same order as the widths.
        format.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 5, 3, 1, 1);

        // Table format for panel layouts (other brokers)
        acbsFormat.reset();
        // Columns: detail button, icon, stock code, market price, unrealized P/L, buy, sell;
        // widths add up to 35 + 15 + 85 + 80 + 125 + 60 + 60 = 460.
        acbsFormat.columnCount = 7;
        acbsFormat.lockCount = 3;
        acbsFormat.totalCount = 7;
        acbsFormat.setWidths(35, 15, 85, 80, 125, 60, 60);
        acbsFormat.setEnabledFlags(false, false, true, false, false, false, false);
        acbsFormat.setSortKeys(
                DataKey.BtnDetail, DataKey.IndexType, DataKey.StockCode,
                DataKey.MarketPrice, DataKey.UnrealizedPL, DataKey.BtnBuy, DataKey.BtnSell);
        // Cell types line up with the sort keys above: the detail column is an image button and
        // the last two are buttons.
        acbsFormat.setCellTypes(
                CellType.IMAGEBUTTON, CellType.Image, CellType.LabelVal,
                CellType.Label, CellType.Label,
                CellType.Button, CellType.Button);
        acbsFormat.setContents(
                "", "", StringRes.LBL_STOCK,
                StringRes.LBL_MARKET_PRICE, StringRes.LBL_UNREALIZED_PL,
                "", "");
        acbsFormat.setGravities(1, 3, 3, 5, 5, 1, 1);

        // Table format for panel layouts (ACBS broker)
        fullFormat.reset();
        // Columns: detail button, icon, stock code, market price, market value, unrealized P/L,
        // sell; widths add up to 45 + 20 + 70 + 70 + 70 + 125 + 60 = 460, the same total as
        // acbsFormat.
        fullFormat.columnCount = 7;
        fullFormat.lockCount = 3;
        fullFormat.totalCount = 7;
        fullFormat.setWidths(45, 20, 70, 70, 70, 125, 60);
        fullFormat.setEnabledFlags(false, false, true, false, false, false, false);
        fullFormat.setSortKeys(
                DataKey.BtnDetail, DataKey.IndexType, DataKey.StockCode,
                DataKey.MarketPrice, DataKey.MarketValue, DataKey.UnrealizedPL, DataKey.BtnSell);
        fullFormat.setCellTypes(
                CellType.IMAGEBUTTON, CellType.Image, CellType.LabelVal,
                CellType.Label, CellType.Label, CellType.Label, CellType.Button);
        fullFormat.setContents(
                "", "", StringRes.LBL_STOCK,
                StringRes.LBL_MARKET_PRICE, StringRes.LBL_MARKET_VALUE,
                StringRes.LBL_UNREALIZED_PL, "");
        // Seven gravities, matching columnCount; changing the column count means editing every
        // setter in this block.
        fullFormat.setGravities(1, 3, 3, 5, 5, 5, 1);
    }


    //==============================================================================
    // Public methods
    //==============================================================================

    // Set request data and state
    @Override
    public void setPendingClose()
    {
        // This fragment is toggled
        isPendingClose = true;
        // Recomputes the bottom inset; updateBottomMargin posts the change to the UI thread.
        updateBottomMargin();
        // Data source is the current client ID
        this.pendingCode = infoSession.clientId;
        // Futures mode
        this.futuresMode = StockHelper.isFutures(pendingCode);
        // Both tables are reset before the new client's subscriptions are added, each only if its
        // view was found.
        if (table != null) table.resetAdapter();
        if (groupTable != null) groupTable.resetAdapter();
        // Rebuilds the group table's sections; they are empty unless IsVietnam is true.
        updateSections();
        // Client ID and groups
        infoSession.subscribe(this, DataKey.CurrClientID);
        // These three info-session subscriptions and the trade-session one below are removed one
        // for one in onPopoverClosed; a subscription added here needs its removal there.
        infoSession.subscribe(this, DataKey.ClientGroups);
        infoSession.subscribe(this, DataKey.ClientFuturesGroups);
        // Positions
        tradeSession.subscribe(this, DataKey.AutoPortfolios);
        // The page-change notice is sent only while the overlay is not shown.
        if (!isOverlayShown) notifyPageChanged(true);
    }

    //------------------------------------------------------------------------------
    // Global cache updated
    //------------------------------------------------------------------------------
    @Override public void onWorkspaceChanged()
    {
        // Update views
        positions.clear();
        // Both lists are cleared before either branch, so the previous client's positions never
        // reach sortAndRefresh.
        rows.clear();
        // A non-futures code goes to the server; a futures code sends nothing, clears the summary
        // and pushes the now empty rows to the adapter.
        if (!futuresMode)
        {
            // Views
            if (rowViews.titleView != null) rowViews.titleView.setVisibility(View.INVISIBLE);
            // The overlay stays up until onRequestCompleted accepts a matching record, or is
            // hidden just below when no request is built.
            setOverlayVisible(true);
            // Build/execute request
            FixMessage message = null;
            // With an empty pendingCode no message is built, so nothing is sent and the overlay is
            // hidden straight away.
            if (!StringUtils.isEmpty(pendingCode))
            {
                // Client account
                FieldStore store = new FieldStore();
                // The request carries only the client id, in one FieldStore inside one channel.
                store.putString(FieldKey.CLIENT_ID, pendingCode);
                // Build request
                Channel block = new Channel(OrderRequestType.DEFAULT);
                block.add(store, false);
                // Build message
                message = new FixMessage(RequestType.CaldaLio);
                message.addBlock(block);
            }
            // onRequestCompleted acts only on records whose hint equals pendingCode at the time
            // the reply arrives.
            if (message != null) sendNetworkRequest(message, new BaseRequest(this.pendingCode));
            // Hide overlay when nothing was sent
            else setOverlayVisible(false);
        }
        else
        {
            // AccountSummary
            setSummary(null);
            // Views
            if (rowViews.titleView != null) rowViews.titleView.setVisibility(View.VISIBLE);
            // Futures mode: rows are empty after the clear above, so the adapter receives an empty
            // list.
            sortAndRefresh();
        }
    }


    //******************************************************************************
    // Network
    //******************************************************************************
    //------------------------------------------------------------------------------
    // Network response
    //------------------------------------------------------------------------------
    @Override public void onRequestCompleted(RootRecord record)
    {
        // Any record that is not a NamedRecord is ignored.
        final NamedRecord jrec = (record instanceof NamedRecord) ? (NamedRecord)record : null;
        // All three checks must pass: a non-empty hint, a hint equal to the current pendingCode
        // and a request type of ordinal 41; otherwise nothing changes and the overlay stays as it
        // is.
        if ((jrec != null) && !StringUtils.isEmpty(jrec.hint)
                && jrec.hint.equals(this.pendingCode)
                && (jrec.requestType.ordinal() == 41))
        {
            // Stays null on failure, so setSummary below clears the shown summary in that case.
            AccountSummary newref = null;
            // When marked is true the client's summary is looked up; when false an error dialog is
            // shown instead.
            if (jrec.marked)
            {
                // Request successful
                // Retrieve or create the AccountSummary of this client
                final PortfolioCache cache = this.tradeSession;
                final String clientId = this.pendingCode;
                // An empty client id leaves newref null, which clears the summary just as a
                // failure does.
                if (!StringUtils.isEmpty(clientId))
                {
                    // Find-or-create runs under the map's lock so two threads using this lock
                    // cannot both create an entry; for client "C1" with no entry, a new
                    // AccountSummary("C1") is stored and returned, and later replies reuse that
                    // same object.
                    synchronized (cache.accountSummaries)
                    {
                        if (cache.accountSummaries.containsKey(clientId))
                        {
                            newref = cache.accountSummaries.get(clientId);
                        }
                        else
                        {
                            newref = new AccountSummary(clientId);
                            cache.accountSummaries.put(clientId, newref);
                        }
                    }
                }
            }
            else
            {
                // Request failed
                // Display message dialog
                final String title = StockHelper.getResString(StringRes.TT_AUTO_PORTFOLIO);
                // The dialog shows the record's caption and help text under the portfolio title.
                MessageDialogs.showTitledMessage(title, jrec.caption, jrec.help, true);
            }
            // Update data
            setSummary(newref);
            // Hide overlay
            setOverlayVisible(false);
        }
    }


    //******************************************************************************
    // Popover
    //******************************************************************************
    //------------------------------------------------------------------------------
    // Popover closed:
    //------------------------------------------------------------------------------
    @Override public void onPopoverClosed(boolean authorized)
    {
        // skipUpdate set means the UI is left as it is.
        if (!skipUpdate)
        {
            // Update UI
            refreshUi();
        }
        // Cleared before unsubscribing, pairing with the flag set in setPendingClose.
        isPendingClose = false;
        // Unsubscribe from InfoSession and TradeSession
        infoSession.unsubscribe(this, DataKey.CurrClientID);
        // Mirrors the subscriptions made in setPendingClose.
        infoSession.unsubscribe(this, DataKey.ClientGroups);
        infoSession.unsubscribe(this, DataKey.ClientFuturesGroups);
        tradeSession.unsubscribe(this, DataKey.AutoPortfolios);
        // Only an authorized close drops the summary subscription and the client data; after it,
        // rebuildRows yields nothing until setPendingClose sets a new code.
        if (authorized)
        {
            // Clear backing data
            this.setSummary(null);
            this.positions.clear();
            this.rows.clear();
            this.pendingCode = null;
        }
    }


    //******************************************************************************
    // Subscriptions
    //******************************************************************************
    @Override public void onItemClicked(SubscriptionRegistry registry, DataKey field)
    {
        // Base class fields
        super.onItemClicked(registry, field);
        // Check for workspace fields
        if (registry instanceof AccountSummary)
        {
            // Account summary updated
            updateValue(field, (AccountSummary)registry);
        }
        else if (registry instanceof PortfolioCache)
        {
            // Update portfolio info
            final PortfolioCache tradeSession = (PortfolioCache)registry;
            // The local shadows the field of the same name; inside this branch tradeSession is the
            // registry that sent the update. DataKey.None ends handling.
            if ((field == DataKey.None) || (tradeSession == null)) return;
            // Target fields
            switch (field.ordinal())
            {
                // Only this one field ordinal is handled; every other trade-session field is
                // ignored.
                case 154:
                {
                    // Active portfolios updated
                    ArrayList<PositionDetail> src = null;
                    // With no pendingCode src stays null and positions ends up empty.
                    if (!StringUtils.isEmpty(pendingCode))
                    {
                        // Fill source array
                        src = new ArrayList<>();
                        // autoPortfolios is read under its own lock.
                        synchronized (tradeSession.autoPortfolios)
                        {
                            for (PositionDetail d : (ArrayList<PositionDetail>)tradeSession.autoPortfolios)
                            {
                                // A position is kept only if it has holdings and its code equals
                                // pendingCode; e.g. with pendingCode "C1", a C2 position or a C1
                                // position without holdings is skipped.
                                if (d.hasHoldings())
                                {
                                    // Target records
                                    if (pendingCode.equals(d.code)) src.add(d);
                                }
                            }
                        }
                    }
                    // Update backing data
                    synchronized (positions)
                    {
                        // positions is replaced as a whole, under its own lock, so stale entries
                        // never mix with new ones.
                        positions.clear();
                        if (src != null && src.size() > 0)
                        {
                            for (PositionDetail d : src) positions.add(d);
                        }
                    }
                    // Re-cache positions
                    ArrayList<String> newCodes = new ArrayList<>();
                    // newCodes holds each position's board as a formatted realtime symbol, with no
                    // duplicates and in first-seen order; two positions on the same board add one
                    // code.
                    for (PositionDetail d : positions)
                    {
                        String code = StockHelper.formatSymbol(d.board, Exchange.None, QuoteDelayMode.Realtime);
                        if (!newCodes.contains(code)) newCodes.add(code);
                    }
                    // Both lists are computed from the same newCodes before either is applied;
                    // they drive the purge, the add and the two remote calls below.
                    final ArrayList<String> addedCodes = filterNewCodes(newCodes);
                    final ArrayList<String> removedCodes = getMissingCodes(newCodes);
                    // Invalid mappings: Take the array difference, and purge
                    if (removedCodes.size() != 0)
                    {
                        // Codes leave the base-class list first, then their quotes leave this map.
                        removeStockCodes(removedCodes);
                        synchronized (this.quotes)
                        {
                            // For each removed code the map is scanned by equivalent symbol, not
                            // by key, because the stored quote's code may be written differently
                            // from the key.
                            for (String code : removedCodes)
                            {
                                String itemKey = null;
                                for (Map.Entry<String, Quote> e : this.quotes.entrySet())
                                {
                                    if (StockHelper.isEquivalentSymbol(e.getValue().code, code))
                                    {
                                        // The key is saved and the loop left before removing,
                                        // since removing from a HashMap while iterating its
                                        // entrySet throws ConcurrentModificationException.
                                        itemKey = e.getKey();
                                        break;
                                    }
                                }
                                // At most one quote is removed per removed code.
                                if (itemKey != null) this.quotes.remove(itemKey);
                            }
                        }
                    }
                    // New mappings
                    if (addedCodes.size() != 0)
                    {
                        // Added codes join the base-class list with the flag false.
                        addStockCodes(addedCodes, false);
                        synchronized (this.quotes)
                        {
                            for (String exCode : addedCodes)
                            {
                                // Each new quote comes from the session state keyed by the code as
                                // given; a later purge finds it by equivalent symbol instead.
                                final Quote item = sessionState.getQuoteItem(exCode, true);
                                this.quotes.put(exCode, item);
                            }
                        }
                    }
                    // Update remote subscriptions
                    sendListRequest(removedCodes, UrlKey.Sub);
                    // Both calls run even when their lists are empty.
                    requestListRefresh(addedCodes, UrlKey.Sub);
                    // Update views
                    sortAndRefresh();
                }
                break;
            }
        }
        else if (registry instanceof SessionState)
        {
            // Session state updated
            final SessionState sessionState = (SessionState)registry;
            // The local shadows the field of the same name. Two ordinals only recompute the bottom
            // inset; a third reloads the client.
            switch (field.ordinal())
            {
                case 131:
                case 132:
                {
                    updateBottomMargin();
                }
                break;
                // Client change: the new id and futures flag are taken from the session state,
                // then onWorkspaceChanged clears the data and sends a new request; the old summary
                // stays until the reply arrives.
                case 8:
                {
                    // Client changed: reload
                    this.pendingCode = sessionState.clientId;
                    this.futuresMode = StockHelper.isFutures(pendingCode);
                    onWorkspaceChanged();
                }
                break;
            }
        }
    }

    //------------------------------------------------------------------------------
    // Language
    //------------------------------------------------------------------------------
    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        // Skip the base implementation
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Repaints every caption in the new language. The starting date is re-formatted because its
     * text embeds a localized label, and sections are rebuilt because each RowData stores a
     * caption string at creation.
     */
    @Override public void onLanguageChanged(Language language)
    {
        // Set titles
        updateTitleWidth();
        // Query button
        setTextResource(rowViews.buyButton, StringRes.LBL_QUERY);
        // Footer
        setTextResource(rowViews.footerTextView, StringRes.LBL_AUTO_PORTFOLIO_DISCLAIMER);
        // Fields
        setTextResource(rowViews.totalUnrealizedPLCap, StringRes.LBL_TOTAL_UNREALIZED_PL);
        setTextResource(rowViews.totalRealizedPLCap, StringRes.LBL_TOTAL_REALIZED_PL);
        setTextResource(rowViews.totalPLCap, StringRes.LBL_TOTAL_PL);
        setTextResource(rowViews.avgPLPctCap, StringRes.LBL_AVG_PL_PCT);
        setTextResource(rowViews.totalAssetCap, StringRes.LBL_TOTAL_ASSET);
        setTextResource(rowViews.totalCashBalCap, StringRes.LBL_TOTAL_CASH_BALANCE);
        setTextResource(rowViews.totalMarketValueCap, StringRes.LBL_TOTAL_MARKET_VALUE);
        setTextResource(rowViews.accruedFeeCap, StringRes.LBL_ACCRUED_FEE);
        setTextResource(rowViews.accruedCostCap, StringRes.LBL_ACCRUED_COST);
        setTextResource(rowViews.remarkLabel, StringRes.LBL_AUTO_PORTFOLIO_REMARK);
        // The unavailable label is the one onWorkspaceChanged shows in futures mode.
        setTextResource(rowViews.titleView, StringRes.LBL_SERVICE_UNAVAILABLE);
        // Backing fields
        updateValue(DataKey.StartingDate, summary);
        // Section titles
        if (table != null) table.onDataUpdated(language);
        // updateSections reads the resource strings again and posts the new sections to the group
        // adapter.
        updateSections();
    }

    //------------------------------------------------------------------------------
    // Theme
    //------------------------------------------------------------------------------
    @Override public void onThemeChanged(CardTier newTheme)
    {
        // Base view
        super.onThemeChanged(newTheme);
        // Panel backgrounds
        final int panelColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL);
        // Each panel may be null when the inflated layout lacks it, hence the checks.
        if (rowViews.floatPanel != null) rowViews.floatPanel.setBackgroundColor(panelColor);
        if (rowViews.plPanel != null) rowViews.plPanel.setBackgroundColor(panelColor);
        if (rowViews.totalPanel != null) rowViews.totalPanel.setBackgroundColor(panelColor);
        if (rowViews.accruedPanel != null) rowViews.accruedPanel.setBackgroundColor(panelColor);
        final int panelSepColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
        // The separator uses the panel separator color, the same color used below for the header
        // lines.
        if (rowViews.floatSeparator != null) rowViews.floatSeparator.setBackgroundColor(panelSepColor);
        // Normal fields
        final int normalCaptionColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        // Captions share one caption color, values one value color below.
        setTextColorOnView(rowViews.startingDateLabel, normalCaptionColor);
        setTextColorOnView(rowViews.totalUnrealizedPLCap, normalCaptionColor);
        setTextColorOnView(rowViews.totalRealizedPLCap, normalCaptionColor);
        setTextColorOnView(rowViews.totalPLCap, normalCaptionColor);
        setTextColorOnView(rowViews.avgPLPctCap, normalCaptionColor);
        setTextColorOnView(rowViews.totalAssetCap, normalCaptionColor);
        setTextColorOnView(rowViews.totalCashBalCap, normalCaptionColor);
        setTextColorOnView(rowViews.totalMarketValueCap, normalCaptionColor);
        setTextColorOnView(rowViews.accruedFeeCap, normalCaptionColor);
        setTextColorOnView(rowViews.accruedCostCap, normalCaptionColor);
        setTextColorOnView(rowViews.titleView, normalCaptionColor);
        // Normal value fields
        final int normalValueColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        setTextColorOnView(rowViews.totalUnrealizedPLVal, normalValueColor);
        setTextColorOnView(rowViews.totalRealizedPLVal, normalValueColor);
        setTextColorOnView(rowViews.totalPLVal, normalValueColor);
        setTextColorOnView(rowViews.avgPLPctVal, normalValueColor);
        setTextColorOnView(rowViews.totalAssetVal, normalValueColor);
        setTextColorOnView(rowViews.totalCashBalVal, normalValueColor);
        setTextColorOnView(rowViews.totalMarketValueVal, normalValueColor);
        setTextColorOnView(rowViews.accruedFeeVal, normalValueColor);
        setTextColorOnView(rowViews.accruedCostVal, normalValueColor);
        setTextColorOnView(rowViews.footerTextView, normalValueColor);
        // Remark
        setBackgroundColorRes(rowViews.remarkLabel, ThemeKey.BGCOLOR_VIEW_WS);
        // Headers
        final int cellLineColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
        // Two drawables are built and shared across several captions; the HeadEnd variant goes on
        // the last caption of each group: average P/L %, total market value and accrued cost.
        final IndicatorDrawable headDrawable = new IndicatorDrawable(IndicatorStyle.Head, cellLineColor, cellLineColor, appSettings.displayMetrics);
        final IndicatorDrawable headEndDrawable = new IndicatorDrawable(IndicatorStyle.HeadEnd, cellLineColor, cellLineColor, appSettings.displayMetrics);
        // Apply drawables
        setBackgroundDrawable(rowViews.totalUnrealizedPLCap, headDrawable);
        setBackgroundDrawable(rowViews.totalRealizedPLCap, headDrawable);
        setBackgroundDrawable(rowViews.totalPLCap, headDrawable);
        setBackgroundDrawable(rowViews.avgPLPctCap, headEndDrawable);
        setBackgroundDrawable(rowViews.totalAssetCap, headDrawable);
        setBackgroundDrawable(rowViews.totalCashBalCap, headDrawable);
        setBackgroundDrawable(rowViews.totalMarketValueCap, headEndDrawable);
        setBackgroundDrawable(rowViews.accruedFeeCap, headDrawable);
        setBackgroundDrawable(rowViews.accruedCostCap, headEndDrawable);
        // Drawer button, get current state
        if (rowViews.drawerButton != null)
        {
            // The tag holds the drawer's open state, set to true in onViewCreated; true picks the
            // expand-down image, false expand-up.
            final boolean open = (Boolean)rowViews.drawerButton.getTag();
            setBackgroundRes(rowViews.drawerButton,
                    open ? ThemeKey.DRAW_BTN_EXPAND_DOWN : ThemeKey.DRAW_BTN_EXPAND_UP);
        }
        // Buttons
        setBackgroundRes(rowViews.buyButton, ThemeKey.DRAW_BTN_UDRLY);
        // The query text button and the query icon button share one background.
        setBackgroundRes(rowViews.queryIconButton, ThemeKey.DRAW_BTN_UDRLY);
        // Table
        if (table != null) table.notifyRowData(newTheme);
        // Both tables are told of the new theme so their rows repaint.
        if (groupTable != null) groupTable.notifyRowData(newTheme);
    }


    //==============================================================================
    // Fragment
    //==============================================================================

    //------------------------------------------------------------------------------
    // Create fragment
    //------------------------------------------------------------------------------
    @Override public void onCreate(Bundle savedInstanceState)
    {
        // Derived
        super.onCreate(savedInstanceState);
        // Create popover fragment
        if (detailFragment == null)
        {
            // The detail popover fragment is created only once and reused for every row;
            // onCellTouched hands it the row before showing it.
            detailFragment = (CaldaLioDetailFragment)app.fragments.create(
                    DeepLinkTarget.CaldaLioDetail, ScreenMode.None, false);
            detailFragment.displayMode = PanelLayout.Overlay;
            // -1 means no row is selected yet.
            detailFragment.selectedIndex = -1;
            // The popover reports back to this fragment.
            detailFragment.listener = this;
        }
        // Create footer
        if ((activity != null) && (footerView == null))
        {
            // Built only when an activity exists and no footer was made before.
            footerView = new View(activity);
            // AbsListView.LayoutParams are the params list views expect on their footer views;
            // height is 30 dp converted to pixels.
            footerView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StockHelper.dpToPx(30)));
            footerView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    //------------------------------------------------------------------------------
    // Attach fragment
    //------------------------------------------------------------------------------
    @Override public void onAttach(Context context)
    {
        // Only the base behaviour.
        super.onAttach(context);
    }

    //------------------------------------------------------------------------------
    // Create view
    //------------------------------------------------------------------------------
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Fields layout
        final int layoutId = (compact ?
                LayoutIds.caldalio_compact_view_ctrl
                : LayoutIds.caldalio_view_ctrl);
        // Inflate view
        View retval = inflater.inflate(layoutId, container, false);
        // Get views
        rowViews.buyButton = (Button)retval.findViewById(ViewIds.btn_Query);
        // findViewById returns null for ids the chosen compact or full layout lacks, which is why
        // later code checks the panels, buttons and tables before use.
        rowViews.queryIconButton = (ImageButton)retval.findViewById(ViewIds.btn_Query_Icon);
        rowViews.drawerButton = (CustImageButton)retval.findViewById(ViewIds.btn_Drawer);
        rowViews.floatPanel = (RelativeLayout)retval.findViewById(ViewIds.view_Float);
        rowViews.plPanel = (RelativeLayout)retval.findViewById(ViewIds.view_PL);
        rowViews.totalPanel = (RelativeLayout)retval.findViewById(ViewIds.view_Total);
        rowViews.accruedPanel = (RelativeLayout)retval.findViewById(ViewIds.view_Acc);
        rowViews.remarkLabel = (TextView)retval.findViewById(ViewIds.lblVal_Remark);
        rowViews.startingDateLabel = (TextView)retval.findViewById(ViewIds.lblVal_StartingDate);
        rowViews.totalUnrealizedPLCap = (TextView)retval.findViewById(ViewIds.lblCap_TotalUnrealizedPL);
        rowViews.totalUnrealizedPLVal = (TextView)retval.findViewById(ViewIds.lblVal_TotalUnrealizedPL);
        rowViews.totalRealizedPLCap = (TextView)retval.findViewById(ViewIds.lblCap_TotalRealizedPL);
        rowViews.totalRealizedPLVal = (TextView)retval.findViewById(ViewIds.lblVal_TotalRealizedPL);
        rowViews.totalPLCap = (TextView)retval.findViewById(ViewIds.lblCap_TotalPL);
        rowViews.totalPLVal = (TextView)retval.findViewById(ViewIds.lblVal_TotalPL);
        rowViews.avgPLPctCap = (TextView)retval.findViewById(ViewIds.lblCap_AvgPLPct);
        rowViews.avgPLPctVal = (TextView)retval.findViewById(ViewIds.lblVal_AvgPLPct);
        rowViews.totalAssetCap = (TextView)retval.findViewById(ViewIds.lblCap_TotalAsset);
        rowViews.totalAssetVal = (TextView)retval.findViewById(ViewIds.lblVal_TotalAsset);
        rowViews.totalCashBalCap = (TextView)retval.findViewById(ViewIds.lblCap_TotalCashBal);
        rowViews.totalCashBalVal = (TextView)retval.findViewById(ViewIds.lblVal_TotalCashBal);
        rowViews.totalMarketValueCap = (TextView)retval.findViewById(ViewIds.lblCap_TotalMarketValue);
        rowViews.totalMarketValueVal = (TextView)retval.findViewById(ViewIds.lblVal_TotalMarketValue);
        rowViews.accruedFeeCap = (TextView)retval.findViewById(ViewIds.lblCap_AccruedFee);
        rowViews.accruedFeeVal = (TextView)retval.findViewById(ViewIds.lblVal_AccruedFee);
        rowViews.accruedCostCap = (TextView)retval.findViewById(ViewIds.lblCap_AccruedCost);
        rowViews.accruedCostVal = (TextView)retval.findViewById(ViewIds.lblVal_AccruedCost);
        rowViews.footerTextView = (TextView)retval.findViewById(ViewIds.lblVal_Disclaimer);
        rowViews.floatSeparator = retval.findViewById(ViewIds.view_Float_sep);
        // Main positions table and group table; onViewCreated gives each its adapter and this
        // fragment as event listener.
        table = (TableBaseView) retval.findViewById(ViewIds.view_TableContent);
        groupTable = (TableBaseView) retval.findViewById(ViewIds.view_TableContent_APGroup);
        // Unavailable status label
        rowViews.titleView = (TextView) retval.findViewById(ViewIds.lbl_Unavailable);
        // The view is returned unattached, since inflate was called with attachToRoot false.
        return retval;
    }

    //------------------------------------------------------------------------------
    // View created
    //------------------------------------------------------------------------------
    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Wiring happens here, after onCreateView has filled rowViews.
        super.onViewCreated(view, savedInstanceState);
        // Button handlers
        if (rowViews.buyButton != null) rowViews.buyButton.setOnClickListener(new ActionClickListener(this));
        // Both query buttons get listeners holding this fragment.
        if (rowViews.queryIconButton != null) rowViews.queryIconButton.setOnClickListener(new QueryClickListener(this));
        // Drawer button handler
        if (rowViews.drawerButton != null)
        {
            // The drawer starts open; onThemeChanged reads this tag to pick the arrow image.
            rowViews.drawerButton.setTag(true);
            rowViews.drawerButton.setOnClickListener(new PanelToggleClickListener(this));
        }
        // Table
        if (table != null)
        {
            // Cell touches, sort requests and row selections of the main table come back to this
            // fragment.
            table.eventListener = this;
            // Adapter
            adapter = new CaldaLioAdapter(activity, table.views.listView);
            // Initialize table
            TableRow format = null;
            // Two display-mode ordinals use a seven-column format chosen by the info session's
            // broker code; every other mode uses the 14-column default.
            switch (displayMode.ordinal())
            {
                case 5:
                case 8:
                {
                    // Table format
                    format = (infoSession.brokerCode == BrokerCode.ACBS) ?
                            fullFormat : acbsFormat;
                }
                break;
                default: format = defaultFormat;
            }
            // The chosen format goes to the adapter before the adapter goes to the table.
            adapter.setSortState(format);
            // Setup table
            table.setAdapter(adapter);
            table.setScrollable(true);
        }
        // Add footer view
        if ((table != null) && (table.getFooterViewsCount() == 0)) table.addFooter(footerView);
        // Group table
        if (groupTable != null)
        {
            // The group table also reports its events to this fragment.
            groupTable.eventListener = this;
            // Adapter
            groupAdapter = new PanelListAdapter(activity, groupTable.views.listView);
            // The group adapter gets its data only through updateSections and setSummary.
            groupTable.setAdapter(groupAdapter);
        }
    }

    //------------------------------------------------------------------------------
    // Table ready
    //------------------------------------------------------------------------------
    @Override public void onDataReady()
    {
        // Each table passes its measured size to its adapter as tile size and then reloads its
        // layout; a table measured as 0 by 0 passes zeros.
        if ((table != null) && (adapter != null))
        {
            final int width = table.getMeasuredWidth();
            final int height = table.getMeasuredHeight();
            adapter.setTileSize(width, height);
            table.reloadLayout();
        }
        if ((groupTable != null) && (groupAdapter != null))
        {
            final int width = groupTable.getMeasuredWidth();
            final int height = groupTable.getMeasuredHeight();
            groupAdapter.setTileSize(width, height);
            groupTable.reloadLayout();
        }
    }

    //------------------------------------------------------------------------------
    // Workspace callbacks
    //------------------------------------------------------------------------------
    @Override public void onOrderUpdated(WatchlistFragment sender, PageId action, RequestBase request)
    {
    }

    /**
     * Restoring refreshes the UI; the other workspace callbacks below do nothing.
     */
    @Override public void onRestoreRequested()
    {
        refreshUi();
    }

    /**
     * No-op.
     */
    @Override public void onZoomRequested()
    {
    }

    /**
     * No-op.
     */
    @Override public void onMenuRequested()
    {
    }

    /**
     * No-op.
     */
    @Override public void onVisibilityChanged(WatchlistFragment sender, boolean isVisible)
    {
    }

    /**
     * No-op.
     */
    @Override public void onTradeEvent(PanelLayout layout, DeepLinkTarget target, ScreenMode mode, String code)
    {
    }

    /**
     * No-op.
     */
    @Override public void onDateChanged(WatchlistFragment sender, Date date, boolean confirmed)
    {
    }

    /**
     * No-op.
     */
    @Override public void onSizeChanged(WatchlistFragment sender, int index, boolean confirmed)
    {
    }

    //------------------------------------------------------------------------------
    // Update bottom margin
    //------------------------------------------------------------------------------
    public final void updateBottomMargin()
    {
        // Bottom inset of the current display mode
        final int h = isDisplayModeActive() ? StockHelper.getFooterHeight(displayMode) : 0;
        // h is the display mode's footer height while the display mode is active, else 0; the
        // margin is applied through BottomMarginRunnable posted with the activity.
        final Runnable work = new BottomMarginRunnable(this, h);
        StockHelper.runOnUiThread(work, activity);
    }

    //------------------------------------------------------------------------------
    // Lifecycle
    //------------------------------------------------------------------------------
    @Override public void onStart()
    {
        super.onStart();
        // The inset is recomputed each time the fragment starts.
        updateBottomMargin();
    }
    /**
     * Only the base behaviour, like the lifecycle methods below.
     */
    @Override public void onStop()
    {
        super.onStop();
    }
    /**
     * Only the base behaviour.
     */
    @Override public void onResume()
    {
        super.onResume();
    }
    /**
     * Only the base behaviour.
     */
    @Override public void onPause()
    {
        super.onPause();
    }
    /**
     * Only the base behaviour.
     */
    @Override public void onDestroyView()
    {
        super.onDestroyView();
    }
    /**
     * Only the base behaviour.
     */
    @Override public void onDestroy()
    {
        // Skip the base implementation
        super.onDestroy();
    }
    /**
     * Visible group rows are refreshed before the base detach runs.
     */
    @Override public void onDetach()
    {
        // The panel rows on screen drop their summary's subscriptions (the adapter's bindItem)
        if (groupTable != null) groupTable.refreshVisibleRows();
        // Skip the base implementation
        super.onDetach();
    }


    //==============================================================================
    // Helper Methods
    //==============================================================================

    //------------------------------------------------------------------------------
    // Update index fields
    //------------------------------------------------------------------------------
    public final void updateValue(DataKey field, AccountSummary summary)
    {
        // DataKey.None or a null summary leaves the views unchanged; setSummary never passes null
        // because it substitutes an empty AccountSummary.
        if ((field == DataKey.None) || (summary == null)) return;
        TextView tv = null;
        String text = "";
        // Each handled ordinal maps to one value view, formatted by ValueFormat and drawn in
        // StyleDownOnly together with the raw number; an unhandled ordinal changes nothing.
        switch (field.ordinal())
        {
            // The date line is built as "<label>: <formatted date>" with Locale.US, then styled as
            // a caption and the method returns early.
            case 533:
            {
                // Starting date
                text = String.format(Locale.US, "%s: %s",
                        StockHelper.getResString(StringRes.LBL_STARTING_DATE),
                        ValueFormat.formatDate(QuoteField.Date, summary.startingDate));
                setTextWithStyle(rowViews.startingDateLabel, text, CellStyle.StyleDefCap);
            }
            return;
            case 534:
                tv = rowViews.totalUnrealizedPLVal; text = ValueFormat.formatValue(QuoteField.TotalUnrealizedPL, summary.totalUnrealizedPL);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.totalUnrealizedPL);
                break;
            case 535:
                tv = rowViews.totalRealizedPLVal; text = ValueFormat.formatValue(QuoteField.TotalRealizedPL, summary.totalRealizedPL);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.totalRealizedPL);
                break;
            case 536:
                tv = rowViews.totalPLVal; text = ValueFormat.formatValue(QuoteField.TotalPL, summary.totalPL);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.totalPL);
                break;
            case 537:
                tv = rowViews.avgPLPctVal; text = ValueFormat.formatValue(QuoteField.TotalPLPct, summary.totalPLPct);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.totalPLPct);
                break;
            case 540:
                tv = rowViews.totalAssetVal; text = ValueFormat.formatValue(QuoteField.TotalAsset, summary.totalAsset);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.totalAsset);
                break;
            case 541:
                tv = rowViews.totalCashBalVal; text = ValueFormat.formatValue(QuoteField.TotalCashBalance, summary.totalCashBal);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.totalCashBal);
                break;
            case 542:
                // Total market value is formatted with the Turnover field format.
                tv = rowViews.totalMarketValueVal; text = ValueFormat.formatValue(QuoteField.Turnover, summary.totalMarketValue);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.totalMarketValue);
                break;
            case 538:
                tv = rowViews.accruedFeeVal; text = ValueFormat.formatValue(QuoteField.TotalFee, summary.accruedFee);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.accruedFee);
                break;
            case 539:
                tv = rowViews.accruedCostVal; text = ValueFormat.formatValue(QuoteField.TotalCost, summary.accruedCost);
                setTextWithData(tv, text, CellStyle.StyleDownOnly, summary.accruedCost);
                break;
        }
    }


    //------------------------------------------------------------------------------
    // Update sections
    //------------------------------------------------------------------------------
    public final void updateSections()
    {
        // sections is rebuilt from scratch on every call.
        sections.clear();
        final ArrayList<RowData> section1 = new ArrayList<>();
        final ArrayList<RowData> section2 = new ArrayList<>();
        final ArrayList<RowData> section3 = new ArrayList<>();
        // Only when IsVietnam is true are rows added; otherwise all three sections stay empty and
        // the group table receives no sections.
        if (IsVietnam)
        {
            // Section 1
            section1.add(new RowData("", DataKey.None));
            // Each section begins with an empty-caption DataKey.None row before its labelled rows.
            section1.add(new RowData(StockHelper.getResString(StringRes.LBL_TOTAL_UNREALIZED_PL), DataKey.TotalUnrealizedPL));
            section1.add(new RowData(StockHelper.getResString(StringRes.LBL_TOTAL_REALIZED_PL), DataKey.TotalRealizedPL));
            section1.add(new RowData(StockHelper.getResString(StringRes.LBL_TOTAL_PL), DataKey.TotalPL));
            section1.add(new RowData(StockHelper.getResString(StringRes.LBL_AVG_PL_PCT), DataKey.TotalPLPct));
            // Section 2
            section2.add(new RowData("", DataKey.None));
            section2.add(new RowData(StockHelper.getResString(StringRes.LBL_TOTAL_ASSET), DataKey.TotalAsset));
            section2.add(new RowData(StockHelper.getResString(StringRes.LBL_TOTAL_CASH_BALANCE), DataKey.TotalCashBal));
            section2.add(new RowData(StockHelper.getResString(StringRes.LBL_TOTAL_MARKET_VALUE), DataKey.TotalMarketValue));
            // Section 3
            section3.add(new RowData("", DataKey.None));
            section3.add(new RowData(StockHelper.getResString(StringRes.LBL_ACCRUED_FEE), DataKey.AccruedFee));
            section3.add(new RowData(StockHelper.getResString(StringRes.LBL_ACCRUED_COST), DataKey.AccruedCost));
        }
        // Empty sections are left out, so sections holds either three lists or none.
        if (section1.size() > 0) sections.add(section1);
        if (section2.size() > 0) sections.add(section2);
        if (section3.size() > 0) sections.add(section3);
        // Update the adapter
        if (groupAdapter != null)
        {
            // The sections list itself is posted to the group adapter on the UI thread.
            final Runnable work = new PanelListUpdater(groupAdapter, this.sections, false);
            StockHelper.runOnUiThread(work, groupAdapter.activity);
        }
    }
    // Set/Clear AccountSummary
    public final void setSummary(AccountSummary ref)
    {
        // The old summary always loses this subscriber first, even when ref is the same object,
        // which is then subscribed again.
        if (summary != null)
        {
            // Unsubscribe
            summary.removeSubscriber(this);
            summary = null;
        }
        // Update client
        if (ref != null)
        {
            summary = ref;
            // Only sessionFields are subscribed, so in compact mode only the starting date updates
            // live.
            summary.subscribeAll(this, sessionFields);
        }
        // Empty summary for display when none is set
        AccountSummary display = summary;
        // An empty AccountSummary stands in for display only; it is neither subscribed to nor
        // stored in summary.
        if (display == null) display = new AccountSummary(null);
        // Update display
        final ArrayList<DataKey> fields = sessionFields;
        // Every tracked field is repainted, so clearing the summary overwrites the old values with
        // the empty summary's.
        for (DataKey field : fields) updateValue(field, display);
        // Update group data
        if (groupAdapter != null)
        {
            // The group adapter receives the same summary that was just painted.
            final Runnable work = new DataSetUpdater(groupAdapter, display);
            StockHelper.runOnUiThread(work, groupAdapter.activity);
        }
    }

    //------------------------------------------------------------------------------
    // Table
    //------------------------------------------------------------------------------
    // Cell clicked
    @Override public void onCellTouched(View view, int colTag, int rowPos, DataKey userTag, int index)
    {
        // Validate position
        if ((rowPos < 0) || (rowPos >= rows.size())) return;
        // Touches on a row outside rows or on a column tagged DataKey.None are ignored.
        if (userTag == DataKey.None) return;
        // Verify record
        final PositionDetail rec = rows.get(rowPos);
        // A null entry in rows is skipped.
        if (rec == null) return;
        // One ordinal opens the detail popover; two others open an order ticket, a buy when the
        // tag is DataKey.BtnBuy and a sell otherwise.
        switch (userTag.ordinal())
        {
            case 547:
            {
                // Show detail popover
                detailFragment.onPopoverArgs(rec);
                // The 440 by 500 popover is anchored to the touched cell, with direction Left.
                final int pWidth = 440;
                final int pHeight = 500;
                showPopoverFragmentDefault(detailFragment,
                        view, pWidth, pHeight, Direction.Left, true);
            }
            break;
            case 545:
            case 546:
            {
                // Open order ticket
                openTicket(view, rec, userTag == DataKey.BtnBuy);
            }
            break;
        }
    }
    // Order ticket
    public final void openTicket(View view, PositionDetail rec, boolean isBuyOrder)
    {
        // Build quote and transaction data
        final String symbol = StockHelper.formatSymbol(
                rec.board, Exchange.None, QuoteDelayMode.Realtime);
        // The ticket gets both the formatted realtime symbol and the raw board code.
        final String shEx = rec.board;
        final DatedRequest dat = new DatedRequest(rec.board);
        dat.symbol = rec.board;
        dat.isBuy = isBuyOrder;
        // Price and quantity start at 0; only the symbol and side come from the row.
        dat.price = 0;
        dat.quantity = 0;
        // Open trading panel
        openPopover(view, DeepLinkTarget.Ticket, ScreenMode.None, symbol, shEx, dat);
    }
    // Row selected: quote page on phones, order ticket for tradable stocks otherwise
    @Override public void onColumnScrolled(View view, int colTag, int rowPos)
    {
        // Validate position
        if ((rowPos == Integer.MIN_VALUE) || (rowPos < 0) || (rowPos >= rows.size())) return;
        // Verify record
        final PositionDetail rec = rows.get(rowPos);
        // The same bounds checks as onCellTouched guard against stale positions after rows
        // changes.
        if (rec == null) return;
        final String code = rec.board;
        final boolean isIndex = StockHelper.isIndex(code);
        // On phones a row opens the index or stock quote page; on other devices it opens a buy
        // ticket only when StockHelper.isSelectable accepts the code, and otherwise does nothing.
        if (appSettings.deviceSize == DeviceType.Phone)
        {
            final DeepLinkTarget dest = isIndex ? DeepLinkTarget.QuoteIndex : DeepLinkTarget.Quote;
            final RequestBase req = new RequestBase(dest, ScreenMode.Phone, code);
            notifyListChanged(req);
        }
        else if (StockHelper.isSelectable(code))
        {
            openTicket(view, rec, true);
        }
    }

    /**
     * No-op.
     */
    @Override public void onRefresh()
    {
    }

    /**
     * No-op.
     */
    public void onScrollStarted()
    {
    }

    /**
     * No-op.
     */
    @Override public void onLoadMore()
    {
    }

    /**
     * No-op.
     */
    public void onTableCleared()
    {
    }

    //------------------------------------------------------------------------------
    // Sort
    //------------------------------------------------------------------------------
    @Override public void onSortRequested(View view, DataKey userTag, int index, SortOrder sort)
    {
        // Without a table there is nowhere to keep the sort state.
        if (table == null) return;
        // SortOrder.None also clears the sort field, so sortAndRefresh falls back to positions
        // order.
        table.sortField = (sort == SortOrder.None) ? DataKey.None : userTag;
        table.sortOrder = sort;
        // Apply sort
        sortAndRefresh();
    }
    // Sort and refresh stock codes
    public final void sortAndRefresh()
    {
        // Load backing data
        final SortOrder sort = (table != null) ? table.sortOrder : SortOrder.None;
        // With no table the sort state is treated as none.
        final DataKey userTag = (table != null) ? table.sortField : DataKey.None;
        // rows is rebuilt from positions before sorting, so each sort starts from positions order.
        rebuildRows();
        // Sorting uses ColumnComparator on the selected field and direction.
        if (sort != SortOrder.None)
        {
            // Apply ordered comparator
            Collections.sort(rows, new ColumnComparator(this, userTag, sort));
        }
        else
        {
            // Restore original order
            rebuildRows();
        }
        if (adapter != null)
        {
            // The adapter gets the sort state used for rows.
            adapter.sortOrder = sort;
            adapter.columnType = userTag;
            // Load quotes
            ArrayList<Quote> quotes = new ArrayList<>();
            // quotes is built in stockCodes order, one entry per code: the cached quote with an
            // equivalent symbol, else the session state's; for codes [A, B] with only A cached the
            // list is [cached A, session B].
            if (stockCodes != null)
            {
                // Locks are taken stockCodes first, then quotes; any code that holds both should
                // take them in this order.
                synchronized (stockCodes)
                {
                    if (stockCodes.size() > 0)
                    {
                        for (String exCode : stockCodes)
                        {
                            Quote item = null;
                            synchronized (this.quotes)
                            {
                                for (Quote q : this.quotes.values())
                                {
                                    if (StockHelper.isEquivalentSymbol(q.code, exCode))
                                    {
                                        item = q; break;
                                    }
                                }
                            }
                            // Fallback
                            if (item == null) item = sessionState.getQuoteItem(exCode, true);
                            // A quote is added for every code, so the list always matches
                            // stockCodes in length.
                            quotes.add(item);
                        }
                    }
                }
            }
            // Update the adapter
            final Runnable work = new ListsUpdater(adapter, rows, quotes);
            // rows and the new quote list are posted to the adapter through the adapter's
            // activity.
            StockHelper.runOnUiThread(work, adapter.activity);
        }
    }

    //------------------------------------------------------------------------------
    // Rebuild filtered rows
    //------------------------------------------------------------------------------
    public final void rebuildRows()
    {
        // rows is always cleared; with no positions or an empty pendingCode it stays empty.
        rows.clear();
        if ((positions.size() > 0) && !StringUtils.isEmpty(pendingCode))
        {
            for (PositionDetail d : this.positions)
            {
                // A position is kept only if isValid and its code equals pendingCode now;
                // positions was filtered by code when filled, but pendingCode may have changed
                // since.
                if (d.isValid()
                        && !StringUtils.isEmpty(d.code)
                        && d.code.equals(this.pendingCode))
                {
                    rows.add(d);
                }
            }
        }
    }

}

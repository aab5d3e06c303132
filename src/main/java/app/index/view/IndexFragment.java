/*
 * Shows a table of index quotes for one chosen index type, switched with two buttons or a picker
 * popover anchored under a button row. Choosing a type maps it to a code with indexTypeToCode, and
 * loadIndex requests that code and records it in searchText. When onRequestFailed receives the
 * matching record, its quote becomes selectedQuote and is subscribed for the fields in
 * requestedFields. Each RicList change then goes through applyFieldUpdate, which splits the code
 * list into codes to add and to drop, keeps indexCache and the tracked stock codes in step, and
 * posts rebuilt rows to the adapter on the UI thread. Column layouts are static TableRow instances
 * filled in by the constructor and picked by currentTableLayout from the display mode and
 * indexType. Many steps branch on isNetworkReady(), which decides whether quotes are cloned or
 * shared from the session.
 */
package app.index.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ThemeKey;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.model2.record.RootRecord;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.StockHelper;
import app.common.language.Language;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import lib.table.ColumnSetup;
import app.compat.StringUtils;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fragment that owns the index table, its footer remark and the type picker, and also receives
 * table events and picker callbacks for itself.
 */
public class IndexFragment extends WatchlistFragment implements TableEventListener, Callback
{
    // column layouts per display mode and index type
    public static final TableRow   tableLocalFull = new TableRow(),
        tableDelayFull = new TableRow(),
        tableLocalCompact = new TableRow(),
        tableDelayCompact = new TableRow();

    /**
     * Like the tables above, these are static and shared by every instance, and each constructor
     * call configures them again.
     */
    public static final TableRow   tableWorldFull = new TableRow(),
        tableWorldCompact = new TableRow(),
        tableIndustryFull = new TableRow(),
        tableIndustryCompact = new TableRow();

    /**
     * Layouts used only by the display-mode group with ordinal 8 in currentTableLayout.
     */
    public static final TableRow   tableLtdWide = new TableRow(),
        tableWideCompact = new TableRow(),
        tableWideIndustry = new TableRow();

    /** Views of the index page. */
    protected static class ViewHolder
    {
        /**
         * Tagged with IndexType.LOCAL_INDEX in onViewCreated, so a click selects that type through
         * handleClick.
         */
        Button primaryButton;
        /**
         * Tagged with IndexType.HSI_INDUSTRY in onViewCreated.
         */
        Button secondaryButton;
        /**
         * Clicking it opens the popover, and it is also the popover's anchor.
         */
        RelativeLayout buttonRow;
        TextView labelView;
        /**
         * Holds "(label)" for the two world index types and an empty string for the rest, as set
         * in refreshLabels.
         */
        TextView valueView;
        /**
         * Remark text above the footer; updateRemark collapses it to zero height when there is no
         * remark.
         */
        TextView chartLabel;
        ImageView worldSubLabel;
        /**
         * The three separators below are tinted with the theme's separator color in
         * onThemeChanged.
         */
        View firstView;
        View secondView;
        View thirdView;

        /**
         * Inflated in onCreateView and added once as the list footer; it takes the footer padding
         * when no remark is shown.
         */
        View chartView;        
    }

    /** Views of the index page. */
    public final ViewHolder views = new ViewHolder();

    /**
     * Fields that selectedQuote is subscribed to and that are replayed on selection; the
     * constructor leaves RicList as its only entry.
     */
    public final ArrayList<DataKey> requestedFields = new ArrayList<DataKey>();

    // the appliation's dialog picker
    public AnchoredDialog popover;

    /** Our table view */
    public TableBaseView contentTable;
    /**
     * Created in onCreateView only when the layout has a table view, so it may be null afterwards.
     */
    public IndexListAdapter tableAdapter;
    
    /**
     * Picker inside the popover; it reports back through this fragment as its callback.
     */
    public IndexPickerView typePicker;

    /**
     * Quotes of the index's member codes, keyed by code. Every access is synchronized on the map,
     * and lookups scan the values with isEquivalentSymbol rather than using the key, so equivalent
     * spellings of a code match.
     */
    public final HashMap<String, Quote> indexCache = new HashMap<String, Quote>();
    /**
     * Quote whose RicList drives the table; it is a clone when the network is ready, otherwise the
     * quote that was passed in.
     */
    public Quote selectedQuote;
    
    /**
     * Starts as None; onPopoverClosed resets it to None, and setPendingClose sets it again.
     */
    public IndexType indexType = IndexType.None;


    /**
     * Applies one field change of the followed quote. Only RicList has an effect: the member codes
     * are compared with the tracked ones, dropped codes are removed from tracking and from the
     * cache, new codes are added and cached, and when updateRequests is true the matching requests
     * are sent. The table rows are then rebuilt in ricList order and handed to the adapter on the
     * UI thread.
     */
    public final void applyFieldUpdate(DataKey field, Quote quote, boolean updateRequests)
    {
        if (views == null || quote == null || field == DataKey.None)
            return;

        // Any other field falls to the empty default branch.
        switch (field)
        {
            case RicList:
                {
                    // Works on a copy so that changes to quote.ricList during the update do not
                    // disturb the loops below.
                    ArrayList<String> codes = new ArrayList<String>(quote.ricList);
                    // Going by how they are used below, codes2s holds codes to add and codes2r
                    // holds codes to remove.
                    ArrayList<String> codes2s = filterNewCodes(codes);
                    ArrayList<String> codes2r = getMissingCodes(codes);
                    
                    if (codes2r.size() != 0)
                    {
                        removeStockCodes(codes2r);
                        // Cache entries are found by symbol equivalence, and each entry is removed
                        // under its own stored key, which may be spelled differently from the
                        // dropped code.
                        synchronized(indexCache)
                        {
                            // remove the cached records of dropped codes
                            for (String code: codes2r)
                            {
                                Quote data = null;
                                for (Quote candidate: indexCache.values())
                                    if (StockHelper.isEquivalentSymbol(candidate.code, code))
                                    {
                                        data = candidate;
                                        break;
                                    }
                                if (data != null)
                                    indexCache.remove(data.code);
                            }
                        }    
                    }
                    
                    if (codes2s.size() != 0)
                    {
                        addStockCodes(codes2s, false);
                        synchronized(indexCache)
                        {
                            for (String code: codes2s)
                            {
                                // The session quote is cloned when the network is ready, so the
                                // cache never shares its instance in that mode.
                                Quote quote2 = sessionState.getQuoteItem(code, true);
                                indexCache.put(code, isNetworkReady() ? (Quote)quote2.clone() : quote2);
                            }
                        }    
                    }
                    
                    // Callers replaying a selection pass false, so the requests are only sent for
                    // live RicList updates.
                    if (updateRequests)
                    {
                        final UrlKey purpose = UrlKey.Sub;
                        sendListRequest(codes2r, purpose);
                        requestListRefresh(codes2s, purpose);
                    }
                    
                    // commit the changes now.
                    if (tableAdapter != null)
                    {
                        // Refreshes the columns first, because indexType may have changed since
                        // the adapter was last configured.
                        tableAdapter.setSortState(currentTableLayout());

                        IndexListAdapter adapter = tableAdapter;
                        ArrayList<Quote> rows = new ArrayList<Quote>();
                        synchronized(codes)
                        {
                            // When the list is empty the adapter still gets an empty row list,
                            // which clears the table.
                            if (codes.size() > 0)
                            {
                                for (String code: codes)
                                {
                                    Quote data = null;
                                    synchronized(indexCache)
                                    {
                                        for (Quote candidate: indexCache.values())
                                            if (StockHelper.isEquivalentSymbol(candidate.code, code))
                                            {
                                                data = candidate;
                                                break;
                                            }
                                    }
                                    // Codes missing from the cache get a fresh Quote when the
                                    // network is ready, otherwise the shared session quote.
                                    if (data == null)
                                        data = isNetworkReady() ? new Quote(code) : sessionState.getQuoteItem(code, true);
                                    rows.add(data);
                                }
                            }
                        }
                        // Adapter changes must happen on the UI thread, so the prepared rows are
                        // posted to the adapter's activity.
                        adapter.activity.runOnUiThread(new RefreshListTask(adapter, rows));
                    }
                    
                    break;
                }
            default: ;
        }
    }
    
    /**
     * Set the reference quote.
     * @param quote The quote to follow, or null to release the current one.
     */
    public final void setSelectedStock(Quote quote)
    {
        // Releasing the previous quote: it stops notifying this fragment, requests go out for the
        // tracked codes and the old code, and only then are the tracked codes and the cache
        // cleared, because sendListRequest reads stockCodes.
        if (this.selectedQuote != null)
        {
            selectedQuote.removeSubscriber(this);
            
            final UrlKey purpose = UrlKey.Sub;
            sendListRequest(stockCodes, purpose);
            sendCodeRequest(selectedQuote.code, UrlKey.Main);
            
            this.selectedQuote = null;

            clearStockCodes();
            synchronized(indexCache)
            {
                indexCache.clear();
            }
        }

        // A null argument leaves nothing selected after the release above.
        if (quote != null)
        {
            this.selectedQuote = isNetworkReady() ? (Quote)quote.clone() : quote;
            selectedQuote.subscribeAll(this, requestedFields);
        }
        
        // When nothing is selected, a placeholder quote with an empty code is used so the table
        // and remark are still refreshed.
        Quote sample = selectedQuote != null ? selectedQuote : new Quote("");
        for (DataKey field : requestedFields)
            applyFieldUpdate(field, sample, false);

        updateRemark();
    }

    /** Show progress at footer. */
    public final void showProgress(boolean visible)
    {
        // Progress is never shown when the network is not ready, whatever the caller asks.
        visible = isNetworkReady() && visible;
            
        StockHelper.runOnUiThread(new SyncStateTask(this, visible), activity);
    }
    
    /**
     * Convert the enumerated index type to an index MC code.
     * @param type The a pre-defined index type id.s
     * @return The MC code or null.
     */
    public final String indexTypeToCode(IndexType type)
    {
        // Maps a type to its request code; None gives null, which loadIndex ignores. The
        // LOCAL_INDEX code depends on hasHkRealtime(). setPendingClose maps these same strings
        // back to types, so both places must change together.
        switch (type)
        {
            case LOCAL_INDEX:    return !app.dataSync.hasHkRealtime() ? "M#/LIDX.HK" : "M#LIDX.HK";
            case WORLD_INDEX_DELAY: return "M#/WRLD";
            case WORLD_INDEX_LTD: return "M#/CLS.WRLD";
            case HSI_INDUSTRY:   return "M#IND.HK";
            default: return null;
        }
    }
    
    /** Reload the index data of the new selected index type.
     * @param code The index code.
     */
    public final void loadIndex(String code)
    {
        // A null or empty code does nothing, so no progress is shown and no request is sent.
        if (StringUtils.isEmpty(code))
            return;
        
        if (!StringUtils.isEmpty(code))
        {
            showProgress(true);
            // searchText is what onRequestFailed compares against the incoming record's hint to
            // decide whether the reply is for this request.
            this.searchText = code;
            
            requestCodeRefresh(code, UrlKey.Main);
        }
    }

    /** Handle type button event. */
    public static void handleClick(IndexFragment fragment, View source)
    {
        // Static dispatcher for clicks: the button row opens the picker with the current type
        // preselected, and either type button selects the IndexType stored in its tag.
        if (source == fragment.views.buttonRow)
        {
            if (fragment.typePicker != null)
            {
                fragment.typePicker.setSelectedItem(fragment.indexType);
                fragment.popover.show();
            }
        }
        else if (source.equals(fragment.views.primaryButton) ||
                 source.equals(fragment.views.secondaryButton))
        {
            fragment.selectIndexType((IndexType)source.getTag());
        }
    }

    /**
     * Apply a new index type.
     * @param type The new selected index type, which must not be IndexType.None.
     */
    public final void selectIndexType(IndexType type)
    {
        // Null and None are ignored. Reselecting the current type is ignored only when the network
        // is not ready; when it is ready, the same type is loaded again.
        if (type == null || type.equals(IndexType.None) || (!isNetworkReady() && type == this.indexType))
            return;
        
        indexType = type;
        // Labels are refreshed before the load so the buttons reflect the new type at once.
        refreshLabels();
        
        // May be null for a type without a code, and loadIndex then returns at once.
        String code = indexTypeToCode(indexType);

        if (isNetworkReady())
            notifyPageChanged(false);
        
        loadIndex(code);
    }
    
    /**
     * Refresh the type buttons and labels by device type.
     */
    public final void refreshLabels()
    {
        // Phone-sized devices get the short label strings.
        final boolean phoneMode = appSettings.deviceSize == DeviceType.Phone;
        final int bkg = StockHelper.getThemeResId(ThemeKey.DRAW_BTN_DEFAULT_BG);
        final int color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_SPINNER_HIGHLIGHT);

        // The background and highlight update is posted to the UI thread; the texts below are set
        // directly.
        StockHelper.runOnUiThread(new BackgroundUpdater(this, bkg, color), activity);
        
        int resID;
        switch (indexType)
        {
            case WORLD_INDEX_DELAY: resID = StringRes.LBL_IDX_WORLD_DELAY; break;
            case WORLD_INDEX_LTD: resID = StringRes.LBL_IDX_WORLD_LTD; break;
            // Integer.MIN_VALUE marks "no suffix". For WORLD_INDEX_LTD, for example, the text
            // becomes the LBL_IDX_WORLD_LTD string in parentheses; for LOCAL_INDEX it stays empty.
            default: resID = Integer.MIN_VALUE;
        }
        String text = resID == Integer.MIN_VALUE ? "" : String.format(Locale.US, "(%s)", StockHelper.getResString(resID));

        // choose either full name or short name
        setTextNoStyle(views.primaryButton, StockHelper.getResString(phoneMode ? StringRes.LBL_IDX_LOCAL_S : StringRes.LBL_IDX_LOCAL));
        setTextNoStyle(views.secondaryButton, StockHelper.getResString(phoneMode ? StringRes.LBL_IDX_HSI_INDUSTRY_S : StringRes.LBL_IDX_HSI_INDUSTRY));
        setTextNoStyle(views.labelView, StockHelper.getResString(phoneMode ? StringRes.LBL_IDX_WORLD_S : StringRes.LBL_IDX_WORLD));
        setTextNoStyle(views.valueView, text);
        // The visibility update is keyed on the suffix text and runs on
        // BaseApplication.currentActivity rather than this fragment's activity.
        StockHelper.runOnUiThread(new VisibilityUpdater(this, text), BaseApplication.currentActivity);
    }

    /**
     * Chooses the footer remark from network state and index type, then sizes the remark and the
     * footer to match. When the network is ready, only WORLD_INDEX_LTD gets a remark; otherwise
     * LOCAL_INDEX and WORLD_INDEX_DELAY get the delay remark and WORLD_INDEX_LTD gets the
     * last-trading-day remark.
     */
    public final void updateRemark()
    {
    	if (views == null)
            return;

        // Integer.MIN_VALUE means no remark, giving empty text and a collapsed label.
        int resId = Integer.MIN_VALUE;

        if (isNetworkReady())
        {
            switch (indexType)
            {
                case WORLD_INDEX_LTD: resId = StringRes.LBL_UPDATE_LAST_TD_REMARK; break;
                default: ;
            }
        }
        else switch (indexType)
        {
            case LOCAL_INDEX:
            case WORLD_INDEX_DELAY: resId = StringRes.LBL_UPDATE_DELAY_REMARK; break;
            case WORLD_INDEX_LTD: resId = StringRes.LBL_UPDATE_LAST_TD_REMARK; break;
            default: ;
        }

        if (views.chartLabel != null)
        {
            String text = resId == Integer.MIN_VALUE ? "" : StockHelper.getResString(resId);
            setTextNoStyle(views.chartLabel, text);
            
            // The footer height for the current display mode is used only while a display mode is
            // active; otherwise the padding is 0.
            final int padding = isDisplayModeActive() ? StockHelper.getFooterHeight(displayMode) : 0, h = StockHelper.dpToPx(30);
            
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)views.chartLabel.getLayoutParams();
            // With a remark, the label is 30dp high and carries the padding as its bottom margin,
            // and the footer view drops to 0; without one, the label collapses and the footer
            // takes the padding height. Either way the bottom gap equals the padding.
            lp1.height = resId == Integer.MIN_VALUE ? 0 : h;
            lp1.bottomMargin = resId == Integer.MIN_VALUE ? 0 : padding;
            StockHelper.runOnUiThread(new LayoutParamsUpdater(this, lp1), activity);
            
            // The footer lives inside the list view, so its params are AbsListView.LayoutParams.
            AbsListView.LayoutParams lp2 = (AbsListView.LayoutParams)views.chartView.getLayoutParams();
            lp2.height = resId == Integer.MIN_VALUE ? padding : 0;
            StockHelper.runOnUiThread(new ListItemLayoutUpdater(this, lp2), activity);
        }
    }

    /**
     * Sorting is not supported here; every column's enabled flag is false in the layouts.
     */
    @Override
    public void onSortRequested(View header, DataKey key, int fixedCount, SortOrder order)
    { }
    
    /**
     * The measured size of the table becomes the adapter's tile size before the layout is
     * reloaded, so this only makes sense after measurement.
     */
    @Override
    public void onDataReady()
    {
        if (contentTable != null && tableAdapter != null)
        {
            final int width = contentTable.getMeasuredWidth();
            final int height = contentTable.getMeasuredHeight();
            tableAdapter.setTileSize(width, height);
            contentTable.reloadLayout();
        }
    }
    
    @Override
    public void onRequestFailed(RootRecord record, Quote quote)
    {
        // Only records whose urlKey ordinal is 1 and whose hint matches the code last passed to
        // loadIndex are handled; anything else is ignored.
        if (record != null && record.urlKey.ordinal() == 1 &&
            StockHelper.isEquivalentSymbol(searchText, record.hint))
        {
            // The quote is applied only when it differs from the one already loaded, or when the
            // record asks for a forced reload, so repeated replies for the same code do not reset
            // the subscription.
            if (!StockHelper.isEquivalentSymbol(pendingName, searchText) || record.forceReload)
            {
                setSelectedStock(quote);
                setLastUpdate(null);
            }
            
            // Clearing searchText makes later records for this code fall outside the check above
            // until loadIndex runs again.
            pendingName = selectedQuote != null ? selectedQuote.code : null;
            searchText = null;
            showProgress(false);
        }
    }

    @Override
    public void onColumnScrolled(View header, int firstVisibleItem, int visibleItemCount)
    { }

    @Override
    public void onCellTouched(View view, int index, int column, DataKey rawField, int accessMode)
    {
        // dummy
    }

    /**
     * Wires the table and the buttons after onCreateView has filled in the view holder.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (contentTable != null)
        {
            contentTable.eventListener = this;

            // insert the chart view as a footer
            if (views.chartView != null && contentTable.listHolder.listView.getFooterViewsCount() == 0)
                contentTable.addFooter(views.chartView);
        }

        // Each type button carries its IndexType as the view tag; handleClick reads the tag back.
        if (views.primaryButton != null)
        {
            views.primaryButton.setTag(IndexType.LOCAL_INDEX);
            views.primaryButton.setOnClickListener(new RowClickListener(this));
        }

        if (views.buttonRow != null)
            views.buttonRow.setOnClickListener(new ItemClickListener(this));

        if (views.secondaryButton != null)
        {
            views.secondaryButton.setTag(IndexType.HSI_INDUSTRY);
            views.secondaryButton.setOnClickListener(new ButtonClickListener(this));
        }
    }

    /**
     * Re-sizes the title and reloads every text that depends on the language.
     */
    @Override
    public void onLanguageChanged(Language locale)
    {
        updateTitleWidth();
        refreshLabels();
        updateRemark();
        if (typePicker != null)
            typePicker.refreshAdapters();
        
        if (contentTable != null)
            contentTable.onDataUpdated(locale);
    }

    /**
     * refreshLabels is called again here because it re-reads themed background resources and
     * colors.
     */
    @Override
    public void onThemeChanged(CardTier theme)
    {
        super.onThemeChanged(theme);

        refreshLabels();
        
        final int primary = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TAB_INDICATOR);

        setTextColorOnView(views.primaryButton, primary);
        setTextColorOnView(views.secondaryButton, primary);
        setTextColorOnView(views.labelView, primary);
        setTextColorOnView(views.valueView, primary);
        setTextColorRes(views.chartLabel, ThemeKey.FGCOLOR_TABLE_REMARK);
        setBackgroundColorRes(views.chartLabel, ThemeKey.BGCOLOR_TABLE_REMARK);

        final int color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        if (views.firstView != null)
            views.firstView.setBackgroundColor(color);
        if (views.secondView != null)
            views.secondView.setBackgroundColor(color);
        if (views.thirdView != null)
            views.thirdView.setBackgroundColor(color);

        if (typePicker != null)
            typePicker.applyTheme(theme);
        
        if (contentTable != null)
            contentTable.notifyRowData(theme);
    }

    /**
     * Inflates the layout for the device size, builds the table adapter, and sets up the popover
     * with the picker. The popover is created only once and reused, but it is re-anchored to the
     * new button row on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(appSettings.deviceSize == DeviceType.Phone ? LayoutIds.index_hkphone_view_ctrl : LayoutIds.index_view_ctrl, container, false);

        views.chartLabel = (TextView)(view.findViewById(ViewIds.view_TableRemark));

        contentTable = (TableBaseView)(view.findViewById(ViewIds.view_TableContent));
        if (contentTable != null)
        {
            tableAdapter = new IndexListAdapter(activity, contentTable.listHolder.listView);

            // initialize columns
            tableAdapter.setSortState(currentTableLayout());

            contentTable.setAdapter(tableAdapter);

            // footer view
            views.chartView = inflater.inflate(LayoutIds.ws_snap_footer, contentTable.listHolder.listView, false);
        }

        views.primaryButton = (Button)view.findViewById(ViewIds.btn_LocalIndex);
        views.secondaryButton = (Button)view.findViewById(ViewIds.btn_HSIIndustry);
        views.buttonRow = (RelativeLayout)view.findViewById(ViewIds.view_WorldIndex);
        views.labelView = (TextView)view.findViewById(ViewIds.textView_WorldIndex);
        views.valueView = (TextView)view.findViewById(ViewIds.textView_WorldIndexType);

        views.worldSubLabel = (ImageView)view.findViewById(ViewIds.notation_SelectedIndicator);
        views.firstView = view.findViewById(ViewIds.view_sep_local);
        views.secondView = view.findViewById(ViewIds.view_sep_world);
        views.thirdView = view.findViewById(ViewIds.view_sep_industry);

        // Picker and popover size: 220 or 260 wide depending on device size, 105 high.
        int dx = appSettings.deviceSize == DeviceType.Phone ? 220 : 260, dy = 105;

        typePicker = new IndexPickerView(activity);
        typePicker.applySize(dx, dy);
        typePicker.callback = this;

        if (popover == null)
        {
            popover = new AnchoredDialog(activity);
            popover.setSize(dx, dy);
        }
                
        AnchoredDialog anchored = popover;
        anchored.anchor = views.buttonRow;
        anchored.direction = Direction.Down;
        anchored.setContentView(typePicker);

        return view;
    }

    /**
     * Reloads the last loaded code; loadIndex ignores it if it is null or empty.
     */
    @Override
    public void onWorkspaceChanged()
    {
        loadIndex(pendingName);
    }

    @Override
    public void onLoadMore()
    {
        // dummy
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Only updates from the followed quote reach applyFieldUpdate, and they send requests as well.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry publisher, DataKey field)
    {
        super.onItemClicked(publisher, field);
        
        if (publisher instanceof Quote)
        {
            Quote peer = (Quote)publisher;
            if (peer.equals(selectedQuote))
                applyFieldUpdate(field, selectedQuote, true);
        }
    }

    
    /**
     * Called when the popover or page closes. The selection is released when the network is not
     * ready or when ok is true; ok also clears pendingName, lastUpdate and indexType, so the next
     * setPendingClose starts from LOCAL_INDEX.
     */
    @Override
    public void onPopoverClosed(boolean ok)
    {
        if (!skipUpdate)
            refreshUi();
        
        isPendingClose = false;
        
        if (popover != null && popover.isShowing())
            popover.dismiss();

        if (!isNetworkReady() || ok)
        {
            setSelectedStock(null);
            
            if (ok)
            {
                this.pendingName = null;
                StringUtils.clear(lastUpdate);
                this.indexType = IndexType.None;    
            }
        }
        
        // The adapter is reset in every case, even when the selection is kept.
        if (contentTable != null)
            contentTable.resetAdapter();
    }

    /**
     * Prepares the page to be shown: it picks a code from searchText or pendingName, derives the
     * index type from that code, refreshes the labels and loads the code again. If neither holds a
     * code, the current type is kept, with None falling back to LOCAL_INDEX.
     */
    @Override
    public void setPendingClose()
    {
        isPendingClose = true;
        
        if (contentTable != null)
            contentTable.setActive(true);
        
        IndexType type = IndexType.LOCAL_INDEX;
        // Each of the two sources fills in the other when one of them is empty.
        String code = this.searchText;
        
        // accept a null for the current code if it is not empty
        if (StringUtils.isEmpty(this.pendingName))
            pendingName = code;
        else if (StringUtils.isEmpty(code))
            code = this.pendingName;

        boolean remake = !StringUtils.isEmpty(code);
        // This default only lasts when no code is available, because any code overwrites the type
        // below.
        if (indexType.equals(IndexType.None))
            indexType = type;
        
        if (remake)
        {
            if (code != null)
            {
                // Reverse of indexTypeToCode. For example, "M#/WRLD" gives WORLD_INDEX_DELAY; an
                // unknown code gives None, so indexTypeToCode returns null and nothing is loaded.
                if (code.equals("M#LIDX.HK") ||
                    code.equals("M#/LIDX.HK"))
                    type = IndexType.LOCAL_INDEX;
                else if (code.equals("M#/WRLD"))
                    type = IndexType.WORLD_INDEX_DELAY;
                else if (code.equals("M#/CLS.WRLD"))
                    type = IndexType.WORLD_INDEX_LTD;
                else if (code.equals("M#IND.HK"))
                    type = IndexType.HSI_INDUSTRY;
                else
                    type = IndexType.None;
            }
            else
                type = IndexType.None;

            indexType = type;
        }
        refreshLabels();
        
        // The code is rebuilt from the type, so LOCAL_INDEX picks the variant that matches
        // hasHkRealtime() no matter which spelling was stored.
        code = indexTypeToCode(indexType);
        
        if (isNetworkReady())
            notifyPageChanged(false);
        
        loadIndex(code);
    }

    @Override
    public void onRefresh()
    {
        notifyPageChanged(true);
    }

    /**
     * Picks the column layout from the display-mode ordinal group and indexType. It returns null
     * for None, and for an ordinal-8 mode it falls through to null instead of the default group.
     */
    public final TableRow currentTableLayout()
    {
        // layouts are grouped by display mode
        switch (displayMode.ordinal())
        {
            case 1:
            case 3:
            case 4:
            case 7:
                switch (indexType)
                {
                    case LOCAL_INDEX: return tableLocalFull;
                    case WORLD_INDEX_DELAY: return tableDelayFull;
                    case WORLD_INDEX_LTD: return tableWorldFull;
                    case HSI_INDUSTRY: return tableIndustryFull;
                    default: ;
                }
                break;

            case 8:
                switch (indexType)
                {
                    // In this group LOCAL_INDEX uses tableLtdWide, and both world types share
                    // tableWideCompact.
                    case LOCAL_INDEX: return tableLtdWide;
                    case WORLD_INDEX_DELAY:
                    case WORLD_INDEX_LTD: return tableWideCompact;
                    case HSI_INDUSTRY: return tableWideIndustry;
                    default: ;
                }
                break;

            default:
                switch (indexType)
                {
                    case LOCAL_INDEX: return tableLocalCompact;
                    case WORLD_INDEX_DELAY: return tableDelayCompact;
                    case WORLD_INDEX_LTD: return tableWorldCompact;
                    case HSI_INDUSTRY: return tableIndustryCompact;
                    default: ;
                }
        }

        return null;
    }

    /**
     * Each table gets the same sequence of calls, and every setter receives one value per column,
     * the count being the first setBounds argument (7 for tableLocalFull, 8 for
     * tableLocalCompact). Those counts must stay in step when a column is added or removed.
     */
    public IndexFragment()
    {
        mainType = DeepLinkTarget.IndexList;

        // setting up the table layouts
        ColumnSetup.setBounds(tableLocalFull, 7, 2, 7);
        tableLocalFull.setWidths(150, 100, 100, 100, 100, 100, 100);
        tableLocalFull.setEnabledFlags(false, false, false, false, false, false, false);
        tableLocalFull.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.AFEFundFlow, DataKey.NetChg, DataKey.PctChg, DataKey.Value, DataKey.TradeDate);
        tableLocalFull.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal);
        tableLocalFull.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_AFE_FF, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE);
        tableLocalFull.setGravities(3, 5, 5, 5, 5, 5, 5);

        // The compact local layout ends with a 5-wide filler column that has no sort key and empty
        // content.
        ColumnSetup.setBounds(tableLocalCompact, 8, 2, 4);
        tableLocalCompact.setWidths(150, 100, 100, 100, 100, 100, 105, 5);
        tableLocalCompact.setEnabledFlags(false, false, false, false, false, false, false, false);
        tableLocalCompact.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.AFEFundFlow, DataKey.NetChg, DataKey.PctChg, DataKey.Value, DataKey.TradeDate, DataKey.None);
        tableLocalCompact.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal, CellType.Label);
        tableLocalCompact.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_AFE_FF, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE, "");
        tableLocalCompact.setGravities(3, 5, 5, 5, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableDelayFull, 6, 2, 6);
        tableDelayFull.setWidths(150, 100, 100, 100, 100, 200);
        tableDelayFull.setEnabledFlags(false, false, false, false, false, false);
        tableDelayFull.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.TradeDate, DataKey.None);
        tableDelayFull.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal, CellType.Label);
        tableDelayFull.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "");
        tableDelayFull.setGravities(3, 5, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableDelayCompact, 6, 2, 4);
        tableDelayCompact.setWidths(150, 100, 100, 100, 105, 5);
        tableDelayCompact.setEnabledFlags(false, false, false, false, false, false);
        tableDelayCompact.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.TradeDate, DataKey.None);
        tableDelayCompact.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal, CellType.Label);
        tableDelayCompact.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "");
        tableDelayCompact.setGravities(3, 5, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableWorldFull, 6, 2, 6);
        tableWorldFull.setWidths(150, 100, 100, 100, 100, 200);
        tableWorldFull.setEnabledFlags(false, false, false, false, false, false);
        tableWorldFull.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.TradeDate, DataKey.None);
        tableWorldFull.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal, CellType.Label);
        tableWorldFull.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "");
        tableWorldFull.setGravities(3, 5, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableWorldCompact, 6, 2, 4);
        tableWorldCompact.setWidths(150, 100, 100, 100, 105, 5);
        tableWorldCompact.setEnabledFlags(false, false, false, false, false, false);
        tableWorldCompact.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.TradeDate, DataKey.None);
        tableWorldCompact.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal, CellType.Label);
        tableWorldCompact.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "");
        tableWorldCompact.setGravities(3, 5, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableIndustryFull, 7, 2, 7);
        tableIndustryFull.setWidths(150, 100, 100, 100, 100, 100, 100);
        tableIndustryFull.setEnabledFlags(false, false, false, false, false, false, false);
        tableIndustryFull.setSortKeys(DataKey.LongName, DataKey.AFEFundFlow, DataKey.Value, DataKey.None, DataKey.None, DataKey.None, DataKey.None);
        tableIndustryFull.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label);
        // The trailing columns of this layout have no sort key and use -1 as content, while other
        // layouts use an empty string.
        tableIndustryFull.setContents(StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_TOVER, -1, -1, -1, -1);
        tableIndustryFull.setGravities(3, 5, 5, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableIndustryCompact, 4, 2, 4);
        tableIndustryCompact.setWidths(150, 100, 100, 100);
        tableIndustryCompact.setEnabledFlags(false, false, false, false);
        tableIndustryCompact.setSortKeys(DataKey.LongName, DataKey.AFEFundFlow, DataKey.Value, DataKey.None);
        tableIndustryCompact.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label);
        tableIndustryCompact.setContents(StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_TOVER, "");
        tableIndustryCompact.setGravities(3, 5, 5, 5);

        ColumnSetup.setBounds(tableLtdWide, 7, 2, 3);
        tableLtdWide.setWidths(150, 80, 90, 90, 90, 90, 90);
        tableLtdWide.setEnabledFlags(false, false, false, false, false, false, false);
        tableLtdWide.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.AFEFundFlow, DataKey.NetChg, DataKey.PctChg, DataKey.Value, DataKey.TradeDate);
        tableLtdWide.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal);
        tableLtdWide.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_FF, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE);
        tableLtdWide.setGravities(3, 5, 5, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableWideCompact, 5, 2, 3);
        tableWideCompact.setWidths(150, 80, 90, 90, 90);
        tableWideCompact.setEnabledFlags(false, false, false, false, false);
        tableWideCompact.setSortKeys(DataKey.LongName, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.TradeDate);
        tableWideCompact.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.LabelVal);
        tableWideCompact.setContents(StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE);
        tableWideCompact.setGravities(3, 5, 5, 5, 5);

        ColumnSetup.setBounds(tableWideIndustry, 3, 2, 3);
        tableWideIndustry.setWidths(150, 80, 90);
        tableWideIndustry.setEnabledFlags(false, false, false);
        tableWideIndustry.setSortKeys(DataKey.LongName, DataKey.AFEFundFlow, DataKey.Value);
        tableWideIndustry.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label);
        tableWideIndustry.setContents(StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_TOVER);
        tableWideIndustry.setGravities(3, 5, 5);
        
        // Cleared first so that RicList is the only field subscribed to.
        requestedFields.clear();
        requestedFields.add(DataKey.RicList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        // The adapter is detached from the table before the fragment detaches.
        if (contentTable != null)
            contentTable.setAdapter(null);
        
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // Labels depend on device size, theme and indexType, so they are rebuilt on every resume.
        refreshLabels();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        
        // The remark depends on network state, so it is recomputed each time the fragment starts.
        updateRemark();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Stamps lastUpdate with the info session's time, then notifies a refresh using whether
     * pendingName is a futures code.
     */
    @Override
    public void setLastUpdate(Date time)
    {
        super.setLastUpdate(null);
        
        if (StringUtils.isNull(null))
            lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        
        notifyRefresh(StockHelper.isFuturesCode(pendingName));
    }
}

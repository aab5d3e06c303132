/*
 * Runs a trade-log screen for one stock code: a symbol input, bid and ask prices, a scrolling
 * table of matched trades, a buy/sell ratio chart, and VWAP and trade-count totals. A code typed,
 * picked from the search popup or restored from pendingName goes through loadSymbol to
 * sendCodeRequest. The reply comes back through onRequestFailed, which installs it with setQuote
 * and may ask for more logs with requestTLogData. setQuote then calls refreshQuoteSource, which
 * subscribes the table and chart either to today's quote or to prevQuote, depending on dayIndex.
 * Subscription callbacks arrive in onItemClicked and are drawn through bindQuoteField, while the
 * loading flag and the UI tasks keep the progress view and widgets on the UI thread.
 */
package app.detail.list;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mobile.common.util.TextFormat;
import app.common.language.Language;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.AnchoredDialog;
import app.base.ConfirmListener;
import app.ui.widget.dialog.Direction;
import static app.base.Direction.Down;
import app.base.Orientation;
import app.base.RatioBarDrawable;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.PopoverFragment;
import app.config.AppSettings;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.ModuleType;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.config.loader.MessageDialogs;
import app.config.loader.UrlBuilder;
import app.model2.Market;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.data.context.SymbolList;
import app.model2.record.MultiRecord;
import app.model2.record.RootRecord;
import app.cache.request.DatedRequest;
import app.cache.request.IndexedRequest;
import app.cache.request.RequestBase;
import app.keypad.v2.StockPadListener;
import app.galratix.chart.TLogChartMode;
import app.galratix.chart.TLogMarket;
import app.galratix.chart.TLogTableAdapter;
import app.stocksearch.view.SearchListener;
import app.stocksearch.view.StockSearchFragment;
import app.ui.bottombar.WatchlistFragment;
import app.table.list.TableBaseAdapter;
import app.table.list.TableEventListener;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Màn hình bảng khớp lệnh (TLog) của một mã: hiển thị giá mua/bán, bảng log khớp,
 * biểu đồ tỷ lệ mua/bán và VWAP. Lớp này quản lý lấy symbol, yêu cầu log khớp,
 * cập nhật biểu đồ/bảng, và xử lý các sự kiện tương tác của người dùng.
 */
public class TLogFragment extends WatchlistFragment implements StockPadListener, TableEventListener, SearchListener, ConfirmListener, ItemSelectionListener {
    /**
     * Both region flags are read once, when the class is initialized, so a later change to
     * AppSettings.region does not switch this screen between the VN and HK paths.
     */
    public static final boolean isVn = AppSettings.getInstance().region == Country.VN;
    public static final boolean isHk = AppSettings.getInstance().region == Country.HK;
    public final TLogViews views = new TLogViews();

    /**
     * Fields that setQuote subscribes to on the current quote and binds with animation off; the VN
     * extras are added in the constructor.
     */
    public final ArrayList<DataKey> symbolFields = new ArrayList<>();
    /**
     * Fields that refreshQuoteSource subscribes to on tlogSource, which is either today's quote or
     * prevQuote.
     */
    public final ArrayList<DataKey> priceFields = new ArrayList<>();

    public StockPadView stockPad = null;
    public StockSearchFragment searchPopup = null;

    // View bảng khớp lệnh: dòng log chi tiết của từng lệnh khớp
    public UCTLogTableView tlogTable = null;

    /**
     * Highest log index to fetch in the non-VN request; it is set from quote.minLogIndex when a
     * reply arrives, and requestTLogData caps one request at 1000 entries.
     */
    public int logCount = 1;  // số bản ghi khớp cần lấy từ server
    /**
     * Index into dayLabels: 0 means today and 1 or 2 mean earlier days; it picks tlogSource and
     * the request flag, and in VN it is sent as prevlog.
     */
    public int dayIndex = 0;

    // Cờ đang tải dữ liệu hay không
    public boolean loading = false;
    public Quote quote = null;
    /**
     * Created in the constructor and never replaced, so setQuote and the previous-day reply can
     * call clearLogs and addLogs on it without a null check.
     */
    public Quote prevQuote = null;       // log khớp của các ngày trước (T - n)
    public Quote tlogSource = null;      // nguồn dữ liệu hiện tại của bảng khớp lệnh

    public SymbolList symbolList = null; // danh sách mã, dùng để kiểm tra mã hiện tại có trong danh sách không
    public Market mktStatus = null;

    /**
     * Refilled in setPendingClose with exactly three labels, read by updateDaySelector through
     * dayIndex; access that rebuilds it is synchronized on the list.
     */
    public final ArrayList<String> dayLabels = new ArrayList<>();
    public ItemListView chartBar = null;
    public AnchoredDialog chartDialog = null;

    /**
     * Constructor: xác định loại giao diện và danh sách trường dữ liệu liên quan.
     */
    public TLogFragment(){
        super();

        mainType = DeepLinkTarget.TLog;

        // Lists are cleared before filling so the field order is fixed: symbol, underlying, long
        // name, then the VN index type.
        symbolFields.clear();
        symbolFields.add(DataKey.Symbol);
        symbolFields.add(DataKey.UdrlySymbolRaw);
        symbolFields.add(DataKey.LongName);

        priceFields.clear();
        priceFields.add(DataKey.BidPrice);
        priceFields.add(DataKey.AskPrice);
        priceFields.add(DataKey.TLogs);

        // VN adds the auction flags and previous close to the price fields, so bid and ask labels
        // rebind when an auction flag changes.
        if (isVn) {
            symbolFields.add(DataKey.IndexType);

            // Thêm fields cho ATO/ATC
            priceFields.add(DataKey.ATFlagBid);
            priceFields.add(DataKey.ATFlagAsk);
            priceFields.add(DataKey.PrevClose);
        }

        // Field initializers run before this body, so prevQuote is still null here and is always
        // created.
        if (prevQuote == null)
            prevQuote = new Quote("_PREV_TLOG_");
    }

    /**
     * Khi người dùng tap vào bảng Bid hoặc Ask, mở màn hình Ticket (đặt lệnh)
     * với giá mua/bán tương ứng để người dùng tiếp tục đặt lệnh nhanh.
     */
    public static void onBidAskClick(TLogFragment fragment, View view){
        // The ticket only opens in the Trade layout, for a quote with a code, and when the tapped
        // view carries a tag; onViewCreated tags the bid container "B" and the ask container "S".
        Quote quickOrderCode = fragment.quote;

        if (quickOrderCode == null || StringUtils.isEmpty(quickOrderCode.code)) {
            return;
        }

        if (fragment.appSettings.layoutType != ModuleType.Trade) {
            return;
        }

        final String tag = (String) view.getTag();

        if (StringUtils.isEmpty(tag)) {
            return;
        }

        // A "B" tag takes the bid price and its auction flag and sets isSell false; any other tag
        // takes the ask side and sets isSell true.
        final boolean isBid = tag.startsWith("B");
        final boolean isATCS = isBid ? fragment.quote.atFlagBid : fragment.quote.atFlagAsk;
        final double quotePrice = isBid ? fragment.quote.bidPrice :  fragment.quote.askPrice;
        // The quantity is always 0, so the ticket opens with only side, price and order type
        // filled in.
        final long quoteQty = 0;

        // The default order type is kept unless the tapped side carries an auction flag and a
        // market status is known; then the session ordinal picks one of two other codes, and any
        // other ordinal keeps the default.
        String orderType = "04";
        if (isATCS && fragment.mktStatus != null) {
            switch (fragment.mktStatus.mktStatus.ordinal()) {   //trạng thái phiên
                case 3:
                    orderType = "01";
                    break;
                case 4:
                    orderType = "06";
                    break;
            }
        }

        // The request is dated with the session trade date, and its text and the request object
        // are handed to openPopover, anchored on the bid/ask view.
        DatedRequest args = new DatedRequest(fragment.infoSession.tradeDate);
        args.symbol = fragment.quote.code;
        args.isSell = !isBid;
        args.price = quotePrice;
        args.quantity = quoteQty;
        args.orderType = orderType;

        fragment.openPopover(fragment.views.bidAskView, DeepLinkTarget.Ticket, ScreenMode.None, fragment.quote.code, args.text, args);
    }

    public final void updateDaySelector() {
        // dayIndex must already be within dayLabels, or get throws; setPendingClose clamps it
        // before calling here.
        setTextNoStyle(views.selectDayLabel, dayLabels.get(dayIndex));

        // Showing the selector view is posted to the UI thread through ShowViewTask.
        StockHelper.runOnUiThread(new ShowViewTask(this), BaseApplication.currentActivity);
    }

    @Override
    public void setPendingClose() {
        // Prepares the screen to reopen: it refreshes the timestamp, chooses the code to reload,
        // rebuilds the day list, reloads the code and subscribes to the default symbol list.
        isPendingClose = true;

        if (!StringUtils.isNull(lastUpdate) && quote != null) {
            setLastUpdate(lastUpdate);
        }


        // The search text is normalized first; with no pendingName it becomes the pending name,
        // and with an empty result while the network is not ready the old pendingName is reloaded
        // instead.
        String loadSymbol = StockHelper.formatSymbol(searchText, Exchange.None, QuoteDelayMode.Realtime);

        if (StringUtils.isEmpty(pendingName)) {
            pendingName = loadSymbol;
        } else if (StringUtils.isEmpty(loadSymbol) && !isNetworkReady()) {
            loadSymbol = pendingName;
        }

        // Refresh các nhãn ngày, hiển thị từ T tới T-2
        synchronized (dayLabels){
            // The labels are rebuilt as "Today", "T - 1" and "T - 2"; the loop bound 2 sets the
            // three entries that chartBar and dayIndex rely on.
            dayLabels.clear();
            for(int i = 0; i <= 2; i++) {
                dayLabels.add(i == 0 ? "Today" : "T - " + String.valueOf(i));
            }
        }

        // An out-of-range index, for example 5 or -1, falls back to 0 (today) before
        // updateDaySelector reads dayLabels.
        dayIndex = dayIndex < 0 || dayIndex >= dayLabels.size() ? 0 : dayIndex;
        updateDaySelector();

        // Gửi yêu cầu dữ liệu với symbol tracker
        loadSymbol(loadSymbol, true);

        // Any earlier symbol list subscription is dropped first, so this fragment is never
        // registered twice.
        if (symbolList != null) {
            symbolList.removeSubscriber(this);
            symbolList = null;
        }

        symbolList = networkManager.getDefaultProfile();
        symbolList.subscribe(this, DataKey.SymbolList);

        refreshMarketStatus();
    }

    @Override
    public void onWorkspaceChanged(){
        // The progress is shown first and taken down again right away when there is no pending
        // code or no quote to reload; otherwise the reply through onRequestFailed clears it.
        setLoading(true);

        if (!StringUtils.isEmpty(pendingName) && quote != null) {
            // searchText is set to the reformatted pendingName at the same time as the request, so
            // the reply's hint matches it in the first branch of onRequestFailed.
            sendCodeRequest(searchText = StockHelper.formatSymbol(pendingName, Exchange.None, QuoteDelayMode.Keep), UrlKey.Main);
        } else {
            setLoading(false);
        }
    }


    //region Implemented Methods
    @Override
    public void onRequestFailed(RootRecord data, Quote quote){
        // Dispatches a reply on the ordinal of its urlKey; replies with other ordinals are
        // ignored.
        if(data == null) {
            return;
        }

        switch (data.urlKey.ordinal()){
            case 1: { // kết quả tra cứu mã
                // A reply whose hint no longer matches searchText belongs to an older search and
                // is dropped.
                if (!StockHelper.isSameSymbol(data.hint, searchText))
                    break;

                // closeProgress stays true unless a fallback request is sent here, in which case
                // that request's reply will close the progress instead.
                boolean closeProgress = true;

                // A marked reply becomes the current quote, and pendingName follows its code, so a
                // later reopen reloads the same code.
                if (data.marked) {
                    setQuote(quote);
                    pendingName = this.quote != null ? this.quote.code : null;

                    // When offline or for a Local exchange code, logs are fetched up to
                    // minLogIndex; a value of 1 or less, or a request that cannot be built, ends
                    // the loading at once.
                    if (this.quote != null && (!app.dataSync.isOnline() || StockHelper.getExchange(this.quote.code) == Exchange.Local)) {
                        logCount = this.quote.minLogIndex;
                        final boolean hasMoreLogs = logCount > 1;

                        setLoading(true);

                        if (!hasMoreLogs || !requestTLogData()) {
                            setLoading(false);
                        }
                    }
                } else if (!StringUtils.isEmpty(pendingName) && !isNetworkReady()) {

                    // Quay lại mã đang chờ khi tra cứu thất bại
                    if (!StockHelper.isSameSymbol(pendingName, searchText)) {
                        // With no quote on screen the search falls back to pendingName and keeps
                        // the progress open; with a quote already shown an invalid-symbol message
                        // is shown and the quote is kept.
                        if (this.quote == null) {
                            sendCodeRequest(searchText = pendingName, UrlKey.Main);
                            closeProgress = false;
                        } else {
                            // Báo lỗi
                            MessageDialogs.showInvalidSymbol(searchText);
                        }
                    }

                } else if (!data.silent) {
                    // Silent replies fail without a message; the rest show the invalid-symbol
                    // dialog.
                    MessageDialogs.showInvalidSymbol(searchText);
                }

                if (closeProgress) {
                    // Clearing searchText makes later replies for this search fail the hint check
                    // above.
                    this.searchText = null;
                    setLoading(false);
                    refreshSymbolFields();
                }
                break;
            }
            case 12: { // kết quả log khớp của mã hiện tại
                // Here the hint must equal the current code exactly, unlike the isSameSymbol
                // checks used in the other branches.
                if (this.quote == null || StringUtils.isEmpty(this.quote.code) || !data.hint.equals(this.quote.code))
                    break;

                boolean requested = false;

                // For HK, a marked reply with minLogIndex above 1 asks for more logs; while that
                // request is out the progress stays up, otherwise postLoading clears it.
                if (data.marked && isHk && this.quote != null && this.quote.minLogIndex > 0) {
                    logCount = this.quote.minLogIndex;
                    requested = logCount > 1 && requestTLogData();
                }

                if (requested)
                    break;

                postLoading(false);
                break;
            }
            case 13: { // log khớp của các ngày trước
                if (this.quote == null || !StockHelper.isSameSymbol(data.hint, this.quote.code))
                    break;

                if (data.marked) {
                    // Previous-day logs replace, rather than extend, what prevQuote held, so
                    // switching between T - 1 and T - 2 does not mix their entries.
                    prevQuote.clearLogs();
                    prevQuote.addLogs(((MultiRecord)data).entries, true, true);
                }

                postLoading(false);
                break;
            }
            case 10: {
                // This reply only dismisses an open search popup.
                if(this.searchPopup != null) {
                    this.searchPopup.onCancel();
                }
                break;
            }
        }
    }

    @Override
    public void onPopoverClosed(boolean isOutside) {
        // Closing the page clears the pending flag, dismisses the dialog and drops the symbol list
        // subscription.
        if (!skipUpdate) {
            refreshUi();
        }

        isPendingClose = false;

        StockHelper.runOnUiThread(new DismissDialogTask(this), this.activity);

        if (symbolList != null) {
            symbolList.removeSubscriber(this);
            symbolList = null;
        }

        // Xử lý reset lại quote khi chưa sẵn sàng kết nối hoặc đóng từ bên ngoài
        if (!isNetworkReady() || isOutside) {
            // setQuote(null) unsubscribes and clears the quote; since quote is already null at
            // this point, pendingName becomes null and a reopen has nothing pending to reload.
            setQuote(null);


            if (isOutside) {
                pendingName = this.quote != null ? this.quote.code : null;
                StringUtils.clear(lastUpdate);
            }

        }

        refreshUi();
    }
    //endregion

    //region Implemented Listeners
    @Override
    public void onItemSelected(StockSearchFragment sender, String code) {
        // Empty selections are ignored; a selection is loaded without force, so it is skipped when
        // it matches pendingName while the network is not ready.
        if(StringUtils.isEmpty(code))
            return;

        loadSymbol(code, false);
        refreshUi();
    }

    @Override
    public void onCancel(StockSearchFragment sender) {
        refreshUi();
    }

    @Override
    public void onSearchRequested(StockSearchFragment sender, String query, int market) {
        // Empty queries and market values below 1 are rejected; Integer.MIN_VALUE is also below 1.
        if (StringUtils.isEmpty(query) || market == Integer.MIN_VALUE || market < 1)
            return;

        String searchCode = quoteManager.stockLookupUrl(query, market);

        // The query and market travel in the request so the search reply can be matched back to
        // them.
        if (!StringUtils.isEmpty(searchCode)) {
            IndexedRequest args = new IndexedRequest();
            args.flags = UrlKey.Url_StockSearch;
            args.indexName = query;
            args.index = market;

            sendStockRequest(searchCode, args);
        }
    }
    //endregion

    //region Implemented Events
    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        super.onItemClicked(sender, key);

        // Updates from a quote that is no longer tlogSource are ignored, which keeps stale
        // callbacks from overwriting the other day's view.
        if (sender instanceof Quote) {
            Quote quotePrice = (Quote)sender;

            if (quotePrice == tlogSource) {
                bindQuoteField(key, quotePrice);
            }

        } else if (sender instanceof SymbolList) {
            // A change in the subscribed symbol list only refreshes the icons that depend on
            // whether the current code is in that list.
            if(((SymbolList) sender).equals(symbolList)) {
                refreshMarketStatus();
            }
        } else if(sender instanceof Market && ((Market) sender).equals(mktStatus) && key.ordinal() == 174) {
            // trạng thái phiên thay đổi
            bindQuoteField(DataKey.BidPrice, quote);
            bindQuoteField(DataKey.AskPrice, quote);
        }
    }

    @Override
    public void onItemSelected(CustEditText view, int code) {
        if (view == null)
            return;

        // The typed text is upper-cased with Locale.US and stripped of spaces, so " ab c" is
        // confirmed as "ABC".
        final String text = TextFormat.removeChars(view.getText().toString().toUpperCase(Locale.US), " ");

        onValueConfirmed(text, Exchange.None);
        hideKeyboard(view, false);
    }

    @Override
    public void onTextChanged(CustEditText view, String text) {

    }

    @Override
    public void onTextCleared(CustEditText view) {

    }

    @Override
    public void onValueConfirmed(String value, Exchange market) {
        if(StringUtils.isEmpty(value))
            return;

        // With formatSymbols on, the value is normalized for the given exchange before loading;
        // otherwise it is loaded as typed.
        loadSymbol(appSettings.formatSymbols ? StockHelper.formatSymbol(value, market, QuoteDelayMode.Realtime) : value, false);
        refreshUi();
    }

    @Override
    public void onInputChanged(String text) {

    }

    @Override
    public void onFocusLost(CustEditText view) {
        hideKeyboard(view, false);

        // When the symbol box loses focus with no search in flight, the symbol fields are rebound
        // so the cleared input shows the current code again.
        if(view == views.symbolInput) {
            // Load symbol name, underlying symbol
            if (StringUtils.isEmpty(searchText))
                refreshSymbolFields();
        }
    }

    @Override
    public void onFocusGained(CustEditText view) {
        // With formatSymbols on, VN clears the input for typing and the other regions open a
        // reusable stock pad in a 320 by 300 popover above the input.
        setFocusedEditText(view);

        if (appSettings.formatSymbols) {
            if(view == null)
                return;

            if (isVn) { // confirm field editing
                if (view == views.symbolInput)
                    views.symbolInput.setText("");
            } else if(activity != null) {
                if(stockPad == null){
                    stockPad = new StockPadView(activity, null);
                    stockPad.stockListener = this;
                }

                stockPad.setStockCode("");
                showPopover(stockPad, views.symbolInput, 320, 300, Direction.Up, true);
            }

        } else {
            // Without formatSymbols, the soft keyboard is enabled, and the symbol input is cleared
            // when it is the focused view.
            views.symbolInput.keyboardEnabled = true;

            // confirm field editing
            if (view == views.symbolInput && views.symbolInput != null)
                views.symbolInput.setText("");
        }
    }

    @Override
    public void onKeyTapped(View view, String code) {
        // On a phone the search popup uses width -1 and the screen height minus 95, shown with any
        // direction; elsewhere it is centred, for example 1000 by 2000 gives 400 by 1400.
        final boolean isPhone = appSettings.deviceSize == DeviceType.Phone;

        if (searchPopup == null) {
            searchPopup = new StockSearchFragment();
            searchPopup.searchListener = this;
        }

        int width = isPhone ? -1 : (int) (appSettings.screenWidth * 0.4);
        int height = appSettings.screenHeight;

        if (isPhone) {
            height -= 95;
        } else {
            height = (int) (height * 0.7);
        }

        Direction direction = isPhone ? Direction.Any : Direction.Center;
        showPopoverFragment(searchPopup, null, width, height, direction, true);
    }

    @Override
    public void onColumnScrolled(View view, int delta, int position) {

    }

    @Override
    public void onCellTouched(View view, int columnIndex, int rowIndex, DataKey dataField, int touchMotion) {

    }

    @Override
    public void onSortRequested(View view, DataKey dataField, int columnIndex, SortOrder sortType) {

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onDialogReady(PopoverFragment fragment){
        if(views.symbolInput != null)
            views.symbolInput.clearEditFocus();
    }

    @Override
    public void onDataReady() {
        // After layout, the adapter gets the table's measured size before being reset, so its
        // tiles match the real view size.
        if(tlogTable != null) {
            TableBaseAdapter dataAdapter = tlogTable.getAdapter();

            if(dataAdapter == null)
                return;

            dataAdapter.setTileSize(tlogTable.getMeasuredWidth(), tlogTable.getMeasuredHeight());
            tlogTable.resetAdapter();
        }
    }
    //endregion

    //region Implemented Responders
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only VN builds the day picker: a list in an anchored dialog, with this fragment as its
        // selection listener.
        if (isVn) {
            // Danh sách chọn ngày (T, T-1, T-2)
            if (chartBar == null) {
                chartBar = new ItemListView(activity);
                chartBar.listener = this;
            }

            if (chartDialog == null) {
                chartDialog = new AnchoredDialog(activity);
                chartDialog.setContentView(chartBar);
            }
        }
    }

    @Override
    public void onLanguageChanged(Language lang) {
        // Update UI
        updateTitleWidth();

        setTextResource(views.bidCapLabel, StringRes.LBL_BID);
        setTextResource(views.askCapLabel, StringRes.LBL_ASK);

        setTextResource(views.buyCapLabel, StringRes.LBL_TL_BUY);
        setTextResource(views.sellCapLabel, StringRes.LBL_TL_SELL);
        setTextResource(views.otherCapLabel, StringRes.LBL_TL_OTHER);
        setTextResource(views.totalCapLabel, StringRes.LBL_TL_TOTAL);

        setTextResource(views.underlyingButton, StringRes.BTN_UNDRLY_STOCK);

        // With no quote, an empty Quote is bound so the symbol and name labels are redrawn in the
        // new language instead of keeping old text.
        Quote source = quote != null ? quote : new Quote((String) null);

        bindQuoteField(DataKey.Symbol, source);
        bindQuoteField(DataKey.LongName, source);

        if (stockPad != null){
            stockPad.refreshButtons();
        }

        if (chartBar != null){
            chartBar.refreshAdapters();
        }
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        super.onThemeChanged(tier);

        // Pop animations are switched off while everything is recoloured and rebound, then
        // switched back on, so a theme change does not flash the prices.
        animateEnabled = false;

        int zColor = 0;
        int color = 0;

        color = StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS);

        if(views.vwapView != null)
            views.vwapView.setBackgroundColor(color);

        if(views.footerView != null)
            views.footerView.setBackgroundColor(color);

        color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);

        if(views.sepHorizontal1 != null)
            views.sepHorizontal1.setBackgroundColor(color);
        if(views.sepHorizontal2 != null)
            views.sepHorizontal2.setBackgroundColor(color);
        if(views.sepVertical1 != null)
            views.sepVertical1.setBackgroundColor(color);

        if(views.containerSep != null)
            views.containerSep.setBackgroundColor(color);
        if(views.containerSep2 != null)
            views.containerSep2.setBackgroundColor(color);
        if(views.sepView1 != null)
            views.sepView1.setBackgroundColor(color);

        setBackgroundColorRes(views.tableView, ThemeKey.BGCOLOR_VIEW_WS);

        // VN colours the bid and ask captions by side; the other regions use the default gray.
        setTextColorRes(views.bidCapLabel, isVn ? ThemeKey.FGCOLOR_TEXT_BID : ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
        setTextColorRes(views.askCapLabel, isVn ? ThemeKey.FGCOLOR_TEXT_ASK : ThemeKey.FGCOLOR_TEXT_DEF_GRAY);

        color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);

        setTextColorOnView(views.buyCapLabel, color);
        setTextColorOnView(views.sellCapLabel, color);
        setTextColorOnView(views.otherCapLabel, color);
        setTextColorOnView(views.vwapCapLabel, color);
        setTextColorOnView(views.totalCapLabel, color);

        color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

        setTextColorOnView(views.vwapValueLabel, color);
        setTextColorOnView(views.totalValueLabel, color);

        zColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);

        setTextColorOnView(views.symbolNameLabel, zColor);
        setTextColorOnView(views.symbolInput, zColor);
        setTextColorOnView(views.marketLabel, zColor);

        setBackgroundRes(views.bidAskView, ThemeKey.DRAW_BG_BIDASK);
        setBackgroundRes(views.underlyingButton, ThemeKey.DRAW_BTN_UDRLY);
        setBackgroundRes(views.selectDayContainer, ThemeKey.DRAW_BTN_DEFAULT_BG);
        setTextColorOnView(views.selectDayLabel, StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF)); // on the face above, as its layout gives it

        if(views.marketLabel != null)
            views.marketLabel.setBackgroundResource(DrawableRes.border_val_b);

        // The bid and ask highlight colour is only set in the Trade layout, where those containers
        // are clickable.
        boolean isTradeType = appSettings.layoutType == ModuleType.Trade;

        if (views.bidContainer != null)
            views.bidContainer.setColors(0, isTradeType ? StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT) : 0);
        if (views.askContainer != null)
            views.askContainer.setColors(0, isTradeType ? StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT) : 0);

        // Only the chart chosen in onViewCreated is recoloured and redrawn.
        if (views.activeChart != null){
            views.activeChart.colorBuy = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_BUY);
            views.activeChart.colorSell = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_SELL);
            views.activeChart.colorOther = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_OTHER);

            views.activeChart.colorCap = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
            views.activeChart.colorVal = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

            views.activeChart.refresh();
        }

        if (tlogTable != null){
            tlogTable.applyMode();
        }

        if (chartBar != null){
            chartBar.applyTheme(tier);
        }

        setBackgroundColor(views.buyColorView, StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_BUY));
        setBackgroundColor(views.sellColorView, StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_SELL));
        setBackgroundColor(views.otherColorView, StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_OTHER));

        // Rebinding with the new theme repaints prices and the ratio bar; bindQuoteField returns
        // at once when quote is null.
        bindQuoteField(DataKey.BidPrice, quote);
        bindQuoteField(DataKey.AskPrice, quote);
        bindQuoteField(DataKey.TLogs, quote);

        animateEnabled = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    //endregion

    //region Implemented Virtual Methods
    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Customize UI here
        if (views.symbolInput != null) {
            // VN limits the symbol input to 20 characters and types with the soft keyboard; the
            // other regions use the stock pad opened in onFocusGained.
            if (isVn) {
                views.symbolInput.setMaxChar(20);
            }

            views.symbolInput.listener = this;
            views.symbolInput.keyboardEnabled = isVn;
        }

        if (views.addToQuoteButton != null) {
            views.addToQuoteButton.setOnClickListener(new AddToOrderClickListener(this));
        }

        if(views.underlyingButton != null) {
            views.underlyingButton.setOnClickListener(new SelectSymbolClickListener(this));
        }

        final boolean isTradeType = appSettings.layoutType == ModuleType.Trade;
        final boolean isClickable = appSettings.layoutType == ModuleType.Trade;


        // The tags set here are what onBidAskClick reads to tell bid from ask; touch highlight and
        // clicks are only on in the Trade layout.
        if (views.bidContainer != null) {
            views.bidContainer.setTag("B");

            views.bidContainer.highlightOnTouch = isTradeType;
            views.bidContainer.setClickable(isClickable);

            if (isClickable)
                views.bidContainer.setOnClickListener(new ClickDelegateC(this));
        }

        if (views.askContainer != null) {
            views.askContainer.setTag("S");

            views.askContainer.highlightOnTouch = isTradeType;
            views.askContainer.setClickable(isClickable);

            if (isClickable)
                views.askContainer.setOnClickListener(new ClickDelegateD(this));
        }

        if (views.selectDayContainer != null) {
            views.selectDayContainer.setOnClickListener(new ShowDropdownClickListener(this));
        }

        // The day picker dialog opens downward from the day selector, and exists only when
        // onCreate built it for VN.
        if(chartDialog != null) {
            chartDialog.anchor = views.selectDayContainer;
            chartDialog.direction = Down;
        }

        TLogChartMode chartMode = TLogChartMode.TLogChartModeVertical;

        // Display modes with ordinals 1, 3, 4 and 7 use the horizontal chart and its scroller; all
        // others keep the vertical one.
        switch (displayMode.ordinal()){
            case 1:
            case 3:
            case 4:
            case 7: {
                chartMode = TLogChartMode.TLogChartModeHorizontal;
                break;
            }
        }

        if (chartMode == TLogChartMode.TLogChartModeVertical){
            // Set current chart
            views.activeChart = views.chartVertical;
            views.chartContainer = views.chartVScroll;

        }
        else {
            // Set current chart
            views.activeChart = views.chartHorizontal;
            views.chartContainer = views.chartHScroll;
        }

        // Showing the chosen chart and the frame is posted to the UI thread.
        StockHelper.runOnUiThread(new ShowChartTask(this, chartMode), BaseApplication.currentActivity);
        StockHelper.runOnUiThread(new ShowFrameTask(this), activity);

        if (isVn) {
            int width = 0;

            // In VN the table is fixed to 225 dp on phones and 300 dp otherwise, converted with
            // dpToPx.
            switch (displayMode) {
                case Phone: {
                    width = 225;
                    break;
                }
                default: {
                    width = 300;
                    break;
                }
            }

            if(views.tableView != null) {
                ViewGroup.LayoutParams params = views.tableView.getLayoutParams();

                if(params != null) {
                    params.width = StockHelper.dpToPx(width);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        int layoutId = 0;
        View viewRoot = null;

        // Display mode ordinals 1 to 3 use the full layout and all others the compact one, each
        // with a VN variant.
        switch (displayMode.ordinal()){
            case 1:
            case 2:
            case 3: {
                layoutId = isVn ? LayoutIds.tlog_vn_view_ctrl : LayoutIds.tlog_view_ctrl;
                break;
            }
            default: {
                layoutId = isVn ? LayoutIds.tlog_compact_vn_view_ctrl : LayoutIds.tlog_compact_view_ctrl;
                break;
            }
        }

        viewRoot = inflater.inflate(layoutId, container, false);

        // Every view is looked up without a null check, because the compact and full layouts may
        // not hold them all; later code checks views for null before using them.
        views.symbolInput = viewRoot.findViewById(ViewIds.txt_Symbol);
        views.symbolNameLabel = viewRoot.findViewById(ViewIds.lblVal_SymbolName);
        viewRoot.findViewById(ViewIds.btn_StockSearch);
        views.addToQuoteButton = viewRoot.findViewById(ViewIds.btn_AddToMyQuote);
        views.indexTypeIcon = viewRoot.findViewById(ViewIds.img_IndexType);
        views.myQuoteIcon = viewRoot.findViewById(ViewIds.img_myquote);
        views.underlyingButton = viewRoot.findViewById(ViewIds.btn_UdrlyStock);

        views.bidAskView = viewRoot.findViewById(ViewIds.view_BidAsk);
        views.bidCapLabel = viewRoot.findViewById(ViewIds.lbl_CapBid);
        views.askCapLabel = viewRoot.findViewById(ViewIds.lbl_CapAsk);
        views.bidValueLabel = viewRoot.findViewById(ViewIds.lbl_ValBid);
        views.askValueLabel = viewRoot.findViewById(ViewIds.lbl_ValAsk);

        views.sepView1 = viewRoot.findViewById(ViewIds.view_sep1);

        tlogTable = viewRoot.findViewById(ViewIds.tLogView);
        views.chartHorizontal = viewRoot.findViewById(ViewIds.tLogChartViewH);
        views.chartVertical = viewRoot.findViewById(ViewIds.tLogChartViewV);

        views.vwapCapLabel = viewRoot.findViewById(ViewIds.lbl_CapVWap);
        views.totalCapLabel = viewRoot.findViewById(ViewIds.lbl_CapTotal);
        views.vwapValueLabel = viewRoot.findViewById(ViewIds.lbl_ValVWap);
        views.totalValueLabel = viewRoot.findViewById(ViewIds.lbl_ValTotal);
        views.buyCapLabel = viewRoot.findViewById(ViewIds.lbl_CapBuy);
        views.sellCapLabel = viewRoot.findViewById(ViewIds.lbl_CapSell);
        views.otherCapLabel = viewRoot.findViewById(ViewIds.lbl_CapOther);
        views.vwapView = viewRoot.findViewById(ViewIds.viewVWap);
        views.footerView = viewRoot.findViewById(ViewIds.viewFooter);
        views.ratioBarView = viewRoot.findViewById(ViewIds.view_TLogRatioBar);
        views.tableView = viewRoot.findViewById(ViewIds.viewTable);

        views.sepHorizontal1 = viewRoot.findViewById(ViewIds.view_sepH1);
        views.sepHorizontal2 = viewRoot.findViewById(ViewIds.view_sepH2);
        views.sepVertical1 = viewRoot.findViewById(ViewIds.view_sepV1);

        views.containerSep = viewRoot.findViewById(ViewIds.view_Container_Sep);
        views.containerSep2 = viewRoot.findViewById(ViewIds.view_Container_Sep_2);

        views.buyColorView = viewRoot.findViewById(ViewIds.view_ColorBuy);
        views.sellColorView = viewRoot.findViewById(ViewIds.view_ColorSell);
        views.otherColorView = viewRoot.findViewById(ViewIds.view_ColorOther);

        views.chartHScroll = viewRoot.findViewById(ViewIds.viewChartH);
        views.chartVScroll = viewRoot.findViewById(ViewIds.viewChartV);

        views.marketLabel = viewRoot.findViewById(ViewIds.lblVal_Market);
        views.loadingView = viewRoot.findViewById(ViewIds.viewLoading);

        views.selectDayContainer = viewRoot.findViewById(ViewIds.view_selectDayContainer);
        views.selectDayLabel = viewRoot.findViewById(ViewIds.lbl_selectDay);

        views.bidContainer = viewRoot.findViewById(ViewIds.view_bg_Bid);
        views.askContainer = viewRoot.findViewById(ViewIds.view_bg_Ask);


        return viewRoot;
    }

    @Override
    public void setLastUpdate(Date date) {
        super.setLastUpdate(date);

        // With no date, lastUpdate takes the session's info time; notifyRefresh is told whether
        // pendingName is a futures code.
        if (StringUtils.isNull(date)) {
            lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        }

        notifyRefresh(StockHelper.isFuturesCode(pendingName));
    }
    //endregion

    //region Network Requests
    public final void setLoading(boolean state) {
        // Posts only on a real change, so repeated setLoading(true) calls queue one progress task;
        // postLoading always posts.
        if (state == loading)
            return;

        loading = state;

        StockHelper.runOnUiThread(new ShowProgressTask(this), activity);
    }

    public final boolean requestTLogData() {
        if (quote == null || StringUtils.isEmpty(quote.code)) {
            return false;
        }

        String url = "";

        // VN builds one URL from the extra URL, the session secure key and the code, and sends
        // nothing when any of them is empty.
        if (isVn) {
            UrlBuilder urlManager = quoteManager;

            String code = quote.code;
            int prevlog = dayIndex;

            StringBuilder params = new StringBuilder();

            String requestUrl = urlManager.extraUrl;
            String key = UrlBuilder.sessionState.getSecureKey();

            if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(requestUrl) && !StringUtils.isEmpty(key)) {
                params.append(String.format(Locale.US, "%s?", requestUrl));
                params.append(String.format(Locale.US, "seckey=%s", key));
                params.append(String.format(Locale.US, "&item=%s", code));

                // dayIndex is always sent when it is 0 or more, so today is requested as
                // prevlog=0.
                if (prevlog != Integer.MIN_VALUE && prevlog > -1)
                    params.append(String.format(Locale.US, "&prevlog=%d", prevlog));
            }

            url = params.toString();

        } else {
            // The non-VN request asks for at most 1000 entries ending at logCount: 1500 gives
            // start 500 and count 1000, 1 gives start 1 and count 1, and 0 gives no URL.
            int count = Math.min(logCount, 1000);
            int start = Math.max(1, logCount - count);

            if (count > 0)
                url = quoteManager.timeAndSalesUrl(quote.code, start, count);
            else
                url = "";
        }

        if (!StringUtils.isEmpty(url)) {
            RequestBase args = new RequestBase();

            args.title = url;
            // The flag tells the reply apart: today's request returns through the current-code
            // branch, and an earlier day's through the branch that fills prevQuote.
            args.flags = isTodaySelected() ? UrlKey.Url_TLog : UrlKey.Url_TLogPrev;
            args.setSingleValue(quote.code, true);

            // The URL is sent as the request title; true only means the request was sent, not that
            // a reply came.
            sendStockRequest(args.title, args);
            return true;
        }

        return false;
    }

    /**
     * Requests the trade log of the selected day. showLoading raises the progress first; a request
     * that cannot be built takes it down again.
     */
    public final void requestHistory(boolean showLoading) {
        if (showLoading)
            setLoading(true);
        if (!requestTLogData())
            postLoading(false);
    }

    /** True once logs of a previous day have been received. */
    public final boolean hasHistoryData() {
        return prevQuote != null && prevQuote.logs.size() > 0;
    }

    /** Live updates of the shown code follow the page's autoUpdate flag. */
    public final void setSyncEnabled(boolean enabled) {
        autoUpdate = enabled;
    }

    /**
     * Unlike setLoading, this always assigns and posts, so it can be called from reply handlers
     * without checking the current state.
     */
    public final void postLoading(boolean isLoading) {
        loading = isLoading;

        StockHelper.runOnUiThread(new ShowProgressTask(this), activity);
    }

    public final void loadSymbol(String symbol, boolean force) {
        if (StringUtils.isEmpty(symbol))
            return;

        // When the network is ready the code is formatted in ForceRT mode, otherwise in Realtime
        // mode.
        String code = StockHelper.formatSymbol(symbol, Exchange.None, isNetworkReady() ? QuoteDelayMode.ForceRT : QuoteDelayMode.Realtime);

        // An invalid format shows the dialog and rebinds the fields, putting the last valid code
        // back in the input.
        if (!StockHelper.isValidSymbolFormat(code)) {
            MessageDialogs.showInvalidSymbol(code);
            refreshSymbolFields();
        } else if (force || isNetworkReady() || !StockHelper.isSameSymbol(pendingName, code)) {
            setLoading(true);
            searchText = code;

            // Live updates are turned off while the new code is fetched; nothing in this method
            // turns them back on.
            if (isNetworkReady()) {
                setSyncEnabled(false);
            }

            sendCodeRequest(searchText, UrlKey.Main);
        }
    }
    //endregion

    //region Update UI
    public final boolean isTodaySelected() {
        return dayIndex == 0;
    }

    /**
     * Populate a UI element with data from given quote
     * @param field      Descriptor of data target
     * @param quote     Quote data used to populate data
     */
    public final void bindQuoteField(DataKey field, Quote quote) {
        // Null quotes and DataKey.None are ignored, so callers can pass an empty or missing quote.
        if (quote == null || field == DataKey.None)
            return;

        // The flag is copied once, so every field in one call uses the same setting; the second
        // price branch reads the field directly.
        final boolean animEnabled = animateEnabled;

        switch (field.ordinal()){
            case 207: {
                // This key rebinds three fields by calling back into this method.
                bindQuoteField(DataKey.Nominal, quote);
                bindQuoteField(DataKey.BidPrice, quote);
                bindQuoteField(DataKey.AskPrice, quote);

                break;
            }
            case 167: { // mã chứng khoán
                final Exchange mkt = StockHelper.getExchange(quote.code);
                final String value = ValueFormat.getMarketButtonLabel(mkt);
                // The long name is shown only when the exchange has a market label and the quote
                // is neither record type 23 nor a warrant.
                final boolean showLongName = !StringUtils.isEmpty(value) && !quote.isRecType23() && !quote.isWarrant();

                StockHelper.runOnUiThread(new SetTextVisibilityTask(this, value,  showLongName), this.activity);
                setTextNoStyle(views.symbolInput, ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code));
                refreshMarketStatus();
                break;
            }
            case 171: { // tên mã
                setTextNoStyle(views.symbolNameLabel, quote.getDisplayName(appSettings.language));
                break;
            }
            case 320: { // mã cơ sở
                // The underlying button is shown, holding the underlying code, only for a warrant
                // or record type 23 whose underlying code is valid; otherwise it is made invisible
                // with an empty code.
                final boolean isWarrant = quote.isRecType23() || quote.isWarrant();
                final boolean isAvail = StockHelper.isValidStock(quote.udrlySymbolRaw);
                final boolean isVisible = isWarrant && isAvail;

                int tagVisibility = View.INVISIBLE;
                String tagSymbol = "";

                if (isVisible) {
                    tagVisibility = View.VISIBLE;
                    tagSymbol = quote.udrlySymbolRaw;
                }

                StockHelper.runOnUiThread(new SetTagVisibilityTask(this, tagSymbol, tagVisibility), this.activity);

                break;
            }
            case 353: { // loại chỉ số
                updateDataView(views.indexTypeIcon, CellStyle.IndexType, quote.indexType, false);
                break;
            }
            case 237:
            case 378: { // giá mua
                // When the auction flag is set, the exchange's auction label replaces the price;
                // otherwise the price is formatted with the bid flag for colour.
                if (quote.atFlagBid) {
                    setTextWithStyle(views.bidValueLabel, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                } else {
                    final String value = ValueFormat.formatValue(QuoteField.BidAskPrice, quote.bidPrice);
                    final CellStyle style = isVn ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;

                    // Only the exact BidPrice key animates; the other key in this case updates
                    // without the pop effect.
                    final boolean enablePopAnim = field == DataKey.BidPrice && animEnabled;
                    final Short flag = quote.flagBidPrice;

                    updateTextInternal(views.bidValueLabel, value, style, flag, enablePopAnim);
                }

                break;
            }
            case 238:
            case 379: { // giá bán
                if (quote.atFlagAsk) {
                    setTextWithStyle(views.askValueLabel, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                } else {
                    final String value = ValueFormat.formatValue(QuoteField.BidAskPrice, quote.askPrice);
                    final CellStyle style = isVn ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;

                    final boolean enablePopAnim = field == DataKey.AskPrice && animateEnabled;
                    final Short flag = quote.flagAskPrice;

                    updateTextInternal(views.askValueLabel, value, style, flag, enablePopAnim);
                }

                break;
            }

            case 111: { // log khớp: tỷ lệ mua/bán, VWAP, tổng số lệnh
                int minIndex = quote.minLogIndex;
                int maxIndex = quote.maxLogIndex;

                // For futures only the newest four logs count: maxIndex 10 and minIndex 1 give
                // minIndex max(7, 1) = 7, so entries 7 to 10.
                if(StockHelper.isFuturesCode(quote.code))
                    minIndex = Math.max(maxIndex - 4 + 1, minIndex);

                long sumVolumeCurr = 0;
                double sumValCurr = 0;

                long sumVolumeExt = 0;
                double sumValExt = 0;

                int negTrade = 0;
                long sumBuyVol = 0;
                long sumSellVol = 0;

                // Walks from maxIndex down to minIndex, stopping at 1; missing indices are
                // skipped, so gaps in logs do not stop the walk.
                int logIndex = maxIndex;
                boolean isValidLog = true;

                while (isValidLog) {
                    if(logIndex <= 0 || logIndex < minIndex)
                        break;

                    TradeLogEntry entry = null;

                    if(quote.logs.containsKey(logIndex))
                        entry = (TradeLogEntry) quote.logs.get(logIndex);

                    if(entry != null) {
                        if(entry.hasSpecialFlag())
                            negTrade++;

                        // Only entries flagged "B" or "S" with volume above zero count toward the
                        // ratio; other flags still count toward VWAP and the totals.
                        if (!StringUtils.isEmpty(entry.flag) && entry.volume > 0) {
                            if (entry.flag.equals("B"))
                                sumBuyVol += entry.volume;
                            else if (entry.flag.equals("S"))
                                sumSellVol += entry.volume;

                        }

                        // VWAP uses entries with a numeric raw price and volume above zero;
                        // entries with the special flag are also summed apart for the second VWAP.
                        if (!Double.isNaN(entry.rawPrice) && entry.volume > 0) {
                            double val = entry.price * (double)entry.volume;
                            sumValCurr += val;
                            sumVolumeCurr += entry.volume;

                            if(entry.hasSpecialFlag()) {
                                sumValExt += val;
                                sumVolumeExt += entry.volume;
                            }
                        }
                    }
                    logIndex--;
                }

                // The buy share of flagged volume: buy 300 and sell 100 give 0.75; with no flagged
                // volume it is NaN.
                final double ratio = sumBuyVol + sumSellVol > 0 ? (double) sumBuyVol / (double) (sumBuyVol + sumSellVol) : Double.NaN;

                // VWAP is value over volume: 10 at 100 and 30 at 102 give (1000 + 3060) / 40 =
                // 101.5; with no volume it is NaN.
                final double vwapAll = sumVolumeCurr > 0 && sumValCurr > 0 ? sumValCurr / (double) sumVolumeCurr : Double.NaN;
                final double vwapCurr = sumVolumeExt > 0 && sumValExt > 0 ? sumValExt / (double) sumVolumeExt : Double.NaN;

                final boolean isNoLog = Double.isNaN(ratio);
                final View bar = views.ratioBarView;

                int positiveColor = StockHelper.getThemeColor(isNoLog ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_TLOG_BUY);
                int negativeColor = StockHelper.getThemeColor(isNoLog ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_TLOG_SELL);

                // With no ratio, both halves take the default bar colour and split at 0.5, so an
                // empty log shows an even neutral bar.
                float startRef = isNoLog ? 0.5f : (float) ratio;

                setBackgroundAsync(bar, new RatioBarDrawable(positiveColor, negativeColor, startRef, Orientation.LR));

                String vwapLabel = ValueFormat.formatValue(QuoteField.VWap, vwapCurr);
                String vwapAllLabel = ValueFormat.formatValue(QuoteField.VWap, vwapAll);

                // Outside VN the label shows the special-flag VWAP and then the overall VWAP,
                // separated by " / ".
                if (!isVn)
                    vwapLabel = String.format(Locale.US, "%s / %s", vwapLabel, vwapAllLabel);
                else // in VN, only display total VWAP
                    vwapLabel = vwapAllLabel;

                setTextNoStyle(views.vwapValueLabel, vwapLabel);

                // VN shows only maxIndex as the total; other regions show the count of
                // special-flag entries over maxIndex, for example "3 / 120".
                final String totalValue = isVn ? String.format(Locale.US, "%d", maxIndex)
                                               : String.format(Locale.US, "%d / %d", negTrade, maxIndex);

                setTextNoStyle(views.totalValueLabel, totalValue);
                break;
            }
        }

    }

    public final void refreshMarketStatus() {
        // The code is formatted in ForceRT mode before the lookup, so it matches how codes are
        // held in the symbol list; with no quote or no list the flag is false.
        final String displayName = quote != null ? StockHelper.formatSymbol(quote.code, Exchange.None, QuoteDelayMode.ForceRT) : null;
        final boolean isOpen = symbolList != null && symbolList.containsSymbol(displayName, false);

        StockHelper.runOnUiThread(new ToggleImagesTask(this, isOpen), activity);
    }

    public final void refreshQuoteSource() {
        // The old source is unsubscribed before switching, so no updates arrive from the day that
        // is no longer shown.
        if(tlogSource != null) {
            tlogSource.unsubscribeAll(this, priceFields);
            tlogSource = null;
        }

        // Hôm nay dùng quote hiện tại, các ngày trước dùng prevQuote
        tlogSource = isTodaySelected() ? quote : prevQuote;

        if(tlogSource != null) {
            tlogSource.subscribeAll(this, priceFields);
        }

        // Reset to defaults
        animateEnabled = false;

        // An empty Quote stands in when there is no source, so price labels and the ratio bar
        // reset instead of keeping old values.
        Quote dataSet = new Quote("");
        Quote source = tlogSource != null ? tlogSource : dataSet;

        // Sync values
        for(DataKey field : priceFields) {
            bindQuoteField(field, source);
        }

        // Re-enable animateEnabled effects
        animateEnabled = true;

        source = tlogSource;
        final boolean isPhone = displayMode == PanelLayout.Phone;

        if (tlogTable != null) {
            if(tlogTable.views != null && tlogTable.views.listView != null) {
                // A new adapter is made on every source change, so rows from the previous source
                // are not reused. The old adapter's refresh timer is cancelled, as on detach.
                TLogTableAdapter oldAdapter = (TLogTableAdapter) tlogTable.getAdapter();
                if (oldAdapter != null && oldAdapter.timer != null) {
                    oldAdapter.timer.cancel();
                    oldAdapter.timer = null;
                }
                TLogTableAdapter dataAdapter = new TLogTableAdapter(activity, tlogTable.views.listView);
                tlogTable.setAdapter(dataAdapter);
            }

            // The table mode depends on region: VN uses the change-coloured mode only for today
            // off phones, and the no-change mode otherwise; other regions pick the OMD mode when
            // the session enables it.
            tlogTable.compactRows = true;
            tlogTable.applyMode();
            tlogTable.listener = this;
            tlogTable.setMode(isVn ? (!isPhone && isTodaySelected() ? TLogMarket.VN : TLogMarket.VNNoChg)
                                   : infoSession.hkOmdEnabled ? TLogMarket.HKOMD : TLogMarket.HK);

            // The data context may be null when there is no quote; the table refresh and the chart
            // data are then posted to the UI thread.
            tlogTable.setDataContext(source);
            StockHelper.runOnUiThread(new RefreshTableTask(this), activity);
        }

        source = tlogSource;
        StockHelper.runOnUiThread(new SetChartDataTask(this, source), activity);
    }

    public final void refreshSymbolFields() {
        final Quote source = quote != null ? quote : new Quote(null);

        bindQuoteField(DataKey.Symbol, source);
        bindQuoteField(DataKey.LongName, source);
        bindQuoteField(DataKey.UdrlySymbolRaw, source);
    }

    public final void setQuote(Quote newQuote){
        // Replacing the quote unsubscribes the old one, sends a request for its code, empties the
        // previous-day logs and drops the market status subscription, so nothing from the old code
        // remains.
        if(quote != null) {
            quote.unsubscribeAll(this, symbolFields);
            sendCodeRequest(quote.code, UrlKey.Main);
            prevQuote.clearLogs();
            quote = null;

            if(mktStatus != null) {
                mktStatus.removeSubscriber(this);
                mktStatus = null;
            }
        }

        if(newQuote != null) {
            // When the network is ready a clone is kept, not the object passed in.
            quote = isNetworkReady() ? (Quote) newQuote.clone() : newQuote;
            quote.subscribeAll(this, symbolFields);

            // Market status is looked up by the quote's exchange and subscribed for its status
            // key, which onItemClicked uses to rebind bid and ask.
            mktStatus = infoSession.getStockByShort(quote.exchange);

            if(mktStatus != null) {
                mktStatus.subscribe(this, DataKey.MktStatus);
            }
        }


        // Reset to defaults
        animateEnabled = false;

        // Symbol fields are bound with animation off; an empty Quote stands in after the quote is
        // cleared, so the labels are blanked.
        Quote dataSet = new Quote("");
        Quote source = quote != null ? quote : dataSet;

        // Sync values
        for(DataKey field : symbolFields) {
            bindQuoteField(field, source);
        }

        // Re-enable animateEnabled effects
        animateEnabled = true;

        // Must run after quote is set, because it picks tlogSource from quote when today is
        // selected.
        refreshQuoteSource();
    }

    // Vẽ chấm tròn màu làm nền cho view
    public final void setBackgroundColor(View view, int color) {
        // Draws a filled oval in the given colour inside a one-layer LayerDrawable; it is used for
        // the buy, sell and other legend dots, and the view must not be null.
        Drawable[] layers = new Drawable[1];
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        layers[0] = drawable;
        view.setBackground(new LayerDrawable(layers));
    }
    //endregion
}

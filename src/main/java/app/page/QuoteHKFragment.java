/*
 * Shows a quote page for one security: it holds a main Quote and, for warrants and CBBCs, an
 * underlying Quote, subscribes each to its own DataKey list, and writes their fields into labels
 * and views found in onCreateView. setSymbol stores searchText and issues a code request; the
 * response callback onRequestFailed matches its hint to searchText and calls setMainQuote, which
 * then requests the underlying symbol through the same path. Per-field calls reach onItemClicked
 * and go to updateField or updateUdrlyField by which record they carry. onThemeChanged recolors
 * the label lists built after view lookup, and in the Trade layout bid/ask taps open an order
 * ticket.
 */
package app.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.compat.StringUtils;

import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.ConfirmListener;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.Direction;
import app.ui.widget.dialog.PopoverFragment;
import app.model2.Market;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.data.context.SymbolList;
import app.data.context.TradeLogEntry;
import app.model2.record.RootRecord;
import app.cache.request.DatedRequest;
import app.cache.request.IndexedRequest;
import app.cache.request.RequestBase;
import app.config.loader.MessageDialogs;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.ModuleType;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.InvalidateRunnable;
import app.keypad.v2.StockPadListener;
import app.keypad.v2.grid.GridColorRefresher;
import app.galratix.chart.LinkClickCallback;
import app.galratix.chart.OrderQueueListener;
import app.galratix.chart.PriceChangeUpdate;
import app.galratix.chart.TLogNameMode;
import app.stocksearch.view.SearchListener;
import app.stocksearch.view.StockSearchFragment;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.chart.view.ChartFragment;
import app.common.language.Language;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the listener interfaces so the page can register itself with its own widgets: the
 * order queues, symbol edit box, stock pad, search pad, warrant link view and chart fragment each
 * receive this instance as their listener or binder in the methods below.
 */
public class QuoteHKFragment extends WatchlistFragment implements StockPadListener, LinkClickCallback, OrderQueueListener, SwipeRefreshLayout.OnRefreshListener, WorkspaceCallbacks, SearchListener, ConfirmListener {

    /**
     * Created on the first focus of the symbol box in onFocusGained when appSettings.useStockPad
     * is set, then reused; its stockListener is this page, so confirmed input comes back through
     * onValueConfirmed and onKeyTapped.
     */
    public StockPadView m_stockPad;
    /**
     * Created on the first onKeyTapped and reused afterwards; its searchListener is this page,
     * which receives onSearchRequested, onItemSelected and onCancel from it.
     */
    public StockSearchFragment m_searchPad;
    /**
     * Built once in onCreate and only when m_hasChart is true, so it stays null on other setups;
     * onTabChanged and onDialogReady check it or m_hasChart before using it.
     */
    public ChartFragment m_chartFrag;

    /**
     * Holds every view looked up in onCreateView. The Full and normal layouts do not contain the
     * same ids, so any field may be null, and each use below is null-checked.
     */
    public final QuoteViewHolder views = new QuoteViewHolder(null);

    /**
     * Fields subscribed on the main quote and replayed by refreshMainFields in this order. The
     * same list object is passed to subscribeAll and unsubscribeAll in setMainQuote, so a change
     * here affects subscribing and unsubscribing together.
     */
    public final ArrayList<DataKey> mainFields = new ArrayList<DataKey>();
    /**
     * Fields subscribed on the underlying quote. updateUdrlyField acts on only two ordinals, so
     * entries whose ordinal is neither of them are subscribed but leave the labels untouched.
     */
    public final ArrayList<DataKey> udrlyFields = new ArrayList<DataKey>();

    /**
     * Caption-style labels filled by collectCaptionLabels and recolored with the caption color in
     * onThemeChanged; it can hold null entries for views the inflated layout does not contain and
     * for the explicit nulls added there.
     */
    public ArrayList<TextView> captions = new ArrayList<TextView>();
    /**
     * Header labels that onThemeChanged colors with the default white text color instead of the
     * caption color.
     */
    public ArrayList<TextView> titleLabels = new ArrayList<TextView>();
    /**
     * Value labels filled by collectPriceLabels and given the plain value text color on each theme
     * change.
     */
    public ArrayList<TextView> prices = new ArrayList<TextView>();
    /**
     * Separator views whose background onThemeChanged sets to the separator color, skipping null
     * entries.
     */
    public ArrayList<View> seps = new ArrayList<View>();

    /**
     * Record currently shown; assigned and cleared only through setMainQuote, which keeps its
     * field subscriptions in step with the reference.
     */
    public Quote quote = null;
    /**
     * Underlying of a warrant or CBBC main quote, set by setMainQuote(item, true) when the
     * underlying lookup returns, and cleared whenever the main quote changes.
     */
    public Quote udrleyQuote = null;
    /**
     * Symbol list subscribed for DataKey.SymbolList while the page is open: assigned in
     * setPendingClose, released in onPopoverClosed, and read by refreshChartSubscription.
     */
    public SymbolList quoteWatch = null;

    /**
     * Last tab mode accepted by onTabChanged, either 1 or 2; it starts at 1, so a first call with
     * action 1 is ignored as a repeat.
     */
    public int m_layoutMode;
    /**
     * True only for the HK region on a phone; it decides whether onCreate builds the chart
     * fragment and whether onTabChanged acts on a mode change.
     */
    public boolean m_hasChart;
    /**
     * Product flags copied from the main quote in setMainQuote; bindQuoteToPanels uses them to
     * pick the panel kind. They keep their last values when the quote is cleared to null.
     */
    public boolean m_isWarrant;
    public boolean m_isCbbc;

    /**
     * Fills both subscription lists and the initial flags before any view exists; each list is
     * cleared first, so the order of the additions below is exactly the subscription and refresh
     * order.
     */
    public QuoteHKFragment() {
        m_layoutMode = 1;
        m_hasChart = false;
        m_isWarrant = false;
        m_isCbbc = false;
        mainType = DeepLinkTarget.Quote;
        mainFields.clear();
        mainFields.add(DataKey.Symbol);
        mainFields.add(DataKey.LongName);
        mainFields.add(DataKey.Nominal);
        mainFields.add(DataKey.PrevClose);
        mainFields.add(DataKey.BidPrice);
        mainFields.add(DataKey.AskPrice);
        mainFields.add(DataKey.Open);
        mainFields.add(DataKey.High);
        mainFields.add(DataKey.Low);
        mainFields.add(DataKey.Volume);
        mainFields.add(DataKey.Value);
        mainFields.add(DataKey.PBook);
        mainFields.add(DataKey.PE);
        mainFields.add(DataKey.EPS);
        mainFields.add(DataKey.Yield);
        mainFields.add(DataKey.MktCap);
        mainFields.add(DataKey.Rsi14);
        mainFields.add(DataKey.High1M);
        mainFields.add(DataKey.Low1M);
        mainFields.add(DataKey.YearHigh);
        mainFields.add(DataKey.YearLow);
        mainFields.add(DataKey.EMA10);
        mainFields.add(DataKey.EMA50);
        mainFields.add(DataKey.BidSpread);
        mainFields.add(DataKey.AskSpread);
        mainFields.add(DataKey.LotSize);
        mainFields.add(DataKey.TheorePctChg);
        mainFields.add(DataKey.CallPrice);
        mainFields.add(DataKey.ExPrice);
        mainFields.add(DataKey.IV);
        mainFields.add(DataKey.Delta);
        mainFields.add(DataKey.EffGear);
        mainFields.add(DataKey.Premium);
        mainFields.add(DataKey.Omv);
        mainFields.add(DataKey.PctOmv);
        mainFields.add(DataKey.CvRatio);
        mainFields.add(DataKey.TradeDate);
        mainFields.add(DataKey.ExpiryDate);
        mainFields.add(DataKey.UdrlySymbolRaw);
        mainFields.add(DataKey.AFEFundFlow);
        mainFields.add(DataKey.TradeDate);
        mainFields.add(DataKey.NewsLine1);
        mainFields.add(DataKey.NewsLine2);
        mainFields.add(DataKey.NewsLine3);
        mainFields.add(DataKey.NewsLine4);
        mainFields.add(DataKey.IEV);
        mainFields.add(DataKey.IEP);
        mainFields.add(DataKey.RefPriceHK);
        mainFields.add(DataKey.ImBalState);
        mainFields.add(DataKey.ImBalQty);
        mainFields.add(DataKey.UpperPrice);
        mainFields.add(DataKey.LowerPrice);
        mainFields.add(DataKey.BidBrokers);
        mainFields.add(DataKey.AskBrokers);
        mainFields.add(DataKey.TLogs);
        mainFields.add(DataKey.IEP);
        mainFields.add(DataKey.IEV);
        mainFields.add(DataKey.RefPriceHK);
        mainFields.add(DataKey.ImBalQty);
        mainFields.add(DataKey.ImBalState);
        mainFields.add(DataKey.UpperPrice);
        mainFields.add(DataKey.LowerPrice);
        mainFields.add(DataKey.VCMState);
        udrlyFields.clear();
        udrlyFields.add(DataKey.Symbol);
        udrlyFields.add(DataKey.Nominal);
        udrlyFields.add(DataKey.PrevClose);
        udrlyFields.add(DataKey.WntLink);
        // Computed from appSettings inside the constructor, so later changes to region or device
        // size do not reach this flag for an existing page.
        m_hasChart = appSettings.region == Country.HK && appSettings.deviceSize == DeviceType.Phone;
    }

    /**
     * 點選直接買賣
     */
    public static void onDirectClick(QuoteHKFragment wsView, View v) {
        // Resolves side and price from the view tag set in onCreateView. 'B0' gives startsWithBuy
        // true and, ending in '0', isBuy true at the ask price; 'S0' gives isBuy false at the bid
        // price. A tag not ending in '0' reverses the side, as the note below says, while the
        // price still follows the first letter.
        if (v == null)
            return;
        // The tag is cast to String, so any view passed here must carry a String tag or none.
        String key = (String) v.getTag();
        if (StringUtils.isNullOrEmpty(key))
            return;
        boolean startsWithBuy = key.startsWith("B");
        // 第二組按紐表示反向交易
        boolean isBuy = key.endsWith("0") ? startsWithBuy : !startsWithBuy;
        Quote quote = wsView.quote;
        // NaN when no quote is held; the ticket branch below is skipped in that case anyway
        // because it also requires a quote.
        double price = (quote == null) ? Double.NaN
                : (startsWithBuy ? quote.askPrice : quote.bidPrice);// 買在賣價
        // The ticket opens only with a non-empty quote code and the Trade layout; in every other
        // case the tap does nothing.
        if (quote != null && !StringUtils.isNullOrEmpty(quote.code)
                && wsView.appSettings.layoutType == ModuleType.Trade) {
            DatedRequest popoverText = new DatedRequest(
                    wsView.infoSession.sessionId);
            // The request carries the Realtime-normalized symbol, the exchange derived from the
            // raw code, the side and price chosen above and a quantity of 0.
            popoverText.symbol = StockHelper.normalizeSymbol(wsView.quote.code,
                    QuoteDelayMode.Realtime);
            popoverText.exchange = StockHelper.getExchange(wsView.quote.code);
            popoverText.isBuy = isBuy;
            popoverText.price = price;
            popoverText.quantity = 0L;
            // The popover is anchored on the bid order-queue view for both buy and sell taps.
            wsView.openPopover(wsView.views.orderQueueView,
                    DeepLinkTarget.Ticket, ScreenMode.None,
                    wsView.quote.code, popoverText.text,
                    popoverText);
        }
    }

    /**
     * Cycles the broker display mode. The current mode is read from the bid broker queue, or
     * IDOnly when it is absent: ordinal 0 moves to IDAndName, ordinal 1 falls back to the initial
     * IDOnly, and any other ordinal is kept. Both queues then get the same mode, so they end in
     * step even if they differed before.
     */
    public static void onBrokerModeClick(QuoteHKFragment wsView, View v) {
        TLogNameMode newMode = TLogNameMode.IDOnly;
        // The view is not otherwise used; a null view leaves both queues unchanged.
        if (v == null)
            return;
        // 經紀模式
        TLogNameMode prevMode = (wsView.views.brokerQueueView != null) ? wsView.views.brokerQueueView.mode
                : TLogNameMode.IDOnly;
        switch (prevMode.ordinal()) {
            case 0:
                newMode = TLogNameMode.IDAndName;
                break;
            case 1:
                break;
            default:
                newMode = prevMode;
                break;
        }
        if (wsView.views.brokerQueueView != null)
            wsView.views.brokerQueueView.setMode(newMode);
        if (wsView.views.brokerQueueViewAlt != null)
            wsView.views.brokerQueueViewAlt.setMode(newMode);
    }

    /**
     * Opens a ticket at the tapped price level. A tap on the bid queue is a buy read from
     * quote.bidLevels, a tap on the ask queue a sell read from quote.askLevels; this relies on
     * setMainQuote feeding bid levels to orderQueueView and ask levels to orderQueueViewAlt.
     * Outside the Trade layout or without a quote code the tap is ignored.
     */
    @Override
    public void onOrderQueueClick(UCOrderQueueView panel, int position) {
        if (quote != null && !StringUtils.isNullOrEmpty(quote.code) && appSettings.layoutType == ModuleType.Trade) {
            boolean isBuy = panel == views.orderQueueView;
            // 回傳被點選到的那個價格
            QuoteState record = (QuoteState) (isBuy ? quote.bidLevels : quote.askLevels)
                    .get(position);
            // The ticket price is the level's average field, or NaN when the list holds null at
            // that position.
            double price = (record != null) ? record.average : Double.NaN;
            DatedRequest popoverText = new DatedRequest(
                    infoSession.sessionId);
            popoverText.symbol = StockHelper.normalizeSymbol(quote.code,
                    QuoteDelayMode.Realtime);
            popoverText.exchange = StockHelper.getExchange(quote.code);
            popoverText.isBuy = isBuy;
            popoverText.price = price;
            popoverText.quantity = 0L;
            // Anchored on the bid queue whichever side was tapped, as in onDirectClick.
            openPopover(views.orderQueueView, DeepLinkTarget.Ticket,
                    ScreenMode.None, quote.code,
                    popoverText.text, popoverText);
        }
    }

    /**
     * Pushes one record into each of the up to five stock-data panels present in the layout. The
     * underlying record goes in through setDataContextUdrly; the main record goes through bindData
     * with a panel kind chosen by product, CBBC first, then warrant, then stock, so a record with
     * both flags set is shown as CBBC.
     */
    public final void bindQuoteToPanels(Quote record, boolean isUdrly) {
        if (isUdrly) {
            if (views.stockDataView != null)
                views.stockDataView.setDataContextUdrly(record);
            if (views.stockDataBasicL != null)
                views.stockDataBasicL.setDataContextUdrly(record);
            if (views.stockDataBasicR != null)
                views.stockDataBasicR.setDataContextUdrly(record);
            if (views.stockDataHalfL != null)
                views.stockDataHalfL.setDataContextUdrly(record);
            if (views.stockDataHalfR != null)
                views.stockDataHalfR.setDataContextUdrly(record);
        } else {
            if (views.stockDataView != null)
                views.stockDataView.bindData(record, m_isCbbc ? OrderKind.CBBCFull
                        : m_isWarrant ? OrderKind.WarrantFull : OrderKind.StockFull);
            if (views.stockDataBasicL != null)
                views.stockDataBasicL.bindData(record, OrderKind.BasicL);
            if (views.stockDataBasicR != null)
                views.stockDataBasicR.bindData(record, OrderKind.BasicR);
            if (views.stockDataHalfL != null)
                views.stockDataHalfL.bindData(record, m_isCbbc ? OrderKind.CBBCL
                        : m_isWarrant ? OrderKind.WarrantL : OrderKind.StockL);
            if (views.stockDataHalfR != null)
                views.stockDataHalfR.bindData(record, m_isCbbc ? OrderKind.CBBCR
                        : m_isWarrant ? OrderKind.WarrantR : OrderKind.StockR);
        }
    }

    /**
     * Replaces either the main or the underlying record and redraws everything bound to it. The
     * underlying branch is called from the main branch to clear the old underlying, and again from
     * the response callback when the new underlying lookup returns.
     */
    public final void setMainQuote(Quote newRec, boolean isUdrleyPanel) {
        // When isNetworkReady() is true the page stores the result of clone() instead of the
        // incoming record, and the underlying panels are bound with null.
        boolean isMobile = isNetworkReady();
        if (isUdrleyPanel) {
            // The old record is unsubscribed with the same field list it was subscribed with
            // before the reference is dropped, so its later updates are no longer matched to this
            // page.
            if (udrleyQuote != null) {
                udrleyQuote.unsubscribeAll(this, udrlyFields);
                udrleyQuote = null;
            }
            if (newRec != null) {
                this.udrleyQuote = isMobile ? (Quote) newRec.clone() : newRec;
                udrleyQuote.subscribeAll(this, udrlyFields);
            }
            Quote newQuote = udrleyQuote;
            if (views.wntLinkView != null)
                views.wntLinkView.setDataContext(newQuote);
            // The warrant link view receives the underlying record even in the case where the
            // panels are given null.
            bindQuoteToPanels(isMobile ? null : udrleyQuote, true);
            refreshUdrlyFields();
        } else {
            // Animation is off for the bulk rewrite and turned back on at the end, so the
            // PriceChangeUpdate built during the switch is created with animate false.
            animateEnabled = false;
            if (quote != null) {
                quote.unsubscribeAll(this, mainFields);
                // After unsubscribing, the old code is sent with UrlKey.Main before the reference
                // is cleared.
                sendCodeRequest(quote.code, UrlKey.Main);
                quote = null;
            }
            // The underlying is cleared before the new main quote is set; its replacement arrives
            // later through the underlying lookup started at the end of this branch.
            setMainQuote(null, true);
            String searchSymbol = null;
            if (newRec != null) {
                this.quote = isMobile ? (Quote) newRec.clone() : newRec;
                quote.subscribeAll(this, mainFields);
                // Only warrants and CBBCs supply an underlying code; for other products udrlyCode
                // is null, and the underlying request below runs only if formatSymbol turns that
                // into a non-empty string.
                String udrlyCode = quote.isWarrant() || quote.isCbbc() ? quote.udrlySymbolRaw
                        : null;
                boolean isFutures = StockHelper.isFuturesCode(quote.code);
                // Futures codes format the underlying with the Delay mode, all other codes with
                // Realtime.
                searchSymbol = StockHelper.formatSymbol(udrlyCode, Exchange.None,
                        isFutures ? QuoteDelayMode.Delay
                                : QuoteDelayMode.Realtime);
                m_isWarrant = quote.isWarrant();
                m_isCbbc = quote.isCbbc();
            }
            // Trade-log window sizes: maxOrderCount is 19 on the Full screen and 5 otherwise, and
            // the requested count drops to 4 when isNetworkReady() is true. For example, Full
            // screen with the network not ready gives 19 and 19; a normal screen with it ready
            // gives 4 and 5. updateField repeats this formula and must stay in step with it.
            int maxOrderCount = (subType == ScreenMode.Full) ? 19 : 5;
            int reqOrderCount = isNetworkReady() ? 4 : maxOrderCount;
            StockHelper.runOnUiThread(new LogMiniRefresher(this,
                    reqOrderCount, maxOrderCount), activity);
            refreshMainFields();
            // The market entry comes from the session by the quote's exchange and is handed to
            // both order queues; it is null when no quote is held.
            Market market = (quote != null) ? infoSession
                    .getStockByShort(quote.exchange) : null;
            // 更新買賣盤
            if (views.orderQueueView != null)
                views.orderQueueView
                        .setOrderEntries(quote != null ? quote.bidLevels
                                : null, market);
            // orderQueueView above receives bid levels and this one ask levels; onOrderQueueClick
            // relies on this pairing to decide the side of a tapped level.
            if (views.orderQueueViewAlt != null)
                views.orderQueueViewAlt
                        .setOrderEntries(quote != null ? quote.askLevels
                                : null, market);
            Quote record = quote;
            // 更新經紀
            if (views.brokerQueueView != null)
                views.brokerQueueView.setBrokerQueue(record, true);
            // The bid broker queue above gets true and this ask queue false as the second
            // argument.
            if (views.brokerQueueViewAlt != null)
                views.brokerQueueViewAlt.setBrokerQueue(record, false);
            if (views.wntLinkView != null)
                views.wntLinkView.setDataContext(record);

            if (views.fundFlowChartView != null)
                views.fundFlowChartView.setDataContext(record != null ? record.fundFlowData : null);
            if (views.logMiniView != null)
                views.logMiniView.setDataContext(record);
            bindQuoteToPanels(quote, false);

            // Null makes the overridden setLastUpdate stamp lastUpdate with the session time.
            setLastUpdate(null);
            // stockCodes is replaced by the single underlying symbol under its lock, so an
            // underlying response for an earlier main quote no longer passes containsStockCode in
            // the response callback.
            if (!StringUtils.isNullOrEmpty(searchSymbol)) {
                synchronized (stockCodes) {
                    if (hasStockCodes())
                        stockCodes.clear();
                    if (!StringUtils.isNullOrEmpty(searchSymbol)
                            && !containsCode(searchSymbol, false)) {
                        stockCodes.add(searchSymbol);
                    }
                }
                // Adds the symbol again only if it is still absent, so this step does not leave it
                // in the list twice.
                if (searchSymbol != null && searchSymbol.length() > 0
                        && !stockCodes.contains(searchSymbol))
                    stockCodes.add(searchSymbol);
                // The UrlKey.Sub request is answered in the response callback, whose underlying
                // branch calls setMainQuote(item, true).
                requestCodeRefresh(searchSymbol, UrlKey.Sub);
            }
            animateEnabled = true;
        }
    }

    /**
     * Replays every main field into the labels. With no quote an empty Quote is used, so each
     * label is rewritten from an empty record rather than left showing the previous symbol's
     * values.
     */
    public final void refreshMainFields() {
        animateEnabled = false;
        Quote dataQuoteRecord = (quote == null) ? new Quote("")
                : quote;
        for (DataKey field : mainFields) {
            updateField(field, dataQuoteRecord);
        }
        // Product type for the visibility pass, picked CBBC first, then warrant, then stock, and
        // applied on the UI thread through NullCheckRunner.
        ProductType productType = ProductType.Stock;
        if (dataQuoteRecord.isCbbc()) {
            productType = ProductType.CBBC;
        } else if (dataQuoteRecord.isWarrant()) {
            productType = ProductType.Warrant;
        }
        StockHelper.runOnUiThread(new NullCheckRunner(this, productType),
                activity);
        // 更新TLogMini
        setTextNoStyle(views.capTLog, StockHelper.getResString(StringRes.LBL_TITLE_TLOGMINI));
        animateEnabled = true;
    }

    /**
     * Swipe-to-refresh handler, registered in onActivityCreated; it only calls refreshUi.
     */
    @Override
    public void onRefresh() {
        refreshUi();
    }

    /**
     * Sets isPendingClose, which onTabChanged requires before opening the chart and
     * onPopoverClosed clears, then sizes the footer, reapplies the last update time, reloads a
     * symbol and takes a fresh symbol-list subscription.
     */
    @Override
    public void setPendingClose() {
        isPendingClose = true;
        refreshFlowData();
        // A stored time is reapplied only when a quote exists, which also runs notifyRefresh
        // through the override.
        if (!StringUtils.isNullDate(lastUpdate) && quote != null)
            setLastUpdate(lastUpdate);
        // Target symbol choice: the formatted searchText is used; an empty pendingName is replaced
        // by it, and when searchText yields nothing and isNetworkReady() is false the pending name
        // is used instead. If both are empty, setSymbol returns at once.
        String targetName = StockHelper.formatSymbol(searchText,
                Exchange.None,
                QuoteDelayMode.Realtime);
        if (StringUtils.isNullOrEmpty(pendingName))
            pendingName = targetName;
        else if (StringUtils.isNullOrEmpty(targetName) && !isNetworkReady()) {
            targetName = pendingName;
        }
        // isServerUpdate true skips setSymbol's check that drops a symbol equivalent to
        // pendingName, so the current symbol is requested again.
        setSymbol(targetName, true);
        // The previous list subscription is removed before a new one is taken, so the page is not
        // subscribed to two lists at once.
        if (quoteWatch != null) {
            quoteWatch.removeSubscriber(this);
            quoteWatch = null;
        }
        // onItemClicked recomputes the chart subscription when it is called with this list.
        quoteWatch = networkManager.getDefaultProfile();
        quoteWatch.subscribe(this, DataKey.SymbolList);
        refreshChartSubscription();
    }

    /**
     * Starts the refresh indicator, then either re-requests pendingName in Keep mode when a quote
     * is shown and a pending name exists, or turns the indicator off again through
     * requestQuote(false).
     */
    @Override
    public void onWorkspaceChanged() {
        requestQuote(true);
        if (!StringUtils.isNullOrEmpty(pendingName) && quote != null) {
            searchText = StockHelper.formatSymbol(pendingName,
                    Exchange.None, QuoteDelayMode.Keep);
            requestCodeRefresh(searchText, UrlKey.Main);
        } else
            requestQuote(false);
    }

    /**
     * Handles code-request responses, dispatching on the ordinal of response.urlKey; a null
     * response is ignored and ordinals without a case do nothing.
     */
    @Override
    public void onRequestFailed(RootRecord response, Quote item) {
        if (response == null)
            return;
        boolean isCurrentRequest = true;
        // response types are matched by their ordinal position
        switch (response.urlKey.ordinal()) {
            // Main symbol lookup; a response whose hint is not equivalent to the current
            // searchText is ignored, so a late answer for an abandoned search changes nothing.
            case 1:
                if (StockHelper.isEquivalentSymbol(response.hint, searchText)) {
                    // A marked response is taken as the new main quote and the scroll view is sent
                    // to the top on the UI thread.
                    if (response.marked) {
                        setMainQuote(item, false);
                        StockHelper.runOnUiThread(new ScrollToTop(this),
                                activity);
                    } else if (!StringUtils.isNullOrEmpty(pendingName)
                            && !isNetworkReady()) {
                        // With a pending name and the network not ready, a search that differs
                        // from it is reported as invalid; if nothing is shown yet, the pending
                        // name is requested instead and the cleanup below is skipped so that new
                        // request keeps its searchText.
                        if (!StockHelper.isEquivalentSymbol(pendingName,
                                searchText)) {
                            MessageDialogs.showInvalidSymbol(searchText);
                            if (this.quote == null) {
                                searchText = pendingName;
                                requestCodeRefresh(searchText, UrlKey.Main);
                                isCurrentRequest = false;
                            }
                        }
                    } else if (!response.cached) {
                        // In the remaining case only a response that is not cached reports the
                        // symbol as invalid.
                        MessageDialogs.showInvalidSymbol(searchText);
                    }
                    // Cleanup: pendingName follows the shown quote, the symbol labels are
                    // rewritten from it, searchText is cleared so further answers for it are
                    // ignored, and the refresh indicator is turned off.
                    if (isCurrentRequest) {
                        pendingName = (quote != null) ? quote.code : null;
                        refreshSymbolIdentity();
                        searchText = null;
                        requestQuote(false);
                    }
                }
                break;
            case 4:
                // Underlying lookup; applied only while the hint is still in stockCodes, which
                // setMainQuote resets for each new main quote.
                if (containsStockCode(response.hint)) {
                    setMainQuote(item, true);
                }
                break;
            case 10:
                // This response kind cancels the search pad created by onKeyTapped.
                m_searchPad.onCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard and, when the symbol box loses focus with no search in progress, rewrites
     * it from the shown quote so typed text is discarded.
     */
    @Override
    public void onFocusLost(CustEditText symbol) {
        hideKeyboard(symbol, false);
        if (symbol == views.symbolEdit && StringUtils.isNullOrEmpty(searchText)) {
            refreshSymbolIdentity();
        }
    }

    /**
     * Undoes what setPendingClose set up: clears isPendingClose and drops the symbol-list
     * subscription. When isNetworkReady() is false or the page is pausing, the main quote is
     * released through setMainQuote(null, false), which also unsubscribes it and clears the
     * underlying.
     */
    @Override
    public void onPopoverClosed(boolean isPause) {
        // skipUpdate suppresses only this first refresh; the refresh at the end runs in every
        // case.
        if (!skipUpdate)
            refreshUi();
        isPendingClose = false;
        if (quoteWatch != null) {
            quoteWatch.removeSubscriber(this);
            quoteWatch = null;
        }
        if (!isNetworkReady() || isPause) {
            Quote shown = quote;
            setMainQuote(null, false);
            if (isPause) {
                // The quote was read before setMainQuote(null, false) cleared it, so pendingName
                // keeps the shown symbol for the reopened page.
                this.pendingName = (shown != null) ? shown.code : null;
                StringUtils.resetDate(lastUpdate);
            }
        }
        refreshUi();
    }

    /**
     * Issues one search page request. Empty input or a page below 1 is ignored, as is an empty URL
     * from the quote manager; for input '700' and page 2 the request carries indexName '700',
     * index 2 and the stock-search flag.
     */
    @Override
    public void onSearchRequested(StockSearchFragment stockSearchFragment,
                                  String inputString, int pageIndex) {
        if (!StringUtils.isNullOrEmpty(inputString) && pageIndex != Integer.MIN_VALUE
                && pageIndex >= 1) {
            String requestURL = quoteManager.stockLookupUrl(inputString,
                    pageIndex);
            if (!StringUtils.isNullOrEmpty(requestURL)) {
                IndexedRequest customOut = new IndexedRequest();
                customOut.flags = UrlKey.Url_StockSearch;
                customOut.indexName = inputString;
                customOut.index = pageIndex;
                sendStockRequest(requestURL, customOut);
            }
        }
    }

    /**
     * Registers the swipe listener after the base call; views.swipeRefreshLayout was stored by
     * onCreateView, which Android runs before this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SwipeRefreshLayout swipeRefreshLayout = views.swipeRefreshLayout;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Reapplies every caption text for the new language, then reruns updateField for five keys,
     * including LongName, whose display name is read per appSettings.language.
     */
    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
        setTextResource(views.capFundFlow, StringRes.LBL_AFE_FF);
        setTextResource(views.capBid, StringRes.LBL_BID);
        setTextResource(views.capAsk, StringRes.LBL_ASK);
        setTextResource(views.capOpen, StringRes.LBL_OPEN);
        setTextResource(views.capPrevClose, StringRes.LBL_PREV_CLOSE);
        setTextResource(views.capHigh, StringRes.LBL_HIGH);
        setTextResource(views.capLow, StringRes.LBL_LOW);
        setTextResource(views.capVolume, StringRes.LBL_VOLUME);
        setTextResource(views.capTurnover, StringRes.LBL_TOVER);
        setTextResource(views.capYearHigh, StringRes.LBL_YEAR_HIGH);
        setTextResource(views.capYearLow, StringRes.LBL_YEAR_LOW);
        setTextResource(views.capMonthHigh, StringRes.LBL_MONTH_HIGH);
        setTextResource(views.capMonthLow, StringRes.LBL_MONTH_LOW);
        setTextResource(views.capMa10, StringRes.LBL_MA10);
        setTextResource(views.capMa50, StringRes.LBL_MA50);
        setTextResource(views.capRsi14, StringRes.LBL_RSI14);
        setTextResource(views.capPBook, StringRes.LBL_PBOOK);
        setTextResource(views.capPe, StringRes.LBL_PE);
        setTextResource(views.capEps, StringRes.LBL_EPS);
        setTextResource(views.capYield, StringRes.LBL_YIELD);
        setTextResource(views.capMarketCap, StringRes.LBL_MARKET_CAP);
        setTextResource(views.capSpread, StringRes.LBL_SPREAD);
        setTextResource(views.capLotSize, StringRes.LBL_LOT_SIZE);
        setTextResource(views.capOpenPrev, StringRes.LBL_OPEN_PREV);
        setTextResource(views.capHighLow, StringRes.LBL_HIGH_LOW);
        setTextResource(views.capVolTurnover, StringRes.LBL_VOL_TOVER);
        setTextResource(views.capMonthHighLow, StringRes.LBL_MONTH_HIGH_LOW);
        setTextResource(null, StringRes.LBL_UDRLY_ALL);
        setTextResource(null, StringRes.LBL_IV_DELTA);
        setTextResource(null, StringRes.LBL_IV_PREM);
        setTextResource(null, StringRes.LBL_CALL_EX);
        setTextResource(views.capFundFlowChart, StringRes.LBL_TITLE_FFCHART);
        setTextResource(views.capWntLink, StringRes.LBL_TITLE_WNTLINK);

        setTextResource(views.capIepIev, StringRes.LBL_IEP_IEV);
        setTextResource(views.capImbalQty, StringRes.LBL_IMBAL_QTY);
        setTextResource(views.capUpperLower, StringRes.LBL_UPPER_LOWER_PRICE);
        setTextResource(views.capPBookYield, StringRes.LBL_PBOOK_YIELD);
        setTextResource(views.capPeEps, StringRes.LBL_PE_EPS);
        setTextResource(views.capMarketCapRsi14, StringRes.LBL_MKTCAP_RSI14);

        setTextResource(views.capAskBrokerQueue, StringRes.LBL_BROKER_QUEUE_ASK);
        setTextResource(views.capBidBrokerQueue, StringRes.LBL_BROKER_QUEUE_BID);
        setTextNoStyle(views.capTLog, StockHelper.getResString(StringRes.LBL_TITLE_TLOGMINI));
        setTextResource(views.capWUdrlyChg, StringRes.LBL_UDRLY_CHG_PCT);
        setTextResource(views.capWUdrlyPrice, StringRes.LBL_UDRLY_PRICE);
        setTextResource(views.capWUdrlyAll, StringRes.LBL_UDRLY_ALL);
        setTextResource(views.capWUdrlyStock, StringRes.LBL_UDRLYING);
        setTextResource(views.capWTheoreChg, StringRes.LBL_THEORE_CHG);
        setTextResource(views.capWExPrice, StringRes.LBL_EX_PRICE);
        setTextResource(views.capWIv, StringRes.LBL_IV);
        setTextResource(views.capWDelta, StringRes.LBL_DELTA);
        setTextResource(views.capWEffGear, StringRes.LBL_EFF_GEAR);
        setTextResource(views.capWOmv, StringRes.LBL_OMV);
        setTextResource(views.capWCvRatio, StringRes.LBL_CV_RATIO);
        setTextResource(views.capWLastTradeDate, StringRes.LBL_LAST_TRADE_DATE);
        setTextResource(views.capWSpread, StringRes.LBL_SPREAD);
        setTextResource(views.capWLotSize, StringRes.LBL_LOT_SIZE);
        setTextResource(views.capWMonthHigh, StringRes.LBL_MONTH_HIGH);
        setTextResource(views.capWMonthLow, StringRes.LBL_MONTH_LOW);
        setTextResource(views.capCUdrlyChg, StringRes.LBL_UDRLY_CHG_PCT);
        setTextResource(views.capCUdrlyPrice, StringRes.LBL_UDRLY_PRICE);
        setTextResource(views.capCUdrlyAll, StringRes.LBL_UDRLY_ALL);
        setTextResource(views.capCUdrlyStock, StringRes.LBL_UDRLYING);
        setTextResource(views.capCTheoreChg, StringRes.LBL_THEORE_CHG);
        setTextResource(views.capCCallEx, StringRes.LBL_CALL_EX);
        setTextResource(views.capCCallPrice, StringRes.LBL_CALL_PRICE);
        setTextResource(views.capCExPrice, StringRes.LBL_EX_PRICE);
        setTextResource(views.capCEffGear, StringRes.LBL_EFF_GEAR);
        setTextResource(views.capCOmv, StringRes.LBL_OMV);
        setTextResource(views.capCCvRatio, StringRes.LBL_CV_RATIO);
        setTextResource(views.capCLastTradeDate, StringRes.LBL_LAST_TRADE_DATE);
        setTextResource(views.capCSpread, StringRes.LBL_SPREAD);
        setTextResource(views.capCLotSize, StringRes.LBL_LOT_SIZE);
        setTextResource(views.capCMonthHigh, StringRes.LBL_MONTH_HIGH);
        setTextResource(views.capCMonthLow, StringRes.LBL_MONTH_LOW);

        setTextResource(views.capFundIO, StringRes.LBL_FF_IN_OUT);
        setTextResource(views.capFundFlowTurnover, StringRes.LBL_FF_TURNOVER);
        setTextResource(views.capPrice, StringRes.LBL_FF_PRICE);
        setTextResource(views.udrlyStockButton, StringRes.BTN_UNDRLY_STOCK);

        // With no quote an empty Quote is used, so these labels are cleared rather than left
        // stale.
        Quote dataQuoteRecord = (quote == null) ? new Quote((String) null)
                : quote;
        updateField(DataKey.Symbol, dataQuoteRecord);
        updateField(DataKey.LongName, dataQuoteRecord);
        updateField(DataKey.ImBalState, dataQuoteRecord);
        updateField(DataKey.VCMState, dataQuoteRecord);
        updateField(DataKey.Premium, dataQuoteRecord);

        // Widgets with their own text get their own refresh: the stock pad buttons, both broker
        // queues and each stock-data panel through attach(language).
        if (m_stockPad != null)
            m_stockPad.refreshButtons();
        if (views.brokerQueueView != null)
            views.brokerQueueView.onConfigChanged();
        if (views.brokerQueueViewAlt != null)
            views.brokerQueueViewAlt.onConfigChanged();

        if (views.stockDataView != null) {
            views.stockDataView.attach(language);
        }
        if (views.stockDataBasicL != null) {
            views.stockDataBasicL.attach(language);
        }
        if (views.stockDataBasicR != null) {
            views.stockDataBasicR.attach(language);
        }
        if (views.stockDataHalfL != null) {
            views.stockDataHalfL.attach(language);
        }
        if (views.stockDataHalfR != null) {
            views.stockDataHalfR.attach(language);
        }
    }

    /**
     * When the popover being readied holds the chart fragment on a phone, the chart gets
     * onPopoverClosed(true) and orientation is locked with 1; onTabChanged locks with 0 before
     * showing the chart. The symbol box loses edit focus whatever the popover holds.
     */
    @Override
    public void onDialogReady(PopoverFragment popoverFragment) {
        if (popoverFragment != null) {
            androidx.fragment.app.Fragment contentFragment = popoverFragment.contentFragment;
            ChartFragment chartFrag = m_chartFrag;
            if (contentFragment == chartFrag
                    && appSettings.deviceSize == DeviceType.Phone) {
                chartFrag.onPopoverClosed(true);
                app.lockOrientation(1);
            }
        }
        if (views.symbolEdit != null)
            views.symbolEdit.clearEditFocus();
    }

    /**
     * Copies each order queue's measured size into it after data arrives. Android reports measured
     * sizes of 0 until the view has been measured, so the result depends on layout having run.
     */
    @Override
    public void onDataReady() {
        RelativeLayout bidQueue = views.orderQueueView;
        if (bidQueue != null) {
            int width = bidQueue.getMeasuredWidth();
            int height = views.orderQueueView.getMeasuredHeight();
            views.orderQueueView.setSize(width, height);
        }
        RelativeLayout askQueue = views.orderQueueViewAlt;
        if (askQueue != null) {
            int width = askQueue.getMeasuredWidth();
            int height = views.orderQueueViewAlt.getMeasuredHeight();
            views.orderQueueViewAlt.setSize(width, height);
        }
    }

    /**
     * Reapplies theme colors after the base class. Animation is off during the pass, and the field
     * refreshes at the end rewrite every value so styled labels are drawn again under the new
     * theme.
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        animateEnabled = false;
        // Direct buy/sell rows get the highlight color only in the Trade layout, replacing the
        // highlight onCreateView sets on them in every layout.
        boolean isHighlightEnabled = appSettings.layoutType == ModuleType.Trade;
        // 更新直接買賣背景
        if (views.directBuyLayout != null)
            views.directBuyLayout.setColors(0, isHighlightEnabled ? StockHelper
                    .getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT) : 0);
        if (views.directSellLayout != null)
            views.directSellLayout.setColors(0, isHighlightEnabled ? StockHelper
                    .getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT) : 0);
        setBackgroundColorRes(views.capWntLink, ThemeKey.BGCOLOR_QUOTE_STATUS);
        // The fund-flow header and view use the status background in Half display mode and a
        // transparent one otherwise.
        setBackgroundColorRes(views.capFundFlowChart, displayMode == PanelLayout.Half ? ThemeKey.BGCOLOR_QUOTE_STATUS
                : ThemeKey.TRANSPARANT);
        setBackgroundColorRes(views.fundFlowView, displayMode == PanelLayout.Half ? ThemeKey.BGCOLOR_QUOTE_STATUS
                : ThemeKey.TRANSPARANT);
        setBackgroundColorRes(views.newsLineBg, ThemeKey.BGCOLOR_QUOTE_STATUS);
        setBackgroundRes(views.bidAskView, ThemeKey.DRAW_BG_BIDASK);
        setBackgroundRes(views.brokerQueueCapView, ThemeKey.DRAW_BG_BIDASK);
        setBackgroundRes(views.udrlyStockButton, ThemeKey.DRAW_BTN_UDRLY);
        setImageResource2(views.myQuoteImage, ThemeKey.DRAW_STAR);
        // Captions, values and title labels each take one theme color; labels left out of these
        // lists, such as bid, ask, volume and turnover, are written with a CellStyle in
        // updateField instead.
        int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        for (TextView view : captions) {
            setTextColorOnView(view, color);
        }
        color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        for (TextView view : prices) {
            setTextColorOnView(view, color);
        }
        color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        for (TextView view : titleLabels) {
            setTextColorOnView(view, color);
        }
        // The exchange label shares the title color and is given a border drawable.
        setTextColorOnView(views.valMarket, color);// 交易所的文字顏色
        if (views.valMarket != null)
            views.valMarket.setBackgroundResource(DrawableRes.border_val_b);
        // 更新所有分隔線顏色
        color = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        for (View view : seps) {
            if (view != null)
                view.setBackgroundColor(color);
        }

        // Trade-log totals use fixed buy and sell colors instead of the plain value color.
        setTextColorRes(views.valTLogBuyQty, ThemeKey.FGCOLOR_TEXT_TLOG_BUY);
        setTextColorRes(views.valTLogBuyTurnover, ThemeKey.FGCOLOR_TEXT_TLOG_BUY);
        setTextColorRes(views.valTLogSellQty, ThemeKey.FGCOLOR_TEXT_TLOG_SELL);
        setTextColorRes(views.valTLogSellTurnover, ThemeKey.FGCOLOR_TEXT_TLOG_SELL);
        // The fund-flow chart gets its label color and is invalidated on the UI thread so it
        // redraws with it.
        if (views.fundFlowChartView != null) {
            views.fundFlowChartView.setLabelColor(StockHelper
                    .getThemeColor(ThemeKey.FGCOLOR_FF_LABEL));
            StockHelper.runOnUiThread(new InvalidateRunnable(
                    views.fundFlowChartView), BaseApplication.currentActivity);
        }
        // 更新所有買賣盤的主題
        if (views.orderQueueView != null) {
            views.orderQueueView.onThemeChanged(theme);
        }
        if (views.orderQueueViewAlt != null) {
            views.orderQueueViewAlt.onThemeChanged(theme);
        }
        if (views.colorAlterView != null)
            views.colorAlterView.refreshColors(theme);
        if (views.wntLinkView != null) {
            views.wntLinkView.refresh();
        }
        if (views.brokerQueueView != null)
            views.brokerQueueView.onSourceChanged();
        if (views.brokerQueueViewAlt != null)
            views.brokerQueueViewAlt.onSourceChanged();
        if (views.logMiniView != null)
            views.logMiniView.refresh();
        // Each stock-data panel has its grid colors refreshed on its own activity's UI thread and
        // its fields redrawn.
        if (views.stockDataView != null) {
            StockHelper.runOnUiThread(new GridColorRefresher(
                    views.stockDataView), views.stockDataView.activity);
            views.stockDataView.refreshMainFields();
        }
        if (views.stockDataBasicL != null) {
            StockHelper.runOnUiThread(new GridColorRefresher(
                    views.stockDataBasicL), views.stockDataBasicL.activity);
            views.stockDataBasicL.refreshMainFields();
        }
        if (views.stockDataBasicR != null) {
            StockHelper.runOnUiThread(new GridColorRefresher(
                    views.stockDataBasicR), views.stockDataBasicR.activity);
            views.stockDataBasicR.refreshMainFields();
        }
        if (views.stockDataHalfL != null) {
            StockHelper.runOnUiThread(new GridColorRefresher(
                    views.stockDataHalfL), views.stockDataHalfL.activity);
            views.stockDataHalfL.refreshMainFields();
        }
        if (views.stockDataHalfR != null) {
            StockHelper.runOnUiThread(new GridColorRefresher(
                    views.stockDataHalfR), views.stockDataHalfR.activity);
            views.stockDataHalfR.refreshMainFields();
        }
        refreshMainFields();
        refreshUdrlyFields();
        animateEnabled = true;
    }

    /**
     * Builds the chart fragment as an overlay page with this page as listener when m_hasChart is
     * set; a later onCreate keeps the existing fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (m_hasChart && m_chartFrag == null) {
            m_chartFrag = (ChartFragment) app.pageFactory.createPage(
                    DeepLinkTarget.Chart, ScreenMode.Phone, true);
            m_chartFrag.displayMode = PanelLayout.Overlay;
            m_chartFrag.listener = this;
        }
    }

    /**
     * Inflates the Full or normal layout by subType and stores each view; findViewById returns
     * null for ids the chosen layout does not contain, which is why the fields are null-checked
     * elsewhere. The label lists are built only after all lookups, because they copy the field
     * values at that moment.
     */
    @Override
    @TargetApi(16)
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                   Bundle savedInstanceState) {
        View v = inflater.inflate((subType == ScreenMode.Full) ? LayoutIds.quote_full_hk_view_ctrl
                : LayoutIds.quote_hk_view_ctrl, parent, false);
        views.contentScrollView = (VScrollView) v
                .findViewById(ViewIds.content_scrollview);
        views.newsLineBg = v.findViewById(ViewIds.view_bg_newsline);
        views.swipeRefreshLayout = (CustSwipeRefreshLayout) v
                .findViewById(ViewIds.swipeRefresh);
        views.fundFlowView = v.findViewById(ViewIds.view_AFE_FF);
        views.colorAlterView = (UCBGColorAlter) v
                .findViewById(ViewIds.view_analytic_bg);
        views.priceChgView = (UCPriceChgView) v
                .findViewById(ViewIds.wsview_UCPriceChg);
        views.wntLinkView = (UCWntLinkView) v
                .findViewById(ViewIds.wsview_WntLink);
        if (views.wntLinkView != null)
            views.wntLinkView.binder = this;
        views.fundFlowChartView = (FundFlowChartView) v
                .findViewById(ViewIds.ffChart_view);
        // isTrade decides whether the order queues highlight rows and whether the direct buy/sell
        // rows take clicks.
        boolean isTrade = appSettings.layoutType == ModuleType.Trade;

        views.bidAskView = v.findViewById(ViewIds.view_BidAsk);
        views.brokerQueueCapView = v.findViewById(ViewIds.view_BrokerQueueCap);

        views.brokerQueueView = (UCBrokerQueueView) v
                .findViewById(ViewIds.wsview_BkBidQ);
        views.brokerQueueViewAlt = (UCBrokerQueueView) v
                .findViewById(ViewIds.wsview_BkAskQ);
        views.orderQueueView = (UCOrderQueueView) v
                .findViewById(ViewIds.wsview_OrderBidQ);
        if (views.orderQueueView != null) {
            views.orderQueueView.selectionListener = this;
            views.orderQueueView.setHighlightEnabled(isTrade);
        }
        views.orderQueueViewAlt = (UCOrderQueueView) v
                .findViewById(ViewIds.wsview_OrderAskQ);
        if (views.orderQueueViewAlt != null) {
            views.orderQueueViewAlt.selectionListener = this;
            views.orderQueueViewAlt.setHighlightEnabled(isTrade);
        }
        views.directBuyLayout = (CustLinearLayout) v
                .findViewById(ViewIds.view_bg_directBuy);
        LinearLayout directBuy = views.directBuyLayout;
        if (directBuy != null) {
            // onDirectClick reads this tag: 'B0' selects a buy at the ask price.
            directBuy.setTag("B0");
            views.directBuyLayout.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyLayout.setClickable(isTrade);
            if (isTrade) {
                views.directBuyLayout.setOnClickListener(new HeaderClickListener(this));
            }
        }
        views.directSellLayout = (CustLinearLayout) v
                .findViewById(ViewIds.view_bg_directSell);
        LinearLayout directSell = views.directSellLayout;
        if (directSell != null) {
            // 'S0' selects a sell at the bid price in onDirectClick.
            directSell.setTag("S0");
            views.directSellLayout.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellLayout.setClickable(isTrade);
            if (isTrade) {
                views.directSellLayout.setOnClickListener(new FooterClickListener(this));
            }
        }
        views.bidBrokerCapLayout = (CustLinearLayout) v
                .findViewById(ViewIds.view_bg_BidBrokerQueueCap);
        if (views.bidBrokerCapLayout != null) {
            views.bidBrokerCapLayout.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            // The broker caption rows are clickable in every layout, unlike the direct rows.
            views.bidBrokerCapLayout.setClickable(true);
            views.bidBrokerCapLayout
                    .setOnClickListener(new SecondaryClickListener(this));
        }
        views.askBrokerCapLayout = (CustLinearLayout) v
                .findViewById(ViewIds.view_bg_AskBrokerQueueCap);
        if (views.askBrokerCapLayout != null) {
            views.askBrokerCapLayout.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            views.askBrokerCapLayout.setClickable(true);
            views.askBrokerCapLayout
                    .setOnClickListener(new SecondaryClickAltListener(this));
        }

        views.logMiniView = (UCTLogMiniView) v
                .findViewById(ViewIds.wsview_TLogMini);
        views.symbolEdit = (CustEditText) v.findViewById(ViewIds.txt_Symbol);
        if (views.symbolEdit != null)
            views.symbolEdit.listener = this;

        views.capFundFlow = (TextView) v.findViewById(ViewIds.lblCap_AFE_FF);
        views.capBid = (TextView) v.findViewById(ViewIds.lblCap_Bid0);
        views.capAsk = (TextView) v.findViewById(ViewIds.lblCap_Ask0);
        views.capOpen = (TextView) v.findViewById(ViewIds.lblCap_Open);
        views.capHigh = (TextView) v.findViewById(ViewIds.lblCap_High);
        views.capVolume = (TextView) v.findViewById(ViewIds.lblCap_Volume);
        views.capPrevClose = (TextView) v.findViewById(ViewIds.lblCap_PrvClose);
        views.capLow = (TextView) v.findViewById(ViewIds.lblCap_Low);
        views.capTurnover = (TextView) v.findViewById(ViewIds.lblCap_Turnover);
        views.capYearHigh = (TextView) v.findViewById(ViewIds.lblCap_YearHigh);
        views.capYearLow = (TextView) v.findViewById(ViewIds.lblCap_YearLow);
        views.capMonthHigh = (TextView) v.findViewById(ViewIds.lblCap_MonthHigh);
        views.capMonthLow = (TextView) v.findViewById(ViewIds.lblCap_MonthLow);
        views.capMa10 = (TextView) v.findViewById(ViewIds.lblCap_MA10);
        views.capMa50 = (TextView) v.findViewById(ViewIds.lblCap_MA50);
        views.capMa10Ma50 = (TextView) v.findViewById(ViewIds.lblCap_MA10_MA50);
        views.capRsi14 = (TextView) v.findViewById(ViewIds.lblCap_RSI14);
        views.capPBook = (TextView) v.findViewById(ViewIds.lblCap_PBook);
        views.capPe = (TextView) v.findViewById(ViewIds.lblCap_PE);
        views.capEps = (TextView) v.findViewById(ViewIds.lblCap_EPS);
        views.capYield = (TextView) v.findViewById(ViewIds.lblCap_Yield);
        views.capMarketCap = (TextView) v.findViewById(ViewIds.lblCap_MarketCap);
        views.capSpread = (TextView) v.findViewById(ViewIds.lblCap_Spread);
        views.capLotSize = (TextView) v.findViewById(ViewIds.lblCap_LotSize);
        views.capIepIev = (TextView) v.findViewById(ViewIds.lblCap_IEP_IEV);
        views.capImbalQty = (TextView) v.findViewById(ViewIds.lblCap_ImbalQty);
        views.capRefPrice = (TextView) v.findViewById(ViewIds.lblCap_RefPrice);
        views.capUpperLower = (TextView) v.findViewById(ViewIds.lblCap_Upper_Lower);
        views.capPBookYield = (TextView) v.findViewById(ViewIds.lblCap_PBook_Yield);
        views.capPeEps = (TextView) v.findViewById(ViewIds.lblCap_PE_EPS);
        views.capMarketCapRsi14 = (TextView) v.findViewById(ViewIds.lblCap_MarketCap_RSI14);
        views.capBidBrokerQueue = (TextView) v.findViewById(ViewIds.lblCap_BidBrokerQueue);
        views.capAskBrokerQueue = (TextView) v.findViewById(ViewIds.lblCap_AskBrokerQueue);

        views.capOpenPrev = (TextView) v.findViewById(ViewIds.lblCap_Open_Prev);
        views.capHighLow = (TextView) v.findViewById(ViewIds.lblCap_High_Low);
        views.capVolTurnover = (TextView) v.findViewById(ViewIds.lblCap_Vol_TOver);
        views.capMonthHighLow = (TextView) v
                .findViewById(ViewIds.lblCap_Month_HighLow);
        views.capFundFlowChart = (TextView) v.findViewById(ViewIds.lblCap_FFChart);
        views.capWntLink = (TextView) v.findViewById(ViewIds.lblCap_WntLink);
        views.capTLog = (TextView) v.findViewById(ViewIds.lblCap_TLog);
        views.capWUdrlyPrice = (TextView) v.findViewById(ViewIds.lblCapW_UdrlyPrice);
        views.capWUdrlyChg = (TextView) v.findViewById(ViewIds.lblCapW_UdrlyChg);
        views.capWUdrlyAll = (TextView) v
                .findViewById(ViewIds.lblCapW_UdrlyAll);
        views.capWTheoreChg = (TextView) v
                .findViewById(ViewIds.lblCapW_TheoreChg);
        views.capWExPrice = (TextView) v.findViewById(ViewIds.lblCapW_ExPrice);
        views.capWIvPrem = (TextView) v.findViewById(ViewIds.lblCapW_IV_Prem);
        views.capWIv = (TextView) v.findViewById(ViewIds.lblCapW_IV);
        views.capWDelta = (TextView) v.findViewById(ViewIds.lblCapW_Delta);
        views.capWEffGear = (TextView) v.findViewById(ViewIds.lblCapW_EffGear);
        views.capWPremium = (TextView) v.findViewById(ViewIds.lblCapW_Premium);
        views.capWOmv = (TextView) v.findViewById(ViewIds.lblCapW_OMV);
        views.capWCvRatio = (TextView) v.findViewById(ViewIds.lblCapW_CV_Ratio);
        views.capWLastTradeDate = (TextView) v.findViewById(ViewIds.lblCapW_LTrDate);
        views.capWSpread = (TextView) v.findViewById(ViewIds.lblCapW_Spread);
        views.capWLotSize = (TextView) v.findViewById(ViewIds.lblCapW_LotSize);

        views.capWUdrlyStock = (TextView) v
                .findViewById(ViewIds.lblCapW_UdrlyStock);
        views.capWMonthHigh = (TextView) v.findViewById(ViewIds.lblCapW_MonthHigh);
        views.capWMonthLow = (TextView) v.findViewById(ViewIds.lblCapW_MonthLow);

        views.capCUdrlyPrice = (TextView) v.findViewById(ViewIds.lblCapC_UdrlyPrice);
        views.capCUdrlyChg = (TextView) v.findViewById(ViewIds.lblCapC_UdrlyChg);
        views.capCUdrlyAll = (TextView) v.findViewById(ViewIds.lblCapC_UdrlyAll);
        views.capCTheoreChg = (TextView) v.findViewById(ViewIds.lblCapC_TheoreChg);
        views.capCCallEx = (TextView) v.findViewById(ViewIds.lblCapC_CallEx);
        views.capCCallPrice = (TextView) v.findViewById(ViewIds.lblCapC_CallPrice);
        views.capCExPrice = (TextView) v.findViewById(ViewIds.lblCapC_ExPrice);
        views.capCEffGear = (TextView) v.findViewById(ViewIds.lblCapC_EffGear);
        views.capCPremium = (TextView) v.findViewById(ViewIds.lblCapC_Premium);
        views.capCOmv = (TextView) v.findViewById(ViewIds.lblCapC_OMV);
        views.capCCvRatio = (TextView) v.findViewById(ViewIds.lblCapC_CV_Ratio);
        views.capCLastTradeDate = (TextView) v.findViewById(ViewIds.lblCapC_LTrDate);
        views.capCSpread = (TextView) v.findViewById(ViewIds.lblCapC_Spread);
        views.capCLotSize = (TextView) v.findViewById(ViewIds.lblCapC_LotSize);

        views.capCUdrlyStock = (TextView) v.findViewById(ViewIds.lblCapC_UdrlyStock);
        views.capCMonthHigh = (TextView) v.findViewById(ViewIds.lblCapC_MonthHigh);
        views.capCMonthLow = (TextView) v.findViewById(ViewIds.lblCapC_MonthLow);

        views.valFundFlow = (TextView) v.findViewById(ViewIds.lblVal_AFE_FF);
        views.valBid = (TextView) v.findViewById(ViewIds.lblVal_Bid0);
        views.valAsk = (TextView) v.findViewById(ViewIds.lblVal_Ask0);
        views.valOpen = (TextView) v.findViewById(ViewIds.lblVal_Open);
        views.valHigh = (TextView) v.findViewById(ViewIds.lblVal_High);
        views.valVolume = (TextView) v.findViewById(ViewIds.lblVal_Volume);
        views.valPrevClose = (TextView) v.findViewById(ViewIds.lblVal_PrvClose);
        views.valLow = (TextView) v.findViewById(ViewIds.lblVal_Low);
        views.valTurnover = (TextView) v.findViewById(ViewIds.lblVal_Turnover);

        views.valYearHigh = (TextView) v.findViewById(ViewIds.lblVal_YearHigh);
        views.valYearLow = (TextView) v.findViewById(ViewIds.lblVal_YearLow);

        views.valMonthHigh = (TextView) v.findViewById(ViewIds.lblVal_MonthHigh);
        views.valMonthLow = (TextView) v.findViewById(ViewIds.lblVal_MonthLow);
        views.valMa10 = (TextView) v.findViewById(ViewIds.lblVal_MA10);
        views.valMa50 = (TextView) v.findViewById(ViewIds.lblVal_MA50);
        views.valRsi14 = (TextView) v.findViewById(ViewIds.lblVal_RSI14);
        views.valPBook = (TextView) v.findViewById(ViewIds.lblVal_PBook);
        views.valPe = (TextView) v.findViewById(ViewIds.lblVal_PE);
        views.valEps = (TextView) v.findViewById(ViewIds.lblVal_EPS);
        views.valYield = (TextView) v.findViewById(ViewIds.lblVal_Yield);
        views.valMarketCap = (TextView) v.findViewById(ViewIds.lblVal_MarketCap);
        views.valSpread = (TextView) v.findViewById(ViewIds.lblVal_Spread);
        views.valLotSize = (TextView) v.findViewById(ViewIds.lblVal_LotSize);
        views.valIep = (TextView) v.findViewById(ViewIds.lblVal_IEP);
        views.valIev = (TextView) v.findViewById(ViewIds.lblVal_IEV);
        views.valImbalQty = (TextView) v.findViewById(ViewIds.lblVal_ImbalQty);
        views.valRefPrice = (TextView) v.findViewById(ViewIds.lblVal_RefPrice);
        views.valUpper = (TextView) v.findViewById(ViewIds.lblVal_Upper);
        views.valLower = (TextView) v.findViewById(ViewIds.lblVal_Lower);

        views.valWUdrlyPrice = (TextView) v.findViewById(ViewIds.lblValW_UdrlyPrice);
        views.valWUdrlyChg = (TextView) v.findViewById(ViewIds.lblValW_UdrlyChg);

        views.valWTheoreChg = (TextView) v.findViewById(ViewIds.lblValW_TheoreChg);
        views.valWExPrice = (TextView) v.findViewById(ViewIds.lblValW_ExPrice);
        views.valWIv = (TextView) v.findViewById(ViewIds.lblValW_IV);
        views.valWDelta = (TextView) v.findViewById(ViewIds.lblValW_Delta);
        views.valWEffGear = (TextView) v.findViewById(ViewIds.lblValW_EffGear);
        views.valWPremium = (TextView) v.findViewById(ViewIds.lblValW_Premium);
        views.valWOmv = (TextView) v.findViewById(ViewIds.lblValW_OMV);
        views.valWOmvPctChg = (TextView) v.findViewById(ViewIds.lblValW_OMVPChg);
        views.valWCvRatio = (TextView) v.findViewById(ViewIds.lblValW_CV_Ratio);
        views.valWLastTradeDate = (TextView) v.findViewById(ViewIds.lblValW_LTrDate);
        views.valWSpread = (TextView) v.findViewById(ViewIds.lblValW_Spread);
        views.valWLotSize = (TextView) v.findViewById(ViewIds.lblValW_LotSize);

        views.valWUdrlyStock = (TextView) v.findViewById(ViewIds.lblValW_UdrlyStock);
        views.valWMonthHigh = (TextView) v.findViewById(ViewIds.lblValW_MonthHigh);
        views.valWMonthLow = (TextView) v.findViewById(ViewIds.lblValW_MonthLow);

        views.valCUdrlyPrice = (TextView) v.findViewById(ViewIds.lblValC_UdrlyPrice);
        views.valCUdrlyChg = (TextView) v.findViewById(ViewIds.lblValC_UdrlyChg);
        views.valCTheoreChg = (TextView) v.findViewById(ViewIds.lblValC_TheoreChg);
        views.valCCallPrice = (TextView) v.findViewById(ViewIds.lblValC_CallPrice);

        views.valCExPrice = (TextView) v.findViewById(ViewIds.lblValC_ExPrice);
        views.valCEffGear = (TextView) v.findViewById(ViewIds.lblValC_EffGear);
        views.valCPremium = (TextView) v.findViewById(ViewIds.lblValC_Premium);
        views.valCOmv = (TextView) v.findViewById(ViewIds.lblValC_OMV);
        views.valCOmvPctChg = (TextView) v.findViewById(ViewIds.lblValC_OMVPChg);
        views.valCCvRatio = (TextView) v.findViewById(ViewIds.lblValC_CV_Ratio);
        views.valCLastTradeDate = (TextView) v.findViewById(ViewIds.lblValC_LTrDate);
        views.valCSpread = (TextView) v.findViewById(ViewIds.lblValC_Spread);
        views.valCLotSize = (TextView) v.findViewById(ViewIds.lblValC_LotSize);

        views.valCUdrlyStock = (TextView) v.findViewById(ViewIds.lblValC_UdrlyStock);
        views.valCMonthHigh = (TextView) v.findViewById(ViewIds.lblValC_MonthHigh);
        views.valCMonthLow = (TextView) v.findViewById(ViewIds.lblValC_MonthLow);

        views.valSymbolName = (TextView) v.findViewById(ViewIds.lblVal_SymbolName);
        views.valNewsLine1 = (TextView) v.findViewById(ViewIds.lblVal_NewsLine1);
        views.valNewsLine2 = (TextView) v.findViewById(ViewIds.lblVal_NewsLine2);
        views.valNewsLine4 = (TextView) v.findViewById(ViewIds.lblVal_NewsLine4);
        views.valTLogBuyQty = (TextView) v.findViewById(ViewIds.lblVal_TLBuyQty);
        views.valTLogBuyTurnover = (TextView) v.findViewById(ViewIds.lblVal_TLBuyTOver);
        views.valTLogSellQty = (TextView) v.findViewById(ViewIds.lblVal_TLSellQty);
        views.valTLogSellTurnover = (TextView) v.findViewById(ViewIds.lblVal_TLSellTOver);
        views.myQuoteImage = (ImageView) v.findViewById(ViewIds.img_myquote);
        views.udrlyStockButton = (Button) v.findViewById(ViewIds.btn_UdrlyStock);
        if (views.udrlyStockButton != null)
            views.udrlyStockButton.setOnClickListener(new WatchlistButtonClick(this));

        views.addToMyQuoteButton = (ImageButton) v
                .findViewById(ViewIds.btn_AddToMyQuote);
        if (views.addToMyQuoteButton != null)
            views.addToMyQuoteButton
                    .setOnClickListener(new AddToListClick(this));

        views.capFundIO = (TextView) v.findViewById(ViewIds.lblCap_fundIO);
        views.capFundFlowTurnover = (TextView) v.findViewById(ViewIds.lblffCap_Turnover);
        views.capPrice = (TextView) v.findViewById(ViewIds.lblCap_Price);

        views.sepFFHeader = v.findViewById(ViewIds.view_FFHeader_sep);
        views.sepFFChartHeader = v.findViewById(ViewIds.view_FFChartHeader_sep);
        views.sepBid = v.findViewById(ViewIds.view_Bid_sep);
        views.sepContent = v.findViewById(ViewIds.view_Content_sep);
        views.sepOrderBidQ = v.findViewById(ViewIds.view_OrderBidQ_sep);
        views.sepOrderAskQ = v.findViewById(ViewIds.view_OrderAskQ_sep);
        views.sepBrokerQueueTop = v.findViewById(ViewIds.view_BrokerQueue_topsep);
        views.sepFundFlow = v.findViewById(ViewIds.view_AFEFF_sep);
        views.sepTLogHeader = v.findViewById(ViewIds.view_TLogHeader_sep);
        views.sepFFChart = v.findViewById(ViewIds.view_FFChart_sep);
        views.sep30DayChart = v.findViewById(ViewIds.view_30DayChart_sep);
        views.sepWntLink = v.findViewById(ViewIds.view_WntLink_sep);
        views.sepWntLinkCap = v.findViewById(ViewIds.view_WntLinkCap_sep);
        views.sepAnalyticHalf = v.findViewById(ViewIds.view_analytic_half_sep);
        views.sepAnalyticHalfStock = v.findViewById(ViewIds.view_analytic_half_stock_sep);
        views.sepAnalyticHalfWarrant = v.findViewById(ViewIds.view_analytic_half_warrant_sep);
        views.sepAnalyticHalfCbbc = v.findViewById(ViewIds.view_analytic_half_cbbc_sep);
        views.sepBrokerQueueBottom = v.findViewById(ViewIds.view_BrokerQueue_bottomsep);
        views.sepAnalyticBasic = v.findViewById(ViewIds.view_analytic_basic_sep);
        views.sepNewsLine = v.findViewById(ViewIds.view_newsline_sep);
        views.sepBrokerQueueCapTop = v.findViewById(ViewIds.view_BrokerQueueCap_topsep);// 經紀分隔線

        views.valSepOpenPrev = (TextView) v.findViewById(ViewIds.lblVal_OpenPrvSep);
        views.valSepHighLow = (TextView) v.findViewById(ViewIds.lblVal_HighLowSep);
        views.valSepVolTurnover = (TextView) v.findViewById(ViewIds.lblVal_VolToverSep);
        views.valSepMonth = (TextView) v.findViewById(ViewIds.lblVal_MonthSep);
        views.valSepMa = (TextView) v.findViewById(ViewIds.lblVal_MASep);
        views.valWSepUdrly = (TextView) v.findViewById(ViewIds.lblValW_UdrlySep);
        views.valSepIvPrem = (TextView) v.findViewById(ViewIds.lblVal_IVPremSep);
        views.valWSepOmvR = (TextView) v.findViewById(ViewIds.lblValW_OMVRSep);
        views.valWSepOmvL = (TextView) v.findViewById(ViewIds.lblValW_OMVLSep);

        views.valCSepUdrly = (TextView) v.findViewById(ViewIds.lblValC_UdrlySep);
        views.valSepCallEx = (TextView) v.findViewById(ViewIds.lblVal_CallExSep);
        views.valCSepOmvL = (TextView) v.findViewById(ViewIds.lblValC_OMVLSep);
        views.valCSepOmvR = (TextView) v.findViewById(ViewIds.lblValC_OMVRSep);

        views.capSepIepIev = (TextView) v.findViewById(ViewIds.lblCap_IEP_IEV_Sep);
        views.capSepUpperLower = (TextView) v.findViewById(ViewIds.lblCap_Upper_Lower_Sep);
        views.capSepPBookYield = (TextView) v.findViewById(ViewIds.lblCap_PBook_Yield_Sep);
        views.capSepPeEps = (TextView) v.findViewById(ViewIds.lblCap_PE_EPS_Sep);
        views.capSepMarketCapRsi14 = (TextView) v.findViewById(ViewIds.lblCap_MarketCap_RSI14_Sep);

        views.valMarket = (TextView) v.findViewById(ViewIds.lblVal_Market);// 交易所名稱

        views.footerView = v.findViewById(ViewIds.view_Footer);

        // 載入資料view
        views.stockDataView = (QuoteHKStockDataView) v
                .findViewById(ViewIds.pairView_StockData);
        views.stockDataBasicL = (QuoteHKStockDataView) v
                .findViewById(ViewIds.pairView_StockDataBasicL);
        views.stockDataBasicR = (QuoteHKStockDataView) v
                .findViewById(ViewIds.pairView_StockDataBasicR);
        views.stockDataHalfL = (QuoteHKStockDataView) v
                .findViewById(ViewIds.pairView_StockDataHalfL);
        views.stockDataHalfR = (QuoteHKStockDataView) v
                .findViewById(ViewIds.pairView_StockDataHalfR);

        // The collect methods append to the lists without clearing them, so each call of
        // onCreateView adds another set of entries.
        collectCaptionLabels();
        collectSeparators();
        collectPriceLabels();
        // The visibility pass starts with the stock product type; refreshMainFields later passes
        // the type of the actual quote.
        StockHelper.runOnUiThread(new NullCheckRunner(this, ProductType.Stock),
                activity);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Normalizes the tab action: 1 and 2 are kept, anything else becomes 0 and is ignored, as is a
     * repeat of the current mode. For example, with mode 1, action 2 stores 2 and may open the
     * chart; a second action 2 then does nothing, and action 5 is dropped.
     */
    @Override
    public void onTabChanged(int action) {
        int newMode = (action == 1 || action == 2) ? action : 0;
        if (newMode == 0 || newMode == m_layoutMode)
            return;
        // The new mode is stored before the m_hasChart check, so it is tracked even on setups
        // without a chart.
        m_layoutMode = newMode;
        if (!m_hasChart)
            return;
        switch (newMode) {
            case 2:
                // The chart opens only while isPendingClose is set and a quote is shown;
                // orientation is locked with 0, the chart gets the quote code as its search text,
                // and it is shown with width and height -1 in any direction.
                if (isPendingClose && m_chartFrag != null && quote != null) {
                    app.lockOrientation(0);
                    String searchSymbol = quote != null ? quote.code : null;
                    WatchlistFragment chartFrag = m_chartFrag;
                    chartFrag.searchText = searchSymbol;
                    showPopoverFragment(chartFrag, null, -1, -1,
                            Direction.Any, true);
                }
                break;
            case 1:
                refreshUi();
                break;
            default:
                break;
        }
    }

    /**
     * Order and repeats do not matter here: the list is only iterated to apply one color, so
     * duplicated views are colored twice and null entries are passed to setTextColorOnView as they
     * are.
     */
    public final void collectCaptionLabels() {
        // 收集所有標題Label
        captions.add(views.capOpen);
        captions.add(views.capPrevClose);
        captions.add(views.capHigh);
        captions.add(views.capLow);
        captions.add(views.capVolume);
        captions.add(views.capTurnover);
        captions.add(views.capMa10Ma50);
        captions.add(views.capYearHigh);
        captions.add(views.capYearLow);
        captions.add(views.capMonthHigh);
        captions.add(views.capMonthLow);
        captions.add(views.capMa10);
        captions.add(views.capMa50);
        captions.add(views.capRsi14);
        captions.add(views.capPBook);
        captions.add(views.capPe);
        captions.add(views.capEps);
        captions.add(views.capYield);
        captions.add(views.capMarketCap);
        captions.add(views.capSpread);
        captions.add(views.capLotSize);
        captions.add(views.capIepIev);
        captions.add(views.capImbalQty);
        captions.add(views.capRefPrice);
        captions.add(views.capUpperLower);
        captions.add(views.capPBookYield);
        captions.add(views.capPeEps);
        captions.add(views.capMarketCapRsi14);
        captions.add(views.capOpenPrev);
        captions.add(views.capHighLow);
        captions.add(views.capVolTurnover);
        captions.add(views.capMonthHighLow);
        captions.add(null);
        captions.add(null);
        captions.add(null);
        captions.add(null);
        captions.add(null);
        captions.add(views.capIepIev);
        captions.add(views.capImbalQty);
        captions.add(views.capRefPrice);
        captions.add(views.capUpperLower);
        captions.add(views.capPBookYield);
        captions.add(views.capPeEps);
        captions.add(views.capMarketCapRsi14);
        captions.add(views.capWUdrlyChg);
        captions.add(views.capWUdrlyPrice);
        captions.add(views.capWUdrlyAll);
        captions.add(views.capWUdrlyStock);
        captions.add(views.capWTheoreChg);
        captions.add(views.capWExPrice);
        captions.add(views.capWIvPrem);
        captions.add(views.capWIv);
        captions.add(views.capWDelta);
        captions.add(null);
        captions.add(views.capWEffGear);
        captions.add(views.capWPremium);
        captions.add(views.capWOmv);
        captions.add(views.capWCvRatio);
        captions.add(views.capWLastTradeDate);
        captions.add(views.capWSpread);
        captions.add(views.capWLotSize);
        captions.add(views.capWMonthHigh);
        captions.add(views.capWMonthLow);
        captions.add(views.capCUdrlyChg);
        captions.add(views.capCUdrlyPrice);
        captions.add(views.capCUdrlyAll);
        captions.add(views.capCUdrlyStock);
        captions.add(views.capCTheoreChg);
        captions.add(views.capCCallEx);
        captions.add(views.capCCallPrice);
        captions.add(views.capCExPrice);
        captions.add(views.capCEffGear);
        captions.add(views.capCPremium);
        captions.add(views.capCOmv);
        captions.add(views.capCCvRatio);
        captions.add(views.capCLastTradeDate);
        captions.add(views.capCSpread);
        captions.add(views.capCLotSize);
        captions.add(views.capCMonthHigh);
        captions.add(views.capCMonthLow);
        captions.add(views.capTLog);
        captions.add(views.capFundIO);
        captions.add(views.capFundFlowTurnover);
        captions.add(views.capPrice);
        captions.add(views.capBid);
        captions.add(views.capAsk);
        captions.add(views.capBidBrokerQueue);
        captions.add(views.capAskBrokerQueue);
        // These two headers go to titleLabels, so they take the title color rather than the
        // caption color.
        titleLabels.add(views.capFundFlowChart);
        titleLabels.add(views.capWntLink);
        // The separator text labels between paired values are kept with the captions and share the
        // caption color.
        captions.add(views.valSepOpenPrev);
        captions.add(views.valSepHighLow);
        captions.add(views.valSepVolTurnover);
        captions.add(views.valSepMonth);
        captions.add(views.valSepMa);
        captions.add(views.valWSepUdrly);
        captions.add(views.valSepIvPrem);
        captions.add(views.valWSepOmvR);
        captions.add(views.valWSepOmvL);
        captions.add(views.valCSepUdrly);
        captions.add(views.valSepCallEx);
        captions.add(views.valCSepOmvL);
        captions.add(views.valCSepOmvR);
        captions.add(views.capFundFlow);
        captions.add(views.capSepIepIev);
        captions.add(views.capSepUpperLower);
        captions.add(views.capSepPBookYield);
        captions.add(views.capSepPeEps);
        captions.add(views.capSepMarketCapRsi14);
    }

    /**
     * Value labels that take the plain value color on a theme change; month high, month low,
     * spread and lot size appear once for each product variant.
     */
    public final void collectPriceLabels() {
        // 收集所有價格欄位
        prices.add(views.valPrevClose);
        prices.add(views.valOpen);
        prices.add(views.valHigh);
        prices.add(views.valLow);
        prices.add(views.valPBook);
        prices.add(views.valPe);
        prices.add(views.valYield);
        prices.add(views.valEps);
        prices.add(views.valMarketCap);
        prices.add(views.valRsi14);
        prices.add(views.valMonthHigh);
        prices.add(views.valWMonthHigh);
        prices.add(views.valCMonthHigh);
        prices.add(views.valMonthLow);
        prices.add(views.valWMonthLow);
        prices.add(views.valCMonthLow);
        prices.add(views.valYearHigh);
        prices.add(views.valYearLow);
        prices.add(views.valMa10);
        prices.add(views.valMa50);
        prices.add(views.valSpread);
        prices.add(views.valWSpread);
        prices.add(views.valCSpread);
        prices.add(views.valLotSize);
        prices.add(views.valWLotSize);
        prices.add(views.valCLotSize);
        prices.add(views.valCCallPrice);
        prices.add(views.valWCvRatio);
        prices.add(views.valCCvRatio);
        prices.add(views.valWDelta);
        prices.add(views.valWEffGear);
        prices.add(views.valCEffGear);
        prices.add(views.valWExPrice);
        prices.add(views.valCExPrice);
        prices.add(views.valWIv);
        prices.add(views.valWLotSize);
        prices.add(views.valCLotSize);
        prices.add(views.valWLastTradeDate);
        prices.add(views.valCLastTradeDate);
        prices.add(views.valWOmv);
        prices.add(views.valCOmv);
        prices.add(views.valWOmvPctChg);
        prices.add(views.valCOmvPctChg);
        prices.add(views.valWPremium);
        prices.add(views.valCPremium);
        prices.add(views.valWTheoreChg);
        prices.add(views.valCTheoreChg);
        prices.add(views.valWUdrlyChg);
        prices.add(views.valCUdrlyChg);
        prices.add(views.valWUdrlyPrice);
        prices.add(views.valCUdrlyPrice);
        prices.add(views.valWUdrlyStock);
        prices.add(views.valCUdrlyStock);
        prices.add(views.valNewsLine1);
        prices.add(views.valNewsLine2);
        prices.add(views.valNewsLine4);
        prices.add(views.valIep);
        prices.add(views.valIev);
        prices.add(views.valImbalQty);
        prices.add(views.valRefPrice);
        prices.add(views.valUpper);
        prices.add(views.valLower);
    }

    /**
     * Plain separator views; their background becomes the separator color, and the null entry is
     * skipped by the loop in onThemeChanged.
     */
    public final void collectSeparators() {
        seps.add(views.sepFFHeader);
        seps.add(views.sepFFChartHeader);
        seps.add(views.sepBid);
        seps.add(views.sepContent);
        seps.add(views.sepOrderBidQ);
        seps.add(views.sepOrderAskQ);
        seps.add(views.sepBrokerQueueCapTop);
        seps.add(views.sepBrokerQueueTop);
        seps.add(null);
        seps.add(views.sepFundFlow);
        seps.add(views.sepTLogHeader);
        seps.add(views.sepFFChart);
        seps.add(views.sep30DayChart);
        seps.add(views.sepWntLink);
        seps.add(views.sepWntLinkCap);
        seps.add(views.sepAnalyticHalf);
        seps.add(views.sepAnalyticHalfStock);
        seps.add(views.sepAnalyticHalfWarrant);
        seps.add(views.sepAnalyticHalfCbbc);
        seps.add(views.sepBrokerQueueBottom);
        seps.add(views.sepAnalyticBasic);
        seps.add(views.sepNewsLine);
    }

    /**
     * 更新報價頁欄位資料
     */
    public final void updateField(DataKey field, Quote dataQuoteRecord) {
        // Writes one field of the given record into its labels, dispatching on the DataKey
        // ordinal. A null record or DataKey.None does nothing, and ordinals without a case fall
        // through. Cases that feed warrant and CBBC variants write the same text to both label
        // sets.
        if (dataQuoteRecord == null || field == DataKey.None)
            return;
        // Same window size as setMainQuote: 4 when isNetworkReady() is true, otherwise 19 on the
        // Full screen and 5 elsewhere.
        int reqOrderCount = isNetworkReady() ? 4
                : ((subType == ScreenMode.Full) ? 19 : 5);
        String text;
        // fields are matched by their ordinal position in DataKey
        switch (field.ordinal()) {
            // Scans log sequences down from maxLogIndex, stopping above max(minLogIndex,
            // maxLogIndex - window). With maxLogIndex 120, minLogIndex 100 and a window of 4,
            // minSeq is 116 and sequences 120 to 117 are read; with minLogIndex 118, only 120 and
            // 119. Missing sequences are skipped, and a maxLogIndex of 0 or less leaves the totals
            // at 0.
            case 111: {
                // trade log summary over the latest reqOrderCount entries
                int buyCount;
                if (reqOrderCount != Integer.MIN_VALUE && reqOrderCount >= 1) {
                    int lastSeq = dataQuoteRecord.maxLogIndex;
                    buyCount = 0;
                    if (lastSeq > 0 && reqOrderCount > 0) {
                        int minSeq = Math.max(dataQuoteRecord.minLogIndex, lastSeq - reqOrderCount);
                        for (int seq = dataQuoteRecord.maxLogIndex; seq > 0 && seq > minSeq; seq--) {
                            TradeLogEntry log = dataQuoteRecord.logs.containsKey(seq)
                                    ? (TradeLogEntry) dataQuoteRecord.logs.get(seq) : null;
                            if (log != null && log.isFlagA())
                                buyCount++;
                        }
                    }
                } else {
                    buyCount = Integer.MIN_VALUE;
                }
                // Counts are formatted with Locale.US so the digits stay ASCII whatever the device
                // locale.
                setTextNoStyle(views.valTLogBuyQty, String.format(Locale.US, "%d", buyCount));

                double buyTurnover;
                if (reqOrderCount != Integer.MIN_VALUE && reqOrderCount >= 1) {
                    int lastSeq = dataQuoteRecord.maxLogIndex;
                    buyTurnover = 0.0;
                    if (lastSeq > 0 && reqOrderCount > 0) {
                        int minSeq = Math.max(dataQuoteRecord.minLogIndex, lastSeq - reqOrderCount);
                        for (int seq = dataQuoteRecord.maxLogIndex; seq > 0 && seq > minSeq; seq--) {
                            TradeLogEntry log = dataQuoteRecord.logs.containsKey(seq)
                                    ? (TradeLogEntry) dataQuoteRecord.logs.get(seq) : null;
                            // Buy turnover sums price times volume over entries with isFlagA(),
                            // skipping NaN or non-positive prices and volumes that are
                            // Long.MIN_VALUE or not positive; 1000 at 10.5 and 500 at 10.6 give
                            // 10500 + 5300 = 15800.
                            if (log != null && log.isFlagA() && !Double.isNaN(log.price)) {
                                double price = log.price;
                                if (price > 0.0) {
                                    long quantity = log.volume;
                                    if (quantity != Long.MIN_VALUE && quantity > 0L)
                                        buyTurnover = price * quantity + buyTurnover;
                                }
                            }
                        }
                    }
                } else {
                    buyTurnover = Double.NaN;
                }
                setTextNoStyle(views.valTLogBuyTurnover,
                        ValueFormat.formatValue(QuoteField.Turnover, buyTurnover));

                int sellCount;
                // The sell count and turnover repeat the same window, with isFlagB() entries
                // feeding the sell labels.
                if (reqOrderCount != Integer.MIN_VALUE && reqOrderCount >= 1) {
                    int lastSeq = dataQuoteRecord.maxLogIndex;
                    sellCount = 0;
                    if (lastSeq > 0 && reqOrderCount > 0) {
                        int minSeq = Math.max(dataQuoteRecord.minLogIndex, lastSeq - reqOrderCount);
                        for (int seq = dataQuoteRecord.maxLogIndex; seq > 0 && seq > minSeq; seq--) {
                            TradeLogEntry log = dataQuoteRecord.logs.containsKey(seq)
                                    ? (TradeLogEntry) dataQuoteRecord.logs.get(seq) : null;
                            if (log != null && log.isFlagB())
                                sellCount++;
                        }
                    }
                } else {
                    sellCount = Integer.MIN_VALUE;
                }
                setTextNoStyle(views.valTLogSellQty, String.format(Locale.US, "%d", sellCount));

                double sellTurnover;
                if (reqOrderCount != Integer.MIN_VALUE && reqOrderCount >= 1) {
                    int lastSeq = dataQuoteRecord.maxLogIndex;
                    sellTurnover = 0.0;
                    if (lastSeq > 0 && reqOrderCount > 0) {
                        int minSeq = Math.max(dataQuoteRecord.minLogIndex, lastSeq - reqOrderCount);
                        for (int seq = dataQuoteRecord.maxLogIndex; seq > 0 && seq > minSeq; seq--) {
                            TradeLogEntry log = dataQuoteRecord.logs.containsKey(seq)
                                    ? (TradeLogEntry) dataQuoteRecord.logs.get(seq) : null;
                            if (log != null && log.isFlagB() && !Double.isNaN(log.price)) {
                                double price = log.price;
                                if (price > 0.0) {
                                    long quantity = log.volume;
                                    if (quantity != Long.MIN_VALUE && quantity > 0L)
                                        sellTurnover = price * quantity + sellTurnover;
                                }
                            }
                        }
                    }
                } else {
                    sellTurnover = Double.NaN;
                }
                setTextNoStyle(views.valTLogSellTurnover,
                        ValueFormat.formatValue(QuoteField.Turnover, sellTurnover));
                break;
            }
            // The exchange label is shown only for non-warrant, non-CBBC records with a non-empty
            // label and is applied on the UI thread; the symbol box is then rewritten from the
            // record's code and the chart subscription recomputed.
            case 167: {
                String exchangeStr = ValueFormat.getMarketButtonLabel(StockHelper.getExchange(dataQuoteRecord.code));
                boolean showExchange = !StringUtils.isNullOrEmpty(exchangeStr)
                        && !dataQuoteRecord.isWarrant()
                        && !dataQuoteRecord.isCbbc();
                StockHelper.runOnUiThread(new TextUpdater(this, exchangeStr, showExchange), activity);
                setTextWithStyle(views.symbolEdit,
                        ValueFormat.formatLabel(QuoteField.FormatSymbol,
                                dataQuoteRecord.code), CellStyle.StyleDefWhite);
                refreshChartSubscription();
                break;
            }
            case 171:
                // The display name is read for appSettings.language.
                setTextWithStyle(views.valSymbolName,
                        dataQuoteRecord.getDisplayName(appSettings.language), CellStyle.StyleDefWhite);
                break;
            case 178:
                text = ValueFormat.formatDate(QuoteField.LastTradeDate, dataQuoteRecord.lastTradeDate);
                setTextNoStyle(views.valWLastTradeDate, text);
                setTextNoStyle(views.valCLastTradeDate, text);
                break;
            // One lot-size text is written to the stock, warrant and CBBC labels.
            case 205:
                text = ValueFormat.formatValue(QuoteField.FormatLotsize,
                        dataQuoteRecord.lotSize);
                setTextNoStyle(views.valLotSize, text);
                setTextNoStyle(views.valWLotSize, text);
                setTextNoStyle(views.valCLotSize, text);
                break;
            // Builds a PriceChangeUpdate from the formatted nominal, net and percent change,
            // carrying animateEnabled so bulk refreshes draw without animation. On the main thread
            // it runs at once and returns from updateField; on any other thread it is posted to
            // the view. Nothing happens when the view or its context is null.
            case 206: {
                UCPriceChgView priceChgView = views.priceChgView;
                if (priceChgView != null) {
                    Double nominal = dataQuoteRecord.nominal;
                    Double netChg = dataQuoteRecord.netChg;
                    Double pctChg = dataQuoteRecord.pctChg;
                    boolean animate = animateEnabled;
                    String sNominal = ValueFormat.formatValue(QuoteField.Nominal, nominal);
                    String sNetChg = ValueFormat.formatValue(QuoteField.NetChg, netChg);
                    String sPctChg = ValueFormat.formatValue(QuoteField.PctChg, pctChg);
                    double netChgValue = netChg;
                    double pctChgValue = pctChg;
                    PriceChangeUpdate update = new PriceChangeUpdate(priceChgView, sNominal, sNetChg, sPctChg,
                            netChgValue, animate, pctChgValue);
                    if (priceChgView.context != null) {
                        // run directly when already on the main thread
                        if (Thread.currentThread() == priceChgView.context.getMainLooper().getThread()) {
                            update.run();
                            return;
                        }
                        priceChgView.post(update);
                    }
                }
                break;
            }
            // Writes the previous close and then reruns the DataKey.Nominal update with the same
            // record.
            case 207:
                setTextNoStyle(views.valPrevClose, ValueFormat.formatValue(
                        QuoteField.PrevClose, dataQuoteRecord.prevClose));
                updateField(DataKey.Nominal, dataQuoteRecord);
                break;
            case 219:
                setTextNoStyle(views.valOpen, ValueFormat.formatValue(
                        QuoteField.Open, dataQuoteRecord.open));
                break;
            case 220:
                setTextNoStyle(views.valHigh, ValueFormat.formatValue(
                        QuoteField.High, dataQuoteRecord.high));
                break;
            case 222:
                text = ValueFormat.formatValue(QuoteField.FormatInfoPrice,
                        dataQuoteRecord.high1m);
                setTextNoStyle(views.valMonthHigh, text);
                setTextNoStyle(views.valWMonthHigh, text);
                setTextNoStyle(views.valCMonthHigh, text);
                break;
            case 224:
                setTextNoStyle(views.valLow, ValueFormat.formatValue(QuoteField.Low,
                        dataQuoteRecord.low));
                break;
            case 226:
                text = ValueFormat.formatValue(QuoteField.FormatInfoPrice,
                        dataQuoteRecord.low1m);
                setTextNoStyle(views.valMonthLow, text);
                setTextNoStyle(views.valWMonthLow, text);
                setTextNoStyle(views.valCMonthLow, text);
                break;
            case 228:
                // Volume, turnover, bid and ask use the animated setter with a style, unlike the
                // plain labels around them.
                setAnimatedTextWithStyle(views.valVolume, ValueFormat.formatValue(QuoteField.Volume,
                        dataQuoteRecord.volRaw), CellStyle.StyleVal, true);
                break;
            case 234:
                setAnimatedTextWithStyle(views.valTurnover, ValueFormat.formatValue(QuoteField.Turnover,
                        dataQuoteRecord.value), CellStyle.StyleVal, true);
                break;
            case 237:
                setAnimatedTextWithStyle(views.valBid,
                        ValueFormat.formatValue(QuoteField.FormatInfoPrice,
                                dataQuoteRecord.bidPrice), CellStyle.StyleDefWhite, true);
                break;
            case 238:
                setAnimatedTextWithStyle(views.valAsk,
                        ValueFormat.formatValue(QuoteField.FormatInfoPrice,
                                dataQuoteRecord.askPrice), CellStyle.StyleDefWhite, true);
                break;
            // Either spread key rebuilds the combined text from both sides; formatted values
            // '0.01' and '0.02' give '0.01 / 0.02' on all three spread labels.
            case 243:
            case 244: {
                String bidSpread = ValueFormat.formatValue(QuoteField.FormatSpread,
                        dataQuoteRecord.bidSpread);
                String askSpread = ValueFormat.formatValue(QuoteField.FormatSpread,
                        dataQuoteRecord.askSpread);
                String spread = String.format(Locale.US, "%s / %s", bidSpread,
                        askSpread);
                setTextNoStyle(views.valSpread, spread);
                setTextNoStyle(views.valWSpread, spread);
                setTextNoStyle(views.valCSpread, spread);
                break;
            }
            case 263:
                setTextNoStyle(views.valMarketCap, ValueFormat.formatValue(
                        QuoteField.FormatMktCap, dataQuoteRecord.mktCap));
                break;
            case 272:
                setTextNoStyle(views.valYearHigh, ValueFormat.formatValue(
                        QuoteField.FormatInfoPrice, dataQuoteRecord.yearHigh));
                break;
            case 273:
                setTextNoStyle(views.valYearLow, ValueFormat.formatValue(
                        QuoteField.FormatInfoPrice, dataQuoteRecord.yearLow));
                break;
            case 276:
                setTextNoStyle(views.valRsi14, ValueFormat.formatValue(
                        QuoteField.FormatRSI14, dataQuoteRecord.rsi14));
                break;
            case 278:
                setTextNoStyle(views.valPe, ValueFormat.formatValue(
                        QuoteField.FormatPE, dataQuoteRecord.peRatio));
                break;
            case 279:
                setTextNoStyle(views.valYield, ValueFormat.formatValue(
                        QuoteField.FormatYield, dataQuoteRecord.yield));
                break;
            case 280:
                setTextNoStyle(views.valEps, ValueFormat.formatValue(
                        QuoteField.FormatEPS, dataQuoteRecord.eps));
                break;
            case 282:
                setTextNoStyle(views.valMa10, ValueFormat.formatValue(
                        QuoteField.FormatMA10, dataQuoteRecord.ema10));
                break;
            case 283:
                setTextNoStyle(views.valMa50, ValueFormat.formatValue(
                        QuoteField.FormatMA50, dataQuoteRecord.ema50));
                break;
            case 291:
                setTextNoStyle(views.valPBook, ValueFormat.formatValue(
                        QuoteField.FormatPBook, dataQuoteRecord.pBook));
                break;
            case 296:
                setTextNoStyle(views.valWDelta, ValueFormat.formatValue(
                        QuoteField.FormatDelta, dataQuoteRecord.delta));
                break;
            case 297:
                text = ValueFormat.formatValue(QuoteField.ExPrice,
                        dataQuoteRecord.exPrice);
                setTextNoStyle(views.valCExPrice, text);
                setTextNoStyle(views.valWExPrice, text);
                break;
            case 298:
                setTextNoStyle(views.valCCallPrice, ValueFormat.formatValue(QuoteField.CallPrice,
                        dataQuoteRecord.callPrice));
                break;
            case 299:
                text = ValueFormat.formatValue(QuoteField.FormatCVRatio, dataQuoteRecord.cvRatio);
                setTextNoStyle(views.valCCvRatio, text);
                setTextNoStyle(views.valWCvRatio, text);
                break;
            case 300:
                setTextNoStyle(views.valWIv, ValueFormat.formatValue(
                        QuoteField.FormatIV, dataQuoteRecord.iv));
                break;
            case 301:
                // The theoretical change text is blanked when isNetworkReady() is true.
                text = isNetworkReady() ? ""
                        : ValueFormat.formatValue(QuoteField.FormatTheorePChg,
                        dataQuoteRecord.theorePctChg);
                setTextNoStyle(views.valCTheoreChg, text);
                setTextNoStyle(views.valWTheoreChg, text);
                break;
            // A zero or positive premium selects the premium captions, a negative one the discount
            // captions, and the value is shown unsigned; a premium of -3.2 shows the discount
            // caption with 3.2 formatted.
            case 302: {
                // 更新溢價
                boolean isPremium = dataQuoteRecord.premium >= 0.0;
                String premLabel = StockHelper.getResString(isPremium ? StringRes.LBL_PREMIUM
                        : StringRes.LBL_DISCOUNT);
                String premInIVLabel = StockHelper.getResString(isPremium ? StringRes.LBL_IV_PREM
                        : StringRes.LBL_IV_DISC);
                setTextNoStyle(views.capCPremium, premLabel);
                setTextNoStyle(views.capWPremium, premLabel);
                setTextNoStyle(null, premInIVLabel);
                setTextNoStyle(views.capWIvPrem, premInIVLabel);
                text = ValueFormat.formatValue(QuoteField.FormatPremium,
                        Math.abs(dataQuoteRecord.premium));
                setTextNoStyle(views.valCPremium, text);
                setTextNoStyle(views.valWPremium, text);
                break;
            }
            case 307:
                text = ValueFormat.formatValue(QuoteField.OMV, dataQuoteRecord.omv);
                setTextNoStyle(views.valCOmv, text);
                setTextNoStyle(views.valWOmv, text);
                break;
            case 308:
                text = ValueFormat.formatValue(QuoteField.PctOmv, dataQuoteRecord.pctOmv);
                setTextNoStyle(views.valCOmvPctChg, text);
                setTextNoStyle(views.valWOmvPctChg, text);
                break;
            case 309:
                text = ValueFormat.formatValue(QuoteField.FormatEffGear, dataQuoteRecord.effGear);
                setTextNoStyle(views.valCEffGear, text);
                setTextNoStyle(views.valWEffGear, text);
                break;
            // The underlying symbol and its button state are set only for a warrant or CBBC with a
            // valid underlying; otherwise an empty symbol and INVISIBLE are used, which hides the
            // view while keeping its layout space.
            case 320: {
                // 更新正股代碼
                boolean isDerivative = dataQuoteRecord.isWarrant()
                        || dataQuoteRecord.isCbbc();
                boolean isUdrlyValid = StockHelper
                        .isValidStock(dataQuoteRecord.udrlySymbolRaw);
                int visibility = isDerivative && isUdrlyValid ? View.VISIBLE
                        : View.INVISIBLE;
                String udrlySymbol = isDerivative && isUdrlyValid ? dataQuoteRecord.udrlySymbolRaw
                        : "";
                StockHelper.runOnUiThread(new TagVisibilityUpdater(this,
                        udrlySymbol, visibility), activity);
                setTextNoStyle(views.valWUdrlyStock, ValueFormat
                        .formatLabel(QuoteField.FormatUdrlyRic, udrlySymbol));
                setTextNoStyle(views.valCUdrlyStock, ValueFormat
                        .formatLabel(QuoteField.FormatUdrlyRic, udrlySymbol));
                break;
            }
            case 360:
                // The fund-flow value is written with the up/down style, driven by the same
                // afeFundFlow number it displays.
                setTextWithData(views.valFundFlow,
                        ValueFormat.formatValue(QuoteField.FormatAFEFF, dataQuoteRecord.afeFundFlow),
                        CellStyle.StyleUpDown, dataQuoteRecord.afeFundFlow);
                break;
            case 361:
                setTextNoStyle(views.valNewsLine1, dataQuoteRecord.newsLine1);
                break;
            case 362:
                setTextNoStyle(views.valNewsLine2, dataQuoteRecord.newsLine2);
                break;
            case 364:
                setTextNoStyle(views.valNewsLine4, dataQuoteRecord.newsLine4);
                break;
            // Picks the reference-price caption from vcmState: 1 gives the EST label, 2 the VCM
            // label, 3 the CAS label, and any other value the plain reference-price label.
            case 381: {
                short vcmState = dataQuoteRecord.vcmState;
                int resId = vcmState != 1
                        ? vcmState != 2 ? vcmState != 3 ? StringRes.LBL_REF_PRICE : StringRes.LBL_REF_PRICE_CAS
                        : StringRes.LBL_REF_PRICE_VCM
                        : StringRes.LBL_REF_PRICE_EST;
                setTextNoStyle(views.capRefPrice,
                        StockHelper.getResString(resId));
                break;
            }
            // Both keys rebuild the imbalance text from state and quantity together, so either one
            // arriving alone still shows the current pair.
            case 383:
            case 384:
                setTextNoStyle(views.valImbalQty, ValueFormat.formatBidAskLabel(dataQuoteRecord.imBalState,
                        dataQuoteRecord.imBalQty));
                break;
            case 385:
                setTextNoStyle(views.valIev, ValueFormat.formatValue(
                        QuoteField.IEV, dataQuoteRecord.iev));
                break;
            case 386:
                setTextNoStyle(views.valIep, ValueFormat.formatValue(
                        QuoteField.FormatInfoPrice, dataQuoteRecord.iep));
                break;
            case 408:
                setTextNoStyle(views.valRefPrice, ValueFormat.formatValue(
                        QuoteField.FormatInfoPrice, dataQuoteRecord.refPrice));
                break;
            case 409:
                setTextNoStyle(views.valUpper, ValueFormat.formatValue(
                        QuoteField.FormatInfoPrice, dataQuoteRecord.upperPrice));
                break;
            case 410:
                setTextNoStyle(views.valLower, ValueFormat.formatValue(
                        QuoteField.FormatInfoPrice, dataQuoteRecord.lowerPrice));
                break;
            default:
                break;
        }
    }

    /**
     * With the stock pad setting, the pad is created once, reset to an empty code and shown as a
     * 320 by 300 popover above the symbol box; without it, the system keyboard is enabled and the
     * box is emptied for typing.
     */
    @Override
    public void onFocusGained(CustEditText symbol) {
        if (this.appSettings.useStockPad) {
            // Without an activity the pad cannot be built, so the focus is ignored.
            if (activity == null) {
                return;
            }

            if (m_stockPad == null) {
                m_stockPad = new StockPadView(activity, null);
                m_stockPad.stockListener = this;
            }
            m_stockPad.setStockCode("");
            showPopover(m_stockPad, views.symbolEdit, 320, 300,
                    Direction.Up, true);
        } else {
            this.setFocusedEditText(symbol);
            CustEditText symbolEdit = views.symbolEdit;
            symbolEdit.keyboardEnabled = true;
            if (symbol == symbolEdit && symbolEdit != null)
                symbolEdit.setText("");
        }
    }

    /**
     * Only two ordinals update anything: both write the underlying price and percent change to the
     * warrant and CBBC labels. When isNetworkReady() is true the texts are empty, but the change
     * labels still receive the percent value for their up/down style.
     */
    public final void updateUdrlyField(DataKey field, Quote dataQuoteRecord) {
        if (dataQuoteRecord == null || field == DataKey.None)
            return;
        int ordinal = field.ordinal();
        if (ordinal == 206 || ordinal == 207) {
            String sNominal = !isNetworkReady() ? ValueFormat.formatValue(
                    QuoteField.Nominal, dataQuoteRecord.nominal) : "";
            String sPctChg = !isNetworkReady() ? ValueFormat.formatValue(
                    QuoteField.PctChg, dataQuoteRecord.pctChg) : "";

            setTextNoStyle(views.valWUdrlyPrice, sNominal);
            setTextWithData(views.valWUdrlyChg, sPctChg, CellStyle.StyleUpDown, dataQuoteRecord.pctChg);

            setTextNoStyle(views.valCUdrlyPrice, sNominal);
            setTextWithData(views.valCUdrlyChg, sPctChg, CellStyle.StyleUpDown, dataQuoteRecord.pctChg);
        }
    }

    @Override
    public void onOrderUpdated(WatchlistFragment fragment, PageId previousPage, RequestBase customOut) {

    }

    @Override
    public void onInputChanged(String inputString) {

    }

    /**
     * Footer height is the display mode's footer while isDisplayModeActive() holds and 0
     * otherwise, applied on the UI thread.
     */
    public final void refreshFlowData() {
        int footerHeight = isDisplayModeActive() ? StockHelper
                .getFooterHeight(displayMode) : 0;
        StockHelper.runOnUiThread(new LayoutSizeUpdater(this, footerHeight),
                activity);
    }

    @Override
    public void onTextChanged(CustEditText symbol, String text) {

    }

    /**
     * Rewrites the symbol, name and underlying labels from the shown quote, or from an empty
     * record when none is held; used to undo typed or rejected input.
     */
    public final void refreshSymbolIdentity() {
        Quote dataQuoteRecord = (quote == null) ? new Quote((String) null)
                : quote;
        updateField(DataKey.Symbol, dataQuoteRecord);
        updateField(DataKey.LongName, dataQuoteRecord);
        updateField(DataKey.UdrlySymbolRaw, dataQuoteRecord);
    }

    @Override
    public void onVisibilityChanged(WatchlistFragment fragment, boolean pageChanged) {

    }

    /**
     * Same pattern as refreshMainFields for the underlying record, with an empty Quote used when
     * none is held.
     */
    public final void refreshUdrlyFields() {
        animateEnabled = false;
        Quote dataQuoteRecord = (udrleyQuote == null) ? new Quote("")
                : udrleyQuote;
        for (DataKey field : udrlyFields) {
            updateUdrlyField(field, dataQuoteRecord);
        }
        animateEnabled = true;
    }

    /**
     * Takes the typed text as a user choice; upper-casing with Locale.US keeps the conversion
     * independent of the device locale.
     */
    @Override
    public void onItemSelected(CustEditText symbol, int actionId) {
        if (symbol == null)
            return;
        setSymbol(symbol.getText().toString().toUpperCase(Locale.US), false);
        hideKeyboard(symbol, false);
    }

    // 多空圖是否要訂閱期貨行情
    public final void refreshChartSubscription() {
        // The shown code is formatted with ForceRT and looked up in quoteWatch; the result drives
        // a visibility toggle on the UI thread, and with no list the toggle receives false.
        String futureSymbol = quote != null ? StockHelper.formatSymbol(
                quote.code, Exchange.None, QuoteDelayMode.ForceRT) : null;
        boolean isSubscribed = quoteWatch != null
                && quoteWatch.containsSymbol(futureSymbol, false);
        StockHelper.runOnUiThread(new VisibilityToggler(this, isSubscribed),
                activity);
    }

    @Override
    public void onTradeEvent(PanelLayout layout, DeepLinkTarget target, ScreenMode mode, String symbol) {

    }

    /**
     * A chosen search result is treated as a user choice and the page is refreshed afterwards.
     */
    @Override
    public void onItemSelected(StockSearchFragment stockSearchFragment,
                               String stockCode) {
        if (StringUtils.isNullOrEmpty(stockCode))
            return;
        setSymbol(stockCode, false);
        refreshUi();
    }

    /**
     * When StringUtils.isNullDate holds, as for the null setMainQuote passes, lastUpdate is set in
     * place to the session's info time, so it must already be an object; notifyRefresh then gets
     * whether pendingName is a futures code.
     */
    @Override
    public void setLastUpdate(Date date) {
        super.setLastUpdate(date);
        if (StringUtils.isNullDate(date)) {
            lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        }
        notifyRefresh(StockHelper.isFuturesCode(pendingName));
    }

    /**
     * A link is treated as a symbol on the local exchange in Realtime mode and requested as a user
     * choice.
     */
    @Override
    public void onLinkClicked(String url) {
        if (StringUtils.isNullOrEmpty(url))
            return;
        setSymbol(StockHelper.formatSymbol(url, Exchange.Local,
                QuoteDelayMode.Realtime), false);
    }

    @Override
    public void onMenuRequested() {

    }

    /**
     * Routes a call for a subscribed item after the base class: a record equal to the main quote
     * goes to updateField, one equal to the underlying to updateUdrlyField, and the watched symbol
     * list triggers a chart subscription refresh.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey field) {
        super.onItemClicked(item, field);
        if (item instanceof Quote) {
            Quote record = (Quote) item;
            if (record.equals(this.quote)) {
                updateField(field, record);
            } else if (record.equals(udrleyQuote)) {
                updateUdrlyField(field, record);
            }
        } else if (item instanceof SymbolList && ((SymbolList) item).equals(quoteWatch)) {
            refreshChartSubscription();
        }
    }

    @Override
    public void onDateChanged(WatchlistFragment fragment, Date date,
                               boolean startDate) {

    }

    @Override
    public void onZoomRequested() {
        notifyPageChanged(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onTextCleared(CustEditText symbol) {

    }

    @Override
    public void onRestoreRequested() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Opens the search pad, creating it once. Phones get width -1 and the screen height minus 95,
     * in any direction; other devices get 40% of the width and 70% of the height, centered, so
     * 1280 by 800 gives 512 by 560.
     */
    @Override
    public void onKeyTapped(View v, String data) {
        boolean isPhone = appSettings.deviceSize == DeviceType.Phone;
        if (m_searchPad == null) {
            m_searchPad = new StockSearchFragment();
            m_searchPad.searchListener = this;
        }
        int width = isPhone ? -1
                : (int) (appSettings.screenWidth * 0.4);
        int height = appSettings.screenHeight;
        if (isPhone)
            height -= 95;
        else
            height = (int) (height * 0.7);
        Direction direction = isPhone ? Direction.Any : Direction.Center;
        showPopoverFragment(m_searchPad, null, width, height, direction,
                true);
    }

    /**
     * Normalizes and requests a symbol, using ForceRT when isNetworkReady() is true and Realtime
     * otherwise; a malformed code shows the invalid-symbol dialog and restores the labels.
     */
    public final void setSymbol(String symbol, boolean isServerUpdate) {
        if (StringUtils.isNullOrEmpty(symbol))
            return;
        String code = StockHelper.formatSymbol(symbol,
                Exchange.None, isNetworkReady() ? QuoteDelayMode.ForceRT
                        : QuoteDelayMode.Realtime);
        if (!StockHelper.isValidSymbolFormat(code)) {
            MessageDialogs.showInvalidSymbol(code);
            refreshSymbolIdentity();
            return;
        }
        // A user choice equivalent to pendingName is dropped while the network is not ready; calls
        // with isServerUpdate true request it anyway.
        if (!isServerUpdate && !isNetworkReady()
                && StockHelper.isEquivalentSymbol(pendingName, code))
            return;
        requestQuote(true);
        // searchText must be set before the request, since the response callback discards answers
        // whose hint does not match it.
        searchText = code;
        if (isNetworkReady())
            notifyPageChanged(false);
        requestCodeRefresh(searchText, UrlKey.Main);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void requestQuote(boolean refresh) {
        // The refresh indicator shows only when isNetworkReady() and refresh are both true; any
        // other combination clears it.
        boolean enabled = isNetworkReady() && refresh;
        StockHelper.runOnUiThread(new SwipeRefreshUpdater(this, enabled),
                activity);
    }

    /**
     * Clears the refresh indicator on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestQuote(false);
    }

    /**
     * Confirmed stock pad input is formatted with the chosen market before setSymbol, then the
     * page is refreshed.
     */
    @Override
    public void onValueConfirmed(String stockCode, Exchange market) {
        if (StringUtils.isNullOrEmpty(stockCode))
            return;
        setSymbol(StockHelper.formatSymbol(stockCode, market,
                QuoteDelayMode.Realtime), false);
        refreshUi();
    }

    /**
     * Fills every label from the held records, or from empty ones, and sizes the footer each time
     * the page starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshMainFields();
        refreshUdrlyFields();
        refreshFlowData();
    }

    @Override
    public void onCancel(StockSearchFragment stockSearchFragment) {
        refreshUi();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSizeChanged(WatchlistFragment fragment, int eventCount,
                                boolean action) {

    }
}

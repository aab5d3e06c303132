/*
 * Shows a quote's trade log as a vertical chart and a table, beside an order queue and two labels
 * for VWAP and entry counts computed from the log. Popover arguments only set pendingQuote.
 * Binding happens through bindQuote, reached from onAfterPause or from a TLogRefreshTask queued
 * with the animated flag. bindQuote swaps the Quote subscription (a key list holding
 * DataKey.TLogs), builds a fresh table adapter, pushes the quote to each view and recomputes the
 * labels. Later data arrives through onItemClicked and reruns updateStats. animateEnabled is
 * cleared during binding and restored by a TLogReadyTask queued on the UI thread afterwards.
 */
package app.quote.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.compat.StringUtils;

import app.base.SubscriptionRegistry;
import app.cache.request.DetailRequest;
import app.common.language.Language;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.data.context.QuoteState;
import app.field.CardTier;
import app.field.DataKey;
import app.field.Exchange;
import app.field.PageId;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.TLogChartMode;
import app.galratix.chart.TLogMarket;
import app.galratix.chart.TLogTableAdapter;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * T-Log 與檔位整合 Fragment。
 *
 * <p>事件監聽：implements OrderQueueListener，
 * 訂閱 Quote 的 TLogs 欄位（逐筆成交記錄）。</p>
 *
 * <p>視圖：
 * <ul>
 *   <li>T-Log 圖：UCChartTLogView（TLogChartModeVertical）</li>
 *   <li>交易記錄表：T-Log Table（UCTLogTableView）+ TLogTableAdapter</li>
 *   <li>VWAP / 筆數</li>
 * </ul></p>
 *
 * <p>資料綁定流程：
 * <ol>
 *   <li>Popover 傳入 Quote，暫存為 pendingQuote</li>
 *   <li>TLogRefreshTask 或 onAfterPause → bindQuote(pendingQuote)</li>
 *   <li>bindQuote → 舊 quote.removeSubscriber(this) → this.quote = newQuote</li>
 *   <li>quote.subscribeAll(this, subscriptions) → 重新整理 UI（OrderQueueView / TLogTable / Chart + updateStats）</li>
 * </ol></p>
 */
public class TLogFragment extends WatchlistFragment implements OrderQueueListener {

    // ===== Fields =====
    public final TLogViewHolder views = new TLogViewHolder();
    /** 訂閱 Quote 欄位 keys */
    public ArrayList subscriptions;

    /** 當前使用的 Quote 物件 */
    public Quote quote;
    /** 暫存的 Quote，待 bindQuote 時使用 */
    public Quote pendingQuote;

    // ===== 建構 / 解構 =============

    public TLogFragment() {
        super();
        this.subscriptions = new ArrayList();
        this.quote = null;
        this.pendingQuote = null;
        // The list is created first, then filled with DataKey.TLogs, the only key bindQuote
        // subscribes and later feeds to updateStats.
        resetSubscriptions();
    }

    // ===== Lifecycle ==============================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup panel = (ViewGroup) inflater.inflate(
                LayoutIds.quote_tlog_view_ctrl,
                container,
                false);
        // Kept before the lookups. onAfterPause posts to this view, so it needs onCreateView to
        // have run.
        layout.rootView = panel;

        views.vwapView = (TextView) panel.findViewById(ViewIds.lblVal_VWap);
        views.totalView = (TextView) panel.findViewById(ViewIds.lblVal_Total);
        views.orderQueueView = (OrderQueueView) panel.findViewById(ViewIds.orderQueueView);
        views.tLogTable = (UCTLogTableView) panel.findViewById(ViewIds.tLogView);
        views.chartView = (UCChartTLogView) panel.findViewById(ViewIds.tLogChartView);
        views.buyView = panel.findViewById(ViewIds.viewBuy);
        views.sellView = panel.findViewById(ViewIds.viewSell);
        views.otherView = panel.findViewById(ViewIds.viewOther);
        return panel;
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (views.orderQueueView != null) {
            // The order queue is expanded and set up before this fragment becomes its listener for
            // onOrderSelected.
            views.orderQueueView.expanded = true;
            views.orderQueueView.updateQueue(0, false, false);
            views.orderQueueView.setPriceLoading(true);
            views.orderQueueView.listener = this;
        }
        if (views.chartView != null) {
            views.chartView.setChartMode(TLogChartMode.TLogChartModeVertical);
        }
        if (views.tLogTable != null) {
            // The table starts in HK mode with no total row. bindQuote later applies either 0 or
            // 4.
            views.tLogTable.setMode(TLogMarket.HK);
            views.tLogTable.setTotalRow(0);
        }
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** post(TLogViewRefreshTask)，並套用暫存的 Quote。 */
    @Override
    public void onAfterPause() {
        // Posted to the root view's queue, so it runs after the bindQuote below, which happens
        // synchronously within this call.
        layout.rootView.post(new TLogViewRefreshTask(this));
        // Reference comparison, so the same pending Quote is not bound twice.
        if (pendingQuote != quote) {
            bindQuote(pendingQuote);
        }
    }

    /** 解除目前報價綁定。 */
    @Override
    public void onPopoverClosed(boolean pause) {
        // Binding null unsubscribes, gives each view a null data context and recomputes the labels
        // from a new Quote(null).
        bindQuote(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 語言切換時回調：僅更新標題寬度。
     */
    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
    }

    /**
     * 主題切換時回調。依據 FGCOLOR_TEXT_TLOG_* 與
     * BGCOLOR_TLOG_OTHER 設定三個 view 的背景混合色。
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        // Colours are read once from the theme, then applied to each swatch view that exists.
        int buyColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TLOG_BUY);
        int sellColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TLOG_SELL);
        int bgColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_OTHER);
        // Theme color mapping for TLog buy/sell/other backgrounds
        if (views.buyView != null) {
            applyColor(views.buyView.getBackground(), buyColor);
        }
        if (views.sellView != null) {
            applyColor(views.sellView.getBackground(), sellColor);
        }
        if (views.otherView != null) {
            applyColor(views.otherView.getBackground(), bgColor);
        }
    }

    // ===== Popover / Data ===========================

    /** onPopoverArgs 透過此方法呼叫 onPopoverArgsChanged。 */
    @Override
    public void onPopoverArgs(Object arg) {
        // Passes animated=false, so the queued TLogRefreshTask does nothing. The Quote is only
        // stored until onAfterPause binds it.
        onPopoverArgsChanged(arg, false);
    }

    /**
     * 從 Popover 取得新參數。
     * 若 arg 是 Quote，暫存為 pendingQuote，並排程 TLogRefreshTask。
     */
    @Override
    public void onPopoverArgsChanged(Object arg, boolean animated) {
        // A non-Quote argument leaves pendingQuote as it was. The refresh task is queued either
        // way.
        if (arg instanceof Quote) {
            this.pendingQuote = (Quote) arg;
        }
        TLogRefreshTask refreshTask = new TLogRefreshTask(
                this,
                animated);
        // The task runs on the UI thread of the current activity. It binds only when animated is
        // true and the fragment is started.
        StockHelper.runOnUiThread(refreshTask, BaseApplication.currentActivity);
    }

    /** 訂閱資料更新時重新計算統計。 */
    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        super.onItemClicked(source, key);
        // Only a Quote source reaches updateStats, and the key then decides whether anything is
        // recalculated.
        if (source instanceof Quote) {
            updateStats(key, (Quote) source);
        }
    }

    /**
     * 綁定新的 Quote 資料。
     *
     * @param newQuote 新的 Quote 實例；null = 清除綁定
     */
    public void bindQuote(Quote newQuote) {
        Quote oldQuote = this.quote;
        // The old quote drops this subscriber before the field changes, so binding the same Quote
        // again resubscribes it.
        if (oldQuote != null) {
            oldQuote.removeSubscriber(this);
            this.quote = null;
        }
        if (newQuote != null) {
            this.quote = newQuote;
            // The key list is reset to TLogs alone before subscribeAll receives it.
            resetSubscriptions();
            quote.subscribeAll(this, subscriptions);
        }

        OrderQueueView priceQuotePanel = views.orderQueueView;
        if (priceQuotePanel != null) {
            priceQuotePanel.setDataContext(quote);
        }

        // Determine exchange for tick support checking
        Quote currentQuote = quote;
        // Without a quote the exchange is None, and that value still goes to isTickSupported.
        Exchange market = currentQuote != null
                ? StockHelper.getExchange(quote.code)
                : Exchange.None;
        boolean tickSupported = app.dataSync.isTickSupported(market);

        // Wire T-Log trade history table
        if (views.tLogTable != null) {
            // A new adapter is built on every bind, from the attached activity and the table's
            // list view.
            TLogTableAdapter tLogAdapter = new TLogTableAdapter(
                    activity,
                    views.tLogTable.holder.listView);
            views.tLogTable.setAdapter(tLogAdapter);

            views.tLogTable.compactRows = true;
            views.tLogTable.applyMode();

            // The first argument is 0 when the market supports ticks and 4 otherwise. For example,
            // a null quote passes Exchange.None, whose tick support decides it.
            views.tLogTable.applyTotalRow(
                    tickSupported ? 0 : 4,
                    true,
                    false);

            views.tLogTable.setEmptyVisible(false);

            views.tLogTable.setDataContext(quote);
        }

        // Wire chart view
        if (views.chartView != null) {
            views.chartView.setDataContext(quote);
        }

        // Animation stays off while the labels are rewritten. TLogReadyTask turns it back on once
        // it runs on the UI thread.
        animateEnabled = false;
        Quote targetQuote = quote;
        if (targetQuote == null) {
            // A new Quote(null) is used in place of null so updateStats gets past its null check
            // and rewrites the labels, instead of keeping the previous quote's values.
            targetQuote = new Quote(null);
        }
        // Runs one pass per subscribed key. With the list from resetSubscriptions, that is the
        // single TLogs key.
        for (Object feed : subscriptions) {
            DataKey dkey = (DataKey) feed;
            updateStats(dkey, targetQuote);
        }
        StockHelper.runOnUiThread(
                new TLogReadyTask(this),
                BaseApplication.currentActivity);
    }

    // ===== Private Methods ========================

    /** 重置訂閱集合，僅訂閱 TLogs。 */
    public final void resetSubscriptions() {
        // The list is locked while it is rebuilt and ends up holding only DataKey.TLogs.
        synchronized (subscriptions) {
            if (subscriptions.size() > 0) {
                subscriptions.clear();
            }
            subscriptions.add(DataKey.TLogs);
        }
    }

    /** 依逐筆成交記錄計算 VWAP 與筆數，並更新標籤。 */
    public final void updateStats(DataKey key, Quote quote) {
        // No quote, or DataKey.None, leaves the labels unchanged.
        if (quote == null) {
            return;
        }
        if (key.equals(DataKey.None)) {
            return;
        }
        // Only the key with ordinal 111 recomputes the labels; any other key returns without
        // changes.
        if (key.ordinal() == 111) {
            // Determine log range: when isFuturesCode, only the latest 4 entries are used
            int firstIndex = 0;
            Boolean isFuCode = StockHelper.isFuturesCode(quote.code);
            if (isFuCode) {
                // Futures use at most the last four entries. For example, maxLogIndex 20 and
                // minLogIndex 1 give firstIndex 17, so indexes 20 to 17 are read. With minLogIndex
                // 19, only 20 and 19 are read.
                firstIndex = quote.maxLogIndex - 4 + 1;
                firstIndex = Math.max(firstIndex, quote.minLogIndex);
            } else {
                firstIndex = quote.minLogIndex;
            }

            int lastIndex = quote.maxLogIndex;
            // Total traded volume and amount
            long currentBestVolume = 0;
            double currentBestAmount = 0.0;

            // Buy volume accumulator (sum of TradeLogEntry.volume where flag="B")
            long buyVolume = 0;
            // Sell volume accumulator (sum of TradeLogEntry.volume where flag="S")
            long sellVolume = 0;
            // Count of special-flagged entries
            int slotCount = 0;
            // Special trade amount and volume buffer
            double specialAmount = 0.0;
            long specialVolume = 0;

            // Walks from the newest index to the oldest. Index 0 is never read, and indexes with
            // no entry are skipped.
            for (int index = lastIndex; index > 0 && index >= firstIndex; index--) {
                TradeLogEntry entry = null;
                if (quote.logs.containsKey(index)) {
                    // Get log entry for current index
                    entry = (TradeLogEntry) quote.logs.get(index);
                }
                if (entry == null) {
                    continue;
                }

                // Special-flagged entries are counted whether or not their price or volume is
                // usable.
                if (entry.hasSpecialFlag()) {
                    slotCount++;
                }
                // Only flag "B" or "S" with a positive volume adds to buy or sell volume; other
                // flags are ignored here.
                if (!(StringUtils.isEmpty(entry.flag)) && entry.volume > 0) {
                    // Entry flag matching
                    if (entry.flag.equals("B")) {
                        buyVolume += entry.volume;
                    } else if (entry.flag.equals("S")) {
                        sellVolume += entry.volume;
                    }
                }

                // An entry counts toward the VWAP when rawPrice is a number and volume is
                // positive. Its amount is price times volume.
                if (!Double.isNaN(entry.rawPrice) && entry.volume > 0) {
                    double localAmount = entry.price * entry.volume;
                    currentBestAmount += localAmount;
                    currentBestVolume += entry.volume;

                    if (entry.hasSpecialFlag()) {
                        // Track special-flagged trade amount separately
                        specialAmount += localAmount;
                        specialVolume += entry.volume;
                    }
                }
            }

            // Entry count and buy ratio (ratio is not displayed)
            int fromScale = quote.maxLogIndex;
            double ratio = Double.NaN;
            long totalEntryVolume = buyVolume + sellVolume;
            if (totalEntryVolume > 0) {
                ratio = buyVolume / totalEntryVolume;
            }
            // VWAP
            if (currentBestVolume > 0 && currentBestAmount > 0) {
                // VWAP is total amount divided by total volume. For example, 100 at 10 and 300 at
                // 11 give 4300 / 400 = 10.75. No volume, or an amount that is not positive, gives
                // NaN.
                currentBestAmount = currentBestAmount / currentBestVolume;
            } else {
                currentBestAmount = Double.NaN;
            }
            // Special trade VWAP
            if (specialVolume > 0 && specialAmount > 0) {
                // The same division over special-flagged entries only, giving NaN when none
                // qualify.
                specialAmount = specialAmount / specialVolume;
            } else {
                specialAmount = Double.NaN;
            }
            // VWAP row string
            String vwapFormatted = String.format(
                    Locale.US,
                    "%s / %s",
                    ValueFormat.formatValue(
                            QuoteField.VWap,
                            specialAmount),
                    ValueFormat.formatValue(QuoteField.VWap, currentBestAmount));

            // Quantity row string
            String qtyFormatted = isFuCode
                    ? "-- / --"
                    : String.format(Locale.US, "%d / %d", slotCount, fromScale);

            // Update numerical displays
            updateTextView(views.vwapView, vwapFormatted);
            // The count label reads special-flagged entries over maxLogIndex, for example "3 /
            // 250", or "-- / --" for futures codes. The VWAP label shows the special VWAP first,
            // then the overall VWAP.
            updateTextView(views.totalView, qtyFormatted);
        }
    }

    /** Paint a Drawable with mix color via LIGHTEN blend mode. */
    public final void applyColor(Drawable drawable, int color) {
        // A view without a background is skipped.
        if (drawable == null) {
            return;
        }
        // Android Q and later take a BlendModeColorFilter; earlier versions use the PorterDuff
        // overload. Both use LIGHTEN, which keeps the lighter value per channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.LIGHTEN));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.LIGHTEN);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context replaces activity, which bindQuote hands to the table adapter.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * OrderQueue 行被選取時觸發（OrderQueueListener），
     * 以選取價格開啟 EquityTicket。
     *
     * @param dom  OrderQueueView 實例
     * @param price 被選取的 QuoteState
     */
    @Override
    public void onOrderSelected(OrderQueueView dom, QuoteState price) {
        // Nothing is sent without a selected state or a bound quote that has a code.
        if (price == null) {
            return;
        }
        if ((quote != null) && !StringUtils.isEmpty(quote.code)) {
            String code = quote.code;
            double avg = price.average;
            if (!StringUtils.isEmpty(code)) {
                DetailRequest request = new DetailRequest();
                request.setSingleValue(code, true);
                // The ticket opens for the quote's code at the level's average price.
                request.price = avg;
                sendPageRequest(PageId.EquityTicket, request);
            }
        }
    }
}

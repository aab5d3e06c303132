/*
 * Shows a quote summary, a mini price chart and an order queue stacked in one CompositeCtrl, all
 * bound to a single Quote. Popover arguments, either a Quote or an ItemRecord, are only stored in
 * pendingQuote and pendingDetail. refreshChart, run from onAfterPause, applies them: setQuote
 * swaps the quote subscription and pushes the quote to every child view, and a pending
 * ItemRecord's interval and items go straight into the chart. updateChartModes derives the chart's
 * period tabs from the quote's exchange and asks the listener3 QuoteFragment to load the default
 * period. Clicks leave as page requests: the chart opens the Chart page, and a selected order
 * level opens an EquityTicket at that level's average price.
 */
package app.quote.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.compat.StringUtils;

import app.cache.request.DetailRequest;
import app.chart.tooltip.ChartListener;
import app.common.language.Language;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.field.CardTier;
import app.field.ChartInterval;
import app.field.Exchange;
import app.field.PageId;
import app.format.StockHelper;
import app.model2.record.ItemRecord;
import app.numpad.QuoteHolder;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.anim.VisibilityListener;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 分時圖 Fragment
 *
 * <p>繼承 WatchlistFragment，管理即時報價 + 分時圖 + 買賣盤檔。
 * 透過 CompositeCtrl 垂直排列三個子視圖：
 * <ul>
 *   <li>UCQuoteBasicView (quoteView)</li>
 *   <li>UCChartMiniView (chartView)</li>
 *   <li>OrderQueueView (orderQueueView) </li>
 * </ul>
 *
 * <p>Popover 參數可為 Quote 或 ItemRecord。
 * 檔位選取時觸發 PageId.EquityTicket。
 */
public class QuoteChartFragment extends WatchlistFragment implements
        ChartListener,
        VisibilityListener,
        OrderQueueListener {

    // ════ 成員 ════

    /** Fragment 管理的子 View 集合 */
    public final ChartPanelHolder views = new ChartPanelHolder();
    /** 當前報價 DataContext */
    public Quote quote;
    /** Popover 參數暫存 Quote */
    public Quote pendingQuote;
    /** Popover 參數暫存 ItemRecord */
    public ItemRecord pendingDetail;
    /** 分時圖 MiniChart View 參考 */
    public UCChartMiniView chartView;
    /** 週期選擇回調 */
    public Callback listener3;
    /** Quote 訂閱 Key 集合 */
    public final ArrayList subscriptions = new ArrayList();

    // ════ 建構 / 解構 ════

    public QuoteChartFragment() {
        super();
        // The list is final, so it is emptied in place here and again by setQuote before each
        // subscribeAll.
        clearSubscriptions();
    }

    // ════ Event Handler ════

    /** 子視圖 click 回調：將選取的週期交給 listener3 */
    @Override
    public void onValueClick(View view, ChartInterval interval) {
        // None means no period was picked, so nothing is requested.
        if (interval.equals(ChartInterval.None)) {
            return;
        }
        // listener3 is cast to QuoteFragment, so any callback set there must be one. With no
        // listener the click is dropped.
        Callback callback = listener3;
        if (callback != null) {
            ((QuoteFragment) callback).requestPeriod(interval);
        }
    }

    /** 分時圖點擊時開啟 Chart 頁面。 */
    @Override
    public void onSelectionChanged(View view, boolean flag) {
        // The selection flag is ignored: every selection change opens the Chart page with no
        // request data.
        sendPageRequest(PageId.Chart, null);
    }


    /**
     * 委託量檔位被選取時觸發。
     *
     * @param view  OrderQueueView 實例
     * @param state 被選取的 QuoteState
     */
    @Override
    public void onOrderSelected(OrderQueueView view, QuoteState state) {
        // Nothing is sent without a selected state or a bound quote that has a code.
        if (state == null) {
            return;
        }
        if ((quote != null) && !StringUtils.isEmpty(quote.code)) {
            String stockCode = quote.code;
            // The ticket is priced at the selected level's average. For example, a level averaging
            // 12.34 opens the ticket with price 12.34.
            double price = state.average;
            if (!StringUtils.isEmpty(stockCode)) {
                DetailRequest request = new DetailRequest();
                request.setSingleValue(stockCode, true);
                request.price = price;
                sendPageRequest(PageId.EquityTicket, request);
            }
        }
    }

    // ════ Lifecycle ════

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context replaces activity; any other context leaves the previous value.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup panel = (ViewGroup) inflater.inflate(
                LayoutIds.quote_chart_view_ctrl,
                container,
                false);
        // Stored before the child lookups, because onViewCreated, onPopoverArgsChanged and
        // setChartVisible all reach the layout through layout.rootView.
        layout.rootView = panel;
        // 綁定 View 引用：CompositeCtrl / MiniChart / QuoteBasic / OrderQueue
        views.compositeCtrl = (CompositeCtrl) panel.findViewById(ViewIds.compCtrl);
        views.chartView = (UCChartMiniView) panel.findViewById(ViewIds.viewChart);
        views.quoteView = (UCQuoteBasicView) panel.findViewById(ViewIds.quoteBasicView);
        views.orderQueueView = (OrderQueueView) panel.findViewById(ViewIds.orderqueueView);
        // chartView and views.chartView point at the same instance after this line.
        chartView = views.chartView;
        return panel;
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 從佈局容器移除報價、分時圖、檔位視圖（改由 CompositeCtrl 管理）
        UCQuoteBasicView quotePanel = views.quoteView;
        // The three children are detached from the inflated layout first, so each has no parent
        // when it is handed to CompositeCtrl.addGroup. An Android view can belong to only one
        // parent.
        if (quotePanel != null) {
            layout.rootView.removeView(quotePanel);
        }
        UCChartMiniView chart = views.chartView;
        if (chart != null) {
            layout.rootView.removeView(chart);
        }
        OrderQueueView orderQueue = views.orderQueueView;
        if (orderQueue != null) {
            layout.rootView.removeView(orderQueue);
        }
        // 配置 CompositeCtrl
        CompositeCtrl comp = views.compositeCtrl;
        if (comp != null) {
            // The composite receives the child fragment manager and this fragment as scroll
            // listener before any group is added.
            comp.setFragmentManager(getChildFragmentManager());
            comp.fixedCount = 2;
            comp.fillLast = false;
            comp.scrollListener = this;
        }
        // 添加報價視圖到 CompositeCtrl（高度 Integer.MAX_VALUE）
        if (quotePanel != null) {
            // Groups are added in the order quote, chart, order queue, each with Integer.MAX_VALUE
            // as its height. setChartVisible expects the chart at index 1.
            comp.addGroup(quotePanel, Integer.MAX_VALUE);
        }
        // 添加分時圖視圖（展開模式），並註冊 ChartListener
        if (chart != null) {
            // When no quote is bound yet, updateChartModes sets an empty period list with None
            // selected and requests nothing.
            updateChartModes();
            chart.setExpanded(true);
            chart.listener = this;
            comp.addGroup(chart, Integer.MAX_VALUE);
        }
        // 添加 OrderQueueView（5 檔）到 Group
        if (orderQueue != null) {
            orderQueue.updateQueue(5, true, true);
            views.orderQueueView.setPriceLoading(true);
            orderQueue.listener = this;
            comp.addGroup(orderQueue, Integer.MAX_VALUE);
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

    /**
     * 套用暫存的 Popover 參數（refreshChart）。
     */
    @Override
    public void onAfterPause() {
        // Pending popover arguments are applied only here, after the pause, not when they arrive.
        refreshChart();
    }

    /** 解除目前報價綁定。 */
    @Override
    public void onPopoverClosed(boolean pause) {
        // Clearing the quote unsubscribes from it and gives every child view a null data context.
        // The pause flag is not used.
        setQuote(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * 語言切換時回調：updateTitleWidth()，並更新報價視圖與檔位視圖的標籤。
     */
    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
        UCQuoteBasicView quoteBasic = views.quoteView;
        if (quoteBasic != null) {
            // The turnover caption and the order-queue labels are the parts relabelled for the new
            // language.
            quoteBasic.updateTurnoverLabel(language);
        }
        UCChartMiniView miniChart = views.chartView;
        if (miniChart != null) {
            Objects.requireNonNull(miniChart);
        }
        OrderQueueView orderQueue = views.orderQueueView;
        if (orderQueue != null) {
            orderQueue.updateLabels(language);
        }
    }

    /**
     * 主題切換時回調：chart.updateCandleColors(theme),
     * orderQueueView.applyTheme(theme)。
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        UCQuoteBasicView quoteBasic = views.quoteView;
        if (quoteBasic != null) {
            QuoteHolder quoteViews = quoteBasic.holder;
            // The six caption labels take the caption colour, and the open, previous close, high
            // and low values take the value colour.
            for (TextView caption : new TextView[] {quoteViews.openCaption, quoteViews.prevCloseCaption, quoteViews.highCaption,
                    quoteViews.lowCaption, quoteViews.volumeCaption, quoteViews.tovCaption})
                setTextColorRes(caption, ThemeKey.FGCOLOR_TEXT_CAP);
            for (TextView value : new TextView[] {quoteViews.openView, quoteViews.prevCloseView, quoteViews.highView, quoteViews.lowView})
                setTextColorRes(value, ThemeKey.FGCOLOR_TEXT_VAL);
            quoteBasic.refresh();                                  // the price and its changes in the theme's up/down colours
        }
        UCChartMiniView miniChart = views.chartView;
        if (miniChart != null) {
            miniChart.updateCandleColors(theme);
            setTextColorRes(miniChart.viewHolder.titleView, ThemeKey.FGCOLOR_TEXT_VAL);
        }
        OrderQueueView orderQueue = views.orderQueueView;
        if (orderQueue != null) {
            orderQueue.applyTheme(theme);
        }
    }

    @Override
    public void onVisibilityRequested(FrameLayout view, Boolean visible) {
    }

    @Override
    public void onVisibilityChanged(FrameLayout view, Boolean isVisible) {
    }

    // ===== Popover / Data ===========================

    @Override
    public void onPopoverArgs(Object arg) {
    }

    /**
     * 暫存 Popover 參數（Quote 或 ItemRecord），並排程重新整理。
     */
    @Override
    public void onPopoverArgsChanged(Object arg, boolean animated) {
        // refresh starts true and may be cleared below. It is the flag that DelayedRefreshRunnable
        // receives.
        boolean refresh = true;
        boolean isDetail;
        if (arg instanceof Quote) {
            // A Quote replaces both pending values. An ItemRecord swaps only pendingDetail and
            // keeps pendingQuote. Anything else, including null, clears both.
            pendingQuote = (Quote) arg;
            pendingDetail = null;
            isDetail = false;
        } else if (arg instanceof ItemRecord) {
            pendingDetail = (ItemRecord) arg;
            isDetail = true;
        } else {
            pendingQuote = null;
            pendingDetail = null;
            isDetail = false;
        }
        // ItemRecord 需要已綁定的 Quote 才能重新整理
        if (!animated || isDetail && quote == null) {
            // The test reads as !animated || (isDetail && quote == null). For example,
            // animated=true with an ItemRecord and no bound quote gives refresh=false, and
            // animated=false always gives false.
            refresh = false;
        }
        ViewGroup panel = layout.rootView;
        if (panel != null) {
            // The refresh is posted, so it runs later on the UI thread. Until onCreateView has set
            // the root view, the arguments are only stored.
            panel.post(new DelayedRefreshRunnable(this, refresh));
        }
    }

    // ===== 自訂 Methods ===========================

    /**
     * 設定分時圖可見性。
     *
     * <p>visible=true：在 CompositeCtrl 中找到 chart group（索引 1，若超出則取最後一個），
     * 移除其 layoutFragments 登記、群組及對應高度。</p>
     * <p>visible=false：設定 chart view 高度與展開模式，註冊 ChartListener，
     * 並延遲執行 ChartSetupRunnable。</p>
     */
    public void setChartVisible(boolean visible) {
        // Index 1 is the chart group in the quote, chart, order queue order built by
        // onViewCreated.
        int idx = 1;
        if (visible) {
            CompositeCtrl comp = views.compositeCtrl;
            // The nested locks are taken in the order groups, heights, then layoutFragments.
            synchronized (comp.groups) {
                synchronized (comp.heights) {
                    if (comp.groups.size() > 0) {
                        // With a single group the index falls back to 0 (size 1 gives idx 0). With
                        // two or more groups it stays 1.
                        if (1 >= comp.groups.size()) {
                            idx = comp.groups.size() - 1;
                        }
                        ViewGroup group = comp.groups.get(idx);
                        if (group instanceof FrameLayout) {
                            FrameLayout frameGroup = (FrameLayout) group;
                            if (frameGroup != null) {
                                synchronized (comp.layoutFragments) {
                                    // The group's fragment registration is dropped before the
                                    // group itself leaves the list.
                                    if (comp.layoutFragments.containsKey(frameGroup)) {
                                        comp.layoutFragments.remove(frameGroup);
                                    }
                                }
                            }
                        }
                        comp.groups.remove(idx);
                    }
                    // Heights are removed at the same index only when that index exists. This
                    // check is separate from the groups check above.
                    if (comp.heights.size() > 0 && idx < comp.heights.size()) {
                        comp.heights.remove(idx);
                    }
                }
            }
            // relayoutGroups runs after all three locks are released.
            comp.relayoutGroups();
        } else {
            // Hide mode: set fixed height and expanded layout
            int fixedHeight = StockHelper.dpToPx(300);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    fixedHeight);
            RelativeLayout chartPanel = views.chartView;
            if (chartPanel != null) {
                chartPanel.setLayoutParams(layoutParams);
                views.chartView.setExpanded(true);
                views.chartView.listener = this;
            }
            ViewGroup panel = layout.rootView;
            // Further chart setup is posted to run later on the UI thread. The root view must
            // exist by this point.
            panel.post(new ChartSetupRunnable(this));
        }
    }

    /** 套用暫存的 Quote 與 ItemRecord。 */
    public final void refreshChart() {
        Quote pendingQuoteContext = pendingQuote;
        // Reference comparison: setQuote runs only when a different Quote object, or null, is
        // pending.
        if (pendingQuoteContext != quote) {
            setQuote(pendingQuoteContext);
        }
        ItemRecord pendingChart = pendingDetail;
        // A pending ItemRecord loads its interval and items into the chart after the quote is set.
        // It is not cleared here, so each later refresh loads it again.
        if (pendingChart != null) {
            UCChartMiniView miniChart = views.chartView;
            if (miniChart != null && pendingChart != null) {
                miniChart.loadPeriod(pendingChart.interval, pendingChart.items);
            }
        }
    }

    /**
     * 根據當前 Quote 的 Stock code 動態設定分時圖可用的 ChartInterval。
     *
     * <ul>
     *   <li>若交易所支援 Tick → 加入 Tick</li>
     *   <li>依序加入 Day / Week / Month</li>
     *   <li>取 Day 作為預設，呼叫 chartView.setPeriods</li>
     *   <li>若預設不為 None 則呼叫 requestPeriod</li>
     * </ul>
     */
    public void updateChartModes() {
        ChartInterval selectedPeriod = ChartInterval.None;
        ArrayList periodList = new ArrayList();
        // Without a quote the list stays empty and None stays selected.
        if (quote != null) {
            Exchange period = StockHelper.getExchange(quote.code);
            // Tick is added first when supported.
            if (app.dataSync.isTickSupported(period)) {
                periodList.add(ChartInterval.Tick);
            }
            // For example, a tick-supported exchange gives Tick, Day, Week, Month; any other gives
            // Day, Week, Month.
            periodList.add(ChartInterval.Day);
            periodList.add(ChartInterval.Week);
            periodList.add(ChartInterval.Month);
        }
        if (periodList.size() > 0) {
            // Day, the first period that loads history: Tick loads none (QuoteFragment.requestPeriod), and
            // setQuote's setDataContext then left the chart on Month, empty (as ChartFragment.updateTimeframeOptions).
            selectedPeriod = ChartInterval.Day;
        }
        UCChartMiniView miniChart = views.chartView;
        if (miniChart != null) {
            miniChart.setPeriods(periodList, selectedPeriod);
        }
        UCChartMiniView miniChartForPeriod = views.chartView;
        // A request goes out only when a period was chosen, which requires a bound quote.
        if (!selectedPeriod.equals(ChartInterval.None)) {
            Callback callback = listener3;
            if (callback != null) {
                ((QuoteFragment) callback).requestPeriod(selectedPeriod);
            }
        }
    }

    /**
     * 設定當前報價物件並更新所有子視圖。
     *
     * <p>取消舊訂閱，註冊新訂閱，
     * 然後 updateChartModes + 更新 quoteView/orderQueueView/chartView。</p>
     */
    public void setQuote(Quote item) {
        Quote previousQuote = quote;
        // Unregister old quote
        if (previousQuote != null) {
            // The old quote loses this subscriber before the field changes, so passing the same
            // quote again unsubscribes and then resubscribes it.
            previousQuote.removeSubscriber(this);
            quote = null;
        }
        // Register new quote and attach subscriptions
        if (item != null) {
            quote = item;
            // The key list is emptied before subscribeAll receives it.
            clearSubscriptions();
            quote.subscribeAll(this, subscriptions);
        }

        // Update chart modes (sets available period tabs based on stock code)
        updateChartModes();

        // After the swap each child view gets the new quote, or null when item was null. The quote
        // view is refreshed last.
        UCQuoteBasicView quoteBasic = views.quoteView;
        if (quoteBasic != null) {
            quoteBasic.setDataContext(quote);
        }
        OrderQueueView orderQueue = views.orderQueueView;
        if (orderQueue != null) {
            orderQueue.setDataContext(quote);
        }
        UCChartMiniView inlineMiniChart = views.chartView;
        if (inlineMiniChart != null) {
            inlineMiniChart.setDataContext(quote);
        }
        UCQuoteBasicView refreshQuote = views.quoteView;
        if (refreshQuote != null) {
            refreshQuote.refresh();
        }
    }

    /**
     * 清空 subscriptions 列表。
     */
    public final void clearSubscriptions() {
        // The list is locked while it is emptied; an already empty list is left untouched.
        synchronized (subscriptions) {
            if (subscriptions.size() > 0) {
                subscriptions.clear();
            }
        }
    }

    // ===== ChartPanelHolder =======================

    /**
     * 分時面板 View 容器：
     * compositeCtrl, chartView, quoteView, orderQueueView。
     */
    static final class ChartPanelHolder {
        /** Composite Widget（CompositeCtrl） */
        CompositeCtrl compositeCtrl;
        /** MiniChart View */
        UCChartMiniView chartView;
        /** Quote Basic View */
        UCQuoteBasicView quoteView;
        /** OrderQueue widget */
        OrderQueueView orderQueueView;

        /**
         * All four stay null until onCreateView looks them up, and any of them stays null if the
         * layout lacks that id.
         */
        ChartPanelHolder() {
            compositeCtrl = null;
            chartView = null;
            quoteView = null;
            orderQueueView = null;
        }
    }
}

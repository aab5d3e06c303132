/*
 * Runs a derivatives order ticket: a header, quote panel, tick mini chart, order queue, simple and
 * detailed order panels, and a two-page pager of holdings and orders, all stacked inside one
 * composite control. A symbol chosen from search, the queue, a list row, reconnection or resume
 * goes through selectSymbol and setCurrentSymbol. These move the data subscription from the old
 * Quote to the new one, rebind the child views, and send a price subscription whose reply arrives
 * in onRequestCompleted and starts a ticker request. The names recorded from those replies are
 * released when the symbol changes or on pause. Orders from the child panels reach onItemSelected,
 * which shows a confirmation popover or calls placeOrder straight away; an overlay stays up until
 * the NewOrder reply or a failed send.
 */
package app.derivatives.simple;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.ui.anim.ViewPagerAdapter;
import app.ui.anim.VisibilityListener;
import app.ticket.equity.ActionCallback;
import app.ticket.equity.EquityOrderFragment;
import app.ticket.equity.OrderConfirmFragment;
import app.ticket.equity.ResultCallback;
import app.orders.OrderBookView;
import app.orders.OrderRowListener;
import app.orders.PositionRowListener;
import app.orders.PositionView;
import app.quote.detail.OrderQueueListener;
import app.account.model.OrderInfo;
import app.account.model.Position;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.config.loader.MessageDialogs;
import app.base.SubscriptionRegistry;
import app.cache.key.KeySource;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.common.language.Language;
import app.data.context.QuoteState;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.field.CardTier;
import app.field.ChartInterval;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.MarketCode;
import app.field.PanelLayout;
import app.cache.request.RequestBase;
import app.field.OrderSide;
import app.field.PageId;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.model.detail.Book;
import app.model.key.OptionalScopedKey;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.model2.record.SeriesRecord;
import app.trade.cache.RequestType;
import app.trade.enums.Message;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Implements the callback interfaces of its child views and fragments so that every one of them
 * reports to this single instance, which acts as their presenter and listener.
 */
public class DerivativesTicketFragment extends WatchlistFragment
        implements VisibilityListener, WorkspaceCallbacks, ResultCallback, TradeEventListener, ActionCallback, PositionRowListener, OrderRowListener, OrderQueueListener
{
    /**
     * Starting value of tabMode; setTabMode accepts only 0 and 1.
     */
    public static final int DEFAULT_TAB = 0;

    /**
     * Views cached by onCreateView. An id missing from the inflated layout leaves its field null,
     * which is why most uses below are null-checked.
     */
    public final ControlViewHolder viewHolder = new ControlViewHolder();
    public UCQuoteBasicView quoteView = null;
    public OrderQueueView orderQueueView = null;
    public UCChartMiniView chartView = null;

    public DerivativesSimpleFragment simpleFragment = null;
    public EquityOrderFragment detailFragment = null;
    public OrderConfirmFragment detailPresenter = null;
    public ViewPagerAdapter pagerAdapter = null;

    /**
     * Keys this fragment subscribes to on currentSymbol. It is a raw list that is locked on itself
     * whenever it is refilled or iterated, and after initEventList it holds exactly Symbol and
     * LongName.
     */
    public final ArrayList listenedEvents = new ArrayList();

    /**
     * Watchlist profile obtained in onResume and released in onPause; updateWatchButton reads it
     * to choose the add or remove icon.
     */
    public SymbolList profileWatcher = null;

    /**
     * Quote currently bound to the quote, queue and chart views; null until a symbol is selected.
     */
    public Quote currentSymbol = null;
    /**
     * Holds the Position that refreshChildren finds for the current symbol under the current
     * pendingCode, or null.
     */
    public Position currentQuote = null;

    /**
     * 0 or 1; resetTab forces 1 whenever a price is pushed into the detail order panel.
     */
    public int tabMode = 0;
    /**
     * Pager page index; refreshRelatedSymbols treats page 0 as holdings and page 1 as orders,
     * matching the order in which the adapter gets its pages.
     */
    public int pageIndex = 0;

    public PositionView simpleListProvider = null;
    public OrderBookView detailListProvider = null;

    /**
     * Order taken from onItemSelected that is waiting for confirmation or for the server reply; it
     * is cleared by a NewOrder reply or a visibility change.
     */
    public Book pendingOrder = null;
    /**
     * Name confirmed by a Ticker reply. When the symbol changes or the fragment pauses,
     * loadSymbolOrder sends a ticker request for it with 0, and then the field is cleared.
     */
    public String pendingSymbol = null;
    /**
     * Request passed in through onPopoverArgsChanged. Its price, when not NaN, is applied to the
     * detail panel on the next selectSymbol, after which it is dropped.
     */
    public DetailRequest pendingQuote = null;
    /**
     * Cleared at the start of refreshQuote, before the labels are reloaded and MarkReadyTask is
     * queued on the UI thread.
     */
    public boolean ready = false;

    /**
     * Fills listenedEvents before any view exists, so the first setCurrentSymbol or refreshQuote
     * already has keys to work with.
     */
    public DerivativesTicketFragment()
    {
        super();
        this.autoUpdate = false;

        this.mainType = DeepLinkTarget.Ticket;
        this.subType = ScreenMode.Derivatives;

        this.tabMode = DEFAULT_TAB;
        this.initEventList();
    }

    /**
     * Keeps the Activity reference that onViewCreated needs to build the list views and the pager
     * adapter; a non-Activity context leaves the inherited field as it was.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Activity)
        {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates the layout and caches views. rootView has to be stored here because
     * onViewCreated detaches the panels from it before it wires them into the composite control.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.ticket_derivatives_view_ctrl, container, false);
        this.layout.rootView = (ViewGroup) view;

        this.viewHolder.iconView = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        this.viewHolder.toolbar = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        this.viewHolder.prevButton = (CustImageButton) view.findViewById(ViewIds.btnBack);
        this.viewHolder.nextButton = (CustImageButton) view.findViewById(ViewIds.btnSearch);
        this.viewHolder.refreshButton = (CustImageButton) view.findViewById(ViewIds.btn_Watchlist);
        this.viewHolder.titleText = (TextView) view.findViewById(ViewIds.lbl_Name);
        this.viewHolder.subtitleText = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        this.viewHolder.buyButton = (Button) view.findViewById(ViewIds.btn_Simple);
        this.viewHolder.sellButton = (Button) view.findViewById(ViewIds.btn_Detail);
        this.viewHolder.contentCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        this.viewHolder.buyPanel = (RelativeLayout) view.findViewById(ViewIds.viewChoice);
        this.viewHolder.sellPanel = (RelativeLayout) view.findViewById(ViewIds.viewChoiceBody);
        this.quoteView = (UCQuoteBasicView) view.findViewById(ViewIds.quoteBasicView);
        this.orderQueueView = (OrderQueueView) view.findViewById(ViewIds.orderqueueView);
        this.chartView = (UCChartMiniView) view.findViewById(ViewIds.viewChart);
        this.viewHolder.orderPanel = (RelativeLayout) view.findViewById(ViewIds.viewBottomPanel);
        this.viewHolder.secondTabButton = (Button) view.findViewById(ViewIds.btnPosition);
        this.viewHolder.firstTabButton = (Button) view.findViewById(ViewIds.btnOrderbook);
        this.viewHolder.pager = (ViewPager) view.findViewById(ViewIds.pager);
        this.viewHolder.pageIndicator = (CustPageIndicator) view.findViewById(ViewIds.indicator_floatPage);

        return view;
    }

    /**
     * Wires the buttons first, then moves each panel out of the root layout into the composite
     * control. The panels are added in a fixed order: quote, chart, queue, buy panel, sell panel,
     * order panel, pager. Listeners and child fragments all point back to this instance.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (this.viewHolder.prevButton != null)
        {
            this.viewHolder.prevButton.setOnClickListener(new ClearAndRefreshListener(this));
        }

        if (this.viewHolder.nextButton != null)
        {
            this.viewHolder.nextButton.setOnClickListener(new StockSearchClickListener(this));
        }

        if (this.viewHolder.refreshButton != null)
        {
            this.viewHolder.refreshButton.setOnClickListener(new WatchlistToggleListener(this));
        }

        if (this.viewHolder.buyButton != null)
        {
            this.viewHolder.buyButton.setOnClickListener(new ResetLimitListener(this));
        }

        if (this.viewHolder.sellButton != null)
        {
            this.viewHolder.sellButton.setOnClickListener(new OpenSettingsListener(this));
        }

        if (this.viewHolder.secondTabButton != null)
        {
            this.viewHolder.secondTabButton.setOnClickListener(new ShowFirstTabListener(this));
        }

        if (this.viewHolder.firstTabButton != null)
        {
            this.viewHolder.firstTabButton.setOnClickListener(new ShowSecondTabListener(this));
        }

        // Detach the panels from the layout; they are re-added to the composite control below.
        if (this.quoteView != null)
        {
            this.layout.rootView.removeView(this.quoteView);
        }

        if (this.orderQueueView != null)
        {
            this.layout.rootView.removeView(this.orderQueueView);
        }

        if (this.chartView != null)
        {
            this.layout.rootView.removeView(this.chartView);
        }

        if (this.viewHolder.buyPanel != null)
        {
            this.layout.rootView.removeView(this.viewHolder.buyPanel);
        }

        if (this.viewHolder.sellPanel != null)
        {
            this.layout.rootView.removeView(this.viewHolder.sellPanel);
        }

        if (this.viewHolder.orderPanel != null)
        {
            this.layout.rootView.removeView(this.viewHolder.orderPanel);
        }

        if (this.viewHolder.pager != null)
        {
            this.layout.rootView.removeView(this.viewHolder.pager);
        }

        // The composite control uses the child fragment manager and reports scrolling to this
        // fragment; fixedCount and fillLast are set before any group is added.
        CompositeCtrl ctrl = this.viewHolder.contentCtrl;
        if (ctrl != null)
        {
            ctrl.setFragmentManager(this.getChildFragmentManager());
            ctrl.fixedCount = 5;
            ctrl.fillLast = true;
            ctrl.scrollListener = this;
        }

        // Quote panel.
        if (this.quoteView != null)
        {
            // futuresMode is set before the view is added, so it is in place when the group is
            // attached.
            this.quoteView.futuresMode = true;
            this.viewHolder.contentCtrl.addGroup(this.quoteView, Integer.MAX_VALUE);
        }

        // Mini chart.
        if (this.chartView != null)
        {
            // A list holding only Tick is passed, so the chart offers that single interval and
            // starts collapsed.
            ArrayList periods = new ArrayList();
            periods.add(ChartInterval.Tick);
            this.chartView.setPeriods(periods, ChartInterval.Tick);
            this.chartView.setExpanded(false);
            this.viewHolder.contentCtrl.addGroup(this.chartView, Integer.MAX_VALUE);
        }

        // Order queue panel.
        if (this.orderQueueView != null)
        {
            // Marks the queue as derivative and shows price loading until data arrives; taps on
            // its rows come back through onOrderSelected.
            this.orderQueueView.derivative = true;
            this.orderQueueView.updateQueue(5, true, false);
            this.orderQueueView.setPriceLoading(true);
            this.orderQueueView.listener = this;

            this.viewHolder.contentCtrl.addGroup(this.orderQueueView, Integer.MAX_VALUE);
        }

        if (this.viewHolder.buyPanel != null)
        {
            this.viewHolder.contentCtrl.addGroup(this.viewHolder.buyPanel, Integer.MAX_VALUE);
        }

        // Ordering panels.
        if (this.simpleFragment == null)
        {
            this.simpleFragment = new DerivativesSimpleFragment();
            this.simpleFragment.presenter = this;
        }

        if (this.detailFragment == null)
        {
            // derivative is set before resetFields, so the fields are reset for derivative mode.
            this.detailFragment = new EquityOrderFragment();
            this.detailFragment.derivative = true;
            this.detailFragment.resetFields();
            this.detailFragment.callback = this;
        }

        if (this.detailPresenter == null)
        {
            // Confirmation popover in amend mode; onItemSelected fills it with the Quote and a
            // SeriesRecord before showing it.
            this.detailPresenter = new OrderConfirmFragment();
            this.detailPresenter.amendMode = true;
            this.detailPresenter.listener = this;
            this.detailPresenter.owner = this;
        }

        if (this.viewHolder.sellPanel != null)
        {
            this.viewHolder.contentCtrl.addGroup(this.viewHolder.sellPanel, Integer.MAX_VALUE);
        }

        if (this.viewHolder.orderPanel != null)
        {
            this.viewHolder.contentCtrl.addGroup(this.viewHolder.orderPanel, Integer.MAX_VALUE);
        }

        // Order book panels.
        if (this.simpleListProvider == null)
        {
            // Holdings list (page 0) and order list (page 1); their row taps go to the two
            // onRowAction overloads.
            this.simpleListProvider = new PositionView(this.activity, true);
            this.simpleListProvider.listener = this;
        }

        if (this.detailListProvider == null)
        {
            this.detailListProvider = new OrderBookView(this.activity, true);
            this.detailListProvider.listener = this;
        }

        if (this.pagerAdapter == null)
        {
            // Views are added to the adapter in page order, so PositionView is page 0 and
            // OrderBookView is page 1.
            this.pagerAdapter = new ViewPagerAdapter(this.activity);
            this.pagerAdapter.addCachedView(this.simpleListProvider);
            this.pagerAdapter.addCachedView(this.detailListProvider);
        }

        if (this.viewHolder.pager != null)
        {
            this.viewHolder.pager.setAdapter(this.pagerAdapter);
            // With two pages the limit is 1, so neither page is destroyed when off screen. Saved
            // state is disabled so that pageIndex, not the pager's own state, decides the page
            // shown.
            this.viewHolder.pager.setOffscreenPageLimit(this.pagerAdapter.getCount() - 1);
            this.viewHolder.pager.setSaveEnabled(false);
            this.viewHolder.pager.addOnPageChangeListener(new PageChangeListener(this));
            this.viewHolder.pager.setCurrentItem(this.pageIndex);
            this.viewHolder.contentCtrl.addGroup(this.viewHolder.pager, Integer.MAX_VALUE);
        }

        if (this.viewHolder.pageIndicator != null)
        {
            // The indicator mirrors the adapter's page count and starts on pageIndex.
            this.viewHolder.pageIndicator.setItemCount(this.pagerAdapter.getCount());
            this.viewHolder.pageIndicator.setIndicatorHidden(false);
            this.viewHolder.pageIndicator.setItemDrawable(StockHelper.getThemeResId(ThemeKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            this.viewHolder.pageIndicator.setItemSelected(this.pageIndex);
        }
    }

    /**
     * Puts the two child order fragments into their frames in one transaction that goes on the
     * child back stack. The labels are then refreshed, from the current symbol or from a
     * placeholder Quote when none is set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);

        if (this.simpleFragment != null)
        {
            transaction.replace(ViewIds.frameSimple, this.simpleFragment);
        }

        if (this.detailFragment != null)
        {
            transaction.replace(ViewIds.frameDetail, this.detailFragment);
        }

        transaction.commit();

        this.refreshQuote();
    }

    /**
     * Re-applies text for the new language, then relabels the turnover field of the quote panel.
     */
    @Override
    public void onLanguageChanged(Language value)
    {
        this.applyLanguage();

        if (this.quoteView != null)
        {
            this.quoteView.updateTurnoverLabel(value);
        }
    }

    /**
     * Re-reads every themed colour and drawable from StockHelper after the base class handles the
     * change; the chart recolours its candles for the new value.
     */
    @Override
    public void onThemeChanged(CardTier value)
    {
        super.onThemeChanged(value);

        if (this.layout.rootView != null)
        {
            this.layout.rootView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }

        if (this.viewHolder.toolbar != null)
        {
            this.viewHolder.toolbar.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }

        if (this.viewHolder.iconView != null)
        {
            this.viewHolder.iconView.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }

        if (this.viewHolder.prevButton != null)
        {
            this.viewHolder.prevButton.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        }

        if (this.viewHolder.contentCtrl != null)
        {
            this.viewHolder.contentCtrl.applyBackground();
        }

        if (this.chartView != null)
        {
            this.chartView.updateCandleColors(value);
        }
    }

    /**
     * Lets the composite control recompute its group heights once data has arrived.
     */
    @Override
    public void onDataReady()
    {
        this.viewHolder.contentCtrl.applyHeights();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Breaks the links from child objects back to this fragment before dropping them, so they no
     * longer call a fragment whose view is gone. The pager is emptied and loses its adapter before
     * the base class tears the view down.
     */
    @Override
    public void onDestroyView()
    {
        CompositeCtrl ctrl = this.viewHolder.contentCtrl;
        if (ctrl != null)
        {
            ctrl.scrollListener = null;
            ctrl.clearGroups();
        }

        if (this.simpleFragment != null)
        {
            this.simpleFragment.presenter = null;
            this.simpleFragment = null;
        }

        if (this.detailFragment != null)
        {
            this.detailFragment.callback = null;
            this.detailFragment = null;
        }

        if (this.detailPresenter != null)
        {
            this.detailPresenter.listener = null;
            this.detailPresenter.owner = null;
            this.detailPresenter = null;
        }

        if (this.pagerAdapter != null)
        {
            this.pagerAdapter = null;
        }

        if (this.viewHolder.pager != null)
        {
            this.viewHolder.pager.removeAllViews();
            this.viewHolder.pager.setAdapter(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Clears both recorded names without sending the matching unsubscribe or ticker requests, so
     * setCurrentSymbol and onPause have nothing to release for them afterwards.
     */
    @Override
    public void onBuyStateChanged(boolean value)
    {
        this.pendingName = null;
        this.pendingSymbol = null;
    }

    /**
     * Runs after a side choice. When an order is waiting, the overlay is raised and the order
     * sent, and the overlay is lowered again only if placeOrder rejects the order. With nothing
     * waiting, the popover is closed.
     */
    @Override
    public void onSideSelected(Fragment sender, boolean isBuy)
    {
        if (this.pendingOrder != null)
        {
            this.setOverlayVisible(true);
            if (!this.placeOrder(this.pendingOrder))
            {
                this.setOverlayVisible(false);
            }
        }
        else
        {
            this.hideOverlay();
        }
    }

    /**
     * Completes the order with the current symbol code, the account held in pendingCode and the
     * session's client code. When useFuturesOption is set, a confirmation popover is shown and
     * onSideSelected later places the order; otherwise the order is sent at once.
     */
    @Override
    public void onItemSelected(Fragment sender, Book book)
    {
        this.pendingOrder = null;

        this.pendingOrder = book;
        this.pendingOrder.stockCode = this.currentSymbol != null ? this.currentSymbol.code : null;
        this.pendingOrder.clientId = this.pendingCode;
        this.pendingOrder.forceFlag = this.infoSession.clientCode;

        if (this.infoSession.useFuturesOption)
        {
            // Ask for confirmation before placing the order.
            if (book != null && this.detailPresenter != null && this.currentSymbol != null)
            {
                // The price is scaled by the quote's priceDivisor for the confirmation record: a
                // price of 25 with a divisor of 100 gives a balance of 2500.
                double discount = this.currentSymbol.priceDivisor;

                SeriesRecord record = new SeriesRecord();
                record.requestType = RequestType.ConfirmOrder;
                record.marketCode = (short) MarketCode.FUTURES.value;
                record.account = this.pendingOrder.clientId;
                record.symbol = this.pendingOrder.stockCode;
                record.setUnit(discount);
                record.setBalance((this.pendingOrder.price * discount));
                record.quantity = this.pendingOrder.quantity;
                record.code = this.pendingOrder.orderType;
                record.isBuy = this.pendingOrder.isBuy;
                record.currency = "HKD";
                record.forceFlag = this.pendingOrder.forceFlag;

                // The popover receives the Quote first and the record second; both go through its
                // onPopoverArgsChanged without loading.
                this.detailPresenter.onPopoverArgsChanged(this.currentSymbol, false);
                this.detailPresenter.onPopoverArgsChanged(record, false);
                this.showOverlay(this.detailPresenter);
            }
        }
        else
        {
            // Direct path: the overlay goes up and comes down again only if the order could not be
            // sent; otherwise the NewOrder reply hides it.
            this.setOverlayVisible(true);
            if (!this.placeOrder(this.pendingOrder))
            {
                this.setOverlayVisible(false);
            }
        }
    }

    @Override
    public void onOrderUpdated(WatchlistFragment sender, PageId command, RequestBase param)
    {
    }

    @Override
    public void onSizeChanged(WatchlistFragment sender, int value, boolean sizeDone)
    {
    }

    /**
     * Gives the detail order fragment a height of at least 280: a measured 200 becomes 280, while
     * 350 stays 350.
     */
    @Override
    public void onHeightMeasured(Fragment sender, int value)
    {
        if (this.detailFragment != null)
        {
            this.viewHolder.contentCtrl.setFragmentHeight(this.detailFragment, Math.max(280, value), true);
        }
    }

    /**
     * Same as onPopoverArgsChanged without loading.
     */
    @Override
    public void onPopoverArgs(Object value)
    {
        this.onPopoverArgsChanged(value, false);
    }

    /**
     * A String becomes the search text and is selected at once only when needLoad is true. A
     * DetailRequest is kept for its price, and its symbol becomes the search text, which onResume
     * loads. Any other type, and null, is ignored.
     */
    @Override
    public void onPopoverArgsChanged(Object value, boolean needLoad)
    {
        if (value == null)
        {
            return;
        }

        if (value instanceof String)
        {
            this.searchText = (String) value;
            if (needLoad)
            {
                this.selectSymbol(this.searchText, false);
            }
        }
        else if (value instanceof DetailRequest)
        {
            this.pendingQuote = (DetailRequest) value;
            this.searchText = this.pendingQuote.symbol;
        }
    }

    @Override
    public void onZoomRequested()
    {
    }

    @Override
    public void onRestoreRequested()
    {
    }

    @Override
    public void onMenuRequested()
    {
    }

    @Override
    public void onVisibilityRequested(FrameLayout sender, Boolean visible)
    {
    }

    @Override
    public void onVisibilityChanged(FrameLayout sender, Boolean visible)
    {
    }

    @Override
    public void onTradeEvent(PanelLayout mode, DeepLinkTarget target, ScreenMode screen, String value)
    {
    }

    /**
     * Tapping a holding row selects that holding's sub-code, unless it is already the current
     * symbol.
     */
    @Override
    public void onRowAction(View sender, DataKey code, Position item)
    {
        this.selectSymbol(item.subCode, false);
    }

    /**
     * Handles server replies. NewOrder ends order placement. MarketPrice and Ticker replies are
     * matched against the text last requested, so late replies for an older symbol are ignored.
     */
    @Override
    public void onRequestCompleted(RootRecord args)
    {
        final NamedRecord request = (NamedRecord) args;
        if (request == null)
        {
            return;
        }

        switch (request.messageType)
        {
        case NewOrder:

            // The order is finished, so the pending order is dropped and both the overlay and the
            // popover are closed.
            this.pendingOrder = null;
            this.setOverlayVisible(false);

            this.hideOverlay();
            break;

        case MarketPrice:

            // A price reply for the symbol being loaded records the name only when the reply is
            // marked, and clears searchText so a second reply does not match. The recorded name is
            // later unsubscribed by saveSymbolOrder.
            if (StockHelper.isEquivalentSymbol(request.getFirstValue(), this.searchText))
            {
                this.pendingName = request.marked ? request.getFirstValue() : null;
                this.searchText = null;

                this.setOverlayVisible(false);
                if (!StringUtils.isEmpty(this.pendingName))
                {
                    // Follows a successful price subscription with a ticker request using 1;
                    // loadSymbolOrder sends the counterpart with 0.
                    String[] symbols = new String[] { this.pendingName };
                    ArrayList symbolList = new ArrayList(Arrays.asList(symbols));
                    Message message = TradeRequests.tickerRequest(symbolList, 1);
                    if (message != null)
                    {
                        BaseRequest req = new BaseRequest(this.pendingCode);
                        req.setSingleValue(this.pendingName, true);
                        this.sendG2FFRequest(message, req);
                    }
                }
            }
            break;

        case Ticker:

            // Records the ticker name only for the symbol whose price subscription was accepted,
            // and only when the reply is marked.
            if (StockHelper.isEquivalentSymbol(request.getFirstValue(), this.pendingName))
            {
                this.pendingSymbol = request.marked ? request.getFirstValue() : null;
            }
            break;

        default:
            break;
        }
    }

    /**
     * For an order row that allows changes, a dialog offers amend and cancel, both carrying the
     * order key and the current account; otherwise an alert shows the not-allowed text with the
     * order key.
     */
    @Override
    public void onRowAction(View sender, DataKey code, OrderInfo item)
    {
        if (item.allowAmendOrCancel)
        {
            BaseRequest request = new BaseRequest(this.pendingCode);
            request.orderKey = item.orderKey;
            MessageDialogs.showOrderOptions(item.description, new AmendOrderClickListener(this, request), new CancelOrderClickListener(this, request));
        }
        else
        {
            MessageDialogs.showAlert(StockHelper.getResString(StringRes.LBL_NOT_ALLOW_AMEND), item.orderKey, null);
        }
    }

    /**
     * Tapping a queue row switches to tab 1 and hands the row's active flag and average price to
     * the detail order panel.
     */
    @Override
    public void onOrderSelected(OrderQueueView sender, QuoteState item)
    {
        if (item == null)
        {
            return;
        }

        this.resetTab();
        if (this.detailFragment != null)
        {
            this.detailFragment.applyPrice(item.active, item.average);
        }
    }

    /**
     * After reconnection the current symbol is selected again with force, so its price
     * subscription is sent again; with no symbol, selectSymbol returns at once.
     */
    @Override
    public void onConnected()
    {
        this.selectSymbol(this.currentSymbol != null ? this.currentSymbol.code : null, true);
    }

    /**
     * Dispatches data changes by their source: Quote keys update the header labels, a SymbolList
     * change updates the watch icon, a new last futures client id switches the account, and
     * portfolio changes refresh related symbols.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey key)
    {
        super.onItemClicked(item, key);

        if (item instanceof Quote)
        {
            // Update labels of the current symbol.
            this.updateLabels(key, (Quote) item);
        }
        else if (item instanceof SymbolList)
        {
            // The symbol list is refreshed (watch / unwatch).
            if (key.equals(DataKey.SymbolList))
            {
                this.updateWatchButton();
            }
        }
        else if (item instanceof SessionState)
        {
            if (key == DataKey.LastFuturesClientID)
            {
                // force is false, so an unchanged account id does not reload the lists.
                this.setSymbolCode(((SessionState) item).lastFuturesClientId, false);
            }
        }
        else if (item instanceof PortfolioCache)
        {
            this.refreshRelatedSymbols(key, (PortfolioCache) item);
        }
    }

    /**
     * Collects the distinct symbols shown on the visible list page and refreshes them in the
     * background; holdings count only on page 0 and orders only on page 1, and the other page's
     * updates leave the subscriptions as they are.
     */
    public final void refreshRelatedSymbols(DataKey key, PortfolioCache item)
    {
        // Only the key that belongs to the visible page gets through: with pageIndex 0 only
        // StockHoldings passes, with any other index only FuturesOrders, and None or a null cache
        // returns.
        if (key == DataKey.None || item == null || key != (this.pageIndex == 0 ? DataKey.StockHoldings : DataKey.FuturesOrders))
        {
            return;
        }

        ArrayList symbolList = new ArrayList();

        switch (key)
        {
        case StockHoldings:

            // On holding tab.
            if (this.pageIndex == 0)
            {
                // Holdings are looked up for the current account; contains() keeps each sub-code
                // once.
                ArrayList filter = item.getHoldingsBySymbol(this.pendingCode);
                if (filter != null && filter.size() > 0)
                {
                    for (Object key1 : filter)
                    {
                        Position h = item.getStockHoldingBySecurity((OptionalScopedKey) key1, false);
                        if (h != null && !StringUtils.isEmpty(h.subCode) && !symbolList.contains(h.subCode))
                        {
                            symbolList.add(h.subCode);
                        }
                    }
                }
            }
            break;

        case FuturesOrders:

            // On order list.
            if (this.pageIndex == 1)
            {
                // Order keys are resolved to orders, and each non-empty stock code is added once.
                ArrayList filter = item.getOrdersList(true);
                if (filter.size() > 0)
                {
                    for (Object key2 : filter)
                    {
                        OrderInfo o = item.getFuturesOrder((String) key2, false);
                        if (o != null && !StringUtils.isEmpty(o.stockCode) && !symbolList.contains(o.stockCode))
                        {
                            symbolList.add(o.stockCode);
                        }
                    }
                }
            }
            break;

        default:
            break;
        }

        // The task runs even when the list is empty.
        StockHelper.runInBackground(new RefreshOrdersTask(this, symbolList), Integer.MIN_VALUE);
    }

    /**
     * Pushes every listened key through updateLabels. With no symbol a placeholder Quote is used,
     * so the labels still get set. The list is locked while it is iterated because initEventList
     * can refill it.
     */
    public final void refreshQuote()
    {
        this.ready = false;

        Quote info = this.currentSymbol != null ? this.currentSymbol : new Quote(null);
        ArrayList events = this.listenedEvents;

        synchronized (events)
        {
            for (Object key : events)
            {
                this.updateLabels((DataKey) key, info);
            }
        }

        StockHelper.runOnUiThread(new MarkReadyTask(this), BaseApplication.currentActivity);
    }

    /**
     * Only Symbol and LongName change the header; any other key, None or a null quote does
     * nothing.
     */
    public final void updateLabels(DataKey key, Quote item)
    {
        if (key.equals(DataKey.None) || item == null)
        {
            return;
        }

        switch (key)
        {
        case Symbol:
            this.updateTextView(this.viewHolder.subtitleText, item.code);
            break;

        case LongName:

            // Title fallback: the long name in the app language, then that language's attribute
            // from the session's dateMap entry for the code, then the code itself. For example, an
            // empty long name and no map entry gives "", which becomes the code.
            String title = item.longNameHolder.get(this.appSettings.language);
            if (StringUtils.isEmpty(title))
            {
                app.market.model.Quote info = (app.market.model.Quote) this.infoSession.dateMap.get(item.code);
                if (info != null)
                {
                    title = info.attributes.get(this.appSettings.language);
                }
                else
                {
                    title = "";
                }
            }

            if (StringUtils.isEmpty(title))
            {
                title = item.code;
            }

            this.updateTextView(this.viewHolder.titleText, title);
            break;

        default:
            break;
        }
    }

    /**
     * Clears before adding, so repeated calls from setCurrentSymbol keep exactly two keys and no
     * duplicates.
     */
    public final void initEventList()
    {
        ArrayList events = this.listenedEvents;

        synchronized (events)
        {
            if (events.size() > 0)
            {
                events.clear();
            }

            events.add(DataKey.Symbol);
            events.add(DataKey.LongName);
        }
    }

    /**
     * Releases in order: the watchlist subscription, then the ticker and price subscriptions for
     * the recorded names. It then clears the account with force, which empties both lists, before
     * the base class pauses.
     */
    @Override
    public void onPause()
    {
        if (this.profileWatcher != null)
        {
            this.profileWatcher.removeSubscriber(this);
            this.profileWatcher = null;
        }

        if (!StringUtils.isEmpty(this.pendingSymbol))
        {
            this.loadSymbolOrder(this.pendingSymbol);
            this.pendingSymbol = null;
        }

        if (!StringUtils.isEmpty(this.pendingName))
        {
            this.saveSymbolOrder(this.pendingName);
            this.pendingName = null;
        }

        this.setSymbolCode(null, true);

        super.onPause();
    }

    /**
     * Mirrors onPause. It gets or creates the local futures profile and restores the account from
     * the session with force. It subscribes to account and portfolio changes, and re-applies the
     * tab with force so the buttons and panels are redrawn.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Create watch list if needed.
        if (this.profileWatcher == null)
        {
            this.profileWatcher = this.app.watchlists.getProfile("LocalFuturesProfileID", KeySource.Server, true);
            this.profileWatcher.subscribe(this, DataKey.SymbolList);
        }

        this.updateWatchButton();
        this.setSymbolCode(this.infoSession.lastFuturesClientId, true);

        this.infoSession.subscribe(this, DataKey.LastFuturesClientID);
        this.tradeSession.subscribe(this, DataKey.FuturesOrders);
        this.tradeSession.subscribe(this, DataKey.StockHoldings);

        this.setTabMode(this.tabMode, true);

        // The symbol to load is the pending search text if there is one, otherwise the current
        // symbol's code, otherwise null.
        final String code = !StringUtils.isEmpty(this.searchText) ? this.searchText : this.currentSymbol != null && !StringUtils.isEmpty(this.currentSymbol.code) ? this.currentSymbol.code : null;
        // The handler is bound to the looper of the thread running onResume, and the load is
        // posted 100 ms later rather than run inline.
        Handler handler = new Handler();
        handler.postDelayed(new LoadSymbolRunnable(this, code), 100L);
    }

    /**
     * Shows the remove icon when the current code is in the watchlist profile and the add icon
     * otherwise, including when there is no profile or no symbol. The change is posted to the UI
     * thread.
     */
    public final void updateWatchButton()
    {
        boolean added = this.profileWatcher != null && this.currentSymbol != null && this.profileWatcher.containsSymbol(this.currentSymbol.code, false);
        int resId = StockHelper.getThemeResId(added ? ThemeKey.IMG_BTN_SEARCH_REMOVE_TOP : ThemeKey.IMG_BTN_SEARCH_ADD_TOP);
        StockHelper.runOnUiThread(new SetIconTask(this, resId), BaseApplication.currentActivity);
    }

    /**
     * Used before a price is pushed into the detail panel, so tab 1 is the one shown.
     */
    public final void resetTab()
    {
        this.setTabMode(1, false);
    }

    /**
     * Values other than 0 and 1 are ignored. An unchanged value is skipped unless force is set,
     * which onResume uses to redraw after pausing. Buttons and panels are updated on the UI
     * thread.
     */
    public final void setTabMode(int value, boolean force)
    {
        if (value != 0 && value != 1)
        {
            return;
        }

        if (!force && this.tabMode == value)
        {
            return;
        }

        this.tabMode = value;

        StockHelper.runOnUiThread(new ButtonStateTask(this), BaseApplication.currentActivity);
        StockHelper.runOnUiThread(new PanelVisibilityTask(this), BaseApplication.currentActivity);
    }

    /**
     * Empty input does nothing. Without force, an equivalent code also does nothing, so taps on
     * the current symbol do not resubscribe.
     */
    public final void selectSymbol(String value, boolean force)
    {
        if (StringUtils.isEmpty(value))
        {
            return;
        }

        // Compare current code to prevent repetition.
        if (!force && this.currentSymbol != null && StockHelper.isEquivalentSymbol(this.currentSymbol.code, value))
        {
            return;
        }

        boolean needLoad = false;

        // getQuoteItem is called with true and its result replaces the current symbol, which moves
        // all subscriptions and view bindings at once.
        StockCache snapshot = this.sessionState;
        Quote info = snapshot.getQuoteItem(value, true);
        this.setCurrentSymbol(info);

        // A price passed in earlier through a DetailRequest is applied once, on tab 1, and then
        // dropped whether or not it was used.
        if (this.pendingQuote != null && !Double.isNaN(this.pendingQuote.price) && this.detailFragment != null)
        {
            this.resetTab();
            this.detailFragment.applyPrice(true, this.pendingQuote.price);
        }

        this.pendingQuote = null;
        this.refreshChildren();

        // The price subscription is sent only while connected, and searchText stays set only while
        // the request is outstanding, so the MarketPrice reply can be matched. When nothing is
        // sent, searchText is cleared.
        if (this.isInfoConnected())
        {
            // Subscribe to the new symbol.
            this.searchText = value;
            if (!StringUtils.isEmpty(this.searchText))
            {
                Message message = StringUtils.isEmpty(value) ? null : TradeRequests.subscribePrices(new ArrayList(Arrays.asList(new String[] { value })), false);
                if (message != null)
                {
                    needLoad = true;

                    BaseRequest request = new BaseRequest(this.pendingCode);
                    request.setSingleValue(value, true);
                    this.sendG2FFRequest(message, request);
                }
            }

            if (!needLoad)
            {
                this.searchText = null;
            }
        }
    }

    /**
     * Unsubscribes from the old Quote and releases its ticker and price subscriptions before
     * binding the new one. Passing null leaves no symbol, and every view then receives null.
     * Labels and the watch icon are refreshed last, from whichever symbol is now set.
     */
    public final void setCurrentSymbol(Quote value)
    {
        if (this.currentSymbol != null)
        {
            this.currentSymbol.removeSubscriber(this);
            this.currentSymbol = null;

            if (!StringUtils.isEmpty(this.pendingSymbol))
            {
                this.loadSymbolOrder(this.pendingSymbol);
                this.pendingSymbol = null;
            }

            if (!StringUtils.isEmpty(this.pendingName))
            {
                this.saveSymbolOrder(this.pendingName);
                this.pendingName = null;
            }
        }

        if (value != null)
        {
            this.currentSymbol = value;
            // The key list is rebuilt before subscribeAll, so the new Quote is subscribed to
            // exactly Symbol and LongName.
            this.initEventList();
            this.currentSymbol.subscribeAll(this, this.listenedEvents);
        }

        if (this.quoteView != null)
        {
            this.quoteView.setDataContext(this.currentSymbol);
        }

        if (this.orderQueueView != null)
        {
            this.orderQueueView.setDataContext(this.currentSymbol);
        }

        if (this.chartView != null)
        {
            this.chartView.setDataContext(this.currentSymbol);
        }

        if (this.detailFragment != null)
        {
            this.detailFragment.setQuote(this.currentSymbol, this.pendingCode);
        }

        this.refreshQuote();
        this.updateWatchButton();
    }

    /**
     * Looks up the holding of the current symbol for the current account, then moves the simple
     * panel's two subscriptions: quote fields to the new Quote, position fields to that holding.
     * Afterwards every field is pushed once, using placeholder objects when nothing is bound, so
     * stale values are overwritten.
     */
    public final void refreshChildren()
    {
        if (this.currentQuote != null)
        {
            this.currentQuote = null;
        }

        Position p = null;
        if (this.currentSymbol != null)
        {
            // Futures holding of the current symbol.
            p = this.tradeSession.getStockHolding(this.pendingCode, this.currentSymbol.code, "F-12", false);
        }

        this.currentQuote = p;

        if (this.simpleFragment != null)
        {
            Quote quote = this.currentSymbol;
            SubscriptionRegistry model = this.simpleFragment.model;

            if (model != null)
            {
                // The old model is unsubscribed before being replaced, so the panel never listens
                // to two quotes at once.
                model.removeSubscriber(this.simpleFragment);
                this.simpleFragment.model = null;
            }

            if (quote != null)
            {
                this.simpleFragment.model = quote;
                this.simpleFragment.resetPrimaryFields();
                this.simpleFragment.model.subscribeAll(this.simpleFragment, this.simpleFragment.primaryFields);
            }

            quote = (this.simpleFragment.model != null) ? this.simpleFragment.model : new Quote(null);
            ArrayList events = this.simpleFragment.primaryFields;

            // The field lists are locked while iterated, matching how listenedEvents is handled
            // here.
            synchronized (events)
            {
                for (Object key : events)
                {
                    this.simpleFragment.refreshProfit((DataKey) key, quote);
                }
            }

            model = this.simpleFragment.profitModel;

            if (model != null)
            {
                model.removeSubscriber(this.simpleFragment);
                this.simpleFragment.profitModel = null;
            }

            if (p != null)
            {
                this.simpleFragment.profitModel = p;
                this.simpleFragment.resetSecondaryFields();
                this.simpleFragment.profitModel.subscribeAll(this.simpleFragment, this.simpleFragment.secondaryFields);
            }

            p = (this.simpleFragment.profitModel != null) ? this.simpleFragment.profitModel : new Position(null, null);
            events = this.simpleFragment.secondaryFields;

            synchronized (events)
            {
                for (Object key : events)
                {
                    this.simpleFragment.showValue((DataKey) key, p);
                }
            }
        }
    }

    /**
     * Any change of visibility discards an unsent order and closes the popover.
     */
    @Override
    public void onVisibilityChanged(WatchlistFragment sender, boolean isActive)
    {
        this.pendingOrder = null;
        this.hideOverlay();
    }

    @Override
    public void onDateChanged(WatchlistFragment sender, Date value, boolean dateDone)
    {
    }

    /**
     * pendingCode is the account id: it is copied into orders as clientId and into every request
     * sent from here. An unchanged id is skipped unless forced; otherwise both lists and the
     * simple panel reload for the new account, and null clears them.
     */
    public final void setSymbolCode(String value, boolean force)
    {
        // Prevent repetition.
        if (!force && StockHelper.isSameSymbol(this.pendingCode, value))
        {
            return;
        }

        this.pendingCode = value;

        if (this.detailFragment != null)
        {
            this.detailFragment.setQuote(this.currentSymbol, value);
        }

        // Reload from server.
        this.simpleListProvider.setDataContext(this.pendingCode);
        this.detailListProvider.setDataContext(this.pendingCode);
        this.refreshChildren();
    }

    /**
     * Sends a price unsubscribe for one name under the current account; returns true only when a
     * message was built and sent.
     */
    public final boolean saveSymbolOrder(String value)
    {
        if (StringUtils.isEmpty(value))
        {
            return false;
        }

        boolean processed = false;
        Message message = StringUtils.isEmpty(value) ? null : TradeRequests.unsubscribePrices(new ArrayList(Arrays.asList(new String[] { value })));
        if (message != null)
        {
            processed = true;

            BaseRequest request = new BaseRequest(this.pendingCode);
            request.setSingleValue(value, true);
            this.sendG2FFRequest(message, request);
        }

        return processed;
    }

    /**
     * Sends a ticker request with 0 for one name; returns true only when the message was built and
     * sent.
     */
    public final boolean loadSymbolOrder(String value)
    {
        if (StringUtils.isEmpty(value))
        {
            return false;
        }

        boolean processed = false;
        Message message = TradeRequests.tickerRequest(new ArrayList(Arrays.asList(new String[] { value })), 0);
        if (message != null)
        {
            processed = true;

            BaseRequest request = new BaseRequest(this.pendingCode);
            request.setSingleValue(value, true);
            this.sendG2FFRequest(message, request);
        }

        return processed;
    }

    /**
     * Returns false, so callers lower the overlay, when the order, its account or its symbol is
     * missing, or when no message can be built.
     */
    public final boolean placeOrder(Book order)
    {
        if (order == null || StringUtils.isEmpty(order.clientId) || StringUtils.isEmpty(order.stockCode))
        {
            return false;
        }

        Message message = null;

        // The price is kept only for order types that StockHelper allows; any other type is sent
        // with Double.MAX_VALUE, and the order object is updated to match.
        double price = StockHelper.isAllowedCode(order.orderType) ? order.price : Double.MAX_VALUE;
        order.price = price;
        order.comment = null;

        OrderSide side = order.isBuy ? OrderSide.Buy : OrderSide.Sell;

        message = TradeRequests.newOrder(order.clientId, side, order.orderType
            , order.stockCode, price, order.quantity, order.isOrderT1, null);

        if (message != null)
        {
            // The request records the order as sent, so the reply handler can relate it to the
            // order.
            DetailRequest request = new DetailRequest(this.pendingCode);
            request.symbol = order.stockCode;
            request.isBuy = order.isBuy;
            request.price = order.price;
            request.quantity = order.quantity;
            request.code = order.orderType;
            request.forceFlag = order.forceFlag;
            request.comment = order.comment;
            this.sendG2FFRequest(message, request);
            return true;
        }

        return false;
    }
}

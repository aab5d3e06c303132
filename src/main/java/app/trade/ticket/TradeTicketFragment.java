/*
 * Runs a trade ticket screen for one symbol. It binds a quote and its market, shows bid and ask,
 * order queues and a trade log, and feeds the embedded order entry fragment with price, quantity,
 * side and price type. These come from taps on prices, queue rows and popover arguments. The
 * shared fields price, quantity, buySide, priceType and ticketState, together with the inherited
 * account (pendingCode) and symbol (pendingName), are what validateOrder walks through its
 * duplicate, odd-lot, split and confirm stages. Orders, buying-power checks, holdings and OTP
 * checks are sent as network requests. Their replies return through onRequestCompleted and
 * onRequestFailed. onAttach must create the child fragments before onActivityCreated places the
 * order entry.
 */
package app.trade.ticket;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import app.account.model.OrderInfo;
import app.config.PortfolioCache;
import app.account.model.Position;
import app.account.model.TradingAccount;
import app.auth.otp.OtpFragment;
import app.auth.otp.ValueEnteredListener;
import app.base.Orientation;
import app.base.RatioBarDrawable;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.NumericRequest;
import app.cache.request.DatedRequest;
import app.cache.request.RequestBase;
import app.compat.StringUtils;
import app.common.language.Language;
import app.config.SessionState;
import app.config.PortfolioCache;
import app.config.loader.MessageDialogs;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.data.context.SymbolList;
import app.detail.panel.ProductType;
import app.detail.panel.QuoteValueListener;
import app.field.AuthStep;
import app.field.SortOrder;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.MarketCode;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.CardTier;
import app.field.TransferType;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.format.ValueFormat;
import app.keypad.v2.StockPadListener;
import app.keypad.v2.grid.GridColorRefresher;
import app.keypad.v2.grid.GridTextRefresher;
import app.model.detail.Book;
import app.model2.Market;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.model2.record.SeriesRecord;
import app.galratix.chart.OrderQueueListener;
import app.galratix.chart.TLogMarket;
import app.galratix.chart.TLogTableAdapter;
import app.table.list.TableEventListener;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.widget.dialog.PopoverFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Receives callbacks from many sources: the order entry and confirm fragments, the stock pad, the
 * queue views, the trade log table, the quote data views, OTP dialogs, and subscription registries
 * (quote, symbol list, market and session). Each callback updates the same ticket fields.
 */
public class TradeTicketFragment extends WatchlistFragment implements TradeCallback, StockPadListener, OrderPanelCallback,
        SwipeRefreshLayout.OnRefreshListener, OrderQueueListener, TableEventListener, QuoteValueListener,
        ValueEnteredListener {

    /**
     * Holds the views found in onCreateView. The compact and full layouts, and their Vietnam
     * variants, do not all contain every view, so most uses check the field for null first.
     */
    static final class TradeViews {
        CustSwipeRefreshLayout swipeRefresh;
        LoadingView loadingView;
        RelativeLayout bidAskView;
        CustLinearLayout directBuyView;
        CustLinearLayout directSellView;
        FrameLayout tradeFrame;
        CustEditText symbolInput;
        TextView symbolLabel, symbolNameLabel, marketLabel;
        ImageView indexTypeImage;
        ImageButton stockSearchButton;
        CustImageButton refreshButton;
        ImageButton addToMyQuoteButton, buySellButton;
        Button backButton, presetButton;
        ImageView myQuoteImage;
        TextView buyText, sellText, bidCaption, askCaption;
        TextView bidValue, askValue;
        TextView queueBuyCaption, queueSellCaption;

        View separator, separator5;
        View bidAskSeparator, bidQueueSeparator, askQueueSeparator;

        TextView queryTimeCaption, queryTimeValue;
        View panelSnap;

        UCTLogTableView tlogTable;

        View bidOfferBar;
        UCOrderQueueView bidQueue;
        UCOrderQueueView askQueue;

        QuoteVNStockDataView stockDataView, stockDataViewRight;
        CustLinearLayout bidBackground, offerBackground;

        TableBaseView table;
        View divider2, panelView, panelButton, moreButton, statusButton, shareButton, lotIcon;
        ImageButton iconButton;
        TextView upperText, lowerText, messageText, detailLabel;
    }

    public final TradeViews views = new TradeViews();
    /**
     * Lists the keys that bindStock subscribes to on the bound quote and that refreshAllFields
     * redraws, in list order. The constructor fills the list once.
     */
    public final ArrayList<DataKey> quoteFields = new ArrayList<>();

    public OrderTicketFragment orderEntry;
    public TicketConfirmFragment confirmPanel;
    public StockPadView stockPad;
    public PopoverFragment statusPanel;

    /**
     * Holds the order price as shown to the user. Outgoing requests multiply it by the quote's
     * priceDivisor; for example, 12.5 with a divisor of 1000 is sent as 12500.
     */
    public double price = 0.0;
    /**
     * lowPrice and highPrice start as NaN. They are scaled the same way into the stop and
     * alternate prices of a Hong Kong order, and NaN stays NaN after scaling.
     */
    public double lowPrice = Double.NaN;
    public double highPrice = Double.NaN;
    public long quantity = 0L;
    public boolean buySide = true;
    /**
     * Holds the price-type code. "04" is the one code that resolvePrice and the duplicate check
     * treat as keeping the typed price; any other code makes Vietnam orders use the ceiling or
     * floor price.
     */
    public String priceType = "04";
    /**
     * Holds the symbol hint of the last successful lookup reply. bindStock compares it with the
     * outgoing quote's code when it unbinds while the network is not ready.
     */
    public String pendingOrderId = null;
    /**
     * Holds the last value entered in the OTP dialog. When the market needs an OTP,
     * buildAndSendOrder sends it as the order credential.
     */
    public String pendingOrderRef = "";

    public OtpFragment orderDialog = null;
    public Market exchangeInfo = null;
    public Quote stockInfo = null;
    public SymbolList symbolList = null;
    /**
     * Holds the stage of validateOrder. Each check moves it one stage on, and resetTicket sets it
     * back to Init. While it is Confirm, taps on prices and queues are ignored.
     */
    public OrderStage ticketState = OrderStage.Init;

    public boolean submitting = false;
    /**
     * Holds the order built at the confirm step by buildAndSendOrder(true). submitOrder resends it
     * with a credential, and it is cleared on reset.
     */
    public Book pendingOrder = null;
    public boolean isWarrant = false;
    public boolean isFuture = false;
    public boolean queueEnabled = false;
    /**
     * Is copied into an order only for buys, because it is combined with isBuy.
     */
    public boolean skipConfirm = false;

    public int prevWidth = Integer.MIN_VALUE;
    public int prevHeight = Integer.MIN_VALUE;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    /**
     * Sets the deep-link target and builds quoteFields. Every market gets the symbol, name, bid
     * and ask keys. Vietnam adds six more: exchange, index type, both auction flags, previous
     * close and bid ratio. These drive the market lookup, the index image and the ratio bar in
     * refreshQuoteField.
     */
    public TradeTicketFragment() {
        mainType = DeepLinkTarget.Ticket;
        quoteFields.clear();
        quoteFields.add(DataKey.Symbol);
        quoteFields.add(DataKey.LongName);
        quoteFields.add(DataKey.BidPrice);
        quoteFields.add(DataKey.AskPrice);
        if (IsVietnam) {
            quoteFields.add(DataKey.Exchange);
            quoteFields.add(DataKey.IndexType);
            quoteFields.add(DataKey.ATFlagBid);
            quoteFields.add(DataKey.ATFlagAsk);
            quoteFields.add(DataKey.PrevClose);
            quoteFields.add(DataKey.BidRatio);
        }
    }

    /**
     * Fills the order from a tap on the bid or offer background, whose tag begins with "B" or "S".
     * Tapping the bid makes the side a sell at the bid price, and tapping the offer makes it a buy
     * at the ask price. Nothing happens with no quote, with a NaN price, or while confirming.
     */
    public static void fillPriceFromTag(TradeTicketFragment owner, View v) {
        if (v == null || owner.ticketState == OrderStage.Confirm) {
            return;
        }

        final String tag = (String) v.getTag();
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        final boolean isBid = tag.startsWith("B");
        final Quote q = owner.stockInfo;
        // With no quote the value is NaN and the method returns. So the later reads of
        // owner.stockInfo only run when a quote is bound.
        final double value = q == null ? Double.NaN : (isBid ? q.bidPrice : q.askPrice);
        if (Double.isNaN(value)) {
            return;
        }

        owner.buySide = !isBid;
        owner.price = value;
        owner.refreshSideButtons();

        // If that side of the quote carries the auction flag, the price type comes from the market
        // status through resolvePriceType; otherwise it is "04". Hong Kong ignores this and passes
        // the ticket's current priceType. Either way the owner's priceType field itself is left
        // unchanged.
        String resolvedPriceType = isBid
                ? (owner.stockInfo.atFlagBid ? owner.resolvePriceType(owner.stockInfo.exchange) : "04")
                : (owner.stockInfo.atFlagAsk ? owner.resolvePriceType(owner.stockInfo.exchange) : "04");

        if (owner.orderEntry != null) {
            owner.orderEntry.fillOrder(
                    owner.buySide,
                    value,
                    owner.quantity,
                    IsHongKong ? owner.priceType : resolvedPriceType
            );
        }
    }

    /**
     * Handles taps on the direct buy and sell rows, which are tagged "B0" and "S0". The first
     * letter names the side, and a trailing "0" marks the first cell, which keeps that side. Any
     * other index flips the side.
     */
    public static void fillQueuePriceFromTag(TradeTicketFragment owner, View v) {
        if (!owner.queueEnabled || v == null || owner.ticketState == OrderStage.Confirm) {
            return;
        }

        final String tag = (String) v.getTag();
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        final boolean isBuyTag = tag.startsWith("B");
        final boolean isFirstCell = tag.endsWith("0");

        owner.buySide = isFirstCell ? isBuyTag : !isBuyTag;

        final Quote q = owner.stockInfo;
        // A buy tag takes the ask price and a sell tag takes the bid price. For example, "B0"
        // fills a buy at the ask. With no quote the value is NaN.
        final double value = q == null ? Double.NaN : (isBuyTag ? q.askPrice : q.bidPrice);

        owner.price = value;
        if (owner.orderEntry != null) {
            // Long.MIN_VALUE for quantity and null for the price type are passed in place of a
            // quantity and price type for the order entry.
            owner.orderEntry.fillOrder(owner.buySide, value, Long.MIN_VALUE, null);
        }

        owner.refreshSideButtons();
    }

    /** The Buy/Sell switch: the side flips on the next loop pass, except while confirming. */
    public static void updateDelayedState(TradeTicketFragment owner) {
        if (owner.ticketState == OrderStage.Confirm) {
            return;
        }
        // new Handler() binds to the calling thread's Looper. This call must therefore come from a
        // thread that has one, such as the UI thread of a click. The post defers the flip to a
        // later pass of that loop.
        new Handler().post(new DelayedRefreshTask(owner));
    }

    /**
     * Tapping a row of the bid queue makes a buy and tapping the ask queue makes a sell, each at
     * that level's average price with quantity 0. Taps are ignored unless queues are enabled, and
     * also while submitting, when the index is negative, or while confirming. An index past the
     * end of the level list is ignored as well.
     */
    @Override
    public void onOrderQueueClick(UCOrderQueueView owner, int index) {
        if (!queueEnabled || submitting || index < 0 || ticketState == OrderStage.Confirm) {
            return;
        }

        if (owner == views.bidQueue) {
            buySide = true;
        } else {
            buySide = false;
        }

        final ArrayList list = buySide ? stockInfo.bidLevels : stockInfo.askLevels;
        if (index < list.size()) {
            QuoteState s = (QuoteState) list.get(index);
            double value = s.average;
            // Hong Kong keeps the ticket's price type. Elsewhere an auction level takes its type
            // from the market status, and any other level gets "04".
            String resolvedPriceType = IsHongKong
                    ? priceType
                    : s.auction
                    ? resolvePriceType(stockInfo.exchange)
                    : "04";

            if (orderEntry != null) {
                orderEntry.fillOrder(buySide, value, 0L, resolvedPriceType);
            }

            refreshSideButtons();
        }
    }

    /**
     * Treats the action buttons as busy while the symbol is a derivative or an order is
     * submitting. It posts the enabled states, with the phone flag, to the UI thread.
     */
    public final void updateFlags() {
        boolean busy = isDerivativeSymbol() || submitting;
        boolean isPhone = appSettings.deviceSize == DeviceType.Phone;
        StockHelper.runOnUiThread(new ActionButtonsRunnable(this, busy, isPhone), activity);
    }

    public final void syncSymbol() {
        // Keeps pendingName equal to the bound quote's code, or null with no quote. loadSymbol
        // relies on this to skip reloading the symbol it already shows.
        pendingName = (stockInfo != null ? stockInfo.code : null);
    }

    /**
     * Redraws every key in quoteFields. With no quote it uses a blank Quote, so the labels show
     * empty values instead of stale ones. Animation is switched off for the whole pass, so the bid
     * and ask cells do not flash on a full redraw.
     */
    public final void refreshAllFields() {
        Quote q = stockInfo;
        if (q == null) {
            q = new Quote("");
        }

        animateEnabled = false;
        for (DataKey s : quoteFields) {
            refreshQuoteField(s, q);
        }
        animateEnabled = true;
    }

    public final void refreshQuoteField(DataKey s, Quote q) {
        // A null quote or the None key draws nothing.
        if (q == null || s == DataKey.None) {
            return;
        }

        // Fields are dispatched by the key's ordinal value.
        switch (s.ordinal()) {
            case 188:
                // The market is looked up lazily only while none is cached; bindStock clears and
                // resets the cache on each symbol change. The field is assigned before the
                // recursive calls below, so those calls cannot repeat this lookup.
                if (exchangeInfo == null) {
                    Market exInfo = infoSession.getStockByShort(q.exchange);
                    exchangeInfo = exInfo;
                    if (exInfo != null) {
                        exInfo.subscribe(this, DataKey.MktStatus);
                        // Once the market is known, the auction flags are redrawn, because their
                        // labels depend on the exchange.
                        refreshQuoteField(DataKey.ATFlagBid, q);
                        refreshQuoteField(DataKey.ATFlagAsk, q);

                        final QuoteVNStockDataView qvnV1 = views.stockDataView;
                        if (qvnV1 != null) qvnV1.updateMarket(exchangeInfo, q);

                        final QuoteVNStockDataView qvnV2 = views.stockDataViewRight;
                        if (qvnV2 != null) qvnV2.updateMarket(exchangeInfo, q);

                        // the ticket offers the market's order types
                        if (orderEntry != null && orderEntry.activity != null) orderEntry.reloadOrderTypes();
                    }
                    // The queues get the market even when the lookup returned null, so they never
                    // keep the previous symbol's market.
                    final UCOrderQueueView queueV1 = views.bidQueue;
                    if (queueV1 != null) queueV1.setDataContextExchgInfo(exchangeInfo);

                    final UCOrderQueueView queueV2 = views.askQueue;
                    if (queueV2 != null) queueV2.setDataContextExchgInfo(exchangeInfo);
                }
                // the symbol labels are refreshed as well
            case 167: {
                CustEditText inputSym = views.symbolInput;
                QuoteField fmt = QuoteField.FormatSymbol;
                // The formatted code is written into both the search input and the symbol label.
                // The market label text is applied through a runnable posted to the UI thread.
                setTextNoStyle(inputSym, ValueFormat.formatLabel(fmt, q.code));
                setTextNoStyle(views.symbolLabel, ValueFormat.formatLabel(fmt, q.code));
                refreshFavorite();
                final String marketName = ValueFormat.getMarketButtonLabel(StockHelper.getExchange(q.code));
                StockHelper.runOnUiThread(new MarketLabelRunnable(this, marketName), activity);
                break;
            }
            case 171:
                // Uses the name in the app's current language.
                setTextNoStyle(views.symbolNameLabel, q.getDisplayName(appSettings.language));
                break;
            case 207:
                // Fans out to the nominal, bid and ask keys, so a change under this key redraws
                // all three prices.
                refreshQuoteField(DataKey.Nominal, q);
                refreshQuoteField(DataKey.BidPrice, q);
                refreshQuoteField(DataKey.AskPrice, q);
                break;
            case 353:
                updateDataView(views.indexTypeImage, CellStyle.IndexType, q.indexType, false);
                break;
            case 365: {
                View bar = views.bidOfferBar;
                // A NaN ratio draws both halves in the default bar colour and splits them at 0.5.
                // Otherwise the ratio itself sets the split, between the bid and ask colours.
                double ratio = q.bidRatio;

                final boolean missing = Double.isNaN(ratio);
                final int primary = StockHelper.getThemeColor(missing ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_BID);
                final int secondary = StockHelper.getThemeColor(missing ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_ASK);
                final double offset = missing ? 0.5 : ratio;

                RatioBarDrawable drawable = new RatioBarDrawable(primary, secondary, (float) offset, Orientation.LR);
                setBackgroundAsync(bar, drawable);
                break;
            }
            case 237:
            case 378:
                // Two keys share the bid cell, so a change in the auction flag redraws it as well.
                // An auction-flagged bid shows the exchange's auction label instead of a price.
                // Animation runs only when the key is BidPrice itself and animation is enabled.
                if (q.atFlagBid) {
                    setTextWithStyle(views.bidValue, ValueFormat.getAuctionLabel(q.exchange), CellStyle.StyleVal);
                } else {
                    updateText(views.bidValue, ValueFormat.formatValue(QuoteField.BidAskPrice, q.bidPrice), IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite, q.flagBidPrice, s == DataKey.BidPrice && animateEnabled);
                }
                break;
            case 238:
            case 379:
                // Mirrors the bid case for the ask cell: auction label when flagged, otherwise the
                // formatted ask price.
                if (q.atFlagAsk) {
                    setTextWithStyle(views.askValue, ValueFormat.getAuctionLabel(q.exchange), CellStyle.StyleVal);
                } else {
                    updateText(views.askValue, ValueFormat.formatValue(QuoteField.BidAskPrice, q.askPrice), IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite, q.flagAskPrice, s == DataKey.AskPrice && animateEnabled);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the drawables and label colours for the side switch. With buySide true the switch
     * shows the buy drawable, the buy label gets the bright colour and the other label the dim
     * one. With buySide false these are reversed.
     */
    public final void refreshSideButtons() {
        int ctrlId = (buySide ? ThemeKey.DRAW_TICKET_BTN_SWITCH_BUY : ThemeKey.DRAW_TICKET_BTN_SWITCH_SELL);
        int labelId = (buySide ? ThemeKey.FGCOLOR_BTN_BS : ThemeKey.FGCOLOR_BTN_BS_DIM);
        int priceId = (!buySide ? ThemeKey.FGCOLOR_BTN_BS : ThemeKey.FGCOLOR_BTN_BS_DIM);
        StockHelper.runOnUiThread(new SideButtonsRunnable(this, ctrlId, labelId, priceId), activity);
    }

    /**
     * Passing a null quote gives both queues null levels, which empties them. The market is looked
     * up from the bound stockInfo, not from q.
     */
    public final void refreshOrderQueue(Quote q) {
        if (views == null) {
            return;
        }
        Market market = null;
        if (stockInfo != null) {
            market = infoSession.getStockByShort(stockInfo.exchange);
        }
        if (views.bidQueue != null) {
            views.bidQueue.setOrderEntries((q != null ? q.bidLevels : null), market);
        }
        if (views.askQueue != null) {
            views.askQueue.setOrderEntries((q != null ? q.askLevels : null), market);
        }
    }

    public final void refreshFavorite() {
        String fullCode = null;
        if (stockInfo != null) {
            // The code is formatted in the ForceRT mode before it is looked up in the watchlist.
            fullCode = StockHelper.formatSymbol(stockInfo.code, Exchange.None, QuoteDelayMode.ForceRT);
        }

        final boolean active = symbolList != null && symbolList.containsSymbol(fullCode, false);
        final boolean isPhone = (appSettings.deviceSize == DeviceType.Phone);
        final boolean showAlt = (submitting && isPhone);
        // Hides the favourite control when the formatted code is not selectable, and uses the
        // alternate look while submitting on a phone.
        final boolean hide = !StockHelper.isSelectable(fullCode);

        StockHelper.runOnUiThread(new FavoriteStateRunnable(this, hide, active, showAlt), activity);
    }

    public final void updateQueryTime() {
        boolean renew = isNetworkReady();
        StockHelper.runOnUiThread(new QueryTimeRunnable(this, renew), activity);
        // Shows " - " until a last-update time exists. Otherwise the time is formatted as hours
        // and minutes.
        String str = (StringUtils.isNull(lastUpdate) ? " - " : ValueFormat.formatDate(QuoteField.HrMin, lastUpdate));
        setTextNoStyle(views.queryTimeValue, str);
    }

    /**
     * An empty code unbinds the ticket. A code equal to the current pendingName skips the lookup,
     * but the futures mode, flags and side buttons are still refreshed.
     */
    public final void loadSymbol(String code) {
        if (StringUtils.isEmpty(code)) {
            bindStock(null, true);
            return;
        }
        String current = pendingName;
        if (current == null || !current.equals(code)) {
            searchText = code;
            // On a tablet with the network ready, the cached quote is bound with queues off,
            // market data is requested, and searchText is cleared. In every other case the cached
            // quote is bound with queues on and a fresh lookup is sent. That lookup keeps
            // searchText set so onRequestFailed can match its reply.
            boolean useCache = isNetworkReady() && appSettings.deviceSize == DeviceType.Tablet;
            bindStock(sessionState.getQuoteItem(searchText, useCache), !useCache);
            if (useCache) {
                // requestMarketData returns false when no quote is bound, so the marketCode read
                // only runs with stockInfo set. The overlay shows when the quote has no market
                // code yet.
                if (requestMarketData() && stockInfo.marketCode == (short) MarketCode.None.value) {
                    setOverlayVisible(true);
                }
                searchText = "";
            } else {
                requestCodeRefresh(searchText, UrlKey.Main);
            }
        }
        boolean isFutures = isDerivativeSymbol();
        StockHelper.runOnUiThread(new FuturesModeRunnable(this, isFutures), BaseApplication.currentActivity);
        updateFlags();
        refreshSideButtons();
    }

    /**
     * Swaps the bound quote. All old subscriptions, including the market's, are removed before the
     * new quote subscribes, so callbacks never arrive for two symbols. A null q leaves the ticket
     * unbound. In that case isWarrant and isFuture keep their previous values, and the views
     * receive a null data context.
     */
    public final void bindStock(Quote q, boolean queueSupported) {
        animateEnabled = false;

        // Hủy bỏ dữ liệu cũ
        Quote quote = stockInfo;
        if (quote != null) {
            quote.unsubscribeAll(this, quoteFields);

            // While the network is not ready, a quote whose code equals pendingOrderId is
            // requested again by code as it is released. The id is then cleared, so this happens
            // once.
            if (!isNetworkReady() && !StringUtils.isEmpty(pendingOrderId) && pendingOrderId.equals(stockInfo.code)) {
                sendCodeRequest(stockInfo.code, UrlKey.Main);
                pendingOrderId = null;
            }

            stockInfo = null;
            searchText = null;

            Market exchangeInfo = this.exchangeInfo;
            if (exchangeInfo != null) {
                exchangeInfo.removeSubscriber(this);
                this.exchangeInfo = null;
            }
        }

        // Đẩy dữ liệu MỚI vào View
        if (q != null) {
            stockInfo = q;
            // The market is resolved here directly. The lazy lookup in refreshQuoteField only runs
            // when this returns null.
            this.exchangeInfo = infoSession.getStockByShort(stockInfo.exchange);
            updateRefPriceViews();

            stockInfo.subscribeAll(this, quoteFields);

            if (this.exchangeInfo != null) {
                this.exchangeInfo.subscribe(this, DataKey.MktStatus);
            }

            syncSymbol();
            isWarrant = stockInfo.isWarrant();
            isFuture = isDerivativeSymbol();
        }

        // queueEnabled gates the queue and direct-row taps, and the same flag is copied to the
        // order entry.
        queueEnabled = queueSupported;
        if (orderEntry != null) {
            orderEntry.queueMode = queueSupported;
        }

        // With queues, the ticket redraws the levels and all fields. Without them, only the symbol
        // and name are redrawn.
        if (queueSupported) {
            refreshOrderQueue(stockInfo);
            refreshAllFields();
        } else {
            refreshQuoteField(DataKey.Symbol, stockInfo);
            refreshQuoteField(DataKey.LongName, stockInfo);
        }

        StockHelper.runOnUiThread(new StockBoundRunnable(this), activity);

        Quote composite = stockInfo;
        if (views.tlogTable != null) {
            scheduleLayoutRefresh(true);
            views.tlogTable.setDataContext(composite);
            views.tlogTable.scheduleRefresh(false);
        }
        // Chooses the product type for each data view. The primary view gets WarrantR for
        // warrants, FuturesR for futures and StockQuarter otherwise. The right view gets FuturesL
        // for futures and WarrantL otherwise.
        final ProductType bidAskType = isWarrant ? ProductType.WarrantR : (isFuture ? ProductType.FuturesR : ProductType.StockQuarter);
        final ProductType trailingType = isFuture ? ProductType.FuturesL : ProductType.WarrantL;

        final QuoteVNStockDataView viewPrimary = views.stockDataView;
        if (viewPrimary != null) {
            viewPrimary.bindQuote(composite, bidAskType, exchangeInfo);
        }

        final QuoteVNStockDataView viewSecondary = views.stockDataViewRight;
        if (viewSecondary != null) {
            viewSecondary.bindQuote(composite, trailingType, exchangeInfo);
        }
        if (orderEntry != null) {
            orderEntry.setQuote(stockInfo);
            // the order types of the new symbol's market
            if (orderEntry.activity != null) orderEntry.reloadOrderTypes();
        }
        animateEnabled = true;
    }

    /**
     * Validates the order as a stage machine. Each block runs only when ticketState equals the
     * stage the previous block set, and moves it one stage on before checking. When a check shows
     * a dialog the method returns with the stage already advanced, so the next call resumes at the
     * following check. If the stage is none of Action, Duplicate, OddLot or Split on entry,
     * nothing runs.
     */
    public final void validateOrder() {
        if (stockInfo == null) {
            ticketState = OrderStage.Init;
            return;
        }

        // --- BƯỚC 1: KIỂM TRA LỆNH TRÙNG (DUPLICATE) ---
        if (ticketState == OrderStage.Action) {
            ticketState = OrderStage.Duplicate;
            if (IsVietnam) {
                PortfolioCache session = tradeSession;
                String account = pendingCode;
                String symbol = stockInfo.code;
                double orderPrice = price;
                long orderQty = quantity;
                boolean isBuy = buySide;
                String orderType = priceType;
                Date tradeDate = infoSession.getDateByShort(stockInfo.exchange);

                boolean isIdentical = false;
                // The duplicate scan runs only with a symbol, an account, a price type and a
                // positive quantity; otherwise the order counts as not a duplicate.
                if (!StringUtils.isEmpty(symbol) && !StringUtils.isEmpty(account) && !StringUtils.isEmpty(orderType) && orderQty > 0L) {
                    OrderSide side = isBuy ? OrderSide.Buy : OrderSide.Sell;
                    // The scan holds the orders list's monitor, so code that locks the same list
                    // cannot change it during iteration.
                    synchronized (session.orders) {
                        Iterator iterator = session.orders.iterator();
                        while (iterator.hasNext()) {
                            OrderInfo order = (OrderInfo) iterator.next();
                            if (order == null) {
                                continue;
                            }
                            String orderSymbol = order.stockCode;
                            if (orderSymbol == null || !orderSymbol.equals(symbol)) {
                                continue;
                            }
                            String orderAccount = order.clientId;
                            // Only orders of the same account with an input time on or after the
                            // exchange's trade date are compared.
                            if (orderAccount == null || !orderAccount.equals(account) || order.inputTime.compareTo(tradeDate) < 0) {
                                continue;
                            }
                            OrderStatusCode status = order.status;
                            // Orders in any of the listed status codes, and orders on the other
                            // side, are skipped.
                            if (status == OrderStatusCode.CA || status == OrderStatusCode.EX || status == OrderStatusCode.EJ
                                    || status == OrderStatusCode.BJ || status == OrderStatusCode.RJ || status == OrderStatusCode.AJ
                                    || !order.bsType.equals(side)) {
                                continue;
                            }
                            String existingType = order.orderTypeCode;
                            // A match needs the same price type and quantity. The price must also
                            // match only when the type is "04"; for any other type the price is
                            // ignored. For example, a buy of 1000 of type "01" matches an existing
                            // type "01" buy of 1000 at any price.
                            if (existingType != null && existingType.equals(orderType)
                                    && ((!orderType.equals("04") || order.price == orderPrice) && order.qty == orderQty)) {
                                isIdentical = true;
                                break;
                            }
                        }
                    }
                }

                if (isIdentical) {
                    OrderDialogClickListener yesAction = new OrderDialogClickListener(this);
                    MessageDialogs.showOkCancel("", StockHelper.getResString(StringRes.MSG_DUPLICATE_ORDER_CONFIRM), yesAction);
                    return;
                }
            }
        }

        // --- BƯỚC 2: KIỂM TRA LÔ LẺ TRÊN SÀN HOSE ---
        if (ticketState == OrderStage.Duplicate) {
            ticketState = OrderStage.OddLot;
            if (IsVietnam) {
                short exch = stockInfo.exchange;
                long qty = quantity;
                long lotSize = stockInfo.lotSize;

                // An odd lot is a positive quantity below the lot size, and only HOSE is checked.
                // A missing or non-positive lot size counts as 1, so no positive quantity can
                // fail. For example, with a lot size of 100, a quantity of 50 shows the alert,
                // clears the quantity and returns the stage to Init.
                if (qty > 0L && qty < (lotSize == Long.MIN_VALUE || lotSize <= 0L ? 1L : lotSize)
                        && exch == (short) MarketCode.HOSE.value) {
                    final String capText = StockHelper.getResString(StringRes.LBL_QTY);
                    final String sizeText = StockHelper.getResString(StringRes.LBL_TRADE_LOT_SIZE);
                    final String content = String.format(Locale.US, "%s: %d < %s", capText, Long.valueOf(qty), sizeText);

                    MessageDialogs.showAlert(StockHelper.getResString(StringRes.MSG_NEW_ORDER_INVALID_LOT), content, null);

                    quantity = 0L;
                    orderEntry.fillOrderValues(buySide, price, 0L);
                    ticketState = OrderStage.Init;
                    return;
                }
            }
        }

        // --- BƯỚC 3: KIỂM TRA CHIA LỆNH (SPLIT ORDER) ---
        if (ticketState == OrderStage.OddLot) {
            ticketState = OrderStage.Split;
            if (IsVietnam) {
                long lotSize = stockInfo.lotSize;
                // The lot count is the quantity divided by the lot size, with 1 used when the size
                // is missing or not positive. For example, 60000 shares in lots of 100 gives 600
                // lots.
                long size = (lotSize != Long.MIN_VALUE && lotSize > 0L ? lotSize : 1L);
                long lots = quantity / size;

                short exch = stockInfo.exchange;
                String pType = priceType;

                Market market;
                long maxLots;
                boolean isSplit;
                // A split is proposed only when the exchange's market lists a positive maximum lot
                // count for this price type and the order exceeds it. With the 600 lots above and
                // a maximum of 500, the split dialog appears. Any missing value skips the check.
                if (exch != Short.MIN_VALUE && !StringUtils.isEmpty(pType) && lots != Long.MIN_VALUE && lots > 0L
                        && (market = StockHelper.marketData.getStockByShort(exch)) != null && market.lotSizes.containsKey(pType)
                        && (maxLots = (Long) market.lotSizes.get(pType)) > 0L && lots > maxLots) {
                    isSplit = true;
                } else {
                    isSplit = false;
                }
                if (isSplit) {
                    SecondOrderDialogClickListener yesAction = new SecondOrderDialogClickListener(this);
                    MessageDialogs.showOkCancel("", StockHelper.getResString(StringRes.MSG_SPLIT_ORDER_CONFIRM), yesAction);
                    return;
                }
            }
        }

        // --- BƯỚC 4: CHUYỂN SANG TRẠNG THÁI XÁC NHẬN ĐẶT LỆNH ---
        if (ticketState == OrderStage.Split) {
            ticketState = OrderStage.Confirm;
            setLoading(true);

            // A derivative order is not sent here. A SeriesRecord holding the scaled price and the
            // account, symbol, quantity and type is handed to the result runnable after 300 ms.
            if (isDerivativeSymbol()) {
                beginSubmit();
                double multiplier = (stockInfo != null ? stockInfo.priceDivisor : 1.0);
                SeriesRecord order = new SeriesRecord(selectedIndex, RequestType.ConfirmOrder, true);
                order.securityType = (short) MarketCode.FUTURES.value;
                order.account = pendingCode;
                order.symbol = pendingName;
                order.setMultiplier(stockInfo.priceDivisor);
                order.setPrice(price * multiplier);
                order.quantity = quantity;
                order.code = priceType;
                new Handler().postDelayed(new ShowResultRunnable(this, order), 300L);
            } else if (!isDerivativeSymbol() && buildAndSendOrder(true) && (!IsVietnam || sendPendingOrder(true, true))) {
                beginSubmit();
            } else {
                setLoading(false);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Each child is created only when absent. onDetach clears them, so a later attach builds
        // new ones with this fragment as their listener.
        if (orderEntry == null) {
            orderEntry = new OrderTicketFragment();
            orderEntry.listener8 = this;
            if (stockInfo != null) {
                orderEntry.setQuote(stockInfo);
            }
        }

        if (confirmPanel == null) {
            confirmPanel = new TicketConfirmFragment();
            confirmPanel.callback = this;
        }

        if (stockPad == null) {
            stockPad = new StockPadView(activity, null);
            stockPad.stockListener = this;
        }

        if (statusPanel == null) {
            statusPanel = new PopoverFragment();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The confirm panel's last order, reply and quote are cleared on each start, so it never
        // shows an old order.
        if (orderEntry != null) {
            orderEntry.refreshFields();
        }
        if (confirmPanel != null) {
            confirmPanel.order = null;
            confirmPanel.update = null;
            confirmPanel.quote = null;
        }
        refreshAllFields();
        refreshSideButtons();
        updateQueryTime();
        // Subscribes to the account id and the default symbol list. onStop and onPopoverClosed
        // release the same two subscriptions.
        attachSession();
    }

    @Override
    public void onStop() {
        // Releases what attachSession subscribed, so a stopped ticket gets no account or watchlist
        // callbacks.
        infoSession.unsubscribe(this, DataKey.CurrClientID);

        if (symbolList != null) {
            symbolList.removeSubscriber(this);
            symbolList = null;
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only the base callback runs; it just marks the call, which satisfies the framework's check
        // that the super method was called.
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        orderEntry = null;
        confirmPanel = null;
        stockPad = null;
        statusPanel = null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentTransaction ftTran = getFragmentManager().beginTransaction();

        // Places the order entry into the trade frame. It needs the instance made in onAttach.
        // commit only schedules the transaction; it does not run it immediately.
        ftTran.replace(ViewIds.frame_trade, orderEntry);
        ftTran.commit();

        refreshOrderQueue(stockInfo);
    }

    @Override
    public void onLanguageChanged(final Language language) {
        // The theme is reapplied first, so the captions below are set on views that already have
        // their theme colours.
        onThemeChanged(appSettings.theme);

        setTextResource(views.buyText, StringRes.LBL_BUY);
        setTextResource(views.sellText, StringRes.LBL_SELL);
        setTextResource(views.queryTimeCaption, StringRes.LBL_UPD);
        setTextResource(views.queueBuyCaption, StringRes.LBL_QUEUE_BUY);
        setTextResource(views.queueSellCaption, StringRes.LBL_QUEUE_SELL);
        setTextResource(views.bidCaption, StringRes.LBL_BID);
        setTextResource(views.askCaption, StringRes.LBL_ASK);

        QuoteVNStockDataView pv1 = views.stockDataView;
        if (pv1 != null) {
            // Each data view gets the new language, and its grid text is refreshed on that view's
            // UI thread.
            pv1.displayMode = language;
            StockHelper.runOnUiThread(new GridTextRefresher(pv1), pv1.activity);
        }
        QuoteVNStockDataView pv2 = views.stockDataViewRight;
        if (pv2 != null) {
            pv2.displayMode = language;
            StockHelper.runOnUiThread(new GridTextRefresher(pv2), pv2.activity);
        }
        Quote q = stockInfo;
        if (q == null) {
            // With no quote, a Quote with a null code stands in, so the name label still
            // refreshes.
            q = new Quote(null);
        }

        refreshQuoteField(DataKey.LongName, q);

        refreshSideButtons();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Phones and half-width panels use the compact layout, and Vietnam has its own variant of
        // each layout.
        boolean stripPlatform = appSettings.deviceSize == DeviceType.Phone || displayMode == PanelLayout.Half;
        int ctrlLayout;
        if (stripPlatform) {
            ctrlLayout = (IsVietnam ? LayoutIds.ticket_root_compact_vn_view_ctrl : LayoutIds.ticket_root_compact_view_ctrl);
        } else {
            ctrlLayout = (IsVietnam ? LayoutIds.ticket_root_vn_view_ctrl : LayoutIds.ticket_root_view_ctrl);
        }

        View view = inflater.inflate(ctrlLayout, container, false);

        views.swipeRefresh = (CustSwipeRefreshLayout) view.findViewById(ViewIds.swipeRefresh);
        if (views.swipeRefresh != null) {
            views.swipeRefresh.setOnRefreshListener(this);
        }
        views.loadingView = (LoadingView) view.findViewById(ViewIds.view_Loading2);
        views.bidAskView = (RelativeLayout) view.findViewById(ViewIds.view_BidAsk);

        views.directBuyView = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directBuy);
        if (views.directBuyView != null) {
            // The tag gives the side letter and index, as parsed by fillQueuePriceFromTag.
            views.directBuyView.setTag("B0");
            views.directBuyView.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyView.setOnClickListener(new TicketPanelClickListener(this));
        }
        views.directSellView = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directSell);
        if (views.directSellView != null) {
            views.directSellView.setTag("S0");
            views.directSellView.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellView.setOnClickListener(new TicketPanelClickListener(this));
        }
        views.tradeFrame = (FrameLayout) view.findViewById(ViewIds.frame_trade);

        views.bidQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
        views.askQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderAskQ);

        if (views != null) {
            // The queues are clickable only while data sync is available.
            boolean queueActive = app.dataSync.isAvailable();
            if (views.bidQueue != null) {
                views.bidQueue.selectionListener = this;
                views.bidQueue.setClickable(queueActive);
            }
            if (views.askQueue != null) {
                views.askQueue.selectionListener = this;
                views.askQueue.setClickable(queueActive);
            }
        }
        views.symbolInput = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
        views.symbolLabel = (TextView) view.findViewById(ViewIds.lblVal_Symbol);
        views.marketLabel = (TextView) view.findViewById(ViewIds.lblVal_Market);
        views.indexTypeImage = (ImageView) view.findViewById(ViewIds.img_IndexType);
        views.symbolNameLabel = (TextView) view.findViewById(ViewIds.lblVal_SymbolName);

        views.buyText = (TextView) view.findViewById(ViewIds.btn_Text_Buy);
        views.sellText = (TextView) view.findViewById(ViewIds.btn_Text_Sell);
        views.stockSearchButton = (ImageButton) view.findViewById(ViewIds.btn_StockSearch);

        views.refreshButton = (CustImageButton) view.findViewById(ViewIds.btn_Refresh);
        if (views.refreshButton != null) {
            views.refreshButton.setOnClickListener(new RetryClickListener(TradeTicketFragment.this));
        }
        views.addToMyQuoteButton = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);
        if (views.addToMyQuoteButton != null) {
            views.addToMyQuoteButton.setOnClickListener(new SubmitOrderClickListener(this));
        }

        views.backButton = (Button) view.findViewById(ViewIds.btn_Back);
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new BackClickListener(this));
        }
        views.buySellButton = (ImageButton) view.findViewById(ViewIds.btn_BuySell);
        if (views.buySellButton != null) {
            views.buySellButton.setOnClickListener(new DelayedToggleClickListener(this));
        }

        views.presetButton = (Button) view.findViewById(ViewIds.btn_Preset);
        views.myQuoteImage = (ImageView) view.findViewById(ViewIds.img_myquote);

        // Note the field-to-id pairing: the bid caption is bound to the sell caption id, and the
        // ask caption to the buy caption id.
        views.bidCaption = (TextView) view.findViewById(ViewIds.lblCap_Sell);
        views.askCaption = (TextView) view.findViewById(ViewIds.lblCap_Buy);

        views.bidValue = (TextView) view.findViewById(ViewIds.lblVal_Bid0);
        views.askValue = (TextView) view.findViewById(ViewIds.lblVal_Ask0);

        views.queueBuyCaption = (TextView) view.findViewById(ViewIds.lblCap_QueueBuy);
        views.queueSellCaption = (TextView) view.findViewById(ViewIds.lblCap_QueueSell);

        views.separator = view.findViewById(ViewIds.view_sep);
        views.separator5 = view.findViewById(ViewIds.view_sep5);
        views.bidAskSeparator = view.findViewById(ViewIds.view_BidAsk_sep);
        views.bidQueueSeparator = view.findViewById(ViewIds.wsview_OrderBidQ_sep);
        views.askQueueSeparator = view.findViewById(ViewIds.wsview_OrderAskQ_sep);

        views.panelSnap = view.findViewById(ViewIds.viewPanelSnap);
        views.queryTimeCaption = (TextView) view.findViewById(ViewIds.lblCap_QueryTime);
        views.queryTimeValue = (TextView) view.findViewById(ViewIds.lblVal_QueryTime);

        views.tlogTable = (UCTLogTableView) view.findViewById(ViewIds.view_TLog);
        views.bidOfferBar = view.findViewById(ViewIds.view_BidOfferBar);

        views.stockDataView = (QuoteVNStockDataView) view.findViewById(ViewIds.pairView_StockData);
        views.stockDataViewRight = (QuoteVNStockDataView) view.findViewById(ViewIds.pairView_StockData_R);

        views.bidBackground = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Bid);
        views.offerBackground = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Offer);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (views.tlogTable != null) {
            // The trade log shows 15 rows with latest-row tracking off. Its events come back to
            // this fragment.
            TLogTableAdapter tlogAdapter = new TLogTableAdapter(activity, views.tlogTable.views.listView);
            views.tlogTable.setAdapter(tlogAdapter);
            views.tlogTable.setMode(TLogMarket.VNNoChg);
            views.tlogTable.compactRows = false;
            views.tlogTable.applyMode();
            views.tlogTable.setTotalRow(15);

            views.tlogTable.eventListener = this;
            views.tlogTable.setLatestEnabled(false, false);
        }

        QuoteVNStockDataView pairV1 = (views.stockDataView);
        if (pairV1 != null) {
            // Price taps in either data view come back through onQuoteValueChanged, because this
            // fragment is the listener.
            pairV1.valueListener = this;
            pairV1.priceClickEnabled = true;
            pairV1.setIsTicket(true);
        }
        QuoteVNStockDataView pairV2 = (views.stockDataViewRight);
        if (pairV2 != null) {
            pairV2.valueListener = this;
            pairV2.priceClickEnabled = true;
            pairV2.setIsTicket(true);
        }

        if (views.bidBackground != null) {
            // The single-letter "B" and "S" tags are the form fillPriceFromTag reads to pick the
            // side.
            views.bidBackground.setTag("B");
            views.bidBackground.setOnClickListener(new FlagClickListener(this));
        }
        if (views.offerBackground != null) {
            views.offerBackground.setTag("S");
            views.offerBackground.setOnClickListener(new FlagClickListener(this));
        }

        if (orderEntry != null) {
            // Starts each new view from a clean Init state, as long as the order entry exists.
            resetTicket(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onThemeChanged(final CardTier theme) {
        super.onThemeChanged(theme);
        refreshSideButtons();
        setImageResource2(views.myQuoteImage, ThemeKey.DRAW_STAR);
        setImageResource2(views.buySellButton, ThemeKey.DRAW_TICKET_BTN_SWITCH_BUY);
        setBackgroundRes(views.backButton, ThemeKey.DRAW_BTN_UDRLY);
        setTextColorRes(views.symbolInput, ThemeKey.FGCOLOR_TEXT_STOCK_INPUT);
        setTextColorRes(views.symbolNameLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        setTextColorRes(views.symbolLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        setBackgroundRes(views.bidAskView, ThemeKey.DRAW_BG_BIDASK);
        setTextColorRes(views.bidCaption, IsVietnam ? ThemeKey.FGCOLOR_TEXT_BID : ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
        setTextColorRes(views.askCaption, IsVietnam ? ThemeKey.FGCOLOR_TEXT_ASK : ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
        setBackgroundColorRes(views.queueBuyCaption, ThemeKey.BGCOLOR_ROW_BID);
        setTextColorRes(views.queueBuyCaption, ThemeKey.FGCOLOR_TEXT_BUY);
        setBackgroundColorRes(views.queueSellCaption, ThemeKey.BGCOLOR_ROW_ASK);
        setTextColorRes(views.queueSellCaption, ThemeKey.FGCOLOR_TEXT_SELL);

        // In Vietnam the queues are transparent; otherwise they use the default view background.
        setBackgroundColorRes(views.bidQueue, IsVietnam ? ThemeKey.TRANSPARANT : ThemeKey.BGCOLOR_VIEW_DEF);
        setBackgroundColorRes(views.askQueue, IsVietnam ? ThemeKey.TRANSPARANT : ThemeKey.BGCOLOR_VIEW_DEF);

        final int sepColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        if (views.separator != null) views.separator.setBackgroundColor(sepColor);
        if (views.separator5 != null) views.separator5.setBackgroundColor(sepColor);
        if (views.bidAskSeparator != null) views.bidAskSeparator.setBackgroundColor(sepColor);
        if (views.bidQueueSeparator != null) views.bidQueueSeparator.setBackgroundColor(sepColor);
        if (views.askQueueSeparator != null) views.askQueueSeparator.setBackgroundColor(sepColor);

        setBackgroundColorRes(views.panelSnap, ThemeKey.BGCOLOR_VIEW_TITLE);
        setTextColorRes(views.queryTimeCaption, ThemeKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views.queryTimeValue, ThemeKey.FGCOLOR_TEXT_VAL);

        setTextColorRes(views.marketLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        if (views.marketLabel != null) {
            views.marketLabel.setBackgroundResource(DrawableRes.border_val_b);
        }

        QuoteVNStockDataView pairV1 = views.stockDataView;
        if (pairV1 != null) {
            // Each data view refreshes its grid colours on its own UI thread as well as through
            // refreshColors.
            StockHelper.runOnUiThread(new GridColorRefresher(pairV1), pairV1.activity);
            pairV1.refreshColors();
        }
        QuoteVNStockDataView pairV2 = views.stockDataViewRight;
        if (pairV2 != null) {
            StockHelper.runOnUiThread(new GridColorRefresher(pairV2), pairV2.activity);
            pairV2.refreshColors();
        }
        UCOrderQueueView orderBid = views.bidQueue;
        if (orderBid != null) {
            orderBid.onThemeChanged(theme);
        }

        UCOrderQueueView orderOffer = views.askQueue;
        if (orderOffer != null) {
            orderOffer.onThemeChanged(theme);
        }

        UCTLogTableView tlog = views.tlogTable;
        if (tlog != null) {
            tlog.notifyRowData(theme);
        }

        CustLinearLayout bidDirect = views.directBuyView;
        if (bidDirect != null) {
            bidDirect.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }

        CustLinearLayout offerDirect = views.directSellView;
        if (offerDirect != null) {
            offerDirect.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }

        CustLinearLayout bidDirect2 = views.bidBackground;
        if (bidDirect2 != null) {
            bidDirect2.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }

        CustLinearLayout offerDirect2 = views.offerBackground;
        if (offerDirect2 != null) {
            offerDirect2.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }
    }

    @Override
    public void onDataReady() {
        // Gives each queue its current measured size, then posts an immediate trade-log layout
        // refresh.
        UCOrderQueueView orderBid = views.bidQueue;

        if (orderBid != null) {
            int newOBWidth = orderBid.getMeasuredWidth();
            int newOBHeight = views.bidQueue.getMeasuredHeight();
            views.bidQueue.setSize(newOBWidth, newOBHeight);
        }

        UCOrderQueueView orderOffer = views.askQueue;

        if (orderOffer != null) {
            int newOBWidth3 = orderOffer.getMeasuredWidth();
            int newOBHeight3 = views.askQueue.getMeasuredHeight();
            views.askQueue.setSize(newOBWidth3, newOBHeight3);
        }
        scheduleLayoutRefresh(false);
    }

    @Override
    public void onSortRequested(View source, DataKey sym, int value, SortOrder sub) {
    }

    @Override
    public void onColumnScrolled(View owner, int firstRow, int lastRow) {
    }

    @Override
    public void onLoadMore() {
        // Loading more simply repeats the retry request for the current symbol.
        onRetryClick();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRetryClick() {
        // Loading is turned on first. With no current symbol there is nothing to request, so it is
        // turned straight off.
        setLoading(true);
        if (!StringUtils.isEmpty(pendingName)) {
            searchText = pendingName;
            requestCodeRefresh(searchText, UrlKey.Main);
        } else {
            setLoading(false);
        }
    }

    @Override
    public void onCellTouched(View owner, int row, int col, DataKey sym, int subId) {
    }

    /**
     * Routes subscription callbacks by the registry's type. Quote changes redraw the one field.
     * Watchlist changes count only for the current list. Market changes count only when the
     * market's exchange matches the bound quote's.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey key) {
        super.onItemClicked(registry, key);

        if (registry instanceof Quote) {
            refreshQuoteField(key, (Quote) registry);
            return;
        }

        if (registry instanceof SymbolList) {
            if (registry.equals(symbolList)) {
                refreshFavorite();
            }
            return;
        }

        if (registry instanceof Market) {
            Market market = (Market) registry;

            if (stockInfo != null && stockInfo.exchange == market.exchange) {
                updateRefPriceViews();

                refreshQuoteField(DataKey.Exchange, stockInfo);
                refreshQuoteField(DataKey.ATFlagBid, stockInfo);
                refreshQuoteField(DataKey.ATFlagAsk, stockInfo);
            }
            return;
        }

        if (registry instanceof SessionState) {
            SessionState state = (SessionState) registry;
            // On this session key the account has changed. The ticket is reset, and the new
            // account is stored here and in the order entry.
            if (key.ordinal() == 8) {
                String code = state.clientId;

                resetTicket(false);
                if (!StringUtils.isEmpty(code)) {
                    // Computed before pendingCode changes, so it describes the old account. When
                    // the derivative state differs between the old and new accounts, the symbol is
                    // unbound.
                    boolean isFuture = isDerivativeSymbol();
                    pendingCode = code;
                    if (orderEntry != null) {
                        orderEntry.pendingCode = code;
                    }
                    if (isFuture != StockHelper.isFutures(pendingCode)) {
                        bindStock(null, true);
                    }
                    loadSymbol(pendingName);
                    // For non-derivative symbols, a buying-power check without the "Confirm" tag
                    // is sent for the new account, followed by a holdings request.
                    if (!isDerivativeSymbol()) {
                        sendPendingOrder(true, false);
                        requestQuote();
                    }
                } else {
                    pendingCode = "";
                }
            }
        }
    }

    /**
     * Accepts only DatedRequest arguments. It stores their symbol, formatted in the Realtime mode,
     * and their price, quantity, side and type into the fields that setPendingClose reads. Only
     * the side buttons are redrawn here.
     */
    @Override
    public void onPopoverArgs(Object args) {
        if (!(args instanceof DatedRequest)) {
            return;
        }
        DatedRequest data = (DatedRequest) args;

        String sym = data.symbol;
        Exchange exch = data.exchange;
        double cost = data.price;
        long vol = data.quantity;
        boolean side = data.isBuy;
        String kind = data.orderType;

        searchText = StockHelper.formatSymbol(sym, exch, QuoteDelayMode.Realtime);
        price = cost;
        quantity = vol;
        buySide = side;
        priceType = kind;

        refreshSideButtons();
    }

    @Override
    public void onPopoverClosed(boolean running) {
        // The UI is redrawn unless updates are being skipped, as they are while an OTP is pending.
        if (!skipUpdate) {
            refreshUi();
        }

        isPendingClose = false;
        // Tears the ticket down: unbinds the quote, nulls pendingName, releases the account and
        // watchlist subscriptions, and clears the account and the last-update date.
        bindStock(null, true);
        syncSymbol();

        infoSession.unsubscribe(this, DataKey.CurrClientID);
        if (symbolList != null) {
            symbolList.removeSubscriber(this);
            symbolList = null;
        }
        pendingCode = "";
        StringUtils.clearDate(lastUpdate);
    }

    @Override
    public void setPendingClose() {
        isPendingClose = true;
        refreshSideButtons();

        if (!StringUtils.isNull(lastUpdate) && stockInfo != null) {
            setLastUpdate(lastUpdate);
        }
        String pending = infoSession.clientId;
        // When the symbol's futures state differs from the current account's, the last account of
        // the matching kind is selected, if one is recorded. For example, a futures symbol under a
        // stock account switches to the last futures account.
        final boolean isDerivative = StockHelper.isFutures(pending);
        final boolean isFuturesSubmit = StockHelper.isFuturesSymbol(searchText);
        if (isFuturesSubmit != isDerivative) {
            String alt = (isFuturesSubmit ? infoSession.lastFuturesClientId : infoSession.lastClientId);
            if (!StringUtils.isEmpty(alt)) {
                StockHelper.selectSymbol(alt);
                pending = alt;
            }
        }
        pendingCode = pending;
        if (orderEntry != null) {
            orderEntry.pendingCode = pending;
            orderEntry.accountInfo = null;

            TradingAccount account = orderEntry.tradeSession.getClient(pending, true);
            // Excess mode follows the account's margin flag. Day trading needs the loan-check
            // permission and a positive day-trade level, and the toggle is forced off when it is
            // not allowed.
            orderEntry.excessMode = (account != null && account.marginAccount);
            orderEntry.dayTrading = (orderEntry.app.permissionManager.pendingLoanCheck && account != null && account.dayTradeLevel > 0.0);

            if (!orderEntry.dayTrading) {
                orderEntry.dayTradingEnabled = false;
            }

            orderEntry.updateDayTradingButton();
            orderEntry.updateCashFields();
            orderEntry.updateCurrencyLabels();
        }

        final boolean isPhone = (appSettings.deviceSize == DeviceType.Phone && isNetworkReady());
        // On a phone with the network ready, the symbol is loaded in the ForceDL mode; otherwise
        // it uses Realtime.
        QuoteDelayMode mode = isPhone ? QuoteDelayMode.ForceDL : QuoteDelayMode.Realtime;
        loadSymbol(StockHelper.formatSymbol(searchText, Exchange.None, mode));

        if (orderEntry != null) {
            // The stored popover values reach the order entry only after loadSymbol, so the entry
            // also receives the newly bound quote.
            orderEntry.fillOrder(buySide, price, quantity, priceType);
            orderEntry.setQuote(stockInfo);
            orderEntry.pendingCode = pendingCode;
        }
        if (confirmPanel != null) {
            confirmPanel.buySide = buySide;
            confirmPanel.updateConfirmButton();
        }
        attachSession();
    }

    /**
     * Subscribes to the account id and the default watchlist, then redraws the favourite state for
     * that list.
     */
    public void attachSession() {
        infoSession.subscribe(this, DataKey.CurrClientID);

        symbolList = networkManager.getDefaultProfile();
        if (symbolList != null) {
            symbolList.subscribe(this, DataKey.SymbolList);
        }

        refreshFavorite();
    }

    @Override
    public void onValueConfirmed(String query, Exchange exchange) {
        if (query != null && query.length() > 0) {
            // The search result is formatted in the Delay mode when the network is ready, and in
            // Realtime otherwise. A lookup is sent only when the symbol differs from the current
            // one.
            QuoteDelayMode mode = this.isNetworkReady() ? QuoteDelayMode.Delay : QuoteDelayMode.Realtime;
            query = StockHelper.formatSymbol(query, exchange, mode);
            if (!StockHelper.isSameSymbol(query, pendingName)) {
                searchText = query;
                setLoading(true);
                requestCodeRefresh(searchText, UrlKey.Main);
            }
        }
        // The search panel is dismissed whether or not a lookup was sent.
        if (statusPanel != null) {
            statusPanel.dismiss();
        }
    }

    @Override
    public void onInputChanged(String input) {
    }

    @Override
    public void onKeyTapped(View owner, String text) {
    }

    @Override
    public void onPadDismissed() {
    }

    @Override
    public void onQuoteValueChanged(QuoteVNStockDataView owner, double value) {
        // Non-positive prices and taps during confirmation are ignored. Otherwise the price is
        // filled with quantity 0 and the current type.
        if (value <= 0 || ticketState == OrderStage.Confirm) {
            return;
        }
        if (orderEntry != null) {
            orderEntry.fillOrder(buySide, value, 0L, priceType);
        }
    }

    @Override
    public void onValueEntered(OtpFragment dialog, String value, Boolean handled) {
        // The value is stored before the checks, so even a cancel (null) replaces the credential
        // that buildAndSendOrder would use.
        pendingOrderRef = value;
        if (value == null) {
            app.setOtpPending(false);
            skipUpdate = false;
            refreshUi();
            return;
        }
        // An empty entry asks for a new OTP challenge. If that request cannot be built, the dialog
        // input is cleared.
        if (value.length() == 0) {
            if (!requestAuthChallenge()) {
                if (orderDialog != null) {
                    orderDialog.clearInput();
                }
            }
            return;
        }
        FixMessage request = RequestBuilder.handleOtp(pendingOrderRef, AuthStep.Order);
        if (request != null) {
            sendNetworkRequest(request, new BaseRequest(pendingCode));
        }
    }

    @Override
    public void onRequestCompleted(RootRecord response) {
        // Replies are handled only when their hint equals the current account. A NewOrder message
        // type is handled as the NewOrder request type whatever its request type says.
        NamedRecord update = (NamedRecord) response;
        if (update == null || StringUtils.isEmpty(update.hint)) {
            return;
        }
        if (!update.hint.equals(pendingCode)) {
            return;
        }
        final MessageType msgType = update.messageType;
        final RequestType key = (msgType == MessageType.NewOrder) ? RequestType.NewOrder : update.requestType;

        // Responses are dispatched by the request type's ordinal value.
        switch (key.ordinal()) {
            case 20:
                setOverlayVisible(false);
                // With the OTP dialog open, a marked reply clears the OTP-pending state, drops the
                // dialog and resends the pending order with the credential through submitOrder. An
                // unmarked reply shows the error message.
                if (orderDialog != null) {
                    orderDialog.clearInput();

                    if (update.marked) {
                        app.setOtpPending(false);
                        skipUpdate = false;
                        refreshUi();
                        if (orderDialog != null) {
                            orderDialog.listener = null;
                            orderDialog = null;
                        }
                        submitOrder();
                    } else {
                        MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_NEW_ORDER), update.caption, update.help, true);
                    }
                }
                break;
            case 19:
                if (!update.marked) {
                    MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_NEW_ORDER), update.caption, update.help, true);
                }
                if (orderDialog != null) {
                    orderDialog.clearInput();
                }
                break;
            case 8:
                // A marked reply goes to the confirm panel. Otherwise the error is shown and the
                // ticket is reset. Loading is cleared either way.
                if (update.marked) {
                    if (confirmPanel != null) {
                        confirmPanel.onRequestCompleted(response);
                    }
                } else {
                    MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_NEW_ORDER), update.caption, update.help, true);
                    resetTicket(false);
                }
                setLoading(false);
                break;
            case 2:
                // Drops the pending order and resets the ticket. The entry fields are cleared only
                // when the reply is marked.
                pendingOrder = null;
                setLoading(true);
                resetTicket(update.marked);
                break;

            case 22:
                setOverlayVisible(false);
                // A marked reply tells the order entry, on its UI thread, that the order was
                // submitted, then requests the holdings again.
                if (update.marked) {
                    if (orderEntry != null) {
                        StockHelper.runOnUiThread(new OrderSubmittedRunnable(orderEntry), orderEntry.activity);
                    }

                    requestQuote();
                }
                break;

            case 35: {
                // Hong Kong normalizes the symbol to the Realtime form before looking up the
                // holding for this account and trade exchange.
                String name = (IsHongKong ? StockHelper.normalizeSymbol(pendingName, QuoteDelayMode.Realtime) : pendingName);
                String id = stockInfo != null ? stockInfo.tradeExchangeRaw : null;
                Position position = tradeSession.getStockHolding(pendingCode, name, id, true);
                if (orderEntry != null) {
                    orderEntry.setPosition(position);
                }
                break;
            }
            case 37:
                // A reply tagged "Confirm" came from the buying-power check sent by validateOrder,
                // so it goes to the confirm panel. Every other reply goes to the order entry.
                if (!StringUtils.isEmpty(update.tag) && update.tag.equals("Confirm")) {
                    if (confirmPanel != null) {
                        confirmPanel.onRequestCompleted(update);
                    }
                } else {
                    if (orderEntry != null) {
                        orderEntry.onRequestCompleted(update);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(final RootRecord response, Quote data) {
        if (response == null) return;
        // Handles the reply to a symbol lookup: the key ordinal must be 1 and the hint must match
        // the pending searchText. Replies for any other symbol are ignored. sameCode is taken
        // before bindStock changes pendingName.
        if (response.urlKey.ordinal() == 1 && StockHelper.isSameSymbol(response.hint, searchText)) {
            final boolean sameCode = StockHelper.isSameSymbol(pendingName, searchText);
            if (response.marked) {
                bindStock(data, true);
                syncSymbol();
                pendingOrderId = response.hint;
                // Passing null stamps the update time with the info session's clock.
                setLastUpdate(null);
                isFuture = isDerivativeSymbol();
                // Futures load the account's position and portfolio into the order entry. Other
                // symbols request market data when any of the listed conditions holds. The overlay
                // shows when the quote has no trade exchange yet.
                if (isFuture) {
                    String balanceCode = pendingName;
                    String boardCode = stockInfo != null ? stockInfo.tradeExchangeRaw : null;
                    final Position position = tradeSession.getStockHolding(pendingCode, balanceCode, boardCode, true);
                    final app.account.model.Account portfolio = tradeSession.getPositionCache(pendingCode, true);

                    if (orderEntry != null) {
                        orderEntry.setPosition(position);
                        orderEntry.setPortfolio(portfolio);
                    }
                } else if ((!isNetworkReady() || appSettings.deviceSize == DeviceType.Phone || !sameCode)
                        && requestMarketData() && StringUtils.isEmpty(stockInfo.tradeExchangeRaw)) {
                    setOverlayVisible(true);
                }
            }
            searchText = null;
            setLoading(false);
        }
    }

    @Override
    public void setLastUpdate(Date date) {
        super.setLastUpdate(date);
        if (StringUtils.isNull(date)) {
            // A null date sets lastUpdate to the info session time. lastUpdate is written in place
            // with setTime, not replaced.
            lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        }
        updateQueryTime();
    }

    /**
     * Returns the ticket to Init with nothing submitting and no pending order, then redraws the
     * flags and favourite. Only a true argument clears the order entry's fields.
     */
    public final void resetTicket(boolean panel) {
        submitting = false;
        pendingOrder = null;
        ticketState = OrderStage.Init;

        updateFlags();
        refreshFavorite();
        if (panel) {
            if (orderEntry != null) {
                orderEntry.clearFields();
            }
        }
        StockHelper.runOnUiThread(new ShowFragmentRunnable(this), activity);
    }

    /**
     * Sends a new order request and returns true only when one was built and sent. With
     * isConfirmStep true, it builds a fresh Book, saves it in pendingOrder and sends it as a
     * ConfirmOrder with no credential. With false, it resends the saved Book with a credential, so
     * pendingOrder must already be set; submitOrder checks this. An empty account or symbol
     * returns false.
     */
    public final boolean buildAndSendOrder(final boolean isConfirmStep) {
        if (StringUtils.isEmpty(pendingCode) || StringUtils.isEmpty(pendingName)) {
            return false;
        }
        // Each price is scaled by the quote's divisor, or by 1 with no quote. For example, price
        // 25.5 with a divisor of 1000 gives 25500.
        double factor = (stockInfo != null ? stockInfo.priceDivisor : 1.0);
        double resolvedValue = price * factor;
        double finalPrice = lowPrice * factor;
        double trailingOrderOffset = highPrice * factor;

        Book orderInfo;
        if (!isConfirmStep) {
            orderInfo = pendingOrder;
        } else {
            orderInfo = new Book(pendingCode);
            orderInfo.region = appSettings.region;
            orderInfo.channelId = appSettings.channelId;
            orderInfo.stockCode = StockHelper.normalizeSymbol(pendingName, QuoteDelayMode.Realtime);
            orderInfo.exchange = (stockInfo != null ? StockHelper.getExchange(stockInfo.code) : Exchange.None);
            orderInfo.boardCode = (stockInfo != null ? stockInfo.tradeExchangeRaw : "");
            orderInfo.securityType = (stockInfo != null ? stockInfo.marketCode : (short) 0);
            orderInfo.clientType = infoSession.clientType;
            orderInfo.orderType = priceType;
            orderInfo.productCode = (stockInfo != null ? stockInfo.code : "");
            orderInfo.isBuy = buySide;
            double orderPrice;
            // The main price depends on the type. A covered warrant type sends the unscaled price
            // when the network is ready and the quote's nominal otherwise. A futures type sends
            // NaN. All others use resolvePrice, which may substitute the Vietnam ceiling or floor.
            if (isCoveredWarrantType()) {
                if (isNetworkReady()) {
                    orderPrice = price;
                } else {
                    orderPrice = (stockInfo != null ? stockInfo.nominal : price);
                }
            } else if (isFuturesType()) {
                orderPrice = Double.NaN;
            } else {
                orderPrice = resolvePrice(buySide, price * factor, priceType);
            }
            orderInfo.price = orderPrice;
            orderInfo.stopTriggerPrice = isCoveredWarrantType() ? resolvedValue : Double.NaN;
            orderInfo.stopLimitPrice = isCoveredWarrantType() ? finalPrice : Double.NaN;
            orderInfo.altPrice = isFuturesType() ? resolvedValue : Double.NaN;
            orderInfo.altTriggerPrice = isFuturesType() ? finalPrice : Double.NaN;
            orderInfo.altLimitPrice = isFuturesType() ? trailingOrderOffset : Double.NaN;
            orderInfo.quantity = quantity;
            orderInfo.tradeDate = infoSession.getDateByShort(stockInfo != null ? stockInfo.exchange : (short) MarketCode.HOSE.value);
            orderInfo.branchCode = infoSession.branchCode;
            orderInfo.remark = infoSession.orderNote;
            orderInfo.noteEnabled = infoSession.stockNoteEnabled;
            orderInfo.skipConfirm = (orderInfo.isBuy && skipConfirm);
            String red = "";

            // priceDetail joins three prices with "^", each formatted to at most six decimals. For
            // example, with divisor 1, price 1.25, lowPrice 1.2 and highPrice 1.3, a covered
            // warrant type gives "1.25^1.25^1.2" and a futures type gives "1.25^1.2^1.3".
            if (isCoveredWarrantType()) {
                DecimalFormat df = new DecimalFormat("#.######");
                String pTrigger = df.format(orderInfo.price);
                String pLow = df.format(resolvedValue);
                String pHigh = df.format(finalPrice);
                red = String.format(Locale.US, "%s^%s^%s", pTrigger, pLow, pHigh);
            } else if (isFuturesType()) {
                DecimalFormat df = new DecimalFormat("#.######");
                String pTrigger = df.format(resolvedValue);
                String pLow = df.format(finalPrice);
                String pHigh = df.format(trailingOrderOffset);
                red = String.format(Locale.US, "%s^%s^%s", pTrigger, pLow, pHigh);
            }
            orderInfo.priceDetail = red;
            pendingOrder = orderInfo;
        }
        // On the resend step, Hong Kong sends no credential. Elsewhere the stored OTP value is
        // sent when the market needs an OTP, and the trading PIN otherwise.
        FixMessage request = (isConfirmStep ? RequestBuilder.newOrder(orderInfo, null) : RequestBuilder.newOrder(orderInfo, !IsHongKong ? StockHelper.marketData.needOtp ? pendingOrderRef : infoSession.tradingPin : null));
        if (isConfirmStep && request != null) {
            request.messageType = RequestType.ConfirmOrder;
        }
        if (request != null) {
            DetailRequest eventArgs = new DetailRequest(pendingCode);
            eventArgs.securityType = orderInfo.securityType;
            eventArgs.exchange = orderInfo.exchange;
            eventArgs.symbol = orderInfo.stockCode;
            eventArgs.price = orderInfo.price;
            eventArgs.triggerPrice = orderInfo.stopTriggerPrice;
            eventArgs.triggerLowPrice = orderInfo.stopLimitPrice;
            eventArgs.rangeLowPrice = orderInfo.altTriggerPrice;
            eventArgs.rangeHighPrice = orderInfo.altLimitPrice;
            eventArgs.quantity = orderInfo.quantity;
            eventArgs.orderType = orderInfo.orderType;
            eventArgs.isBuy = orderInfo.isBuy;
            sendNetworkRequest(request, eventArgs);
            return true;
        }
        return false;
    }

    public final void submitOrder() {
        // Derivatives skip the saved Book and send a new order directly. The price is scaled only
        // for an allowed price type; any other type sends Double.MAX_VALUE. Inside this branch the
        // note depends on the futures note setting. Loading is cleared only when nothing was sent.
        if (isDerivativeSymbol()) {
            setLoading(true);
            boolean sent = true;
            if (!StringUtils.isEmpty(pendingCode) && stockInfo != null && !StringUtils.isEmpty(pendingName)) {
                double multiplier = stockInfo.priceDivisor;
                double orderPrice;
                if (StockHelper.isAllowedCode(priceType)) {
                    orderPrice = price * multiplier;
                } else {
                    orderPrice = Double.MAX_VALUE;
                }
                String note;
                if (!isDerivativeSymbol() && infoSession.stockNoteEnabled || isDerivativeSymbol() && infoSession.futuresNoteEnabled) {
                    note = infoSession.orderNote;
                } else {
                    note = null;
                }
                OrderSide side = buySide ? OrderSide.Buy : OrderSide.Sell;
                Message request = TradeRequests.newOrder(pendingCode, side, priceType, pendingName, orderPrice, quantity, false, note);
                if (request != null) {
                    DetailRequest eventArgs = new DetailRequest(pendingCode);
                    eventArgs.securityType = (short) MarketCode.FUTURES.value;
                    eventArgs.symbol = pendingName;
                    eventArgs.isBuy = buySide;
                    eventArgs.price = orderPrice;
                    eventArgs.quantity = quantity;
                    eventArgs.priceType = priceType;
                    eventArgs.note = note;
                    sendG2FFRequest(request, eventArgs);
                } else {
                    sent = false;
                }
            } else {
                sent = false;
            }
            if (!sent) {
                setLoading(false);
            }
            return;
        }

        // Other orders need the Book saved at the confirm step. If the resend cannot be built, the
        // ticket is reset.
        if (pendingOrder == null) {
            return;
        }
        setLoading(true);
        if (!buildAndSendOrder(false)) {
            resetTicket(false);
        }
    }

    /**
     * Sends a buying-power request and returns whether it was built. With tLog, the query is for
     * the ticket's order, priced by the same rules as the order. When confirmBefore is also true,
     * the reply is tagged "Confirm" and so routed to the confirm panel. Without tLog, the query
     * covers only the account.
     */
    public final boolean sendPendingOrder(final boolean tLog, final boolean confirmBefore) {
        if (StringUtils.isEmpty(pendingCode) || StringUtils.isEmpty(pendingName)) {
            return false;
        }
        NumericRequest eventArgs = new NumericRequest(pendingCode);

        FixMessage request;
        if (tLog) {
            double multiplier = (stockInfo != null ? stockInfo.priceDivisor : 1.0);

            Book orderInfo = new Book(pendingCode);
            orderInfo.region = appSettings.region;
            orderInfo.channelId = appSettings.channelId;
            orderInfo.stockCode = StockHelper.normalizeSymbol(pendingName, QuoteDelayMode.Realtime);
            orderInfo.boardCode = (stockInfo != null ? stockInfo.tradeExchangeRaw : "");
            orderInfo.securityType = (stockInfo != null ? stockInfo.marketCode : (short) 0);

            orderInfo.price = resolvePrice(buySide, price * multiplier, priceType);
            orderInfo.quantity = quantity;
            orderInfo.orderType = priceType;
            orderInfo.isBuy = buySide;
            orderInfo.skipConfirm = (orderInfo.isBuy && skipConfirm);
            request = RequestBuilder.buyingPower(orderInfo);

            eventArgs.symbol = orderInfo.stockCode;
            eventArgs.price = orderInfo.price;
            eventArgs.quantity = orderInfo.quantity;

            eventArgs.tag = (confirmBefore ? "Confirm" : "");
        } else {
            request = RequestBuilder.buyingPowerForClient(pendingCode, appSettings.region);
        }
        eventArgs.isBuy = buySide;
        if (request != null) {
            sendNetworkRequest(request, eventArgs);
            return true;
        }
        return false;
    }

    public final void scheduleLayoutRefresh(boolean firstRun) {
        FrameLayout layout = views.tlogTable;
        if (layout == null) {
            return;
        }
        // The first refresh after binding waits 400 ms; later ones post with no delay. Nothing
        // happens without the trade log view.
        layout.postDelayed(new Trade_scheduleLayoutRefresh(this), (firstRun ? 400L : 0L));
    }

    public void setBuySideFrom(WatchlistFragment source, boolean preferBuy) {
        // Only the embedded order entry may change the side this way; other sources are ignored.
        if (source == orderEntry) {
            buySide = preferBuy;
            refreshSideButtons();
        }
    }

    public boolean isDerivativeSymbol() {
        // A symbol counts as a derivative when either the symbol or the current account is a
        // futures one.
        return StockHelper.isFuturesSymbol(pendingName) || StockHelper.isFutures(pendingCode);
    }

    public final boolean isFuturesType() {
        if (StringUtils.isEmpty(priceType)) {
            return false;
        }
        // This holds only in Hong Kong and only for type "211"; isCoveredWarrantType does the same
        // for "212". These two types choose the stop and alternate price fields in
        // buildAndSendOrder.
        return (IsHongKong && priceType.equals("211"));
    }

    public final boolean isCoveredWarrantType() {
        if (StringUtils.isEmpty(priceType)) {
            return false;
        }
        return (IsHongKong && priceType.equals("212"));
    }

    public final String resolvePriceType(short exchange) {
        int ordinal = infoSession.getStockByShort(exchange).mktStatus.ordinal();
        // Maps the market status ordinal to a price type: 3 gives "01", 4 gives "06", and any
        // other gives "04". For example, a market with status ordinal 4 gives "06".
        return ordinal != 3 ? ordinal != 4 ? "04" : "06" : "01";
    }

    public final double resolvePrice(boolean buySide, double price, String type) {
        // In Vietnam, any price type other than "04" replaces the price with the quote's ceiling
        // for a buy or its floor for a sell. For example, a buy of type "01" with a ceiling of
        // 27.3 is priced at 27.3. With no quote, or outside Vietnam, the price is returned
        // unchanged.
        if (IsVietnam && !StringUtils.isEmpty(type) && !type.equals("04")) {
            Quote td = stockInfo;
            if (td != null) {
                price = buySide ? td.ceilingPrice : td.floorPrice;
            }
        }
        return price;
    }

    public final void updateRefPriceViews() {
        final QuoteVNStockDataView viewPrimary = views.stockDataView;
        if (viewPrimary != null) {
            viewPrimary.updateMarket(exchangeInfo, stockInfo);
        }
        final QuoteVNStockDataView viewSecondary = views.stockDataViewRight;
        if (viewSecondary != null) {
            viewSecondary.updateMarket(exchangeInfo, stockInfo);
        }
    }

    public final void setLoading(boolean value) {
        // The first flag is true only when the network is ready and loading is requested. The raw
        // value is passed along as well, and both are applied on the UI thread.
        final boolean ok = isNetworkReady() && value;
        StockHelper.runOnUiThread(new LoadingStateRunnable(this, ok, value), activity);
    }

    public final void beginSubmit() {
        // Marks the ticket as submitting before the flags and favourite are redrawn, so the action
        // buttons show as busy.
        submitting = true;
        updateFlags();
        refreshFavorite();

        TicketConfirmFragment confirm = confirmPanel;
        // confirmPanel is used without a null check, so it must be created in onAttach before any
        // submit.
        // The page is kept for the ticket's next order: it shows none of the last order's replies.
        confirm.order = null;
        confirm.update = null;
        confirm.quote = null;
        confirm.buySide = buySide;
        confirm.updateConfirmButton();
        // The submit view change is posted to the UI thread after the confirm panel is prepared.
        StockHelper.runOnUiThread(new Trade_beginSubmit(this), activity);
    }

    public final boolean requestQuote() {
        // Asks for the account's holding of the bound symbol. It returns false when there is no
        // account, no quote or no code. The symbol is sent in the Realtime form with its exchange
        // and trade exchange.
        if (StringUtils.isEmpty(pendingCode) || stockInfo == null || StringUtils.isEmpty(stockInfo.code)) {
            return false;
        }
        String code = StockHelper.normalizeSymbol(stockInfo.code, QuoteDelayMode.Realtime);
        Exchange type = StockHelper.getExchange(stockInfo.code);
        FixMessage request = RequestBuilder.stockHolding(pendingCode, appSettings.region, code, type, stockInfo.tradeExchangeRaw);
        if (request != null) {
            RequestBase eventArgs = new BaseRequest(pendingCode);
            eventArgs.setSingleValue(pendingName, true);

            sendNetworkRequest(request, eventArgs);
            return true;
        }
        return false;
    }

    /**
     * Asks for instrument information on the bound symbol. It returns false with no account or no
     * quote. The reply carries the symbol and exchange.
     */
    public final boolean requestMarketData() {
        if (StringUtils.isEmpty(pendingCode) || stockInfo == null) {
            return false;
        }
        String code = StockHelper.normalizeSymbol(stockInfo.code, QuoteDelayMode.Realtime);
        Exchange type = StockHelper.getExchange(stockInfo.code);
        FixMessage request = RequestBuilder.instrumentInfo(code, type, appSettings.region);
        if (request != null) {
            BaseRequest eventArg = new BaseRequest(pendingCode);
            eventArg.setSingleValue(pendingName, true);
            eventArg.exchange = type;

            sendNetworkRequest(request, eventArg);
            return true;
        }
        return false;
    }

    /**
     * Asks for an OTP challenge. Derivatives use the first futures account and fail when there is
     * none. Other symbols use pendingCode and fail when it is empty. The reply is keyed to
     * pendingCode in both cases.
     */
    public final boolean requestAuthChallenge() {
        final boolean isDerivative = isDerivativeSymbol();
        if (!isDerivative && StringUtils.isEmpty(pendingCode)) {
            return false;
        }
        if (isDerivative) {
            if (infoSession != null && infoSession.futuresAccounts.size() <= 0) {
                return false;
            }
        }
        final String code = isDerivative ? (String) infoSession.futuresAccounts.get(0) : pendingCode;
        final FixMessage request = RequestBuilder.queryOtp(code, TransferType.None, AuthStep.Order);
        if (request != null) {
            sendNetworkRequest(request, new BaseRequest(pendingCode));
            return true;
        }
        return false;
    }
}

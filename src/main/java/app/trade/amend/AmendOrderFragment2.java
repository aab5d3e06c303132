/*
 * Shows the quote for the symbol of an order being amended, with bid and ask queues, a trade log,
 * two data grids and best bid/ask labels, and hosts a child AmendOrderFragment in which the new
 * price and quantity are entered. onPopoverArgs copies the order into the fields. The quote is
 * then loaded by symbol and installed through onRequestFailed, and setQuote swaps the
 * subscriptions and redraws the views. Quote, market and symbol-list callbacks come back through
 * onItemClicked and are routed to updateRowValue or the subscription icons. submitAmendOrder sends
 * either a stock FIX message or a futures message, and the OTP dialog drives re-submission through
 * onValueEntered and onRequestCompleted. onAttach must create the trade panel before
 * onActivityCreated places it and onStart fills it from amendOrder.
 */
package app.trade.amend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.compat.StringUtils;

import app.common.language.Language;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.Orientation;
import app.base.RatioBarDrawable;
import app.base.SubscriptionRegistry;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.AuthStep;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.MarketCode;
import app.field.OrderSide;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.SortOrder;
import app.field.TransferType;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.format.ValueFormat;
import app.model2.Market;
import app.account.model.Account;
import app.account.model.OrderInfo;
import app.account.model.Position;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.data.context.SymbolList;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.BaseRequest;
import app.ui.bottombar.WatchlistFragment;
import app.table.list.TableEventListener;
import app.detail.panel.ProductType;
import app.detail.panel.QuoteValueListener;
import app.auth.otp.OtpFragment;
import app.auth.otp.ValueEnteredListener;
import app.galratix.chart.OrderQueueListener;
import app.galratix.chart.TLogMarket;
import app.galratix.chart.TLogTableAdapter;
import app.keypad.v2.grid.GridColorRefresher;
import app.keypad.v2.grid.GridTextRefresher;
import app.keypad.v2.grid.PairView;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.trade.enums.Message;
import app.trade.enums.MessageType;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * One object serves as the quote and market subscriber, the order-queue and table listener, the
 * grid value listener, the OTP value listener and the pull-to-refresh listener, so every callback
 * below reads and writes the same fields.
 */
public class AmendOrderFragment2 extends WatchlistFragment implements TradeMarker, SwipeRefreshLayout.OnRefreshListener, OrderQueueListener, TableEventListener, QuoteValueListener, ValueEnteredListener {
    /**
     * onPopoverArgs clears this and then sets it from the order's exchange, and setQuote can only
     * raise it. It picks the futures branch of submitAmendOrder and resubmitOrder, the quantity
     * handed to the panel in onStart and the grids' product types.
     */
    public boolean isFutures = false;
    /**
     * Recomputed from the quote's record type each time setQuote gets a non-null quote; it makes
     * the primary grid bind as ProductType.WarrantR ahead of the futures check.
     */
    public boolean isWarrant = false;

    /**
     * Data keys subscribed on each new quote in setQuote and redrawn in this order by
     * refreshAllRows; the constructor fills it with 4 keys, or 10 when IsVietnam.
     */
    public final ArrayList<DataKey> quoteColumns = new ArrayList<>();
    // Amend Order
    public OrderInfo amendOrder = null;
    /**
     * Price to send, seeded from the order and overwritten by the quick-price taps.
     * applyQuickPrice can store NaN here when there is no quote, and the stock submit then
     * refuses, because it requires a non-NaN value of at least 0.
     */
    public double price = 0.0;
    /**
     * Quantity to send, seeded from the order's qty; the stock submit requires it to be above 0.
     */
    public long quantity = 0L;
    /**
     * True unless the order side is OrderSide.Sell, so any other side value counts as a buy. It
     * selects the buy/sell label and the side handed to the panel with every price.
     */
    public boolean isBuy = true;
    public String defaultCode = "04";

    /**
     * Child entry panel, created once per attach in onAttach and nulled in onDetach, which is why
     * each use below checks it for null first.
     */
    public AmendOrderFragment tradePanel = null;
    /**
     * Last value entered in the OTP dialog, stored even when it is null or empty; the stock submit
     * sends it as the OTP in offline mode.
     */
    public String pendingText = "";
    /**
     * OTP dialog for this amend. onRequestCompleted resets its input after a rejected result, and
     * drops it together with its listener once a result is marked.
     */
    public OtpFragment amendDialog = null;

    /**
     * Market for the quote's exchange short name, subscribed for DataKey.MktStatus. setQuote
     * unsubscribes it and nulls it along with the old quote, and updateRowValue may resolve it
     * lazily when setQuote found none.
     */
    public Market exchangeInfo = null;
    /**
     * Current quote; this fragment stays subscribed to every key in quoteColumns on it until
     * setQuote replaces it.
     */
    public Quote quote = null;
    /**
     * Default profile's symbol list, subscribed for DataKey.SymbolList in onStart and
     * setPendingClose and released in onStop and onPopoverClosed; refreshSubscriptionState checks
     * the quote's symbol against it.
     */
    public SymbolList quoteSubscription = null;

    /**
     * Set to the order key in onPopoverArgs and passed as the symbol argument of the stock amend
     * message; the stock submit refuses while it is empty.
     */
    public String symbolCode = "";
    /**
     * Taken from the order's orderTypeGroup and attached to the stock amend request as its market.
     */
    public String marketCode = "";

    /**
     * Holder for the inflated views, filled in onCreateView. findViewById leaves a view null when
     * the chosen layout lacks it, hence the null checks throughout.
     */
    public final PanelViews views = new PanelViews(null);

    /**
     * Sets the deep-link target and builds quoteColumns: symbol, long name, bid and ask always,
     * plus exchange, index type, both auction flags, previous close and bid ratio for Vietnam,
     * giving 10 keys there.
     */
    public AmendOrderFragment2() {
        this.mainType = DeepLinkTarget.AmendOrder;

        this.quoteColumns.clear();
        this.quoteColumns.add(DataKey.Symbol);
        this.quoteColumns.add(DataKey.LongName);
        this.quoteColumns.add(DataKey.BidPrice);
        this.quoteColumns.add(DataKey.AskPrice);

        if (IsVietnam)
        {
            this.quoteColumns.add(DataKey.Exchange);
            this.quoteColumns.add(DataKey.IndexType);
            this.quoteColumns.add(DataKey.ATFlagBid);
            this.quoteColumns.add(DataKey.ATFlagAsk);
            this.quoteColumns.add(DataKey.PrevClose);
            this.quoteColumns.add(DataKey.BidRatio);
        }
    }

    /**
     * Quick-price tap handler. Whether the view's tag starts with "B" picks a side of the quote,
     * so "B0" and "B" count alike. The price is stored and pushed to the panel with the current
     * side even when it is NaN (no quote) or zero; applyQuickPriceIfValid is the filtering
     * variant. Views with no tag or an empty tag are ignored.
     */
    public static void applyQuickPrice(AmendOrderFragment2 fragment, View view) {
        if (view != null) {
            String tag = (String)view.getTag();
            if (!StringUtils.isEmpty(tag)) {
                boolean isBid = tag.startsWith("B");
                Quote quote = fragment.quote;
                double value;
                if (quote == null) {
                    value = Double.NaN;
                } else if (isBid) {
                    value = quote.askPrice;
                } else {
                    value = quote.bidPrice;
                }

                fragment.price = value;
                AmendOrderFragment panel = fragment.tradePanel;
                if (panel != null) {
                    panel.setSideAndPrice(fragment.isBuy, value);
                }

                fragment.updateBuySellLabel();
            }
        }

    }

    /**
     * Same tag rule: a tag starting with "B" takes the bid price and any other tag takes the ask
     * price. Nothing changes unless the price is a real number above 0.
     */
    public static void applyQuickPriceIfValid(AmendOrderFragment2 fragment, View view) {
        if (view != null) {
            String tag = (String)view.getTag();
            if (!StringUtils.isEmpty(tag)) {
                boolean isBid = tag.startsWith("B");
                Quote quote = fragment.quote;
                double value;
                if (quote == null) {
                    value = Double.NaN;
                } else if (isBid) {
                    value = quote.bidPrice;
                } else {
                    value = quote.askPrice;
                }

                // Example: with no quote the value is NaN and the tap is dropped; with a bid of
                // 12.5 and a "B0" tag, price becomes 12.5, the label is redrawn and the panel
                // receives 12.5 with the current side.
                if (!Double.isNaN(value) && value > 0.0) {
                    fragment.price = value;
                    fragment.updateBuySellLabel();
                    AmendOrderFragment panel = fragment.tradePanel;
                    if (panel != null) {
                        panel.setSideAndPrice(fragment.isBuy, fragment.price);
                    }
                }
            }
        }

    }

    /**
     * Redraws the view bound to one data key; a null quote or DataKey.None does nothing. Cases
     * that return handle their key fully. The two cases that break fall through to the symbol
     * refresh after the switch, and any ordinal not listed returns without drawing.
     */
    public final void updateRowValue(DataKey key, Quote quote) {
        if (quote != null && key != DataKey.None) {
            // Rows are dispatched by the ordinal of the data key
            switch (key.ordinal()) {
                case 167:
                    break;
                case 171: {
                    // Puts the quote's name, in the current app language, into volumeLabel without
                    // a cell style.
                    setTextNoStyle(views.volumeLabel, quote.getDisplayName(appSettings.language));
                    return;
                }
                case 188: {
                    // The market is resolved only while exchangeInfo is still null, so when
                    // setQuote already found it, this case just refreshes the symbol labels below.
                    // On resolution it subscribes to market status, redraws both auction-flag rows
                    // through recursive calls and hands the market to both grids.
                    if (this.exchangeInfo == null) {
                        Market stock = this.infoSession.getStockByShort(quote.exchange);
                        this.exchangeInfo = stock;
                        if (stock != null) {
                            stock.subscribe(this, DataKey.MktStatus);
                            this.updateRowValue(DataKey.ATFlagBid, quote);
                            DataKey atFlag = DataKey.ATFlagAsk;
                            try {
                                this.updateRowValue(atFlag, quote);
                            } catch (Throwable th) {
                                throw th;
                            }
                            QuoteVNStockDataView pairView = this.views.quoteDataPrimary;
                            if (pairView != null) {
                                pairView.updateMarket(this.exchangeInfo, quote);
                            }
                            QuoteVNStockDataView pairView2 = this.views.quoteDataSecondary;
                            if (pairView2 != null) {
                                pairView2.updateMarket(this.exchangeInfo, quote);
                            }
                        }
                        // These run whenever the lookup was attempted, so a market that is not
                        // found leaves both queues with a null market.
                        UCOrderQueueView orderQueue = this.views.orderQueueBid;
                        if (orderQueue != null) {
                            orderQueue.setDataContextExchgInfo(this.exchangeInfo);
                        }
                        UCOrderQueueView orderQueue2 = this.views.orderQueueAsk;
                        if (orderQueue2 != null) {
                            orderQueue2.setDataContextExchgInfo(this.exchangeInfo);
                        }
                    }
                    // the symbol labels are refreshed below as well
                    break;
                }
                // Redraws nominal, bid and ask through three recursive calls, each going through
                // its own case of this switch.
                case 207: {
                    updateRowValue(DataKey.Nominal, quote);
                    updateRowValue(DataKey.BidPrice, quote);
                    updateRowValue(DataKey.AskPrice, quote);
                    return;
                }
                case 353: {
                    // Index type is shown as an icon, using CellStyle.IndexType, rather than as
                    // text.
                    updateDataView(views.qtyIcon, CellStyle.IndexType, quote.indexType, false);
                    return;
                }
                // Bid-ratio bar. A NaN ratio draws both halves in the default bar colour with a
                // 0.5 value. Otherwise the bid and ask theme colours are used with the ratio
                // itself, so 0.62 becomes 0.62f. The drawable goes left to right and is set
                // through setBackgroundAsync.
                case 365: {
                    View spread = views.divider;
                    double ratio = quote.bidRatio;
                    boolean nan = Double.isNaN(ratio);
                    int bidColor = StockHelper.getThemeColor(nan ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_BID);
                    int askColor = StockHelper.getThemeColor(nan ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_ASK);
                    double value = nan ? 0.5 : ratio;
                    setBackgroundAsync(spread, new RatioBarDrawable(bidColor, askColor, (float) value, Orientation.LR));
                    return;
                }
                // Bid price label. While the quote's bid auction flag is set, the exchange's
                // auction label replaces the price; otherwise the bid is formatted and, in
                // Vietnam, styled by its up/down flag.
                case 237:
                case 378: {
                    if (quote.atFlagBid) {
                        setTextWithStyle(views.sharePriceLabel, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                        return;
                    }
                    TextView priceView = views.sharePriceLabel;
                    String text = ValueFormat.formatValue(QuoteField.BidAskPrice, quote.bidPrice);
                    CellStyle style = WatchlistFragment.IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal;
                    Short flag = quote.flagBidPrice;
                    // Animation is requested only when this call is for the price key itself and
                    // animateEnabled is true. setQuote and refreshAllRows clear animateEnabled, so
                    // their bulk redraws pass false.
                    boolean flag2 = key == DataKey.BidPrice && this.animateEnabled;
                    updateText(priceView, text, style, flag, flag2);
                    return;
                }
                // Ask counterpart of the case above, writing to shareQtyLabel from the ask auction
                // flag, ask price and ask flag.
                case 238:
                case 379: {
                    if (quote.atFlagAsk) {
                        setTextWithStyle(views.shareQtyLabel, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                        return;
                    }
                    TextView priceView = views.shareQtyLabel;
                    String text = ValueFormat.formatValue(QuoteField.BidAskPrice, quote.askPrice);
                    CellStyle style = WatchlistFragment.IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal;
                    Short flag = quote.flagAskPrice;
                    boolean flag2 = key == DataKey.AskPrice && this.animateEnabled;
                    updateText(priceView, text, style, flag, flag2);
                    return;
                }
                default: {
                    return;
                }
            }

            // Reached only through the two breaking cases. It shows the formatted code in two
            // labels, refreshes the subscription icon state and posts a text update with the
            // exchange's market-button label to the UI thread.
            String symbol = ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code);
            setTextNoStyle(views.qtyLabel, symbol);
            setTextNoStyle(views.priceValueLabel, symbol);
            refreshSubscriptionState();
            String exchangeText = ValueFormat.getMarketButtonLabel(StockHelper.getExchange(quote.code));
            StockHelper.runOnUiThread(new TextUpdateRunnable(this, exchangeText), this.activity);
        }
    }

    /**
     * Tap on a queue row. Negative or out-of-range indexes are ignored, and the tapped view
     * decides whether bid or ask levels are read. The level's average goes to the panel with the
     * current side and the label is redrawn; only the panel receives the price. The quote must be
     * non-null here, since its levels are read directly.
     */
    @Override
    public void onOrderQueueClick(UCOrderQueueView view, int index) {
        if (index >= 0) {
            ArrayList levels;
            if (view == this.views.orderQueueBid) {
                levels = this.quote.bidLevels;
            } else {
                levels = this.quote.askLevels;
            }
            if (index < levels.size()) {
                double average = ((QuoteState) levels.get(index)).average;
                AmendOrderFragment panel = this.tradePanel;
                if (panel != null) {
                    panel.setSideAndPrice(this.isBuy, average);
                }
                this.updateBuySellLabel();
            }
        }

    }

    /**
     * Sends the amend. The loading indicator is turned on first and turned off again only when
     * nothing could be sent; after a send it stays on until another call clears it. isFutures
     * chooses between the two blocks below.
     */
    public final void submitAmendOrder() {
        this.setLoading(true);
        boolean sent;
        if (!this.isFutures) {// Stock amend order
            sent = false;
            // Stock preconditions are client code and symbol set, a price that is a number of at
            // least 0, and a quantity above 0. Example: price 10.2 with quantity 0 fails here, so
            // loading is switched off and nothing is sent.
            if (!StringUtils.isEmpty(this.pendingCode) && !StringUtils.isEmpty(this.symbolCode) && !Double.isNaN(this.price) && this.price >= 0.0 && this.quantity != Long.MIN_VALUE && this.quantity > 0L) {
                String code = this.pendingCode;
                SessionState session = this.infoSession;
                // OTP argument is none in Hong Kong, the last dialog entry in offline mode, and
                // otherwise the session's OTP code. The PIN flag and trade password come from the
                // session.
                FixMessage message = RequestBuilder.amendOrder(code, this.symbolCode, this.price, this.quantity, session.pinRequired, session.tradePassword, IsHongKong ? null : (StockHelper.isOfflineMode() ? this.pendingText : this.infoSession.otpCode));
                if (message != null) {
                    // The request carries the client code, with the symbol as its key and the
                    // order's market, and goes out through sendNetworkRequest.
                    BaseRequest request = new DetailRequest(this.pendingCode);
                    request.key = this.symbolCode;
                    request.market = this.marketCode;
                    this.sendNetworkRequest(message, request);
                    sent = true;
                }
            }

            if (!sent) {
                this.setLoading(false);
                return;
            }
        }

        if (this.isFutures) {// futures amend order
            sent = false;
            // Futures preconditions are checked on the stored order's client id, stock code, price
            // and qty, so amendOrder must be non-null here.
            if (!StringUtils.isEmpty(this.amendOrder.clientId) && !StringUtils.isEmpty(this.amendOrder.stockCode) && !Double.isNaN(this.amendOrder.price) && this.amendOrder.price >= 0.0 && this.amendOrder.qty != Long.MIN_VALUE && this.amendOrder.qty > 0L) {
                OrderInfo order = this.amendOrder;
                // the G2FF order id: the key's part before "-subOrderID", or the key when it has no sub id
                Message message = TradeRequests.amendOrder(order.clientId, order.prefix != null ? order.prefix : order.orderKey, this.price, this.quantity, false, this.infoSession.tradePassword);
                if (message != null) {
                    // The futures request is keyed by the order key and goes out through
                    // sendG2FFRequest rather than sendNetworkRequest.
                    BaseRequest request = new DetailRequest(this.amendOrder.clientId);
                    request.key = this.amendOrder.orderKey;
                    this.sendG2FFRequest(message, request);
                    sent = true;
                }
            }

            if (!sent) {
                this.setLoading(false);
                return;
            }
        }

    }

    /**
     * Maps isBuy to both the side enum and the label text, so CellStyle.BuySell can style the
     * label by side; a false isBuy shows the sell resource.
     */
    public final void updateBuySellLabel() {
        OrderSide side;
        if (!this.isBuy) {
            side = OrderSide.Sell;
        } else {
            side = OrderSide.Buy;
        }

        int textRes;
        if (this.isBuy) {
            textRes = StringRes.LBL_BUY;
        } else {
            textRes = StringRes.LBL_SELL;
        }

        String text = StockHelper.getResString(textRes);
        this.setTextWithData(this.views.marketLabel, text, CellStyle.BuySell, side);
    }

    /**
     * Pushes the current market and quote to both grids; either may be null, for example after
     * setQuote(null, …).
     */
    public final void refreshStockViews() {
        QuoteVNStockDataView primary = this.views.quoteDataPrimary;
        if (primary != null) {
            primary.updateMarket(this.exchangeInfo, this.quote);
        }

        QuoteVNStockDataView secondary = this.views.quoteDataSecondary;
        if (secondary != null) {
            secondary.updateMarket(this.exchangeInfo, this.quote);
        }

    }

    /**
     * Marks isPendingClose, redraws the side label and time, then resolves the search text into a
     * symbol and loads its quote unless it is the one already loaded. It ends by subscribing to
     * the default symbol list.
     */
    @Override
    public void setPendingClose() {
        this.isPendingClose = true;
        this.updateBuySellLabel();
        // The time label is redrawn only when a quote and a last-update time are both present.
        if (!StringUtils.isNull(this.lastUpdate) && this.quote != null) {
            this.setLastUpdate(this.lastUpdate);
        }

        // On a phone with the network ready the symbol is formatted in forced-delayed mode; every
        // other case uses realtime.
        boolean forceDelayed = this.isNetworkReady() && this.appSettings.deviceSize == DeviceType.Phone;

        String symbol = StockHelper.formatSymbol(this.searchText, Exchange.None, forceDelayed ? QuoteDelayMode.ForceDL : QuoteDelayMode.Realtime);
        this.searchText = symbol;
        // An empty symbol clears the quote without a full reset, so only the symbol and name rows
        // are redrawn, and with no quote those calls draw nothing.
        if (StringUtils.isEmpty(symbol)) {
            this.setQuote(null, false);
        } else if (StringUtils.isEmpty(this.pendingName) || !StringUtils.isEmpty(this.pendingName) && !this.pendingName.equals(symbol)) {
            this.searchText = symbol;
            // Only a tablet with the network ready takes the cached quote as realtime and asks for
            // instrument info at once; every other case requests the code and waits for
            // onRequestFailed.
            boolean bRequestRealtime = this.isNetworkReady() && this.appSettings.deviceSize == DeviceType.Tablet;
            this.setQuote(this.sessionState.getQuoteItem(this.searchText, bRequestRealtime), false);

            if (!bRequestRealtime) {
                this.requestCodeRefresh(this.searchText, UrlKey.Main);
            } else {
                this.updateOrderCode();
                // && short-circuits, so this.quote.marketCode is read only after sendOrderRequest,
                // which returns true only with a non-null quote, has sent its request. The overlay
                // shows when that quote has no market code.
                if (this.sendOrderRequest() &&
                        this.quote.marketCode == (short) MarketCode.None.value) {
                    this.setOverlayVisible(true);
                }

                this.searchText = null;
                this.searchText = null;
            }
        }
        // Subscribed again on every call, whether or not a quote was loaded.
        this.quoteSubscription = this.networkManager.getDefaultProfile();
        this.quoteSubscription.subscribe(this, DataKey.SymbolList);
        this.refreshSubscriptionState();
    }

    /**
     * Replaces the current quote, with animation off for the whole swap. The old quote and its
     * market are unsubscribed and nulled before the new ones are subscribed, and a code refresh is
     * requested for the old code. reset=true redraws queues and every row, blanking them when the
     * new quote is null; reset=false redraws only the symbol and name rows.
     */
    public final void setQuote(Quote newQuote, boolean reset) {
        this.animateEnabled = false;
        SubscriptionRegistry previous = this.quote;
        if (previous != null) {
            previous.removeSubscriber(this);
            this.requestCodeRefresh(this.quote.code, UrlKey.Main);
            this.quote = null;
            SubscriptionRegistry market = this.exchangeInfo;
            if (market != null) {
                market.removeSubscriber(this);
                this.exchangeInfo = null;
            }
        }

        if (newQuote != null) {
            this.quote = newQuote;
            this.exchangeInfo = this.infoSession.getStockByShort(newQuote.exchange);
            this.refreshStockViews();
            this.quote.subscribeAll(this, this.quoteColumns);
            SubscriptionRegistry market = this.exchangeInfo;
            if (market != null) {
                market.subscribe(this, DataKey.MktStatus);
            }

            // The warrant and futures flags are recomputed only for a non-null quote, so clearing
            // the quote keeps the old flags. A futures order (onPopoverArgs) stays futures: a
            // contract's quote that the ticket's feed made is not tracked.
            this.isWarrant = this.quote.isRecType23();
            // |= means setQuote can turn futures on when the code is tracked but never turns it
            // off; only onPopoverArgs clears it.
            this.isFutures |= StockHelper.isTracked(this.quote.code);
        }

        // With reset and no quote, refreshAllRows draws an empty placeholder quote, so the rows
        // are overwritten rather than left showing the old values.
        if (reset) {
            this.updateQueues(this.quote);
            this.refreshAllRows();
        } else {
            this.updateRowValue(DataKey.Symbol, this.quote);
            this.updateRowValue(DataKey.LongName, this.quote);
        }

        // Posts a detail resize to the UI thread. The log table then gets a height refresh 400 ms
        // later and is bound to the new quote.
        StockHelper.runOnUiThread(new ResizeDetailTask(this), this.activity);
        Quote qTemp = this.quote;
        if (this.views.logTable != null) {
            this.scheduleRefresh(true);
            this.views.logTable.setDataContext(qTemp);
            this.views.logTable.scheduleRefresh(false);
        }

        // The primary grid prefers warrant, then futures, then stock, so a futures quote that is
        // not a warrant binds as FuturesR. The secondary grid binds FuturesL for futures and
        // WarrantL for everything else.
        Quote qTemp2 = this.quote;
        QuoteVNStockDataView dataView = this.views.quoteDataPrimary;
        if (dataView != null) {
            ProductType productType;
            if (this.isWarrant) {
                productType = ProductType.WarrantR;
            } else if (this.isFutures) {
                productType = ProductType.FuturesR;
            } else {
                productType = ProductType.StockQuarter;
            }

            dataView.bindQuote(qTemp2, productType, this.exchangeInfo);
        }

        dataView = this.views.quoteDataSecondary;
        if (dataView != null) {
            ProductType productType;
            if (this.isFutures) {
                productType = ProductType.FuturesL;
            } else {
                productType = ProductType.WarrantL;
            }

            dataView.bindQuote(qTemp2, productType, this.exchangeInfo);
        }

        // The panel receives the same quote, null included.
        AmendOrderFragment panel = this.tradePanel;
        if (panel != null) {
            panel.setQuote(this.quote);
        }

        this.animateEnabled = true;
    }

    /**
     * Reloads the quote for the last loaded symbol. With none recorded there is nothing to fetch,
     * and loading is switched off at once. Pull-to-refresh reaches here through onRefresh.
     */
    @Override
    public void onWorkspaceChanged() {
        this.setLoading(true);
        if (!StringUtils.isEmpty(this.pendingName)) {
            this.searchText = this.pendingName;
            this.requestCodeRefresh(this.searchText, UrlKey.Main);
        } else {
            this.setLoading(false);
        }
    }

    /**
     * Receives the order to amend; any other argument type is ignored. Only fields are set here:
     * searchText holds the symbol that setPendingClose later resolves and loads, and the panel
     * gets the client code at once when it exists.
     */
    @Override
    public void onPopoverArgs(Object arg) {
        if (arg instanceof OrderInfo) {
            final OrderInfo aOrder = (OrderInfo)arg;
            String sOrderKey = aOrder.orderKey;
            String sExchange = aOrder.exchange;
            this.symbolCode = sOrderKey;

            this.isFutures = false;
            // The order counts as futures only when its exchange is the FUTURES market code (a G2FF
            // order's, as the amend panel's isFutures reads it); an empty one means stock.
            if ((!StringUtils.isEmpty(sExchange)))
                this.isFutures = sExchange.equals(MarketCode.FUTURES.toString());

            if (!StringUtils.isEmpty(this.symbolCode)) {
                // The order is looked up by its key with a false flag and the futures flag just
                // decided; a null result leaves the other fields as they were.
                this.amendOrder = this.tradeSession.findOrCreateOrder(this.symbolCode, false, this.isFutures);
                if (this.amendOrder != null) {
                    // Hong Kong builds a realtime symbol from the stock code and the order's
                    // market; elsewhere the raw stock code is the search text.
                    this.searchText = IsHongKong ?
                            StockHelper.formatSymbol(this.amendOrder.stockCode, this.amendOrder.market, QuoteDelayMode.Realtime) :
                            this.amendOrder.stockCode;

                    // The client id becomes pendingCode, which the stock requests are built on and
                    // which onRequestCompleted matches results against.
                    this.pendingCode = this.amendOrder.clientId;
                    if (this.tradePanel != null) {
                        this.tradePanel.setSymbol(this.pendingCode);
                    }

                    this.marketCode = this.amendOrder.orderTypeGroup;
                    // Any side other than OrderSide.Sell counts as a buy.
                    this.isBuy = this.amendOrder.bsType != OrderSide.Sell;
                    this.price = this.amendOrder.price;
                    this.quantity = this.amendOrder.qty;
                }
            }
        }

    }

    /**
     * Handles results whose hint equals pendingCode and ignores the rest. An amend message type is
     * handled as RequestType.AmendOrder whatever its own request type, and the request type's
     * ordinal then picks the case.
     */
    @Override
    public void onRequestCompleted(RootRecord record) {
        NamedRecord result = (NamedRecord)record;
        // The null check only guards the field reads, since the cast itself accepts null.
        if (result != null && !StringUtils.isEmpty(result.hint) && result.hint.equals(this.pendingCode)) {
            RequestType requestType;
            if (result.messageType == MessageType.AmendOrder) {
                requestType = RequestType.AmendOrder;
            } else {
                requestType = result.requestType;
            }

            switch (requestType.ordinal()) {
                // This case only hides the overlay. The next one also does so and, when the result
                // is marked, posts a ControllerViewRunnable for the panel and asks for the
                // client's holding of the current quote's symbol.
                case 4:
                    this.setOverlayVisible(false);
                    break;
                case 22:
                    this.setOverlayVisible(false);
                    if (result.marked) {
                        AmendOrderFragment panel = this.tradePanel;
                        if (panel != null) {
                            StockHelper.runOnUiThread(new ControllerViewRunnable(panel), panel.activity);
                        }

                        if (!StringUtils.isEmpty(this.pendingCode)) {
                            Quote current = this.quote;
                            if (current != null && !StringUtils.isEmpty(current.code)) {
                                // The holding request needs a non-empty quote code. It uses the
                                // realtime-normalized code, its exchange, the region and the
                                // quote's raw trade exchange, and carries pendingName as its
                                // single value.
                                String code = StockHelper.normalizeSymbol(this.quote.code, QuoteDelayMode.Realtime);
                                Exchange exchange = StockHelper.getExchange(this.quote.code);
                                FixMessage message = RequestBuilder.stockHolding(this.pendingCode, this.appSettings.region, code, exchange, this.quote.tradeExchangeRaw);
                                if (message != null) {
                                    BaseRequest request = new BaseRequest(this.pendingCode);
                                    request.setSingleValue(this.pendingName, true);
                                    this.sendNetworkRequest(message, request);
                                }
                            }
                        }
                    }
                    break;
                // These two results are passed straight to the panel.
                case 35:
                case 37:
                    if (this.tradePanel != null) {
                        this.tradePanel.onRequestCompleted(result);
                    }
                    break;
                // An unmarked result shows its caption and help text under the amend-order title;
                // either way the OTP input is reset for another try.
                case 19:
                    if (!result.marked) {
                        MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_AMEND_ORDER), result.caption, result.help, true);
                    }

                    if (this.amendDialog != null) {
                        this.amendDialog.resetOtp();
                    }
                    break;
                // With an OTP dialog open, a marked result clears the pending OTP state, dismisses
                // the popover, drops the dialog and then resubmits the amend; the return skips the
                // break. An unmarked result shows the message and leaves the dialog open with its
                // input reset. Without a dialog, only the overlay is hidden.
                case 20:
                    this.setOverlayVisible(false);
                    if (this.amendDialog != null) {
                        this.amendDialog.resetOtp();
                        if (result.marked) {
                            this.app.setOtpPending(false);
                            // skipUpdate is cleared before the popover is dismissed, the same
                            // order onValueEntered uses for a cancel.
                            this.skipUpdate = false;
                            this.dismissPopover();
                            if (this.amendDialog != null) {
                                // Clearing the listener before the resubmit means the dropped
                                // dialog no longer holds this fragment as its listener.
                                this.amendDialog.otpListener = null;
                                this.amendDialog = null;
                            }

                            this.submitAmendOrder();
                            return;
                        }
                        MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_AMEND_ORDER), result.caption, result.help, true);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onPopoverClosed(boolean reselect) {
        // skipUpdate set to true while the OTP dialog is in charge keeps that popover open; the OTP
        // flow sets it back to false when it dismisses the popover itself.
        if (!this.skipUpdate) {
            this.dismissPopover();
        }

        // Clears the pending-close flag, blanks every row by resetting to no quote, and sets
        // pendingName to null through updateOrderCode, so the next setPendingClose fetches its
        // symbol again.
        this.isPendingClose = false;
        this.setQuote(null, true);
        this.updateOrderCode();
        // The symbol-list subscription and the last-update time are released here as well,
        // matching onStop.
        SubscriptionRegistry sub = this.quoteSubscription;
        if (sub != null) {
            sub.removeSubscriber(this);
            this.quoteSubscription = null;
        }

        StringUtils.clear(this.lastUpdate);
    }

    /**
     * Three outcomes of the OTP dialog. Null means cancelled: it clears the pending OTP state and
     * dismisses the popover. An empty string asks for a new OTP through resubmitOrder and resets
     * the input if that request could not be built. Any other text is sent for checking, keyed by
     * pendingCode.
     */
    @Override
    public void onValueEntered(OtpFragment dialog, String value, Boolean confirmed) {
        // Stored before the checks, so a cancel leaves null here and the offline stock submit
        // would then send null as its OTP.
        this.pendingText = value;
        if (value == null) {
            this.app.setOtpPending(false);
            this.skipUpdate = false;
            this.dismissPopover();
        } else if (value.length() == 0) {
            if (!this.resubmitOrder()) {
                if (this.amendDialog != null) {
                    this.amendDialog.resetOtp();
                }
            }
        } else {
            FixMessage message = RequestBuilder.handleOtp(this.pendingText, AuthStep.Order);
            if (message != null) {
                this.sendNetworkRequest(message, new BaseRequest(this.pendingCode));
            }
        }
    }

    /**
     * Puts the trade panel, created in onAttach earlier in the fragment lifecycle, into the
     * frame_trade container through the child fragment manager, on the back stack. It then draws
     * the queues from the current quote, passing null lists when there is none.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        androidx.fragment.app.FragmentManager manager = getChildFragmentManager();
        Objects.requireNonNull(manager);
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.frame_trade, this.tradePanel);
        transaction.commit();
        this.updateQueues(this.quote);
    }

    /**
     * Re-reads every caption from string resources and redraws the name row in the new language.
     * Both grids switch to the new language before their text refresh is posted to the UI thread.
     */
    @Override
    public void onLanguageChanged(Language language) {
        this.refreshSubscriptionState();
        TextView tv = this.views.hintLabel;
        int update = StringRes.LBL_UPD;
        this.setTextResource(tv, update);
        this.setTextResource(this.views.stockNameLabel, StringRes.LBL_QUEUE_BUY);
        this.setTextResource(this.views.stockCodeLabel, StringRes.LBL_QUEUE_SELL);
        this.setTextResource(this.views.hintLabel, update);
        this.setTextResource(this.views.bidLabel, StringRes.LBL_BID);
        this.setTextResource(this.views.askLabel, StringRes.LBL_ASK);

        this.updateRowValue(DataKey.LongName, this.quote);
        this.updateBuySellLabel();

        UCOrderQueueView orderview = this.views.orderQueueAsk;
        if (orderview != null) {
            Objects.requireNonNull(orderview);
        }

        orderview = this.views.orderQueueBid;
        if (orderview != null) {
            Objects.requireNonNull(orderview);
        }

        PairView pairView = this.views.quoteDataPrimary;
        if (pairView != null) {
            pairView.displayMode = language;
            StockHelper.runOnUiThread(new GridTextRefresher(pairView), pairView.activity);
        }
        pairView = this.views.quoteDataSecondary;
        if (pairView != null) {
            pairView.displayMode = language;
            StockHelper.runOnUiThread(new GridTextRefresher(pairView), pairView.activity);
        }
    }

    /**
     * Copies each queue's measured size into the queue with setSize, then refreshes the log
     * table's height with no delay rather than the 400 ms one.
     */
    @Override
    public void onDataReady() {
        int tempWidth;
        int tempHeight;
        RelativeLayout rvLayout = this.views.orderQueueBid;
        if (rvLayout != null) {
            tempWidth = rvLayout.getMeasuredWidth();
            tempHeight = this.views.orderQueueBid.getMeasuredHeight();
            this.views.orderQueueBid.setSize(tempWidth, tempHeight);
        }
        rvLayout = this.views.orderQueueAsk;
        if (rvLayout != null) {
            tempWidth = rvLayout.getMeasuredWidth();
            tempHeight = this.views.orderQueueAsk.getMeasuredHeight();
            this.views.orderQueueAsk.setSize(tempWidth, tempHeight);
        }

        this.scheduleRefresh(false);
    }

    /**
     * Creates the panel once per attach and makes this fragment its callback; onDetach nulls it,
     * so each new attach gets a fresh panel.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.tradePanel == null) {
            this.tradePanel = new AmendOrderFragment();
            this.tradePanel.callback = this;
        }

    }

    /**
     * Reapplies theme colours to every view after the base class. In Vietnam the bid and ask
     * captions take bid and ask colours, and the best-price labels are not recoloured here;
     * updateRowValue styles them with CellStyle.FlagUpDownNoChg. Elsewhere the captions are grey
     * and the prices take the default white.
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        this.updateBuySellLabel();
        this.setImageResource2(this.views.statusIcon, ThemeKey.DRAW_STAR);
        this.setTextColorRes(this.views.marketLabel, ThemeKey.FGCOLOR_TEXT_DEF);
        this.setTextColorRes(this.views.qtyLabel, ThemeKey.FGCOLOR_TEXT_STOCK_INPUT);
        TextView btn = this.views.volumeLabel;
        int orderKey = ThemeKey.FGCOLOR_TEXT_DEF_WHITE;

        this.setTextColorRes(btn, orderKey);
        this.setTextColorRes(this.views.priceValueLabel, orderKey);
        this.setBackgroundRes(this.views.spacerView, ThemeKey.DRAW_BG_BIDASK);
        btn = this.views.bidLabel;
        if (btn != null) {
            btn.setTextColor(StockHelper.getThemeColor(IsVietnam ? ThemeKey.FGCOLOR_TEXT_BID : ThemeKey.FGCOLOR_TEXT_DEF_GRAY));
        }

        btn = this.views.sharePriceLabel;
        if (btn != null && !IsVietnam) {
            btn.setTextColor(StockHelper.getThemeColor(orderKey));
        }

        btn = this.views.askLabel;
        if (btn != null) {
            btn.setTextColor(StockHelper.getThemeColor(IsVietnam ? ThemeKey.FGCOLOR_TEXT_ASK : ThemeKey.FGCOLOR_TEXT_DEF_GRAY));
        }

        btn = this.views.shareQtyLabel;
        if (btn != null && !IsVietnam) {
            btn.setTextColor(StockHelper.getThemeColor(orderKey));
        }

        btn = this.views.stockNameLabel;
        if (btn != null) {
            btn.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_ROW_BID));
            this.views.stockNameLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_BUY));
        }

        btn = this.views.stockCodeLabel;
        if (btn != null) {
            btn.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_ROW_ASK));
            this.views.stockCodeLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_SELL));
        }

        // Queues get a transparent background in Vietnam and the default view background
        // elsewhere, and each queue's own theme handler runs afterwards.
        UCOrderQueueView queueView = this.views.orderQueueBid;
        boolean flg = IsVietnam;
        this.setBackgroundColorRes(queueView, flg ? ThemeKey.TRANSPARANT : ThemeKey.BGCOLOR_VIEW_DEF);
        queueView = this.views.orderQueueBid;
        if (queueView != null) {
            queueView.onThemeChanged(theme);
        }

        this.setBackgroundColorRes(this.views.orderQueueAsk, flg ? ThemeKey.TRANSPARANT : ThemeKey.BGCOLOR_VIEW_DEF);
        queueView = this.views.orderQueueAsk;
        if (queueView != null) {
            queueView.onThemeChanged(theme);
        }

        int sepColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        View v = this.views.separatorTop;
        if (v != null) {
            v.setBackgroundColor(sepColor);
        }

        v = this.views.separatorA;
        if (v != null) {
            v.setBackgroundColor(sepColor);
        }

        v = this.views.separatorB;
        if (v != null) {
            v.setBackgroundColor(sepColor);
        }

        v = this.views.separatorC;
        if (v != null) {
            v.setBackgroundColor(sepColor);
        }

        v = this.views.separatorD;
        if (v != null) {
            v.setBackgroundColor(sepColor);
        }

        v = this.views.separatorE;
        if (v != null) {
            v.setBackgroundColor(sepColor);
        }

        this.setBackgroundColorRes(this.views.separatorE, ThemeKey.BGCOLOR_VIEW_TITLE);
        this.setTextColorRes(this.views.hintLabel, ThemeKey.FGCOLOR_TEXT_CAP);
        this.setTextColorRes(this.views.priceLabel, ThemeKey.FGCOLOR_TEXT_VAL);
        // Grid colours are refreshed on the UI thread and each grid is then redrawn.
        GridColorRefresher refresher;
        QuoteVNStockDataView pairView = this.views.quoteDataPrimary;
        if (pairView != null) {
            refresher = new GridColorRefresher(pairView);
            StockHelper.runOnUiThread(refresher, pairView.activity);
            pairView.refreshView();
        }

        pairView = this.views.quoteDataSecondary;
        if (pairView != null) {
            refresher = new GridColorRefresher(pairView);
            StockHelper.runOnUiThread(refresher, pairView.activity);
            pairView.refreshView();
        }

        queueView = this.views.orderQueueAsk;
        if (queueView != null) {
            queueView.onThemeChanged(theme);
        }

        queueView = this.views.orderQueueBid;
        if (queueView != null) {
            queueView.onThemeChanged(theme);
        }

        TableBaseView logView = this.views.logTable;
        if (logView != null) {
            logView.notifyRowData(theme);
        }

        this.setTextColorRes(this.views.valueLabel, orderKey);
        btn = this.views.valueLabel;
        if (btn != null) {
            btn.setBackgroundResource(DrawableRes.border_val_b);
        }

        // The four tap panels keep 0 as their first colour and take the row highlight as the
        // second, the same values onCreateView gives them.
        CustLinearLayout bgView;
        int highlightColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT);
        bgView = this.views.pinPanel;
        if (bgView != null) {
            bgView.setColors(0, highlightColor);
        }

        bgView = this.views.qtyPanel;
        if (bgView != null) {
            bgView.setColors(0, highlightColor);
        }

        bgView = this.views.leftPanel;
        if (bgView != null) {
            bgView.setColors(0, highlightColor);
        }
        bgView = this.views.rightPanel;
        if (bgView != null) {
            bgView.setColors(0, highlightColor);
        }
    }

    /**
     * Inflates one of four layouts, compact or full, each with a Vietnam variant, and binds every
     * view used elsewhere into the holder; views the chosen layout lacks stay null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutForView;
        View v;
        boolean flag = true;
        // A phone or a half-panel layout uses the compact layout.
        if (this.appSettings.deviceSize != DeviceType.Phone && this.displayMode != PanelLayout.Half) {
            flag = false;
        }

        // Example: a phone always takes the compact layout, and so does a tablet in half-panel
        // mode; a tablet in any other display mode takes the full one.
        if (flag) {
            layoutForView = IsVietnam ? LayoutIds.amendorder_root_compact_vn_view_ctrl : LayoutIds.amendorder_root_compact_view_ctrl;
        } else {
            layoutForView = IsVietnam ? LayoutIds.amendorder_root_vn_view_ctrl : LayoutIds.amendorder_root_view_ctrl;
        }
        flag = false;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(layoutForView, container, flag);

        this.views.pinPanel = (CustLinearLayout) v.findViewById(ViewIds.view_bg_directBuy);
        if (this.views.pinPanel != null) {
            // Tags starting with "B" read as the bid side in applyQuickPrice and
            // applyQuickPriceIfValid; the "S0" tag below reads as the other side.
            this.views.pinPanel.setTag("B0");
            int buyHighlight = StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT);
            this.views.pinPanel.setColors(0, buyHighlight);
            this.views.pinPanel.setOnClickListener(new FragmentClickListener(this));
        }

        this.views.qtyPanel = (CustLinearLayout) v.findViewById(ViewIds.view_bg_directSell);
        if (this.views.qtyPanel != null) {
            this.views.qtyPanel.setTag("S0");
            int sellHighlight = StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT);
            this.views.qtyPanel.setColors(0, sellHighlight);
            this.views.qtyPanel.setOnClickListener(new ButtonClickListener(this));
        }

        PanelViews holder = this.views;
        FrameLayout tradeFrame = (FrameLayout) v.findViewById(ViewIds.frame_trade);
        Objects.requireNonNull(holder);

        ///// Order Bid/Offer
        this.views.orderQueueBid = (UCOrderQueueView) v.findViewById(ViewIds.wsview_OrderBidQ);
        this.views.orderQueueAsk = (UCOrderQueueView) v.findViewById(ViewIds.wsview_OrderAskQ);
        PanelViews panelViews = this.views;
        if (panelViews.orderQueueBid != null) {
            // This fragment implements onOrderQueueClick and is set as each queue's selection
            // listener.
            panelViews.orderQueueBid.selectionListener = this;
        }

        if (panelViews.orderQueueAsk != null) {
            panelViews.orderQueueAsk.selectionListener = this;
        }

        panelViews.qtyLabel = (TextView) v.findViewById(ViewIds.txt_Symbol);
        this.views.priceValueLabel = (TextView) v.findViewById(ViewIds.lblVal_Symbol);
        this.views.volumeLabel = (TextView) v.findViewById(ViewIds.lblVal_SymbolName);
        this.views.valueLabel = (TextView) v.findViewById(ViewIds.lblVal_Market);
        this.views.qtyIcon = (ImageView) v.findViewById(ViewIds.img_IndexType);
        this.views.actionButton = (CustImageButton) v.findViewById(ViewIds.btn_Refresh);
        if (this.views.actionButton != null) {
            this.views.actionButton.setOnClickListener(new ConfirmClickListener(this));
        }

        this.views.statusIcon = (ImageView) v.findViewById(ViewIds.img_myquote);
        this.views.closeButton = (ImageButton) v.findViewById(ViewIds.btn_AddToMyQuote);
        if (this.views.closeButton != null) {
            this.views.closeButton.setOnClickListener(new SubmitClickListener(this));
        }

        this.views.marketLabel = (CustTextView) v.findViewById(ViewIds.lblVal_BuySell);
        this.views.bidLabel = (TextView) v.findViewById(ViewIds.lblCap_Sell);
        this.views.askLabel = (TextView) v.findViewById(ViewIds.lblCap_Buy);
        this.views.sharePriceLabel = (TextView) v.findViewById(ViewIds.lblVal_Bid0);
        this.views.shareQtyLabel = (TextView) v.findViewById(ViewIds.lblVal_Ask0);

        this.views.stockNameLabel = (TextView) v.findViewById(ViewIds.lblCap_QueueBuy);
        this.views.stockCodeLabel = (TextView) v.findViewById(ViewIds.lblCap_QueueSell);
        this.views.spacerView = v.findViewById(ViewIds.view_BidAsk);
        this.views.refreshLayout = (CustSwipeRefreshLayout) v.findViewById(ViewIds.swipeRefresh);
        if (this.views.refreshLayout != null) {
            // Pull-to-refresh calls onRefresh, which reloads the quote through onWorkspaceChanged.
            this.views.refreshLayout.setOnRefreshListener(this);
        }

        PanelViews loadingHolder = this.views;
        LoadingView loadingView = (LoadingView) v.findViewById(ViewIds.view_Loading2);
        Objects.requireNonNull(loadingHolder);
        this.views.separatorTop = v.findViewById(ViewIds.view_sep);
        this.views.separatorA = v.findViewById(ViewIds.view_sep5);
        this.views.separatorB = v.findViewById(ViewIds.view_BidAsk_sep);
        this.views.separatorC = v.findViewById(ViewIds.wsview_OrderBidQ_sep);
        this.views.separatorD = v.findViewById(ViewIds.wsview_OrderAskQ_sep);
        this.views.separatorE = v.findViewById(ViewIds.viewPanelSnap);
        this.views.hintLabel = (TextView) v.findViewById(ViewIds.lblCap_QueryTime);

        this.views.priceLabel = (TextView) v.findViewById(ViewIds.lblVal_QueryTime);
        this.views.logTable = (UCTLogTableView) v.findViewById(ViewIds.view_TLog);
        this.views.divider = v.findViewById(ViewIds.view_BidOfferBar);
        this.views.quoteDataPrimary = (QuoteVNStockDataView) v.findViewById(ViewIds.pairView_StockData);
        this.views.quoteDataSecondary = (QuoteVNStockDataView) v.findViewById(ViewIds.pairView_StockData_R);
        this.views.leftPanel = (CustLinearLayout) v.findViewById(ViewIds.view_bg_Bid);
        this.views.rightPanel = (CustLinearLayout) v.findViewById(ViewIds.view_bg_Offer);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dropping the panel here is what lets onAttach build a new one next time.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.tradePanel = null;
        this.popover = null;
    }

    /**
     * Refills the panel from amendOrder on every start: reset, order, side, price and quantity,
     * client code, then a full redraw. Futures orders hand the panel their outstanding quantity
     * and stocks their qty. This fragment then redraws its own rows, label and time, and
     * subscribes to the symbol list that onStop releases.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.tradePanel != null) {
            this.tradePanel.resetState();
            this.tradePanel.setOrder(this.amendOrder);
            // In Vietnam, when no quote has loaded yet, the panel gets a realtime quote for the
            // order's code straight from the session; this.quote itself is not set.
            if (IsVietnam && this.quote == null && this.amendOrder != null) {
                String code = IsHongKong ? StockHelper.formatSymbol(this.amendOrder.stockCode, this.amendOrder.market, QuoteDelayMode.Realtime) : this.amendOrder.stockCode;
                this.tradePanel.setQuote(this.sessionState.getQuoteItem(code, true));
            }

            if (this.amendOrder != null) {
                this.tradePanel.applyValues(this.amendOrder.bsType != OrderSide.Sell, this.amendOrder.price, this.isFutures ? this.amendOrder.outstanding : this.amendOrder.qty, false);
            }

            this.tradePanel.setSymbol(this.pendingCode);
            this.tradePanel.refreshAll();
        }

        this.refreshAllRows();
        this.updateBuySellLabel();
        this.refreshTimeLabels();
        SymbolList symbolList = this.networkManager.getDefaultProfile();
        this.quoteSubscription = symbolList;
        symbolList.subscribe(this, DataKey.SymbolList);
        this.refreshSubscriptionState();
    }

    /**
     * Resizes the log table through a posted runnable, 400 ms later when bDelay is true and with
     * no delay otherwise; without a log table nothing happens.
     */
    public final void scheduleRefresh(boolean bDelay) {
        final FrameLayout qvTable = this.views.logTable;
        if (qvTable != null) {
            qvTable.postDelayed(new TableHeightRunnable(this), bDelay ? 400L : 0L);
        }
    }

    /**
     * Unsubscribes before the base class stops.
     */
    @Override
    public void onStop() {
        SubscriptionRegistry sub = this.quoteSubscription;
        if (sub != null) {
            sub.removeSubscriber(this);
            this.quoteSubscription = null;
        }

        super.onStop();
    }

    /**
     * Sets up the trade-log table in VNNoChg mode with 15 rows, this fragment as its table
     * listener and latest-row display off. Both grids become touchable ticket grids with this
     * fragment as their value listener, and the bid and offer panels are tagged "B" and "S".
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.views.logTable != null) {
            TLogTableAdapter tlogAdapter = new TLogTableAdapter(this.activity, this.views.logTable.views.listView);
            this.views.logTable.setAdapter(tlogAdapter);
            this.views.logTable.setMode(TLogMarket.VNNoChg);
            UCTLogTableView logTable = this.views.logTable;
            logTable.compactRows = false;
            logTable.applyMode();
            this.views.logTable.setTotalRow(15);
            TableBaseView tableView = this.views.logTable;
            tableView.tableListener = this;
            tableView.setLatestEnabled(false, false);
        }

        if (this.views.quoteDataPrimary != null) {
            this.views.quoteDataPrimary.valueListener = this;
            this.views.quoteDataPrimary.touchEnabled = true;
            this.views.quoteDataPrimary.setIsTicket(true);
        }

        if (this.views.quoteDataSecondary != null) {
            this.views.quoteDataSecondary.valueListener = this;
            this.views.quoteDataSecondary.touchEnabled = true;
            this.views.quoteDataSecondary.setIsTicket(true);
        }

        if (this.views.leftPanel != null) {
            this.views.leftPanel.setTag("B");
            this.views.leftPanel.setOnClickListener(new TradeClickListener(this));
        }

        if (this.views.rightPanel != null) {
            this.views.rightPanel.setTag("S");
            this.views.rightPanel.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * The market is looked up from the current quote, not from source, so source supplies only the
     * levels; a null source passes null lists to both queues.
     */
    public final void updateQueues(Quote source) {
        Quote current = this.quote;
        Market market;
        if (current != null) {
            market = this.infoSession.getStockByShort(current.exchange);
        } else {
            market = null;
        }

        if (this.views.orderQueueBid != null) {
            this.views.orderQueueBid.setOrderEntries(source != null ? source.bidLevels : null, market);
        }

        if (this.views.orderQueueAsk != null) {
            this.views.orderQueueAsk.setOrderEntries(source != null ? source.askLevels : null, market);
        }

    }

    /**
     * pendingName tracks the loaded quote's code and becomes null when no quote is loaded, which
     * lets the next load by symbol go ahead.
     */
    public final void updateOrderCode() {
        this.pendingName = this.quote != null ? this.quote.code : null;
    }

    /**
     * With no quote, a placeholder Quote("") is drawn so every row is overwritten, since
     * updateRowValue ignores a null quote. Animation is off for the whole pass.
     */
    public final void refreshAllRows() {
        Quote current = this.quote;
        if (current == null) {
            current = new Quote("");
        }
        this.animateEnabled = false;
        for (DataKey key : this.quoteColumns) {
            this.updateRowValue(key, current);
        }
        this.animateEnabled = true;
    }

    /**
     * Both updates are posted to the UI thread. The time reads " - " until a last-update time
     * exists and is otherwise formatted as hour and minute.
     */
    public final void refreshTimeLabels() {
        StockHelper.runOnUiThread(new ButtonVisibilityRunnable(this, this.isNetworkReady()), this.activity);
        String str = StringUtils.isNull(this.lastUpdate) ? " - " : ValueFormat.formatDate(QuoteField.HrMin, this.lastUpdate);
        StockHelper.runOnUiThread(new TextSetRunnable(this, str), this.activity);
    }

    /**
     * Formats the quote's code in forced-realtime mode and checks it against the symbol list. With
     * no quote the symbol is null, and with no subscription the symbol counts as not in the list.
     * Both flags go to the icon runnable on the UI thread.
     */
    public final void refreshSubscriptionState() {
        String symbol;
        Quote current = this.quote;
        if (current != null) {
            symbol = StockHelper.formatSymbol(current.code, Exchange.None, QuoteDelayMode.ForceRT);
        } else {
            symbol = null;
        }
        SymbolList tmpSubscription = this.quoteSubscription;
        boolean inList = tmpSubscription != null && tmpSubscription.containsSymbol(symbol, false);
        boolean readyFlag = StockHelper.isQuotable(symbol);

        StockHelper.runOnUiThread(new ImageVisibilityRunnable(this, readyFlag, inList), this.activity);
    }

    /**
     * Handles a returned record, but only for URL key ordinal 1 with a hint equivalent to the
     * symbol being searched; anything else leaves loading and searchText untouched. A marked
     * result installs the returned quote with a full reset and stamps the time from the session.
     * The search text is cleared and loading ends whether the result was marked or not.
     */
    @Override
    public void onRequestFailed(RootRecord record, Quote qReturned) {
        if (record != null && record.urlKey.ordinal() == 1 && StockHelper.isEquivalentSymbol(record.hint, this.searchText)) {
            // Taken before updateOrderCode overwrites pendingName, so it tells whether this symbol
            // was already the loaded one.
            boolean equiv = StockHelper.isEquivalentSymbol(this.pendingName, this.searchText);
            if (record.marked) {
                setQuote(qReturned, true);
                updateOrderCode();
                setLastUpdate(null);

                // Futures load the position and buying power for the order's client instead of
                // instrument info. Positions are kept under the futures market's name
                // (MessageHandler.getMarketName); a contract not held shows none.
                if (isFutures)
                {   OrderInfo ordTemp = this.amendOrder;
                    if (ordTemp!=null) {
                        Position position = this.tradeSession.getStockHolding(ordTemp.clientId, ordTemp.stockCode, IsVietnam ? MarketCode.FUTURES.toString() : "F-12", false);
                        Account account = this.tradeSession.getPositionCache(this.amendOrder.clientId, true);
                        if (this.tradePanel != null) {
                            this.tradePanel.setPosition(position);
                            this.tradePanel.setBuyingPowerInfo(account);
                        }
                    }
                }
                else if ((!isNetworkReady() || !equiv) && sendOrderRequest() && StringUtils.isEmpty(this.quote.tradeExchangeRaw)) {
                    setOverlayVisible(true);
                }
            }

            this.searchText = null;
            this.setLoading(false);
        }

    }

    /**
     * After the base class stores the date, a null date is replaced by the info session's time,
     * then the time labels are redrawn.
     */
    @Override
    public void setLastUpdate(Date date) {
        super.setLastUpdate(date);
        if (StringUtils.isNull(date)) {
            this.lastUpdate.setTime(this.infoSession.getInfoScsTime().getTime());
        }

        this.refreshTimeLabels();
    }

    @Override
    public void onCellTouched(View view, int row, int column, DataKey key, int position) {
    }

    /**
     * Routes subscription callbacks by source. A change on the current quote redraws that key's
     * row. A change on a market with the quote's exchange refreshes the grids and redraws the
     * exchange and both auction-flag rows. A change on the current symbol list refreshes the
     * subscription icons; other quotes and lists are ignored.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        super.onItemClicked(source, key);
        if (source instanceof Quote) {
            Quote changed = (Quote)source;
            if (changed.equals(this.quote)) {
                this.updateRowValue(key, changed);
            }
        } else if (source instanceof Market) {
            Market market = (Market)source;

            Quote current = this.quote;
            if (current != null && current.exchange == market.exchange) {
                this.refreshStockViews();
                // market info changed: refresh the exchange and auction flag views
                this.updateRowValue(DataKey.Exchange, this.quote);
                this.updateRowValue(DataKey.ATFlagBid, this.quote);
                this.updateRowValue(DataKey.ATFlagAsk, this.quote);
            }
        } else if (source instanceof SymbolList && ((SymbolList)source).equals(this.quoteSubscription)) {
            this.refreshSubscriptionState();
        }
    }

    @Override
    public void onSortRequested(View view, DataKey key, int column, SortOrder order) {
    }

    @Override
    public void onColumnScrolled(View view, int column, int offset) {
    }

    @Override
    public void onRefresh() {
        this.onWorkspaceChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onScrollFinished() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The indicator is shown only while the network is ready, and the raw loading value is passed
     * to the runnable as well.
     */
    public final void setLoading(boolean loading) {
        boolean show = this.isNetworkReady() && loading;
        StockHelper.runOnUiThread(new RefreshStateRunnable(this, show, loading), this.activity);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks for instrument info for the current quote's symbol on behalf of pendingCode. It returns
     * true only when a message was built and sent, and false with no client code, no quote or no
     * message; callers use the result to decide whether to show the overlay.
     */
    public final boolean sendOrderRequest() {
        boolean retVal = false;
        if (!StringUtils.isEmpty(pendingCode) && quote!=null) {
            String sCode = StockHelper.normalizeSymbol(quote.code,QuoteDelayMode.Realtime);
            final Exchange nExchange = StockHelper.getExchange(quote.code);
            FixMessage msg = RequestBuilder.instrumentInfo(sCode, nExchange, appSettings.region);
            if (msg!=null) {
                BaseRequest request = new BaseRequest(pendingCode);
                request.setSingleValue(pendingName,true);
                request.exchange = nExchange;
                sendNetworkRequest(msg, request);
                retVal = true;
            }
        }
        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests a fresh OTP for the order step. Stocks need a client code and use it as the
     * account; futures need at least one client group and use the first. Returns true only when
     * the query was sent.
     */
    public final boolean resubmitOrder() {
        boolean bRetval = false;
        if (this.isFutures || !StringUtils.isEmpty(this.pendingCode)) {
            if (this.isFutures) {
                SessionState session = this.infoSession;
                // With no client groups, the futures query is skipped and false is returned.
                if (session != null && session.clientGroups.size() <= 0) {
                    return false;
                }
            }

            FixMessage msg = RequestBuilder.queryOtp(this.isFutures ? (String) this.infoSession.clientGroups.get(0) : this.pendingCode, TransferType.None, AuthStep.Order);
            if (msg != null) {
                sendNetworkRequest(msg, new BaseRequest(this.pendingCode));
                bRetval = true;
            }
            return bRetval;
        }
        return false;
    }

    /**
     * Grid value taps push a positive value to the panel with the current side. Zero, negatives
     * and NaN, which fails the > test, are ignored, and this.price is left unchanged.
     */
    @Override
    public void onQuoteValueChanged(QuoteVNStockDataView view, double value) {
        if (value > 0.0) {
            AmendOrderFragment panel = this.tradePanel;
            if (panel != null) {
                panel.setSideAndPrice(this.isBuy, value);
            }

        }
    }
}

/*
 * Drives a subscription ticket popover for one ExerciseRecord: onPopoverArgs sets the record,
 * onAttach builds a detail fragment and a price fragment, and onActivityCreated places the detail
 * fragment in the frame container. Between onStart and onStop (or onPopoverClosed) it listens for
 * client-id and symbol-list changes and sends buying-power and quote requests built from the
 * record's firstId. Replies reach onRequestCompleted, are accepted only when their hint equals
 * pendingCode, and are routed by request type to the child fragments. View changes are posted to
 * the UI thread through small Runnables.
 */
package app.order.confirm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.model.ExerciseRecord;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.cache.request.ProvidedRequest;
import app.cache.request.SizedRequest;
import app.common.language.Language;
import app.config.loader.MessageDialogs;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.field.AuthStep;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.TransferType;
import app.format.CellStyle;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.DoubleRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RangeRecord;
import app.model2.record.RootRecord;
import app.config.SessionState;
import app.trade.cache.FixMessage;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.uicomponent.LoadingView;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public class SubTicketFragment extends WatchlistFragment implements RightSubMarker, PanelCallback {
    /**
     * Receives range replies (request type 19) after a successful request; its order is cleared on
     * start and on each order click.
     */
    public RightSubFragment priceFragment;
    /**
     * Ticket form the user fills in; it calls back through onRightSubOrderClick and
     * onRefreshBalance, which ignore any other fragment instance, and it receives quote
     * acknowledgements (type 37).
     */
    public RightSubTicketFragment detailFragment;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Record taken from the popover arguments; its firstId is required by both outgoing requests,
     * and it is cleared after a successful type 46 reply.
     */
    public ExerciseRecord subscribedSymbol;
    public final SubTicketViews views;
    /**
     * Cleared by every onSubscriptionDone; while true it hides the exchange label and both
     * watchlist buttons.
     */
    public boolean exchangeHidden;
    public SymbolList quoteSubscription;
    /**
     * Last size seen by LayoutWidthUpdater; starting at Integer.MIN_VALUE makes the first layout
     * pass count as a change.
     */
    public int cachedWidth;
    public int cachedHeight;
    /**
     * Keys rebound in this order on each onStart: Symbol, then Exchange.
     */
    public final ArrayList dataKeys;
    public Quote indexInfo;
    public String currencyCode;
    /**
     * Exchange code from the last successful range reply.
     */
    public String exchangeName;
    /**
     * Holds the amt argument of the last order click and is sent as SizedRequest.lastQty.
     */
    public double lastQty;
    /**
     * Last quote acknowledgement (type 37), kept before it is forwarded to the detail fragment.
     */
    public DoubleRecord lastQuoteAck;
    /**
     * Holds the qty argument of the last order click, sent as SizedRequest.lastPrice;
     * Long.MIN_VALUE until the first click.
     */
    public long lastPrice;

    public SubTicketFragment() {
        super();
        this.indexInfo = null;
        this.mainType = DeepLinkTarget.RightSubTicket;
        this.exchangeName = "";
        this.currencyCode = "";
        this.lastQuoteAck = null;
        this.subscribedSymbol = null;
        this.views = new SubTicketViews(null);
        this.quoteSubscription = null;
        this.exchangeHidden = false;
        this.cachedWidth = Integer.MIN_VALUE;
        this.cachedHeight = Integer.MIN_VALUE;
        this.layoutListener = null;
        this.lastPrice = Long.MIN_VALUE;
        this.lastQty = 0.0;
        this.dataKeys = new ArrayList();
        this.dataKeys.clear();
        this.dataKeys.add(DataKey.Symbol);
        this.dataKeys.add(DataKey.Exchange);
    }

    @Override
    public void setPendingClose() {
        this.isPendingClose = true;
        this.pendingCode = this.infoSession.clientId;
        RightSubTicketFragment rightSubTicketFragment = this.detailFragment;
        if (rightSubTicketFragment != null) {
            rightSubTicketFragment.pendingCode = this.pendingCode;
            StockHelper.runOnUiThread(new ResetPanelRunnable(rightSubTicketFragment), rightSubTicketFragment.activity);
        }
        this.refreshData();
    }

    @Override
    public void onRequestCompleted(RootRecord rootRecord) {
        NamedRecord namedRecord = (NamedRecord) rootRecord;
        // The cast only narrows the type; a null reply is ignored.
        if (namedRecord != null) {
            if (StringUtils.isBlank(namedRecord.hint)) {
                return;
            }
            // With pendingCode empty nothing gets through: a blank hint returns above, and a
            // non-blank hint cannot equal "".
            if (!namedRecord.hint.equals(this.pendingCode)) {
                return;
            }
            // The reply's request type ordinals select the handler. Unlisted types return before the
            // overlay is hidden.
            switch (namedRecord.requestType.ordinal()) {
                case 19: {
                    RangeRecord rangeRecord = (RangeRecord) namedRecord;
                    // marked is the success flag: on success the exchange code is stored and the
                    // range forwarded; otherwise a titled message with the reply's caption and
                    // help is shown.
                    if (namedRecord.marked) {
                        this.exchangeName = rangeRecord.exchangeCode;
                        RightSubFragment rightSubFragment = this.priceFragment;
                        if (rightSubFragment != null) {
                            rightSubFragment.onRequestCompleted(rangeRecord);
                            break;
                        }
                        break;
                    }
                    MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_RIGHT_SUBSCRIPTION), namedRecord.caption, namedRecord.help, true);
                    break;
                }
                case 37: {
                    this.lastQuoteAck = (DoubleRecord) namedRecord;
                    RightSubTicketFragment rightSubTicketFragment = this.detailFragment;
                    if (rightSubTicketFragment != null) {
                        rightSubTicketFragment.onRequestCompleted(namedRecord);
                        break;
                    }
                    break;
                }
                case 46: {
                    // On success the symbol is cleared as well; either way the form is reset and the
                    // overlay hidden.
                    if (namedRecord.marked) {
                        this.subscribedSymbol = null;
                    }
                    this.onSubscriptionDone(namedRecord.marked);
                    break;
                }
                default:
                    return;
            }
            this.setOverlayVisible(false);
        }
    }

    @Override
    public void onPopoverClosed(boolean bl) {
        // skipUpdate suppresses the last UI refresh. The unsubscribes below mirror onStop, and
        // clearing pendingCode makes every later reply be dropped.
        if (!this.skipUpdate) {
            this.refreshUi();
        }
        this.isPendingClose = false;
        this.infoSession.unsubscribe(this, DataKey.CurrClientID);
        if (this.quoteSubscription != null) {
            this.quoteSubscription.removeSubscriber(this);
            this.quoteSubscription = null;
        }
        this.pendingCode = "";
    }

    @Override
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey dataKey) {
        super.onItemClicked(subscriptionRegistry, dataKey);
        if (subscriptionRegistry instanceof SymbolList) {
            // Only the symbol list this fragment subscribed to triggers a visibility update.
            if (subscriptionRegistry.equals(this.quoteSubscription)) {
                this.updateVisibility();
            }
        } else if (subscriptionRegistry instanceof SessionState) {
            SessionState sessionState = (SessionState) subscriptionRegistry;
            // For the session key with ordinal 8 the form is reset without clearing the detail
            // state. A new non-blank client id then becomes pendingCode and triggers one
            // buying-power request, the same id again sends nothing, and a blank id clears
            // pendingCode.
            if (dataKey.ordinal() == 8) {
                String string2 = sessionState.clientId;
                this.onSubscriptionDone(false);
                if (!StringUtils.isBlank(string2)) {
                    if (!this.pendingCode.equals(string2)) {
                        this.pendingCode = string2;
                        if (this.detailFragment != null) {
                            this.detailFragment.pendingCode = string2;
                        }
                        this.subscribeSymbol();
                    }
                } else {
                    this.pendingCode = "";
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Passing false refreshes visibility and hides the buttons without resetting the detail
        // fragment's state.
        if (this.detailFragment != null) {
            this.onSubscriptionDone(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        androidx.fragment.app.FragmentManager fragmentManager = this.getChildFragmentManager();
        Objects.requireNonNull(fragmentManager);
        // Show the detail fragment inside the frame container
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The transaction is put on the child back stack, so it can be popped there; it relies on
        // onAttach having created detailFragment.
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.replace(ViewIds.frame_container, this.detailFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onLanguageChanged(Language language) {
        // Rebinds the header so the exchange name is fetched again for the new language.
        this.updateTitleWidth();
        this.bindSymbolInfo(DataKey.Symbol, this.subscribedSymbol);
        this.bindIndexType(DataKey.IndexType, this.indexInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The child fragments are created once and kept across attaches. onDetach nulls them so the next
        // attach builds new ones.
        if (this.detailFragment == null) {
            this.detailFragment = new RightSubTicketFragment();
            this.detailFragment.presenter = this;
            Quote quote = this.indexInfo;
        }
        if (this.priceFragment == null) {
            this.priceFragment = new RightSubFragment();
            this.priceFragment.parentListener = this;
        }
    }

    @Override
    public void onThemeChanged(CardTier cardTier) {
        super.onThemeChanged(cardTier);
        // Drawables and colours are reapplied, then the header labels are rebound.
        this.setImageResource2(this.views.myQuoteImage, ThemeKey.DRAW_STAR);
        this.setBackgroundRes(this.views.backButton, ThemeKey.DRAW_BTN_UDRLY);
        this.setTextColorRes(this.views.symbolLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        this.setTextColorRes(this.views.exchangeLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        // The exchange label's border is set directly, and only when the label exists in the
        // layout.
        if (this.views.exchangeLabel != null) {
            this.views.exchangeLabel.setBackgroundResource(DrawableRes.border_val_b);
        }
        this.bindSymbolInfo(DataKey.Symbol, this.subscribedSymbol);
        this.bindIndexType(DataKey.IndexType, this.indexInfo);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.rightsubticket_root_view_ctrl, viewGroup, false);
        LoadingView loadingView = (LoadingView) view.findViewById(ViewIds.view_Loading);
        FrameLayout frameContainer = (FrameLayout) view.findViewById(ViewIds.frame_container);
        this.views.symbolLabel = (TextView) view.findViewById(ViewIds.lblVal_Symbol);
        this.views.exchangeLabel = (TextView) view.findViewById(ViewIds.lblVal_Exchange);
        this.views.indexTypeImage = (ImageView) view.findViewById(ViewIds.img_IndexType);
        this.views.addToMyQuoteButton = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);
        // Listeners are attached only for views present in the inflated layout; missing views stay
        // null in views.
        if (this.views.addToMyQuoteButton != null) {
            this.views.addToMyQuoteButton.setOnClickListener(new SubmitClickListener(this));
        }
        this.views.backButton = (Button) view.findViewById(ViewIds.btn_Back);
        if (this.views.backButton != null) {
            this.views.backButton.setOnClickListener(new ConfirmClickListener(this));
        }
        this.views.myQuoteImage = (ImageView) view.findViewById(ViewIds.img_myquote);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the children lets the next onAttach build fresh instances.
        this.detailFragment = null;
        this.priceFragment = null;
    }

    public final void bindIndexType(DataKey dataKey, Quote quote) {
        // Only the key with ordinal 353 updates the index-type image; any other key, or a null
        // quote, does nothing.
        if (quote != null && dataKey != DataKey.None && dataKey.ordinal() == 353) {
            this.updateDataView(this.views.indexTypeImage, CellStyle.IndexType, quote.indexType, false);
        }
    }

    public final void bindSymbolInfo(DataKey dataKey, ExerciseRecord exerciseRecord) {
        if (exerciseRecord != null && dataKey != DataKey.None) {
            switch (dataKey.ordinal()) {
                // The Symbol case also rebinds Exchange, so one Symbol call refreshes both labels.
                case 167: {
                    this.setTextNoStyle(this.views.symbolLabel, exerciseRecord.stockCode);
                    this.bindSymbolInfo(DataKey.Exchange, exerciseRecord);
                }
                case 188: {
                    String string2 = ValueFormat.getExchangeName(exerciseRecord.exchange, "");
                    this.setTextNoStyle(this.views.exchangeLabel, string2);
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE: the label keeps its space but is
                    // hidden when the exchange name is empty or exchangeHidden is set.
                    this.views.exchangeLabel.setVisibility(string2.length() <= 0 || this.exchangeHidden ? 4 : 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Subscribes to client-id and symbol-list updates. Each call to this method must be paired
     * with the unsubscribes in onStop or onPopoverClosed.
     */
    public void refreshData() {
        this.infoSession.subscribe(this, DataKey.CurrClientID);
        // When getDefaultProfile returns null no symbol-list subscription is made, and
        // updateVisibility treats the symbol as not listed.
        this.quoteSubscription = this.networkManager.getDefaultProfile();
        if (this.quoteSubscription != null) {
            this.quoteSubscription.subscribe(this, DataKey.SymbolList);
        }
        this.updateVisibility();
    }

    public final void onSubscriptionDone(boolean bl) {
        // Always clears exchangeHidden and refreshes visibility; only a true argument also resets
        // the detail form. Either way the buttons are hidden on the UI thread.
        this.exchangeHidden = false;
        this.updateVisibility();
        if (bl && this.detailFragment != null) {
            this.detailFragment.resetState();
        }
        StockHelper.runOnUiThread(new HideButtonsRunnable(this), this.activity);
    }

    public final boolean subscribeSymbol() {
        // Sends the buying-power request for the record's firstId in the app's region. It returns
        // false and sends nothing when the record or its firstId is missing, or when the builder
        // returns null.
        boolean bl = this.subscribedSymbol != null && !StringUtils.isBlank(this.subscribedSymbol.firstId);
        if (!bl) {
            return false;
        }
        FixMessage fixMessage = RequestBuilder.buyingPowerForClient(this.subscribedSymbol.firstId, this.appSettings.region);
        if (fixMessage != null) {
            this.sendNetworkRequest(fixMessage, new BaseRequest(this.subscribedSymbol.firstId));
            return true;
        }
        return false;
    }

    public final boolean subscribeQuote() {
        SizedRequest sizedRequest;
        boolean bl = this.subscribedSymbol != null && !StringUtils.isBlank(this.subscribedSymbol.firstId);
        if (!bl) {
            return false;
        }
        // Builds the quote request from firstId. The SizedRequest carries the record's ids, rates,
        // price and exercisable quantity plus the last order's two values, and its exchange is
        // derived from the stock code.
        FixMessage fixMessage2 = RequestBuilder.queryOtp(this.subscribedSymbol.firstId, TransferType.None, AuthStep.None);
        if (fixMessage2 != null) {
            sizedRequest = new SizedRequest(this.subscribedSymbol.firstId);
            sizedRequest.secondId = this.subscribedSymbol.secondId;
            sizedRequest.symbol = this.subscribedSymbol.stockCode;
            sizedRequest.exchange = StockHelper.getExchange(this.subscribedSymbol.stockCode);
            sizedRequest.rateFrom = this.subscribedSymbol.rateFrom;
            sizedRequest.rateTo = this.subscribedSymbol.rateTo;
            sizedRequest.price = this.subscribedSymbol.price;
            sizedRequest.exercisableQty = this.subscribedSymbol.exercisableQty;
            sizedRequest.lastPrice = this.lastPrice;
            sizedRequest.lastQty = this.lastQty;
            this.sendNetworkRequest(fixMessage2, sizedRequest);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.detailFragment != null) {
            // The detail form is reset and given the current record before any reply can arrive;
            // with no record, pendingCode keeps its value.
            this.detailFragment.resetState();
            this.detailFragment.setEntitlement(this.subscribedSymbol);
            if (this.subscribedSymbol != null) {
                // the refresh's reply is kept for pendingCode only, which setPendingClose sets only 100 ms after the popover opens
                this.pendingCode = this.infoSession.clientId;
                RightSubTicketFragment rightSubTicketFragment = this.detailFragment;
                StockHelper.runOnUiThread(new ResetPanelRunnable(rightSubTicketFragment), rightSubTicketFragment.activity);
            }
        }
        if (this.priceFragment != null) {
            this.priceFragment.order = null;
        }
        // animateEnabled is false only while the initial bindings run, and it is restored before
        // the subscriptions start.
        this.animateEnabled = false;
        for (DataKey object : (ArrayList<DataKey>) this.dataKeys) {
            this.bindSymbolInfo(object, this.subscribedSymbol);
        }
        this.animateEnabled = true;
        this.refreshData();
    }

    @Override
    public void onStop() {
        // Undoes what refreshData set up and detaches the record from the detail form before the
        // superclass stops.
        this.infoSession.unsubscribe(this, DataKey.CurrClientID);
        if (this.quoteSubscription != null) {
            this.quoteSubscription.removeSubscriber(this);
            this.quoteSubscription = null;
        }
        if (this.detailFragment != null) {
            this.detailFragment.setEntitlement(null);
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPopoverArgs(Object object) {
        // Any other argument type leaves state untouched; a null record clears subscribedSymbol
        // but keeps the previous indexInfo.
        if (!(object instanceof ProvidedRequest)) {
            return;
        }
        ProvidedRequest sizedRequest = (ProvidedRequest) object;
        if (sizedRequest != null) {
            this.subscribedSymbol = sizedRequest.exerciseRecord;
            if (this.subscribedSymbol != null) {
                this.indexInfo = this.sessionState.getQuoteItem(this.subscribedSymbol.stockCode, false);
            }
        }
    }

    public final void updateVisibility() {
        // The state is read on the calling thread and applied on the UI thread; with no indexInfo,
        // a null symbol is passed to both checks.
        String string2 = this.indexInfo != null ? StockHelper.formatSymbol(this.indexInfo.code, Exchange.None, QuoteDelayMode.ForceRT) : null;
        boolean bl = this.quoteSubscription != null && this.quoteSubscription.containsSymbol(string2, false);
        boolean bl2 = this.exchangeHidden;
        boolean bl3 = StockHelper.isQuotable(string2);
        StockHelper.runOnUiThread(new SubTicketVisibilityUpdater(this, bl3, bl, bl2), this.activity);
    }

    @Override
    public void onWorkspaceChanged() {
    }

    /**
     * Keeps the confirmed quantity and amount (sent with the quote request, and echoed in its
     * reply for the confirmation table), asks for the subscription quote and shows the
     * confirmation page. The overlay stays up until the reply arrives.
     */
    @Override
    public void onRightSubOrderClick(RightSubTicketFragment fragment, String code, long qty, double amt) {
        // Calls from a fragment other than the current detail fragment are ignored.
        if (fragment != this.detailFragment) {
            return;
        }
        this.lastPrice = qty;
        this.lastQty = amt;
        this.setOverlayVisible(true);
        if (this.priceFragment != null) {
            this.priceFragment.order = null;    // the page is kept for the next subscription
        }
        // If the request cannot be built, the overlay is removed at once and the buttons are not
        // shown.
        if (!this.subscribeQuote()) {
            this.setOverlayVisible(false);
            return;
        }
        StockHelper.runOnUiThread(new ShowButtonsRunnable(this), this.activity);
    }

    /**
     * The balances come with the buying-power reply, which onRequestCompleted hands back to the
     * detail fragment.
     */
    @Override
    public boolean onRefreshBalance(RightSubTicketFragment fragment) {
        // False when the caller is not the current detail fragment or no request was sent.
        return fragment == this.detailFragment && this.subscribeSymbol();
    }
}

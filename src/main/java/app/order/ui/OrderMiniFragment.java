/*
 * Shows one order in a compact popover. A string argument picks the order, which the fragment
 * subscribes to for a fixed set of detail fields, and the order's symbol then picks a quote
 * subscribed for its long name. Each update arrives through onItemClicked and is rendered by
 * bindOrderField or bindQuoteField into the views cached by onCreateView. The full bind methods
 * repaint every field and rerun on resume, language change and theme change. Colors and the market
 * label are posted to the UI thread as small Runnable tasks, and the fade-in on resume ends by
 * scheduling a delayed refresh.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.data.context.Quote;
import app.model2.record.RootRecord;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.QuoteDelayMode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.ThemeKey;
import app.ui.bottombar.WatchlistFragment;
import app.base.SubscriptionRegistry;
import app.common.language.Language;

import com.taltelin.mobilecore.customctrl.CustTextView;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class OrderMiniFragment extends WatchlistFragment {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Keys subscribed on the current order; bindOrderFields repaints them in this list's order.
     */
    public final ArrayList detailFields = new ArrayList();
    /**
     * Keys subscribed on the current quote and repainted by bindQuoteFields.
     */
    public final ArrayList longNameFields = new ArrayList();

    public final OrderMiniViews views = new OrderMiniViews();
    /**
     * The order and quote change only through onPopoverArgs and setQuote, which unsubscribe the
     * old object before subscribing the new one.
     */
    public OrderInfo order = null;
    /**
     * Set only when a lookup finds an order, so it keeps its last value after the order is
     * cleared.
     */
    public String quoteSymbol = null;
    public Quote quote = null;

    /**
     * Only the base callback runs; it just marks the call, which satisfies the fragment check that
     * super was called.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public OrderMiniFragment() {
        mainType = DeepLinkTarget.OrderMini;
        detailFields.clear();
        detailFields.add(DataKey.StockCode);
        detailFields.add(DataKey.IsAllowAmendOrCancel);
        detailFields.add(DataKey.Price);
        detailFields.add(DataKey.Qty);
        detailFields.add(DataKey.ExecQty);
        detailFields.add(DataKey.Status);
        detailFields.add(DataKey.SMF);
        detailFields.add(DataKey.ORN);
        longNameFields.clear();
        longNameFields.add(DataKey.LongName);
    }

    @Override
    public void onPopoverArgs(Object obj) {
        if (!(obj instanceof String)) {
            return;
        }
        OrderInfo order2 = tradeSession.getOrder((String) obj, true);
        // The old order is released before the new one is taken, and the quote is cleared with it,
        // so a failed lookup leaves neither subscription behind.
        if (order != null) {
            setQuote(null);
            order.unsubscribeAll(this, detailFields);
            order = null;
        }
        if (order2 != null) {
            order = order2;
            order2.subscribeAll(this, detailFields);
        }
        // Runs even when no order was found, so the views are reset to blanks instead of keeping
        // the previous order.
        bindOrderFields();
        if (order2 != null) {
            // The symbol combines the order's stock code and market, with the delay mode chosen by
            // isNetworkReady(). The quote item for that symbol is then fetched and subscribed
            // through setQuote.
            String formatSymbol = quoteSymbol = StockHelper.formatSymbol(order2.stockCode, order2.market, isNetworkReady() ? QuoteDelayMode.Delay : QuoteDelayMode.Realtime);
            setQuote(sessionState.getQuoteItem(formatSymbol, false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each view is looked up once and cached in views; the bind methods read only these cached
        // fields.
        View inflate = layoutInflater.inflate(LayoutIds.ordermini_view_ctrl, viewGroup, false);
        views.buySellBackground = inflate.findViewById(ViewIds.view_bg_BuySell);
        views.symbolText = (TextView) inflate.findViewById(ViewIds.lblVal_Symbol);
        views.symbolNameText = (TextView) inflate.findViewById(ViewIds.lblVal_SymbolName);
        OrderMiniViews orderMiniViews = views;
        orderMiniViews.marketText = (TextView) inflate.findViewById(ViewIds.lblVal_Market);
        orderMiniViews.nominalText = (TextView) inflate.findViewById(ViewIds.lblVal_Nominal);
        orderMiniViews.qtyText = (TextView) inflate.findViewById(ViewIds.lblVal_Qty);
        orderMiniViews.ornText = (TextView) inflate.findViewById(ViewIds.lblVal_ORN);
        orderMiniViews.statusText = (CustTextView) inflate.findViewById(ViewIds.lblVal_Status);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
        // animateEnabled is cleared only for the two full rebinds and set back afterwards.
        animateEnabled = false;
        bindOrderFields();
        bindQuoteFields();
        animateEnabled = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onThemeChanged(CardTier cardTier) {
        super.onThemeChanged(cardTier);
        // Same rebind as on a language change, run after the base theme handling.
        animateEnabled = false;
        bindOrderFields();
        bindQuoteFields();
        animateEnabled = true;
    }

    @Override
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey dataKey) {
        super.onItemClicked(subscriptionRegistry, dataKey);
        // Updates are routed by source: an OrderInfo repaints one order field, a Quote repaints
        // one quote field, and any other source gets only the base handling.
        if (subscriptionRegistry instanceof OrderInfo) {
            bindOrderField(dataKey, (OrderInfo) subscriptionRegistry);
        } else if (subscriptionRegistry instanceof Quote) {
            bindQuoteField(dataKey, (Quote) subscriptionRegistry);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fades the view out over 400 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(400L);
        getView().setAnimation(alphaAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fades the view in over 400 ms; the listener attached below schedules a UiRefreshTask
        // five seconds after the fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(400L);
        getView().setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new AnimationEndListener(this));
        // Both field sets are repainted on every resume, so changes that arrived while paused are
        // shown.
        bindOrderFields();
        bindQuoteFields();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestFailed(RootRecord rootRecord, Quote quote) {
        // Only a failed request whose urlKey ordinal is 1 and whose hint matches pendingName is
        // handled. The given quote is then adopted and pendingName cleared, so later failures for
        // that name are ignored.
        if (rootRecord == null || rootRecord.urlKey.ordinal() != 1 || !StockHelper.isSameSymbol(pendingName, rootRecord.hint)) {
            return;
        }
        setQuote(quote);
        pendingName = null;
    }

    public final void setQuote(Quote quote) {
        // Passing null just drops the current quote and repaints the quote fields blank.
        Quote quote2 = this.quote;
        if (quote2 != null) {
            quote2.unsubscribeAll(this, longNameFields);
            this.quote = null;
        }
        if (quote != null) {
            this.quote = quote;
            quote.subscribeAll(this, longNameFields);
        }
        bindQuoteFields();
    }

    /**
     * With no order, an empty OrderInfo is bound so every field is reset rather than left stale.
     */
    public final void bindOrderFields() {
        OrderInfo order2 = order;
        if (order2 == null) {
            order2 = new OrderInfo(null);
        }
        Iterator it = detailFields.iterator();
        while (it.hasNext()) {
            bindOrderField((DataKey) it.next(), order2);
        }
    }

    public final void bindQuoteFields() {
        Quote quote2 = quote;
        if (quote2 == null) {
            // As in bindOrderFields, a blank placeholder Quote stands in when none is set, so the
            // quote fields are reset.
            quote2 = new Quote("");
        }
        Iterator it = longNameFields.iterator();
        while (it.hasNext()) {
            bindQuoteField((DataKey) it.next(), quote2);
        }
    }

    public final void bindOrderField(DataKey dataKey, OrderInfo order2) {
        int color;
        String str;
        TextView textView;
        // Updates for DataKey.None or a null order are ignored.
        if (views == null || order2 == null || dataKey == DataKey.None) {
            return;
        }
        // Cases are DataKey ordinals
        switch (dataKey.ordinal()) {
            case 169:
                double d = order2.price;
                // A NaN price shows empty text, a price of 0.0 shows the market-price label, and
                // any other value is formatted as a table price. For example, 0.0 gives the label,
                // not a number.
                if (!Double.isNaN(d)) {
                    str = d == 0.0 ? StockHelper.getResString(StringRes.LBL_MARKET_PRICE) : ValueFormat.formatValue(QuoteField.FormatTablePrice, Double.valueOf(order2.price));
                } else {
                    str = "";
                }
                textView = views.nominalText;
                setTextNoStyle(textView, str);
                return;
            case 467:
                textView = views.ornText;
                // An empty reference number is shown as "-", so the text becomes the ORN label
                // followed by ": -".
                str = String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_ORN), !StringUtils.isEmpty(order2.orderRefNo) ? order2.orderRefNo : "-");
                setTextNoStyle(textView, str);
                return;
            case 472:
                // The label text is set directly, but its color depends on status and sell method,
                // so it is posted as a StatusUpdateTask.
                setTextNoStyle(views.statusText, ValueFormat.getOrderStatusLabel(order2.status, false));
                StockHelper.runOnUiThread(new StatusUpdateTask(this, order2), activity);
                return;
            case 480:
                // Status is rebound after the buy/sell background changes, because the status
                // color also uses the sell method.
                updateDataView(views.buySellBackground, CellStyle.OrderMini, order2.sellMethod, false);
                bindOrderField(DataKey.Status, order2);
                return;
            case 485:
            case 492:
            case 507:
                long j = order2.execQty;
                long j2 = order2.qty;
                // These three keys share one view whose text is execQty/qty. The color is dark
                // gray once the executed quantity reaches the ordered quantity or amend/cancel is
                // not allowed, and black otherwise. For example, exec 300 of qty 1000 with amend
                // allowed gives 300 - 1000 < 0 and black; exec 1000 of 1000 gives 0 and dark gray.
                boolean z = j - j2 >= 0 || !order2.allowAmendOrCancel;
                QuoteField quoteField = QuoteField.FormatQty;
                String formatValue = ValueFormat.formatValue(quoteField, j2);
                String formatValue2 = ValueFormat.formatValue(quoteField, order2.execQty);
                String format = String.format(Locale.US, "%s/%s", formatValue2, formatValue);
                if (z) {
                    color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_DGRAY);
                } else {
                    color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_BLACK);
                }
                textView = views.qtyText;
                setTextNoStyle(textView, format);
                // The chosen color reaches both the nominal and quantity labels through
                // ColorUpdateTask on the UI thread.
                StockHelper.runOnUiThread(new ColorUpdateTask(this, color), activity);
                return;
            case 501:
                setTextNoStyle(views.symbolText, order2.stockCode);
                return;
            default:
                return;
        }
    }

    public final void bindQuoteField(DataKey dataKey, Quote quote2) {
        // Only one key ordinal is handled; any other key, DataKey.None or a null quote returns at
        // once.
        if (quote2 == null || dataKey == DataKey.None || dataKey.ordinal() != 171) {
            return;
        }
        // The long name is picked from the quote's holder using the app's long-name setting key.
        setTextNoStyle(views.symbolNameText, quote2.longNameHolder.get(appSettings.longNameKey));
        // The market label comes from the exchange of the quote's code and is posted through
        // MarketTextTask, which hides the label when it is empty.
        String marketButtonLabel = ValueFormat.getMarketButtonLabel(StockHelper.getExchange(quote2.code));
        StockHelper.runOnUiThread(new MarketTextTask(this, marketButtonLabel), activity);
    }
}

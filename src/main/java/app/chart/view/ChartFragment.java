/*
 * Shows a price chart for one quote in one of two modes picked by isTabletLayout: a web page
 * loaded into a WebView, or an image chart whose data request goes out first and whose image URL
 * is loaded when the matching reply reaches onRequestFailed. Symbol entry through the text field,
 * stock pad or search panel leads to loadChart, which sends a code request; a marked reply in
 * onRequestFailed passes its quote to setQuote, which moves the field subscriptions from the old
 * quote to the new one and redraws the header. The refreshing flag stops refreshChartImage from
 * starting overlapping loads, and the paths that finish or abandon a load clear it.
 * setPendingClose loads the current symbol and subscribes to the default watchlist, and
 * onPopoverClosed releases that subscription and, on reset, restores the default chart type, range
 * and margins.
 */
package app.chart.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.AnchoredDialog;
import app.base.ConfirmListener;
import app.base.SubscriptionRegistry;
import app.keypad.v2.PadListener;
import app.keypad.v2.PriceKeypadView;
import app.keypad.v2.StockPadListener;
import app.cache.request.IndexedRequest;
import app.cache.request.RequestBase;
import app.util.TextHelper;
import app.common.language.Language;
import app.config.AppSettings;
import app.config.loader.MessageDialogs;
import app.config.loader.UrlBuilder;
import app.data.context.PriceBar;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.LinkedRecord;
import app.model2.record.RootRecord;
import app.galratix.chart.ChartSettingLabelUpdater;
import app.galratix.chart.ChartSettingView;
import app.galratix.chart.ChartSettingsStyler;
import app.galratix.chart.ChartType;
import app.galratix.chart.Marker;
import app.galratix.chart.QuotePeriod;
import app.stocksearch.view.SearchListener;
import app.stocksearch.view.StockSearchFragment;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.ui.widget.dialog.DialogCallback;
import app.ui.widget.dialog.Direction;
import app.ui.widget.dialog.PopoverFragment;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static app.base.Direction.Down;

/**
 * Acts as its own listener for dialogs, the stock pad, the numeric pad, chart settings, search
 * results and confirmations, so the helper objects it creates call back into the methods below.
 */
public class ChartFragment extends WatchlistFragment implements DialogCallback, StockPadListener, PadListener, Marker, SearchListener, ConfirmListener
{
    // -------------------------
    // Core views
    // -------------------------
    public final ChartViewHolder views = new ChartViewHolder(null);

    /**
     * Settings dialog built in onCreateView with typeMenu as its content, anchored below the
     * setting button; onPopoverClosed dismisses it if it is showing.
     */
    public AnchoredDialog popup;
    /**
     * Chart settings view whose callback is this fragment; it is relabelled on language changes
     * and restyled on theme changes when its views exist.
     */
    public ChartSettingView typeMenu;

    /**
     * Created on the first key tap and reused after that, with this fragment as its search
     * listener.
     */
    public StockSearchFragment searchPanel;
    /**
     * Created on the first focus of the symbol field when the stock pad is enabled, then reused
     * with its code cleared on each focus.
     */
    public StockPadView stockPad;
    /**
     * Relabelled and restyled on language and theme changes only when non-null.
     */
    public PriceKeypadView numpad;
    /**
     * Set in onViewCreated when the web view exists and installed as that view's client.
     */
    public WebViewClient webClient;

    /**
     * Quote being charted, or null; setQuote handles subscribing and unsubscribing it, so
     * replacing it through setQuote keeps the subscriptions in step.
     */
    public Quote stock;
    /**
     * Keys subscribed on the current quote; filled once in the constructor and used by setQuote
     * and refreshFields.
     */
    public final ArrayList<DataKey> symbolFields = new ArrayList<>();

    // -------------------------
    // Chart state
    // -------------------------
    public ChartType chartType = ChartType.Stick;
    /**
     * Selected period; its days value is sent as the day range in the data request and the image
     * URL. OneYear is also the value restored on reset.
     */
    public QuotePeriod range = QuotePeriod.OneYear;

    /**
     * Dropped whenever showBarInfo replaces a previously held bar.
     */
    public Bitmap chartBitmap = null;
    /**
     * Bar whose values fill the OHLCV label; when null the label shows "[-]".
     */
    public PriceBar lastBar = null;

    /**
     * Chart margins sent to chartUrl on non-phone devices, while phones send Integer.MIN_VALUE for
     * all four. onPopoverClosed with reset writes these same defaults, so changes here must be
     * repeated there.
     */
    public int leftMargin = 14;
    public int topMargin = 10;
    public int rightMargin = 20;
    public int bottomMargin = 50;

    /**
     * True while a chart load is running; refreshChartImage returns at once while it is set, so
     * any path that ends or abandons a load has to clear it or later loads are blocked.
     */
    public boolean refreshing = false;
    /**
     * Default profile list, subscribed in setPendingClose and released in onPopoverClosed;
     * refreshWatchStatus checks the current symbol against it.
     */
    public SymbolList watchlist = null;


    // -------------------------
    // Construction
    // -------------------------
    public ChartFragment()
    {
        // The three keys added below are the quote fields whose changes redraw the header;
        // clearing first keeps the list free of duplicates.
        mainType = DeepLinkTarget.Chart;
        symbolFields.clear();
        symbolFields.add(DataKey.Symbol);
        symbolFields.add(DataKey.UdrlySymbolRaw);
        symbolFields.add(DataKey.LongName);
    }

    // -------------------------
    // Render / update helpers
    // -------------------------
    public final void setQuote(Quote quote)
    {
        // Animation is switched off while the header is rewritten and switched back on at the end
        // of the method.
        animateEnabled = false;

        // The old quote stops reporting the symbol fields to this fragment before it is replaced.
        SubscriptionRegistry current = stock;
        if (current != null)
        {
            current.unsubscribeAll(this, symbolFields);
            // The old code is read for this request before the next line sets stock to null.
            sendCodeRequest(stock.code, UrlKey.Main);
            stock = null;
        }

        if (quote != null)
        {
            // When isNetworkReady is true the stored quote is the result of quote.clone() rather
            // than the argument; the subscriptions attach to whichever object is stored.
            if (isNetworkReady()) quote = (Quote) quote.clone();
            stock = quote;

            quote.subscribeAll(this, symbolFields);
        }

        // Redraws the header for the new quote, or blank when it is null, and resets the update
        // time; setLastUpdate(null) falls back to the session's info time.
        refreshFields();
        setLastUpdate(null);
        animateEnabled = true;
    }

    /**
     * Redraws every subscribed field and re-shows the held bar. A null quote becomes an empty
     * Quote so the header is drawn blank, since updateField returns early on null.
     */
    public final void refreshFields()
    {
        Quote displayStock = stock;
        if (displayStock == null) displayStock = new Quote("");

        for (DataKey k : symbolFields)
        {
            updateField(k, displayStock);
        }

        // Passing lastBar keeps that bar: showBarInfo clears it, then stores the same bar again,
        // though chartBitmap is dropped on the way.
        showBarInfo(lastBar);
    }

    /**
     * Works out which of the five range labels matches range and hands these flags and the two
     * theme colours to SetTextColorRunnable, which applies them on the UI thread.
     */
    public final void updatePeriodButtons()
    {
        final int active = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        final int inactive = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);

        boolean oneM = range.equals(QuotePeriod.OneMonth);
        boolean twoM = range.equals(QuotePeriod.TwoMonth);
        boolean threeM = range.equals(QuotePeriod.ThreeMonth);
        boolean sixM = range.equals(QuotePeriod.SixMonth);
        boolean oneY = range.equals(QuotePeriod.OneYear);

        StockHelper.runOnUiThread(
                new SetTextColorRunnable(
                        this,
                        oneM,
                        active,
                        inactive,
                        twoM,
                        threeM,
                        sixM,
                        oneY
                ),
                activity
        );
    }

    /**
     * Works out which chart type is selected and hands the flags to SetActivatedRunnable on the UI
     * thread, posted through BaseApplication.currentActivity rather than activity.
     */
    public final void updateTypeButtons()
    {
        boolean bar = chartType.equals(ChartType.Bar);
        boolean line = chartType.equals(ChartType.Line);
        boolean stick = chartType.equals(ChartType.Stick);

        StockHelper.runOnUiThread(
                new SetActivatedRunnable(this, bar, line, stick),
                BaseApplication.currentActivity
        );
    }

    /**
     * Redraws only the three symbol header fields, used to put back the current quote's values
     * after an invalid or abandoned lookup; with no quote it draws from new Quote(null).
     */
    public final void refreshSymbolFields()
    {
        Quote displayStock = stock;
        if (displayStock == null) displayStock = new Quote(null);

        updateField(DataKey.Symbol, displayStock);
        updateField(DataKey.LongName, displayStock);
        updateField(DataKey.UdrlySymbolRaw, displayStock);
    }

    /**
     * Replaces the held bar and rewrites the OHLCV label. Any previous bar is dropped first along
     * with chartBitmap, so passing null clears the label to "[-]" and passing a bar shows that
     * bar.
     */
    public final void showBarInfo(PriceBar bar)
    {
        if (lastBar != null)
        {
            chartBitmap = null;
            lastBar = null;
        }

        if (bar != null)
        {
            lastBar = bar;
        }

        String info = null;
        if (lastBar != null)
        {
            // Each part is a label resource followed directly by its value with no space between
            // them; the parts are joined by single spaces in the order volume, close, low, high,
            // open, and the bar date ends the text in square brackets. The close value uses the
            // PrevClose format.
            info = String.format(Locale.US, "%s %s %s %s %s [%s]",
                            String.format(Locale.US, "%s%s",
                                    StockHelper.getResString(StringRes.LBL_CHART_VOL),
                                    ValueFormat.formatValue(QuoteField.Volume, Double.valueOf(lastBar.volume))),
                            String.format(Locale.US, "%s%s",
                                    StockHelper.getResString(StringRes.LBL_CHART_CLOSE),
                                    ValueFormat.formatValue(QuoteField.PrevClose, Double.valueOf(lastBar.close))),
                            String.format(Locale.US, "%s%s",
                                    StockHelper.getResString(StringRes.LBL_CHART_LOW),
                                    ValueFormat.formatValue(QuoteField.Low, Double.valueOf(lastBar.low))),
                            String.format(Locale.US, "%s%s",
                                    StockHelper.getResString(StringRes.LBL_CHART_HIGH),
                                    ValueFormat.formatValue(QuoteField.High, Double.valueOf(lastBar.high))),
                            String.format(Locale.US, "%s%s",
                                    StockHelper.getResString(StringRes.LBL_CHART_OPEN),
                                    ValueFormat.formatValue(QuoteField.Open, Double.valueOf(lastBar.open))),
                            ValueFormat.formatDate(QuoteField.ChartDate, lastBar.time)
            );
        }

        // With no bar held, "[-]" is written in place of the values.
        setTextNoStyle(views.ohlcvLabel, info == null ? "[-]" : info);
    }

    /**
     * Redraws the part of the header for one key from q. Symbol, LongName and UdrlySymbolRaw are
     * drawn; other keys fall through the switch with no effect, and Nominal or a null quote
     * returns at once.
     */
    public final void updateField(DataKey k, Quote q)
    {
        if (q == null || k == DataKey.Nominal) return;

        switch (k)
        {
            case Symbol:
                // The market text comes from the exchange of the code; it is hidden when that text
                // is empty or when isWarrant or isCbbc is true.
                String desc = ValueFormat.getMarketButtonLabel(StockHelper.getExchange(q.code));
                boolean show = !(StringUtils.isEmpty(desc) || q.isWarrant() || q.isCbbc());
                StockHelper.runOnUiThread(new SetTextRunnable(this, desc, show), activity);
                setTextWithStyle(views.symbolInput, ValueFormat.formatLabel(QuoteField.FormatSymbol, q.code), CellStyle.StyleDefWhite);
                // The watch state depends on the symbol, so it is rechecked whenever the symbol is
                // redrawn.
                refreshWatchStatus();
                break;

            case LongName:
                setTextWithStyle(views.symbolNameLabel, q.getDisplayName(appSettings.language), CellStyle.StyleDefWhite);
                break;

            case UdrlySymbolRaw:
                // The underlying button is shown only for a warrant or CBBC that has an underlying
                // symbol. For example, a warrant with udrlySymbol "700" gives VISIBLE and "700",
                // while a quote that is neither gives INVISIBLE and "".
                boolean warrant = q.isWarrant() || q.isCbbc();
                boolean hasUnderlying = !StringUtils.isEmpty(q.udrlySymbol);
                int udeVis = !warrant || !hasUnderlying ? View.INVISIBLE : View.VISIBLE;
                String udeText = warrant && hasUnderlying ? q.udrlySymbol : "";

                StockHelper.runOnUiThread(
                        new SetTagRunnable(this, udeText, udeVis),
                        activity
                );
                break;
        }
    }

    // -------------------------
    // Chart rendering
    // -------------------------

    /**
     * Redraws the chart after an indicator period has changed.
     */
    public final void refreshIndicators()
    {
        // Reloads the whole chart, because both modes fetch a new chart rather than redrawing in
        // place.
        refreshChartImage();
    }

    public final void closePad()
    {
        dismissPopover();
    }

    /**
     * Starts a chart load for the current quote unless one is running. Web mode builds a page URL
     * and loads it into the WebView. Image mode sends a data request and returns with refreshing
     * still set, leaving the reply in onRequestFailed to load the image and end the load.
     */
    public final void refreshChartImage()
    {
        if (refreshing)
        {
            return;
        }

        // Set before any work so that a call made during the load returns early; the overlay stays
        // shown for the length of the load.
        refreshing = true;

        setOverlayVisible(true);

        // A symbol is usable only when a quote exists and, if data sync is limited to the local
        // market, the exchange of its code is Local.
        boolean validSymbol = stock != null && (!app.dataSync.isLocalMarketOnly() || (StockHelper.getExchange(stock.code) == Exchange.Local));

        String code = stock != null ? stock.code : null;
        boolean started = true;

        if (isTabletLayout())
        {
            // Web chart mode
            String url;
            if (validSymbol)
            {
                // Stays empty when the code is empty, and an empty URL counts as not started
                // below.
                url = "";
                if (!StringUtils.isEmpty(code))
                {
                    String formatted = StockHelper.formatSymbol(code, Exchange.None, QuoteDelayMode.Realtime);
                    // A leading slash from formatSymbol is dropped, so "/700" becomes "700".
                    String symbol = !StringUtils.isEmpty(formatted) && formatted.startsWith("/") ? formatted.substring(1) : formatted;

                    // The data source is extraName followed by "/mobile", URL-encoded as one
                    // value.
                    String dataSource = TextHelper.urlEncode(String.format(Locale.US, "%s/mobile", quoteManager.extraName));
                    AppSettings settings = UrlBuilder.profileSettings;
                    // Falls back to a fixed default host when extraKey is empty.
                    String host = StringUtils.isEmpty(quoteManager.extraKey) ? "webchart.example" : quoteManager.extraKey;

                    String lang;
                    // The language tag is chosen by the enum's ordinal, so reordering Language
                    // changes which tag is sent; ordinals with no case, such as 0, 3 and 5, get
                    // "en".
                    switch (settings.language.ordinal())
                    {
                        case 1:
                            lang = "zh-Hant";
                            break;
                        case 2:
                            lang = "zh-Hans";
                            break;
                        case 4:
                            lang = "vi";
                            break;
                        case 6:
                            lang = "ja";
                            break;
                        case 7:
                            lang = "ko";
                            break;
                        case 8:
                            lang = "fr";
                            break;
                        case 9:
                            lang = "es";
                            break;
                        default:
                            lang = "en";
                            break;
                    }

                    url = String.format(Locale.US, "%s%s/%s?Seckey=%s&theme=%s&Lang=%s&Mode=%d&Sym=%s&DSrc=%s",
                            "http://",
                            host,
                            "WebChart/Chart.aspx",
                            UrlBuilder.sessionState.getSecureKey(),
                            settings.theme.ordinal() != 1 ? "light" : "dark",
                            lang,
                            0,
                            symbol,
                            dataSource);
                }
            }
            else
            {
                url = null;
            }

            // A null, empty or malformed URL stops the load: the overlay is hidden and refreshing
            // cleared here, since no page load will follow.
            if (StringUtils.isEmpty(url) || !URLUtil.isValidUrl(url))
            {
                started = false;
            }

            if (started)
            {
                StockHelper.runOnUiThread(new LoadUrlAltRunnable(this, url), activity);
            }
            else
            {
                setOverlayVisible(false);
                refreshing = false;
            }

            // The web view's visibility follows whether a load started, so a load that did not
            // start also hides the web chart.
            StockHelper.runOnUiThread(new SetWebVisibilityRunnable(this, started), activity);
        }
        else
        {
            // Image chart mode
            // Determine scale
            double scale;
            // Scale is 0.4 when the image view is wider than 1280 px and 0.8 otherwise; a missing
            // view gives a ratio of 0.0 and so 0.8. For example, width 1600 gives a ratio of 1.25
            // and scale 0.4, so a 1600x900 view asks for 640x360.
            if ((views.chartImage != null ? views.chartImage.getWidth() / 1280.0 : 0.0) > 1.0)
            {
                scale = 0.4;
            }
            else
            {
                scale = 0.8;
            }

            // check device type
            boolean isPhone = appSettings.deviceSize == DeviceType.Phone;

            // Both sizes are 0 when the image view does not exist.
            int w = views.chartImage != null ? (int) (views.chartImage.getWidth() * scale) : 0;
            int h = views.chartImage != null ? (int) (views.chartImage.getHeight() * scale) : 0;

            // Style is 0 by default; the Black theme picks 3 on phones and 10 on other devices.
            int style = 0;
            if (appSettings.theme == CardTier.Black)
            {
                if (appSettings.deviceSize == DeviceType.Phone)
                {
                    style = 3;
                }
                else
                {
                    style = 10;
                }
            }

            int ml = isPhone ? Integer.MIN_VALUE : leftMargin;
            int mt = isPhone ? Integer.MIN_VALUE : topMargin;
            int mr = isPhone ? Integer.MIN_VALUE : rightMargin;
            int mb = isPhone ? Integer.MIN_VALUE : bottomMargin;

            // Takes the same inputs as the image URL built in onRequestFailed; keeping the two in
            // step keeps their sizes, style and margins alike.
            quoteManager.chartUrl(
                    code, w, h, style, 3,
                    chartType.code, range.days,
                    ml, mt, mr, mb
            );

            if (validSymbol)
            {
                // Decides whether the method returns with the load still open, waiting for the
                // reply.
                boolean requested = false;
                Quote sourceQuote = stock;
                if (sourceQuote != null)
                {
                    String symbolCode = sourceQuote.code;
                    int dayRange = range.days;
                    String reqUrl;
                    if (StringUtils.isEmpty(symbolCode))
                    {
                        reqUrl = null;
                    }
                    else
                    {
                        StringBuilder builder = new StringBuilder();
                        String chartHost = quoteManager.chartHost;
                        String secKey = UrlBuilder.sessionState.getSecureKey();
                        // The query is appended only when the chart host, secure key and code are
                        // non-empty and the day range is not Integer.MIN_VALUE; otherwise the
                        // builder stays empty and no request is sent.
                        if (!StringUtils.isEmpty(chartHost) && !StringUtils.isEmpty(secKey) && !StringUtils.isEmpty(symbolCode)
                                && dayRange != Integer.MIN_VALUE)
                        {
                            builder.append(String.format(Locale.US, "%s://%s/%s?", "http", chartHost, "mobile/chart.aspx"));
                            builder.append(String.format(Locale.US, "seckey=%s", secKey));
                            builder.append(String.format(Locale.US, "&chartid=%s", "hchart"));
                            builder.append(String.format(Locale.US, "&format=%s", "0"));
                            builder.append(String.format(Locale.US, "&dayrange=%d", Integer.valueOf(dayRange)));
                            builder.append(String.format(Locale.US, "&item=%s", TextHelper.urlEncode(symbolCode)));
                        }
                        reqUrl = builder.toString();
                    }

                    if (!StringUtils.isEmpty(reqUrl))
                    {
                        // The request carries its URL as title, the Url_ChartOHLCV flag and the
                        // stock code, so a reply can be matched against the current stock in
                        // onRequestFailed.
                        RequestBase osc = new RequestBase();
                        osc.title = reqUrl;
                        osc.flags = UrlKey.Url_ChartOHLCV;
                        osc.setSingleValue(stock.code, true);
                        sendStockRequest(reqUrl, osc);
                        requested = true;
                    }
                }

                if (requested)
                {
                    // Returns with refreshing and the overlay still set, so the reply path is what
                    // ends this load.
                    return;
                }
            }

            // No request could be sent: clear the bar info, update the image view, hide the
            // overlay and allow new loads.
            showBarInfo(null);
            StockHelper.runOnUiThread(new UpdateImageRunnable(this, false), activity);
            setOverlayVisible(false);
            refreshing = false;
        }
    }

    // -------------------------
    // Android lifecycle
    // -------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // Inflates the layout and binds its views into views; each cast requires the layout id to
        // hold that widget type.
        View view = inflater.inflate(LayoutIds.chart_view_ctrl, parent, false);

        views.topBackground = view.findViewById(ViewIds.view_bgImageTop);
        views.containerSeparator = view.findViewById(ViewIds.view_Container_Sep);

        views.symbolInput = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
        views.symbolNameLabel = (TextView) view.findViewById(ViewIds.lblVal_SymbolName);
        views.ohlcvLabel = (TextView) view.findViewById(ViewIds.lblVal_OHLCV);

        views.marketLabel = (TextView) view.findViewById(ViewIds.lblVal_Market);

        ImageButton searchButton = (ImageButton) view.findViewById(ViewIds.btn_StockSearch);
        views.addToMyQuoteButton = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);

        views.chartImage = (ImageView) view.findViewById(ViewIds.imgView_Chart);
        views.myQuoteIcon = (ImageView) view.findViewById(ViewIds.img_myquote);

        views.underlyingButton = (Button) view.findViewById(ViewIds.btn_UdrlyStock);

        views.chartWebView = (CustWebView) view.findViewById(ViewIds.webView_Chart);

        views.settingButton = (CustImageButton) view.findViewById(ViewIds.btn_Setting);
        views.unavailableLabel = (TextView) view.findViewById(ViewIds.lbl_Unavailable);

        views.oneMonthLabel = (TextView) view.findViewById(ViewIds.textView_DayRangeOneMonth);
        views.twoMonthLabel = (TextView) view.findViewById(ViewIds.textView_DayRangeTwoMonth);
        views.threeMonthLabel = (TextView) view.findViewById(ViewIds.textView_DayRangeThreeMonth);
        views.sixMonthLabel = (TextView) view.findViewById(ViewIds.textView_DayRangeSixMonth);
        views.oneYearLabel = (TextView) view.findViewById(ViewIds.textView_DayRangeOneYear);

        views.barTypeImage = (ImageView) view.findViewById(ViewIds.imageView_TypeBar);
        views.lineTypeImage = (ImageView) view.findViewById(ViewIds.imageView_TypeLine);
        views.stickTypeImage = (ImageView) view.findViewById(ViewIds.imageView_TypeStick);

        views.panel = (ViewGroup) view.findViewById(ViewIds.view_Panel);
        views.panelSeparator = view.findViewById(ViewIds.view_Panel_sep);
        views.drawerButton = (CustImageButton) view.findViewById(ViewIds.btn_ChartSetting_Drawer);

        // typeMenu and popup are rebuilt on each view creation; the popup is a 350x450 dialog that
        // opens downward from the setting button.
        typeMenu = new ChartSettingView(activity);
        typeMenu.callback = this;

        popup = new AnchoredDialog(activity);
        popup.setSize(350, 450);
        popup.anchor = views.settingButton;
        popup.direction = Down;
        popup.setContentView(typeMenu);

        // In web-chart mode the OHLCV label and setting button are hidden and the web view shown,
        // and image mode does the opposite. onViewCreated runs later and sets the setting button
        // again by device type, so that setting is the one that lasts.
        views.ohlcvLabel.setVisibility(this.isTabletLayout() ? View.INVISIBLE : View.VISIBLE);
        views.settingButton.setVisibility(this.isTabletLayout() ? View.INVISIBLE : View.VISIBLE);
        views.chartWebView.setVisibility(this.isTabletLayout() ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached here, each after a null check, because a layout may lack the
        // view.
        if (views.symbolInput != null) views.symbolInput.listener = this;
        if (views.addToMyQuoteButton != null) views.addToMyQuoteButton.setOnClickListener(new FavoriteClickListener(this));
        if (views.underlyingButton != null) views.underlyingButton.setOnClickListener(new SelectClickListener(this));
        if (views.settingButton != null) views.settingButton.setOnClickListener(new ShowDialogClickListener(this));

        // Each range label carries its QuotePeriod as its tag, and handleRangeClick reads that
        // tag, so the tag and not the text decides the range.
        if (views.oneMonthLabel != null)
        {
            QuotePeriod p = QuotePeriod.OneMonth;
            views.oneMonthLabel.setText("1M");
            views.oneMonthLabel.setTag(p);
            views.oneMonthLabel.setOnClickListener(new ModeAltClickHandler(this));
        }
        if (views.twoMonthLabel != null)
        {
            QuotePeriod p = QuotePeriod.TwoMonth;
            views.twoMonthLabel.setText("2M");
            views.twoMonthLabel.setTag(p);
            views.twoMonthLabel.setOnClickListener(new ModeAlt2ClickHandler(this));
        }
        if (views.threeMonthLabel != null)
        {
            QuotePeriod p = QuotePeriod.ThreeMonth;
            views.threeMonthLabel.setText("3M");
            views.threeMonthLabel.setTag(p);
            views.threeMonthLabel.setOnClickListener(new ModeAlt3ClickHandler(this));
        }
        if (views.sixMonthLabel != null)
        {
            QuotePeriod p = QuotePeriod.SixMonth;
            views.sixMonthLabel.setText("6M");
            views.sixMonthLabel.setTag(p);
            views.sixMonthLabel.setOnClickListener(new ModeAlt4ClickHandler(this));
        }
        if (views.oneYearLabel != null)
        {
            QuotePeriod p = QuotePeriod.OneYear;
            views.oneYearLabel.setText("1Y");
            views.oneYearLabel.setTag(p);
            views.oneYearLabel.setOnClickListener(new ModeClickHandler(this));
        }

        // handleTypeClick tells these three apart by view identity, so each must stay the same
        // object held in views.
        if (views.barTypeImage != null) views.barTypeImage.setOnClickListener(new SwitchAltClickHandler(this));
        if (views.lineTypeImage != null) views.lineTypeImage.setOnClickListener(new SwitchClickHandler(this));
        if (views.stickTypeImage != null) views.stickTypeImage.setOnClickListener(new SwitchSecondClickHandler(this));

        if (views.chartImage != null)
        {
            // chartImage and drawerButton start tagged TRUE, meaning open; toggleDrawer flips both
            // tags and onThemeChanged reads the drawer's tag to pick its icon.
            views.chartImage.setTag(Boolean.TRUE);
            views.chartImage.setOnClickListener(new RefreshClickHandler(this));
        }
        if (views.drawerButton != null)
        {
            views.drawerButton.setTag(Boolean.TRUE);
            views.drawerButton.setOnClickListener(new RefreshAltClickHandler(this));
        }

        if (views.chartWebView != null)
        {
            // The web chart page needs JavaScript to be enabled.
            views.chartWebView.getSettings().setJavaScriptEnabled(true);

            webClient = new ChartWebViewClient(this);
            views.chartWebView.setWebViewClient((ChartWebViewClient) webClient);
        }

        // Phones show the drawer and panel and hide the setting button; the symbol field is
        // disabled on phones and loses its input background.
        boolean isPhone = appSettings.deviceSize == DeviceType.Phone;
        if (views.drawerButton != null) views.drawerButton.setVisibility(isPhone ? View.VISIBLE : View.GONE);
        if (views.panel != null) views.panel.setVisibility(isPhone ? View.VISIBLE : View.GONE);
        if (views.settingButton != null) views.settingButton.setVisibility(isPhone ? View.GONE : View.VISIBLE);
        if (views.symbolInput != null)
        {
            views.symbolInput.setEnabled(!isPhone);
            views.symbolInput.setBackgroundResource(!isPhone ? DrawableRes.ic_stockinput : 0);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onRequestSuccess(RootRecord r)
    {
        super.onRequestSuccess(r);
    }

    /**
     * Dispatches on the ordinal of the reply's url key, so the cases follow UrlKey's declaration
     * order; only ordinals 1, 9 and 10 are handled, and a null record is ignored.
     */
    @Override
    public void onRequestFailed(RootRecord record, Quote staticDataRecord)
    {
        if (record != null)
        {
            switch (record.urlKey.ordinal())
            {
                case 1:
                    // Only a reply for the symbol still being searched is handled, so a late reply
                    // for an earlier search is ignored.
                    if (StockHelper.isSameSymbol(record.hint, searchText))
                    {
                        boolean finished = true;
                        // A marked record makes its static quote the current one, records that
                        // code as pendingName and starts a chart load.
                        if (record.marked)
                        {
                            setQuote(staticDataRecord);
                            pendingName = stock != null ? stock.code : null;
                            refreshChartImage();
                        }
                        else if (!StringUtils.isEmpty(pendingName) && !isNetworkReady())
                        {
                            // With no network and an earlier name that differs from the search,
                            // nothing shown means the search retries with the earlier name, and a
                            // shown quote means the invalid-symbol message appears instead.
                            if (!StockHelper.isSameSymbol(pendingName, searchText))
                            {
                                if (stock == null)
                                {
                                    // fall back to the previously shown symbol
                                    searchText = pendingName;
                                    requestCodeRefresh(searchText, UrlKey.Main);
                                    finished = false;
                                }
                                else
                                {
                                    MessageDialogs.showInvalidSymbol(searchText);
                                }
                            }
                        }
                        else if (!record.silent)
                        {
                            MessageDialogs.showInvalidSymbol(searchText);
                        }

                        // finished is false only on the retry path, which needs searchText kept
                        // for the new request.
                        if (finished)
                        {
                            searchText = null;
                            refreshSymbolFields();
                        }
                    }
                    break;

                case 9:
                    // The linked record's bar is shown and the image URL built only when its hint
                    // matches the current stock; otherwise the load ends below with the bar info
                    // cleared.
                    if (record instanceof LinkedRecord)
                    {
                        LinkedRecord linked = (LinkedRecord) record;
                        boolean started = false;
                        if (stock != null && StockHelper.isSameSymbol(linked.hint, stock.code))
                        {
                            showBarInfo(linked.priceBar);

                            if (stock != null)
                            {
                                double zoom;
                                // Same scale rule as in refreshChartImage: 0.4 above a 1280 px
                                // width, else 0.8.
                                if ((views.chartImage != null ? views.chartImage.getWidth() / 1280.0 : 0.0) > 1.0)
                                {
                                    zoom = 0.4;
                                }
                                else
                                {
                                    zoom = 0.8;
                                }

                                boolean isPhone = appSettings.deviceSize == DeviceType.Phone;

                                int chartWidth = views.chartImage != null ? (int) (views.chartImage.getWidth() * zoom) : 0;
                                int chartHeight = views.chartImage != null ? (int) (views.chartImage.getHeight() * zoom) : 0;

                                int cstyle = 0;
                                if (appSettings.theme == CardTier.Black)
                                {
                                    if (appSettings.deviceSize == DeviceType.Phone)
                                    {
                                        cstyle = 3;
                                    }
                                    else
                                    {
                                        cstyle = 10;
                                    }
                                }

                                int ml = isPhone ? Integer.MIN_VALUE : leftMargin;
                                int mt = isPhone ? Integer.MIN_VALUE : topMargin;
                                int mr = isPhone ? Integer.MIN_VALUE : rightMargin;
                                int mb = isPhone ? Integer.MIN_VALUE : bottomMargin;

                                String chartUrl = quoteManager.chartUrl(
                                        stock.code,
                                        chartWidth,
                                        chartHeight,
                                        cstyle,
                                        3,
                                        chartType.code, range.days,
                                        ml, mt, mr, mb
                                );

                                // An empty or malformed URL leaves started false, so the cleanup
                                // below ends the load.
                                if (!StringUtils.isEmpty(chartUrl) && URLUtil.isValidUrl(chartUrl))
                                {
                                    StockHelper.runOnUiThread(new LoadImageRunnable(this, chartUrl), activity);
                                    started = true;
                                }
                            }
                        }

                        // refreshing and the overlay are cleared here only when no image load
                        // started; when one did, they stay set after this method returns.
                        if (!started)
                        {
                            showBarInfo(null);
                            setOverlayVisible(false);
                            refreshing = false;
                        }
                    }
                    break;

                case 10:
                    // Ordinal 10 cancels the search panel, so it relies on searchPanel having been
                    // created by an earlier key tap.
                    searchPanel.onCancel();
                    break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Shows the overlay, matches the type and range buttons to the current state, then posts
        // ResetRunnable after 100 ms on a Handler tied to the calling thread's looper.
        setOverlayVisible(true);

        if (views != null)
        {
            updateTypeButtons();
            updatePeriodButtons();
        }

        final Handler h = new Handler();
        h.postDelayed(new ResetRunnable(this), 100L);
    }

    @Override
    public void onLanguageChanged(Language lang)
    {
        // Relabels everything that depends on language: header fields, stock pad, numpad caption,
        // settings menu and fixed button texts, then reloads the chart, whose web URL carries the
        // language.
        applyLanguage();
        refreshFields();

        if (stockPad != null)
        {
            stockPad.refreshButtons();
        }

        if (numpad != null)
        {
            // A placeholder of zero or less means the numpad has no caption to set.
            int placeHolder = numpad.leftPlaceHolder;
            if (placeHolder > 0) numpad.views.input.setCapText(placeHolder);
        }

        if (typeMenu != null && typeMenu.views != null)
        {
            typeMenu.runOnMainThread(new ChartSettingLabelUpdater(typeMenu));
        }

        setTextResource(views.underlyingButton, StringRes.BTN_UNDRLY_STOCK);
        setTextResource(views.unavailableLabel, StringRes.LBL_SERVICE_UNAVAILABLE);
        Quote displayStock = stock;
        if (displayStock == null) displayStock = new Quote(null);
        updateField(DataKey.Symbol, displayStock);
        updateField(DataKey.LongName, displayStock);

        refreshChartImage();
    }

    @Override
    public void onThemeChanged(CardTier oldStyle)
    {
        super.onThemeChanged(oldStyle);
        if (views == null)
        {
            return;
        }

        // Background
        if (views.topBackground != null)
        {
            views.topBackground.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_TOP));
        }
        if (views.containerSeparator != null)
        {
            views.containerSeparator.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }

        if (views.ohlcvLabel != null)
        {
            views.ohlcvLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
        if (views.myQuoteIcon != null)
        {
            views.myQuoteIcon.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_STAR));
        }
        if (views.settingButton != null)
        {
            views.settingButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_CHART_SETTING));
        }

        // Static texts
        if (views.symbolNameLabel != null)
        {
            views.symbolNameLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_STOCK_INPUT));
        }
        if (views.symbolInput != null)
        {
            views.symbolInput.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_STOCK_INPUT));
        }

        if (views.unavailableLabel != null)
        {
            views.unavailableLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        }
        if (views.lineTypeImage != null)
        {
            views.lineTypeImage.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_LEFT));
            views.lineTypeImage.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_LINE));
            views.lineTypeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            views.lineTypeImage.setPadding(0, 3, 0, 3);
        }
        if (views.barTypeImage != null)
        {
            views.barTypeImage.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
            views.barTypeImage.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_BAR));
            views.barTypeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            views.barTypeImage.setPadding(0, 3, 0, 3);
        }
        if (views.stickTypeImage != null)
        {
            views.stickTypeImage.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_RIGHT));
            views.stickTypeImage.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_STICK));
            views.stickTypeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            views.stickTypeImage.setPadding(0, 3, 0, 3);
        }

        if (views.oneMonthLabel != null)
        {
            views.oneMonthLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
            views.oneMonthLabel.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_LEFT));
        }
        if (views.twoMonthLabel != null)
        {
            views.twoMonthLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
            views.twoMonthLabel.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        }
        if (views.threeMonthLabel != null)
        {
            views.threeMonthLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
            views.threeMonthLabel.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        }
        if (views.sixMonthLabel != null)
        {
            views.sixMonthLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
            views.sixMonthLabel.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        }
        if (views.oneYearLabel != null)
        {
            views.oneYearLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
            views.oneYearLabel.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_RIGHT));
        }

        setBackgroundColorRes(views.panel, ThemeKey.BGCOLOR_PANEL_SOLID);
        setBackgroundColorRes(views.panelSeparator, ThemeKey.BDCOLOR_SEP_DEF);

        // The drawer tag is TRUE when open; open shows the down icon and closed shows the up icon,
        // matching toggleDrawer.
        if (views.drawerButton != null)
        {
            boolean open = ((Boolean) views.drawerButton.getTag());
            setBackgroundRes(views.drawerButton, open ? ThemeKey.DRAW_BTN_EXPAND_DOWN : ThemeKey.DRAW_BTN_EXPAND_UP);
        }

        if (numpad != null)
        {
            numpad.views.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_UC_NUMPAD));
            for (Button btn : (ArrayList<Button>) numpad.numButtons)
            {
                btn.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_PADKEY));
            }
            numpad.views.backButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_PADKEY));
        }

        if (typeMenu != null && typeMenu.views != null)
        {
            typeMenu.runOnMainThread(new ChartSettingsStyler(typeMenu));
        }

        if (views.underlyingButton != null)
        {
            views.underlyingButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UDRLY));
        }
        if (views.marketLabel != null)
        {
            views.marketLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE));
            views.marketLabel.setBackgroundResource(DrawableRes.border_val_b);
        }

        // Reloads the chart because the image style and the web theme parameter both depend on the
        // theme.
        refreshChartImage();
    }

    @Override
    public void onPause()
    {
        super.onPause();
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
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Runs when the fragment becomes active: syncs the buttons, restores the update time, loads
     * the symbol with forced set, and subscribes to the default watchlist.
     */
    @Override
    public void setPendingClose()
    {
        isPendingClose = true;
        updatePeriodButtons();
        updateTypeButtons();
        if (!StringUtils.isEmptyDate(lastUpdate) && stock != null)
        {
            setLastUpdate(lastUpdate);
        }

        // The symbol comes from searchText. An empty pendingName takes that symbol; if pendingName
        // is set while the symbol is empty and there is no network, pendingName is loaded instead,
        // so searchText null with pendingName "700" loads "700".
        String symbol = StockHelper.formatSymbol(searchText, Exchange.None, QuoteDelayMode.Realtime);
        if (StringUtils.isEmpty(pendingName))
        {
            pendingName = symbol;
        }
        else if (StringUtils.isEmpty(symbol) && !isNetworkReady())
        {
            symbol = pendingName;
        }
        // forced makes loadChart send the request even when the symbol matches pendingName.
        loadChart(symbol, true);

        watchlist = networkManager.getDefaultProfile();
        // After this, SymbolList changes from this list reach onItemClicked, which rechecks the
        // watch state.
        watchlist.subscribe(this, DataKey.SymbolList);
        refreshWatchStatus();
    }

    @Override
    public void onPopoverClosed(boolean reset)
    {
        // Undoes setPendingClose: refreshes the UI unless skipUpdate is set, closes the settings
        // dialog and drops the watchlist subscription.
        if (!skipUpdate)
        {
            refreshUi();
        }
        isPendingClose = false;

        Dialog dialog = popup;
        if (dialog != null && dialog.isShowing())
        {
            popup.dismiss();
        }

        SubscriptionRegistry list = watchlist;
        String code = null;
        if (list != null)
        {
            list.removeSubscriber(this);
            watchlist = null;
        }

        // Without network, or on reset, the bar, quote and chart image are cleared; reset also
        // restores the chart type, range and margin values set by the field initialisers.
        if (!isNetworkReady() || reset)
        {
            lastBar = null;
            setQuote(null);
            StockHelper.runOnUiThread(new HideImageRunnable(this), activity);
            if (reset)
            {
                // setQuote(null) has just cleared stock and code is null, so pendingName is set to
                // null here.
                pendingName = stock != null ? stock.code : code;
                StringUtils.clearDate(lastUpdate);
                chartType = ChartType.Stick;
                range = QuotePeriod.OneYear;
                leftMargin = 14;
                topMargin = 10;
                rightMargin = 20;
                bottomMargin = 50;
            }
        }

        // Ends any running load, so a later refreshChartImage can start one.
        setOverlayVisible(false);
        refreshing = false;
    }

    @Override
    public void setLastUpdate(Date date)
    {
        super.setLastUpdate(date);

        // An empty date is replaced by the session's info time, and the refresh notice is flagged
        // when pendingName is a futures code.
        if (StringUtils.isEmptyDate(date)) lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        notifyRefresh(StockHelper.isFuturesCode(pendingName));
    }

    // -------------------------
    // UI / input
    // -------------------------
    public static void handleTypeClick(ChartFragment fragment, View v)
    {
        // Maps the tapped view to a chart type by identity, and any other view keeps the current
        // type. A change reloads the chart first and then restyles the buttons; with no change
        // nothing happens.
        if (v == null)
        {
            return;
        }

        ChartType current = fragment.chartType;
        ChartType type;
        if (v == fragment.views.barTypeImage)
        {
            type = ChartType.Bar;
        }
        else if (v == fragment.views.lineTypeImage)
        {
            type = ChartType.Line;
        }
        else if (v == fragment.views.stickTypeImage)
        {
            type = ChartType.Stick;
        }
        else
        {
            type = current;
        }

        if (!current.equals(type))
        {
            fragment.chartType = type;
            fragment.refreshChartImage();
            fragment.updateTypeButtons();
        }
    }

    public static void handleRangeClick(ChartFragment fragment, View v)
    {
        if (v == null)
        {
            return;
        }

        Object tag = v.getTag();
        // The view's tag must be a QuotePeriod; other tags are ignored, and picking the current
        // range does nothing.
        if (tag instanceof QuotePeriod)
        {
            QuotePeriod selected = (QuotePeriod) tag;
            if (!fragment.range.equals(selected))
            {
                fragment.range = selected;
                fragment.refreshChartImage();
                fragment.updatePeriodButtons();
            }
        }
    }

    // Slides the settings panel in or out (popover and overlay layouts only)
    public final void toggleDrawer(View v)
    {
        // Only the Popover and Overlay layouts slide the panel, and the other layouts return.
        if (displayMode != PanelLayout.Popover && displayMode != PanelLayout.Overlay)
        {
            return;
        }

        // The tag holds the current open state. Expanding moves the panel and drawer to offset 0,
        // collapsing moves them down 51 dp, both over 100 ms, and DrawerAnimatorListener applies
        // the icon.
        boolean expand = !((Boolean) v.getTag());
        int distance = StockHelper.dpToPx(51);
        int icon;
        if (expand)
        {
            icon = ThemeKey.DRAW_BTN_EXPAND_DOWN;
            distance = 0;
        }
        else
        {
            icon = ThemeKey.DRAW_BTN_EXPAND_UP;
        }

        views.panel.animate().setDuration(100).translationY(distance);
        views.drawerButton.animate().setDuration(100).translationY(distance).setListener(new DrawerAnimatorListener(this, icon));

        views.chartImage.setTag(Boolean.valueOf(expand));
        views.drawerButton.setTag(Boolean.valueOf(expand));
    }

    public final boolean isTabletLayout()
    {
        // Web-chart versus image-chart mode comes from the session flag, not from the device size.
        return infoSession.useWebChart;
    }

    @Override
    public void setOverlayVisible(boolean visible)
    {
        // Records the state, then updates the workspace layout and the text visibility on the UI
        // thread.
        isOverlayShown = visible;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, visible), activity);
        StockHelper.runOnUiThread(new TextVisibilityRunnable(this, visible), activity);
    }

    public final void refreshWatchStatus()
    {
        // The code is formatted with ForceRT before the lookup; with no quote or no list, contains
        // is false.
        String s = stock != null ? StockHelper.formatSymbol(stock.code, Exchange.None, QuoteDelayMode.ForceRT) : null;
        boolean contains = (watchlist != null && watchlist.containsSymbol(s, false));
        StockHelper.runOnUiThread(new ImageVisibilityRunnable(this, contains), activity);
    }

    @Override
    public void onInputChanged(String text)
    {
    }

    @Override
    public void onTextCleared(CustEditText ctrl)
    {
    }

    @Override
    public void onItemSelected(CustEditText ctrl, int optParam)
    {
        if (ctrl == null) return;

        // Upper-cased with the US locale so the result does not depend on the device locale, then
        // passed through TextHelper.remove with a single space before it is confirmed.
        String name = TextHelper.remove(ctrl.getText().toString().toUpperCase(Locale.US), " ");
        onValueConfirmed(name, Exchange.None);
        hideKeyboard(ctrl, false);
    }

    @Override
    public void onValueConfirmed(String code, Exchange extra)
    {
        if (StringUtils.isEmpty(code))
        {
            return;
        }

        // With the stock pad enabled, the code is first formatted with the pad's exchange;
        // otherwise it is passed as entered, and loadChart formats it again either way.
        loadChart(appSettings.stockPadEnabled ? StockHelper.formatSymbol(code, extra, QuoteDelayMode.Realtime) : code, false);
        refreshUi();
    }

    @Override
    public void onFocusLost(CustEditText ctrl)
    {
        hideKeyboard(ctrl, false);
        // Leaving the symbol field with no search pending puts back the current quote's text.
        if (ctrl == views.symbolInput && StringUtils.isEmpty(searchText))
        {
            refreshSymbolFields();
        }
    }

    @Override
    public void onSearchRequested(StockSearchFragment panel, String search, int page)
    {
        // Empty queries and pages below 1 are ignored, so pages count from 1.
        if (StringUtils.isEmpty(search) || page == Integer.MIN_VALUE || page < 1)
        {
            return;
        }

        String url = quoteManager.stockLookupUrl(search, page);
        if (!StringUtils.isEmpty(url))
        {
            // The request carries the query and page so the reply can be matched to its page.
            IndexedRequest osc = new IndexedRequest();
            osc.flags = UrlKey.Url_StockSearch;
            osc.indexName = search;
            osc.index = page;
            sendStockRequest(url, osc);
        }
    }

    @Override
    public void onTextChanged(CustEditText ctrl, String value)
    {
    }

    @Override
    public void onCancel(StockSearchFragment panel)
    {
        refreshUi();
    }

    @Override
    public void onFocusGained(CustEditText ctrl)
    {
        // With the stock pad enabled, the pad opens as a 320x300 popover above the field;
        // otherwise the system keyboard is used and the field is emptied.
        if (appSettings.stockPadEnabled)
        {
            if (stockPad == null)
            {
                stockPad = new StockPadView(activity, null);
                stockPad.stockListener = this;
            }

            stockPad.setStockCode("");
            showPopoverDefault(stockPad, views.symbolInput, 320, 300, Direction.Up, true);
        }
        else
        {
            setFocusedEditText(ctrl);
            if (views.symbolInput != null)
            {
                views.symbolInput.keyboardEnabled = true;
                if (ctrl == views.symbolInput) views.symbolInput.setText("");
            }
        }
    }

    @Override
    public void onKeyTapped(View v, String key)
    {
        boolean phone = appSettings.deviceSize == DeviceType.Phone;
        if (searchPanel == null)
        {
            searchPanel = new StockSearchFragment();
            searchPanel.searchListener = this;
        }

        // Phones use width -1 and the full height minus 95, while other devices use 40% of the
        // width and 70% of the height, so a 2000x1200 screen gives 800x840.
        int width = phone ? -1 : (int) (appSettings.screenWidth * 0.4);
        int height = appSettings.screenHeight;
        if (phone)
        {
            height -= 95;
        }
        else
        {
            height = (int) (height * 0.7);
        }

        Direction dir = phone ? Direction.Any : Direction.Center;
        showPopoverFragmentDefault(searchPanel, null, width, height, dir, true);
    }

    @Override
    public void onItemSelected(StockSearchFragment panel, String code)
    {
        if (StringUtils.isEmpty(code))
        {
            return;
        }

        loadChart(code, false);
        refreshUi();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey key)
    {
        super.onItemClicked(registry, key);
        if (registry instanceof Quote)
        {
            Quote q = (Quote) registry;
            if (q.equals(stock)) updateField(key, q);
        }
        else if (registry instanceof SymbolList && ((SymbolList) registry).equals(watchlist))
        {
            refreshWatchStatus();
        }
    }

    @Override
    public void onDialogReady(PopoverFragment dialog)
    {
        if (views.symbolInput != null) views.symbolInput.clearEditFocus();
    }

    public final void loadChart(String searchString, boolean forced)
    {
        // Normalises the symbol, rejects a bad format with a message and restores the header, and
        // otherwise sends a lookup unless it would repeat pendingName offline without force. For
        // example, offline with pendingName "700", search "700" and forced false sends nothing.
        if (StringUtils.isEmpty(searchString))
        {
            return;
        }

        searchString = StockHelper.formatSymbol(searchString, Exchange.None, QuoteDelayMode.Realtime);
        if (!StockHelper.isValidSymbolFormat(searchString))
        {
            MessageDialogs.showInvalidSymbol(searchString);
            refreshSymbolFields();
        }
        else if (forced || isNetworkReady() || !StockHelper.isSameSymbol(searchString, pendingName))
        {
            searchText = searchString;
            // The page-change notice is sent only when the network is ready; the lookup is sent
            // either way.
            if (isNetworkReady()) notifyPageChanged(false);
            requestCodeRefresh(searchText, UrlKey.Main);
        }
    }

    @Override
    public void onWorkspaceChanged()
    {
        // A workspace change runs the same setup as becoming active, which reloads the symbol and
        // subscribes to the watchlist again.
        setPendingClose();
    }
}

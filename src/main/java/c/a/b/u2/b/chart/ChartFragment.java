/*
 * Runs a chart page for one quote: a mini chart view, a title bar with name, symbol and exchange,
 * mode buttons and an indicator settings panel. onPopoverArgsChanged sorts incoming arguments into
 * pendingData, miniData or the chart view, then posts a ChartRefreshTask to the UI thread.
 * refreshMiniChart promotes pendingData through setChartData, which moves the field subscription
 * to the new quote, rebuilds the timeframes and redraws the titles. onAfterPause attaches the
 * chart view to layout.content, and onBeforeResume detaches it and drops the quote. Indicator
 * periods live in the shared ChartStyle, are saved as XML and are pushed to the chart view.
 */
package c.a.b.u2.b.chart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.base.SubscriptionRegistry;
import app.config.loader.ChartStyle;
import app.profile.chart.ChartSettingsWriter;
import app.chart.tooltip.ChartListener;
import app.field.CardTier;
import app.field.ChartInterval;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.TechIndicator;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Instrument;
import app.data.context.Quote;
import app.model2.record.ItemRecord;
import app.quote.detail.QuoteFragment;
import app.ui.bottombar.WatchlistFragment;
import app.common.FileUtils;
import app.common.XmlWriter;
import app.common.language.Language;
import app.render.util.ChartHelpers;
import app.compat.StringUtils;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;
import java.util.Iterator;

public class ChartFragment extends WatchlistFragment implements ChartListener, ChartSettingCallback {

    /**
     * Receives period requests from onValueClick. It must be a QuoteFragment, because onValueClick
     * casts it to that type.
     */
    public c.a.b.u2.b.chart.ChartListener listener2;

    public final ChartViewHolder views = new ChartViewHolder();

    /**
     * DataKey fields subscribed on chartData and walked by refreshTitleFields. resetSymbolFields
     * and refreshTitleFields lock on this list while they use it.
     */
    public final ArrayList symbolFields = new ArrayList();

    /**
     * Mode 0 disables the auto button, 1 the cursor button and 2 the zoom button (see
     * ChartButtonStateUpdater). It is changed only through setSelectedMode.
     */
    public int selectedMode = 0;

    /**
     * chartData is the quote currently subscribed and shown. pendingData is the last quote
     * received, and refreshMiniChart moves it into chartData.
     */
    public Quote chartData = null;
    public Quote pendingData = null;
    /**
     * Period data that refreshMiniChart loads into the chart view. It is cleared when a new quote
     * arrives and when the page leaves the screen.
     */
    public ItemRecord miniData = null;
    public ChartSettingView settingsView = null;

    /**
     * Shared config instance. applyIndicatorSettings writes it, and updateChartIndicators and
     * onViewCreated read its periods.
     */
    public ChartStyle chartConfig = ChartStyle.getInstance();

    public ArrayList<TechIndicator> smaIndicators = new ArrayList<>();
    public ArrayList<TechIndicator> volumeIndicators = new ArrayList<>();

    public ChartFragment() {
        this.mainType = DeepLinkTarget.Chart;
        this.resetSymbolFields();
        // Clears before adding so that each list holds exactly one entry.
        synchronized (this.smaIndicators) {
            if (this.smaIndicators.size() > 0) {
                this.smaIndicators.clear();
            }
            this.smaIndicators.add(TechIndicator.SMA);
        }
        synchronized (this.volumeIndicators) {
            if (this.volumeIndicators.size() > 0) {
                this.volumeIndicators.clear();
            }
            this.volumeIndicators.add(TechIndicator.Volume);
        }
    }

    /**
     * A UCChartMiniView argument replaces the chart view and keeps both pending data fields. Any
     * other unrecognised argument, including null, clears both. In every case the refresh is
     * posted to the UI handler.
     */
    @Override
    public void onPopoverArgsChanged(Object args, boolean refresh) {
        if (args instanceof Quote) {
            this.pendingData = (Quote)args;
            this.miniData = null;
        } else if (args instanceof ItemRecord) {
            this.miniData = (ItemRecord)args;
        } else if (args instanceof UCChartMiniView) {
            this.views.chartView = (UCChartMiniView)args;
        } else {
            this.pendingData = null;
            this.miniData = null;
        }

        StockHelper.runOnUiThread(new ChartRefreshTask(this, refresh), BaseApplication.uiHandler);
    }

    /**
     * ChartInterval.None is ignored. Otherwise the chart is refreshed, the page goes back to mode
     * 0 (posting a button update only if the mode changed), and listener2 is asked for the period.
     */
    @Override
    public void onValueClick(View view, ChartInterval itemFigure) {
        if(itemFigure.equals(ChartInterval.None)) return;
        ChartViewHolder holder = this.views;
        Button autoButton = holder.autoButton;
        UCChartMiniView chartView = holder.chartView;
        if (chartView != null) {
            chartView.refreshChart();
        }

        this.setSelectedMode(0, false);
        c.a.b.u2.b.chart.ChartListener chartListener = this.listener2;
        if (chartListener != null) {
            ((QuoteFragment)chartListener).requestPeriod(itemFigure);
        }

    }


    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
    }

    /**
     * Recomputes the title width before passing the language on to the settings panel, if one
     * exists.
     */
    @Override
    public void onLanguageChanged(Language language) {
        this.updateTitleWidth();
        ChartSettingView settings = this.settingsView;
        if (settings != null) {
            settings.applyLanguage(language);
        }

    }

    /**
     * Recolours the chart candles and the settings panel for the new theme. Either one is skipped
     * when it is null.
     */
    @Override
    public void onThemeChanged(CardTier currentTheme) {
        super.onThemeChanged(currentTheme);
        UCChartMiniView chartView = this.views.chartView;
        if (chartView != null) {
            chartView.updateCandleColors(currentTheme);
        }

        ChartSettingView settings = this.settingsView;
        if (settings != null) {
            settings.applyTheme(currentTheme);
        }

    }

    /**
     * Only collects the title bar views and buttons. Click handlers are attached later in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = inflater.inflate(LayoutIds.tc_chart_view_ctrl, container, false);
        // Kept as the parent into which onAfterPause adds the chart view and from which
        // onBeforeResume removes it.
        this.layout.content = (ViewGroup) v;
        ImageView titleImage = (ImageView) v.findViewById(ViewIds.imgTitleTop);
        ChartViewHolder h = views;
        h.titleBar = v.findViewById(ViewIds.viewTitle);
        h.nameLabel = v.findViewById(ViewIds.lbl_Name);
        h.symbolLabel = v.findViewById(ViewIds.lbl_Symbol);
        h.exchangeLabel = v.findViewById(ViewIds.lbl_Exchg);
        h.backButton = v.findViewById(ViewIds.btn_Back);
        h.cursorButton = v.findViewById(ViewIds.btn_Cursor);
        h.autoButton = v.findViewById(ViewIds.btn_Auto);
        h.shareButton = v.findViewById(ViewIds.btn_Share);
        h.settingsButton = v.findViewById(ViewIds.btn_ChartSetting);
        h.zoomButton = v.findViewById(ViewIds.btn_ChartZoom);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unhooks the panel's callback before dropping the panel. RemoveSettingsClickListener and the
     * picker's confirm check that callback for null, so they no longer reach this fragment.
     */
    @Override
    public void onDestroyView() {
        ChartSettingView settings = this.settingsView;
        if (settings != null) {
            settings.listener = null;
            this.settingsView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * With force false, an unchanged mode posts nothing. For example, from mode 1, (1, false) does
     * nothing, while (1, true) posts ChartButtonStateUpdater again.
     */
    public final void setSelectedMode(int mode, boolean force) {
        if (force || this.selectedMode != mode) {
            this.selectedMode = mode;
            StockHelper.runOnUiThread(new ChartButtonStateUpdater(this), BaseApplication.uiHandler);
        }

    }


    /**
     * Only values.length controls the loop; valueCount > 0 merely allows it to run, and 0 skips
     * it. For SMA, values are copied in order. For example, {5, 10, 20, 60, 120} gives period1=5,
     * period2=10, period3=20, period4=60 and maxBars=120. Entries past the fifth are ignored, and
     * other indicators change no periods. The config is then saved and the chart updated in every
     * case.
     */
    public void applyIndicatorSettings(View view, TechIndicator indicator, int valueCount, double... values) {
        if(valueCount > 0){
            int index = 0;

            for(int i = 0; i < values.length; ++i) {
                // A NaN entry stays NaN here, and the (int) cast of NaN is 0 in Java, so that
                // period is stored as 0.
                double value = Double.NaN;
                if(!Double.isNaN(values[i])) {
                    value = values[i];
                }

                // ordinal 1 is the indicator labelled "SMA"
                if(indicator.ordinal() == 1) {
                    if(index == 0) {
                        this.chartConfig.period1 = (int)value;
                    } else if(index == 1) {
                        this.chartConfig.period2 = (int)value;
                    } else if(index == 2) {
                        this.chartConfig.period3 = (int)value;
                    } else if(index == 3) {
                        this.chartConfig.period4 = (int)value;
                    } else if(index == 4) {
                        this.chartConfig.maxBars = (int)value;
                    }
                }

                ++index;
            }
        }

        // The file is written only when the writer reports success and produced non-empty text. A
        // failed serialisation therefore leaves the earlier file as it was.
        String path = ChartHelpers.concatenate(StockHelper.getUserDataPath(this.chartConfig.getDisplayName()), "ChartSettingConfig.xml");
        XmlWriter writer = new ChartSettingsWriter();
        String xml = writer.toXmlString();
        if(writer.success && !StringUtils.isEmpty(xml)) {
            FileUtils.writeText(path, xml);
        }
        this.updateChartIndicators(indicator);

    }

    /**
     * Compares by reference, so calling again with the same quote does not resubscribe. A null
     * pendingData while a quote is shown unsubscribes it through setChartData(null).
     */
    public final void refreshMiniChart() {
        Quote pending = this.pendingData;
        if (pending != this.chartData) {
            this.setChartData(pending);
        }

        ItemRecord item = this.miniData;
        if (item != null) {
            UCChartMiniView chartView = this.views.chartView;
            if (chartView != null) {
                chartView.loadPeriod(item.interval, item.items);
            }
        }
    }


    /**
     * Attaches the chart only when it has no parent, because adding a view that already has a
     * parent throws. The view is placed below the title bar, and the main indicator and then the
     * sub indicator are applied from the config. The settings button is raised above the chart.
     * After that, titles, chart data and button states are refreshed.
     */
    @Override
    public void onAfterPause() {
        super.onAfterPause();
        UCChartMiniView v = views.chartView;
        if (v != null) {
            if (v.getParent() == null) {
                if (views.titleBar != null) {
                    RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lyp.addRule(RelativeLayout.BELOW, views.titleBar.getId());
                    v.setLayoutParams(lyp);
                    v.listener = this;
                    if (layout.content != null) {
                        layout.content.addView(v);
                        updateChartIndicators(chartConfig.mainIndicator);
                        updateChartIndicators(chartConfig.subIndicator);
                    }
                    views.settingsButton.bringToFront();
                }
            }
        }
        refreshTitleFields();
        refreshMiniChart();
        StockHelper.runOnUiThread(new ChartButtonStateUpdater(this), BaseApplication.uiHandler);
    }

    @Override
    public void onBeforeResume() {
        // The page leaves the screen: detaches the chart and drops the quote and period, ending
        // subscriptions; onAfterPause (the page shown) attaches and loads it again.
        UCChartMiniView chartView = this.views.chartView;
        if (chartView != null) {
            ViewGroup content = this.layout.content;
            if (content != null) {
                content.removeView(chartView);
            }
        }
        this.setChartData(null);
        this.miniData = null;
        super.onBeforeResume();
    }

    /**
     * Tick is offered only when chartData's exchange is allowed. Day, Week and Month are always
     * offered. For example, an allowed exchange gives [Tick, Day, Week, Month] with Day selected.
     */
    public void updateTimeframeOptions() {
        ArrayList<ChartInterval> intervals = new ArrayList<>();
        Quote chartData = this.chartData;

        if (chartData != null) {
            Exchange exchange = StockHelper.getExchange(chartData.code);
            if (app.dataSync.isExchangeAllowed(exchange)) {
                intervals.add(ChartInterval.Tick);
            }
        }

        intervals.add(ChartInterval.Day);
        intervals.add(ChartInterval.Week);
        intervals.add(ChartInterval.Month);

        ChartInterval selected;
        if (intervals.size() > 0) {
            // Day, the first interval that loads history: Tick (first where the exchange is allowed) loads
            // none (QuoteFragment.requestPeriod), and setChartData's setDataContext then left the chart on Month, empty.
            selected = ChartInterval.Day;
        } else {
            selected = ChartInterval.None;
        }

        UCChartMiniView chartView = views.chartView;
        if (chartView != null) {
            chartView.setPeriods(intervals, selected);
        }

        // Only with a quote set does this reset the mode and request the selected period through
        // onValueClick.
        if (this.chartData != null) {
            this.onValueClick(views.chartView, selected);
        }

    }

    /**
     * Order matters: the old quote is unsubscribed before the new one is taken, and symbolFields
     * is reset before subscribeAll uses it. The data context is set only while the chart view is
     * attached, and it passes null when no quote is left.
     */
    public final void setChartData(Quote quote) {
        if(chartData != null) {
            chartData.removeSubscriber(this);
            chartData = null;
        }
        if (quote != null) {
            chartData = quote;
            resetSymbolFields();
            chartData.subscribeAll(this, symbolFields);
        }
        updateTimeframeOptions();
        UCChartMiniView v = views.chartView;
        if (v != null) {
            if (v.getParent() != null) {
                v.setDataContext(chartData);
            }

        }
        refreshTitleFields();
    }

    /**
     * Handles two field ordinals and ignores every other key. When the display name is empty, the
     * name falls back to the futures instrument's local name for the current language; that
     * fallback gives "" when there are no local names and leaves the empty text when no instrument
     * is found.
     */
    public final void updateHeaderField(DataKey key, Quote quote) {
        if(key.equals(DataKey.None) || quote == null) return;
        String text = "";
        switch (key.ordinal()) {
            case 171: { // name label
                text = quote.getDisplayName(appSettings.language);
                if (StringUtils.isEmpty(text)) {
                    Instrument inst = infoSession.findFuturesItem(quote.code, false);
                    if (inst != null) {
                        text = inst.localNames != null ? inst.localNames.get(appSettings.language) : "";
                    }
                }
                updateTextView(views.nameLabel, text);
            } break;
            case 167: { // symbol and exchange labels
                text = ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code);
                updateTextView(views.symbolLabel, text);
                Exchange exchange = StockHelper.getExchange(quote.code);
                text = ValueFormat.getMarketButtonLabel(exchange);
                updateTextWithStyle(views.exchangeLabel, text, CellStyle.Exchange, exchange);
            } break;

        }
    }

    /**
     * Animation is switched off while the labels are filled and switched back on by
     * ChartLoadedTask on the UI thread. With no quote, an empty Quote(null) stands in so that
     * every field is still written.
     */
    public final void refreshTitleFields() {
        this.animateEnabled = false;
        Quote quote = this.chartData;
        Quote model = quote;
        if (quote == null) {
            model = new Quote(null);
        }

        synchronized (symbolFields) {
            Iterator fields = this.symbolFields.iterator();

            while (fields.hasNext()) {
                this.updateHeaderField((DataKey) fields.next(), model);
            }
        }

        StockHelper.runOnUiThread(new ChartLoadedTask(this), BaseApplication.uiHandler);


    }


    /**
     * Wires each button that exists to its click listener. It also seeds the chart with the config
     * periods and timeframes. The settings panel is built only when none is held, so one survives
     * until onDestroyView or RemoveSettingsClickListener drops it. That panel needs the activity
     * stored by onAttach.
     */
    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        ImageButton btn = views.backButton;
        if (btn != null) {
            btn.setOnClickListener(new SettingsPageClickListener(this));
        }

        Button autoButton = views.autoButton;
        if (autoButton != null) {
            autoButton.setOnClickListener(new ResetChartClickListener(this));
        }

        Button cursorButton = views.cursorButton;
        if (cursorButton != null) {
            cursorButton.setOnClickListener(new ChartModeOneClickListener(this));
        }

        btn = views.zoomButton;
        if (btn != null) {
            btn.setOnClickListener(new ChartModeTwoClickListener(this));
        }

        btn = views.shareButton;
        if (btn != null) {
            btn.setOnClickListener(new ChartRefreshClickListener(this));
        }

        btn = views.settingsButton;
        if (btn != null) {
            btn.setOnClickListener(new ChartSettingClickListener(this));
        }

        UCChartMiniView chartView = views.chartView;
        if (chartView != null) {
            chartView.setIndicatorValues(true, chartConfig.period1, chartConfig.period2, chartConfig.period3,
                    chartConfig.period4, chartConfig.maxBars);
            updateTimeframeOptions();
            chartView.setExpanded(false);
            chartView.listener = this;
        }

        if (settingsView == null) {
            settingsView = new ChartSettingView(activity);
            settingsView.listener = this;
        }
    }


    /**
     * Takes the settings panel off the screen; the panel is kept for the next time it opens.
     */
    public final void closeSettingView() {
        ChartSettingView settings = this.settingsView;
        if (settings != null && settings.getParent() instanceof ViewGroup) {
            ((ViewGroup) settings.getParent()).removeView(settings);
        }
    }

    /**
     * Does nothing without a chart view. SMA (ordinal 1) sends the config periods with the flag
     * on. Ordinal 3 leaves the chart as it is. Any other indicator turns SMA off with zeros; for
     * example, ordinal 2 sends (false, 0, 0, 0, 0, 0).
     */
    public final void updateChartIndicators(TechIndicator indicator) {
        int period1=0, period2=0, period3=0, period4=0, maxBars=0;
        boolean hasSMA=false;
        if (views.chartView != null) {
            switch (indicator.ordinal()) {
                case 1: {//enable SMA
                    hasSMA = true;
                    period1 = chartConfig.period1;
                    period2=chartConfig.period2;
                    period3=chartConfig.period3;
                    period4=chartConfig.period4;
                    maxBars=chartConfig.maxBars;
                } break;
                case 3:
                    // the chart is left unchanged
                    return;
                default:
                    break;
            }
            views.chartView.setIndicatorValues(hasSMA, period1,period2,period3,period4,maxBars);
        }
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
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Rebuilds the six subscribed keys under the list's lock, so refreshTitleFields never walks a
     * half-filled list.
     */
    public final void resetSymbolFields() {
        synchronized (this.symbolFields) {
            if (this.symbolFields.size() > 0) {
                this.symbolFields.clear();
            }

            this.symbolFields.add(DataKey.Symbol);
            this.symbolFields.add(DataKey.LongName);
            this.symbolFields.add(DataKey.Open);
            this.symbolFields.add(DataKey.High);
            this.symbolFields.add(DataKey.Low);
            this.symbolFields.add(DataKey.Nominal);
        }
    }

    /**
     * The activity is kept only when the context is an Activity. onViewCreated uses it to build
     * the settings panel.
     */
    @Override
    public void onAttach(Context attachedContext) {
        super.onAttach(attachedContext);
        if (attachedContext instanceof Activity) {
            activity = (Activity)attachedContext;
        }
    }

    @Override
    public void onSelectionChanged(View view, boolean state) {

    }

    /**
     * Forwards with refresh set to false.
     */
    @Override
    public void onPopoverArgs(Object args) {
        onPopoverArgsChanged(args, false);
    }

    /**
     * Only updates for the quote currently shown change the header. Updates from a quote that has
     * been replaced are ignored.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey key) {
        super.onItemClicked(item, key);
        if(item instanceof Quote) {
            Quote quote = (Quote)item;
            if(quote == this.chartData) {
                this.updateHeaderField(key, quote);
            }
        }
    }

}

/*
 * A RelativeLayout that inflates the chart settings panel into itself and lets the user pick a
 * chart type, a day range, three ma values and an rsi value. Construction binds every subview into
 * a QuoteVNViews holder, gives each control group one shared click listener and ends with refresh,
 * which repaints all controls from the fields. Each setter stores its value and then calls
 * refresh, so the buttons are drawn from the fields. Views belong to the main thread, and
 * runOnMainThread runs a task there.
 */
package app.galratix.chart;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.format.StockHelper;

public class ChartSettingView extends RelativeLayout {
    public Context context;
    public final QuoteVNViews views;

    public ChartSettingView(Context context) {
        super(context);

        // views is created before initView because binding and refresh write into it; Java runs
        // the field initializers below right after super(), so refresh already sees their
        // defaults.
        views = new QuoteVNViews();
        this.initView(context);
    }

    /**
     * Defaults on first draw are a Line chart, a one-year range, ma values 9, 8 and 50, and rsi 9;
     * these Integer fields must stay non-null because refresh calls toString on each.
     */
    public Marker callback = null;
    public ChartType chartType = ChartType.Line;
    public QuotePeriod dayRange = QuotePeriod.OneYear;
    public Integer ma1 = 9;
    public Integer ma2 = 8;
    public Integer ma3 = 50;
    public Integer rsi = 9;

    public static final int DEFAULT_INDEX = 0;

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The true flag attaches the inflated layout to this view, so the findViewById calls below
        // find its children.
        mInflater.inflate(LayoutIds.uc_chart_setting_select_view, this, true);

        RelativeLayout containerLayout = (RelativeLayout) findViewById(ViewIds.view_SelectViewContainer);

        views.shadowView = findViewById(ViewIds.view_SelectViewShadow);
        views.backgroundView = (RelativeLayout) findViewById(ViewIds.view_SelectViewBackground);
        views.titleView = (TextView) findViewById(ViewIds.textView_SelectViewTitle);
        views.typeTitleView = (TextView) findViewById(ViewIds.textView_TypeTitle);
        views.barView = (ImageView) findViewById(ViewIds.imageView_TypeBar);
        views.lineView = (ImageView) findViewById(ViewIds.imageView_TypeLine);
        views.stickView = (ImageView) findViewById(ViewIds.imageView_TypeStick);
        views.dayRangeTitleView = (TextView) findViewById(ViewIds.textView_DayRangeTitle);
        views.oneMonthView = (TextView) findViewById(ViewIds.textView_DayRangeOneMonth);
        views.twoMonthView = (TextView) findViewById(ViewIds.textView_DayRangeTwoMonth);
        views.threeMonthView = (TextView) findViewById(ViewIds.textView_DayRangeThreeMonth);
        views.sixMonthView = (TextView) findViewById(ViewIds.textView_DayRangeSixMonth);
        views.oneYearView = (TextView) findViewById(ViewIds.textView_DayRangeOneYear);
        views.oneMonthView.setText("1M");
        views.twoMonthView.setText("2M");
        views.threeMonthView.setText("3M");
        views.sixMonthView.setText("6M");
        views.oneYearView.setText("1Y");

        views.maTitleView = (TextView) findViewById(ViewIds.textView_MaTitle);
        views.ma1Container = findViewById(ViewIds.view_Ma1);
        views.ma1View = (TextView) findViewById(ViewIds.textView_Ma1);
        views.ma2Container = findViewById(ViewIds.view_Ma2);
        views.ma2View = (TextView) findViewById(ViewIds.textView_Ma2);
        views.ma3Container = findViewById(ViewIds.view_Ma3);
        views.ma3View = (TextView) findViewById(ViewIds.textView_Ma3);

        views.rsiTitleView = (TextView) findViewById(ViewIds.textView_RsiTitle);
        views.rsiContainer = findViewById(ViewIds.view_Rsi);
        views.rsiView = (TextView) findViewById(ViewIds.textView_Rsi);

        ChartTypeClickListener chartTypeClickListener = new ChartTypeClickListener(this);
        views.barView.setOnClickListener(chartTypeClickListener);
        views.lineView.setOnClickListener(chartTypeClickListener);
        views.stickView.setOnClickListener(chartTypeClickListener);

        PeriodClickListener dayRangeClickListener = new PeriodClickListener(this);
        views.oneMonthView.setOnClickListener(dayRangeClickListener);
        views.twoMonthView.setOnClickListener(dayRangeClickListener);
        views.threeMonthView.setOnClickListener(dayRangeClickListener);
        views.sixMonthView.setOnClickListener(dayRangeClickListener);
        views.oneYearView.setOnClickListener(dayRangeClickListener);

        // The four value views share one ValueClickListener and differ only by their string tags
        // "ma1", "ma2", "ma3" and "rsi".
        ValueClickListener maRsiClickListener = new ValueClickListener(this);
        views.ma1View.setOnClickListener(maRsiClickListener);
        views.ma1View.setTag("ma1");
        views.ma2View.setOnClickListener(maRsiClickListener);
        views.ma2View.setTag("ma2");
        views.ma3View.setOnClickListener(maRsiClickListener);
        views.ma3View.setTag("ma3");
        views.rsiView.setOnClickListener(maRsiClickListener);
        views.rsiView.setTag("rsi");

        // Paints the default field values into the freshly bound views.
        refresh();
    }
    /**
     * Repaints every control from the current fields; it touches views, so it belongs on the main
     * thread.
     */
    public void refresh(){
        if (views == null) {
            return;
        }
        updateTypeButtons();
        updateDayRangeButtons();
        views.ma1View.setText(ma1.toString());
        views.ma2View.setText(ma2.toString());
        views.ma3View.setText(ma3.toString());
        views.rsiView.setText(rsi.toString());
    }
    public final void updateDayRangeButtons(){
        // At most one of these is true: a dayRange outside these five periods leaves every button
        // inactive, and a null dayRange throws here.
        boolean oneMonth = dayRange.equals(QuotePeriod.OneMonth);
        boolean twoMonth = dayRange.equals(QuotePeriod.TwoMonth);
        boolean threeMonth = dayRange.equals(QuotePeriod.ThreeMonth);
        boolean sixMonth = dayRange.equals(QuotePeriod.SixMonth);
        boolean oneYear = dayRange.equals(QuotePeriod.OneYear);

        views.oneMonthView.setActivated(oneMonth);
        views.twoMonthView.setActivated(twoMonth);
        views.threeMonthView.setActivated(threeMonth);
        views.sixMonthView.setActivated(sixMonth);
        views.oneYearView.setActivated(oneYear);

        // The selected range takes the FGCOLOR_TEXT_DEF_WHITE theme color and the others
        // FGCOLOR_TEXT_CAP, alongside the activated state set above.
        views.oneMonthView.setTextColor(StockHelper.getThemeColor(oneMonth ? ThemeKey.FGCOLOR_TEXT_DEF_WHITE : ThemeKey.FGCOLOR_TEXT_CAP));
        views.twoMonthView.setTextColor(StockHelper.getThemeColor(twoMonth ? ThemeKey.FGCOLOR_TEXT_DEF_WHITE : ThemeKey.FGCOLOR_TEXT_CAP));
        views.threeMonthView.setTextColor(StockHelper.getThemeColor(threeMonth ? ThemeKey.FGCOLOR_TEXT_DEF_WHITE : ThemeKey.FGCOLOR_TEXT_CAP));
        views.sixMonthView.setTextColor(StockHelper.getThemeColor(sixMonth ? ThemeKey.FGCOLOR_TEXT_DEF_WHITE : ThemeKey.FGCOLOR_TEXT_CAP));
        views.oneYearView.setTextColor(StockHelper.getThemeColor(oneYear ? ThemeKey.FGCOLOR_TEXT_DEF_WHITE : ThemeKey.FGCOLOR_TEXT_CAP));

    }
    public final void updateTypeButtons(){
        if (views != null) {
            // Only the image for the current chartType is activated; a chartType other than these
            // three leaves all of them off.
            views.barView.setActivated(chartType.equals(ChartType.Bar));
            views.lineView.setActivated(chartType.equals(ChartType.Line));
            views.stickView.setActivated(chartType.equals(ChartType.Stick));
        }

    }
    /**
     * On the main looper's thread the task runs at once and synchronously; on any other thread it
     * is posted and runs later; with no context it is dropped.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (context == null) {
            return;
        }

        if (Thread.currentThread() == context.getMainLooper().getThread()) {
            runnable.run();
        } else {
            Handler mHandler = new Handler(context.getMainLooper());
            mHandler.post(runnable);
        }
    }
    /**
     * Updates all three ma values together and repaints once.
     */
    public void setMaValues(int value1, int value2, int value3) {
        this.ma1 = value1;
        this.ma2 = value2;
        this.ma3 = value3;
        refresh();
    }

    public void setDayRange(QuotePeriod range) {
        this.dayRange = range;
        refresh();
    }

    public void setRSI(int aRSI) {
        this.rsi = aRSI;
        refresh();
    }

    public void setType(ChartType type) {
        this.chartType = type;
        refresh();
    }

}

/*
 * Draws a monthly candlestick chart of up to 30 bars for one subscribed quote, with price and date
 * axes, a grid and a long-press value panel. Data arrives through setDataContext, reload and the
 * onItemClicked subscription callback, and all of it goes through updateFromRecord. That method
 * rebuilds dataItems from the quote's month history, maintains a live current bar and recomputes
 * maxPrice and minPrice. onDraw then lays out contentRect and draws the grid, the axis labels, the
 * candles via drawCandle and, while touchActive, the highlight panel. dataItems is locked on
 * itself because updates can run off the UI thread while onDraw iterates it. A press schedules a
 * long-press task, and updateTouchMode turns the highlight on only for the task that is still
 * current.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.PriceBar;
import app.data.context.Quote;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.ChartInvalidateRunnable;
import app.galratix.chart.ChartRedrawRunnable;
import app.galratix.chart.ChartStyle;
import app.galratix.chart.RetryRunnable;
import app.render.util.ChartHelpers;
import app.ui.BaseApplication;
import app.ui.ResAttrs;
import app.ui.StringRes;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements ItemCallback so a subscribed Quote can push field changes through onItemClicked; the
 * public fields expose layout, colors and state to other code directly.
 */
public class UCChartMthView extends View implements ItemCallback {

    // *****************************************************************************************************************
    //
    // consts
    //
    // *****************************************************************************************************************

    public final static Rect chartPadding = new Rect(StockHelper.dpToPx(5),
                                                     StockHelper.dpToPx(5),
                                                     StockHelper.dpToPx(0),
                                                     StockHelper.dpToPx(5));
    /**
     * Gap in pixels used between the content edge and the first candle, the axis ticks and the
     * date marks; it is subtracted in every position calculation in onDraw, so changing it shifts
     * all of them together.
     */
    public static final float edgeMargin =  StockHelper.dpToPx(3);
    public static final float lineWidth = StockHelper.dpToPx(1);
    /**
     * Delay before a held finger turns into a highlight: the system double-tap timeout plus 50 ms,
     * so a quick tap ends with ACTION_UP, which removes the task before it runs.
     */
    public final static int longPressTimeout = ViewConfiguration.getDoubleTapTimeout() + 50;
    /**
     * Static list shared by all instances; its order is the order in which reload feeds keys to
     * updateFromRecord, and setDataContext subscribes to exactly these keys.
     */
    public static final ArrayList<DataKey> requiredFields = new ArrayList<DataKey>();

    // *****************************************************************************************************************
    //
    // resources
    //
    // *****************************************************************************************************************

    public int gridColor = 0xff000000;
    /**
     * Used with dashEffect for the dashed right border and the quarter-height grid lines, while
     * gridColor draws the solid border, ticks and date marks.
     */
    public int gridDotColor = 0xff888888;
    public int labelColor = 0xff000000;

    /**
     * Up and down colors fill or outline candle bodies depending on candleStyle; noChgColor draws
     * wicks and outlines for styles other than CandleEmpty.
     */
    public int upColor = 0xff008000;
    public int downColor = 0xff800000;
    public int noChgColor = 0xff404040;

    public int valColor = 0xffffffff;
    /**
     * ARGB defaults; the alpha of panelColor is replaced by setAlpha(204) when the panel is drawn,
     * so only its RGB part takes effect.
     */
    public int panelColor = 0xd2000000;
    /**
     * The alpha of touchColor is likewise overridden, to 77, for the highlight column.
     */
    public int touchColor = 0xff00bfff;

    // *****************************************************************************************************************
    //
    // variables
    //
    // *****************************************************************************************************************

    public Activity activity = null;
    
    /**
     * Bars currently shown, oldest first, capped at 30 by updateFromRecord; rebuilding and
     * iterating happen under synchronized(dataItems) because updates may come from a non-UI thread
     * while onDraw reads the list.
     */
    public final ArrayList<PriceBar> dataItems = new ArrayList<PriceBar>();
    public Quote dataContext = null;
    /**
     * Live bar built from the quote's current trade fields on TradeDate in liveMode; the OHLC,
     * value and volume keys write into it, and MonthChart appends it after the history when it is
     * newer than the last stored bar.
     */
    public PriceBar currentBar = null;

    /**
     * CandleEmpty draws wicks in the up or down color and stroked bodies; any other style draws
     * noChgColor wicks, filled colored bodies and a noChgColor outline.
     */
    public ChartStyle candleStyle = ChartStyle.CandleEmpty;

    /**
     * plotArea is the padded drawing area and contentRect the candle area inside it once the axis
     * column, label rows and edgeMargin are removed; onDraw recomputes both on every pass.
     */
    public Rect plotArea = new Rect(0, 0, 0, 0);
    public Rect contentRect = new Rect(0, 0, 0, 0);

    /**
     * Number of equal slots the content width is divided into; the constructor sets it to 30 and
     * MonthChart resets it to the list size, so 180 is replaced before any drawing.
     */
    public long totalPoints = 180;
    /**
     * NaN until the first updateFromRecord, which sets both to 0.0 and then to the extremes of the
     * bars; onDraw draws candles only when both are positive and max exceeds min.
     */
    public double maxPrice = Double.NaN;
    public double minPrice = Double.NaN;
    /**
     * When false, onDraw sets axisWidth and rowHeight to zero so the content fills plotArea, and
     * it skips both axis label passes.
     */
    public boolean axisVisible = true;
    /**
     * Set on RecType when recType is 4; it switches value and volume sources to the index fields
     * and the label formats to FormatIndexNominal.
     */
    public boolean indexMode = false;
    /**
     * Only in liveMode does TradeDate build currentBar and MonthChart append it to the history.
     */
    public boolean liveMode = true;

    /**
     * Touch operation
     */
    public boolean touchActive = false;
    /**
     * X of the finger in view pixels, NaN once the gesture ends; onDraw maps it to a candle index
     * only while touchActive.
     */
    public float touchX = Float.NaN;

    // *****************************************************************************************************************
    //
    // variables for performance buffering
    //
    // *****************************************************************************************************************

    public float axisWidth = Integer.MIN_VALUE;
    /**
     * Replaced in the constructor with 12 dp for the label row height and the measured height of a
     * digit for text; drawText centres its baseline using the difference between them.
     */
    public float rowHeight = Integer.MIN_VALUE;
    public float textHeight = Integer.MIN_VALUE;
    
    /**
     * Shared Path and Paint reset by getNewPath and getNewPaint; each call returns the same
     * object, so a caller must finish with one before asking for the next, and all drawing has to
     * stay on one thread.
     */
    public final Path pathBuffer = new Path();
    public final Paint paintBuffer = new Paint();
    
    /**
     * Built in the constructor as a 5 dp dash followed by a 3 dp gap.
     */
    public PathEffect dashEffect = null;
    /**
     * Bound to the looper of the thread that constructs the view; the long-press task is posted to
     * it.
     */
    public final Handler handler = new Handler();
    /**
     * The pending long-press task, or null; updateTouchMode compares its sender with this
     * reference, so replacing or clearing it keeps any older task from turning the highlight on.
     */
    public volatile RetryRunnable longPressTask = null;

    // *****************************************************************************************************************
    //
    // constructor
    //
    // *****************************************************************************************************************

    public UCChartMthView(Context context, AttributeSet attrs) {
                
        // The context is stored as activity only when it is one; reload later passes this.activity
        // when posting the invalidate.
        super(context, attrs);
        
        // init activity object
        if (context instanceof Activity)
            activity = (Activity)context;
        
        // init styles
        if (attrs != null) {
            
            // access bundle of attribute values
            TypedArray attribs = context.obtainStyledAttributes(attrs, ResAttrs.UCChartMthView);

            // Each attribute falls back to the field's current default when the layout does not
            // set it.
            gridColor = attribs.getColor(ResAttrs.UCChartMthView_gridColor, gridColor);
            gridDotColor = attribs.getColor(ResAttrs.UCChartMthView_gridDotColor, gridDotColor);
            labelColor = attribs.getColor(ResAttrs.UCChartMthView_labelColor, labelColor);
            upColor = attribs.getColor(ResAttrs.UCChartMthView_upColor, upColor);
            downColor = attribs.getColor(ResAttrs.UCChartMthView_downColor, downColor);
            noChgColor = attribs.getColor(ResAttrs.UCChartMthView_noChgColor, noChgColor);
            valColor = attribs.getColor(ResAttrs.UCChartMthView_valColor, valColor);
            touchColor = attribs.getColor(ResAttrs.UCChartMthView_touchColor, touchColor);
            panelColor = attribs.getColor(ResAttrs.UCChartMthView_panelColor, panelColor);

            // Returns the TypedArray to the system; it must not be read after this.
            attribs.recycle();

        }

        // other init
        dataItems.clear();
        // requiredFields is static and shared by every instance. The first constructor fills it in
        // the order that drives reload(); later ones leave it as it is, since another instance's
        // reload() may be iterating it on another thread.
        if (requiredFields.isEmpty()) {

            // init required fields
            UCChartMthView.requiredFields.add(DataKey.RecType);
            // TradeDate precedes MonthChart so that, during reload, currentBar exists before the
            // history is rebuilt and can be appended; RecType runs first, but its recursive value
            // and volume updates only take effect once currentBar exists.
            UCChartMthView.requiredFields.add(DataKey.TradeDate);
            UCChartMthView.requiredFields.add(DataKey.MonthChart);
            // Open through Volume then fill the live bar after TradeDate has created it.
            UCChartMthView.requiredFields.add(DataKey.Open);
            UCChartMthView.requiredFields.add(DataKey.High);
            UCChartMthView.requiredFields.add(DataKey.Low);
            UCChartMthView.requiredFields.add(DataKey.Nominal);
            UCChartMthView.requiredFields.add(DataKey.Value);
            UCChartMthView.requiredFields.add(DataKey.Volume);
            UCChartMthView.requiredFields.add(DataKey.IndexValue);
            UCChartMthView.requiredFields.add(DataKey.IndexVolume);
        }
                
        // initial total points
        totalPoints = 30;
        axisVisible = true;

        liveMode = true;
        indexMode = false;

        // performance buffering
        axisWidth = StockHelper.dpToPx(36);
        rowHeight = StockHelper.dpToPx(12);
        textHeight = StockHelper.dpToPx(10);

        // Dash pattern in pixels, 5 dp drawn and 3 dp skipped, starting at phase 0.
        float[] intervals = {StockHelper.dpToPx(5), StockHelper.dpToPx(3)};
        dashEffect = new DashPathEffect(intervals, 0);

        Rect bounds = new Rect();
        // Measures a digit at the 10 dp size; drawText uses this measured height rather than the
        // font size to centre text vertically in a row.
        Paint paint = this.getNewPaint();

        paint.setTextSize(textHeight);
        paint.getTextBounds("0", 0, 1, bounds);

        textHeight = bounds.height();

    }

    // *****************************************************************************************************************
    //
    // methods
    //
    // *****************************************************************************************************************

    /**
     * Updates the chart data from a field of the subscribed quote
     */
    public final void updateFromRecord(DataKey key, Quote quote, boolean notifyChanges) {

        // Null quotes and DataKey.None return before any state changes, so the price range is not
        // recomputed for them.
        if (quote == null)
            return;
        if (key == DataKey.None)
            return;

        // fill data items array
        switch (key) {

            // The index fields write into the live bar only in indexMode, and Value and Volume
            // below only outside it, so exactly one pair feeds currentBar.
            case IndexValue:
                if ((currentBar != null) && indexMode) {
                    currentBar.setValue(quote.indexValue);
                }
                break;

            case IndexVolume:
                if ((currentBar != null) && indexMode) {
                    currentBar.setVolume(quote.indexVolume);
                }
                break;

            // Sets indexMode from recType and then re-applies the four value and volume keys with
            // notifyChanges false, so currentBar takes its value and volume from the source that
            // matches the new mode.
            case RecType:
                // init index mode
                this.indexMode = (quote.recType == 4);

                // call self
                updateFromRecord(DataKey.IndexValue, quote, false);
                updateFromRecord(DataKey.IndexVolume, quote, false);
                updateFromRecord(DataKey.Value, quote, false);
                updateFromRecord(DataKey.Volume, quote, false);
                break;

            // Rebuilds dataItems from the quote's full month history under the list lock and keeps
            // the newest 30: with 45 bars, i0 is 15 and indices 15 to 44 are copied.
            case MonthChart:
                synchronized (this.dataItems) {

                    int size = quote.monthChart.size();
                    int i0 = 0;
                    PriceBar last = null;

                    // keep the last 30 bars
                    this.dataItems.clear();
                    if (size > 30)
                        i0 = size - 30;
                    for (int i = i0; i < size; i++) {
                        this.dataItems.add((PriceBar) quote.monthChart.get(i));
                    }

                    // For an empty history last stays null, which keeps the live bar from being
                    // appended.
                    if (this.dataItems.size() > 0)
                        last = this.dataItems.get(this.dataItems.size() - 1);

                    // The live bar is appended only when indexOf does not find it and its time is
                    // after the last history bar, so a period the history already covers is not
                    // shown twice; the list is then trimmed from the front to stay at 30.
                    if (this.liveMode && (this.currentBar != null) && (last != null)) {
                        if (this.dataItems.indexOf(this.currentBar) == -1) {
                            if (this.currentBar.time.compareTo(last.time) > 0) {
                                this.dataItems.add(currentBar);
                                if (this.dataItems.size() > 30)
                                    this.dataItems.remove(0);
                            }
                        }
                    }

                    // change total points
                    this.totalPoints = this.dataItems.size();
                }
                break;

            // The OHLC keys update only the live bar's raw fields; the history bars in dataItems
            // are left as they are.
            case High:
                if (this.currentBar != null)
                    this.currentBar.setRawHigh(quote.high);
                break;

            case Low:
                if (this.currentBar != null)
                    this.currentBar.setRawLow(quote.low);
                break;

            case Open:
                if (this.currentBar != null)
                    this.currentBar.setRawOpen(quote.open);
                break;

            case Nominal:
                if (this.currentBar != null)
                    this.currentBar.setRawClose(quote.nominal);
                break;

            case Volume:
                if ((this.currentBar != null) && !indexMode)
                    this.currentBar.setVolume(quote.volRaw);
                break;

            case Value:
                if ((this.currentBar != null) && !indexMode)
                    this.currentBar.setValue(quote.value);
                break;

            // In liveMode a new live bar with index -1 replaces the old one, built from the
            // quote's current fields; MonthChart is then re-run with notifyChanges true so the
            // list and totalPoints include it, which posts a redraw even when the caller passed
            // false.
            case TradeDate:
                if (this.liveMode) {
                    this.currentBar = new PriceBar(-1, quote.tradeDate, quote.open, quote.high, quote.low,
                                                   quote.nominal, quote.volRaw, quote.value);
                    // call to update totalPoints
                    this.updateFromRecord(DataKey.MonthChart, quote, true);
                }
                break;

        } // switch

        // The range is recomputed after every key, with 0.0 meaning not yet set: bars whose high
        // or low is not positive are skipped, and an empty list leaves both at 0.0, which onDraw
        // treats as no data.
        this.maxPrice = 0.0;
        this.minPrice = 0.0;

        synchronized (this.dataItems) {

            // iterate the data items       
            for(PriceBar bar:this.dataItems) {

                double high = bar.high;
                double low = bar.low;

                // get max value
                if (high > 0) {
                    // Because 0.0 means unset, the first positive high is always taken and later
                    // ones replace it only when larger.
                    if ((this.maxPrice == 0.0) || (high > this.maxPrice))
                        this.maxPrice = high;
                }

                // get min value
                if (low > 0) {
                    if ((this.minPrice == 0.0) || (low < this.minPrice))
                        this.minPrice = low;
                }

            }

        }

        // if max is not assigned but min assigned, use min
        if (this.maxPrice == 0.0) {
            // If only one side was found, the other copies it, and the next step then spreads the
            // equal values apart.
            if (this.minPrice > 0) {
                this.maxPrice = this.minPrice;
            }
        }

        // if min is not assigned but max assigned, use max
        if (this.minPrice == 0.0) {
            if (this.maxPrice > 0) {
                this.minPrice = this.maxPrice;
            }
        }

        // if same max and min, set both to 5% difference
        if ((this.maxPrice > 0) && (this.minPrice > 0) && (this.maxPrice == this.minPrice)) {
            // Equal extremes would make the candle scale divide by zero, so they are spread by 5%:
            // max 100 and min 100 become 105 and 95.
            this.maxPrice *= 1.05;
            this.minPrice *= 0.95;
        }

        // invalidate view
        if (notifyChanges) {
            // The redraw is posted to the UI thread, so this method can run on a data thread; with
            // notifyChanges false, callers such as reload post their own invalidate.
            StockHelper.runOnUiThread(new ChartRedrawRunnable(this), BaseApplication.currentActivity);
        }

    }

    // *****************************************************************************************************************
    //
    // methods to override from View
    //
    // *****************************************************************************************************************

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // With the axis hidden, the axis column and label rows collapse to zero, so contentRect
        // grows to fill the plot area.
        this.axisWidth = this.axisVisible ? this.axisWidth : 0;
        this.rowHeight = this.axisVisible ? this.rowHeight : 0;

        // generate content rect
        int width = this.getWidth();
        int height = this.getHeight();

        int paddingLeft = chartPadding.left;
        int paddingTop = chartPadding.top;
        int paddingRight = chartPadding.right;
        int paddingBottom = chartPadding.bottom;

        int localWidth = (width - paddingLeft - paddingRight);
        int localHeight = (height - paddingTop - paddingBottom);

        this.plotArea.set(paddingLeft, paddingTop, localWidth, localHeight);

        // main graph
        int contentX = (int) (this.plotArea.left + axisWidth + edgeMargin);
        int contentY = (int) (this.plotArea.top + rowHeight);
        // Content width loses the axis column and edgeMargin; height loses one label row above,
        // one row below for the dates, and edgeMargin.
        int contentWidth = (int) (this.plotArea.width() - (axisWidth + edgeMargin));
        int contentHeight = (int) (this.plotArea.height() - (rowHeight * 2 + edgeMargin));

        // content rect
        this.contentRect.set(contentX, contentY, contentX + contentWidth, contentY + contentHeight);

        // Each section below re-reads contentRect and checks it and canvas before drawing.
        Rect chartNothing = this.contentRect;

        if (!((canvas == null) || (chartNothing == null))) {

            // init values
            Paint paint = this.getNewPaint();

            // generate border
            paint.setStrokeWidth(1);
            // Solid frame pass: the left border, short ticks to its left at the top, middle and
            // bottom of the price range, and the base line.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.gridColor);

            // left vertical line
            Path localPath = this.getNewPath();
            localPath.moveTo(chartNothing.left, chartNothing.top);
            localPath.lineTo(chartNothing.left, chartNothing.top + chartNothing.height());
            canvas.drawPath(localPath, paint);

            // ticks on top
            localPath = this.getNewPath();
            localPath.moveTo(chartNothing.left - 1, chartNothing.top + 1);
            ChartHelpers.lineToAndDraw(chartNothing.top, 1, localPath, chartNothing.left - edgeMargin, canvas, localPath,
                                       paint);

            // ticks on middle
            localPath = this.getNewPath();
            // The middle tick sits halfway down the height less edgeMargin, level with the middle
            // price label: for a height of 203 and a margin of 3 it is 100 px below top.
            localPath.moveTo(chartNothing.left - 1, chartNothing.top + ((chartNothing.height() - edgeMargin) / 2.0f));
            localPath.lineTo(chartNothing.left - edgeMargin,
                             chartNothing.top + ((chartNothing.height() - edgeMargin) / 2.0f));
            canvas.drawPath(localPath, paint);

            // ticks on bottom
            localPath = this.getNewPath();
            // The bottom tick is edgeMargin above the base, where the candle scale places
            // minPrice, since ratio maps the full range onto height minus edgeMargin.
            localPath.moveTo(chartNothing.left - 1, chartNothing.top + chartNothing.height() - edgeMargin);
            localPath.lineTo(chartNothing.left - edgeMargin, chartNothing.top + chartNothing.height() - edgeMargin);
            canvas.drawPath(localPath, paint);

            // base
            localPath = this.getNewPath();
            localPath.moveTo(chartNothing.left, chartNothing.top + chartNothing.height());
            localPath.lineTo(chartNothing.left + chartNothing.width(), chartNothing.top + chartNothing.height());
            canvas.drawPath(localPath, paint);

            // ticks
            paint = this.getNewPaint();
            // Dashed pass in gridDotColor: the right border and horizontal lines at one, two and
            // three quarters of the price span.
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(this.dashEffect);
            paint.setColor(this.gridDotColor);

            // ticks
            float tickIndex = (chartNothing.height() - edgeMargin) / 4.0f;

            // right vertical line
            localPath = this.getNewPath();
            // The right border is drawn at right minus 1, the last pixel column inside
            // contentRect.
            localPath.moveTo((chartNothing.left + chartNothing.width()) - 1, chartNothing.top);
            localPath.lineTo((chartNothing.left + chartNothing.width()) - 1, chartNothing.top + chartNothing.height());
            canvas.drawPath(localPath, paint);

            // ticks on top
            localPath = this.getNewPath();
            // tickIndex is a quarter of the price span: for height 203 and edgeMargin 3 it is 50,
            // so the dashed lines fall 50, 100 and 150 px below top.
            localPath.moveTo(chartNothing.left, chartNothing.top + tickIndex);
            ChartHelpers.lineToAndDraw(chartNothing.top, tickIndex, localPath,
                                       (chartNothing.left + chartNothing.width()) - 1, canvas, localPath, paint);

            // ticks on middle
            localPath = this.getNewPath();
            localPath.moveTo(chartNothing.left, chartNothing.top + (tickIndex * 2));
            ChartHelpers.lineToAndDraw(chartNothing.top, (tickIndex * 2), localPath,
                                       (chartNothing.left + chartNothing.width()) - 1, canvas, localPath, paint);

            // ticks on bottom
            localPath = this.getNewPath();
            localPath.moveTo(chartNothing.left, chartNothing.top + (tickIndex * 3));
            ChartHelpers.lineToAndDraw(chartNothing.top, (tickIndex * 3), localPath,
                                       (chartNothing.left + chartNothing.width()) - 1, canvas, localPath, paint);

        }

        // draw left price axis
        Rect chartNull = this.contentRect;

        // Three price labels, right-aligned in the axis column, with maxPrice at top, the midpoint
        // in the middle and minPrice at the bottom; each rect starts half a row above its tick, so
        // the text is centred on it.
        if (this.axisVisible && !(canvas == null | chartNull == null)) {

            // calc each row height
            float axisRowHeight = (chartNull.height() - edgeMargin) / 2.0f;
            // The label column ends edgeMargin plus 2 dp left of the content edge, leaving room
            // for the ticks.
            float leftAxisX = chartNull.left - edgeMargin - this.axisWidth - StockHelper.dpToPx(2);
            float y1 = chartNull.top - (this.rowHeight / 2.0f);
            float y2 = y1 + axisRowHeight;
            float y3 = y2 + axisRowHeight;

            // calc rectangles for label text
            Rect lblRect1 = new Rect((int) leftAxisX, (int) y1, (int) (leftAxisX + this.axisWidth),
                                     (int) (y1 + this.rowHeight));
            Rect lblRect2 = new Rect((int) leftAxisX, (int) y2, (int) (leftAxisX + this.axisWidth),
                                     (int) (y2 + this.rowHeight));
            Rect lblRect3 = new Rect((int) leftAxisX, (int) y3, (int) (leftAxisX + this.axisWidth),
                                     (int) (y3 + this.rowHeight));

            // fill labels
            double lbl1 = this.maxPrice;
            // With max 105 and min 95 the middle label reads 100; index quotes use the index
            // format and other quotes the chart price format.
            double lbl2 = (this.maxPrice + this.minPrice) / 2.0;
            double lbl3 = this.minPrice;

            // draw text
            this.drawText(canvas, ValueFormat.formatValue(this.indexMode ? QuoteField.FormatIndexNominal:QuoteField.ChartPrice, lbl1), 10, this.labelColor, Paint.Align.RIGHT, lblRect1);
            this.drawText(canvas, ValueFormat.formatValue(this.indexMode ? QuoteField.FormatIndexNominal:QuoteField.ChartPrice, lbl2), 10, this.labelColor, Paint.Align.RIGHT, lblRect2);
            this.drawText(canvas, ValueFormat.formatValue(this.indexMode ? QuoteField.FormatIndexNominal:QuoteField.ChartPrice, lbl3), 10, this.labelColor, Paint.Align.RIGHT, lblRect3);

        }
        
        // draw horizontal axis
        Rect nullRect = this.contentRect;

        // Date labels need the axis, at least one bar and a canvas; the empty branch simply skips
        // the section.
        if ((!this.axisVisible) || (canvas == null) || (nullRect == null) || (this.dataItems.size() == 0)) {

            // end process 
        } 
        else {

            // calc each point width
            float y1 = (nullRect.top + nullRect.height()) + 1;
            float y2 = (nullRect.top + nullRect.height()) + edgeMargin;
            float x0 = nullRect.left + edgeMargin;
            float x1 = (x0 + nullRect.width());
            // Each date label spans five candle slots: with a content width of 303 px, edgeMargin
            // 3 and 30 points the span is 300 / 30 * 5 = 50 px.
            float pointWidth = (nullRect.width() - edgeMargin) / this.totalPoints * 5;

            synchronized (this.dataItems) {

                // Labels take every fifth bar offset by 2, the middle of its five-slot span: bars
                // 2, 7, 12, 17, 22 and 27 for 30 points.
                for (int i = 0; i < this.totalPoints; i += 5) {

                    // point offset 2
                    int index = i + 2;
                    // check item to avoid exception
                    if (this.dataItems.size() < 3) {
                        // With fewer than three bars index 2 could be out of range, so one label
                        // for bar 0 is drawn in a one-slot span, and the index == 0 check below
                        // ends the loop after it.
                        pointWidth = (nullRect.width() - edgeMargin) / this.totalPoints;
                        index = 0;
                    }

                    // Spans past the end of the list get a mark line but no label.
                    if (index < this.dataItems.size()) {

                        // load value item
                    	PriceBar item = this.dataItems.get(index);

                        // calculate rectangle
                        Rect lblRect = new Rect((int) x0, (int) y2, (int) (x0 + pointWidth), (int) (y2 + this.rowHeight));

                        // draw text
                        this.drawText(canvas, ValueFormat.formatDate(QuoteField.MthDay, item.time), 10, this.labelColor, Paint.Align.CENTER, lblRect);

                    }

                    // draw mark line
                    if (x0 < x1) {

                        // draw path
                        Path localPath = this.getNewPath();
                        // The mark is a short vertical line from 1 px below the base down to
                        // edgeMargin below it, at the centre of the label span.
                        float drawX = (float) ((pointWidth / 2.0) + x0);
                        localPath.moveTo(drawX, y1);
                        localPath.lineTo(drawX, y2);

                        // draw remarks
                        Paint paint = this.getNewPaint();
                        paint.setStrokeWidth(1);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(this.gridColor);
                        canvas.drawPath(localPath, paint);

                    } 
                    else {

                        // exit
                        break;

                    }

                    // Only the fewer-than-three-bars case uses index 0, so the loop stops after
                    // its single label.
                    if (index == 0)
                        break;

                    // inc x0
                    x0 += pointWidth;

                }

            }

        }
        
        // draw candles
        Rect emptyRect = this.contentRect;

        // Candles need data and a positive range where max exceeds min; the 5% spread in
        // updateFromRecord keeps max above min whenever any bar has a positive high or low.
        if ((canvas == null) || (emptyRect == null) ||
			(this.dataItems.size() == 0) ||
			Double.isNaN(this.maxPrice) ||
			(this.maxPrice <= 0.0) ||
			(Double.isNaN(this.minPrice)) ||
			(this.minPrice <= 0) ||
			(this.maxPrice <= this.minPrice)) {
            // end process 
        } 
        else {
        	
            float nextX = emptyRect.left + edgeMargin;
            // Each bar gets one equal slot; ratio converts price to pixels so maxPrice maps to top
            // and minPrice to height minus edgeMargin: height 203, margin 3 and a range of 100 to
            // 110 give 20 px per unit.
            float pointWidth = (emptyRect.width() - edgeMargin) / this.totalPoints;
            float ratio = (float) ((emptyRect.height() - edgeMargin) / (this.maxPrice - this.minPrice));

            synchronized (this.dataItems) {

                // The loop stops at the smaller of totalPoints and the list size, so a larger
                // totalPoints set through setTotalPoints leaves empty slots on the right.
                for (int i = 0; i < (this.totalPoints); i++) {

                    // exit if index out of bound
                    if (i >= this.dataItems.size())
                        break;

                    // load quote
                    PriceBar quote = this.dataItems.get(i);

                    // calculate rectangle
                    Rect rect = new Rect((int) nextX, emptyRect.top, (int) (nextX + pointWidth), (emptyRect.top + emptyRect.height()));

                    // draw rectangle
                    this.drawCandle(canvas, quote, rect, ratio);

                    // inc x
                    nextX += pointWidth;

                }

            }

        }
        
        // active touch
        Rect emptyRect2 = this.contentRect;

        if (this.touchActive && (canvas != null) && (emptyRect2 != null)) {

            float pointWidth = (emptyRect2.width() - edgeMargin) / this.totalPoints;
            // Maps touchX to a slot: with left 50, edgeMargin 3 and a slot width of 10, touchX 160
            // gives (160 - 53) / 10 = 10.7, truncated to index 10; truncation toward zero also
            // maps positions less than a slot left of the first candle to index 0.
            int actualIndex = (int) ((this.touchX - (emptyRect2.left + edgeMargin)) / pointWidth);

            // validate index under the lock, as the axis labels and candles are: reload() on
            // another thread may clear the list between the size check and the get.
            synchronized (this.dataItems) {
            if ((actualIndex >= 0) && (actualIndex < this.dataItems.size())) {

                // get candle
            	PriceBar actualCandle = this.dataItems.get(actualIndex);
                // Bars without a positive close get no highlight, just as drawCandle skips them.
                if (actualCandle.close > 0) {

                    // draw highlight column
                    float columnX = emptyRect2.left + edgeMargin + (actualIndex * pointWidth);
                    // The highlight column runs from one label row above the content down to the
                    // base.
                    Path localPath = this.getNewPath();
                    localPath.moveTo(columnX, emptyRect2.top - this.rowHeight);
                    localPath.lineTo(columnX, emptyRect2.top + emptyRect2.height());
                    localPath.lineTo(columnX + pointWidth, emptyRect2.top + emptyRect2.height());
                    localPath.lineTo(columnX + pointWidth, emptyRect2.top - this.rowHeight);
                    localPath.lineTo(columnX, emptyRect2.top - this.rowHeight);

                    // draw the polygon
                    Paint paint = this.getNewPaint();

                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(this.touchColor);
                    paint.setAlpha(77);
                    canvas.drawPath(localPath, paint);

                    // text on the right when the candle is in the left half
                    boolean rightOrLeft = (((double) actualIndex / (double) this.totalPoints) < 0.5);

                    // The panel goes to the right of the column for candles in the left half and
                    // to the left otherwise: index 10 of 30 gives 0.33, so it starts at the
                    // column's right edge; its width is (axisWidth + 3) * 2.5.
                    float itemLeft = (float) (columnX + (rightOrLeft ? pointWidth : -1 * (this.axisWidth + 3) * 2.5));

                    // draw value panel
                    RectF panelRect = new RectF((int) itemLeft, (int) (emptyRect2.top - this.rowHeight),
                                                (int) (itemLeft + (this.axisWidth + 3) * 2.5),
                                                (int) (this.rowHeight * 6.0f + (emptyRect2.top - this.rowHeight)));
                    // The panel spans six label rows starting one row above the content; its alpha
                    // is forced to 204 whatever the alpha of panelColor.
                    Paint panelPaint = this.getNewPaint();
                    panelPaint.setStyle(Paint.Style.FILL);
                    panelPaint.setColor(this.panelColor);
                    panelPaint.setAlpha(204);
                    canvas.drawRoundRect(panelRect, 1, 1, panelPaint);

                    // These rects have equal top and bottom; drawText uses only the bottom for the
                    // baseline, so each one just sets its row at top plus n rows.
                    Rect valueCol0 = new Rect((int) itemLeft, emptyRect2.top, (int) (itemLeft + (this.axisWidth + 3) * 2.5),
                                              emptyRect2.top);
                    Rect valueCol1 = new Rect((int) itemLeft, (int) (emptyRect2.top + this.rowHeight),
                                              (int) (itemLeft + (this.axisWidth + 3) * 2.5),
                                              (int) (emptyRect2.top + this.rowHeight));
                    Rect valueCol2 = new Rect((int) itemLeft, (int) (emptyRect2.top + (this.rowHeight * 2.0f)),
                                              (int) (itemLeft + (this.axisWidth + 3) * 2.5),
                                              (int) (emptyRect2.top + (this.rowHeight * 2.0f)));
                    Rect valueCol3 = new Rect((int) itemLeft, (int) (emptyRect2.top + (this.rowHeight * 3.0f)),
                            (int) (itemLeft + (this.axisWidth + 3) * 2.5),
                            (int) (emptyRect2.top + (this.rowHeight * 3.0f)));
                    Rect valueCol4 = new Rect((int) itemLeft, (int) (emptyRect2.top + (this.rowHeight * 4.0f)),
                            (int) (itemLeft + (this.axisWidth + 3) * 2.5),
                            (int) (emptyRect2.top + (this.rowHeight * 4.0f)));
                    Rect valueCol5 = new Rect((int) itemLeft, (int) (emptyRect2.top + (this.rowHeight * 5.0f)),
                            (int) (itemLeft + (this.axisWidth + 3) * 2.5),
                            (int) (emptyRect2.top + (this.rowHeight * 5.0f)));

                    // draw text for value columns
                    this.drawText(canvas, ValueFormat.formatDate(QuoteField.ChartDate, actualCandle.time), 10, this.valColor,
                            rightOrLeft ? Paint.Align.LEFT : Paint.Align.RIGHT, valueCol0);

                    // Missing or non-positive prices show as "--"; each row is prefixed with its
                    // resource label and joined with Locale.US.
                    String s1 = "--", s2 = "--", s3 = "--", s4 = "--";
                    if (!Double.isNaN(actualCandle.open) && ((actualCandle.open > 0))) {
                        s1 = ValueFormat.formatValue(this.indexMode ? QuoteField.FormatIndexNominal:QuoteField.Open, actualCandle.open);
                    }
                    if (!Double.isNaN(actualCandle.high) && ((actualCandle.high > 0))) {
                        s2 = ValueFormat.formatValue(this.indexMode ? QuoteField.FormatIndexNominal:QuoteField.High, actualCandle.high);
                    }
                    if (!Double.isNaN(actualCandle.low) && ((actualCandle.low > 0))) {
                        s3 = ValueFormat.formatValue(this.indexMode ? QuoteField.FormatIndexNominal:QuoteField.Low, actualCandle.low);
                    }
                    if (!Double.isNaN(actualCandle.close) && ((actualCandle.close > 0))) {
                        s4 = ValueFormat.formatValue(this.indexMode ? QuoteField.FormatIndexNominal:QuoteField.Nominal, actualCandle.close);
                    }
                    s1 = String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_OPEN), s1);
                    s2 = String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_HIGH), s2);
                    s3 = String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_LOW), s3);
                    s4 = String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_CLOSE), s4);

                    this.drawText(canvas, s1, 10, this.valColor, rightOrLeft ? Paint.Align.LEFT : Paint.Align.RIGHT, valueCol1);
                    this.drawText(canvas, s2, 10, this.valColor, rightOrLeft ? Paint.Align.LEFT : Paint.Align.RIGHT, valueCol2);
                    this.drawText(canvas, s3, 10, this.valColor, rightOrLeft ? Paint.Align.LEFT : Paint.Align.RIGHT, valueCol3);
                    this.drawText(canvas, s4, 10, this.valColor, rightOrLeft ? Paint.Align.LEFT : Paint.Align.RIGHT, valueCol4);

                    s1 = ValueFormat.formatValue(QuoteField.Turnover, Double.valueOf(actualCandle.value));
                    s2 = ValueFormat.formatValue(QuoteField.Volume, Double.valueOf(actualCandle.volume));
                    s1 = String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_TOVER), s1);
                    s2 = String.format(Locale.US, "%s: %s", StockHelper.getResString(StringRes.LBL_VOLUME), s2);
                    // The last row shows turnover for index quotes and volume for other quotes.
                    this.drawText(canvas, (this.indexMode ? s1 : s2), 10, valColor, (rightOrLeft ? Paint.Align.LEFT : Paint.Align.RIGHT), valueCol5);
                }
            }
            }
        }
    }

    /**
     * A press held past longPressTimeout turns into the highlight and releasing clears it; touchX
     * follows the finger throughout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ignore touch events if two or more activities are shown
        if (BaseApplication.activityCount >= 2) {
            // With two or more activities shown, touches are refused and any highlight is dropped;
            // returning false declines the gesture.
            this.touchActive = false;
            return false;
        }

        // The base handler runs for its side effects; this method returns its own value.
        super.onTouchEvent(event);

        int action = event.getAction();

        // getAction is not masked, so multi-pointer actions that carry a pointer index reach the
        // default branch like an up.
        switch (action) {

            case MotionEvent.ACTION_DOWN: {

                this.touchX = event.getX();

                // The new task replaces longPressTask, so only it can turn the highlight on in
                // updateTouchMode.
                this.longPressTask = new RetryRunnable(this, 0);
                this.handler.postDelayed(this.longPressTask, longPressTimeout);

                break;

            }

            case MotionEvent.ACTION_MOVE: {

                this.touchX = event.getX();

                break;

            }

            // Up, cancel and any other action end the gesture.
            default:
            {

                this.touchX = Float.NaN;

                boolean invalidTap = false;
                // Removing the task from the handler keeps a pending run from firing after
                // release; the reference is then cleared.
                if (this.longPressTask != null) {
                    // cancel the pending press task
                    this.longPressTask.attempts = -1;
                    // remove callbacks
                    this.handler.removeCallbacks(this.longPressTask);
                    invalidTap = (this.longPressTask.attempts == 1);
                    invalidTap = (invalidTap && (event.getAction() == MotionEvent.ACTION_UP));
                    // clear task
                    this.longPressTask = null;
                }

                // Both states passed here, ACTION_UP (1) and ACTION_CANCEL (3), reach the default
                // branch of updateTouchMode, which clears touchActive and invalidates.
                this.updateTouchMode(this.longPressTask, ((invalidTap) ? 1 : 3));

            }

        }

        // Invalidates on every accepted event so the highlight follows touchX during a move.
        this.invalidate();

        // Returning true keeps move and up events coming to this view after the down.
        return true;

    }

    // *****************************************************************************************************************
    //
    // draw methods
    //
    // *****************************************************************************************************************

    private Paint getNewPaint() {
        // reset restores default settings, so every caller sets style, color and width from
        // scratch.
        this.paintBuffer.reset();
        return this.paintBuffer;
    }

    private Path getNewPath() {
        this.pathBuffer.reset();
        return this.pathBuffer;
    }

    /**
     * Draws one bar in its slot: wicks above and below the body at the slot centre and a body
     * inset by lineWidth on each side; the y positions use maxPrice and the ratio computed in
     * onDraw.
     */
    public final void drawCandle(Canvas canvas, PriceBar priceBar, Rect rectangle, double ratio) {

        // Bars without a positive close are skipped; a missing or non-positive open, high or low
        // falls back to close, so a bar with only a close draws as a flat line.
        if ((priceBar == null) || Double.isNaN(priceBar.close) || (priceBar.close <= 0.0))
            return;
        
        // replace missing OHLC if open, high, low is not a number or is zero
        double open = Double.isNaN(priceBar.open) || (priceBar.open <= 0.0) ? priceBar.close : priceBar.open;
        double high = Double.isNaN(priceBar.high) || (priceBar.high <= 0.0) ? priceBar.close : priceBar.high;
        double low = Double.isNaN(priceBar.low) || (priceBar.low <= 0.0) ? priceBar.close : priceBar.low;
        
        // init drawing flags
        boolean upDay = (priceBar.close >= open);

        // from and to y
        float x = rectangle.left + (rectangle.width() / 2);
        // y grows downward from maxPrice: with top 20, ratio 2 and maxPrice 110, a high of 108
        // gives 20 + 2 * 2 = 24; y2 is the body top at the higher of open and close, and y3 the
        // body bottom.
        float y0 = (float) (rectangle.top + ratio * (this.maxPrice - (high > 0.0 ? high : priceBar.close)));
        float y1 = (float) (rectangle.top + ratio * (this.maxPrice - (low > 0.0 ? low : priceBar.close)));
        float y2 = (float) (rectangle.top + ratio * (this.maxPrice - (upDay ? priceBar.close : open)));
        float y3 = (float) (rectangle.top + ratio * (this.maxPrice - (upDay ? open : priceBar.close)));

        // init paint
        float lineWidth = UCChartMthView.lineWidth;
        Paint paint = this.getNewPaint();
        ChartStyle style = this.candleStyle;
        ChartStyle cndEmpty = ChartStyle.CandleEmpty;

        // set paint width
        paint.setStrokeWidth(lineWidth);

        // init color attributes
        paint.setStyle(style == cndEmpty ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        paint.setColor(style == cndEmpty ? (upDay ? this.upColor : this.downColor) : this.noChgColor);

        // draw top vertical line
        Path localPath = getNewPath();
        // The upper wick runs from the high to the body top, the lower one from the low to the
        // body bottom.
        localPath.moveTo(x, y0);
        localPath.lineTo(x, y2);
        canvas.drawPath(localPath, paint);

        // draw bottom vertical line
        localPath = getNewPath();
        localPath.moveTo(x, y1);
        localPath.lineTo(x, y3);
        canvas.drawPath(localPath, paint);

        // draw rectangle
        paint = this.getNewPaint();
        // The body uses a freshly reset paint: stroked for CandleEmpty, otherwise filled and then
        // outlined in noChgColor below.
        if (this.candleStyle == cndEmpty)
            paint.setStrokeWidth(lineWidth);
        paint.setStyle(this.candleStyle == cndEmpty ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setColor((upDay ? this.upColor : this.downColor));
        localPath = getNewPath();
        localPath.moveTo(rectangle.left + lineWidth, y2);
        localPath.lineTo(rectangle.left + lineWidth, y3);
        localPath.lineTo(rectangle.left + rectangle.width() - lineWidth, y3);
        localPath.lineTo(rectangle.left + rectangle.width() - lineWidth, y2);
        localPath.lineTo(rectangle.left + lineWidth, y2);

        // draw body
        canvas.drawPath(localPath, paint);

        // draw outline
        if (this.candleStyle != cndEmpty) {
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.noChgColor);
            canvas.drawPath(localPath, paint);
        }

    }

    /**
     * Draws one line of text at a dp size, anchored by align at the rect's left edge, right edge
     * or centre, with the baseline raised from the rect bottom; null or empty text draws nothing.
     */
    public final void drawText(Canvas canvas, String txt, int textSize, int color, Paint.Align align, Rect rectangle) {

        // generate text using rectangles and align
        if ((txt == null) || (txt.length() == 0)) {
            return;
        }

        float size = StockHelper.dpToPx(textSize);

        Paint paint = getNewPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        paint.setTextAlign(align);

        // The baseline is raised by half the gap between rowHeight and the measured digit height:
        // a 36 px row and 22 px text give bottom minus 7.
        int yy = rectangle.bottom - (int) ((this.rowHeight - this.textHeight) / 2);
        int xx = 0;
        switch (align) {
            case LEFT: {
                xx = rectangle.left;
                break;
            }
            case RIGHT: {
                xx = rectangle.right;
                break;
            }
            case CENTER: {
                xx = rectangle.left + (rectangle.width() / 2);
                break;
            }
        }

        canvas.drawText(txt, xx, yy, paint);

    }

    // *****************************************************************************************************************
    //
    // class methods

    /**
     * Update touch mode with state returned
     */
    public final void updateTouchMode(Object sender, int state) {

        // ignore touch events if two or more activities are shown
        if (BaseApplication.activityCount >= 2) {
            // Same rule as onTouchEvent: with two or more activities shown, no highlight is
            // allowed.
            this.touchActive = false;
            return;
        }

        // ACTION_DOWN turns the highlight on only when sender is the current longPressTask and
        // then stops ancestors from intercepting the gesture; ACTION_MOVE leaves it unchanged, and
        // any other state turns it off.
        switch (state) {
            case MotionEvent.ACTION_DOWN: {
                if ((this.longPressTask != null) && (this.longPressTask == sender)) {
                    this.touchActive = true;
                    // disallow parent to intercept
                    ViewParent parent = this.getParent();
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                } else
                    this.touchActive = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            default: {
                this.touchActive = false;
                break;
            }
        }
        // Invalidates in every case so the change shows on the next frame.
        this.invalidate();

    }

    // *****************************************************************************************************************
    //
    // public class methods
    //
    // *****************************************************************************************************************

    /**
     * Reloads the view, can be in thread
     */
    public void reload() {

        // initialize quote for blank subscriptions
        Quote quote = (this.dataContext == null) ? (new Quote("")) : this.dataContext;

        // iterate through all fields
        for (DataKey key:UCChartMthView.requiredFields) {
            // A null dataContext is replaced by a blank Quote so every key still runs; keys go in
            // requiredFields order with notifyChanges false, and one invalidate follows.
            this.updateFromRecord(key, quote, false);
        }
        // Invalidation is posted through StockHelper.runOnUiThread with the stored activity, since
        // reload may run on a worker thread.
        StockHelper.runOnUiThread(new ChartInvalidateRunnable(this), this.activity);

    }
    
    /**
     * Implements ItemCallback methods
     */
    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {

        // check if same stock subscription record
        if (sender instanceof Quote)
            this.updateFromRecord(key, (Quote) sender, true);
        
    }

    /**
     * Method to replace data context
     */
    public void setDataContext(Quote quote) {

        // remove existing data context
        if (this.dataContext != null) {
            // The old quote's subscription is removed before a new one is made, so only one quote
            // feeds this view.
            this.dataContext.removeSubscriber(this);
            this.dataContext = null;
        }

        // subscribe fields for quote
        if (quote != null) {
            this.dataContext = quote;
            // Subscribes to the same keys that reload iterates; reload then pulls every current
            // value at once, covering fields that changed before the subscription existed.
            this.dataContext.subscribeAll(this, UCChartMthView.requiredFields);
        }

        // call reload
        this.reload();

    }

    /**
     * Sets total points
     */
    public void setTotalPoints(int value) {

        // Zero and negative values are ignored, which keeps the slot divisions in onDraw off zero;
        // a later MonthChart update sets totalPoints back to the list size.
        if (value > 0) {
            if (value != this.totalPoints) {
                this.totalPoints = value;
                // invalidate to draw again
                invalidate();
            }
        }
        
    }

}

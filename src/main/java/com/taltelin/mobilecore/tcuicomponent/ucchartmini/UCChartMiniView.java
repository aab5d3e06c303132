/*
 * Shows a compact stock chart built from two chart surfaces: the top one draws either a tick price
 * line or OHLC candles with up to five SMA lines, and volume values are kept alongside in
 * volumeData. inflateViews builds the axes, series, annotations and modifiers once. setDataContext
 * and setPeriod subscribe to a Quote for the keys that updateDataTypes picks, and resetData clears
 * all buffers and attaches the series for the chosen period. Quote notifications arrive through
 * onItemClicked and handleDataUpdate, which posts runnables to the UI thread or counts pending
 * tick updates that loadPreviousRange later turns into addTick calls. tickItems and barItems stay
 * index-aligned with the chart data series, and firstIndex and lastIndex record which log indexes
 * have already been scanned.
 */
package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Bar;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.field.CardTier;
import app.field.ChartInterval;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.numpad.AnimatedTextRow;
import app.numpad.TextSelectItemListener;
import app.chart.tooltip.AddPointsRunnable;
import app.chart.tooltip.AnnotationsRunnable;
import app.chart.tooltip.ApplyDataRunnable;
import app.chart.tooltip.AxesRunnable;
import app.chart.tooltip.ChartClickListener;
import app.chart.tooltip.ChartListener;
import app.chart.tooltip.ChartSelectTask;
import app.chart.tooltip.ChartServiceFactory;
import app.chart.tooltip.ChartServiceProvider;
import app.chart.tooltip.ChartViewHolder;
import app.chart.tooltip.MiniChartViewHolder;
import app.chart.tooltip.EnableFlagRunnable;
import app.chart.tooltip.OhlcTooltip;
import app.chart.hittest.OhlcSeriesInfo;
import app.chart.tooltip.RefreshRunnable;
import app.chart.tooltip.ResetFlagRunnable;
import app.chart.tooltip.SelectionsRunnable;
import app.chart.tooltip.ShowChartRunnable;
import app.chart.tooltip.SmaIndicator;
import app.chart.tooltip.SmaIndicatorSet;
import app.chart.tooltip.TimeAxis;
import app.chart.tooltip.ToggleButtonRunnable;
import app.chart.tooltip.VisibilityRunnable;
import app.chart.tooltip.VolumeAxis;
import app.series.XySeries;
import app.series.OhlcSeries;
import app.chart.modifier.RectOverlayModifier;
import app.chart.modifier.ScaleOrPanMode;
import app.chart.ExtentsMode;
import app.chart.series2.RibbonSeries;
import app.chart.series2.AbstractBandSeries;
import app.chart.series2.BaseLineSeries;
import app.chart.series2.ClosedLinesSeries;
import app.chart.series2.LineSeries;
import c.c.a.q.marker.LayoutCoordinator;
import annotations.BaseLineAnnotation;
import annotations.AxisMarkerAnnotation;
import annotations.HorizontalLabelsAnnotation;
import annotations.AnnotationLayer;
import chart.axis2.UpdateMode;
import chart.axis2.AxisBase;
import chart.axis2.Axis;
import chart.axis2.PlotElement;
import chart.axis2.ChartView;
import chart.axis2.DefaultChart;
import core.collections.ObjectHolder;
import core.observable.SurfaceLease;
import app.buffer.DoubleRange;
import app.buffer.Range;
import app.render.api.TextStyle;
import app.render.api.ColorBrush;
import app.chart.labels.DateLabelProvider;
import app.render.api.StrokeStyle;
import c.c.e.a.ChartBuilder;
import app.util.CommonUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.scichart.charting.visuals.SciChartSurface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

/**
 * Row view that receives Quote change callbacks through ItemCallback and period picks from the
 * text selector through TextSelectItemListener.
 */
public class UCChartMiniView extends AnimatedTextRow implements ItemCallback, TextSelectItemListener {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Volume per point for whichever kind of chart is shown; its order matches tickItems in tick
    * mode and barItems in bar mode.
    */
   public XySeries volumeData;
   /**
    * Told about period clicks in onItemClick, and about selection changes in notifyListener only
    * while expanded.
    */
   public ChartListener listener;
   /**
    * The only chart modifier that refreshChart leaves on the tick surface.
    */
   public RectOverlayModifier interactionModifier;
   /**
    * Pan-only drag modifier that is clipped at the data extents; it is built in inflateViews.
    */
   public c.c.a.k.XAxisDragModifier panZoom;
   public AxisMarkerAnnotation priceAnnotation;
   public HorizontalLabelsAnnotation lineAnnotation;
   public SciChartSurface tickSurface;
   public SciChartSurface volumeSurface;
   /**
    * Shared X axis whose label formatter and pattern are swapped by resetData between bar dates
    * and tick times.
    */
   public Axis dateAxis;
   public Axis priceAxis;
   public Axis tickAxis;
   public Axis volumeAxis;
   public ClosedLinesSeries tickSeries;
   public LineSeries referenceSeries;
   public RibbonSeries candleSeries;
   public XySeries tickData;
   public OhlcSeries candleData;
   public final MiniChartViewHolder viewHolder = new MiniChartViewHolder(null);
   public final ChartBuilder factory = ChartBuilder.SHARED;
   public final LayoutCoordinator surfaceHelper = new LayoutCoordinator();
   /**
    * Initial visible range of 0 to 1 used by both date axes before any data arrives.
    */
   public Range defaultRange = new DoubleRange(Double.valueOf(0.0D), Double.valueOf(1.0D));
   /**
    * Keys subscribed on dataContext; the list is also the lock that updateDataTypes and the replay
    * loop in setDataContext share.
    */
   public final ArrayList<DataKey> dataTypes = new ArrayList<>();
   /**
    * Periods offered in the selector, in the same order as its labels; setPeriod falls back to the
    * first entry.
    */
   public final ArrayList<ChartInterval> periods = new ArrayList<>();
   public ChartInterval period = ChartInterval.None;
   public Quote dataContext = null;
   /**
    * Cancelled, purged and cleared when the view is detached.
    */
   public Timer refreshTimer = null;
   /**
    * Tick entries in ascending log order, index-aligned with tickData and volumeData.
    */
   public final ArrayList<TradeLogEntry> tickItems = new ArrayList<>();
   /**
    * Bars in ascending tradeTime order, index-aligned with candleData and volumeData; addBar
    * prepends older bars and appends newer ones.
    */
   public final ArrayList<Bar> barItems = new ArrayList<>();
   /**
    * Bar assembled from live daily quote fields; null when the quote's trade date is not newer
    * than the last loaded bar.
    */
   public Bar currentBar = null;
   /**
    * Lowest and highest log indexes already scanned; Integer.MIN_VALUE means nothing has been
    * loaded since the last reset.
    */
   public int firstIndex = Integer.MIN_VALUE;
   public int lastIndex = Integer.MIN_VALUE;
   /**
    * Tick notifications counted since the last scan; loadPreviousRange runs only while this is
    * above zero.
    */
   public int pendingUpdates = 0;
   /**
    * True while a long scan is running, which also blocks loadPreviousRange from starting again.
    */
   public boolean loading = false;
   public boolean expanded = false;
   /**
    * Set when a scan starts; setPeriod and detaching clear it again.
    */
   public boolean refreshPending = false;
   /**
    * Holds the candle series style and the OHLC tooltip that resetData creates lazily.
    */
   public ChartServiceFactory chartState = null;
   public SmaIndicatorSet smaIndicators = null;

   /**
    * All chart objects are created right away, so every field that inflateViews fills is non-null
    * once the constructor returns.
    */
   public UCChartMiniView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.inflateViews(context);
   }

   /**
    * Static entry point that scans the quote's trade log for the tick chart. It widens the loaded
    * window backwards by at most 500000 indexes and forwards up to maxLogIndex. Example:
    * maxLogIndex 1200000 with nothing loaded gives start 700000, lastIndex 699999, and a forward
    * pass over 700000 to 1200000. The next call with firstIndex 700000 gives start 200000 and
    * prepends 699999 down to 200000.
    */
   public static void loadPreviousRange(UCChartMiniView view) {
      // Skips the scan while one is still loading, when no tick notification is waiting, or while
      // an earlier pass is flagged as pending.
      if(!view.loading && view.pendingUpdates > 0 && !view.refreshPending) {
         // The counter is cleared before scanning, so notifications that arrive during the pass
         // are counted for the next one.
         view.pendingUpdates = 0;
         view.refreshPending = true;
         // Only the tick period scans the log; for other periods the counter and flag are set, and
         // ResetFlagRunnable is not posted.
         if(view.period.ordinal() == 1) {
            Quote context = view.dataContext;
            if(context != null) {
               int maxIndex = context.maxLogIndex;
               if(maxIndex > 0) {
                  int first = view.firstIndex;
                  // load at most 500000 log entries before the first loaded one
                  int start = Math.max((first <= 0 ? maxIndex : first) - 500000, context.minLogIndex);
                  // On the first pass old ticks are dropped and lastIndex is set just below start,
                  // so the forward loop begins exactly at start.
                  if(view.lastIndex == Integer.MIN_VALUE) {
                     view.tickItems.clear();
                     view.lastIndex = start - 1;
                  }

                  if(view.firstIndex == Integer.MIN_VALUE) {
                     view.firstIndex = start;
                  }

                  // The loading indicator shows only when more than 10 indexes must be scanned in
                  // either direction.
                  view.setLoading(maxIndex - view.lastIndex > 10 || view.firstIndex - start > 10);

                  // Walks downward and inserts each entry at position 0, so the series stays in
                  // ascending log order.
                  for(int index = view.firstIndex - 1; index > 0 && index >= start; --index) {
                     TradeLogEntry entry = null;
                     // Indexes missing from the log map are skipped.
                     if(view.dataContext.logs.containsKey(index)) {
                        entry = (TradeLogEntry)view.dataContext.logs.get(index);
                     }

                     if(entry != null && view.shouldDrawTick(entry)) {
                        view.addTick(0, entry);
                     }
                  }

                  // Appends entries that are newer than the last scanned index.
                  for(int index = view.lastIndex + 1; index <= maxIndex; ++index) {
                     TradeLogEntry entry;
                     if(view.dataContext.logs.containsKey(index)) {
                        entry = (TradeLogEntry)view.dataContext.logs.get(index);
                     } else {
                        entry = null;
                     }

                     if(entry != null && view.shouldDrawTick(entry)) {
                        view.addTick(Integer.MAX_VALUE, entry);
                     }
                  }

                  // The window now covers start through maxIndex.
                  view.lastIndex = maxIndex;
                  view.firstIndex = start;
                  view.setLoading(false);
               }
            }

            // Posted to the UI thread of the current activity once the tick pass has finished.
            StockHelper.runOnUiThread(new ResetFlagRunnable(view), BaseApplication.currentActivity);
         }
      }
   }

   /**
    * Places a bar by its tradeTime against the first and last loaded bars. Example: with bars for
    * days 1 to 5, a day-3 bar goes to updateBar, a day-0 bar is prepended, and a day-6 bar is
    * appended. Only appended bars refresh the title text. Any exception drops the bar.
    */
   public static void addBar(UCChartMiniView view, Bar bar) {
      if(bar != null) {
         try {
            Bar last = null;
            Bar first;
            if(view.barItems.size() > 0) {
               first = CommonUtils.first(view.barItems);
            } else {
               first = null;
            }

            if(view.barItems.size() > 0) {
               last = CommonUtils.last(view.barItems);
            }

            // The plotted X value is tradeTime shifted into the theme time zone, while ordering is
            // decided on the raw tradeTime.
            Date date = CommonUtils.withTimeZone(bar.tradeTime, view.themeManager.getTimeZone());
            // compareTo returning 1 means later, so this branch handles bars that are not after
            // the last one.
            if(last != null && bar.tradeTime.compareTo(last.tradeTime) != 1) {
               // A bar inside the loaded span is treated as a change to an existing bar; updateBar
               // finds it with indexOf.
               if(first != null && bar.tradeTime.compareTo(first.tradeTime) != -1) {
                  view.updateBar(bar);
               } else {
                  view.volumeData.insertAt(0, date, bar.volume, new ObjectHolder(bar));
                  view.candleData.insertAt(0, date, bar.open, bar.high, bar.low, bar.close, new ObjectHolder(bar));
                  view.barItems.add(0, bar);
                  view.smaIndicators.addPoint(bar, view.barItems);
               }
            } else {
               // The first bar after a reset undoes the UpdateMode.Never that resetData set on
               // both axes.
               if(last == null) {
                  PlotElement axis = view.tickAxis;
                  UpdateMode always = UpdateMode.Always;
                  axis.setUpdateInfo(always);
                  view.dateAxis.setUpdateInfo(always);
               }

               view.volumeData.append(date, bar.volume, new ObjectHolder(bar));
               view.candleData.append(date, bar.open, bar.high, bar.low, bar.close, new ObjectHolder(bar));
               view.barItems.add(bar);
               view.smaIndicators.addPoint(bar, view.barItems);
               view.showBarInfo(bar);
            }
         } catch (Exception ignored) {
            // a bar that cannot be added is skipped
         }
      }
   }

   /**
    * The flag is stored at once so loadPreviousRange's gate sees it immediately; only the
    * indicator's visibility is changed later on the UI thread.
    */
   private void setLoading(boolean loading) {
      this.loading = loading;
      StockHelper.runOnUiThread(new VisibilityRunnable(this, loading), BaseApplication.currentActivity);
   }

   /**
    * Applies theme colors, 15dp label text and strokes to an axis, and ignores null. isXAxis sets
    * ready directly and sets focused and selected to its opposite. Three strokes use the separator
    * color at 0.5dp; secondaryScale uses the background color at 1dp.
    */
   public final void styleAxis(Axis axis, boolean isXAxis) {
      if(axis == null) {
         return;
      }

      AxisBase base = (AxisBase)axis;
      base.visibleData.setValue(true);
      base.labelVisible.setValue(true);
      boolean hidden = !isXAxis;
      base.focused.setValue(hidden);
      base.ready.setValue(isXAxis);
      base.selected.setValue(hidden);
      TextStyle labelStyle = new TextStyle(StockHelper.dpToPx(15), StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
      int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
      int backgroundColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
      ColorBrush backgroundBrush = new ColorBrush(backgroundColor);
      base.renderer.setValue(backgroundBrush);
      c.c.e.a.PenBuilder pen1 = this.factory.newPen();
      pen1.color = separatorColor;
      StrokeStyle stroke1 = pen1.withThicknessDp(0.5F).build();
      base.tertiaryScale.setValue(stroke1);
      c.c.e.a.PenBuilder pen2 = this.factory.newPen();
      pen2.color = backgroundColor;
      StrokeStyle stroke2 = pen2.withThicknessDp(1.0F).build();
      base.secondaryScale.setValue(stroke2);
      c.c.e.a.PenBuilder pen3 = this.factory.newPen();
      pen3.color = separatorColor;
      StrokeStyle stroke3 = pen3.withThicknessDp(0.5F).build();
      base.primaryScale.setValue(stroke3);
      c.c.e.a.PenBuilder pen4 = this.factory.newPen();
      pen4.color = separatorColor;
      StrokeStyle stroke4 = pen4.withThicknessDp(0.5F).build();
      base.baseScale.setValue(stroke4);
      base.format.setValue(labelStyle);
   }

   /**
    * Routes a changed key by its ordinal. Ordinal 111 only counts a pending update when the tick
    * chart is shown. Ordinal 178 may start a new daily bar and post ApplyDataRunnable. Six other
    * ordinals copy live prices into currentBar and post RefreshRunnable. Every other key,
    * DataKey.None and a null quote are ignored.
    */
   public final void handleDataUpdate(DataKey key, Quote quote) {
      if(!key.equals(DataKey.None) && quote != null) {
         int ordinal = key.ordinal();
         boolean isNewBar = true;
         if(ordinal != 111) {
            Runnable runnable;
            if(ordinal != 178) {
               if(ordinal != 206 && ordinal != 224 && ordinal != 228 && ordinal != 234 && ordinal != 219 && ordinal != 220) {
                  return;
               }

               // Live price fields are dropped until a daily bar has been started.
               Bar bar = this.currentBar;
               if(bar == null) {
                  return;
               }

               bar.setClose(quote.nominal);
               this.currentBar.setOpen(quote.open);
               this.currentBar.setHigh(quote.high);
               this.currentBar.setLow(quote.low);
               // NaN value and volume are stored as 0 so the bar never carries NaN in those two
               // fields.
               this.currentBar.setValue(Double.isNaN(quote.value) ? 0.0D : quote.value);
               this.currentBar.setVolume(!Double.isNaN(quote.volRaw) ? quote.volRaw : 0.0D);
               runnable = new RefreshRunnable(this);
            } else {
               // New bars are started only for the Day period; in every other period this key does
               // nothing.
               if(this.period.equals(ChartInterval.Day)) {
                  Bar last;
                  if(this.barItems.size() > 0) {
                     last = CommonUtils.last(this.barItems);
                  } else {
                     last = null;
                  }

                  // Example: if the last loaded bar is day 5, a quote dated day 6 starts a new
                  // currentBar. A second day-6 notification matching currentBar posts nothing. A
                  // quote dated day 5 or unset clears currentBar.
                  if(!CommonUtils.isUnset(quote.tradeDate) && (last == null || quote.tradeDate.compareTo(last.tradeTime) == 1)) {
                     Bar current = this.currentBar;
                     if(current == null || quote.tradeDate.compareTo(current.tradeTime) != 0) {
                        this.currentBar = new Bar(quote.tradeDate);
                     } else {
                        isNewBar = false;
                     }
                  } else {
                     this.currentBar = null;
                     isNewBar = false;
                  }
               } else {
                  isNewBar = false;
               }

               if(!isNewBar) {
                  return;
               }

               runnable = new ApplyDataRunnable(this, quote);
            }

            // Both runnables touch the chart, so they run on the UI thread of the current
            // activity.
            StockHelper.runOnUiThread(runnable, BaseApplication.currentActivity);
         } else if(this.period == ChartInterval.Tick) {
            // pending tick updates are loaded in loadPreviousRange
            ++this.pendingUpdates;
         }
      }
   }

   /**
    * A null bar is replaced by an empty Bar(0), so the title still shows every label with zeroed
    * values.
    */
   public final void showBarInfo(Bar bar) {
      if(bar == null) {
         bar = new Bar(0);
      }

      String date = ValueFormat.formatDate(QuoteField.Date, bar.tradeTime);
      Locale locale = Locale.US;
      // Locale.US keeps the layout of the surrounding text fixed; each number is formatted by
      // ValueFormat for its own field.
      String text = String.format(locale, "[%s]  %s  %s  %s  %s  %s", date,
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_OPEN_S),
              ValueFormat.formatValue(QuoteField.Open, Double.valueOf(bar.open))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_HIGH_S),
              ValueFormat.formatValue(QuoteField.High, Double.valueOf(bar.high))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_LOW_S),
              ValueFormat.formatValue(QuoteField.Low, Double.valueOf(bar.low))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_CLOSE),
              ValueFormat.formatValue(QuoteField.Nominal, Double.valueOf(bar.close))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_VOLUME),
              ValueFormat.formatValue(QuoteField.Volume, Double.valueOf(bar.volume))));
      setPlainText(this.viewHolder.titleView, text);
   }

   public final void showTickInfo(TradeLogEntry entry) {
      if(entry == null) {
         entry = new TradeLogEntry(0);
      }

      long rawVolume = entry.volume;
      // Long.MIN_VALUE marks an unknown volume and is turned into NaN before formatting.
      double volume = rawVolume == Long.MIN_VALUE ? Double.NaN : rawVolume;
      String time = ValueFormat.formatDate(QuoteField.Time, entry.tradeTime);
      Locale locale = Locale.US;
      String text = String.format(locale, "[%s]  %s  %s", time,
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_PRICE),
              ValueFormat.formatValue(QuoteField.Nominal, Double.valueOf(entry.price))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_VOLUME),
              ValueFormat.formatValue(QuoteField.Volume, Double.valueOf(volume))));
      setPlainText(this.viewHolder.titleView, text);
   }

   /**
    * Recolors the candles from the theme. When themeManager.upPositive is true the up side gets
    * the positive color, otherwise the two colors swap. Does nothing before candleSeries exists.
    */
   public void updateCandleColors(CardTier tier) {
      if(this.candleSeries != null) {
         int positiveColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_POSITIVE);
         int negativeColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_NEGATIVE);
         boolean upPositive = this.themeManager.upPositive;
         AbstractBandSeries upSeries = this.candleSeries;
         c.c.e.a.PenBuilder upPen = this.factory.newPen();
         upPen.color = upPositive ? positiveColor : negativeColor;
         StrokeStyle upStroke = upPen.withThicknessDp(0.7F).build();
         upSeries.xTransform.setValue(upStroke);
         RibbonSeries upFillSeries = this.candleSeries;
         ColorBrush upBrush = new ColorBrush(upPositive ? positiveColor : negativeColor);
         upFillSeries.fillBrush.setValue(upBrush);
         AbstractBandSeries downSeries = this.candleSeries;
         c.c.e.a.PenBuilder downPen = this.factory.newPen();
         downPen.color = upPositive ? negativeColor : positiveColor;
         StrokeStyle downStroke = downPen.withThicknessDp(0.7F).build();
         downSeries.yTransform.setValue(downStroke);
         RibbonSeries downFillSeries = this.candleSeries;
         ColorBrush downBrush = new ColorBrush(upPositive ? negativeColor : positiveColor);
         downFillSeries.strokeBrush.setValue(downBrush);
      }
   }

   /**
    * Changes the shown interval unless it is unchanged and force is false. An interval that is not
    * offered falls back to the first offered one, or None when the list is empty. Example: offered
    * Tick and Day, asked Month, result Tick. The period must be set before resubscribing and
    * resetData, because both read it.
    */
   public final void setPeriod(ChartInterval interval, boolean force) {
      if(!force && this.period == interval) {
         return;
      }

      this.refreshPending = false;
      this.period = interval;
      if(!this.periods.contains(interval)) {
         this.period = this.periods.size() > 0 ? CommonUtils.first(this.periods) : ChartInterval.None;
      }

      int index = this.periods.indexOf(this.period);
      // indexOf gives -1 when the resulting period is not in the list, which happens with None.
      StockHelper.runOnUiThread(new ChartSelectTask(this, index), BaseApplication.currentActivity);
      // Resubscribes because updateDataTypes picks the keys from the new period.
      SubscriptionRegistry registry = this.dataContext;
      if(registry != null) {
         registry.removeSubscriber(this);
         this.updateDataTypes();
         this.dataContext.subscribeAll(this, this.dataTypes);
      }

      this.resetData();
   }

   /**
    * Only the button state follows the flag; it is updated on the UI thread.
    */
   public void setExpanded(boolean expanded) {
      this.expanded = expanded;
      StockHelper.runOnUiThread(new ToggleButtonRunnable(this), BaseApplication.currentActivity);
   }

   /**
    * Sets the five SMA periods. Hiding forces each one to 0 and passes null data, which clears the
    * lines; showing recalculates them from barItems.
    */
   public void setIndicatorValues(boolean visible, int period1, int period2, int period3, int period4, int period5) {
      if(!visible) {
         period1 = 0;
      }

      if(!visible) {
         period2 = 0;
      }

      if(!visible) {
         period3 = 0;
      }

      if(!visible) {
         period4 = 0;
      }

      if(!visible) {
         period5 = 0;
      }

      SmaIndicatorSet set = this.smaIndicators;
      if(set != null) {
         SmaIndicator sma1 = set.sma1;
         if(sma1 != null) {
            sma1.period = period1;
         }

         SmaIndicator sma2 = set.sma2;
         if(sma2 != null) {
            sma2.period = period2;
         }

         SmaIndicator sma3 = set.sma3;
         if(sma3 != null) {
            sma3.period = period3;
         }

         SmaIndicator sma4 = set.sma4;
         if(sma4 != null) {
            sma4.period = period4;
         }

         SmaIndicator sma5 = set.sma5;
         if(sma5 != null) {
            sma5.period = period5;
         }

         set.setData(visible ? this.barItems : null);
      }
   }

   public void updateImageVisibility(boolean visible) {
      // The snapshot images show only when asked for and both surfaces gave a bitmap.
      int visibility = View.VISIBLE;
      boolean captured = false;

      try {
         // imageTop takes the tick surface and imageBackground the volume surface; the bitmaps are
         // set even when visible is false.
         this.viewHolder.imageTop.setImageBitmap(this.tickSurface.exportToBitmap());
         this.viewHolder.imageBackground.setImageBitmap(this.volumeSurface.exportToBitmap());
         captured = true;
      } catch (Exception ignored) {
         // without snapshots the images stay hidden
      }

      if(!visible || !captured) {
         visibility = View.INVISIBLE;
      }

      this.viewHolder.imageTop.setVisibility(visibility);
      this.viewHolder.imageBackground.setVisibility(visibility);
   }

   /**
    * ShowChartRunnable goes onto this view's own message queue, so it runs after attachment has
    * finished.
    */
   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.post(new ShowChartRunnable(this));
      StockHelper.runOnUiThread(new ToggleButtonRunnable(this), BaseApplication.currentActivity);
   }

   /**
    * Hides the view, stops the refresh timer and clears refreshPending so that a later scan can
    * start.
    */
   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.setVisibility(View.INVISIBLE);
      Timer timer = this.refreshTimer;
      if(timer != null) {
         timer.cancel();
         this.refreshTimer.purge();
         this.refreshTimer = null;
      }

      this.refreshPending = false;
   }

   /**
    * Builds every chart object behind a null check, so a second call reuses what already exists.
    * The order matters: data series come before the renderable series that wrap them, annotations
    * come before AnnotationsRunnable, and resetData needs the surfaces, all data series, both date
    * axes and smaIndicators. At construction the period is None, so resetData attaches no series
    * and updateDataTypes leaves dataTypes empty.
    */
   public final void inflateViews(Context context) {
      // The layout must contain both surfaces, because resetData and refreshChart dereference
      // tickSurface without a check.
      View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutIds.uc_chart_mini_view, this, true);
      this.tickSurface = (SciChartSurface)view.findViewById(ViewIds.surfaceTick);
      this.volumeSurface = (SciChartSurface)view.findViewById(ViewIds.surfaceVolume);
      this.viewHolder.titleView = (TextView)view.findViewById(ViewIds.lbl_Detail);
      this.viewHolder.selectView = (UCTextSelectView)view.findViewById(ViewIds.viewSelect);
      this.viewHolder.closeButton = (CustImageButton)view.findViewById(ViewIds.btn_Expand);
      view.findViewById(ViewIds.viewSepH1);
      this.viewHolder.container = (RelativeLayout)view.findViewById(ViewIds.viewLoading);
      this.viewHolder.imageTop = (ImageView)view.findViewById(ViewIds.imgSurfaceTick);
      this.viewHolder.imageBackground = (ImageView)view.findViewById(ViewIds.imgSurfaceVolume);
      ImageButton expandButton = this.viewHolder.closeButton;
      if(expandButton != null) {
         expandButton.setOnClickListener(new ChartClickListener(this));
      }

      // The overlay is drawn without its cursor label.
      RectOverlayModifier modifier = new RectOverlayModifier();
      modifier.showFormatCursorLabel = false;
      this.interactionModifier = modifier;
      // Dragging pans instead of scaling, stays within the data extents, and still receives events
      // that another modifier has handled.
      c.c.a.k.XAxisDragModifier zoomPan = new c.c.a.k.XAxisDragModifier();
      ScaleOrPanMode dragMode = ScaleOrPanMode.Pan;
      if(!Objects.equals(zoomPan.dragMode, dragMode)) {
         zoomPan.dragMode = dragMode;
      }

      zoomPan.extentsMode = ExtentsMode.ClipAtExtents;
      if(!zoomPan.receiveHandledEvents) {
         zoomPan.receiveHandledEvents = true;
      }

      this.panZoom = zoomPan;
      UCTextSelectView selectView = this.viewHolder.selectView;
      if(selectView != null) {
         // Routes period taps from the selector to onItemClick.
         selectView.selectionListener = this;
      }

      UpdateMode always = UpdateMode.Always;
      // The date axis and the tick axis get the same settings, except that the tick axis is
      // hidden.
      if(this.dateAxis == null) {
         ChartBuilder builder = this.factory;
         this.styleAxis(this.dateAxis = new c.c.e.a.DateAxisBuilder(builder.context).withVisibleRange(this.defaultRange).axis, true);
         this.dateAxis.setIndex(8);
         this.dateAxis.setDataCount(2);
         this.dateAxis.setSelectedValue(5.0D);
         this.dateAxis.setViewHolder(new ChartViewHolder(this));
      }

      if(this.priceAxis == null) {
         Context builderContext = this.factory.context;
         ChartView axis = new ChartView(builderContext);
         builderContext.getResources().getDisplayMetrics();
         axis.setSelectedValue(0.01D);
         this.priceAxis = axis;
         this.styleAxis(axis, false);
         this.priceAxis.setViewRange(new DoubleRange(Double.valueOf(0.05D), Double.valueOf(0.1D)));
         this.priceAxis.setIndex(6);
         this.priceAxis.setDataCount(2);
         this.priceAxis.setUpdateInfo(always);
         this.priceAxis.setTitle("0.###");
      }

      if(this.tickAxis == null) {
         ChartBuilder builder = this.factory;
         this.styleAxis(this.tickAxis = new c.c.e.a.DateAxisBuilder(builder.context).withVisibleRange(this.defaultRange).axis, true);
         this.tickAxis.setIndex(8);
         this.tickAxis.setDataCount(2);
         this.tickAxis.setSelectedValue(5.0D);
         // The tick axis is kept off screen even though it is configured.
         this.tickAxis.setVisibility(View.GONE);
      }

      if(this.volumeAxis == null) {
         Context builderContext = this.factory.context;
         ChartView axis = new ChartView(builderContext);
         builderContext.getResources().getDisplayMetrics();
         axis.setSelectedValue(0.01D);
         this.volumeAxis = axis;
         this.styleAxis(axis, false);
         this.volumeAxis.setViewRange(new DoubleRange(Double.valueOf(0.0D), Double.valueOf(0.1D)));
         this.volumeAxis.setIndex(3);
         this.volumeAxis.setDataCount(2);
         this.volumeAxis.setUpdateInfo(always);
         // Volume labels come from VolumeAxis rather than a plain numeric format.
         this.volumeAxis.setFormatter(new VolumeAxis(this));
      }

      if(this.tickData == null) {
         this.tickData = new XySeries(Date.class, Double.class);
      }

      if(this.tickSeries == null) {
         ChartBuilder builder = this.factory;
         // The tick line draws tickData with a fixed color constant instead of a theme color, so
         // theme changes do not reach it.
         ClosedLinesSeries series = this.tickSeries = (new c.c.e.a.ClosedLinesSeriesBuilder(builder.displayMetrics).withDataSeries(this.tickData)).series;
         c.c.e.a.PenBuilder pen = this.factory.newPen();
         pen.color = -23296;
         StrokeStyle stroke = pen.withThicknessDp(1.0F).build();
         series.strokeStyle.setValue(stroke);
         this.tickSeries.setSeriesStyle(new ChartServiceProvider(null));
      }

      if(this.candleData == null) {
         this.candleData = new OhlcSeries(Date.class, Double.class);
      }

      if(this.candleSeries == null) {
         ChartBuilder builder = this.factory;
         this.candleSeries = (new c.c.e.a.RibbonSeriesBuilder(builder.displayMetrics).withDataSeries(this.candleData)).series;
         // chartState is created here and becomes the candle series style; resetData later hangs
         // the OHLC tooltip on it.
         this.chartState = new ChartServiceFactory(null);
         // The initial colors assume that up is positive; updateCandleColors can swap them later.
         int positiveColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_POSITIVE);
         int negativeColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_NEGATIVE);
         AbstractBandSeries upSeries = this.candleSeries;
         c.c.e.a.PenBuilder upPen = this.factory.newPen();
         upPen.color = positiveColor;
         StrokeStyle upStroke = upPen.withThicknessDp(0.7F).build();
         upSeries.xTransform.setValue(upStroke);
         RibbonSeries upFillSeries = this.candleSeries;
         ColorBrush upBrush = new ColorBrush(positiveColor);
         upFillSeries.fillBrush.setValue(upBrush);
         AbstractBandSeries downSeries = this.candleSeries;
         c.c.e.a.PenBuilder downPen = this.factory.newPen();
         downPen.color = negativeColor;
         StrokeStyle downStroke = downPen.withThicknessDp(0.7F).build();
         downSeries.yTransform.setValue(downStroke);
         RibbonSeries downFillSeries = this.candleSeries;
         ColorBrush downBrush = new ColorBrush(negativeColor);
         downFillSeries.strokeBrush.setValue(downBrush);
         this.candleSeries.setSeriesStyle(this.chartState);
      }

      if(this.volumeData == null) {
         this.volumeData = new XySeries(Date.class, Double.class);
      }

      if(this.referenceSeries == null) {
         ChartBuilder builder = this.factory;
         // This line series draws volumeData in a fixed gray-independent color constant, separate
         // from the theme.
         LineSeries series = this.referenceSeries = (new c.c.e.a.LineSeriesBuilder(builder.displayMetrics).withDataSeries(this.volumeData)).series;
         ColorBrush fill = new ColorBrush(-8355712);
         series.xTransform.setValue(fill);
         BaseLineSeries lineSeries = this.referenceSeries;
         c.c.e.a.PenBuilder pen = this.factory.newPen();
         pen.color = -8355712;
         StrokeStyle stroke = pen.withThicknessDp(0.5F).build();
         lineSeries.strokeStyle.setValue(stroke);
      }

      if(this.smaIndicators == null) {
         // Starting SMA periods; setIndicatorValues replaces them. Any of the five may be null, so
         // each is checked before use.
         SmaIndicatorSet set = new SmaIndicatorSet(10, 25, 50, 75, 100);
         this.smaIndicators = set;
         int color1 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA1);
         int color2 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA2);
         int color3 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA3);
         int color4 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA4);
         int color5 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA5);
         SmaIndicator sma1 = set.sma1;
         if(sma1 != null) {
            sma1.applyStyle(color1, 0.5F);
         }

         SmaIndicator sma2 = set.sma2;
         if(sma2 != null) {
            sma2.applyStyle(color2, 0.5F);
         }

         SmaIndicator sma3 = set.sma3;
         if(sma3 != null) {
            sma3.applyStyle(color3, 0.5F);
         }

         SmaIndicator sma4 = set.sma4;
         if(sma4 != null) {
            sma4.applyStyle(color4, 0.5F);
         }

         SmaIndicator sma5 = set.sma5;
         if(sma5 != null) {
            sma5.applyStyle(color5, 0.5F);
         }
      }

      SciChartSurface tick = this.tickSurface;
      if(tick != null) {
         this.styleSurface(tick);
      }

      SciChartSurface volume = this.volumeSurface;
      if(volume != null) {
         this.styleSurface(volume);
      }

      // The layout helper is installed on both surfaces after they are styled.
      this.surfaceHelper.install(this.tickSurface);
      this.surfaceHelper.install(this.volumeSurface);
      Integer minusOne = -1;
      Integer zero = 0;
      // A non-editable marker on the Y-axis layer with fixed colors and empty text, placed at X 0
      // and Y -1.
      if(this.priceAnnotation == null) {
         ChartBuilder builder = this.factory;
         c.c.e.a.AnnotationBuilder annotationBuilder = new c.c.e.a.AxisMarkerAnnotationBuilder(builder.context);
         AnnotationLayer yAxisSurface = AnnotationLayer.YAxis;
         annotationBuilder.annotation.setAnnotationSurface(yAxisSurface);
         annotationBuilder.annotation.setX1(zero);
         annotationBuilder.annotation.setY1(minusOne);
         c.c.e.a.AnnotationBuilder built = (c.c.e.a.AxisMarkerAnnotationBuilder)annotationBuilder.withEditable(false);
         built.annotation.setBackgroundColor(-16777216);
         ((AxisMarkerAnnotation)built.annotation).setFormattedValue("");
         this.priceAnnotation = (AxisMarkerAnnotation)((c.c.e.a.AxisMarkerAnnotationBuilder)built.withEditable(false)).annotation;
         int fontSize = StockHelper.dpToPx(15);
         this.priceAnnotation.setFontStyle(new TextStyle(fontSize, -1));
      }

      // A non-editable horizontal line annotation drawn above the chart, placed at X 0 and Y -1
      // like the price marker.
      if(this.lineAnnotation == null) {
         ChartBuilder builder = this.factory;
         c.c.e.a.AnnotationBuilder annotationBuilder = new c.c.e.a.HorizontalLabelsAnnotationBuilder(builder.context);
         annotationBuilder.annotation.setX1(zero);
         annotationBuilder.annotation.setY1(minusOne);
         c.c.e.a.AnnotationBuilder built = (c.c.e.a.HorizontalLabelsAnnotationBuilder)annotationBuilder.withEditable(false);
         c.c.e.a.PenBuilder pen = new c.c.e.a.PenBuilder(((BaseLineAnnotation)built.annotation).getContext()).withThicknessDp(0.5F);
         pen.color = -65536;
         StrokeStyle stroke = pen.build();
         ((BaseLineAnnotation)built.annotation).setStroke(stroke);
         ((HorizontalLabelsAnnotation)built.annotation).setHorizontalGravity(5);
         AnnotationLayer aboveChart = AnnotationLayer.AboveChart;
         built.annotation.setAnnotationSurface(aboveChart);
         this.lineAnnotation = (HorizontalLabelsAnnotation)built.annotation;
      }

      // Each runnable is handed its surface through SurfaceLease, the tick surface for annotations
      // and the volume surface for axes.
      SurfaceLease.runWithSurface(this.tickSurface, new AnnotationsRunnable(this));
      SurfaceLease.runWithSurface(this.volumeSurface, new AxesRunnable(this));
      // Starts from empty buffers and leaves only the interaction modifier on the tick surface.
      this.resetData();
      this.refreshChart();
      this.updateDataTypes();
   }

   /**
    * Adds one log entry to the tick chart. Entries with a key below 1 are ignored, and the key is
    * read as seconds: key 90 becomes a Date 90000 ms after the epoch. Integer.MAX_VALUE appends;
    * any other position prepends. Any exception drops the entry.
    */
   public final void addTick(int position, TradeLogEntry entry) {
      if(entry != null && entry.key >= 1) {
         TradeLogEntry last = this.tickItems.size() > 0 ? CommonUtils.last(this.tickItems) : null;

         try {
            int seconds = entry.key;
            long volume = 0L;
            Date date = new Date(seconds > 0 ? seconds * 1000 : 0L);
            long rawVolume = entry.volume;
            // Long.MIN_VALUE marks an unknown volume, which is plotted as 0.
            if(rawVolume != Long.MIN_VALUE) {
               volume = rawVolume;
            }

            // The first tick after a reset undoes the UpdateMode.Never on both axes.
            if(last == null) {
               PlotElement axis = this.dateAxis;
               UpdateMode always = UpdateMode.Always;
               axis.setUpdateInfo(always);
               this.tickAxis.setUpdateInfo(always);
            }

            if(position == Integer.MAX_VALUE) {
               this.tickItems.add(entry);
               this.volumeData.append(date, (double)volume, new ObjectHolder(entry));
               this.tickData.append(date, entry.price, new ObjectHolder(entry));
            } else {
               this.volumeData.insertAt(0, date, (double)volume, new ObjectHolder(entry));
               this.tickData.insertAt(0, date, entry.price, new ObjectHolder(entry));
               this.tickItems.add(0, entry);
            }
         } catch (Exception ignored) {
            // a tick that cannot be added is skipped
         }
      }
   }

   /**
    * Moves the subscription from the old quote to the new one, then forces the Month period, or
    * the first offered period when Month is not offered. It then replays every subscribed key so
    * the chart shows current values without waiting for a change. With no quote, the replay runs
    * against an empty Quote(null).
    */
   public void setDataContext(Quote quote) {
      SubscriptionRegistry current = this.dataContext;
      if(current != null) {
         current.removeSubscriber(this);
         this.dataContext = null;
      }

      if(quote != null) {
         this.dataContext = quote;
         this.updateDataTypes();
         this.dataContext.subscribeAll(this, this.dataTypes);
      }

      // setPeriod resubscribes again with the keys of the forced period, so the keys subscribed
      // just above are replaced.
      this.setPeriod(ChartInterval.Month, true);
      // Animations are off during the replay; EnableFlagRunnable is posted to the UI thread
      // afterwards.
      this.animationsEnabled = false;
      Quote source = this.dataContext;
      if(source == null) {
         source = new Quote(null);
      }

      // Locks dataTypes so updateDataTypes cannot change the list while it is being iterated.
      synchronized(this.dataTypes) {
         for(DataKey key : this.dataTypes) {
            this.handleDataUpdate(key, source);
         }
      }

      StockHelper.runOnUiThread(new EnableFlagRunnable(this), BaseApplication.currentActivity);
   }

   /**
    * Clears all buffers, sets the scan indexes back to unset, and empties the data series while
    * marking them sorted. Both axes are held at UpdateMode.Never until data arrives. It then
    * attaches the candle or tick series for the period and sends the matching start key to
    * handleDataUpdate, which returns at once when there is no quote.
    */
   public final void resetData() {
      this.firstIndex = Integer.MIN_VALUE;
      this.lastIndex = Integer.MIN_VALUE;
      this.tickItems.clear();
      this.barItems.clear();
      this.currentBar = null;
      this.tickSurface.getRenderableSeries().clear();
      this.tickData.resetAndMarkSorted();
      this.candleData.resetAndMarkSorted();
      this.volumeData.resetAndMarkSorted();
      this.smaIndicators.setData(null);
      ChartServiceFactory state = this.chartState;
      if(state != null) {
         OhlcTooltip tooltip = state.service;
         if(tooltip != null) {
            // Empties the tooltip's series list so that the bar branch below adds the SMA set only
            // once per reset.
            ArrayList seriesList = tooltip.seriesList;
            if(seriesList != null) {
               seriesList.clear();
            }
         }
      }

      PlotElement axis = this.tickAxis;
      UpdateMode never = UpdateMode.Never;
      axis.setUpdateInfo(never);
      this.dateAxis.setUpdateInfo(never);
      // ordinal 0: no chart, 1: tick chart, others: bar charts
      int ordinal = this.period.ordinal();
      if(ordinal != 0) {
         DataKey key;
         if(ordinal != 1) {
            this.dateAxis.setFormatter(new DateLabelProvider());
            // Month bars are labeled month and year; every other bar period is labeled day and
            // month.
            this.dateAxis.setTitle(this.period == ChartInterval.Month ? "M/yyyy" : "dd/MM");
            this.tickSurface.getRenderableSeries().add(this.candleSeries);
            SmaIndicatorSet set = this.smaIndicators;
            if(set != null) {
               ArrayList list = new ArrayList<>();
               SmaIndicator sma1 = set.sma1;
               if(sma1 != null) {
                  list.add(sma1.chartPane);
               }

               SmaIndicator sma2 = set.sma2;
               if(sma2 != null) {
                  list.add(sma2.chartPane);
               }

               SmaIndicator sma3 = set.sma3;
               if(sma3 != null) {
                  list.add(sma3.chartPane);
               }

               SmaIndicator sma4 = set.sma4;
               if(sma4 != null) {
                  list.add(sma4.chartPane);
               }

               SmaIndicator sma5 = set.sma5;
               if(sma5 != null) {
                  list.add(sma5.chartPane);
               }

               // SMA lines are attached hidden, so they stay invisible until something makes them
               // visible.
               for(int index = 0; index < list.size(); index++) {
                  if(list.get(index) != null) {
                     BaseLineSeries series = (ClosedLinesSeries)list.get(index);
                     series.visible.setValue(false);
                     this.tickSurface.getRenderableSeries().add(series);
                  }
               }
            }

            ChartServiceFactory tooltipOwner = this.chartState;
            // The tooltip is created once on the first bar reset and reused afterwards.
            if(tooltipOwner.service == null) {
               tooltipOwner.service = new OhlcTooltip(this.candleSeries.getContext(), new OhlcSeriesInfo(this.candleSeries));
            }

            ChartServiceFactory currentState = this.chartState;
            if(currentState != null) {
               OhlcTooltip tooltip = currentState.service;
               if(tooltip != null) {
                  SmaIndicatorSet indicators = this.smaIndicators;
                  if(indicators != null) {
                     tooltip.seriesList.add(indicators);
                  }
               }
            }

            // A null bar resets the title to labels with zeroed values.
            this.showBarInfo(null);
            key = DataKey.TradeDate;
         } else {
            // Tick charts label the shared X axis with times instead of dates.
            this.dateAxis.setFormatter(new TimeAxis(this));
            this.dateAxis.setTitle("HH:mm");
            this.tickSurface.getRenderableSeries().add(this.tickSeries);
            this.showTickInfo(null);
            key = DataKey.TLogs;
         }

         this.handleDataUpdate(key, this.dataContext);
      }
   }

   /**
    * Fills the surface and its plot area with the theme background and borders the plot area with
    * a 1dp separator line. Ignores null.
    */
   public final void styleSurface(SciChartSurface surface) {
      if(surface == null) {
         return;
      }

      int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
      int backgroundColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
      surface.setBackgroundColor(backgroundColor);
      c.c.e.a.PenBuilder pen = this.factory.newPen();
      pen.color = separatorColor;
      surface.setRenderableSeriesAreaBorderStyle(pen.withThicknessDp(1.0F).build());
      surface.setRenderableSeriesAreaFillStyle(new ColorBrush(backgroundColor));
   }

   /**
    * Replaces the offered periods under their lock and builds one label for each, in the same
    * order, so a selector index maps straight onto periods. Ordinals without a label show "--".
    * Ends with a forced setPeriod, so the chart resets even when the selection is unchanged.
    */
   public void setPeriods(ArrayList list, ChartInterval selected) {
      synchronized(this.periods) {
         if(this.periods.size() > 0) {
            this.periods.clear();
         }

         if(list.size() > 0) {
            this.periods.addAll(list);
         }
      }

      ArrayList<String> labels = new ArrayList<>();
      for(ChartInterval interval : this.periods) {
         int labelId = 0;
         int ordinal = interval.ordinal();
         if(ordinal == 1) {
            labelId = StringRes.LBL_CHART_TICK;
         } else if(ordinal == 11) {
            labelId = StringRes.LBL_CHART_FF;
         } else if(ordinal == 4) {
            labelId = StringRes.LBL_CHART_DAILY;
         } else if(ordinal == 5) {
            labelId = StringRes.LBL_CHART_WEEKLY;
         } else if(ordinal == 6) {
            labelId = StringRes.LBL_CHART_MONTHLY;
         }

         labels.add(labelId != 0 ? StockHelper.getResString(labelId) : "--");
      }

      StockHelper.runOnUiThread(new SelectionsRunnable(this, labels), BaseApplication.currentActivity);
      this.setPeriod(selected, true);
   }

   /**
    * Exposes the private setLoading through a static call.
    */
   public static void updateLoading(UCChartMiniView view, boolean loading) {
      view.setLoading(loading);
   }

   /**
    * Rewrites an existing bar in place. Its barItems index is also its index in candleData and
    * volumeData, because all three stay aligned. Open, high or low values that are not positive
    * are replaced by close: open 0, high 12, low 0, close 10 plots as 10, 12, 10, 10. Bars not in
    * the list are ignored.
    */
   public final void updateBar(Bar bar) {
      if(bar == null) {
         return;
      }

      int index = this.barItems.indexOf(bar);
      if(index != -1) {
         try {
            OhlcSeries data = this.candleData;
            if(data != null && this.volumeData != null) {
               double open = bar.open;
               Double openValue = !(open > 0.0D) ? bar.close : open;
               double high = bar.high;
               Double highValue = !(high > 0.0D) ? bar.close : high;
               double low = bar.low;
               data.updateAt(index, openValue, highValue, !(low > 0.0D) ? bar.close : low, bar.close, new ObjectHolder(bar));
               this.volumeData.updateAt(index, bar.volume);
               this.smaIndicators.update(bar, this.barItems);
               this.showBarInfo(bar);
            }
         } catch (Exception ignored) {
            // a bar that cannot be updated is skipped
         }
      }
   }

   /**
    * An index beyond the list maps to None, which setPeriod then replaces with the first offered
    * period. The listener receives the period that results, not the tapped one.
    */
   @Override
   public void onItemClick(View view, int index) {
      this.setPeriod(index < this.periods.size() ? this.periods.get(index) : ChartInterval.None, false);
      ChartListener callback = this.listener;
      if(callback != null) {
         callback.onValueClick(this, this.period);
      }
   }

   /**
    * Only notifications from the current quote are applied; stale subscriptions are ignored.
    */
   @Override
   public void onItemClicked(SubscriptionRegistry registry, DataKey key) {
      if(registry instanceof Quote) {
         Quote quote = (Quote)registry;
         if(quote == this.dataContext) {
            this.handleDataUpdate(key, quote);
         }
      }
   }

   /**
    * Decides whether a log entry is plotted, based on the quote's market ordinal. Markets 0, 2 and
    * 3 plot every entry. Markets 4 to 6 plot only entries flagged "@" or "0". All other markets
    * plot only entries flagged "B" or "A". Entries with a key below 1, or with no quote, are never
    * plotted.
    */
   public final boolean shouldDrawTick(TradeLogEntry entry) {
      Quote quote = this.dataContext;
      if(quote != null && entry != null) {
         if(entry.key >= 1) {
            int ordinal = quote.market.ordinal();
            if(ordinal == 0 || ordinal == 2 || ordinal == 3) {
               return true;
            }

            if(ordinal == 4 || ordinal == 5 || ordinal == 6) {
               return entry.flag.equals("@") || entry.flag.equals("0");
            }

            return entry.flag.equals("B") || entry.flag.equals("A");
         }
      }

      return false;
   }

   /**
    * Reports a selection change only while the view is expanded.
    */
   public final void notifyListener() {
      if(!this.expanded) {
         return;
      }

      ChartListener callback = this.listener;
      if(callback != null) {
         callback.onSelectionChanged(this, true);
      }
   }

   /**
    * Not forced, so choosing the current period does nothing.
    */
   public void setSelected(ChartInterval interval) {
      this.setPeriod(interval, false);
   }

   /**
    * Rebuilds the subscribed keys from the period: Tick uses TLogs alone, Day uses six price and
    * date keys, and any other period subscribes nothing.
    */
   public final void updateDataTypes() {
      synchronized(this.dataTypes) {
         if(this.dataTypes.size() > 0) {
            this.dataTypes.clear();
         }

         if(this.period == ChartInterval.Tick) {
            this.dataTypes.add(DataKey.TLogs);
         }

         if(this.period == ChartInterval.Day) {
            this.dataTypes.add(DataKey.TradeDate);
            this.dataTypes.add(DataKey.Open);
            this.dataTypes.add(DataKey.High);
            this.dataTypes.add(DataKey.Low);
            this.dataTypes.add(DataKey.Nominal);
            this.dataTypes.add(DataKey.Volume);
         }
      }
   }

   /**
    * Drops all modifiers except the interaction overlay, re-enables axis updates when any data is
    * loaded, and redraws the tick surface.
    */
   public void refreshChart() {
      this.tickSurface.getChartModifiers().clear();
      this.tickSurface.getChartModifiers().add(this.interactionModifier);
      if(this.tickItems.size() > 0 || this.barItems.size() > 0) {
         PlotElement axis = this.dateAxis;
         UpdateMode always = UpdateMode.Always;
         axis.setUpdateInfo(always);
         this.tickAxis.setUpdateInfo(always);
      }

      this.tickSurface.invalidateElement();
   }

   /**
    * Shows the loading indicator and, after 1000 ms, runs AddPointsRunnable with the interval and
    * list on the Looper of the calling thread.
    */
   public void loadPeriod(ChartInterval interval, ArrayList list) {
      this.setLoading(true);
      (new Handler()).postDelayed(new AddPointsRunnable(this, interval, list), 1000L);
   }
}

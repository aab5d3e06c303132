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
import app.data.context.Quote2;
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
import app.widget.chart.AxisRangeListener;
import app.chart.tooltip.ChartClickListener;
import app.chart.tooltip.ChartListener;
import app.chart.tooltip.ChartSelectTask;
import app.chart.tooltip.ChartServiceFactory;
import app.chart.tooltip.ChartServiceProvider;
import app.chart.tooltip.ChartViewHolder;
import app.chart.tooltip.EnableFlagRunnable;
import app.chart.tooltip.OhlcTooltip;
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
import app.series.i;
import app.chart.modifier.s;
import app.chart.series2.g;
import app.chart.series2.h;
import c.c.a.q.marker.e;
import annotations.a1;
import annotations.d0;
import annotations.m0;
import annotations.w;
import chart.axis2.a_2;
import chart.axis2.j;
import chart.axis2.k1;
import chart.axis2.l1;
import chart.axis2.v1;
import core.collections.d_2;
import app.buffer.b_2;
import app.buffer.o0;
import app.render.api.f;
import app.render.api.x;
import c.c.e.a.m;
import app.util.CommonUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.scichart.charting.visuals.SciChartSurface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

public class UCChartMiniView extends AnimatedTextRow implements ItemCallback, TextSelectItemListener {
   public static final int DEFAULT_INDEX = 0;
   public i volumeData;
   public ChartListener listener;
   public s interactionModifier;
   public c.c.a.k.z panZoom;
   public d0 priceAnnotation;
   public m0 lineAnnotation;
   public SciChartSurface tickSurface;
   public SciChartSurface volumeSurface;
   public k1 dateAxis;
   public k1 priceAxis;
   public k1 tickAxis;
   public k1 volumeAxis;
   public c.c.a.q.b0.i tickSeries;
   public h referenceSeries;
   public g candleSeries;
   public i tickData;
   public c.c.a.j.k.g candleData;
   public final ChartViewHolder viewHolder = new ChartViewHolder(null);
   public final m factory = m.c;
   public final e surfaceHelper = new e();
   public o0 defaultRange = new b_2(Double.valueOf(0.0D), Double.valueOf(1.0D));
   public final ArrayList<DataKey> dataTypes = new ArrayList<>();
   public final ArrayList<ChartInterval> periods = new ArrayList<>();
   public ChartInterval period = ChartInterval.None;
   public Quote dataContext = null;
   public Timer refreshTimer = null;
   public final ArrayList<Quote2> tickItems = new ArrayList<>();
   public final ArrayList<Bar> barItems = new ArrayList<>();
   public Bar currentBar = null;
   public int firstIndex = Integer.MIN_VALUE;
   public int lastIndex = Integer.MIN_VALUE;
   public int pendingUpdates = 0;
   public boolean loading = false;
   public boolean expanded = false;
   public boolean refreshPending = false;
   public ChartServiceFactory chartState = null;
   public SmaIndicatorSet smaIndicators = null;

   public UCChartMiniView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.inflateViews(context);
   }

   public static void loadPreviousRange(UCChartMiniView view) {
      // Runs only when no load is in progress, at least one tick update has been counted, and no
      // earlier pass is still waiting for its reset. The counter is cleared first, so updates that
      // arrive during this pass start a new count.
      if(!view.loading && view.pendingUpdates > 0 && !view.refreshPending) {
         view.pendingUpdates = 0;
         view.refreshPending = true;
         // Ordinal 1 is the tick chart, the same case resetData treats as the tick branch. Other
         // periods only get the flag reset below.
         if(view.period.ordinal() == 1) {
            Quote context = view.dataContext;
            if(context != null) {
               int maxIndex = context.maxLogIndex;
               if(maxIndex > 0) {
                  int first = view.firstIndex;
                  // load at most 500000 log entries before the first loaded one
                  int start = Math.max((first <= 0 ? maxIndex : first) - 500000, context.minLogIndex);
                  // On a fresh load the tick list is cleared and lastIndex is set just below
                  // start, so the forward loop below begins exactly at start.
                  if(view.lastIndex == Integer.MIN_VALUE) {
                     view.tickItems.clear();
                     view.lastIndex = start - 1;
                  }

                  if(view.firstIndex == Integer.MIN_VALUE) {
                     view.firstIndex = start;
                  }

                  view.setLoading(maxIndex - view.lastIndex > 10 || start > start);

                  // Walks backwards from just before the first loaded index and inserts each kept
                  // entry at the front. Index 0 and below are never read.
                  for(int index = view.firstIndex - 1; index > 0 && index >= start; --index) {
                     Quote2 entry = null;
                     if(view.dataContext.logs.containsKey(index)) {
                        entry = (Quote2)view.dataContext.logs.get(index);
                     }

                     if(entry != null && view.shouldDrawTick(entry)) {
                        view.addTick(0, entry);
                     }
                  }

                  // Walks forwards from just after the last loaded index up to maxLogIndex and
                  // appends each kept entry at the end.
                  for(int index = view.lastIndex + 1; index <= maxIndex; ++index) {
                     Quote2 entry;
                     if(view.dataContext.logs.containsKey(index)) {
                        entry = (Quote2)view.dataContext.logs.get(index);
                     } else {
                        entry = null;
                     }

                     if(entry != null && view.shouldDrawTick(entry)) {
                        view.addTick(Integer.MAX_VALUE, entry);
                     }
                  }

                  // After both passes the loaded window is [start, maxLogIndex], so the next pass
                  // only reads entries that arrived since.
                  view.lastIndex = maxIndex;
                  view.firstIndex = start;
                  view.setLoading(false);
               }
            }

            // Posted on the UI thread even when there was no context or no log, so the
            // refreshPending flag set above is always handed to ResetFlagRunnable.
            StockHelper.runOnUiThread(new ResetFlagRunnable(view), BaseApplication.currentActivity);
         }
      }
   }

   public static void addBar(UCChartMiniView view, Bar bar) {
      if(bar != null) {
         try {
            Bar last = null;
            Bar first;
            if(view.barItems.size() > 0) {
               first = (Bar)CommonUtils.first(view.barItems);
            } else {
               first = null;
            }

            if(view.barItems.size() > 0) {
               last = (Bar)CommonUtils.last(view.barItems);
            }

            Date date = CommonUtils.withTimeZone(bar.tradeTime, view.themeManager.getTimeZone());
            // compareTo values are tested against exactly 1 and -1. A bar not after the last bar,
            // and not before the first bar, is an in-place update of an existing bar.
            if(last != null && bar.tradeTime.compareTo(last.tradeTime) != 1) {
               if(first != null && bar.tradeTime.compareTo(first.tradeTime) != -1) {
                  view.updateBar(bar);
               } else {
                  view.volumeData.j(0, date, bar.volume, new d_2(bar));
                  view.candleData.j(0, date, bar.open, bar.high, bar.low, bar.close, new d_2(bar));
                  view.barItems.add(0, bar);
                  view.smaIndicators.addPoint(bar, view.barItems);
               }
            } else {
               // Adding the first bar switches both date axes to Always, undoing the Never set in
               // resetData.
               if(last == null) {
                  l1 axis = view.tickAxis;
                  a_2 always = a_2.Always;
                  axis.M0(always);
                  view.dateAxis.M0(always);
               }

               view.volumeData.i(date, bar.volume, new d_2(bar));
               view.candleData.i(date, bar.open, bar.high, bar.low, bar.close, new d_2(bar));
               view.barItems.add(bar);
               view.smaIndicators.addPoint(bar, view.barItems);
               view.showBarInfo(bar);
            }
         } catch (Exception ignored) {
            // a bar that cannot be added is skipped
         }
      }
   }

   private void setLoading(boolean loading) {
      this.loading = loading;
      StockHelper.runOnUiThread(new VisibilityRunnable(this, loading), BaseApplication.currentActivity);
   }

   public final void styleAxis(k1 axis, boolean isXAxis) {
      if(axis == null) {
         return;
      }

      j base = (j)axis;
      base.i.b(true);
      base.h.b(true);
      boolean hidden = !isXAxis;
      base.k.b(hidden);
      base.g.b(isXAxis);
      base.j_2.b(hidden);
      f labelStyle = new f(StockHelper.dpToPx(15), StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
      int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
      int backgroundColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
      c.c.d.b.d0 backgroundBrush = new c.c.d.b.d0(backgroundColor);
      base.q.a(backgroundBrush);
      c.c.e.a.g pen1 = this.factory.a();
      pen1.d = separatorColor;
      x stroke1 = ((c.c.e.a.g)pen1.a(0.5F)).b();
      base.m.a(stroke1);
      c.c.e.a.g pen2 = this.factory.a();
      pen2.d = backgroundColor;
      x stroke2 = ((c.c.e.a.g)pen2.a(1.0F)).b();
      base.n.a(stroke2);
      c.c.e.a.g pen3 = this.factory.a();
      pen3.d = separatorColor;
      x stroke3 = ((c.c.e.a.g)pen3.a(0.5F)).b();
      base.o.a(stroke3);
      c.c.e.a.g pen4 = this.factory.a();
      pen4.d = separatorColor;
      x stroke4 = ((c.c.e.a.g)pen4.a(0.5F)).b();
      base.p.a(stroke4);
      base.s.a(labelStyle);
   }

   public final void handleDataUpdate(DataKey key, Quote quote) {
      if(!key.equals(DataKey.None) && quote != null) {
         int ordinal = key.ordinal();
         boolean isNewBar = true;
         // Ordinal 111 is counted as a pending tick update, but only on the tick period. Ordinal
         // 178 may open a new daily bar. The six ordinals listed below update the fields of the
         // current bar. Every other key is ignored.
         if(ordinal != 111) {
            Runnable runnable;
            if(ordinal != 178) {
               if(ordinal != 206 && ordinal != 224 && ordinal != 228 && ordinal != 234 && ordinal != 219 && ordinal != 220) {
                  return;
               }

               Bar bar = this.currentBar;
               if(bar == null) {
                  return;
               }

               // Quote fields are copied straight into the current bar. NaN value and volume
               // become 0 so the bar never holds NaN there.
               bar.setClose(quote.nominal);
               this.currentBar.setOpen(quote.open);
               this.currentBar.setHigh(quote.high);
               this.currentBar.setLow(quote.low);
               this.currentBar.setValue(Double.isNaN(quote.value) ? 0.0D : quote.value);
               this.currentBar.setVolume(!Double.isNaN(quote.volRaw) ? quote.volRaw : 0.0D);
               runnable = new RefreshRunnable(this);
            } else {
               // New bars are created only on the Day period, and only when the trade date is set
               // and later than the last loaded bar.
               if(this.period.equals(ChartInterval.Day)) {
                  Bar last;
                  if(this.barItems.size() > 0) {
                     last = (Bar)CommonUtils.last(this.barItems);
                  } else {
                     last = null;
                  }

                  if(!CommonUtils.isUnset(quote.tradeDate) && (last == null || quote.tradeDate.compareTo(last.tradeTime) == 1)) {
                     Bar current = this.currentBar;
                     // A trade date equal to the current bar's is not a new bar, so no
                     // ApplyDataRunnable is posted.
                     if(current == null || quote.tradeDate.compareTo(current.tradeTime) != 0) {
                        this.currentBar = new Bar(quote.tradeDate);
                     } else {
                        isNewBar = false;
                     }
                  } else {
                     // A missing or old trade date drops the current bar, so later field updates
                     // are ignored until a newer date arrives.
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

            StockHelper.runOnUiThread(runnable, BaseApplication.currentActivity);
         } else if(this.period == ChartInterval.Tick) {
            // pending tick updates are loaded in loadPreviousRange
            ++this.pendingUpdates;
         }
      }
   }

   public final void showBarInfo(Bar bar) {
      // A null bar is shown as an empty placeholder bar, which is how resetData clears the title.
      if(bar == null) {
         bar = new Bar(0);
      }

      String date = ValueFormat.formatDate(QuoteField.Date, bar.tradeTime);
      // Locale.US keeps the separators fixed whatever the device locale. The numbers themselves
      // are formatted by ValueFormat.
      Locale locale = Locale.US;
      String text = String.format(locale, "[%s]  %s  %s  %s  %s  %s", date,
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_OPEN_S),
              ValueFormat.getValue(QuoteField.Open, Double.valueOf(bar.open))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_HIGH_S),
              ValueFormat.getValue(QuoteField.High, Double.valueOf(bar.high))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_LOW_S),
              ValueFormat.getValue(QuoteField.Low, Double.valueOf(bar.low))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_CLOSE),
              ValueFormat.getValue(QuoteField.Nominal, Double.valueOf(bar.close))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_VOLUME),
              ValueFormat.getValue(QuoteField.Volume, Double.valueOf(bar.volume))));
      setPlainText(this.viewHolder.titleView, text);
   }

   public final void showTickInfo(Quote2 entry) {
      if(entry == null) {
         entry = new Quote2(0);
      }

      long rawVolume = entry.volume;
      // Long.MIN_VALUE marks a missing volume. It is shown through NaN rather than as a huge
      // negative number.
      double volume = rawVolume == Long.MIN_VALUE ? Double.NaN : rawVolume;
      String time = ValueFormat.formatDate(QuoteField.Time, entry.tradeTime);
      Locale locale = Locale.US;
      String text = String.format(locale, "[%s]  %s  %s", time,
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_PRICE),
              ValueFormat.getValue(QuoteField.Nominal, Double.valueOf(entry.price))),
              String.format(locale, "%s: %s", StockHelper.getResString(StringRes.LBL_VOLUME),
              ValueFormat.getValue(QuoteField.Volume, Double.valueOf(volume))));
      setPlainText(this.viewHolder.titleView, text);
   }

   public void updateCandleColors(CardTier tier) {
      if(this.candleSeries != null) {
         int positiveColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_POSITIVE);
         int negativeColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_NEGATIVE);
         // upPositive decides whether rising candles use the positive or the negative theme color.
         // Falling candles always take the other color.
         boolean upPositive = this.themeManager.upPositive;
         c.c.a.q.b0.n upSeries = this.candleSeries;
         c.c.e.a.g upPen = this.factory.a();
         upPen.d = upPositive ? positiveColor : negativeColor;
         x upStroke = ((c.c.e.a.g)upPen.a(0.7F)).b();
         upSeries.C.a(upStroke);
         g upFillSeries = this.candleSeries;
         c.c.d.b.d0 upBrush = new c.c.d.b.d0(upPositive ? positiveColor : negativeColor);
         upFillSeries.H.a(upBrush);
         c.c.a.q.b0.n downSeries = this.candleSeries;
         c.c.e.a.g downPen = this.factory.a();
         downPen.d = upPositive ? negativeColor : positiveColor;
         x downStroke = ((c.c.e.a.g)downPen.a(0.7F)).b();
         downSeries.D.a(downStroke);
         g downFillSeries = this.candleSeries;
         c.c.d.b.d0 downBrush = new c.c.d.b.d0(upPositive ? negativeColor : positiveColor);
         downFillSeries.I.a(downBrush);
      }
   }

   public final void setPeriod(ChartInterval interval, boolean force) {
      // Setting the same period again does nothing unless force is set, so callers use force to
      // rebuild the chart for an unchanged period.
      if(!force && this.period == interval) {
         return;
      }

      this.refreshPending = false;
      this.period = interval;
      // A period that is not in the offered list falls back to the first offered one, or to None
      // when the list is empty.
      if(!this.periods.contains(interval)) {
         this.period = this.periods.size() > 0 ? (ChartInterval)CommonUtils.first(this.periods) : ChartInterval.None;
      }

      int index = this.periods.indexOf(this.period);
      StockHelper.runOnUiThread(new ChartSelectTask(this, index), BaseApplication.currentActivity);
      // Subscriptions are rebuilt because updateDataTypes depends on the new period.
      SubscriptionRegistry registry = this.dataContext;
      if(registry != null) {
         registry.removeSubscriber(this);
         this.updateDataTypes();
         this.dataContext.subscribeAll(this, this.dataTypes);
      }

      // resetData runs last, after the period and subscriptions are set, since it picks series and
      // axis format from the period.
      this.resetData();
   }

   public void setExpanded(boolean expanded) {
      this.expanded = expanded;
      StockHelper.runOnUiThread(new ToggleButtonRunnable(this), BaseApplication.currentActivity);
   }

   public void setIndicatorValues(boolean visible, int period1, int period2, int period3, int period4, int period5) {
      // When hidden, every SMA period is set to 0 and the indicators get null data instead of the
      // bars.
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
      // 0 is View.VISIBLE and 4 is View.INVISIBLE. The snapshot images show only when asked for
      // and both surfaces gave a bitmap.
      int visibility = 0;
      boolean captured = false;

      try {
         this.viewHolder.imageTop.setImageBitmap(this.tickSurface.a());
         this.viewHolder.imageBackground.setImageBitmap(this.volumeSurface.a());
         captured = true;
      } catch (Exception ignored) {
         // without snapshots the images stay hidden
      }

      if(!visible || !captured) {
         visibility = 4;
      }

      this.viewHolder.imageTop.setVisibility(visibility);
      this.viewHolder.imageBackground.setVisibility(visibility);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.post(new ShowChartRunnable(this));
      StockHelper.runOnUiThread(new ToggleButtonRunnable(this), BaseApplication.currentActivity);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The view is hidden and the refresh timer is cancelled and dropped, so no timer task runs
      // after detach. A later attach needs a new timer.
      this.setVisibility(4);
      Timer timer = this.refreshTimer;
      if(timer != null) {
         timer.cancel();
         this.refreshTimer.purge();
         this.refreshTimer = null;
      }

      // Clearing the flag lets loadPreviousRange run again after the view is reattached.
      this.refreshPending = false;
   }

   public final void inflateViews(Context context) {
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

      // The surfaces, axes, series and annotations are built once. Each one is created only while
      // still null, so calling this again keeps the existing objects.
      s modifier = new s();
      modifier.p = false;
      this.interactionModifier = modifier;
      c.c.a.k.z zoomPan = new c.c.a.k.z();
      c.c.a.k.a_2 dragMode = c.c.a.k.a_2.Pan;
      if(!Objects.equals(zoomPan.j, dragMode)) {
         zoomPan.j = dragMode;
      }

      zoomPan.n = c.c.a.a_2.ClipAtExtents;
      if(!zoomPan.g) {
         zoomPan.g = true;
      }

      this.panZoom = zoomPan;
      UCTextSelectView selectView = this.viewHolder.selectView;
      if(selectView != null) {
         selectView.selectionListener = this;
      }

      a_2 always = a_2.Always;
      if(this.dateAxis == null) {
         m builder = this.factory;
         this.styleAxis(this.dateAxis = ((c.c.e.a.e)new c.c.e.a.e(builder.b).a(this.defaultRange)).a_3, true);
         this.dateAxis.b1(8);
         this.dateAxis.N1(2);
         this.dateAxis.N(5.0D);
         this.dateAxis.O(new AxisRangeListener(this));
      }

      if(this.priceAxis == null) {
         Context builderContext = this.factory.b;
         v1 axis = new v1(builderContext);
         builderContext.getResources().getDisplayMetrics();
         axis.N(0.01D);
         this.priceAxis = axis;
         this.styleAxis(axis, false);
         // The price axis gets unequal padding, 0.05 and 0.1. The volume axis below uses 0 and
         // 0.1.
         this.priceAxis.E0(new b_2(Double.valueOf(0.05D), Double.valueOf(0.1D)));
         this.priceAxis.b1(6);
         this.priceAxis.N1(2);
         this.priceAxis.M0(always);
         this.priceAxis.F2("0.###");
      }

      if(this.tickAxis == null) {
         m builder = this.factory;
         this.styleAxis(this.tickAxis = ((c.c.e.a.e)new c.c.e.a.e(builder.b).a(this.defaultRange)).a_3, true);
         this.tickAxis.b1(8);
         this.tickAxis.N1(2);
         this.tickAxis.N(5.0D);
         // 8 is View.GONE, so the tick axis is kept off screen even though it is configured.
         this.tickAxis.setVisibility(8);
      }

      if(this.volumeAxis == null) {
         Context builderContext = this.factory.b;
         v1 axis = new v1(builderContext);
         builderContext.getResources().getDisplayMetrics();
         axis.N(0.01D);
         this.volumeAxis = axis;
         this.styleAxis(axis, false);
         this.volumeAxis.E0(new b_2(Double.valueOf(0.0D), Double.valueOf(0.1D)));
         this.volumeAxis.b1(3);
         this.volumeAxis.N1(2);
         this.volumeAxis.M0(always);
         this.volumeAxis.P0(new VolumeAxis(this));
      }

      if(this.tickData == null) {
         this.tickData = new i(Date.class, Double.class);
      }

      if(this.tickSeries == null) {
         m builder = this.factory;
         c.c.a.q.b0.i series = this.tickSeries = (c.c.a.q.b0.i)((c.c.e.a.k)new c.c.e.a.k(builder.a).b(this.tickData)).a;
         c.c.e.a.g pen = this.factory.a();
         pen.d = -23296;
         x stroke = ((c.c.e.a.g)pen.a(1.0F)).b();
         series.h.a(stroke);
         this.tickSeries.o0(new ChartServiceProvider(null));
      }

      if(this.candleData == null) {
         this.candleData = new c.c.a.j.k.g(Date.class, Double.class);
      }

      if(this.candleSeries == null) {
         m builder = this.factory;
         this.candleSeries = (g)((c.c.e.a.i)new c.c.e.a.i(builder.a).b(this.candleData)).a;
         this.chartState = new ChartServiceFactory(null);
         int positiveColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_POSITIVE);
         int negativeColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_NEGATIVE);
         c.c.a.q.b0.n upSeries = this.candleSeries;
         c.c.e.a.g upPen = this.factory.a();
         upPen.d = positiveColor;
         x upStroke = ((c.c.e.a.g)upPen.a(0.7F)).b();
         upSeries.C.a(upStroke);
         g upFillSeries = this.candleSeries;
         c.c.d.b.d0 upBrush = new c.c.d.b.d0(positiveColor);
         upFillSeries.H.a(upBrush);
         c.c.a.q.b0.n downSeries = this.candleSeries;
         c.c.e.a.g downPen = this.factory.a();
         downPen.d = negativeColor;
         x downStroke = ((c.c.e.a.g)downPen.a(0.7F)).b();
         downSeries.D.a(downStroke);
         g downFillSeries = this.candleSeries;
         c.c.d.b.d0 downBrush = new c.c.d.b.d0(negativeColor);
         downFillSeries.I.a(downBrush);
         this.candleSeries.o0(this.chartState);
      }

      if(this.volumeData == null) {
         this.volumeData = new i(Date.class, Double.class);
      }

      if(this.referenceSeries == null) {
         m builder = this.factory;
         h series = this.referenceSeries = (h)((c.c.e.a.j)new c.c.e.a.j(builder.a).b(this.volumeData)).a;
         c.c.d.b.d0 fill = new c.c.d.b.d0(-8355712);
         series.C.a(fill);
         c.c.a.q.b0.e lineSeries = this.referenceSeries;
         c.c.e.a.g pen = this.factory.a();
         pen.d = -8355712;
         x stroke = ((c.c.e.a.g)pen.a(0.5F)).b();
         lineSeries.h.a(stroke);
      }

      if(this.smaIndicators == null) {
         // Default SMA periods are 10, 25, 50, 75 and 100. setIndicatorValues can overwrite them.
         SmaIndicatorSet set = new SmaIndicatorSet(10, 25, 50, 75, 100);
         this.smaIndicators = set;
         int color1 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA1);
         int color2 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA2);
         int color3 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA3);
         int color4 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA4);
         int color5 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_SMA5);
         SmaIndicator sma1 = set.sma1;
         if(sma1 != null) {
            sma1.setStyle(color1, 0.5F);
         }

         SmaIndicator sma2 = set.sma2;
         if(sma2 != null) {
            sma2.setStyle(color2, 0.5F);
         }

         SmaIndicator sma3 = set.sma3;
         if(sma3 != null) {
            sma3.setStyle(color3, 0.5F);
         }

         SmaIndicator sma4 = set.sma4;
         if(sma4 != null) {
            sma4.setStyle(color4, 0.5F);
         }

         SmaIndicator sma5 = set.sma5;
         if(sma5 != null) {
            sma5.setStyle(color5, 0.5F);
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

      this.surfaceHelper.a(this.tickSurface);
      this.surfaceHelper.a(this.volumeSurface);
      Integer minusOne = -1;
      Integer zero = 0;
      if(this.priceAnnotation == null) {
         m builder = this.factory;
         c.c.e.a.d_2 annotationBuilder = new c.c.e.a.a_2(builder.b);
         w yAxisSurface = w.YAxis;
         annotationBuilder.a.setAnnotationSurface(yAxisSurface);
         annotationBuilder.a.setX1(zero);
         annotationBuilder.a.setY1(minusOne);
         c.c.e.a.d_2 built = (c.c.e.a.a_2)annotationBuilder.b(false);
         built.a.setBackgroundColor(-16777216);
         ((d0)built.a).setFormattedValue("");
         this.priceAnnotation = (d0)((c.c.e.a.a_2)built.b(false)).a;
         int fontSize = StockHelper.dpToPx(15);
         this.priceAnnotation.setFontStyle(new f(fontSize, -1));
      }

      if(this.lineAnnotation == null) {
         m builder = this.factory;
         c.c.e.a.d_2 annotationBuilder = new c.c.e.a.b_2(builder.b);
         annotationBuilder.a.setX1(zero);
         annotationBuilder.a.setY1(minusOne);
         c.c.e.a.d_2 built = (c.c.e.a.b_2)annotationBuilder.b(false);
         c.c.e.a.g pen = (c.c.e.a.g)new c.c.e.a.g(((a1)built.a).getContext()).a(0.5F);
         pen.d = -65536;
         x stroke = pen.b();
         ((a1)built.a).setStroke(stroke);
         ((m0)built.a).setHorizontalGravity(5);
         w aboveChart = w.AboveChart;
         built.a.setAnnotationSurface(aboveChart);
         this.lineAnnotation = (m0)built.a;
      }

      c.c.b.f.v.e3(this.tickSurface, new AnnotationsRunnable(this));
      c.c.b.f.v.e3(this.volumeSurface, new AxesRunnable(this));
      // resetData must come after every series and axis above exists, because it clears and
      // reattaches them without null checks.
      this.resetData();
      this.refreshChart();
      this.updateDataTypes();
   }

   public final void addTick(int position, Quote2 entry) {
      // Entries with a key below 1 are dropped. The key is used as seconds to build the timestamp.
      if(entry != null && entry.key >= 1) {
         Quote2 last = this.tickItems.size() > 0 ? (Quote2)CommonUtils.last(this.tickItems) : null;

         try {
            int seconds = entry.key;
            long volume = 0L;
            Date date = new Date(seconds > 0 ? seconds * 1000 : 0L);
            long rawVolume = entry.volume;
            if(rawVolume != Long.MIN_VALUE) {
               volume = rawVolume;
            }

            if(last == null) {
               l1 axis = this.dateAxis;
               a_2 always = a_2.Always;
               axis.M0(always);
               this.tickAxis.M0(always);
            }

            // Integer.MAX_VALUE means append. Any other position inserts at the front, whatever
            // its value.
            if(position == Integer.MAX_VALUE) {
               // Tick list, volume data and tick data are changed together so their indexes stay
               // aligned.
               this.tickItems.add(entry);
               this.volumeData.i(date, (double)volume, new d_2(entry));
               this.tickData.i(date, entry.price, new d_2(entry));
            } else {
               this.volumeData.j(0, date, (double)volume, new d_2(entry));
               this.tickData.j(0, date, entry.price, new d_2(entry));
               this.tickItems.add(0, entry);
            }
         } catch (Exception ignored) {
            // a tick that cannot be added is skipped
         }
      }
   }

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

      // A new context always resets to Month with force, so the chart is rebuilt even if the
      // period did not change.
      this.setPeriod(ChartInterval.Month, true);
      this.animationsEnabled = false;
      // Without a context an empty Quote is fed in so every subscribed key still runs through
      // handleDataUpdate.
      Quote source = this.dataContext;
      if(source == null) {
         source = new Quote(null);
      }

      // The list is locked because updateDataTypes clears and refills it under the same lock.
      synchronized(this.dataTypes) {
         for(DataKey key : this.dataTypes) {
            this.handleDataUpdate(key, source);
         }
      }

      StockHelper.runOnUiThread(new EnableFlagRunnable(this), BaseApplication.currentActivity);
   }

   public final void resetData() {
      // Both indexes go back to Integer.MIN_VALUE, which loadPreviousRange reads as nothing
      // loaded.
      this.firstIndex = Integer.MIN_VALUE;
      this.lastIndex = Integer.MIN_VALUE;
      this.tickItems.clear();
      this.barItems.clear();
      this.currentBar = null;
      this.tickSurface.getRenderableSeries().clear();
      this.tickData.a();
      this.candleData.a();
      this.volumeData.a();
      this.smaIndicators.setData(null);
      ChartServiceFactory state = this.chartState;
      if(state != null) {
         OhlcTooltip tooltip = state.tooltip;
         if(tooltip != null) {
            ArrayList seriesList = tooltip.seriesList;
            if(seriesList != null) {
               seriesList.clear();
            }
         }
      }

      l1 axis = this.tickAxis;
      // Axes stay at Never until a first bar or tick arrives, or refreshChart finds loaded items.
      a_2 never = a_2.Never;
      axis.M0(never);
      this.dateAxis.M0(never);
      // ordinal 0: no chart, 1: tick chart, others: bar charts
      int ordinal = this.period.ordinal();
      if(ordinal != 0) {
         DataKey key;
         if(ordinal != 1) {
            this.dateAxis.P0(new c.c.a.l.e.l());
            // Month bars are labelled month/year, all other bar periods day/month.
            this.dateAxis.F2(this.period == ChartInterval.Month ? "M/yyyy" : "dd/MM");
            this.tickSurface.getRenderableSeries().add(this.candleSeries);
            SmaIndicatorSet set = this.smaIndicators;
            if(set != null) {
               ArrayList list = new ArrayList<>();
               SmaIndicator sma1 = set.sma1;
               if(sma1 != null) {
                  list.add(sma1.series);
               }

               SmaIndicator sma2 = set.sma2;
               if(sma2 != null) {
                  list.add(sma2.series);
               }

               SmaIndicator sma3 = set.sma3;
               if(sma3 != null) {
                  list.add(sma3.series);
               }

               SmaIndicator sma4 = set.sma4;
               if(sma4 != null) {
                  list.add(sma4.series);
               }

               SmaIndicator sma5 = set.sma5;
               if(sma5 != null) {
                  list.add(sma5.series);
               }

               for(int index = 0; index < list.size(); index++) {
                  // Null series are skipped, so an SMA slot without a series adds nothing to the
                  // surface.
                  if(list.get(index) != null) {
                     c.c.a.q.b0.e series = (c.c.a.q.b0.i)list.get(index);
                     series.B.b(false);
                     this.tickSurface.getRenderableSeries().add(series);
                  }
               }
            }

            ChartServiceFactory tooltipOwner = this.chartState;
            // The tooltip is created once and reused. resetData only empties its series list, and
            // the SMA set is added to it again here.
            if(tooltipOwner.tooltip == null) {
               tooltipOwner.tooltip = new OhlcTooltip(this.candleSeries.getContext(), new c.c.a.q.b0.r.r(this.candleSeries));
            }

            ChartServiceFactory currentState = this.chartState;
            if(currentState != null) {
               OhlcTooltip tooltip = currentState.tooltip;
               if(tooltip != null) {
                  SmaIndicatorSet indicators = this.smaIndicators;
                  if(indicators != null) {
                     tooltip.seriesList.add(indicators);
                  }
               }
            }

            this.showBarInfo(null);
            key = DataKey.TradeDate;
         } else {
            this.dateAxis.P0(new TimeAxis(this));
            this.dateAxis.F2("HH:mm");
            this.tickSurface.getRenderableSeries().add(this.tickSeries);
            this.showTickInfo(null);
            key = DataKey.TLogs;
         }

         // The matching key is run once at once, so the new period loads without waiting for the
         // next data push.
         this.handleDataUpdate(key, this.dataContext);
      }
   }

   public final void styleSurface(SciChartSurface surface) {
      if(surface == null) {
         return;
      }

      int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
      int backgroundColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
      surface.setBackgroundColor(backgroundColor);
      c.c.e.a.g pen = this.factory.a();
      pen.d = separatorColor;
      surface.setRenderableSeriesAreaBorderStyle(((c.c.e.a.g)pen.a(1.0F)).b());
      surface.setRenderableSeriesAreaFillStyle(new c.c.d.b.d0(backgroundColor));
   }

   public void setPeriods(ArrayList list, ChartInterval selected) {
      // The periods list is locked while it is replaced. Labels are then built in the same order,
      // so a clicked index maps back to the same period.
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

         // Periods without a label get "--", so labels and periods stay the same length.
         labels.add(labelId != 0 ? StockHelper.getResString(labelId) : "--");
      }

      StockHelper.runOnUiThread(new SelectionsRunnable(this, labels), BaseApplication.currentActivity);
      this.setPeriod(selected, true);
   }

   public static void updateLoading(UCChartMiniView view, boolean loading) {
      view.setLoading(loading);
   }

   public final void updateBar(Bar bar) {
      if(bar == null) {
         return;
      }

      // Only bars already in the list are updated. Matching uses the Bar's equals.
      int index = this.barItems.indexOf(bar);
      if(index != -1) {
         try {
            c.c.a.j.k.g data = this.candleData;
            if(data != null && this.volumeData != null) {
               double open = bar.open;
               // Open, high or low values of zero or less fall back to the close, so a bar with
               // only a close still draws.
               Double openValue = !(open > 0.0D) ? bar.close : open;
               double high = bar.high;
               Double highValue = !(high > 0.0D) ? bar.close : high;
               double low = bar.low;
               data.k(index, openValue, highValue, !(low > 0.0D) ? bar.close : low, bar.close, new d_2(bar));
               this.volumeData.k(index, bar.volume);
               this.smaIndicators.update(bar, this.barItems);
               this.showBarInfo(bar);
            }
         } catch (Exception ignored) {
            // a bar that cannot be updated is skipped
         }
      }
   }

   @Override
   public void onItemClick(View view, int index) {
      // An index past the list selects None. The listener is told whatever period setPeriod
      // settled on.
      this.setPeriod(index < this.periods.size() ? (ChartInterval)this.periods.get(index) : ChartInterval.None, false);
      ChartListener callback = this.listener;
      if(callback != null) {
         callback.onValueClick(this, this.period);
      }
   }

   @Override
   public void onItemClicked(SubscriptionRegistry registry, DataKey key) {
      if(registry instanceof Quote) {
         Quote quote = (Quote)registry;
         // Only updates from the current context are handled, so pushes from an old Quote are
         // ignored.
         if(quote == this.dataContext) {
            this.handleDataUpdate(key, quote);
         }
      }
   }

   public final boolean shouldDrawTick(Quote2 entry) {
      Quote quote = this.dataContext;
      if(quote != null && entry != null) {
         if(entry.key >= 1) {
            int ordinal = quote.market.ordinal();
            // Which trade flags count depends on the market ordinal. Markets 0, 2 and 3 keep every
            // entry, 4 to 6 keep "@" or "0", and all others keep "B" or "A".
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

   public final void notifyListener() {
      // Selection changes are reported only while expanded.
      if(!this.expanded) {
         return;
      }

      ChartListener callback = this.listener;
      if(callback != null) {
         callback.onSelectionChanged(this, true);
      }
   }

   public void setSelected(ChartInterval interval) {
      this.setPeriod(interval, false);
   }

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

   public void refreshChart() {
      // Modifiers are cleared before adding, so repeated calls never stack the same modifier
      // twice.
      this.tickSurface.getChartModifiers().clear();
      this.tickSurface.getChartModifiers().add(this.interactionModifier);
      if(this.tickItems.size() > 0 || this.barItems.size() > 0) {
         l1 axis = this.dateAxis;
         a_2 always = a_2.Always;
         axis.M0(always);
         this.tickAxis.M0(always);
      }

      this.tickSurface.f0();
   }

   public void loadPeriod(ChartInterval interval, ArrayList list) {
      this.setLoading(true);
      (new Handler()).postDelayed(new AddPointsRunnable(this, interval, list), 1000L);
   }
}

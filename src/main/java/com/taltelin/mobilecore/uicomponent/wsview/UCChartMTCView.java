/*
 * Draws a minute-by-minute price chart: a filled volume area, a price line, a previous-close line,
 * dashed grid lines, price and time labels, and a touch cursor with value tags. setDataContext
 * subscribes to a Quote for the keys in requiredTypes. reloadData and onItemClicked feed each key
 * through applyData, which copies bars, sessions and settings into local fields and calls
 * recomputeRange to refresh the vertical range. A redraw is then posted to the UI thread. onDraw
 * lays out chartBounds and plotRect from the view size and paints every layer from those fields,
 * while onTouchEvent and updateTouchState switch the cursor on only after a long press.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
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

import app.ui.BaseApplication;
import app.ui.ResAttrs;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.LabeledEntry;
import app.data.context.PriceBar;
import app.data.context.Quote;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.ChartDelayedRedraw;
import app.galratix.chart.ChartInvalidator;
import app.galratix.chart.ChartRedrawTask;
import app.render.util.ChartHelpers;

import java.util.ArrayList;
import java.util.Date;

/**
 * The bars and sessions lists are locked on themselves wherever they are replaced or read, because
 * applyData can run on a different thread from onDraw.
 */
public class UCChartMTCView extends View implements ItemCallback
{
	////////////////////////////////////////////////////////////////////////
	// constants
	////////////////////////////////////////////////////////////////////////
	
	public static final Rect chartMargin = new Rect(StockHelper.dpToPx(5), StockHelper.dpToPx(5),
		StockHelper.dpToPx(0), StockHelper.dpToPx(5));
	/**
	 * tickLength is both the tick mark length and an inset: the plotted data spans plot.height() -
	 * tickLength vertically and plot.width() - tickLength horizontally, starting tickLength right
	 * of plot.left.
	 */
	public static final float tickLength = StockHelper.dpToPx(3), priceLineWidth = StockHelper.dpToPx(1);
	/**
	 * Adding 50 ms to the double-tap timeout means the cursor only appears once a press has
	 * outlasted the double-tap window.
	 */
	public static final int longPressDelay = ViewConfiguration.getDoubleTapTimeout() + 50;
	
	////////////////////////////////////////////////////////////////////////
	// fields
	////////////////////////////////////////////////////////////////////////
	
	public final ArrayList<DataKey> requiredTypes = new ArrayList<>();

	/**
	 * These defaults apply only when no XML attribute overrides them in the constructor.
	 */
	public int gridColor = Color.BLACK, gridDotColor = Color.GRAY,
		labelColor = Color.BLACK, upColor = Color.rgb(0, 128, 0),
		downColor = Color.rgb(128, 0, 0), noChangeColor = Color.rgb(64, 64, 64),
		valueColor = Color.WHITE, touchColor = Color.rgb(0, 191, 255),
		priceColor = Color.YELLOW, prevCloseColor = Color.RED,
		volumeColor = Color.argb(128, 192, 192, 192);
	
	/**
	 * Stays null when the view is created with a non-Activity context; it is passed to every
	 * runOnUiThread call.
	 */
	public Activity activity = null;
	/**
	 * One bar per horizontal slot: bar i is drawn at x = plot.left + tickLength + i * dx, and only
	 * the first totalPoints bars are drawn.
	 */
	public final ArrayList<PriceBar> bars = new ArrayList<>();
	/**
	 * Each entry pairs a minute code with a clock time; the first and last entries give the axis
	 * time labels, and the cursor uses them to turn a bar's code into a time.
	 */
	public final ArrayList<LabeledEntry> sessions = new ArrayList<>();
	public Quote dataContext = null;
	public Rect chartBounds = new Rect(0, 0, 0, 0),
		plotRect = new Rect(0, 0, 0, 0);
	/**
	 * Number of horizontal slots across the plot and the divisor for the slot width, so it fixes
	 * the x scale whatever the number of bars.
	 */
	public long totalPoints = 180;
	/**
	 * The range fields stay NaN until the first recomputeRange call, which resets them to 0 and
	 * leaves 0 when there is nothing positive to measure. volumeDecimals is used as a power of ten
	 * for index volumes.
	 */
	public double maxPrice = Double.NaN, minPrice = Double.NaN,
		prevClose = Double.NaN, maxVolume = Double.NaN, volumeDecimals = 1;
	public boolean showPrevClose = true, showVolume = true,
		showLabels = true, indexNominal = false, touchActive = false;
	/**
	 * touchX is NaN while no finger is down. The label sizes hold placeholders until the
	 * constructor fills them in.
	 */
	public float touchX = Float.NaN, labelWidth = Integer.MIN_VALUE,
		labelGap = Integer.MIN_VALUE, labelHeight = Integer.MIN_VALUE;
	
	// reusable objects to minimize new allocations
	public final Path sharedPath = new Path();
	/**
	 * getNewPaint and getNewPath reset and return these shared instances, so each call wipes the
	 * previous settings. A paint must be fully used before the next getNewPaint call, and
	 * drawLabel makes such a call itself.
	 */
	public final Paint sharedPaint = new Paint();
	public PathEffect dashEffect = null;
	public final Handler handler = new Handler();
	/**
	 * Identity of the pending long-press task; updateTouchState accepts state 0 only from the task
	 * stored here, and the field is cleared when the finger lifts.
	 */
	public volatile ChartDelayedRedraw longPressTask = null;

	////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////
	
	public UCChartMTCView(Context context, AttributeSet attrs)
	{
		// Reads colours from XML, lists the subscribed keys, sets label metrics in pixels and
		// measures the real digit height used to centre label text.
		super(context, attrs);
		
		activity = (context instanceof Activity) ? (Activity)context : null;
		
		// read XML attributes
		if (attrs != null)
		{
			// The TypedArray must be recycled after reading, which happens once all colours are
			// copied.
			TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.UCChartMTCView);
			
			gridColor = a.getColor(ResAttrs.UCChartMTCView_gridColor, gridColor);
			gridDotColor = a.getColor(ResAttrs.UCChartMTCView_gridDotColor, gridDotColor);
			priceColor = a.getColor(ResAttrs.UCChartMTCView_priceColor, priceColor);
			prevCloseColor = a.getColor(ResAttrs.UCChartMTCView_prevClsColor, prevCloseColor);
			volumeColor = a.getColor(ResAttrs.UCChartMTCView_volColor, volumeColor);
			labelColor = a.getColor(ResAttrs.UCChartMTCView_labelColor, labelColor);
			upColor = a.getColor(ResAttrs.UCChartMTCView_upColor, upColor);
			downColor = a.getColor(ResAttrs.UCChartMTCView_downColor, downColor);
			noChangeColor = a.getColor(ResAttrs.UCChartMTCView_noChgColor, noChangeColor);
			valueColor = a.getColor(ResAttrs.UCChartMTCView_valColor, valueColor);
			touchColor = a.getColor(ResAttrs.UCChartMTCView_touchColor, touchColor);
			
			a.recycle();
		}
		
		// clear local data
		bars.clear();
		sessions.clear();
		
		// set data fields to subscribe for
		requiredTypes.clear();
		// reloadData applies the keys in this order. PrevClose and MinTickChart each call
		// recomputeRange, so the final range reflects both values whichever arrives later.
		requiredTypes.add(DataKey.RecType);
		requiredTypes.add(DataKey.PrevClose);
		requiredTypes.add(DataKey.MTCTotal);
		requiredTypes.add(DataKey.MinTickChart);
		requiredTypes.add(DataKey.MTCLabelX);
		requiredTypes.add(DataKey.ValuePM);  // for volume
		
		// initialize layout
		labelGap = StockHelper.dpToPx(12);
		labelWidth = StockHelper.dpToPx(36);
		labelHeight = StockHelper.dpToPx(10);
		
		// Dashes of 5 dp drawn with 3 dp gaps for the grid lines.
		float[] intervals = new float[]{ StockHelper.dpToPx(5), StockHelper.dpToPx(3) };
		dashEffect = new DashPathEffect(intervals, 0);
		
		// measure text to find real height
		Rect bounds = new Rect();
		Paint paint = getNewPaint();
		
		paint.setTextSize(labelHeight);
		paint.getTextBounds("0", 0, 1, bounds);
		// labelHeight becomes the pixel height of a digit at 10 dp, the size every drawLabel call
		// uses, so drawLabel can centre that height inside a labelGap-tall box.
		labelHeight = bounds.height();
	}

	////////////////////////////////////////////////////////////////////////
	// methods (overrides)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// define chart layout
		labelWidth = ((showLabels) ? StockHelper.dpToPx(36) : 0);
		labelGap = (showLabels) ? StockHelper.dpToPx(12) : 0;
		
		int width = this.getWidth(), height = this.getHeight();
		// right and bottom subtract both margins from the size. For example, with 10 px margins
		// left and top, 0 right, 10 bottom and a 400 px width, right is 400 - 10 - 0 = 390.
		int left = chartMargin.left, top = chartMargin.top,
			right = width - chartMargin.left - chartMargin.right,
			bottom = height - chartMargin.top - chartMargin.bottom;
		
		chartBounds.set(left, top, right, bottom);
		// The third and fourth arguments are a width and a height, not edges; the next two lines
		// add left and top to turn them into absolute right and bottom. For example, left 88 and
		// width 302 give right 390.
		plotRect.set(
			(int)(chartBounds.left + labelWidth + tickLength),
			(int)(chartBounds.top + labelGap),
			(int)(chartBounds.width() - (labelWidth + tickLength)),
			(int)(chartBounds.height() - (labelGap * 2 + tickLength)));
		plotRect.right += plotRect.left;
		plotRect.bottom += plotRect.top;
		
		// draw axis lines
		Path path;
		Paint paint = getNewPaint();
		Rect plot = plotRect;
		
		if (canvas != null && plot != null)
		{
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(gridColor);
			
			// draw vertical axis line
			path = getNewPath();
			path.moveTo(plot.left, plot.top);
			path.lineTo(plot.left, plot.top + plot.height());
			canvas.drawPath(path, paint);
			
			// draw ticks along vertical axis
			path = getNewPath();
			// The three vertical-axis ticks sit at the top, the middle ((height - tickLength) / 2)
			// and the bottom (height - tickLength) of the data span, matching the three price
			// labels drawn below.
			path.moveTo(plot.left - 1, plot.top + 1);
			ChartHelpers.lineToAndDraw(plot.top, 1, path,
				plot.left - tickLength, canvas, path, paint);
			
			path = getNewPath();
			path.moveTo(plot.left - 1, plot.top + (plot.height() - tickLength) / 2f);
			path.lineTo(plot.left - tickLength, plot.top + (plot.height() - tickLength) / 2f);
			canvas.drawPath(path, paint);
			
			path = getNewPath();
			path.moveTo(plot.left - 1, plot.top + plot.height() - tickLength);
			path.lineTo(plot.left - tickLength, plot.top + plot.height() - tickLength);
			canvas.drawPath(path, paint);
			
			// draw horizontal axis and ticks
			path = getNewPath();
			path.moveTo(plot.left, plot.top + plot.height());
			path.lineTo(plot.left + plot.width(), plot.top + plot.height());
			canvas.drawPath(path, paint);
			
			path = getNewPath();
			path.moveTo(plot.left + tickLength, plot.top + plot.height() + 1);
			ChartHelpers.lineToAndDraw(plot.top + plot.height(), tickLength, path,
				plot.left + tickLength, canvas, path, paint);
			
			path = getNewPath();
			path.moveTo(plot.left + plot.width() - 1, plot.top + plot.height() + 1);
			ChartHelpers.lineToAndDraw(plot.top + plot.height(), tickLength, path,
				plot.left + plot.width() - 1, canvas, path, paint);
			
			// draw dashed grid lines
			paint = getNewPaint();
			paint.setStrokeWidth(1);
			paint.setStyle(Style.STROKE);
			paint.setPathEffect(this.dashEffect);
			paint.setColor(gridDotColor);
			
			// The data span is split into quarters, with dashed lines at 1/4, 2/4 and 3/4 of it.
			float interval = (plot.height() - tickLength) / 4;
			
			// vertical line
			path = getNewPath();
			// Dashed right edge of the plot, one pixel inside so it is not clipped.
			path.moveTo(plot.left + plot.width() - 1, plot.top);
			path.lineTo(plot.left + plot.width() - 1, plot.top + plot.height());
			canvas.drawPath(path, paint);
			
			path = getNewPath();
			path.moveTo(plot.left, plot.top + interval);
			ChartHelpers.lineToAndDraw(plot.top, interval, path,
				plot.left + plot.width() - 1, canvas, path, paint);
			
			path = getNewPath();
			path.moveTo(plot.left, plot.top + interval * 2);
			ChartHelpers.lineToAndDraw(plot.top, interval * 2, path,
				plot.left + plot.width() - 1, canvas, path, paint);
			
			path = getNewPath();
			path.moveTo(plot.left, plot.top + interval * 3);
			ChartHelpers.lineToAndDraw(plot.top, interval * 3, path,
				plot.left + plot.width() - 1, canvas, path, paint);
		}
		
		// draw price labels on the left and time labels below the chart
		if (showLabels)
		{
			Rect labelRect1 = null, labelRect2 = null, labelRect3 = null;
			
			if (canvas != null && (plot = plotRect) != null)
			{
				// Each price label box is labelGap tall and centred on its tick's y, ending 2 dp
				// left of the tick so right-aligned text does not touch it.
				float interval = (plot.height() - tickLength) / 2;
				float labelLeft = plot.left - tickLength - labelWidth - StockHelper.dpToPx(2);
				float labelTop = plot.top - labelGap / 2;
				labelRect1 = new Rect((int)labelLeft,
					(int)labelTop, (int)(labelLeft + labelWidth), (int)(labelTop + labelGap));
				labelRect2 = new Rect((int)labelLeft,
					(int)(labelTop + interval), (int)(labelLeft + labelWidth), (int)(labelTop + interval + labelGap));
				labelRect3 = new Rect((int)labelLeft,
					(int)(labelTop + interval * 2),
					(int)(labelLeft + labelWidth), (int)(labelTop + interval * 2 + labelGap));
				
				// The labels show the top of the range, the midpoint and the bottom, matching the
				// y mapping used by the price line.
				double d1 = maxPrice, d2 = (maxPrice + minPrice) / 2, d3 = minPrice;
				drawLabel(canvas, ValueFormat.formatValue(
					(indexNominal) ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, d1),
					10, labelColor, Align.RIGHT, labelRect1);
				drawLabel(canvas, ValueFormat.formatValue(
					(indexNominal) ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, d2),
					10, labelColor, Align.RIGHT, labelRect2);
				drawLabel(canvas, ValueFormat.formatValue(
					(indexNominal) ? QuoteField.FormatIndexNominal : QuoteField.ChartPrice, d3),
					10, labelColor, Align.RIGHT, labelRect3);
			}
			
			plot = plotRect;
			if (canvas != null)
			{
				// get horizontal time labels
				float labelTop = plot.top + plot.height() + tickLength;
				String label1 = "", label2 = "";
				
				float labelLeft = plot.left + tickLength;
				labelRect1 = new Rect((int)labelLeft,
					(int)labelTop, (int)(labelLeft + labelWidth), (int)(labelTop + labelGap));
				labelLeft = plot.left + plot.width() - labelWidth;
				labelRect2 = new Rect((int)labelLeft,
					(int)labelTop, (int)(labelLeft + labelWidth), (int)(labelTop + labelGap));
				
				synchronized (sessions)
				{
					LabeledEntry firstTime = null, lastTime = null;
					// Both labels need at least two sessions; with one or none, no time label is
					// drawn.
					if (sessions.size() > 0) firstTime = sessions.get(0);
					if (sessions.size() > 1) lastTime = sessions.get(sessions.size() - 1);
					
					if (firstTime != null && lastTime != null)
					{
						label1 = ValueFormat.formatDate(QuoteField.HrMin, firstTime.time);
						drawLabel(canvas,
							label1, 10, labelColor, Align.LEFT, labelRect1);
						
						label2 = ValueFormat.formatDate(QuoteField.HrMin, lastTime.time);
						drawLabel(canvas,
							label2, 10, labelColor, Align.RIGHT, labelRect2);
					}
				}
			}
		}
		
		// draw volume chart
		if (showVolume)
		{
			int volHeight;
			float xLeft, yBase, dx, dv, py;
			
			plot = plotRect;
			if (canvas != null &&
				bars.size() != 0 && !Double.isNaN(maxVolume) && maxVolume != 0)
			{
				// Volume bars are scaled so maxVolume reaches the plot top: py = top + (maxVolume
				// - volume) * dv. For example, a height of 206, a tickLength of 6 and a maxVolume
				// of 1000 give dv = 0.2, so a volume of 500 lands 100 px below the top.
				xLeft = plot.left + tickLength;
				yBase = plot.top + plot.height() - 1;
				volHeight = plot.height();
				dx = (((float)plot.width() - tickLength) / totalPoints);
				dv = (float)((volHeight - tickLength) / maxVolume);
				
				path = getNewPath();
				// The outline starts on the baseline, steps to each bar's height at its x, and
				// returns to the baseline after the last slot, so the filled path forms a closed
				// area.
				path.moveTo(xLeft, yBase);
				
				synchronized (bars)
				{
					for (int i = 0; i < totalPoints && i < bars.size(); ++i)
					{
						PriceBar b = bars.get(i);
						py = yBase;
						
						// Bars with no positive close or volume drop to the baseline, leaving a
						// gap in the area.
						if (b != null && b.close > 0 && b.volume > 0)
							py = (float)(plot.top + (maxVolume - b.volume) * dv);
						
						path.lineTo(xLeft, py);
						xLeft += dx;
					}
				}
				
				path.lineTo(xLeft, yBase);
				
				// fill volume chart
				paint = getNewPaint();
				paint.setColor(volumeColor);
				paint.setStyle(Style.FILL);
				
				canvas.drawPath(path, paint);
			}
		}
		
		// draw previous close line
		if (showPrevClose)
		{
			Rect charRect = plotRect;
			
			if (canvas != null &&
				!Double.isNaN(prevClose) && prevClose != 0 &&
				!Double.isNaN(maxPrice) && maxPrice != 0 &&
				!Double.isNaN(minPrice) && minPrice != 0)
			{
				// Fraction of the range measured down from the top: max 110, min 90 and previous
				// close 100 give 0.5, half way down the data span.
				float prevClosePosition = (float)((maxPrice - prevClose) / (maxPrice - minPrice));
				
				// Skips the line when the fraction is 0/0, which happens when max, min and
				// previous close are all equal.
				if (!Double.isNaN(prevClosePosition))
				{
					float xLeft = charRect.left;
					float yPosition = (charRect.top +
						(charRect.height() - tickLength) * prevClosePosition);

					path = getNewPath();
					path.moveTo(xLeft, yPosition);
					path.lineTo(xLeft + charRect.width(), yPosition);

					paint = getNewPaint();
					paint.setStyle(Style.STROKE);
					paint.setStrokeWidth(StockHelper.dpToPx(1));
					paint.setColor(prevCloseColor);

					canvas.drawPath(path, paint);
				}
			}
		}
		
		// draw price chart
		float xLeft = 0, dx = 0, dv = 0, py = 0;
		plot = plotRect;
		// The line needs a strictly positive, non-empty range; recomputeRange widens a flat range,
		// so this mainly excludes the no-data case.
		if (canvas != null &&
			bars.size() != 0 && !Double.isNaN(maxPrice) &&
			maxPrice > 0 && !Double.isNaN(minPrice) && minPrice > 0 &&
			maxPrice > minPrice)
		{
			xLeft = plot.left + tickLength;
			// Same slot width and x start as the volume area, so each price point lines up with
			// its volume step.
			dx = (((float)plot.width() - tickLength) / totalPoints);
			dv = (float)((plot.height() - tickLength) / (maxPrice - minPrice));
			
			path = getNewPath();
			
			synchronized (bars)
			{
				boolean bfirst = true;
				
				for (int i = 0; i < totalPoints && i < bars.size(); ++i)
				{
					PriceBar b = bars.get(i);
					py = Float.NaN;
					
					if (b != null && !Double.isNaN(b.close) && b.close > 0)
						py = (float)(plot.top + (maxPrice - b.close) * dv);
					
					// points without a price are skipped, the line joins the neighbouring points
					if (!Double.isNaN(py))
					{
						// The first valid point starts the path; skipped points before it add
						// nothing.
						if (bfirst)
						{
							path.moveTo(xLeft, py);
							bfirst = false;
						}
						else
						{
							path.lineTo(xLeft, py);
						}
					}
					
					xLeft += dx;
				}
			}
			
			paint = getNewPaint();
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(priceLineWidth);
			paint.setColor(priceColor);
			
			canvas.drawPath(path, paint);
		}
		
		// draw current cursor position based on touch location
		if (touchActive)
		{
			Rect charRect = plotRect, lineRect = null;
			
			// only draw if active touch and has data
			if (canvas != null && charRect != null)
			{
				// The touch x is converted to a slot index. Casting to int truncates toward zero,
				// so a touch up to one slot left of the data start still selects index 0; for
				// example, (194 - 94) / 1.67 gives index 59.
				float interval = (charRect.width() - tickLength) / totalPoints;
				int index = (int)((touchX - (charRect.left + tickLength)) / interval);
				
				PriceBar selectedBar = null;
				synchronized (bars)
				{
					if (index >= 0 && index < bars.size())
						selectedBar = bars.get(index);
				}
				
				if (selectedBar != null)
				{
					// draw vertical line based on touch location
					Date date = null;
					// The bar's code is a minute count. The loop walks the sessions from last to
					// first and picks the latest one whose code is not above it, then adds the
					// difference in minutes to that session's time; a bar at code 135 with a
					// session at code 120 gives that session's time plus 15 minutes.
					double elapsed = selectedBar.code;
					
					synchronized (sessions)
					{
						for (int i = sessions.size(); i > 0; --i)
						{
							LabeledEntry t = sessions.get(i - 1);
							int minutes = (int)(elapsed - t.code);
							
							if (minutes >= 0)
							{
								long milliseconds = minutes * 60 * 1000;
								date = new Date(t.time.getTime() + milliseconds);
								break;
							}
						}
					}
					
					// The cursor and all tags are drawn only for bars with a positive close.
					if (selectedBar.close > 0)
					{
						xLeft = charRect.left + tickLength + (interval * index);
						path = getNewPath();
						// The line starts labelGap above the plot so it reaches the band where the
						// price and volume tags sit.
						path.moveTo(xLeft, charRect.top - labelGap);
						path.lineTo(xLeft, charRect.top + charRect.height());
						paint = getNewPaint();
						paint.setStyle(Style.STROKE);
						paint.setStrokeWidth(1);
						paint.setColor(touchColor);

						canvas.drawPath(path, paint);

						// draw ellipse at the price of the touched point
						float ellipseWidth = 5, ellipseHeight = 5;
						float circleLeft = xLeft - ellipseWidth / 2;
						// Same y mapping as the price line, shifted up half the dot height so the
						// 5 px dot is centred on the line.
						float circleTop = (charRect.height() - tickLength) *
							(float)((maxPrice - selectedBar.close) / (maxPrice - minPrice)) +
							(charRect.top - ellipseHeight / 2);

						lineRect = new Rect((int)circleLeft, (int)circleTop,
							(int)(circleLeft + ellipseWidth), (int)(circleTop + ellipseHeight));

						paint = getNewPaint();
						paint.setStyle(Style.FILL);
						paint.setColor(touchColor);

						canvas.drawOval(new RectF(lineRect), paint);
						
						// 0.0-0.5 is left, 0.5-1.0 is right
						boolean isLeftSide = ((double)index / (double)totalPoints < 0.5);
						float boxWdith = labelWidth,
							gap = StockHelper.dpToPx(1), gap2 = StockHelper.dpToPx(2), gap3 = StockHelper.dpToPx(3);
						float boxX;
						
						// draw tag rectangle backgrounds
						Rect labelRect1 = null, labelRect2 = null, labelRect3 = null;
						
						// determine if high or low show change color for first label
						int colorNow = 0;
						// When prevClose is NaN every comparison is false, so the tag falls back
						// to noChangeColor.
						if (selectedBar.close > prevClose)
							colorNow = upColor;
						else if (selectedBar.close < prevClose)
							colorNow = downColor;
						else // no change
							colorNow = noChangeColor;
						
						// The price and volume tags sit side by side in the band above the plot:
						// on the left side at x + 1 dp and x + 2 dp + width, on the right side at
						// x - 2 * width - 2 dp and x - width. Each box spans from top - labelGap
						// to top.
						boxX = xLeft + ((isLeftSide) ? gap : -1 * boxWdith * 2 - gap2);
						labelRect1 = new Rect((int)boxX,
							(int)(charRect.top - labelGap),
							(int)(boxX + boxWdith),
							(int)(charRect.top - labelGap + labelGap));
						
						boxX = xLeft + ((isLeftSide) ? gap2 + boxWdith : -1 * boxWdith * 1);
						labelRect2 = new Rect((int)boxX,
							(int)(charRect.top - labelGap),
							(int)(boxX + boxWdith),
							(int)(charRect.top - labelGap + labelGap));
						
						// The time tag sits just inside the plot top, 3 dp away from the cursor
						// line on the same side as the other tags.
						boxX = xLeft + ((isLeftSide) ? gap3 : -gap3 - boxWdith);
						labelRect3 = new Rect((int)boxX, 
							charRect.top,
							(int)(boxX + boxWdith),
							(int)(charRect.top + labelGap));
						
						float ovalSize = StockHelper.dpToPx(3);
						paint = getNewPaint();
						paint.setStyle(Style.FILL);
						paint.setColor(colorNow);
						canvas.drawRoundRect(new RectF(labelRect1),
							ovalSize, ovalSize, paint);
						
						paint = getNewPaint();
						paint.setStyle(Style.FILL);
						paint.setColor(noChangeColor);
						canvas.drawRoundRect(new RectF(labelRect2),
							ovalSize, ovalSize, paint);
						
						// draw labels inside the tags
						String label1, label2, label3;
						
						if (selectedBar.close > 0)
						{
							label1 = ValueFormat.formatValue(
								(indexNominal) ? QuoteField.FormatIndexNominal : QuoteField.Nominal,
								Double.valueOf(selectedBar.close));
						}
						else
						{
							label1 = "--";
						}
						drawLabel(canvas, label1,
							10, valueColor, Align.CENTER, labelRect1);
						
						// For index records the volume is scaled by 10^volumeDecimals; with 2
						// decimals, 1234 is shown as 123400.
						double volume = (indexNominal) ? selectedBar.volume * Math.pow(10, volumeDecimals) : selectedBar.volume;
						if (selectedBar.volume > 0)
						{
							label2 = ValueFormat.formatValue(
								QuoteField.Volume, Double.valueOf(volume));
						}
						else
						{
							label2 = "--";
						}
						drawLabel(canvas, label2,
							10, valueColor, Align.CENTER, labelRect2);
						
						// third tag shows the time
						label3 = ValueFormat.formatDate(QuoteField.HrMin, date);
						drawLabel(canvas, label3,
							10, valueColor, (isLeftSide) ? Align.LEFT : Align.RIGHT, labelRect3);
					}
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// When two or more activities are counted, touches are refused and not consumed, and any
		// cursor is dropped.
		if (BaseApplication.activityCount >= 2)
		{
			// ignore all touch
			touchActive = false;
			return false;
		}
		
		super.onTouchEvent(event);
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			
			// schedule a single action after long-press delay
			touchX = event.getX();
			// Each press posts a new task, so a later updateTouchState call with state 0 from an
			// older task fails the identity check.
			this.longPressTask = new ChartDelayedRedraw(this, 0);
			handler.postDelayed(longPressTask, longPressDelay);
			
		break;
		
		case MotionEvent.ACTION_MOVE:
			
			// keep moving touch location until finger lifts
			touchX = event.getX();
			
		break;
		
		// Covers UP, CANCEL and any other action. The pending task is removed and the field
		// cleared before updateTouchState runs, so both state values used here reach its default
		// branch and clear touchActive.
		default:
			
			// cancel long press action if it has not executed yet
			touchX = Float.NaN;
			int state = 3;
			
			if (this.longPressTask != null)
			{
				this.longPressTask.scheduled = -1;
				handler.removeCallbacks(this.longPressTask);
				if (this.longPressTask.scheduled == 1 && event.getAction() == MotionEvent.ACTION_UP)
					state = 1;
				this.longPressTask = null;
			}
			
			updateTouchState(this.longPressTask, state);
		}
		
		// Every handled event redraws, so the cursor follows touchX while moving.
		invalidate();
		return true;
	}

	////////////////////////////////////////////////////////////////////////
	// methods (private)
	////////////////////////////////////////////////////////////////////////
	
	private Paint getNewPaint()
	{
		// Resetting keeps one Paint per view instead of allocating on every draw, at the cost of
		// invalidating any paint a caller still holds.
		sharedPaint.reset();
		return sharedPaint;
	}
	
	private Path getNewPath()
	{
		sharedPath.reset();
		return sharedPath;
	}

	/**
	 * fontSize is in dp. labelRect is expected to be labelGap tall, as every caller's box is,
	 * because the baseline is computed from labelGap rather than from the box height.
	 */
	public final void drawLabel(Canvas canvas, String text, int fontSize,
		int fontColor, Align align, Rect labelRect)
	{
		// Empty text draws nothing and leaves the shared paint untouched.
		if (text.length() != 0)
		{
			float textSize = StockHelper.dpToPx(fontSize);
			Paint paint = getNewPaint();
			paint.setColor(fontColor);
			paint.setStyle(Style.FILL);
			paint.setTextSize(textSize);
			paint.setTextAlign(align);
			
			// X follows the alignment, Y places the baseline so the text is vertically centered
			int baseline = labelRect.bottom - (int)((labelGap - labelHeight) / 2);
			int x = 0;
			switch (align)
			{
			case LEFT:
				x = labelRect.left;
			break;
			case CENTER:
				x = labelRect.left + (labelRect.width() / 2);
			break;
			case RIGHT:
				x = labelRect.right;
			break;
			}
			
			canvas.drawText(text, x, baseline, paint);
		}
	}
	
	/**
	 * State 0 turns the cursor on only if source is still the pending long-press task; state 2
	 * keeps the current state; any other value turns the cursor off. Each path except the early
	 * return ends with a redraw.
	 */
	public final void updateTouchState(Object source, int state)
	{
		if (BaseApplication.activityCount >= 2)
		{
			// ignore all touch
			touchActive = false;
			return;
		}
		
		switch (state)
		{
		case 0:

			// long press delay has elapsed
			if (this.longPressTask != null && this.longPressTask == source)
			{
				touchActive = true;
				
				// keep the parent from intercepting the following touch events
				ViewParent parent = this.getParent();
				// Once the cursor is active, the parent is asked not to intercept touches, so a
				// scrolling container does not take over the drag that moves the cursor.
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
			}
			else
			{
				// touch was canceled before pending event occurred
				touchActive = false;
			}
			
		break;
		case 2:
			
			// keep current state
			
		break;
		default:
			
			touchActive = false;
			
		break;
		}
		
		invalidate();
	}
	
	/**
	 * Copies one subscribed key from the quote into local state. Null data and DataKey.None are
	 * ignored. With reload set, a redraw task is posted to the UI thread after each key.
	 */
	public final void applyData(DataKey type, Quote data, boolean reload)
	{
		if (data == null) return;
		if (type == DataKey.None) return;
		
		switch (type)
		{
		case RecType:
			
			// Only record type 4 switches labels and volumes to the index formatting.
			indexNominal = (data.recType == 4);
			
		break;
		case PrevClose:
			
			prevClose = data.prevClose;
			
			// need to recompute range limits
			recomputeRange();
			
		break;
		case MTCTotal:
			
			// Copied without the positive check that setTotalPoints applies.
			this.totalPoints = data.mtcTotal;
			
		break;
		case MinTickChart:
			
			synchronized (bars)
			{
				// The list is replaced, not merged, and the range is recomputed while the lock is
				// held; recomputeRange takes the same lock again, which Java allows on the same
				// thread.
				bars.clear();
				if (data.minTickChart.size() > 0)
					bars.addAll(data.minTickChart);
				
				// need to recompute range limits
				recomputeRange();
			}
			
		break;
		case MTCLabelX:
			
			synchronized (sessions)
			{
				sessions.clear();
				if (data.mtcLabels.size() > 0)
					sessions.addAll(data.mtcLabels);
			}
			
		break;
		case ValuePM:
			
			this.volumeDecimals = data.valuePm;
			
		break;
		}
		
		if (reload)
		{
			StockHelper.runOnUiThread(new ChartRedrawTask(this), activity);
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	// methods (public)
	////////////////////////////////////////////////////////////////////////
	
	public void reloadData()
	{
		// With no data context, the fields are reset from a newly built Quote. Each key is applied
		// without its own redraw, and a single invalidation is posted at the end.
		Quote dc = (dataContext != null) ? dataContext : new Quote("");
		
		// copy all data into local context
		for (DataKey type : requiredTypes)
		{
			applyData(type, dc, false);
		}
		
		// update chart and labels on the UI thread
		StockHelper.runOnUiThread(new ChartInvalidator(this), activity);
	}
	
	/**
	 * Zero marks "not yet found" during the scan, so non-positive highs, lows and volumes are
	 * ignored. The scan covers every bar, including bars beyond totalPoints that are not drawn.
	 */
	public final void recomputeRange()
	{
		maxPrice = 0;
		minPrice = 0;
		maxVolume = 0;
		
		synchronized (bars)
		{
			for (PriceBar b : bars)
			{
				double high = b.high, low = b.low, volume = b.volume;
				
				if (high > 0 && (maxPrice == 0 || high > maxPrice))
					maxPrice = high;
				if (low > 0 && (minPrice == 0 || low < minPrice))
					minPrice = low;
				if (volume > 0 && (maxVolume == 0 || volume > maxVolume))
					maxVolume = volume;
			}
		}
		
		// The previous close widens the range only while its line is shown, so the line stays
		// inside the plot.
		if (showPrevClose && !Double.isNaN(prevClose) && prevClose > 0)
		{
			if (maxPrice == 0 || prevClose > maxPrice)
				maxPrice = prevClose;
			if (minPrice == 0 || prevClose < minPrice)
				minPrice = prevClose;
		}
		
		// A missing side copies the other. A flat range is widened by 5% each way, so 100 becomes
		// 95 to 105 and the price scale never divides by zero. With no data at all, every value
		// stays 0 and onDraw skips the price line and volume area.
		if (maxPrice == 0 && minPrice > 0)
			maxPrice = minPrice;
		if (minPrice == 0 && maxPrice > 0)
			minPrice = maxPrice;
		if (maxPrice > 0 && minPrice > 0 && maxPrice == minPrice)
		{
			maxPrice *= 1.05;
			minPrice *= 0.95;
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	// methods (ItemCallback)
	////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onItemClicked(SubscriptionRegistry subject, DataKey type)
	{
		// Subscription callback: only Quote subjects are applied, and each change posts its own
		// redraw.
		if (subject instanceof Quote)
			applyData(type, (Quote)subject, true);
	}
	
	////////////////////////////////////////////////////////////////////////
	// methods (property)
	////////////////////////////////////////////////////////////////////////

	public void setDataContext(Quote value)
	{
		// unsubscribe from the previous data context
		if (dataContext != null)
		{
			// Drops the subscription to the old quote before taking the new one, so two quotes
			// never feed this view at once; a null value leaves it unsubscribed and reloadData
			// then resets the fields.
			dataContext.removeSubscriber(this);
			dataContext = null;
		}
		
		// initialize only for non-null data context
		if (value != null)
		{
			// local context points to existing one
			dataContext = value;
			
			// subscribe for the required data types
			dataContext.subscribeAll(this, requiredTypes);
		}
		
		reloadData();
	}

	/**
	 * Non-positive or unchanged counts are ignored; a new count only changes the x scale, so a
	 * redraw is enough and the range is not recomputed.
	 */
	public void setTotalPoints(int totalPoints)
	{
		if (totalPoints > 0 && totalPoints != this.totalPoints)
		{
			this.totalPoints = totalPoints;
			invalidate();
		}
	}
}

package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.DimenIds;
import app.ui.ThemeKey;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.ChartTLogInvalidateTask;
import app.galratix.chart.ChartTLogLayoutTask;
import app.galratix.chart.TLogChartMode;
import app.galratix.chart.TLogViewUpdateTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Trade log chart: the volume traded at each price of the bound quote's trade log, one bar per
 * price split into buy, sell and other trades by the entry's flag colour (above 0 buy, below 0
 * sell). Vertical modes stack the prices top to bottom with the highest first, horizontal modes
 * lay them left to right with the lowest first; the view grows along that axis so its scroll
 * container can scroll it.
 */
public class UCChartTLogView extends View implements ItemCallback {
	/** One price level of the chart. */
	public static final class Row {
		public double price;
		public long buyVolume;
		public long sellVolume;
		public long otherVolume;
	}

	public static final int ROW_SIZE_DP = 22;

	public Context context;
	public int colorBuy = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_BUY);
	public int colorSell = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_SELL);
	public int colorOther = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_OTHER);
	public int colorCap = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
	public int colorVal = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

	public TLogChartMode chartMode = TLogChartMode.TLogChartModeVertical;
	public Quote dataContext = null;
	/** Rows shown, highest price first; guarded by itself. */
	public final ArrayList tlogRows = new ArrayList();

	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UCChartTLogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint.setTextSize(getResources().getDimension(DimenIds.fontsize_small));
	}

	public final boolean isVertical() {
		return chartMode == TLogChartMode.TLogChartModeVertical || chartMode == TLogChartMode.TLogChartModeCompactV;
	}

	/** Runs the task inline on the main thread and posts it there otherwise. */
	public final void runOnUi(Runnable task) {
		if (context != null) {
			if (Thread.currentThread() == context.getMainLooper().getThread())
				task.run();
			else
				new Handler(context.getMainLooper()).post(task);
		}
	}

	public void setChartMode(TLogChartMode mode) {
		if (chartMode != mode) {
			chartMode = mode;
			refresh();
		}
	}

	/** Shows the chart in the given mode, rebuilt from the bound quote. */
	public void loadChart(TLogChartMode mode) {
		chartMode = mode;
		setVisibility(mode == TLogChartMode.TLogChartModeNone ? View.GONE : View.VISIBLE);
		buildRows();
	}

	public void setDataContext(Quote quote) {
		// The old quote is unsubscribed first so it stops calling back into this view.
		if (dataContext != null) {
			dataContext.removeSubscriber(this);
			dataContext = null;
		}
		if (quote != null) {
			dataContext = quote;
			dataContext.subscribe(this, DataKey.TLogs);
		}
		// Also runs with no quote, which clears the chart.
		buildRows();
	}

	@Override
	public void onItemClicked(SubscriptionRegistry registry, DataKey key) {
		if (registry instanceof Quote && registry == dataContext && key == DataKey.TLogs)
			buildRows();
	}

	/** Sums the volume of each logged trade by price and side, then redraws on the UI thread. */
	public final void buildRows() {
		TreeMap byPrice = new TreeMap();
		Quote quote = dataContext;
		if (quote != null) {
			for (Iterator it = quote.logs.values().iterator(); it.hasNext(); ) {
				TradeLogEntry log = (TradeLogEntry) it.next();
				// Entries without a price or a volume have nothing to add.
				if (Double.isNaN(log.price) || log.volume == Long.MIN_VALUE)
					continue;
				Row row = (Row) byPrice.get(log.price);
				if (row == null) {
					row = new Row();
					row.price = log.price;
					byPrice.put(log.price, row);
				}
				if (log.flagColor > 0)
					row.buyVolume += log.volume;
				else if (log.flagColor < 0)
					row.sellVolume += log.volume;
				else
					row.otherVolume += log.volume;
			}
		}
		synchronized (tlogRows) {
			tlogRows.clear();
			tlogRows.addAll(byPrice.descendingMap().values());
		}
		runOnUi(new TLogViewUpdateTask(this));
	}

	/** Takes the given rows and sizes the view to hold one row slot per price. */
	public void setTLogRows(ArrayList rows) {
		int count;
		synchronized (tlogRows) {
			if (rows != tlogRows) {
				tlogRows.clear();
				if (rows != null)
					tlogRows.addAll(rows);
			}
			count = tlogRows.size();
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			int size = StockHelper.dpToPx(ROW_SIZE_DP) * Math.max(count, 1);
			if (isVertical() ? params.height != size : params.width != size) {
				if (isVertical())
					params.height = size;
				else
					params.width = size;
				runOnUi(new ChartTLogLayoutTask(this, params));
			}
		}
	}

	public void refreshTLog() {
		runOnUi(new ChartTLogInvalidateTask(this));
	}

	/** Redraws with the current colours and mode. */
	public void refresh() {
		runOnUi(new TLogViewUpdateTask(this));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chartMode == TLogChartMode.TLogChartModeNone)
			return;

		ArrayList rows;
		synchronized (tlogRows) {
			rows = new ArrayList(tlogRows);
		}
		long maxTotal = 0;
		for (Object o : rows) {
			Row row = (Row) o;
			maxTotal = Math.max(maxTotal, row.buyVolume + row.sellVolume + row.otherVolume);
		}
		if (rows.isEmpty() || maxTotal <= 0)
			return;

		int slot = StockHelper.dpToPx(ROW_SIZE_DP);
		float textHeight = paint.getTextSize();
		for (int i = 0; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			long total = row.buyVolume + row.sellVolume + row.otherVolume;
			String priceText = ValueFormat.formatValue(QuoteField.FormatInfoPrice, Double.valueOf(row.price));
			String volumeText = ValueFormat.formatValue(QuoteField.FormatTLVol, Long.valueOf(total));
			if (isVertical()) {
				// Price on the left, volume on the right, the bar between them.
				float top = i * slot;
				float baseline = top + (slot + textHeight) / 2 - 2;
				float labelWidth = getWidth() / 4f;
				float barLeft = labelWidth;
				float barRight = getWidth() - labelWidth;
				float length = (barRight - barLeft) * total / maxTotal;
				paint.setColor(colorCap);
				canvas.drawText(priceText, 0, baseline, paint);
				float x = barLeft;
				x = drawSegment(canvas, x, top + 2, row.buyVolume, length, total, colorBuy, true, slot - 4);
				x = drawSegment(canvas, x, top + 2, row.sellVolume, length, total, colorSell, true, slot - 4);
				drawSegment(canvas, x, top + 2, row.otherVolume, length, total, colorOther, true, slot - 4);
				paint.setColor(colorVal);
				canvas.drawText(volumeText, barRight + 4, baseline, paint);
			} else {
				// Lowest price on the left; price along the bottom, bars grow upwards with the
				// volume above them.
				int index = rows.size() - 1 - i;
				float left = index * slot;
				float bottom = getHeight() - textHeight - 4;
				float length = (bottom - textHeight - 4) * total / maxTotal;
				float y = bottom;
				y = drawSegment(canvas, y, left + 2, row.buyVolume, length, total, colorBuy, false, slot - 4);
				y = drawSegment(canvas, y, left + 2, row.sellVolume, length, total, colorSell, false, slot - 4);
				y = drawSegment(canvas, y, left + 2, row.otherVolume, length, total, colorOther, false, slot - 4);
				paint.setColor(colorVal);
				canvas.drawText(volumeText, left, y - 2, paint);
				paint.setColor(colorCap);
				canvas.drawText(priceText, left, getHeight() - 2, paint);
			}
		}
	}

	/**
	 * Draws one side's share of a bar of the given length, starting at start along the bar's axis
	 * (rightwards when along is true, upwards otherwise), and returns where the next share starts.
	 */
	public final float drawSegment(Canvas canvas, float start, float across, long volume, float length, long total, int color, boolean along, float thickness) {
		if (volume <= 0 || total <= 0)
			return start;
		float part = length * volume / total;
		paint.setColor(color);
		if (along) {
			canvas.drawRect(start, across, start + part, across + thickness, paint);
			return start + part;
		}
		canvas.drawRect(across, start - part, across + thickness, start, paint);
		return start - part;
	}
}

/*
 * Shows the latest trade log entries of a bound Quote as a fixed grid of rows, newest first.
 * buildRows creates rowCount row containers of four weighted cells and stores them in rows, keyed
 * by row index. refreshRows later fills each stored row from the quote's logs through
 * TLogMiniUpdateTask. setDataContext subscribes to the quote's TLogs key, and notifications come
 * back through onItemClicked. Both building and filling hold the rows monitor.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.DimenIds;
import app.ui.ResAttrs;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.TLogMiniUpdateTask;
import app.galratix.chart.TLogMiniViews;

import java.util.Hashtable;

public class UCTLogMiniView extends LinearLayout implements ItemCallback {
	//UI Components
	public Context context;
	public Hashtable rows = new Hashtable();
	/**
	 * Relative cell widths summing to 16.5; for example, the first cell gets 5/16.5, about 30% of
	 * a row.
	 */
	public static final float[] columnWeights = new float[] { 5F, 1.5F, 5F, 5F };
	public int rowCount = 5;
	public int totalCount = 5;
	
	public final TextView createCell(float weight, int alignment, String text) {
		int height = (int) getResources().getDimension(DimenIds.fontholder_medium);
		int txtPadding = StockHelper.dpToPx(3);
		
		// A width of 0 with a weight lets the parent LinearLayout divide the row width by weight;
		// the height is the medium font holder dimension.
		LayoutParams param = new LinearLayout.LayoutParams(0, height, weight);
		TextView instance = new TextView(context);
		instance.setLayoutParams(param);
		instance.setGravity(alignment);
		instance.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.fontsize_medium));
		instance.setPadding(txtPadding, 0, txtPadding, 0);
		instance.setText(text);
		
		return instance;
	}
	
	public final void buildRows() {
		float[] columns = columnWeights;
		float weightSum = 0F;
		int gravity = 0;
		
		this.removeAllViews();
		// Each row has weight 1 against a sum of totalCount. With rowCount 5 and totalCount 8, the
		// rows fill 5/8 of the height and the rest stays empty.
		this.setWeightSum(totalCount);
		this.setOrientation(LinearLayout.VERTICAL);

		for (int l = 0; l < columns.length; l++)
			weightSum += columns[l];

		synchronized (rows) {
			rows.clear();
			for (int k = 0; k < rowCount; k++) {
				TLogMiniViews r = new TLogMiniViews();
				LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F);

				r.container = new LinearLayout(context);
				r.container.setLayoutParams(params);
				r.container.setWeightSum(weightSum);
				r.container.setOrientation(LinearLayout.HORIZONTAL);

				int i = 0;
				gravity = Gravity.RIGHT;
				r.nameView = createCell(columns[i++], gravity, "");

				gravity = Gravity.LEFT;
				r.priceView = createCell(columns[i++], gravity, "");

				gravity = Gravity.RIGHT;
				r.volumeView = createCell(columns[i++], gravity, "");

				gravity = Gravity.RIGHT;
				r.rateView = createCell(columns[i++], gravity, "");

				// Keys are boxed ints, which refreshRows later matches by calling rows.get with
				// its own boxed index.
				rows.put(k, r);
				r.container.addView(r.nameView);
				r.container.addView(r.priceView);
				r.container.addView(r.volumeView);
				r.container.addView(r.rateView);

				this.addView(r.container);
			}
		}
	}
	
	public UCTLogMiniView(Context cx, AttributeSet attrs) {
		super(cx, attrs);
		context = cx;
		
		if(attrs != null) {
			// Both values are read before buildRows runs, because it sizes the grid from rowCount;
			// a missing attribute keeps 5.
			TypedArray typeArray = cx.obtainStyledAttributes(attrs, ResAttrs.UCTLogMiniView);
			rowCount = typeArray.getInt(ResAttrs.UCTLogMiniView_rowCount, 5);
			totalCount = typeArray.getInt(ResAttrs.UCTLogMiniView_totalCount, 5);
			typeArray.recycle();
		}
		
		buildRows();
	}
	
	public void reset() {
		
	}

	//[Points of Interest]Purpose: Data context of the view.
	public static boolean initialized;
	public Quote tlogs = null;
	
	//[Points of Interest]Purpose: Refresh the rows of the control.
	public void refresh() {
		refreshRows();
	}

	//[Points of Interest]Purpose: Callback of data changes
	@Override
	public void onItemClicked(SubscriptionRegistry source, DataKey type) {
		if(!(source instanceof Quote))
			return;
		
		Quote quoteObj = (Quote)source;
		
		// Other keys are ignored.
		if(type.ordinal() == 111)
			refreshRows();
	}
	
	//[Points of Interest]Purpose: Refresh rows
	public final void refreshRows() {
		// Off the main thread the refresh is posted there whole, so it reads the quote bound when it runs: rows
		// read before a setDataContext and posted would otherwise overwrite the new quote's rows with the old one's.
		if(Thread.currentThread() != context.getMainLooper().getThread()) {
			new Handler(context.getMainLooper()).post(this::refreshRows);
			return;
		}
		if(tlogs == null)
			new Quote(null);
		
		synchronized(rows) {
			for(Object rIdx : rows.keySet()) {
				int rowIndex = (Integer)rIdx;
				TradeLogEntry log = null;
				
				// Walks down from maxLogIndex, stopping below minLogIndex and never reading index
				// 0. It skips null entries and takes the rowIndex-th one found. Example: max 10,
				// min 7, entry 9 null: row 0 gets 10, row 1 gets 8, row 2 gets 7, and row 3 gets
				// nothing.
				if(tlogs != null && tlogs.maxLogIndex > 0) {
					int rowCount = rowIndex;
					for(int c = tlogs.maxLogIndex; c > 0; c--) {
						if(c < tlogs.minLogIndex)
							break;
						
						TradeLogEntry lg = (TradeLogEntry)tlogs.logs.get(c);
						if(lg == null)
							continue;
						
						if(rowCount == 0) {
							log = lg;
							break;
						} else
							rowCount--;
					}
				}
				
				TLogMiniViews container = (TLogMiniViews)rows.get(rowIndex);
				// A row with no entry gets null time text, empty strings and Integer.MIN_VALUE as
				// its colour.
				String timeText = log != null ? ValueFormat.formatDate(QuoteField.HrMin, log.tradeTime) : null;
				String directionText = log != null ? log.flag : "";
				int directionColor = log != null ? (int)log.flagColor : Integer.MIN_VALUE;
				String volumeText = log != null ? ValueFormat.formatValue(QuoteField.FormatTLVol, Long.valueOf(log.volume)) : "";
				String priceText = log != null ? ValueFormat.formatValue(QuoteField.FormatInfoPrice, Double.valueOf(log.price)) : "";
				
				// Run directly rather than posted, since this point is only reached on the main
				// thread.
				new TLogMiniUpdateTask(this, container, timeText, directionText, volumeText, priceText, directionColor).run();
			}
		}
	}
	
	//[Points of Interest]Purpose: Set data context to the control.
	public void setDataContext(Quote data) {	
		// Unsubscribing first means a replaced quote stops notifying this view. With null the view
		// stays unbound, and refreshRows fills every row with empty values.
		if(this.tlogs != null) {
			this.tlogs.removeSubscriber(this);
			this.tlogs = null;
		}
		
		if(data != null) {
			this.tlogs = data;
			this.tlogs.subscribe(this, DataKey.TLogs);
		}
		
		refreshRows();
	}
}

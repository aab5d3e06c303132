/*
 * Sets up a trade log table whose column layout depends on the market mode, and hands data, mode
 * and size to a TLogTableAdapter. Three static TableRow configurations describe the columns;
 * getRowParam picks one, and bindData passes it to the adapter as sort state. bindData and
 * applyMode replay the TLogs key on the adapter with the current quote, then start its refresh
 * timer, and detaching cancels that timer. Neither bindData nor applyMode touches the adapter when
 * the table holds some other adapter type.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import app.ui.StringRes;
import app.data.context.Quote;
import app.field.DataKey;
import app.galratix.chart.TLogMarket;
import app.galratix.chart.TLogTableAdapter;
import app.galratix.chart.TLogTableRefresher;
import app.table.list.CellType;
import app.table.list.TableBaseAdapter;
import app.table.list.TableRow;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Timer;

public class UCTLogTableView extends TableBaseView {
	/**
	 * Static, so every instance shares these three configurations, and each constructor call
	 * resets and rewrites all of them.
	 */
	public static final TableRow defaultRowParam = new TableRow();
	
	static {
		new ArrayList();
	}
	
	public static final TableRow secondRowParam = new TableRow();
	
	public static final TableRow thirdRowParam = new TableRow();
	
	private TableRow getRowParam() {
		TableRow row = defaultRowParam;

		// Ordinal 2 selects the six-column layout, ordinal 3 the second five-column layout, and
		// any other mode the default layout.
		switch(mode.ordinal()) {
			case 2: row = secondRowParam;break;
			case 3: row = thirdRowParam;break;
			default: row = defaultRowParam;break;
		}
		
		return row;
	}

	
	//-----------Business Logic-----------
	public TLogMarket mode = TLogMarket.HK;
	public UCTLogTableView(Context cx, AttributeSet attrs) {
		super(cx, attrs);
		
		TableRow row = defaultRowParam;
		// reset clears what an earlier construction left before refilling. lockCount and
		// totalCount both equal columnCount, and the widths total 302 (75+4+30+85+108).
		row.reset();
		row.columnCount = 5;
		row.lockCount = row.columnCount;
		row.totalCount = row.columnCount;
		row.setWidths(75, 4, 30, 85, 108);
		row.setEnabledFlags(false, false, false, false, false);

		// Each array is indexed by column, so all of them must match columnCount and keep the same
		// column order; column 1 has no sort key and an empty header.
		DataKey[] keys = new DataKey[5];
		keys[0] = DataKey.TradeTime;
		keys[1] = DataKey.None;
		keys[2] = DataKey.Flag;
		keys[3] = DataKey.Volume;
		keys[4] = DataKey.Price;
		row.setSortKeys(keys);

		CellType[] types = new CellType[5];
		types[0] = CellType.Label;
		types[1] = CellType.Label;
		types[2] = CellType.Label;
		types[3] = CellType.Label;
		types[4] = CellType.Label;
		row.setCellTypes(types);

		Object[] contents = new Object[5];
		contents[0] = StringRes.LBL_TL_TIME;
		contents[1] = "";
		contents[2] = StringRes.LBL_FLAG;
		contents[3] = StringRes.LBL_VOLUME_S;
		contents[4] = StringRes.LBL_PRICE;
		row.setContents(contents);

		int[] gravities = new int[5];
		gravities[0] = Gravity.RIGHT;
		gravities[1] = Gravity.CENTER;
		gravities[2] = Gravity.LEFT;
		gravities[3] = Gravity.RIGHT;
		gravities[4] = Gravity.RIGHT;
		row.setGravities(gravities);

		row = secondRowParam;
		row.reset();
		row.columnCount = 6;
		row.lockCount = row.columnCount;
		row.totalCount = row.columnCount;
		// Six columns totalling 257 (60+60+60+2+18+57). The narrow fourth column has no sort key
		// and an empty header.
		row.setWidths(60, 60, 60, 2, 18, 57);
		row.setEnabledFlags(false, false, false, false, false, false);

		keys = new DataKey[6];
		keys[0] = DataKey.TradeTime;
		keys[1] = DataKey.Volume;
		keys[2] = DataKey.Price;
		keys[3] = DataKey.None;
		keys[4] = DataKey.Flag;
		keys[5] = DataKey.NetChg;
		row.setSortKeys(keys);

		types = new CellType[6];
		types[0] = CellType.Label;
		types[1] = CellType.Label;
		types[2] = CellType.Label;
		types[3] = CellType.Label;
		types[4] = CellType.Label;
		types[5] = CellType.Label;
		row.setCellTypes(types);

		contents = new Object[6];
		contents[0] = StringRes.LBL_TL_TIME;
		contents[1] = StringRes.LBL_VOLUME;
		contents[2] = StringRes.LBL_PRICE;
		contents[3] = "";
		contents[4] = "";
		contents[5] = StringRes.LBL_NETCHG;
		row.setContents(contents);

		gravities = new int[6];
		gravities[0] = Gravity.LEFT;
		gravities[1] = Gravity.RIGHT;
		gravities[2] = Gravity.RIGHT;
		gravities[3] = Gravity.CENTER;
		gravities[4] = Gravity.LEFT;
		gravities[5] = Gravity.RIGHT;
		row.setGravities(gravities);

		row = thirdRowParam;
		row.reset();
		row.columnCount = 5;
		row.lockCount = row.columnCount;
		row.totalCount = row.columnCount;
		// The six-column layout without its net change column, with widths totalling 209
		// (53+70+66+2+18).
		row.setWidths(53, 70, 66, 2, 18);
		row.setEnabledFlags(false, false, false, false, false);

		keys = new DataKey[5];
		keys[0] = DataKey.TradeTime;
		keys[1] = DataKey.Volume;
		keys[2] = DataKey.Price;
		keys[3] = DataKey.None;
		keys[4] = DataKey.Flag;
		row.setSortKeys(keys);

		types = new CellType[5];
		types[0] = CellType.Label;
		types[1] = CellType.Label;
		types[2] = CellType.Label;
		types[3] = CellType.Label;
		types[4] = CellType.Label;
		row.setCellTypes(types);

		contents = new Object[5];
		contents[0] = StringRes.LBL_TL_TIME;
		contents[1] = StringRes.LBL_VOLUME;
		contents[2] = StringRes.LBL_PRICE;
		contents[3] = "";
		contents[4] = "";
		row.setContents(contents);

		gravities = new int[5];
		gravities[0] = Gravity.LEFT;
		gravities[1] = Gravity.RIGHT;
		gravities[2] = Gravity.RIGHT;
		gravities[3] = Gravity.CENTER;
		gravities[4] = Gravity.LEFT;
		row.setGravities(gravities);
	}
	
	public void setMode(TLogMarket type) {
		// Only a change of mode triggers applyMode, so setting the same mode again does not
		// reload.
		if(this.mode != type) {
			this.mode = type;
			applyMode();
		}
	}
	
	public void applyMode() {
		TableBaseAdapter adapter = getAdapter();
		if(adapter != null && adapter instanceof TLogTableAdapter) {
			TLogTableAdapter tLogAdapter = (TLogTableAdapter)adapter;
			
			// highlightEnabled follows compactRows on every call, even when the market type
			// already matches.
			tLogAdapter.highlightEnabled = compactRows;
			// The TLogs key is replayed only on a market change; the adapter is handed the current
			// quote, or an empty Quote when none is bound.
			if(tLogAdapter.marketType != mode) {
				tLogAdapter.marketType = mode;
				
				Quote data = tLogAdapter.tlogData;
				
				if(data == null)
					data = new Quote("");
				
				tLogAdapter.onItemClicked(data, DataKey.TLogs);
			}
			
			// The timer is started and the layout reloaded whether or not the market changed.
			tLogAdapter.startRefreshTimer();
		}
		
		reloadLayout();
	}
	
	public boolean compactRows = false;
	@Override
	public void applyTotalRow(int position, boolean checked, boolean isTwoSide) {
		super.applyTotalRow(position, checked, isTwoSide);
		// Re-applies the mode after the superclass has changed the total row, which also reloads
		// the layout.
		applyMode();
	}
	
	//-----------Posts Activation-----------
	//[Points of Interest]Purpose: Stop the adapter's refresh timer after the control was detached
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Expects the adapter to be a TLogTableAdapter or null; any other adapter type fails this
		// cast. Cancelling and clearing the timer stops its scheduled refreshes once the view is
		// detached.
		TLogTableAdapter tLogAdapter = (TLogTableAdapter)getAdapter();
		if(tLogAdapter != null) {
			Timer timer = tLogAdapter.timer;
			if(timer != null) {
				timer.cancel();
				tLogAdapter.timer = null;
			}
		}
	}
	
	//[Points of Interest]Purpose: Post a refresh task after the control was attached
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// post queues the refresher on the view's message queue instead of running it inside the
		// attach callback.
		post(new TLogTableRefresher(this));
	}
	
	//[Points of Interest]Purpose: Pass the measured size of the table to the adapter
	public void updateTileSize() {
		// Measured sizes are 0 before the first measure pass, so an early call hands the adapter a
		// zero size.
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		TLogTableAdapter adapter = (TLogTableAdapter)getAdapter();
		
		if(adapter != null)
			adapter.setTileSize(width, height);
	}
	
	public void bindData(Quote data) {
		TableBaseAdapter adapter = getAdapter();
		if(adapter != null && adapter instanceof TLogTableAdapter) {
			TLogTableAdapter tLogAdapter = (TLogTableAdapter)adapter;
			// Sort state comes from the row configuration for the current mode, so calling setMode
			// before bindData decides which columns are used.
			tLogAdapter.setSortState(getRowParam());
			
			// The old quote is unsubscribed before the new one is subscribed, so the adapter
			// listens to one quote at a time; null only unbinds.
			if(tLogAdapter.tlogData != null) {
				tLogAdapter.tlogData.unsubscribe(tLogAdapter, DataKey.TLogs);
				tLogAdapter.tlogData = null;
			}
			
			if(data != null) {
				tLogAdapter.tlogData = data;
				tLogAdapter.tlogData.subscribe(tLogAdapter, DataKey.TLogs);
			}
			
			data = tLogAdapter.tlogData;
			
			// With nothing bound, an empty Quote is replayed, so the adapter is still refreshed.
			if(tLogAdapter.tlogData == null)
				data = new Quote("");
			
			tLogAdapter.onItemClicked(data, DataKey.TLogs);
			tLogAdapter.startRefreshTimer();
			
			updateTileSize();
		}
	}
	
	public void setDataContext(Quote data) {
		bindData(data);
	}
}

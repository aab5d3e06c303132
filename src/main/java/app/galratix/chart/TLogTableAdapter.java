/*
 * Supplies trade-log rows to a list, newest first, reusing one TLogCellAdapter per row view. Rows
 * are resolved from tlogData.logs by walking down from lastIndex and skipping missing keys; each
 * cell is sized, themed and bound to its entry, with the top row optionally highlighted. Quote
 * field callbacks can post a task to the UI thread, and startRefreshTimer starts a repeating timer
 * task. The group methods report no groups.
 */
package app.galratix.chart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.AppSettings;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.field.Country;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.ScrollListener;
import app.table.list.TableBaseAdapter;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TLogTableAdapter extends TableBaseAdapter implements ScrollListener, ItemCallback
{
	public Quote tlogData = null;
	public TLogMarket marketType = TLogMarket.HK;
	public boolean highlightEnabled = false;
	/**
	 * lastIndex is the key of the newest log entry; itemCount backs getCount when headerWidth
	 * gives no count.
	 */
	public int lastIndex = 0, itemCount = 0, offset = 0;
	public boolean paused = false;
	public Timer timer = null;

	static
	{
		Country country = AppSettings.getInstance().region;
		Country vn = Country.VN;
	}

	public TLogTableAdapter(Activity activity, ListView lv)
	{
		super(activity, lv);
		new ArrayList<>();
	}

	@Override
	public void bindItem(Object itemHolder) 
	{
		if (itemHolder instanceof TLogCellAdapter)
		{
			((TLogCellAdapter)itemHolder).setItem(null, false);
		}
	}

	@Override
	public void closeOthers(int exceptGroupIndex) 
	{
	}

	@Override
	public int getCount() 
	{	
		// A positive headerWidth is returned as the row count; otherwise itemCount, floored at
		// zero, is used. For example headerWidth 0 and itemCount -3 give 0.
		int c = headerWidth;
		if (c == Integer.MIN_VALUE || c <= 0)
		{
			c = itemCount;
			if (c <= 0) c = 0;
		}
		return c;
	}

	@Override
	public Object getItem(int position) 
	{
		if (tlogData != null)
		{
			// Positions count back from lastIndex, so position 0 is the newest key; a missing key
			// gives null rather than the next older entry.
			Integer idx = lastIndex - position;
			if (tlogData.logs.containsKey(idx))
				return (TradeLogEntry) tlogData.logs.get(idx);
		}
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View createGroupView(ViewGroup groupParent, View existingView, int index)
	{
		return null;
	}	

	@Override
	public int getGroupCount() 
	{
		return 0;
	}

	@Override
	public int getGroupSize(int index) 
	{
		return 0;
	}

	@Override
	public View createChildView(ViewGroup groupParent, View existingView, int index, int chIdx)
	{
		TradeLogEntry item = null;
		// Row views carry their cell adapter as tag; without one a new adapter is built and its
		// group view replaces existingView.
		TLogCellAdapter viewAdapter = existingView != null ? (TLogCellAdapter) existingView.getTag() : null;
		if (viewAdapter == null)
		{
			viewAdapter = new TLogCellAdapter(activity, groupParent);
			viewAdapter.setSize(tileWidth, tileHeight);
			existingView = viewAdapter.viewHolder.group;
		}

		// Walk back from the newest log entry, skipping gaps, to the chIdx-th entry
		if (tlogData != null && lastIndex > 0)
		{
			int chOffset = chIdx;
			int idx = lastIndex;
			// Example: with lastIndex 10, key 9 missing and chIdx 1, key 10 uses up the offset and
			// key 8 is picked; the walk stops below minLogIndex or after key 1, leaving item null.
			while (idx > 0)
			{
				if (idx < tlogData.minLogIndex)
					break;
				else
				{
					TradeLogEntry log = (TradeLogEntry) tlogData.logs.get(idx);
					if (log != null)
					{
						if (chOffset == 0)
						{
							item = log;
							break;
						}
						chOffset--;
					}
				}
				--idx;
			}
		}

		// No entry found means a blank row, laid out with height 1.
		boolean blankRow = item == null;

		// Refreshing only when the market type changes avoids redoing the cell on every bind.
		if (viewAdapter.marketType != marketType)
		{
			viewAdapter.marketType = marketType;
			viewAdapter.refresh();
		}

		int syncH = blankRow ? 1 : headerHeight;
		// The cached height changes only to a positive value; a headerHeight of MIN_VALUE or zero
		// leaves it as it was.
		if (syncH != Integer.MIN_VALUE && syncH > 0 && viewAdapter.cachedRowHeight != syncH)
			viewAdapter.cachedRowHeight = syncH;
		viewAdapter.bindRows(index, chIdx, sortState);
		viewAdapter.layoutColumns(tileWidth, blankRow ? 1 : tileHeight);
		viewAdapter.scrollTo(scrollX);

		Language language = cache.language;
		viewAdapter.applyColors(cache.theme);

		// The entry is bound last, after size, layout and colours are in place, and the cell is
		// refreshed.
		viewAdapter.setItem(item, true);

		// Only the first child row is highlighted, and only when highlightEnabled is set; other
		// rows get colour 0.
		existingView.setBackgroundColor(highlightEnabled && chIdx == 0 ? StockHelper.getThemeColor(ThemeKey.BGCOLOR_TLOG_HIGHLIGHT) : 0);
		return existingView;
	}	

	public void startRefreshTimer()
	{
		// A second call while the timer exists does nothing, so this method starts at most one
		// timer per adapter.
		if (timer == null)
		{
			timer = new Timer();
			TimerTask tt = new ChartTimerTask(this);
			// The task runs at once and then every 30 ms on the timer's own background thread.
			timer.schedule(tt, 0, 30);
		}
	}

	@Override
	public void onHorizontalScroll(CustHorizontalScrollView view)
	{
	}

	@Override
	public void onSizeChanged(int width, int height)
	{
	}

	@Override
	public void onItemClicked(SubscriptionRegistry holder, DataKey field)
	{
		if (holder instanceof Quote)
		{
			notifyFieldChanged(field, (Quote)holder);
		}
	}

	private void notifyFieldChanged(DataKey field, Quote src)
	{
		if (src == null || field == DataKey.None) return;
		// Only the field with ordinal 111 triggers an update
		if (field.ordinal() == 111)
			StockHelper.runOnUiThread(new TimerIncrementTask(this), activity);
	}
}

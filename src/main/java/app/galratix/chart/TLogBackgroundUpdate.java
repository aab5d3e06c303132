/*
 * Runnable that colours a trade-log row's background group from the entry's flag colour once it
 * runs on the UI thread.
 */
package app.galratix.chart;

import app.data.context.TradeLogEntry;
import app.format.CellStyle;
import app.format.ColorHelper;

public class TLogBackgroundUpdate implements Runnable
{
	public final TLogCellAdapter holder;
	public final TradeLogEntry item;

	public TLogBackgroundUpdate(TLogCellAdapter holder, TradeLogEntry item)
	{
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void run()
	{
		// The background style uses flagColor alone, with animation off.
		if (holder.views != null)
			ColorHelper.applyStyle(CellStyle.StyleTLogBG, holder.viewHolder.group, item.flagColor, false);
	}
}

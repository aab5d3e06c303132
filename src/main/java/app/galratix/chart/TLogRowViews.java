package app.galratix.chart;

import android.widget.TextView;

/**
 * Holder for the five text views of one trade-log row, set by TLogCellAdapter.createCell.
 */
public class TLogRowViews
{
	public TextView timeView, priceView, volumeView, flagView, netChgView;
}

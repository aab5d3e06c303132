package app.index.view;

import android.widget.TextView;

/**
 * The value labels of the index detail row: name, last, change, percent change, turnover, trade
 * date and fund flow; a label the layout lacks stays null.
 */
public class DetailViews
{
	public TextView longName;
	public TextView nominal;
	public TextView change;
	public TextView pct;
	public TextView turnover;
	public TextView tradeDate;
	public TextView afeFund;
}

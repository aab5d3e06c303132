package app.galratix.chart;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of an index price-change row, filled by UCIndexPriceChgView from its layout.
 */
public class IndexViewHolder
{
	public TextView nameLabel;
	public TextView nominal;
	public TextView netChg;
	public TextView pctChg;
	public TextView pd;
	public TextView turnover;
	public TextView wTurnover;
	public ImageView arrow;
	public TextView capUsed;
	public TextView remain;
	public TextView used;
	public TextView pctRemain;

	public IndexViewHolder(Object unused)
	{
	}
}

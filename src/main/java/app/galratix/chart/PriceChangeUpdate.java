/*
 * Runnable that fills a price-change row with its price, change and percent text, then colours it
 * from the change and a separate heat value.
 */
package app.galratix.chart;

import app.format.CellStyle;
import app.format.ColorHelper;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;

public class PriceChangeUpdate implements Runnable
{
	public final UCPriceChgView view;
	public final String priceText, changeText, percentText;
	public final double change, heatValue;
	public final boolean colored;

	public PriceChangeUpdate(UCPriceChgView view, String priceText, String changeText, String percentText, double change, boolean colored, double heatValue)
	{
		this.view = view;
		this.priceText = priceText;
		this.changeText = changeText;
		this.percentText = percentText;
		this.change = change;
		this.colored = colored;
		this.heatValue = heatValue;
	}

	@Override
	public void run()
	{
		// The view holder and each of its views must already be set, as none is checked for null
		// here.
		view.viewHolder.lastView.setText(priceText);
		view.viewHolder.changeView.setText(changeText);
		view.viewHolder.percentView.setText(percentText);
		// The sign of change drives both the arrow icon and the up/down colour of all three texts;
		// colored is forwarded as the flag to each text style.
		ColorHelper.applyStyle(CellStyle.UpDownArrow, view.viewHolder.icon, change, false);
		ColorHelper.applyStyle(CellStyle.StyleUpDown, view.viewHolder.lastView, change, colored);
		ColorHelper.applyStyle(CellStyle.StyleUpDown, view.viewHolder.changeView, change, colored);
		ColorHelper.applyStyle(CellStyle.StyleUpDown, view.viewHolder.percentView, change, colored);

		// The row's root background is styled from heatValue alone, independent of change.
		ColorHelper.applyStyle(CellStyle.StyleHeatmap10, view.viewHolder.root, heatValue, false);
	}
}

/*
 * Runnable that sets a price view's name text and, unless the style is None, applies that style
 * from value with optional animation.
 */
package app.galratix.chart;

import app.format.CellStyle;
import app.format.ColorHelper;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public class PriceTextUpdate implements Runnable
{
	public final UCPriceChgViewV2 view;
	public final String text;
	public final CellStyle style;
	public final double value;
	public final boolean animate;

	public PriceTextUpdate(UCPriceChgViewV2 view, String text, CellStyle style, double value, boolean animate)
	{
		this.view = view;
		this.text = text;
		this.style = style;
		this.value = value;
		this.animate = animate;
	}

	@Override
	public void run()
	{
		PriceChgViewHolder holder = view.viewHolder;
		// Without a view holder there are no views yet, so nothing is done.
		if (holder == null) return;

		if (holder.nameView != null)
		{
			holder.nameView.setText(text);
		}
		// Passing CellStyle.None keeps the text's current look.
		if (style != CellStyle.None) ColorHelper.applyStyle(style, view.viewHolder.nameView, value, animate);
	}
}

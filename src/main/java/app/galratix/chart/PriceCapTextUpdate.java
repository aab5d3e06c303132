/*
 * Runnable that writes caption text into a price view's label and applies the default caption
 * style.
 */
package app.galratix.chart;

import app.format.CellStyle;
import app.format.ColorHelper;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public class PriceCapTextUpdate implements Runnable
{
	public final UCPriceChgViewV2 view;
	public final String text;

	public PriceCapTextUpdate(UCPriceChgViewV2 view, String text)
	{
		this.view = view;
		this.text = text;
	}

	@Override
	public void run()
	{
		PriceChgViewHolder holder = view.viewHolder;
		// Without a view holder there are no views to update, so run exits early.
		if (holder == null) return;

		if (holder.labelView != null)
		{
			holder.labelView.setText(text);
		}
		ColorHelper.applyDefaultStyle(CellStyle.StyleDefCap, view.viewHolder.labelView);
	}
}

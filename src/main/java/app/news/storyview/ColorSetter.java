/*
 * Runnable that recolours one headline row when run. The separator gets the colour from colorHex
 * and the texts get theme colours, so a row reused for another item has its look reset.
 */
package app.news.storyview;

import android.graphics.Color;

import app.compat.StringUtils;
import app.format.StockHelper;
import app.ui.ThemeKey;

public class ColorSetter implements java.lang.Runnable
{
	public final NewsHeadlineListItem holder;
	public final String colorHex;

	public ColorSetter(NewsHeadlineListItem holder, String colorHex) {
		this.holder = holder;
		this.colorHex = colorHex;
	}

	@Override
	public void run(){

		if (null != holder.viewHolder.separator)
		{
			// Color.LTGRAY is the fallback passed to StringUtils.parseColor, for when colorHex
			// gives no usable colour.
			holder.viewHolder.separator.setBackgroundColor(StringUtils.parseColor(colorHex, Color.LTGRAY));
		}
		// the texts in the theme's colours, as the row's layout gives them at inflation
		if (null != holder.viewHolder.firstText)
			holder.viewHolder.firstText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
		if (null != holder.viewHolder.secondText)
			holder.viewHolder.secondText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
		if (null != holder.viewHolder.thirdText)
			holder.viewHolder.thirdText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF));
	}
}

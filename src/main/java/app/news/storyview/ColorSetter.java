package app.news.storyview;

import android.graphics.Color;

import app.compat.StringUtils;

/**
 * Colours the row separator from a hex string; text that cannot be parsed falls back to light
 * grey.
 */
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
			holder.viewHolder.separator.setBackgroundColor(StringUtils.parseColor(colorHex, Color.LTGRAY));
		}
	}
}

/*
 * Re-applies theme styling to the settings menu list when run: each row gets the list-item
 * background and label color, and a Logout row gets its themed icon.
 */
package app.settings.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.format.StockHelper;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.MenuAction;

public class ListStyleRunnable implements Runnable
{
	public final SettingsFragment fragment;

	public ListStyleRunnable(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		ListView menuList = this.fragment.menuList;
        if (menuList == null) {
			return;
		}
        
        // getChildCount covers only the rows the ListView currently holds, not every adapter item.
        int count = menuList.getChildCount();
		if (count <= 0) {
			return;
		}
		
		TextView contentView;
		ImageView imageView;
		ViewGroup item;
		
		for (int i = 0; i < count; i++)
		{
			item = (ViewGroup) this.fragment.menuList.getChildAt(i);
			// Each child must be a ViewGroup, or the cast throws; empty rows are skipped.
			if (item == null || item.getChildCount() <= 0) {
				continue;
			}			

			item.setBackgroundResource(StockHelper
					.getThemeResId(ThemeKey.DRAW_SETTING_LIST_ITEM));

			contentView = (TextView) item
					.findViewById(ViewIds.textView_SettingsOptions);
			imageView = (ImageView) item
					.findViewById(ViewIds.imgView_SettingsOptionsIcon);

			if(contentView != null)
			{
				contentView.setTextColor(StockHelper
						.getThemeColor(ThemeKey.FGCOLOR_SETTING_LIST_ITEM));
			}
			
			if(imageView != null)
			{
				MenuAction action = (MenuAction) item.getTag();
				if (action != null) {
					// Only Logout gets a themed icon; other actions keep theirs, and a row without
					// a MenuAction tag is left alone.
					switch (action) {
					case Logout:
						imageView.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_LOGOUT));
						break;

					default:
						break;
					}
				}
			}
		}
	}
}

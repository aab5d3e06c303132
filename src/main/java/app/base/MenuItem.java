package app.base;

import android.view.View;

/**
 * Plain holder for a menu entry's label, icon resource id and click listener.
 */
public class MenuItem {
	public String label;
	public int iconRes;
	public View.OnClickListener clickListener;
	public MenuItem(String label, int iconRes, View.OnClickListener callback){
		this.label = label;
		this.iconRes = iconRes;
		this.clickListener = callback;
	}
}

/*
 * Holds the views that SetupViewsTask finds; each field stays null until then, or when the current
 * layout lacks that view.
 */
package app.dropdown.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * The view references.
 *
 * @see SelectLayout
 */
public class ViewRefs {

	/**
	 * The view whose size SelectLayout.applySize sets.
	 */
	public RelativeLayout root = null;
	public ViewGroup container = null;
	public View shadow = null;
	public View separatorH = null;
	public View separatorV = null;
	public ListView leftList = null;
	public ListView rightList = null;
	public ImageButton cancelButton = null, confirmButton = null;

}

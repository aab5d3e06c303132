/*
 * Plain holder for a row's root view, its three text views and its icon.
 */
package app.galratix.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RowViewHolder
{
	public View root;
	public TextView lastView;
	public TextView changeView;
	public TextView percentView;
	public ImageView icon;
}

/*
 * Plain holder grouping three public text views: name, value and change.
 */
package app.galratix.chart;

import android.widget.TextView;

public class InfoBarHolder {

	public TextView nameView;
	public TextView valueView;
	public TextView changeView;
}

/*
 * Plain holder of public references to one row's views: container, horizontal scroll view, layouts
 * and side views; it has no logic.
 */
package app.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public class RowViewHolder
{
	public ViewGroup container;
	
	public CustHorizontalScrollView scrollView;
	
	public RelativeLayout rowLayout;
	public LinearLayout itemLayout;
	public LinearLayout sectionLayout;
	
	public View leftView;
	public View rightView;
	public View indicator;
}

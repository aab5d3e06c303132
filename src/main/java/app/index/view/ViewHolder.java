/*
 * Holds the fragment's chart, label, button and placeholder views. The fields start null and
 * nothing in this class assigns them, so the runnables null-check each one before use.
 */
package app.index.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder
{
	public View	   chartView;
	public TextView	   chartLabel;
	public TextView	   labelView;
	public TextView	   valueView;
	public Button	   primaryButton;
	public Button	   secondaryButton;
	public RelativeLayout buttonRow;
	public View	   firstView;
	public View	   secondView;
	public View    thirdView;

	public ViewHolder(RowClickListener listener)
	{ }
}

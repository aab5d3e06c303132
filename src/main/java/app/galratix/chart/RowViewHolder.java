package app.galratix.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one price change row.
 */
public class RowViewHolder
{
	View root;
	TextView lastView;
	TextView changeView;
	TextView percentView;
	ImageView icon;
}

package app.ui.symbolsearch;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * View references for the search panel; any of them may be null and callers check before use.
 */
public final class PanelWidgets
{

	/** The button. */
	public CustImageButton button;
	/** The label. */
	public TextView label;
	/** The layout. */
	public RelativeLayout layout;
	/** The second layout. */
	public RelativeLayout footer;
	/** The icon. */
	public ImageView icon;
	/** The title. */
	public TextView title;
	/** The progress bar. */
	public ProgressBar progressBar;
	/** The table view. */
	public TCTableBaseView tableView;

}

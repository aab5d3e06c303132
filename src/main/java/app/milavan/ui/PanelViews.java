/*
 * Holds a DetailPanel's views as public fields that start as null. TitleUpdateTask, the margin
 * tasks and ToggleExpandListener read them through the panel's views field and check each before
 * use.
 */
package app.milavan.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class PanelViews {
	public Button okButton = null;
	public ImageButton closeButton = null;

	public TextView subtitleText = null;
	public TextView titleText = null;

	public LinearLayout footerLayout = null;
	public ImageView pageIndicator = null;
	public ViewGroup container = null;

	public View headerView = null;
	public View listView = null;

	public CustImageButton menuButton = null;
	public RelativeLayout leftPanel = null;
	public RelativeLayout bottomPanel = null;

	/**
	 * The callback argument is not stored, and every field keeps its null default.
	 */
	public PanelViews(DetailPanelCallback callback){}

}

/*
 * Holds references to the bottom panel's views: a row, two scroll views with their containers, a
 * header, a footer and a toggle button. The constructor sets each one to null, so readers such as
 * ScrollToRowRunnable and OwnerTouchListener test for null before using them.
 */
package app.infobar;

import android.view.View;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import app.ui.anim.TableScrollView;

/**
 * The class for the views in the bottom panel.
 * 
 */
public final class PanelViews {
	public CustLinearLayout row;
	public TableScrollView leftScroll;
	public TableScrollView rightScroll;
	public LinearLayout leftContainer;
    public LinearLayout rightContainer;
	public View headerView;
	public View footerView;
    public CustImageButton toggleButton;
    
    public PanelViews(OwnerClickListener listener) {
        row = null;
        leftScroll = null;
        rightScroll = null;
        leftContainer = null;
        rightContainer = null;
        headerView = null;
        footerView = null;
        toggleButton = null;
    }
}

/*
 * Collects references to an activity's drawer, panels, bars, buttons, text views and pager, so
 * other code can reach them through one object, and every field starts null. The runnables in this
 * package read it through the activity's viewHolder to toggle the menu and search buttons and to
 * close drawers. They therefore need the drawer and panels to be assigned before they run.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.customctrl.CustViewPager;

public class ActivityViews {
    public DrawerLayout drawer = null;
    public ViewGroup leftPanel = null;
    public ViewGroup rightPanel = null;
    public ViewGroup bottomPanel = null;

    public View header = null;
    public View footer = null;
    public CustLinearLayout topBar = null;
    public CustLinearLayout bottomBar = null;

    public ImageButton navButton = null;
    public ImageButton menuButton = null;
    public ImageButton searchButton = null;

    public TextView titleText = null;
    public TextView subtitleText = null;
    public CustTextView messageText = null;
    public TextView infoText = null;
    public TextView statusText = null;

    public TextView hintText = null;
    public TextView counterText = null;
    public ViewGroup leftContainer = null;
    public ViewGroup rightContainer = null;

    public CustViewPager pager = null;

    public ActivityViews() {
        super();
    }
}

/*
 * Plain holder of public view references for the ticket's controls and has no behavior. It covers
 * the toolbar with its icon, title and subtitle, and the view pager with its two tab buttons. It
 * also holds the content control, the sell, buy and order panels with their buttons, and the
 * previous, next, page indicator and refresh buttons.
 */
package app.derivatives.simple;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class ControlViewHolder {
    public RelativeLayout toolbar;
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;
    public androidx.viewpager.widget.ViewPager pager;
    public Button firstTabButton;
    public Button secondTabButton;
    public CompositeCtrl contentCtrl;
    public RelativeLayout sellPanel;
    public Button sellButton;
    public RelativeLayout buyPanel;
    public Button buyButton;
    public RelativeLayout orderPanel;
    public CustImageButton prevButton;
    public CustPageIndicator pageIndicator;
    public CustImageButton nextButton;
    public CustImageButton refreshButton;
}

/*
 * Plain holder for one screen's widget references: labels, layouts, the composite control, the
 * pager, two text selectors, three buttons, previous and next image buttons and a page indicator.
 * The fields start null and are assigned after the layout is inflated, so code that reads them
 * must check for null when the layout may lack a view.
 */
package app.trade.holder;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class TradeBookViews {
    public TextView exchangeLabel;
    public TextView symbolLabel;
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView qtyLabel;
    public TextView timeLabel;
    public TextView detailLabel;
    public TextView totalLabel;
    public RelativeLayout headerLayout;
    public RelativeLayout filterLayout;
    public RelativeLayout summaryLayout;
    public RelativeLayout footerLayout;
    public CompositeCtrl compositeView;
    public androidx.viewpager.widget.ViewPager pager;
    public UCTextSelectView selectView;
    public UCTextSelectView tableSelectView;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public CustImageButton prevButton;
    public CustImageButton nextButton;
    public CustPageIndicator pageIndicator;
}

/*
 * Plain holder of view references for a trading page that has a pager, a page indicator,
 * navigation image buttons and buy and sell buttons. Every field starts null and the constructor
 * ignores its PageViewsAccess argument, so each view must be assigned before code reads it.
 * Nothing here checks or updates the views; tasks and fragments that hold the instance do that.
 */
package app.ticket.equity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class PageViews {
        public RelativeLayout layout;
        public RelativeLayout buttonPanel;
        public ImageView icon;
        public TextView titleText;
        public TextView unitText;
        public TextView valueText;
        public CompositeCtrl compositeView;
        public CustImageButton buttonLeft;
        public CustImageButton buttonRight;
        public CustPageIndicator pageIndicator;
        public Button buyButton;
        public Button sellButton;

        public androidx.viewpager.widget.ViewPager pager;
        public OrderQueueView queueView;

        public PageViews(PageViewsAccess access) {
        }
    }

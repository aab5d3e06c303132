/*
 * Holds the views of the news story detail screen. NewsContentFragment.onCreateView fills these
 * fields from the inflated layout, and the fragment's bind, theme and click code then reads them.
 */
package app.news.headline;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class NewsViews {
    public SwipeRefreshLayout refreshLayout;
    public CustImageButton backButton;
    public TextView title;
    public ImageView logoImage;
    public ImageView imageTitleTop;
    public RelativeLayout titleContainer;
    /**
     * Scrolling container that gets the headline and content containers as groups once
     * onViewCreated has removed them from the root layout.
     */
    public CompositeCtrl compositeCtrl;
    public RelativeLayout headlineContainer;
    public RelativeLayout contentContainer;
    public TextView headlineLabel;
    public TextView dateTimeLabel;
    public TextView contentText;
    public CustImageButton shareButton;
}

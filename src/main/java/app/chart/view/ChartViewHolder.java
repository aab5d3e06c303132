/*
 * Public view references for the chart screen: header, chart surfaces (web view and static image
 * with unavailable and OHLCV labels), watchlist controls, symbol entry, and the range and
 * chart-type selectors. The runnables in this package read these fields and skip any that are
 * null.
 */
package app.chart.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustWebView;

/*
 * Holds references to the chart fragment's views.*/
public class ChartViewHolder {

    public View topBackground;
    public CustImageButton settingButton;

    public View containerSeparator;
    public CustImageButton drawerButton;
    public ImageButton addToMyQuoteButton;
    public TextView unavailableLabel;
    public TextView ohlcvLabel;
    /**
     * chartWebView and chartImage are the two chart surfaces; TextVisibilityRunnable shows
     * unavailableLabel only when neither has content.
     */
    public CustWebView chartWebView;
    public ImageView chartImage;

    public View panelSeparator;
    public ImageView myQuoteIcon;

    public CustEditText symbolInput;
    public Button underlyingButton;

    public ViewGroup panel;
    public TextView symbolNameLabel;
    public TextView marketLabel;

    /**
     * SetTextColorRunnable colours and activates these range labels.
     */
    public TextView oneMonthLabel;
    public TextView twoMonthLabel;
    public TextView threeMonthLabel;
    public TextView oneYearLabel;
    public TextView sixMonthLabel;
    /**
     * SetActivatedRunnable sets these chart-type icons from its first, second and third flags, in
     * that order.
     */
    public ImageView barTypeImage;
    public ImageView lineTypeImage;
    public ImageView stickTypeImage;

    /**
     * The body is empty, so every field stays null until a caller assigns it.
     */
    public ChartViewHolder(FavoriteClickListener listener){
    }
}

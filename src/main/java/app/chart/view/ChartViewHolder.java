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

    public View container;
    public CustImageButton closeButton;

    public View subContainer;
    public CustImageButton zoomButton;
    public ImageButton backButton;
    public TextView statusText;
    public TextView infoText;
    public CustWebView chartWebView;
    public ImageView chartImage;

    public View zoomContainer;
    public ImageView legendImage;

    public CustEditText searchBox;
    public Button actionButton;

    public ViewGroup headerView;
    public TextView titleText;
    public TextView subtitleText;

    public TextView valueText;
    public TextView changeText;
    public TextView dateText;
    public TextView extraText;
    public TextView labelText;
    public ImageView upImage;
    public ImageView downImage;
    public ImageView arrowImage;

    /**
     * The listener argument is accepted but not stored or used, so fields must be assigned after
     * construction.
     */
    public ChartViewHolder(FavoriteClickListener listener){
    }
}

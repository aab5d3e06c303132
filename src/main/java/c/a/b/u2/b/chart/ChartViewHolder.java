/*
 * Holds the chart page's views. Most are filled by ChartFragment.onCreateView from the inflated
 * layout. ChartFragment checks each field for null before use, and onAfterPause checks every one
 * except settingsButton.
 */
package c.a.b.u2.b.chart;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public final class ChartViewHolder {

    public RelativeLayout titleBar;
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public CustImageButton backButton;
    public CustImageButton shareButton;
    public CustImageButton settingsButton;
    public CustImageButton zoomButton;

    /**
     * Not inflated from the layout: it comes in through onPopoverArgsChanged and is attached in
     * onAfterPause.
     */
    public UCChartMiniView chartView;

    public Button cursorButton;
    public Button  autoButton;
}

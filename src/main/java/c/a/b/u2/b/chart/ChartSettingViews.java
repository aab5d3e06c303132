/*
 * Holds the view references for the chart settings panel, filled by ChartSettingView's constructor
 * through findViewById. A field stays null when the layout lacks its id, which is why each use is
 * null-checked. Listeners, setIndicators, setParams and applyTheme all reach the same widgets
 * through this one instance.
 */
package c.a.b.u2.b.chart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * View references for the chart-settings panel.
 *
 * Upper TA (Technical Analysis): SMA / BB.
 * Lower TA: RSI / MACD.
 */
public final class ChartSettingViews {

    // --- Title area ------------------------------------------------------
    public TextView titleLabel;
    public ImageView titleImage;
    public RelativeLayout titleLayout;
    public CustImageButton backButton;
    public View separatorH1;
    public View separatorH2;
    public View separatorV1;
    public View separatorV2;

    // --- TA selector -----------------------------------------------------
    public TextView upperTaLabel;
    public TextView lowerTaLabel;
    /**
     * Serves as the anchor for the indicator picker popup, which opens below it.
     */
    public Button selectTaButton;

    // --- Upper TA params (SMA/BB etc.) ----------------------------------
    public View upperParamTaView;
    /**
     * setParams writes labels 1 to 5 for an upper SMA, and each row's button carries the tag that
     * onHintSet matches.
     */
    public View upperParam1View;
    public Button upperParam1Button;
    public TextView upperParam1Label;

    public View upperParam2View;
    public Button upperParam2Button;
    public TextView upperParam2Label;

    public View upperParam3View;
    public Button upperParam3Button;
    public TextView upperParam3Label;

    public View upperParam4View;
    public Button upperParam4Button;
    public TextView upperParam4Label;

    public View upperParam5View;
    public Button upperParam5Button;
    public TextView upperParam5Label;

    public View upperParam6View;
    /**
     * Row 6 has no label field, so setParams never labels slot 6.
     */
    public Button upperParam6Button;

    // --- Lower TA params (RSI/MACD etc.) --------------------------------
    public View lowerParamTaView;
    /**
     * Lower rows keep only their buttons; their containers and labels are looked up but not stored
     * here.
     */
    public Button lowerParam1Button;
    public Button lowerParam2Button;
    public Button lowerParam3Button;
    public Button lowerParam4Button;
    public Button lowerParam5Button;
    public Button lowerParam6Button;

    public ChartSettingViews() { }
}

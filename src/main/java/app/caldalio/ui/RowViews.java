/*
 * Holds references to a fragment's row and summary views, shared by the click listeners, animators
 * and runnables that read and resize them. Every field starts null until its view is found, so
 * users check for null first.
 */
package app.caldalio.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class RowViews
{
    public Button buyButton = null;
    public ImageButton detailButton = null;
    public TextView titleView;
    /**
     * Panel whose height the toggle animation changes and whose bottom margin is set outside
     * Popover and Full modes.
     */
    public RelativeLayout qtyPanel = null;
    public TextView availQtyView = null;
    public CustImageButton expandButton = null;
    public View dividerView = null;
    public TextView unrealizedPlView  = null;
    public RelativeLayout changePanel = null;
    public TextView weightView = null;
    public TextView avgPriceView = null;
    public TextView bidPriceView = null;
    public TextView askPriceView = null;
    public TextView turnoverView = null;
    public TextView marketPriceView = null;
    public TextView sellValueView = null;
    public TextView valueView = null;

    /**
     * Footer group: the panel and the text views shown within it.
     */
    public RelativeLayout footerPanel = null;
    public TextView footerLeftView = null;
    public TextView footerMidView = null;
    public TextView footerRightView = null;
    public TextView footerExtraView = null;
    public TextView footerValueView = null;
    public TextView footerTextView = null;

    /**
     * Bottom group, arranged the same way as the footer group.
     */
    public RelativeLayout bottomPanel = null;
    public TextView bottomLeftView = null;
    public TextView bottomRightView = null;
    public TextView bottomValueView = null;
    public TextView bottomSubView = null;
    public TextView bottomNoteView = null;

    public ImageButton queryIconButton = null;
    /**
     * Its tag holds the Boolean expanded state that the panel toggle reads and flips.
     */
    public CustImageButton drawerButton = null;
    public RelativeLayout floatPanel = null;
    public RelativeLayout plPanel = null;
    public RelativeLayout totalPanel = null;
    public RelativeLayout accruedPanel = null;
    public TextView remarkLabel = null;
    public TextView startingDateLabel = null;
    /**
     * Each Cap field is paired with the Val field that follows it, one pair per total shown.
     */
    public TextView totalUnrealizedPLCap = null;
    public TextView totalUnrealizedPLVal = null;
    public TextView totalRealizedPLCap = null;
    public TextView totalRealizedPLVal = null;
    public TextView totalPLCap = null;
    public TextView totalPLVal = null;
    public TextView avgPLPctCap = null;
    public TextView avgPLPctVal = null;
    public TextView totalAssetCap = null;
    public TextView totalAssetVal = null;
    public TextView totalCashBalCap = null;
    public TextView totalCashBalVal = null;
    public TextView totalMarketValueCap = null;
    public TextView totalMarketValueVal = null;
    public TextView accruedFeeCap = null;
    public TextView accruedFeeVal = null;
    public TextView accruedCostCap = null;
    public TextView accruedCostVal = null;
    public View floatSeparator = null;
}

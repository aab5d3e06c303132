/*
 * Holds public references to the order detail screen's views, every one starting null, so readers
 * must null-check them. The runnables in this package touch a few of them: ButtonStateUpdater
 * toggles the price, quantity and action views, HeightAnimationUpdater resizes actionLayout,
 * SetTextRunnable fills hintLabel and ShowDetailRunnable colors iconText.
 */
package app.orderdetails.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;

/**
 * Holder for the order detail views.
 */
public final class DetailViews {
    public RelativeLayout topLayout = null;
    public RelativeLayout middleLayout = null;
    public TextView titleLabel = null;
    public TextView subtitleLabel = null;
    public View titleDivider = null;
    /**
     * ButtonStateUpdater enables this unless the host's tabMode is 1.
     */
    public TextView priceLabel = null;
    public View priceDivider = null;
    /**
     * Enabled unless tabMode is 2, so at most one of the price and quantity labels is disabled at
     * a time.
     */
    public TextView qtyLabel = null;
    public View qtyDivider = null;
    /**
     * Shares its visibility rule with actionImageButton: GONE on phones, otherwise VISIBLE only
     * for tabMode 2 or a historical screen.
     */
    public Button actionButton = null;
    public CustImageButton actionImageButton = null;
    /**
     * HeightAnimationUpdater writes its height on each animation frame through getLayoutParams()
     * without a null check, so this layout needs layout params before the drawer animates.
     */
    public RelativeLayout actionLayout = null;
    public CustLinearLayout infoLayout = null;
    public View infoDivider = null;
    public CustTextView infoText = null;
    public TextView infoLabel = null;
    public ImageView iconImage = null;
    /**
     * ShowDetailRunnable hands this to ColorHelper.applyOrderStatusColor without checking it for
     * null first.
     */
    public CustTextView iconText = null;
    public TextView statusLabel = null;
    public View statusDivider = null;
    public View extraDivider = null;
    public TextView extraLabel = null;
    public TextView extraValueLabel = null;
    /**
     * The first of the numbered rows; its divider, label and value fields carry no ordinal.
     */
    public View rowDivider = null;
    public TextView rowLabel = null;
    public TextView rowValueLabel = null;
    public View rowSecondDivider = null;
    public TextView rowSecondLabel = null;
    public TextView rowSecondValue = null;
    public View rowThirdDivider = null;
    public TextView rowThirdLabel = null;
    public TextView rowThirdValue = null;
    public View rowFourthDivider = null;
    public TextView rowFourthLabel = null;
    public TextView rowFourthValue = null;
    public View rowFifthDivider = null;
    public RelativeLayout rowFifthLayout = null;
    public TextView rowFifthLabel = null;
    public TextView rowFifthValue = null;
    public View rowSixthDivider = null;
    public TextView rowSixthLabel = null;
    public TextView rowSixthValue = null;
    public View rowSeventhDivider = null;
    public TextView rowSeventhLabel = null;
    public TextView rowSeventhValue = null;
    public View rowEighthDivider = null;
    public TextView rowEighthLabel = null;
    public TextView rowEighthValue = null;
    public View rowNinthDivider = null;
    public TextView rowNinthLabel = null;
    public TextView rowNinthValue = null;
    /**
     * Unlike rows two to nine, the tenth row has no divider field.
     */
    public TextView rowTenthLabel = null;
    public TextView rowTenthValue = null;
    /**
     * SetTextRunnable sets this label's text and visibility together and skips both when it is
     * null.
     */
    public TextView hintLabel = null;
    public CustImageButton hintImageButton = null;
    public View hintDivider = null;
    public TextView hintTitle = null;
    public TextView hintValue = null;
    public View footerDivider = null;
    public TextView footerLabel = null;
    public TextView footerValue = null;
    public View footerSecondDivider = null;
    public TextView footerSecondLabel = null;
    public TextView footerSecondValue = null;
    public View footerThirdDivider = null;
    public TextView footerThirdLabel = null;
    public TextView footerThirdValue = null;
    public View footerFourthDivider = null;
    public View footerFifthDivider = null;
    public RelativeLayout footerLayout = null;
    public TextView footerFirstText = null;
    public TextView footerSecondText = null;
    public View footerSixthDivider = null;
    public TextView footerSixthLabel = null;
    public TextView footerSixthValue = null;
    public View footerSeventhDivider = null;
    public TextView footerSeventhLabel = null;
    public TextView footerSeventhValue = null;
    public View footerEighthDivider = null;
    public TextView footerEighthLabel = null;
    public TextView footerEighthValue = null;
    public View footerNinthDivider = null;
    public TextView footerNinthLabel = null;
    public TextView footerTenthLabel = null;
    public TextView footerNinthValue = null;
    public TextView footerTenthValue = null;
    public TextView footerEleventhValue = null;
    public View footerEleventhDivider = null;
}

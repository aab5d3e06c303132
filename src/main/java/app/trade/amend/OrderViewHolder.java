package app.trade.amend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Plain holder of one screen's views. Every field may be null, so each writer checks the field it
 * touches before using it.
 */
public class OrderViewHolder {

    public CustImageButton clearImageButton;
    public UCOrderQueueView queueView;
    public CustImageButton backImageButton;
    public View dividerFour;
    public CustImageButton deleteImageButton;
    public RelativeLayout contentLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceLabel;
    public TextView pinLabel;
    public CustTextView infoText;
    public TextView advanceLabelA;
    public TextView advanceLabelB;
    public TextView advanceLabelC;
    public TextView advanceLabelD;
    public TextView shareLabel;
    public TextView subtotalLabel;
    public TextView qtyHintLabel;
    public TextView taxLabel;
    public TextView accountValueLabel;
    public TextView discountLabel;
    public TextView feeLabel;
    public TextView totalLabel;
    public TextView valueLabel;
    public TextView rateLabel;
    public TextView codeLabel;
    public TextView noteLabel;
    public TextView unitLabel;
    public ViewGroup panelTop;
    public TextView statusLabel;
    public ViewGroup panelMiddle;
    public TextView dateLabel;
    public PricePadView pricePad;
    public TextView quoteLabel;
    public QtyPadView qtyPad;
    public TextView accountLabel;
    public ViewGroup panelPrice;
    public TextView hintLabel;
    public ViewGroup panelQty;
    public TextView detailLabel;
    public ViewGroup panelShare;
    public TextView summaryLabel;
    public ViewGroup panelAdvance;
    public CustLinearLayout leftLayout;
    public ViewGroup panelPin;
    public CustLinearLayout rightLayout;
    public ViewGroup panelOrderQ;
    public TextView lotLabel;
    public ViewGroup panelSecondary;
    public TextView sideLabel;
    public ViewGroup panelFooter;
    public TextView timeLabel;
    public View divider;
    public TextView brandLabel;
    public ProgressBar progressBar;
    public TextView errorLabel;
    public CustEditText priceInput;
    public TextView warnLabel;
    public CustEditText qtyInput;
    public TextView volumeLabel;
    public CustEditText shareInput;
    public TextView countLabel;
    public Button confirmButton;
    public UCFlexiblePadView flexiblePad;
    public Button lotButton;
    public NumPadView numPad;
    public Button advanceButton;
    public View dividerOne;
    public Button backButton;
    public View dividerTwo;
    public Button nextButton;
    public View dividerThree;
    public Button tabButton;
    public RelativeLayout footerLayout;
    public Button clearButton;
    public CustLinearLayout bottomLeftLayout;
    public Button cancelButton;
    public CustLinearLayout bottomRightLayout;
    public CustImageButton keypadImageButton;
    public UCOrderQueueView orderQueue;
}

/*
 * Plain holder of view references for the order ticket form, read by the runnables in this package
 * through OrderTicketFragment.views. The constructor takes an OrderFormViewsAccess but stores
 * nothing from it, so every field starts null until other code assigns it. That is why callers
 * null-check each view before use. Fields are public and mutable, and nothing here binds or clears
 * them.
 */
package app.trade.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class OrderFormViews {
	public OrderFormViews(OrderFormViewsAccess access) {
	}

	/**
	 * SetPriceTextRunnable writes its text and replaces its placeholder.
	 */
	public CustEditText priceInput;
	/**
	 * SetSecondFieldTextRunnable writes its text.
	 */
	public CustEditText qtyInput;
	/**
	 * SetThirdFieldTextRunnable writes its text.
	 */
	public CustEditText amountInput;
	/**
	 * UpdateQtyTextRunnable writes the formatted order quantity into this field.
	 */
	public CustEditText pinInput;
	/**
	 * SetFieldTextRunnable fills it with either the fragment's pinText or the account's savedPin.
	 */
	public CustEditText advanceInput;

	/**
	 * ApplyThemeRunnable sets its visibility to hiddenVisibility on its false branch.
	 */
	public TextView label29;
	public TextView label30;
	public TextView label31;
	public TextView label32;
	public TextView label33;
	public TextView label34;

	public TextView label1;
	public TextView label2;
	public TextView extraLabel;
	/**
	 * label5 to label8 have their visibility set by ApplyThemeRunnable; label6 also gets text from
	 * SetLabelTextRunnable.
	 */
	public TextView label5;
	public TextView label6;
	public TextView label7;
	public TextView label8;
	public TextView label21;
	public TextView label28;
	public TextView label13;
	public TextView label20;
	public TextView label26;
	public TextView label12;
	public TextView label14;
	public TextView label19;
	public TextView label18;
	public TextView label35;
	public TextView label23;
	public TextView label22;
	public TextView label27;
	public TextView label25;
	public TextView label16;
	public TextView label17;
	public TextView label15;
	/**
	 * Shows the lot count computed by UpdateQtyTextRunnable, or is empty when there is none.
	 */
	public TextView label11;
	/**
	 * Caption beside the price; SetPriceTextRunnable sets its text and visibility together.
	 */
	public TextView label4;
	public TextView label9;
	public TextView label24;
	public TextView label10;
	public TextView label3;

	public RelativeLayout rootLayout;
	public RelativeLayout overlayLayout;
	public RelativeLayout overlayLayout2;
	public ViewGroup container1;
	public ViewGroup container2;
	public ViewGroup container3;
	public ViewGroup container4;
	public ViewGroup container5;
	public ViewGroup container6;
	public ViewGroup container7;
	/**
	 * container8 and container13 take the header background in ApplyThemeRunnable's true and false
	 * branches.
	 */
	public ViewGroup container8;
	public ViewGroup container9;
	public ViewGroup container10;
	public ViewGroup container11;
	public ViewGroup container12;
	public ViewGroup container13;

	public View overlayView;
	public View panelView1;
	public View panelView2;
	public View panelView3;
	public View panelView4;
	public View panelView5;
	/**
	 * divider and progressBar together form the loading indicator switched by ShowLoadingRunnable
	 * and HideLoadingRunnable.
	 */
	public View divider;
	public ProgressBar progressBar;

	public CustLinearLayout sidePanel;
	public CustLinearLayout sidePanel2;
	public CustLinearLayout sidePanel3;
	public CustLinearLayout sidePanel4;

	public UCOrderQueueView orderQueueView;
	public UCOrderQueueView orderQueueView2;
	public NumPadView numPad;
	public PricePadView pricePad;
	public QtyPadView qtyPad;
	public UCFlexiblePadView flexiblePad;

	/**
	 * Gets labelRes and buttonBgRes on ApplyThemeRunnable's false branch, where it is used without
	 * a null check.
	 */
	public Button actionButton1;
	public Button actionButton2;
	public Button actionButton3;
	/**
	 * actionButton4 and actionButton5 get fixed buy and sell text and drawables on
	 * ApplyThemeRunnable's true branch.
	 */
	public Button actionButton4;
	public Button actionButton5;
	public Button actionButton6;
	public Button keypadButton1;
	public Button keypadButton2;
	public Button keypadButton3;
	public Button keypadButton4;

	public CustImageButton optionButton1;
	public CustImageButton optionButton2;
	public CustImageButton optionButton3;
	public CustImageButton optionButton4;
	public CustImageButton optionButton5;
	public CustImageButton optionButton6;
	public CustImageButton optionButton7;
	public CustImageButton optionButton8;

	public CustImageButton closeButton;

	public TextView label36;

	public LinearLayout buttonRow;

	public CustEditText editText;
	public CustEditText qtyEdit;
	public CustEditText mainQtyEdit;
	public CustEditText secondQtyEdit;
	public CustEditText thirdQtyEdit;
	public RelativeLayout advancePanel;
	public ViewGroup buttonContainer;
	public View optionLayout;
	public View extraLayout;
	public View toggleLayout;
	public CustImageButton toggleButton;
	public View quoteView;
	public Button leftButton;
	public Button rightButton;
	public Button submitButton;
	public Button tabButton;
}

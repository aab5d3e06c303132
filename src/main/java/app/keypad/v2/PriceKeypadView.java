/*
 * Price and quantity keypad. The constructor inflates the pad layout, attaches PricePadKeyListener
 * to the twelve key buttons and the back key, and attaches OrderConfirmListener to confirm and
 * cancel. The text lives in value: setValue and onTextCleared change it and call refresh. refresh
 * writes value into the input field and, depending on mode, shows either the decimal-point key
 * (DIGIT) or the zero key (NUMBER). The view registers itself as the input field's listener, so
 * clearing the field resets value.
 */
package app.keypad.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.ConfirmListener;
import app.chart.view.ChartFragment;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Custom view component handling keypad for price input.
 *
 */
public class PriceKeypadView extends RelativeLayout implements ConfirmListener {

    /**
     * Key ids wired to digitListener in the constructor. findViewById must find each of them,
     * because the result is used without a null check.
     */
    public final int[] buttonIds = {
        ViewIds.keypad_btn0,
        ViewIds.keypad_btn1,
        ViewIds.keypad_btn2,
        ViewIds.keypad_btn3,
        ViewIds.keypad_btn4,
        ViewIds.keypad_btn5,
        ViewIds.keypad_btn6,
        ViewIds.keypad_btn7,
        ViewIds.keypad_btn8,
        ViewIds.keypad_btn9, 
        ViewIds.keypad_btn_pt,
        ViewIds.keypad_btn_zero};
    
    public final PadViews views = new PadViews(null);
    /**
     * Decides which of the point and zero keys refresh shows; the constructor sets it to DIGIT.
     */
    public PadMode mode;
    public PadListener listener;
    public String placeHolderText;
    public int leftPlaceHolder;
    /**
     * Text shown in the input field; an empty string means no value.
     */
    public String value;

    public View.OnClickListener digitListener;
    public View.OnClickListener actionListener;
    
	/**
	 * The key buttons in buttonIds order, filled by the constructor.
	 */
	public ArrayList numButtons=new ArrayList();

    public PriceKeypadView(Context context, AttributeSet set) {
        super(context, null);

        this.value = "";
        this.mode = PadMode.DIGIT;
        this.placeHolderText = "";
        this.leftPlaceHolder = -1;
        this.digitListener = new PricePadKeyListener(this);
        this.actionListener = new OrderConfirmListener(this);

        LayoutInflater price_keypad_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        price_keypad_inflater.inflate(LayoutIds.uc_num_pad_view, this, true);

        views.input = (CustEditText) findViewById(ViewIds.editTextStock);
        if (views.input != null) {
            views.input.listener = this;
        }
        views.container = (RelativeLayout) findViewById(ViewIds.ucview_numPad);
        
        for (int i = 0; i < buttonIds.length; i++) {
            Button numKeyButton = (Button) findViewById(buttonIds[i]);
            numKeyButton.setOnClickListener(digitListener);
            numButtons.add(numKeyButton);
        }


            // Back goes to the digit listener like the number keys, while confirm and cancel both
            // go to actionListener.
            views.backButton =  (ImageButton) findViewById(ViewIds.keypad_btn_back);
            views.backButton.setOnClickListener(digitListener);
            views.confirmButton =  (ImageButton) findViewById(ViewIds.btn_Confirm);
            views.confirmButton.setOnClickListener(actionListener);
            views.cancelButton =  (ImageButton) findViewById(ViewIds.btn_Cancel);
            views.cancelButton.setOnClickListener(actionListener);
    }

    /**
     * Update the GUI components of this view.
     */
    public final void refresh() {
    	// Assumes the constructor found the input field.
    	this.views.input.setText(this.value);
        if (this.listener != null)
            // the listener is expected to be a ChartFragment
            Objects.requireNonNull((ChartFragment) this.listener);
        ((Button) findViewById(ViewIds.keypad_btn_pt)).setVisibility((this.mode == PadMode.DIGIT) ? View.VISIBLE : View.GONE);
        ((Button) findViewById(ViewIds.keypad_btn_zero)).setVisibility(this.mode == PadMode.NUMBER ? View.VISIBLE : View.GONE);
    }
            
    @Override
    public void onTextChanged(CustEditText edit, String text) {
        
    }

    @Override
    public void onItemSelected(CustEditText edit, int action) {
        
    }

    @Override
    public void onTextCleared(CustEditText edit) {
        // Clearing the field empties value as well, so the next refresh does not write the old
        // text back.
        value="";
        refresh();
    }

    @Override
    public void onFocusGained(CustEditText edit) {
        
    }

    @Override
    public void onFocusLost(CustEditText edit) {
        
    }

    public void setLeftPlaceHolder(int resId) {
        leftPlaceHolder = resId;
    }

    public void setValue(double val) {
   
        // Zero and negative values show as an empty field; positive values use the price format.
        value = val > 0 ? ValueFormat.formatValue(QuoteField.FormatPrice, Double.valueOf(val)) : "";
        refresh();
    }
    
    public void setValue(int val) {
        
        // Same rule for whole numbers, using the quantity format.
        value = val > 0 ? ValueFormat.formatValue(QuoteField.FormatQty, Integer.valueOf(val)) : "";
        refresh();
    }
}

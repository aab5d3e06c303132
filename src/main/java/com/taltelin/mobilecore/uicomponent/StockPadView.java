/*
 * Stock-code entry pad that picks one of two layouts from a displayType attribute, then wires a
 * back button, several go buttons each tagged with an Exchange value, a search button and the ten
 * digits. The code is kept in stockCodeBuilder, and onTagClick sends it with the clicked button's
 * Exchange to stockListener. Layout weights depend on static flags shared by every instance, and
 * all view updates are posted through StockHelper.runOnUiThread with
 * BaseApplication.currentActivity.
 */
package com.taltelin.mobilecore.uicomponent;

import app.compat.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.base.ConfirmListener;
import app.field.Exchange;
import app.format.StockHelper;
import app.keypad.v2.PadButtonAction;
import app.keypad.v2.StockPadBackspaceListener;
import app.keypad.v2.StockPadClickDelegate;
import app.keypad.v2.StockPadClickListener;
import app.keypad.v2.StockPadDigitListener;
import app.keypad.v2.StockPadEntryListener;
import app.keypad.v2.StockPadLabelUpdater;
import app.keypad.v2.StockPadLayoutUpdater;
import app.keypad.v2.StockPadListener;
import app.keypad.v2.StockPadTextRunnable;
import app.keypad.v2.StockPadTextUpdater;
import app.keypad.v2.StockPadViews;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.StringRes;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class StockPadView extends LinearLayout implements ConfirmListener {

    /**
     * Static, so a change reaches every instance, but nothing reruns updateLayout by itself; call
     * updateLayout or refreshAll afterwards.
     */
    public static boolean hasExtraPad = true;
    public static final int[] keypadIds = new int[] {
            ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2,
            ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5,
            ViewIds.keypad_btn6, ViewIds.keypad_btn7, ViewIds.keypad_btn8,
            ViewIds.keypad_btn9
    };
    public static boolean hkMarket = false;
    public static boolean szMarket = false;
    public static int maxStockLength = 5;

    public StockPadListener stockListener;
    public final StockPadViews buttonHolder = new StockPadViews(null);
    public final StringBuilder stockCodeBuilder = new StringBuilder();
    /**
     * 1 picks the flattened layout and turns off the landscape split in updateLayout; any other
     * value uses the standard layout.
     */
    public int displayType = 0;
    public PadButtonAction stockMode = PadButtonAction.Go;

    public StockPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
        }

        displayType = 0;
        if (attrs != null){
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, ResAttrs.UCStockPadView);
            displayType = styledAttributes.getInt(ResAttrs.UCStockPadView_displayType, 0);
            styledAttributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final int contentResId = (displayType == 1) ? LayoutIds.stock_pad_flatten_view : LayoutIds.stock_pad_view;
        inflater.inflate(contentResId, this, true);

        buttonHolder.container = (LinearLayout)this.findViewById(ViewIds.viewActionBtn);
        buttonHolder.input = (CustEditText)findViewById(ViewIds.editTextStock);
        if (buttonHolder.input != null) {
            // Routes the edit text's callbacks here; of the ConfirmListener methods only
            // onTextCleared acts.
            buttonHolder.input.listener = this;
        }

        buttonHolder.fifthButton = (Button)this.findViewById(ViewIds.keypad_btn_back);
        if (buttonHolder.fifthButton != null) {
            buttonHolder.fifthButton.setOnClickListener(new StockPadBackspaceListener(this));
        }

        buttonHolder.firstButton = (Button)this.findViewById(ViewIds.keypad_btn_go);
        if (buttonHolder.firstButton != null) {
            // The tag is the Exchange that onTagClick passes with the code; this button sends
            // Exchange.None.
            buttonHolder.firstButton.setTag(Exchange.None);
            buttonHolder.firstButton.setOnClickListener(new StockPadClickDelegate(this));
        }

        buttonHolder.secondButton = (Button)this.findViewById(ViewIds.keypad_btn_go_HK);
        if (buttonHolder.secondButton != null) {
            buttonHolder.secondButton.setTag(Exchange.Local);
            buttonHolder.secondButton.setOnClickListener(new StockPadClickDelegate(this));
        }

        buttonHolder.thirdButton = (Button)this.findViewById(ViewIds.keypad_btn_go_SH);
        if (buttonHolder.thirdButton != null) {
            buttonHolder.thirdButton.setTag(Exchange.SSE);
            buttonHolder.thirdButton.setOnClickListener(new StockPadClickDelegate(this));
        }

        // This button carries Exchange.SZSE but gets a StockPadClickListener instead of the
        // delegate used by the other go buttons.
        buttonHolder.fourthButton = (Button)this.findViewById(ViewIds.keypad_btn_go_SZ);
        if (buttonHolder.fourthButton != null) {
            buttonHolder.fourthButton.setTag(Exchange.SZSE);
            buttonHolder.fourthButton.setOnClickListener(new StockPadClickListener(this));
        }

        buttonHolder.backspaceButton = (ImageButton)this.findViewById(ViewIds.keypad_btn_search);
        if (buttonHolder.backspaceButton!= null) {
            buttonHolder.backspaceButton.setOnClickListener(new StockPadEntryListener(this));
        }

        // Missing digits are skipped; a non-Button view under one of these ids throws
        // ClassCastException at the cast.
        for (int keypadId : keypadIds) {
            Button v = (Button)findViewById(keypadId);
            if (v == null) {
                continue;
            }
            v.setOnClickListener(new StockPadDigitListener(this));
        }
    }

    public void refreshButtons() {

        StockHelper.runOnUiThread(new StockPadLabelUpdater(this), BaseApplication.currentActivity);
        updateGoButton();
    }

    public final void updateGoButton() {

        // The mode with ordinal 1 shows the BTN_ADD label; every other mode shows BTN_GO.
        final int resId = (stockMode.ordinal() == 1) ? StringRes.BTN_ADD : StringRes.BTN_GO;
        StockHelper.runOnUiThread(new StockPadTextRunnable(this, resId), BaseApplication.currentActivity);
    }

    public final void updateStockName() {
        StockHelper.runOnUiThread(new StockPadTextUpdater(this), BaseApplication.currentActivity);
    }

    public final void updateLayout() {

        // Worked case: hkMarket true, szMarket false, mode Go, hasExtraPad true, displayType 0
        // gives showDualBtn and showLandscape true, verticalAreaWeight 2, mainGridWeight 4,
        // extraWeight 3, mainBtnWeight 1.5. With no market flags and displayType 1: 1, 3, 3 and 3.
        final boolean showDualBtn = (stockMode != PadButtonAction.Add && (hkMarket || szMarket));
        final boolean showLandscape = (hasExtraPad && (displayType != 1));

        float verticalAreaWeight = 1.0f;
        if (hkMarket) verticalAreaWeight += 1.0f;
        if (szMarket) verticalAreaWeight += 1.0f;

        float mainGridWeight = 3.0f;
        if (showLandscape && showDualBtn) {
            mainGridWeight += 1.0f;
        }

        final float extraWeight = mainGridWeight - (showLandscape ? 1.0f : 0f);
        final float mainBtnWeight = extraWeight/verticalAreaWeight;

        // Weights are computed on the calling thread; only applying them to views is posted.
        StockHelper.runOnUiThread(new StockPadLayoutUpdater(this, mainGridWeight, showLandscape, showDualBtn, extraWeight, mainBtnWeight), BaseApplication.currentActivity);
    }

    /**
     * Runs the layout first, then button labels and go text, then the stock name.
     */
    public void refreshAll() {
        updateLayout();
        refreshButtons();
        updateStockName();
    }

    @Override
    public void onFocusGained(CustEditText edtx) {

    }

    @Override
    public void onTextChanged(CustEditText edtx, String txt) {

    }

    /**
     * Clearing the edit text empties the code, refreshes the name, and tells stockListener with an
     * empty string.
     */
    @Override
    public void onTextCleared(CustEditText edtx) {

        stockCodeBuilder.delete(0, stockCodeBuilder.length());
        updateStockName();
        if (stockListener != null) {
            stockListener.onInputChanged(stockCodeBuilder.toString());
        }
    }

    @Override
    public void onItemSelected(CustEditText edtx, int digit) {

    }

    @Override
    public void onFocusLost(CustEditText edtx) {

    }

    /**
     * Same mode is a no-op; a change relays out, since showDualBtn depends on the mode, and
     * relabels the go button.
     */
    public void setMode(final PadButtonAction mode) {

        if (stockMode == mode) {
            return;
        }
        stockMode = mode;
        updateLayout();
        updateGoButton();
    }

    /**
     * Null or empty clears the code. Unlike onTextCleared, this does not notify stockListener, and
     * the length is not checked against maxStockLength.
     */
    public void setStockCode(String stock) {

        if (stockCodeBuilder.length() > 0) {
            stockCodeBuilder.delete(0, stockCodeBuilder.length());
        }

        if (!StringUtils.isNullOrEmpty(stock)) {
            stockCodeBuilder.append(stock);
        }

        updateLayout();
        updateStockName();
    }

    /**
     * Non-Button views are ignored. A Button whose tag is not an Exchange throws
     * ClassCastException, and a null tag sends a null exchange; the code is sent even when empty.
     */
    public static void onTagClick(StockPadView view, View v) {

        if (!(v instanceof Button)) return;

        Button btn = (Button)v;
        Exchange eid = (Exchange)btn.getTag();
        if (view.stockListener != null) {
            view.stockListener.onValueConfirmed(view.stockCodeBuilder.toString(), eid);
        }
    }
}

/*
 * Numeric keypad that builds a value in inputBuilder, with a second buffer, pendingBuilder, that
 * callers fill through setValues. The input mode comes from an XML attribute; initView inflates
 * the layout and attaches a click listener to each button it finds. A key goes through onKeyClick,
 * then formatInput, then appendText, which enforces maxChar and reports the new text through
 * listener.onPadKeyReleased. Visual changes are posted through StockHelper.runOnUiThread with the
 * Activity captured in initView.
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
import android.widget.RelativeLayout;

import app.format.StockHelper;
import app.keypad.v2.NumPadAltListener;
import app.keypad.v2.NumPadDeleteListener;
import app.keypad.v2.NumPadInputChangeListener;
import app.keypad.v2.NumPadPendingChangeListener;
import app.keypad.v2.NumPadBackgroundUpdater;
import app.keypad.v2.NumPadKeyListener;
import app.keypad.v2.NumPadPressListener;
import app.keypad.v2.NumPadResetListener;
import app.keypad.v2.NumPadTapListener;
import app.keypad.v2.NumPadViews;
import app.keypad.v2.NumPadVisibilityUpdater;
import app.keypad.v2.PadEventListener;
import app.keypad.v2.PadInputMode;
import app.render.util.ChartHelpers;
import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.ViewIds;

public class NumPadView extends RelativeLayout {

    /**
     * Only the digits 1 to 9; each one that resolves to a Button gets a NumPadAltListener, while
     * the zero variants are wired separately in initView.
     */
    public static final int[] keypadButtonIds = new int[] {
            ViewIds.btn_keypad_1,
            ViewIds.btn_keypad_2,
            ViewIds.btn_keypad_3,
            ViewIds.btn_keypad_4,
            ViewIds.btn_keypad_5,
            ViewIds.btn_keypad_6,
            ViewIds.btn_keypad_7,
            ViewIds.btn_keypad_8,
            ViewIds.btn_keypad_9,
    };

    public PadEventListener listener = null;
    public final NumPadViews buttonHolder = new NumPadViews(null);
    public Activity activity = null;

    /**
     * inputBuilder is read or rewritten by appendText, deleteChar, formatInput, setValues and
     * setMode. pendingBuilder is only filled by setValues, cleared by setMode and read by
     * notifyPendingChanged.
     */
    public final StringBuilder inputBuilder = new StringBuilder();
    public final StringBuilder pendingBuilder = new StringBuilder();
    /**
     * Upper bound on the length of inputBuilder, enforced by appendText; setMaxChar turns
     * non-positive values into 5.
     */
    public int maxChar = 5;
    public PadInputMode mode = PadInputMode.Price;

    public NumPadView(Context context) {
        super(context);
        initView(context, null);
    }

    public NumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {

        // activity stays null when the view is built from a non-Activity context; it is later
        // handed to runOnUiThread by setMode and refreshDisplay.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // With no attribute set, or any value other than 1 or 2, mode keeps its Price default.
        int inputMode = 0;
        if (attrs != null){

            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, ResAttrs.NumPadView);
            inputMode = styledAttributes.getInt(ResAttrs.NumPadView_displayType, 0);
            styledAttributes.recycle();
        }

        //0: Price, 1: PIN, 2: Quantity
        if (inputMode == 1) {
            mode = PadInputMode.PIN;

        }else if (inputMode == 2) {
            mode = PadInputMode.Qty;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.num_pad_view, this, true);

        // Each lookup is null-checked, so a layout that leaves out a button still inflates, and
        // the matching holder field stays null.
        buttonHolder.upButton = (ImageButton)findViewById(ViewIds.btn_keypad_Confirm);
        if (buttonHolder.upButton != null) {
            buttonHolder.upButton.setOnClickListener(new NumPadInputChangeListener(this));
        }

        buttonHolder.downButton = (ImageButton)findViewById(ViewIds.btn_keypad_Cancel);
        if (buttonHolder.downButton != null) {
            buttonHolder.downButton.setOnClickListener(new NumPadPendingChangeListener(this));
        }

        buttonHolder.closeButton = (ImageButton)findViewById(ViewIds.btn_keypad_Back);
        if (buttonHolder.closeButton != null) {
            buttonHolder.closeButton.setOnClickListener(new NumPadDeleteListener(this));
        }

        buttonHolder.fourthButton = (Button)findViewById(ViewIds.btn_keypad_Decimal);
        if (buttonHolder.fourthButton != null) {
            buttonHolder.fourthButton.setOnClickListener(new NumPadResetListener(this));
        }

        buttonHolder.firstButton = (Button)findViewById(ViewIds.btn_keypad_Zero);
        if (buttonHolder.firstButton != null) {
            buttonHolder.firstButton.setOnClickListener(new NumPadKeyListener(this));
        }

        buttonHolder.secondButton = (Button)findViewById(ViewIds.btn_keypad_Zero_Tri);
        if (buttonHolder.secondButton != null) {
            buttonHolder.secondButton.setOnClickListener(new NumPadTapListener(this));
        }

        buttonHolder.thirdButton = (Button)findViewById(ViewIds.btn_keypad_Zero_Big);
        if (buttonHolder.thirdButton != null) {
            buttonHolder.thirdButton.setOnClickListener(new NumPadPressListener(this));
        }

        // Ids that find nothing, or find a view that is not a Button, are skipped; each digit gets
        // its own listener instance.
        for (int keypadId : keypadButtonIds) {
            View v = findViewById(keypadId);
            if (v instanceof Button) {
                ((Button)v).setOnClickListener(new NumPadAltListener(this));
            }
        }
    }

    /**
     * Setting the current mode returns early and keeps the typed text. A real change clears both
     * buffers before posting the visibility update, and showPIN is true for any mode that is
     * neither Price nor Qty.
     */
    public void setMode(PadInputMode mode) {

        if (this.mode == mode) {
            return;
        }

        this.mode = mode;

        inputBuilder.setLength(0);
        pendingBuilder.setLength(0);

        final boolean showPrice = (this.mode == PadInputMode.Price);
        final boolean showQty = (this.mode == PadInputMode.Qty);
        final boolean showPIN = !(showPrice || showQty);

        StockHelper.runOnUiThread(new NumPadVisibilityUpdater(this, showPrice, showQty, showPIN), activity);
    }
    /**
     * Rejects the whole string rather than truncating it: with maxChar 5 and "1234" stored, "000"
     * is dropped but "5" is accepted. The listener hears onPadKeyReleased only when text was
     * added.
     */
    public final void appendText(String text) {

        int currentLength = inputBuilder.length();
        boolean willExceed = ((currentLength + text.length()) > maxChar);
        if (willExceed) return;

        inputBuilder.append(text);

        if (listener != null) {
            listener.onPadKeyReleased(this, inputBuilder.toString());
        }
    }
    /**
     * Returns "" for null or empty input. In the mode whose ordinal is 0, a "." on an empty buffer
     * becomes "0.", and a key typed after a lone "0" is combined with a leading "." through
     * ChartHelpers.concatenate, so "0" then "5" aims at "0.5". Other modes pass the input through
     * unchanged.
     */
    public final String formatInput(String input) {

        if (StringUtils.isNullOrEmpty(input)) return "";

        String resultValue = input;
        int length = inputBuilder.length();
        String currentValue = inputBuilder.toString();
        boolean hasZeroBegin = (length > 0 && currentValue.startsWith("0"));

        // auto add . to front
        if (mode.ordinal() == 0) {

            if (length == 0) {
                if (resultValue.equals(".")) {
                    // 0.
                    resultValue = "0.";
                }
            } else if (length == 1 && hasZeroBegin) {
                if (!resultValue.equals(".")) {
                    // 0.?
                    resultValue = ChartHelpers.concatenate(".", resultValue);
                }
            }
        }


        return resultValue;
    }
    /**
     * Removes one character, or both when the buffer is exactly "0.", so a backspace after the
     * automatic "0." returns to empty instead of leaving "0". An empty buffer is left alone and
     * the listener is not called.
     */
    public final void deleteChar() {

        int length = inputBuilder.length();
        String value = inputBuilder.toString();
        boolean hasDot = value.contains(".");

        if (length > 0) {
            int chunk = 1;
            if (hasDot) {
                if (value.equalsIgnoreCase("0.")) {
                    chunk = 2;
                }
            }
            inputBuilder.delete(length - chunk, length);
            if (listener != null) {
                listener.onPadKeyReleased(this, inputBuilder.toString());
            }
        }

    }
    /**
     * Allows a single decimal point; going through formatInput gives "0." on an empty buffer, and
     * appendText keeps the maxChar cap in force.
     */
    public final void appendDecimal() {

        int foundDecimal = inputBuilder.indexOf(".");

        if (foundDecimal == -1) {
            String inputChar = formatInput(".");
            appendText(inputChar);
        }
    }

    /**
     * Replaces both buffers without checking maxChar and without notifying the listener. A null
     * argument fails the equality check and StringBuilder.append then stores the text "null".
     */
    public void setValues(String input, String pending) {

        String currInput = inputBuilder.toString();
        String currPending = pendingBuilder.toString();
        if (currInput.equals(input) && currPending.equals(pending)) {
            return;
        }

        inputBuilder.setLength(0);
        inputBuilder.append(input);

        pendingBuilder.setLength(0);
        pendingBuilder.append(pending);
    }

    public void reset() {
        NumPadViews holder = buttonHolder;
    }

    /**
     * Only posts a background refresh to the UI thread through the captured Activity; the buffers
     * are untouched.
     */
    public void refreshDisplay() {

        if (buttonHolder == null) return;
        StockHelper.runOnUiThread(new NumPadBackgroundUpdater(this), activity);
    }

    /**
     * Zero or negative becomes 5; existing input longer than the new limit is kept, and only later
     * appends are blocked.
     */
    public void setMaxChar(int maxLength) {

        if (maxLength <= 0) {
            maxLength = 5;
        }
        maxChar = maxLength;
    }

    /**
     * Forwards the pending buffer through onPadKeyPressed; nothing here calls it automatically.
     */
    public final void notifyPendingChanged() {
        if (listener != null) {
            listener.onPadKeyPressed(this, pendingBuilder.toString());
        }
    }

    /**
     * Forwards the current input through onPadKeyLongPressed, whatever the name of that callback
     * suggests.
     */
    public final void notifyInputChanged() {
        if (listener != null) {
            listener.onPadKeyLongPressed(this, inputBuilder.toString());
        }
    }

    /**
     * Key text comes from the clicked view's String tag, and views without one are ignored. In the
     * mode whose ordinal is 1, "0" or "000" on an empty buffer becomes "", which formatInput
     * returns as "", so nothing is appended and no leading zero is stored.
     */
    public static void onKeyClick(NumPadView view, View v) {

        if (v == null) return;
        final Object tag = v.getTag();
        if (!(tag instanceof String)) return;

        final String keyText = (String)tag;
        boolean zeroAhead = (view.mode.ordinal() == 1
                && view.inputBuilder.length() == 0
                && (keyText.equals("0") || keyText.equals("000")));

        String inputChar = view.formatInput(zeroAhead ? "" : keyText);
        if (!StringUtils.isNullOrEmpty(inputChar)) {
            view.appendText(inputChar);
        }
    }
}

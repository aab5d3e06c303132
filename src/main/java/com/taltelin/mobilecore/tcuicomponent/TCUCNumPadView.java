/*
 * Implements an on-screen numeric keypad that builds a text value in inputText and reports it to a
 * TextCallback. The constructor reads the displayType attribute, inflates the layout and wires
 * each button to its listener, then calls updateModes to pick a starting NumPadMode. Key presses
 * go through onKeyClicked, normalizeInput and appendText. Each change is reported through
 * onCaptionSet, and hiding or confirming reports the text through the other callback methods. Work
 * that touches views runs through StockHelper.runOnUiThread or post. Theme settings for keyboard
 * height and keyboard visibility arrive through onItemClicked while the view is attached to a
 * window.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.field.Exchange;
import app.format.StockHelper;
import app.logging.Logger;
import app.numpad.AnimatedTextRow;
import app.numpad.InputType;
import app.numpad.NumPadBackspaceListener;
import app.numpad.NumPadButtonResetter;
import app.numpad.NumPadClickListener;
import app.numpad.NumPadCloseListener;
import app.numpad.NumPadConfirmListener;
import app.numpad.NumPadDigitClickListener;
import app.numpad.NumPadEditorActionListener;
import app.numpad.NumPadKeyClickListener;
import app.numpad.NumPadLayoutUpdater;
import app.numpad.NumPadMode;
import app.numpad.NumPadPasteListener;
import app.numpad.NumPadPrimaryClickListener;
import app.numpad.NumPadQuaternaryClickListener;
import app.numpad.NumPadQuinaryClickListener;
import app.numpad.NumPadRefreshTask;
import app.numpad.NumPadRefresher;
import app.numpad.NumPadResetListener;
import app.numpad.NumPadSecondaryClickListener;
import app.numpad.NumPadSubmitListener;
import app.numpad.NumPadTertiaryClickListener;
import app.numpad.NumPadTextWatcher;
import app.numpad.NumPadToggleListener;
import app.numpad.NumPadViews;
import app.numpad.NumPadVisibilityUpdater;
import app.numpad.TextCallback;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.ViewIds;
import app.config.AppSettings;
import app.render.util.ChartHelpers;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

public class TCUCNumPadView extends AnimatedTextRow implements ItemCallback {

    /**
     * Receiver of every text notification; each notifying method checks it for null and stays
     * silent when none is set.
     */
    public TextCallback callback = null;
    public final NumPadViews views = new NumPadViews();
    public Activity activity = null;

    /**
     * Buffer holding the value being entered; maxChars bounds it only when text is added through
     * appendText.
     */
    public final StringBuilder inputText = new StringBuilder();
    public final StringBuilder modeText = new StringBuilder();

    /**
     * Raw list set by setAvailableModes; enabledModes is rebuilt as a copy of it, and its first
     * entry becomes the starting mode.
     */
    public final ArrayList availableModes = new ArrayList();
    public final ArrayList<NumPadMode> enabledModes = new ArrayList<NumPadMode>();

    /**
     * Limit for inputText in appendText; setMaxChar replaces any value of zero or less with 12.
     */
    public int maxChars = 12;
    public InputType displayMode = InputType.Price;
    public NumPadMode currentMode = NumPadMode.None;

    public TCUCNumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // The displayType attribute maps 1 to PIN and 2 to Qty; 0, a missing attribute or any
        // other number gives Price.
        int inputType = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResAttrs.NumPadView);
            inputType = ta.getInt(
                    ResAttrs.NumPadView_displayType, 0);
            ta.recycle();
        }
        switch (inputType) {
            case 1:
                this.displayMode = InputType.PIN;
                break;
            case 2:
                this.displayMode = InputType.Qty;
                break;
            default:
                this.displayMode = InputType.Price;
                break;
        }


        {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflation must come before the findViewById calls below, because they look only
            // inside this view's own children.
            mInflater.inflate(LayoutIds.tc_num_pad_view, this, true);
            this.views.topLayout = findViewById(ViewIds.view_Top);
            this.views.middleLayout = findViewById(ViewIds.view_Mid);
            this.views.bottomLayout = findViewById(ViewIds.viewBlank);
            this.views.backspaceButton = findViewById(ViewIds.btn_NumPad);
            this.views.clearButton = findViewById(ViewIds.btn_Default);
            this.views.confirmButton = findViewById(ViewIds.btn_Market);
            this.views.closeButton = findViewById(ViewIds.btn_Close);
            this.views.moreButton = findViewById(ViewIds.btn_keypad_Back);
            this.views.qtyButton = findViewById(ViewIds.btn_keypad_Confirm);
            this.views.digitButton4 = findViewById(ViewIds.btn_Next);
            this.views.digitButton1 = findViewById(ViewIds.btn_HK);
            this.views.digitButton2 = findViewById(ViewIds.btn_SH);
            this.views.digitButton3 = findViewById(ViewIds.btn_SZ);
            this.views.digitButton6 = findViewById(ViewIds.btn_keypad_Decimal);
            this.views.wideButton = findViewById(ViewIds.btn_keypad_Zero);
            this.views.digitButton5 = findViewById(ViewIds.btn_keypad_Zero_Tri);
        }

        // Each of the nine keypad ids gets the same click listener; an id that is missing or is
        // not a Button is skipped without error.
        for (int id : keypadButtonIds) {
            View childView = findViewById(id);
            if (childView instanceof Button) {
                ((Button) childView).setOnClickListener(new NumPadClickListener(this));
            }
        }

        // Each optional button gets its listener only when the layout contains it, so a layout
        // that leaves a button out still inflates and runs.
        if (this.views.backspaceButton != null) {
            this.views.backspaceButton.setOnClickListener(new NumPadPrimaryClickListener(this));
        }
        if (this.views.clearButton != null) {
            this.views.clearButton.setOnClickListener(new NumPadSecondaryClickListener(this));
        }
        if (this.views.confirmButton != null) {
            this.views.confirmButton.setOnClickListener(new NumPadTertiaryClickListener(this));
        }
        if (this.views.closeButton != null) {
            this.views.closeButton.setOnClickListener(new NumPadQuaternaryClickListener(this));
        }

        if (this.views.qtyButton != null) {
            this.views.qtyButton.setOnClickListener(new NumPadQuinaryClickListener(this));
        }

        if (this.views.digitButton4 != null) {
            this.views.digitButton4.setOnClickListener(new NumPadResetListener(this));
        }

        if (this.views.moreButton != null) {
            this.views.moreButton.setOnClickListener(new NumPadSubmitListener(this));
        }

        if (this.views.digitButton1 != null) {
            this.views.digitButton1.setOnClickListener(new NumPadBackspaceListener(this));
        }
        if (this.views.digitButton2 != null) {
            this.views.digitButton2.setOnClickListener(new NumPadPasteListener(this));
        }
        if (this.views.digitButton3 != null) {
            this.views.digitButton3.setOnClickListener(new NumPadCloseListener(this));
        }

        if (this.views.digitButton6 != null) {
            this.views.digitButton6.setOnClickListener(new NumPadConfirmListener(this));
        }
        if (this.views.wideButton != null) {
            this.views.wideButton.setOnClickListener(new NumPadKeyClickListener(this));
        }
        if (this.views.digitButton5 != null) {
            this.views.digitButton5.setOnClickListener(new NumPadDigitClickListener(this));
        }

        if (this.views.bottomLayout != null) {
            this.views.bottomLayout.setOnClickListener(new NumPadToggleListener(this));
        }

        // The editor and text listeners are attached only once, on the first lookup of the input
        // field.
        if (this.views.inputEdit == null) {
            this.views.inputEdit = findViewById(ViewIds.textview1);
            this.views.inputEdit.setOnEditorActionListener(new NumPadEditorActionListener(this));
            this.views.inputEdit.addTextChangedListener(new NumPadTextWatcher(this));
        }
        // Runs last, after every view is bound, because the mode and visibility updaters it
        // schedules use those views.
        updateModes();
    }

    /**
     * Nine ids named 1 to 9; any other keys are bound one by one in the constructor.
     */
    public static final int[] keypadButtonIds = new int[]{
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

    /**
     * Sets the middle layout height in dp: 310 in any mode other than Default, or the theme's
     * keyboardHeightDp in Default mode. A theme height of 0 or below falls back to 400, so Default
     * mode with a height of 0 gets 400 dp. A refresher is then posted to run after the layout
     * change.
     */
    public static void updateHeight(TCUCNumPadView instance) {
        if (instance.views.middleLayout  != null)
        {
            int defaultHeight = instance.themeManager.keyboardHeightDp;
            if (defaultHeight <= 0) {
                defaultHeight = 400;
            }
            final RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) instance.views.middleLayout.getLayoutParams();
            vlp.height = StockHelper.dpToPx(NumPadMode.Default != instance.currentMode ? 310 : defaultHeight);
            instance.views.middleLayout.setLayoutParams(vlp);
            instance.post(new NumPadRefresher(instance));
        }
    }

    /**
     * Posts a reset of the buttons, switches to the first enabled mode if there is one, and forces
     * a visibility update even when the mode is unchanged.
     */
    public final void updateModes() {
        StockHelper.runOnUiThread(new NumPadButtonResetter(this), activity);
        if (this.enabledModes.size() > 0) {
            this.currentMode = this.enabledModes.get(0);
        }
        setState(this.currentMode, true);
    }

    /**
     * The pressed button's String tag is the text to add; a button without a String tag does
     * nothing.
     */
    public static void onKeyClicked(TCUCNumPadView instance, View button) {
        if (button != null) {
            final Object tagObject = button.getTag();
            if (tagObject instanceof String) {
                final String key = (String) tagObject;

                // In PIN mode with an empty buffer, "0" and "000" are turned into an empty string,
                // which normalizeInput returns as empty, so nothing is appended. A later "0", such
                // as one after "5", is still accepted.
                final boolean blockTripleZero = InputType.PIN.equals(instance.displayMode)
                        && instance.inputText.length() == 0
                        && (key.equals("0") || key.equals("000"));

                final String tag = blockTripleZero ? "" : key;

                final String normalized = instance.normalizeInput(tag);
                if (!StringUtils.isNullOrEmpty(normalized))
                    instance.appendText(normalized);
            }
        }
    }

    /**
     * The soft keyboard is hidden or shown only in Default mode. INVISIBLE, unlike GONE, keeps the
     * pad's space in the parent layout.
     */
    private void setViewHidden(final Boolean hind) {
        if (NumPadMode.Default == this.currentMode
                && this.views.inputEdit != null) {
            if (hind) {
                hideKeyboard(this.views.inputEdit);
            } else {
                focusInput(this.views.inputEdit);
            }
        }

        this.setVisibility(hind ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hides the system keyboard before the pad takes over. The call is not forced, so the
     * visibility updater runs only if the mode actually changes; the key layout is refreshed
     * either way.
     */
    public final void showNumPad() {
        if (this.views.inputEdit != null) {
            hideKeyboard(this.views.inputEdit);
        }
        setState(NumPadMode.NumPad, false);
        refreshKeyVisibility();
    }

    public final void showStockHKSESZ() {
        if (this.views.inputEdit != null) {
            hideKeyboard(this.views.inputEdit);
        }
        setState(NumPadMode.StockHKSESZ, false);
        refreshKeyVisibility();
    }

    /**
     * Hides the soft input for this view's window token and clears focus from the field.
     */
    public final void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) this.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            editText.clearFocus();
        }
    }

    /**
     * Reads visibility before hiding, so the callback fires only when the pad goes from visible to
     * hidden. A second call on an already hidden pad reports nothing.
     */
    public final void hideAndNotify() {
        final boolean willNotify = View.VISIBLE == this.getVisibility();
        this.setViewHidden(true);

        if (willNotify && callback != null) {
            callback.onLabelSet(this, inputText.toString());
        }
    }

    /** The counterpart of show: hides the pad and reports the text to the callback. */
    public void hide() {
        hideAndNotify();
    }

    /**
     * Forces setState so the visibility updater runs again for the current mode before the view is
     * made visible.
     */
    public void show() {
        setState(this.currentMode, true);
        this.setViewHidden(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.debug("View", "devuser - dispatchKeyEvent");
        // 67 is the delete (backspace) key code
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int unicodeChar = event.getKeyCode();
            // On each key-down of the delete key, the last character is removed from the EditText
            // text. That key-down is consumed here and not passed on to super.
            if (unicodeChar == 67 && this.views.inputEdit != null) {
                String text = this.views.inputEdit.getText().toString();
                Logger.debug("View", "devuser - before text length %d", new Object[]{text.length()});
                if (text != null && text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                    this.setInputText(text);
                    Logger.debug("View", "devuser - after text length %d", new Object[]{text.length()});
                }
                return true;
            }
        }

        // Key-up events, including the delete key's, and all other keys go on to the default
        // handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Copies the buffer into the input field, gives the field focus with the soft keyboard, and
     * switches to Default mode.
     */
    public final void resetInput() {
        setInputText(this.inputText.toString());
        focusInput(this.views.inputEdit);
        setState(NumPadMode.Default, false);
    }

    /**
     * Adds at most one period. In Price mode with an empty buffer, normalizeInput turns it into
     * "0.".
     */
    public final void appendDecimal() {
        if (this.inputText.indexOf(".") == -1) {
            String normalizedPeriod = this.normalizeInput(".");
            appendText(normalizedPeriod);
        }
    }

    /**
     * Rejects the whole piece rather than cutting it short. For example, with maxChars 12 and 11
     * characters held, "000" (11 + 3 = 14) is dropped, but "5" is accepted. Only the buffer
     * changes; the input field is not updated here.
     */
    public final void appendText(String text) {
        final int length = this.inputText.length();
        if (length + text.length() > this.maxChars)
            return;

        this.inputText.append(text);
        if (this.callback != null) {
            this.callback.onCaptionSet(this, this.inputText.toString());
        }
    }

    /**
     * An empty buffer returns early and sends no callback.
     */
    public final void deleteLast() {
        final int length = this.inputText.length();
        final String currentText = this.inputText.toString();
        final boolean hasPeriod = currentText.contains(".");

        if (length <= 0)
            return;

        // When the whole text is "0.", both characters are removed together, so deleting from "0."
        // leaves "" rather than "0". "0.5" loses only the "5".
        if (hasPeriod && currentText.equalsIgnoreCase("0.")) {
            this.inputText.delete(length - 2, length);
        } else {
            this.inputText.delete(length - 1, length);
        }

        if (this.callback != null) {
            this.callback.onCaptionSet(this, this.inputText.toString());
        }
    }

    /**
     * Reports the current text through onHintSet.
     */
    public final void notifyEnter() {
        if (this.callback != null) {
            this.callback.onHintSet(this, this.inputText.toString());
        }
    }

    /**
     * Each market-specific confirm passes the current buffer and a fixed Exchange value to
     * confirmWithMarket.
     */
    public final void confirmSse() {
        confirmWithMarket(this.inputText.toString(), Exchange.SSE);
    }

    public final void confirmSzse() {
        confirmWithMarket(this.inputText.toString(), Exchange.SZSE);
    }

    public final void onConfirm() {
        if (this.callback != null) {
            this.callback.onTitleSet(this, this.inputText.toString());
        }
    }

    public final void confirmLocal() {
        confirmWithMarket(this.inputText.toString(), Exchange.Local);
    }

    /**
     * The empty check uses the text argument, while the callback receives the current buffer;
     * every caller here passes the buffer's contents.
     */
    public final void confirmWithMarket(String text, Exchange market) {
        if (StringUtils.isNullOrEmpty(text))
            return;

        if (this.callback != null) {
            this.callback.onValueSet(this, this.inputText.toString(), market);
        }
    }

    /**
     * Adjusts a key's text before it is appended, and only in Price mode. A period on an empty
     * buffer becomes "0.". When the buffer holds one character that is a leading "0", a following
     * non-period key is joined with "." through ChartHelpers.concatenate. Empty or null input
     * returns "", which callers skip.
     */
    public final String normalizeInput(String nativeInput) {
        if (StringUtils.isNullOrEmpty(nativeInput)) {
            return "";
        }

        if (this.displayMode == InputType.Price) {
            final int length = this.inputText.length();
            final String currentText = this.inputText.toString();
            final boolean hasLeadingZero = length > 0 &&
                    currentText.startsWith("0");

            if (length == 0) {
                if (nativeInput.equals(".")) {
                    nativeInput = "0.";
                }
            } else if (length == 1 && hasLeadingZero && !nativeInput.equals(".")) {
                nativeInput = ChartHelpers.concatenate(".", nativeInput);
            }
        }

        return nativeInput;
    }

    public void setMaxChar(int maxChar) {
        this.maxChars = maxChar <= 0 ? 12 : maxChar;
    }

    /**
     * Switching the display type clears both buffers, so no value typed in one type carries over
     * to another; setting the same type keeps the text.
     */
    public void setMode(InputType mode) {
        if (this.displayMode != mode) {
            this.displayMode = mode;
            this.inputText.setLength(0);
            this.modeText.setLength(0);
            refreshKeyVisibility();
        }
    }

    /**
     * Replaces the buffer and the field text together and puts the cursor at the end, so further
     * typing continues after the last character.
     */
    public void setInputText(String text) {
        this.inputText.setLength(0);
        this.inputText.append(text);
        if (this.views.inputEdit != null) {
            this.views.inputEdit.setText(text);
            this.views.inputEdit.setSelection(this.views.inputEdit.getText().length());
        }
    }

    /**
     * Rebuilds availableModes from the argument and then copies it into enabledModes, each under
     * its own lock. A null or empty list leaves both empty, and updateModes then keeps the current
     * mode. The key visibility is refreshed afterwards for whichever mode was chosen.
     */
    public void setAvailableModes(ArrayList modes) {
        synchronized (this.availableModes) {
            if (this.availableModes.size() > 0) {
                this.availableModes.clear();
            }
            if (modes != null && modes.size() > 0) {
                this.availableModes.addAll(modes);
            }
        }
        synchronized (this.enabledModes) {
            if (this.enabledModes.size() > 0) {
                this.enabledModes.clear();
            }
            synchronized (this.availableModes) {
                if (this.availableModes.size() > 0) {
                    this.enabledModes.addAll(this.availableModes);
                }
            }
        }
        updateModes();
        refreshKeyVisibility();
    }

    /**
     * The price and qty key sets are flagged only in NumPad mode; PIN input in NumPad mode gets
     * neither flag, only isNumPad.
     */
    public void refreshKeyVisibility() {
        boolean showPrice = this.displayMode == InputType.Price &&
                this.currentMode == NumPadMode.NumPad;
        boolean showQty = this.displayMode == InputType.Qty &&
                this.currentMode == NumPadMode.NumPad;
        boolean isNumPad = this.currentMode == NumPadMode.NumPad;
        boolean isStockHKSESZ = this.currentMode == NumPadMode.StockHKSESZ;
        StockHelper.runOnUiThread(new NumPadLayoutUpdater(this, showPrice, showQty, isNumPad, isStockHKSESZ), activity);
    }

    /**
     * With force set, the visibility updater runs even if newMode equals the current mode;
     * otherwise an unchanged mode does nothing.
     */
    public final void setState(final NumPadMode newMode, Boolean force) {
        if (force || newMode != this.currentMode) {
            this.currentMode = newMode;
            StockHelper.runOnUiThread(new NumPadVisibilityUpdater(this), this.activity);
        }
    }

    /**
     * Requests focus and asks the input method to show the soft keyboard; SHOW_IMPLICIT marks the
     * request as not made directly by the user.
     */
    public final void focusInput(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager mgr = (InputMethodManager) this.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry hostEntity, DataKey itemKey) {
        if (hostEntity instanceof AppSettings) {
            AppSettings settings = (AppSettings) hostEntity;
            switch (itemKey) {
                case IsShowKeyboard:
                    if (!settings.isMenuShow && this.currentMode.equals(NumPadMode.Default)) {
                        this.onCloseClicked();
                    }
                    break;
                case KeyboardHeightDP:
                    StockHelper.runOnUiThread(new NumPadRefreshTask(this), BaseApplication.currentActivity);
                    break;
                default:
                    break;
            }
        }
    }

    public void onCloseClicked() {
        CustImageButton imageButton = views.closeButton;
        hideAndNotify();
    }

    /**
     * Subscribes to the two theme keys that onItemClicked handles and posts a refresh once the
     * view is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        themeManager.subscribe(this, DataKey.KeyboardHeightDP);
        themeManager.subscribe(this, DataKey.IsShowKeyboard);
        this.post(new NumPadRefresher(this));
    }

    /**
     * Drops the same two subscriptions added on attach, so no theme notifications reach a detached
     * view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        themeManager.unsubscribe(this, DataKey.KeyboardHeightDP);
        themeManager.unsubscribe(this, DataKey.IsShowKeyboard);
    }
}

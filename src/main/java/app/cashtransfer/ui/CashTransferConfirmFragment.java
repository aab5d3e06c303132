/*
 * Shows a cash transfer's bank name and address, account name and number, amount and remark from a
 * DetailRecord, collects a one-time password in the edit_SecKey field, and hands the record and
 * password to the PanelHost on submit. onAttach picks the compact layout, onCreateView inflates it
 * and binds the views, onViewCreated registers this fragment as the password field's listener and
 * sets the button listeners, and onStart fills the labels. The text callbacks mirror the typed
 * password into secKeyInput, the only copy submitTransfer reads. A popover close, a marked request
 * result or turning the requirement off resets that copy to empty.
 */
package app.cashtransfer.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ConfirmListener;
import app.common.language.Language;
import app.field.CardTier;
import app.field.DeviceType;
import app.field.PanelLayout;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.DetailRecord;
import app.model2.record.RootRecord;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Locale;

/**
 * Confirmation pane of a cash transfer: shows the bank and amount details
 * and takes the one-time password.
 */
public class CashTransferConfirmFragment extends WatchlistFragment implements ConfirmListener {

    /**
     * Opaque red, passed to the highlight task when a required password is missing.
     */
    private static final int SECKEY_COLOR_ERROR = Color.parseColor("#FFFF0000");

    /**
     * Receives confirmTransfer on submit; while null, a valid submit does nothing.
     */
    public PanelHost host = null;
    /**
     * Filled in onCreateView; a view whose id is absent from the inflated layout stays null, which
     * is why every later use is null-checked.
     */
    public final EditViews widgets = new EditViews();
    /**
     * The record on screen; while null, every value label shows an empty string and submitTransfer
     * returns at once.
     */
    public DetailRecord transferData = null;
    /**
     * Set in onAttach so that it is known before onCreateView chooses the layout.
     */
    public boolean compact = false;
    /**
     * When true, submitTransfer refuses an empty password and shows the required highlight
     * instead.
     */
    public boolean secKeyRequired = false;
    /**
     * Copy of the password text, kept in step by onTextChanged and onTextCleared and written back
     * to the field by refreshSecKeyText.
     */
    public String secKeyInput = "";
    /**
     * Field that last gained focus and had the keyboard opened; onFocusLost clears it only for
     * that same field.
     */
    public CustEditText focusedEdit = null;

    /**
     * Field names do not match what they hold: amountInput is the one-time-password edit field,
     * statusText and messageText are the amount caption and value, and helperText is the password
     * caption.
     */
    public static class EditViews {
        RelativeLayout rootLayout;
        TextView titleText;
        TextView subtitleText;
        TextView labelText;
        TextView valueText;
        TextView hintText;
        TextView descriptionText;
        TextView errorText;
        TextView warningText;
        TextView statusText;
        TextView messageText;
        TextView captionText;
        TextView noteText;
        TextView helperText;

        CustButton confirmButton;
        CustEditText amountInput;
        CustButton cancelButton;

        View headerDivider;
        View separatorView;
        View footerDivider;
        View panelDivider;
        View bottomDivider;
        View spacerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume drops any required-password highlight left from before.
        setSecKeyState(widgets.amountInput, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Phones and the half-panel layout both use the compact view.
        compact = appSettings.deviceSize == DeviceType.Phone ||
                displayMode == PanelLayout.Half;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int viewCtrl = compact ? LayoutIds.cashtransfer_confirm_compact_view_ctrl : LayoutIds.cashtransfer_confirm_view_ctrl;
        View v = inflater.inflate(viewCtrl, container, false);

        widgets.rootLayout = (RelativeLayout) v.findViewById(ViewIds.view_BankInfo);
        widgets.titleText = (TextView) v.findViewById(ViewIds.lblCap_BankName);
        widgets.subtitleText = (TextView) v.findViewById(ViewIds.lblVal_BankName);
        widgets.labelText = (TextView) v.findViewById(ViewIds.lblCap_BankAddress);
        widgets.valueText = (TextView) v.findViewById(ViewIds.lblVal_BankAddress);
        widgets.hintText = (TextView) v.findViewById(ViewIds.lblCap_AccountName);
        widgets.descriptionText = (TextView) v.findViewById(ViewIds.lblVal_AccountName);
        widgets.errorText = (TextView) v.findViewById(ViewIds.lblCap_AccountNo);
        widgets.warningText = (TextView) v.findViewById(ViewIds.lblVal_AccountNo);
        widgets.statusText = (TextView) v.findViewById(ViewIds.lblCap_Amount);
        widgets.messageText = (TextView) v.findViewById(ViewIds.lblVal_Amount);
        widgets.captionText = (TextView) v.findViewById(ViewIds.lblCap_Remark);
        widgets.noteText = (TextView) v.findViewById(ViewIds.lblVal_Remark);

        widgets.helperText = (TextView) v.findViewById(ViewIds.lblCap_SecKey);
        // confirmButton, amountInput and cancelButton are bound to btn_Refresh, edit_SecKey and
        // btn_Confirm, and onLanguageChanged labels them BTN_REQUEST, LBL_ONETIME_PW's field and
        // BTN_TRANSFER.
        widgets.confirmButton = (CustButton) v.findViewById(ViewIds.btn_Refresh);
        widgets.amountInput = (CustEditText) v.findViewById(ViewIds.edit_SecKey);
        widgets.cancelButton = (CustButton) v.findViewById(ViewIds.btn_Confirm);

        widgets.headerDivider = v.findViewById(ViewIds.view_sep1);
        widgets.separatorView = v.findViewById(ViewIds.view_sep2);
        widgets.footerDivider = v.findViewById(ViewIds.view_sep3);
        widgets.panelDivider = v.findViewById(ViewIds.view_sep4);
        widgets.bottomDivider = v.findViewById(ViewIds.view_sep5);
        widgets.spacerView = v.findViewById(ViewIds.view_sep6);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layout.titleBar.setFocusable(false);
        layout.titleBar.setFocusableInTouchMode(false);

        // Without this registration the focus and text callbacks below never run and secKeyInput
        // stays empty.
        if (widgets.amountInput != null)
            widgets.amountInput.listener = this;
        if (widgets.confirmButton != null)
            widgets.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        if (widgets.cancelButton != null)
            widgets.cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Not required gives empty text in default gray; required gives the LBL_REQUIRED string in
     * red. The change is posted through StockHelper.runOnUiThread with the activity, so callers
     * need not be on the UI thread.
     */
    public final void setSecKeyState(CustEditText field, boolean required) {
        String text = !required ? "" : StockHelper.getResString(StringRes.LBL_REQUIRED);
        int color = !required ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : SECKEY_COLOR_ERROR;

        StockHelper.runOnUiThread(new ApplyHighlightTask(this, field, required, text, color), activity);
    }

    /**
     * Turning the requirement off also wipes the stored and shown password. ToggleVisibilityTask
     * is posted on every call, whether the flag changed or not.
     */
    public void setSecKeyRequired(boolean required) {
        secKeyRequired = required;
        if (!required) {
            secKeyInput = "";
            refreshSecKeyText();
        }

        StockHelper.runOnUiThread(new ToggleVisibilityTask(this), activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Labels are refilled each time the fragment starts, so data set while it was stopped
        // shows up.
        bindDetails();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fills every value label, blank when transferData is null, with the amount formatted as
     * QuoteField.Amount. It then reapplies the current secKeyRequired, which clears the password
     * if none is needed. The amount caption gets the currency appended: a caption of "Amount" with
     * currency USD reads "Amount (USD)", and an empty currency adds nothing.
     */
    public final void bindDetails() {
        setTextNoStyle(widgets.subtitleText, transferData != null ? transferData.bankName : "");
        setTextNoStyle(widgets.valueText, transferData != null ? transferData.bankAddress : "");
        setTextNoStyle(widgets.descriptionText, transferData != null ? transferData.accountName : "");
        setTextNoStyle(widgets.warningText, transferData != null ? transferData.accountNo : "");
        setTextNoStyle(widgets.messageText, transferData != null ? ValueFormat.formatValue(QuoteField.Amount, transferData.amount) : "");
        setTextNoStyle(widgets.noteText, transferData != null ? transferData.remark : "");

        setSecKeyRequired(secKeyRequired);

        String label = StockHelper.getResString(StringRes.LBL_AMOUNT);
        if (transferData != null && !StringUtils.isEmpty(transferData.currency))
            label += String.format(Locale.US, " (%s)", transferData.currency);
        setTextNoStyle(widgets.statusText, label);
        // Runs last so the field shows secKeyInput even after setSecKeyRequired has cleared it.
        refreshSecKeyText();
    }

    /**
     * Pushes the stored password text back into the edit field.
     */
    public final void refreshSecKeyText() { setTextNoStyle(widgets.amountInput, secKeyInput); }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();

        if (widgets.titleText != null)
            widgets.titleText.setText(StringRes.LBL_BANK_NAME);
        if (widgets.labelText != null)
            widgets.labelText.setText(StringRes.LBL_BANK_ADDRESS);
        if (widgets.hintText != null)
            widgets.hintText.setText(StringRes.LBL_BANK_ACCT_NAME);
        if (widgets.errorText != null)
            widgets.errorText.setText(StringRes.LBL_BANK_ACCT);
        // Builds the same caption as bindDetails, so a currency suffix survives a language switch;
        // the two must be kept alike.
        if (widgets.statusText != null) {
            String label = StockHelper.getResString(StringRes.LBL_AMOUNT);
            if (transferData != null && !StringUtils.isEmpty(transferData.currency))
                label += String.format(Locale.US, " (%s)", transferData.currency);
            widgets.statusText.setText(label);
        }
        if (widgets.captionText != null)
            widgets.captionText.setText(StringRes.LBL_REMARK);

        if (widgets.confirmButton != null)
            widgets.confirmButton.setText(StringRes.BTN_REQUEST);
        if (widgets.helperText != null)
            widgets.helperText.setText(StringRes.LBL_ONETIME_PW);
        if (widgets.cancelButton != null)
            widgets.cancelButton.setText(StringRes.BTN_TRANSFER);
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        // Captions share one theme color and values another, all six dividers take the panel
        // separator color, and both buttons get the same default, highlight and disabled colors
        // with white text in both normal and disabled states.
        super.onThemeChanged(theme);

        if (widgets.rootLayout != null)
            widgets.rootLayout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BG_PANEL_ROUND));

        int captionColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        if (widgets.titleText != null)
            widgets.titleText.setTextColor(captionColor);
        if (widgets.labelText != null)
            widgets.labelText.setTextColor(captionColor);
        if (widgets.hintText != null)
            widgets.hintText.setTextColor(captionColor);
        if (widgets.errorText != null)
            widgets.errorText.setTextColor(captionColor);
        if (widgets.statusText != null)
            widgets.statusText.setTextColor(captionColor);
        if (widgets.captionText != null)
            widgets.captionText.setTextColor(captionColor);
        if (widgets.helperText != null)
            widgets.helperText.setTextColor(captionColor);

        int valueColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        if (widgets.subtitleText != null)
            widgets.subtitleText.setTextColor(valueColor);
        if (widgets.valueText != null)
            widgets.valueText.setTextColor(valueColor);
        if (widgets.descriptionText != null)
            widgets.descriptionText.setTextColor(valueColor);
        if (widgets.warningText != null)
            widgets.warningText.setTextColor(valueColor);
        if (widgets.messageText != null)
            widgets.messageText.setTextColor(valueColor);
        if (widgets.noteText != null)
            widgets.noteText.setTextColor(valueColor);

        int panelSepColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
        if (widgets.headerDivider != null)
            widgets.headerDivider.setBackgroundColor(panelSepColor);
        if (widgets.separatorView != null)
            widgets.separatorView.setBackgroundColor(panelSepColor);
        if (widgets.footerDivider != null)
            widgets.footerDivider.setBackgroundColor(panelSepColor);
        if (widgets.panelDivider != null)
            widgets.panelDivider.setBackgroundColor(panelSepColor);
        if (widgets.bottomDivider != null)
            widgets.bottomDivider.setBackgroundColor(panelSepColor);
        if (widgets.spacerView != null)
            widgets.spacerView.setBackgroundColor(panelSepColor);

        int defColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF);
        int highlightColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int disableColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_DISABLE);
        int disableTextColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        if (widgets.confirmButton != null) {
            widgets.confirmButton.setBgColors(defColor, highlightColor);
            widgets.confirmButton.setTextColor(disableTextColor);
            widgets.confirmButton.setDisabledColors(disableColor, disableTextColor);
        }
        if (widgets.cancelButton != null) {
            widgets.cancelButton.setBgColors(defColor, highlightColor);
            widgets.cancelButton.setTextColor(disableTextColor);
            widgets.cancelButton.setDisabledColors(disableColor, disableTextColor);
        }
    }

    @Override
    public void setPendingClose() {
        // Clears the required highlight so it is not left on a panel that is about to close.
        isPendingClose = true;
        setSecKeyState(widgets.amountInput, false);
    }

    @Override
    public void onPopoverClosed(boolean force) {
        // skipUpdate suppresses the refresh, but the pending flag and the password are reset
        // either way.
        if (!skipUpdate) {
            refreshUi();
        }

        isPendingClose = false;

        // Clear inputs after closing popover.
        secKeyInput = "";
        refreshSecKeyText();
    }

    @Override
    public void onRequestCompleted(RootRecord record) {
        // The record must be a DetailRecord or null. It is stored whether or not it is marked, so
        // a null result empties transferData and later submits return early.
        DetailRecord detail = (DetailRecord) record;
        transferData = detail;
        // Only a fresh result resets the password and refills the labels.
        if (detail != null && detail.marked) {
            secKeyInput = "";
            bindDetails();
        }
    }

    @Override
    public void onFocusGained(CustEditText field) {
        // Focusing any field clears the required highlight, so the error disappears once the user
        // starts entering the password.
        setFocusedEditText(field);
        setSecKeyState(widgets.amountInput, false);

        // A null field is ignored, and focusedEdit then keeps its previous value.
        if (field != null) {
            focusedEdit = field;
            field.setHighlight(true);
            focusedEdit.showKeyboard();
        }
    }

    @Override
    public void onFocusLost(CustEditText field) {
        if (field != null) {
            // The keyboard is hidden and the reference dropped only when the tracked field loses
            // focus. Highlight and edit focus are cleared for any field.
            if (focusedEdit == field) {
                hideKeyboard(field, false);
                focusedEdit = null;
            }
            field.setHighlight(false);
            field.clearEditFocus();
        }
    }

    @Override
    public void onTextCleared(CustEditText field) {
        // Only the password field is tracked; clearing another field changes nothing here.
        if (field == widgets.amountInput) {
            secKeyInput = "";

            // Bring up system keyboard.
            field.showKeyboard();
        }
    }

    @Override
    public void onTextChanged(CustEditText field, String text) {
        // Text from other fields is ignored, so secKeyInput always reflects only the password
        // field.
        if (field == widgets.amountInput)
            secKeyInput = text;
    }

    @Override
    public void onItemSelected(CustEditText field, int actionId) {
        // The editor action id is ignored; any action on the password field submits, while other
        // fields only hide the keyboard and clear the highlight.
        if (field == null)
            return;

        hideKeyboard(field, false);
        setSecKeyState(widgets.amountInput, false);
        if (field == widgets.amountInput)
            submitTransfer();
    }

    /**
     * Three outcomes: with no record it does nothing; with a password required and secKeyInput
     * empty it turns on the required highlight and stops; otherwise it passes the record and the
     * text, possibly empty when not required, to host.confirmTransfer if a host is set.
     */
    public final void submitTransfer() {
        if (transferData == null)
            return;

        if (secKeyRequired && StringUtils.isEmpty(secKeyInput)) {
            setSecKeyState(widgets.amountInput, true);
            return;
        }

        if (host != null) {
            host.confirmTransfer(transferData, secKeyInput);
        }
    }
}

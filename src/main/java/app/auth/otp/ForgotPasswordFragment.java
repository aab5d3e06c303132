/*
 * Screen that collects a login ID and an SSID and sends a reset-password request. The edit
 * callbacks keep loginId and ssid in step with the two fields. The submit button and the editor
 * action on the SSID field both lead to onSubmitClick, which checks that both values are
 * non-blank, marks the blank ones as required and sends a request. onRequestCompleted then hides
 * the overlay, and clears the inputs when the response is marked. Each view change is posted as a
 * Runnable through StockHelper.runOnUiThread with the activity.
 */
package app.auth.otp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.compat.StringUtils;

import app.base.ConfirmListener;
import app.base.SubscriptionRegistry;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.UrlKey;
import app.format.StockHelper;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public class ForgotPasswordFragment extends WatchlistFragment implements ConfirmListener {
    /**
     * Filled in onCreateView by findViewById; any entry can be null if the layout lacks that ID,
     * hence the null checks in onViewCreated.
     */
    public final FieldHolder viewHolder = new FieldHolder();

    /**
     * Copies of the two fields' text, written by onTextChanged and onTextCleared and reset to ""
     * after a marked reset response.
     */
    public String loginId = null;
    public String ssid = null;
    /**
     * The box that last gained focus; onFocusLost hides the keyboard only for this box.
     */
    public CustEditText focusedEdit = null;

    public ForgotPasswordFragment() {
        mainType = DeepLinkTarget.ForgotPassword;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        // Posted to the UI thread so that callers such as onRequestCompleted and onSubmitClick can
        // toggle the overlay the same way.
        StockHelper.runOnUiThread(new LoadingStateUpdater(this, visible), activity);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry appBaseService, DataKey id) {
        super.onItemClicked(appBaseService, id);
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
    }

    @Override
    public void onRequestCompleted(RootRecord record) {
        // Only a NamedRecord whose urlKey is Url_TradeResetPwd is handled; any other record leaves
        // the overlay and the inputs untouched.
        NamedRecord rec = (record instanceof NamedRecord) ? (NamedRecord) record : null;
        if (rec != null && rec.urlKey == UrlKey.Url_TradeResetPwd) {
            // On a marked response the stored values and the visible fields are both cleared. The
            // overlay is hidden whether or not the response is marked, so the user can try again.
            if (rec.marked) {
                ssid = "";
                loginId = "";
                StockHelper.runOnUiThread(new InputClearer(this), activity);
            }

            setOverlayVisible(false);
        }
    }

    @Override
    public void setPendingClose() {
        isPendingClose = true;
    }

    @Override
    public void onPopoverClosed(boolean isConfirmClose) {
        // Refreshes unless skipUpdate is set, then clears the pending-close flag raised by
        // setPendingClose.
        if (!skipUpdate) {
            refreshUi();
        }

        isPendingClose = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DeviceType deviceType = appSettings.deviceSize;

        View view = inflater.inflate(LayoutIds.forgotpassword_view_ctrl, container, false);

        TextView lblTitle = (TextView) view.findViewById(ViewIds.lbl_Title);
        TextView lblRemark = (TextView) view.findViewById(ViewIds.lbl_Remark);

        // passwordInput is bound to edit_SSID and codeInput to edit_LoginID; the rest of the class
        // pairs passwordInput with ssid and codeInput with loginId.
        viewHolder.passwordInput = (CustEditText) view.findViewById(ViewIds.edit_SSID);
        viewHolder.codeInput = (CustEditText) view.findViewById(ViewIds.edit_LoginID);
        viewHolder.progressBar = (ProgressBar) view.findViewById(ViewIds.iconLoading);
        viewHolder.submitButton = (CustButton) view.findViewById(ViewIds.btn_OK);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restores both fields to their normal, non-required face with their label
        // hints.
        setFieldHighlight(viewHolder.codeInput, StringRes.LBL_LOGIN_ID, false);
        setFieldHighlight(viewHolder.passwordInput, StringRes.LBL_SSID, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment listens to both fields, so their focus, text and action callbacks reach the
        // methods below.
        if (viewHolder.submitButton != null)
            viewHolder.submitButton.setOnClickListener(new SendClickListener(this));

        if (viewHolder.passwordInput != null)
            viewHolder.passwordInput.listener = this;

        if (viewHolder.codeInput != null)
            viewHolder.codeInput.listener = this;
    }

    public final void onSubmitClick(View view) {
        // Any view that is not a CustButton, null included, is ignored.
        if (!(view instanceof CustButton))
            return;

        // Both fields are checked before anything is sent, so one click updates both highlights.
        // For example, with ssid "abc" and loginId "", only the login ID field turns required and
        // no request goes out.
        boolean isValid = true;
        boolean ssidOk = !StringUtils.isBlank(ssid);
        isValid &= ssidOk;

        setFieldHighlight(viewHolder.passwordInput, StringRes.LBL_SSID, !ssidOk);

        boolean loginIdOk = !StringUtils.isBlank(loginId);
        isValid &= loginIdOk;

        setFieldHighlight(viewHolder.codeInput, StringRes.LBL_LOGIN_ID, !loginIdOk);

        if (isValid) {
            // The overlay goes up before the request is built. If loginUrl returns a blank ID,
            // nothing is sent and the overlay is hidden again straight away.
            setOverlayVisible(true);

            String requestId = app.sessionSettings.loginUrl(loginId, ssid, null);
            boolean requestOk = false;
            if (!StringUtils.isBlank(requestId)) {
                RequestBase request = new RequestBase();
                request.title = requestId;
                // flags is set to Url_TradeResetPwd, the same key onRequestCompleted checks on the
                // response.
                request.flags = UrlKey.Url_TradeResetPwd;

                sendStockRequest(requestId, request);
                requestOk = true;
            }

            if (!requestOk)
                setOverlayVisible(false);
        }
    }

    @Override
    public void onFocusGained(CustEditText edtBox) {
        // Both fields are first reset to their normal face, then the newly focused box is
        // highlighted and the keyboard is shown for it.
        setFocusedEditText(edtBox);

        setFieldHighlight(viewHolder.codeInput, StringRes.LBL_LOGIN_ID, false);
        setFieldHighlight(viewHolder.passwordInput, StringRes.LBL_SSID, false);
        if (edtBox != null) {
            focusedEdit = edtBox;
            edtBox.setHighlight(true);
            focusedEdit.showKeyboard();
        }
    }

    @Override
    public void onTextCleared(CustEditText edtBox) {
        // A clear on any other box leaves both stored values unchanged.
        if (edtBox == viewHolder.codeInput)
            loginId = "";
        else if (edtBox == viewHolder.passwordInput)
            ssid = "";
    }

    @Override
    public void onTextChanged(CustEditText edtBox, String text) {
        if (edtBox == viewHolder.codeInput)
            loginId = text;
        else if (edtBox == viewHolder.passwordInput)
            ssid = text;
        setFieldHighlight(edtBox, edtBox == viewHolder.codeInput ? StringRes.LBL_LOGIN_ID : StringRes.LBL_SSID, false);   // refused by OK: its normal style again (focused: its focused face)
    }

    @Override
    public void onFocusLost(CustEditText edtBox) {
        // The keyboard is hidden only when the box losing focus is the tracked one, but every box
        // that loses focus is unhighlighted and loses edit focus.
        if (edtBox != null) {
            if (focusedEdit == edtBox) {
                hideKeyboard(edtBox, false);
                focusedEdit = null;
            }

            edtBox.setHighlight(false);
            edtBox.clearEditFocus();
        }
    }

    @Override
    public void onItemSelected(CustEditText edtBox, int actionId) {
        // Editor action: the login ID field passes focus to the SSID field through onFocusGained,
        // and the SSID field hides the keyboard and then submits.
        if (edtBox == null)
            return;

        if (edtBox == viewHolder.codeInput) {

        } else if (edtBox == viewHolder.passwordInput) {
            hideKeyboard(edtBox, false);
        }

        edtBox.setHighlight(false);
        edtBox.clearEditFocus();

        // Move on to the next field, or submit from the last one
        if (edtBox == viewHolder.codeInput) {
            onFocusGained(viewHolder.passwordInput);
        } else if (edtBox == viewHolder.passwordInput) {
            onSubmitClick(viewHolder.submitButton);
        }
    }

    public final void setFieldHighlight(CustEditText edtBox, int hintRes, boolean isRequired) {
        // The three background resources are resolved on the calling thread and handed to
        // HighlightUpdater with the hint in the order normal, refused, second theme face.
        final int bkgRes = StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT);               // the theme's field faces, which its texts read on
        final int bkgRes2 = StockHelper.getThemeResId(ThemeKey.DRAW_TICKET_VIEW_BOX_White);
        final int bkgRes3 = DrawableRes.bg_edit_text_white_round_red;                          // the refused face "Required" reads on, as the amend page's

        StockHelper.runOnUiThread(new HighlightUpdater(this, edtBox, isRequired, bkgRes, bkgRes3, bkgRes2, hintRes), activity);
    }

    @Override
    public void onLanguageChanged(Language lang) {
        // A language change only recomputes the title width.
        updateTitleWidth();
    }
}

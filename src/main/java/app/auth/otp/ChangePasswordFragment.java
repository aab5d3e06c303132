/*
 * Runs a change-password screen for either a login password or a PIN, with the mode picked from
 * subType on each resume. Three edit fields feed oldPassword, newPassword and confirmPassword
 * through the listener callbacks. onSubmitClick checks those strings and then either shows a
 * message or sends a request, keeping the overlay shown only while a request is out. Replies come
 * back through onRequestCompleted, which may open an OtpFragment; the code entered there returns
 * through onValueEntered, and a later accepted reply goes on to sendChangePassword. onStart
 * subscribes to three session OTP keys and, in the Hong Kong build, asks for client OTP info;
 * onStop drops those subscriptions through onPopoverClosed.
 */
package app.auth.otp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ConfirmListener;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.cache.request.PlainRequest;
import app.cache.request.RequestBase;
import app.field.AuthStep;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ScreenMode;
import app.field.TransferType;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.OrderRequestType;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.common.language.Language;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.LoginFragment;
import app.ui.bottombar.WatchlistFragment;
import app.ui.widget.dialog.PopoverFragment;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Date;

/**
 * The fragment is its own listener for the edit fields, the OTP dialog and the session keys, so
 * every callback below changes the same shared state.
 */
public class ChangePasswordFragment extends WatchlistFragment implements ConfirmListener, ValueEnteredListener {

    /**
     * Read only in onRequestCompleted and onDialogReady, where a non-null value is cast to
     * LoginFragment; null skips both branches.
     */
    public Marker callback = null;

    /**
     * Filled by onCreateView; every other method reaches the widgets through this holder.
     */
    public final FormViews views = new FormViews();

    /**
     * Empty means nothing typed. isNullOrEmpty treats null and "" the same, so either value fails
     * the checks in onSubmitClick.
     */
    public String oldPassword = "";
    public String newPassword = "";
    public String confirmPassword = "";
    /**
     * Last value handed back by the OTP dialog.
     */
    public String otpCode = "";
    /**
     * Made once, in reply case 15, and reused after that; each reply that touches OTP calls
     * resetOtp on it.
     */
    public OtpFragment otpDialog = null;
    /**
     * Both flags are set from subType in onResume, and both can be false at once; they pick the
     * labels, the messages and the request type.
     */
    public boolean isChangeLoginPw = false;
    public boolean isPinMode = false;
    /**
     * Compared in onItemClicked with the session's OTP request time to spot a changed value.
     */
    public Date lastClickTime = StringUtils.emptyDate();
    /**
     * onFocusLost clears it only when the field losing focus is the one stored here.
     */
    public CustEditText focusedField = null;

    public ChangePasswordFragment() {
        // resetView builds the page title from mainType together with subType.
        mainType = DeepLinkTarget.ChangePassword;
    }

    @Override
    public void onTextChanged(CustEditText field, String text) {
        // Each field's text is mirrored into a matching string. onSubmitClick reads these strings,
        // never the views. A field refused by OK takes its normal style again (focused: its focused face).
        if (field == views.secondInput) {
            oldPassword = text;
            setOldFieldState(false);
        } else if (field == views.thirdInput) {
            newPassword = text;
            setNewFieldState(false);
        } else if (field == views.fourthInput) {
            confirmPassword = text;
            setConfirmFieldState(false);
        }
    }

    /**
     * Moves the editor action down the form, old to new to confirm; the action on the confirm
     * field submits as if OK were pressed. A null field is ignored.
     */
    @Override
    public void onItemSelected(CustEditText field, int action) {
        if (field == null) return;

        this.hideKeyboard(field, false);

        CustEditText next = null;
        boolean submit = false;
        if (field == views.secondInput) {
            next = views.thirdInput;
        } else if (field == views.thirdInput) {
            next = views.fourthInput;
        } else if (field == views.fourthInput) {
            submit = true;
        }

        // All three fields go back to their normal style before the next one is highlighted, so at
        // most one looks focused.
        if (!submit) {
            this.setFocusedEditText(next);
            setOldFieldState(false);
            setNewFieldState(false);
            setConfirmFieldState(false);
            StockHelper.runOnUiThread(new HighlightFieldRunnable(this, next), activity);
        } else {
            // Passes the OK button so the CustButton check at the top of onSubmitClick is met.
            this.onSubmitClick(views.button);
        }
    }

    /**
     * Called from onStart. Keeps the client id in pendingCode, which requestOtp later needs, and
     * subscribes to the three OTP keys that onPopoverClosed unsubscribes.
     */
    @Override
    public void setPendingClose() {
        isPendingClose = true;
        pendingCode = infoSession.clientId;

        infoSession.subscribe(this, DataKey.IsNeedOTPChgPwd);
        infoSession.subscribe(this, DataKey.OTPReqTime);
        infoSession.subscribe(this, DataKey.OTPWaitTime);

        boolean ok = false;
        // Only the Hong Kong build asks for client OTP info up front; the overlay stays on until
        // the reply arrives. With an empty client id nothing is sent, so ok stays false and the
        // overlay is hidden again.
        if (WatchlistFragment.IsHongKong) {
            setOverlayVisible(true);

            if (!StringUtils.isNullOrEmpty(this.pendingCode)) {
                String clientId = this.pendingCode;
                app.field.Country country = RequestBuilder.market;
                FixMessage message;
                if (StringUtils.isNullOrEmpty(clientId)) {
                    message = null;
                } else {
                    FieldStore fields = new FieldStore();
                    fields.putString(FieldKey.CLIENT_ID, clientId);
                    Channel section = new Channel(OrderRequestType.DEFAULT);
                    section.add(fields, false);
                    message = new FixMessage(RequestType.ClientInfoOTP);
                    message.addBlock(section);
                }
                if (message != null) {
                    RequestBase request = new PlainRequest();
                    request.text = this.pendingCode;
                    sendNetworkRequest(message, request);
                    ok = true;
                }
            }

            if (!ok)
                setOverlayVisible(false);
        }
    }

    @Override
    public void onRequestCompleted(RootRecord record) {
        // Results that are not a NamedRecord are ignored.
        NamedRecord nr = (record instanceof NamedRecord ? (NamedRecord)record : null);
        if (nr != null) {
            // result codes are matched by their ordinal
            switch (nr.requestType.ordinal()) {
                // Case 20 always hides the overlay and resets the OTP box first. A marked record
                // clears the OTP-pending flag, lets refreshUi run again and sends the password
                // change. An unmarked record shows its caption and help under the change-password
                // title.
                case 20: {
                    setOverlayVisible(false);
                    if (otpDialog != null)
                        otpDialog.resetOtp();

                    if (nr.marked) {
                        app.setOtpPending(false);
                        skipUpdate = false;
                        refreshUi();
                        setOverlayVisible(true);
                        // When the request goes out, break keeps the overlay on until its reply;
                        // otherwise the overlay is hidden.
                        if (this.sendChangePassword())
                            break;
                        setOverlayVisible(false);
                        break;
                    }

                    String title = StockHelper.getResString(StringRes.TT_CHG_PW);
                    MessageDialogs.showTitledMessage(title, nr.caption, nr.help, true);
                    break;
                }
                // Case 19 shows the message only when the record is not marked, but in both cases
                // it hides the overlay and resets the OTP box.
                case 19: {
                    if (!nr.marked) {
                        String title = StockHelper.getResString(StringRes.TT_CHG_PW);
                        MessageDialogs.showTitledMessage(title, nr.caption, nr.help, true);
                    }
                    setOverlayVisible(false);
                    if (otpDialog != null)
                        otpDialog.resetOtp();
                    break;
                }
                // Cases 14 and 16: on a marked record, when the login fragment's
                // changePasswordView is this fragment, its listener gets onToggle with true. Every
                // path ends with the overlay hidden.
                case 14:
                case 16: {
                    if (nr.marked && (callback != null)) {
                        LoginFragment frag = (LoginFragment)callback;
                        if (this == frag.changePasswordView) {
                            if (frag.listener != null)
                                frag.listener.onToggle(frag, nr.marked);
                        } else {
                            setOverlayVisible(false);
                            break;
                        }
                    }
                    setOverlayVisible(false);
                    break;
                }
                // Case 15, when marked, enters the OTP step. It sets the app's OTP-pending flag
                // and sets skipUpdate so onPopoverClosed skips refreshUi. It makes the OTP dialog
                // in ChangePw mode with this fragment as its listener, then asks for a code.
                case 15: {
                    setOverlayVisible(false);
                    if (nr.marked) {
                        app.setOtpPending(true);
                        skipUpdate = true;

                        if (otpDialog == null) {
                            OtpFragment frag = new OtpFragment();
                            otpDialog = frag;

                            frag.otpListener = this;
                            if (frag.mode != ScreenState.ChangePw)
                                frag.mode = ScreenState.ChangePw;
                            frag.refreshLoginButton();
                        }

                        otpDialog.resetOtp();

                        // Phones size the dialog from the layout minimums and other devices use a
                        // fixed 600 by 430. For example, a layoutMinWidth of 400 and a
                        // layoutMinHeight of 700 give 320 by 455 after the casts drop the
                        // fractions.
                        boolean smallSize = appSettings.deviceSize == DeviceType.Phone;
                        int minWidth = (smallSize ? (int)(appSettings.layoutMinWidth * 0.8) : 600);
                        int minHeight = (smallSize ? (int)(appSettings.layoutMinHeight * 0.65) : 430);
                        StockHelper.runOnUiThread(new ReloadRunnable(this, minWidth, minHeight), activity);

                        setOverlayVisible(true);
                        // The overlay stays on only if requestOtp sent a request; an empty
                        // pendingCode means no request and the overlay is hidden.
                        if (this.requestOtp())
                            break;
                        setOverlayVisible(false);
                        break;
                    }

                    String title = StockHelper.getResString(StringRes.TT_CHG_PW);
                    MessageDialogs.showTitledMessage(title, nr.caption, nr.help, true);
                    break;
                }
                // Case 32 only hides the overlay.
                case 32: {
                    setOverlayVisible(false);
                    break;
                }
            }
        }
    }

    @Override
    public void onDialogReady(PopoverFragment dialog) {
        // Acts only when this fragment is the popover's content and also the login fragment's
        // changePasswordView; its listener then gets onToggle with false.
        if ((callback != null) && (this == dialog.contentFragment)) {
            LoginFragment frag = (LoginFragment)callback;
            if (this == frag.changePasswordView) {
                if (frag.listener != null)
                    frag.listener.onToggle(frag, false);
            }
        }
    }

    /**
     * Runs from onStop as well as on popover close. Clearing pendingCode stops requestOtp from
     * sending after this point. refreshUi is skipped while skipUpdate is set by the OTP step.
     */
    @Override
    public void onPopoverClosed(boolean confirm) {
        pendingCode = "";

        if (!skipUpdate)
            refreshUi();
        isPendingClose = false;

        // These three calls undo the subscriptions made in setPendingClose, so onStart and onStop
        // stay paired.
        infoSession.unsubscribe(this, DataKey.IsNeedOTPChgPwd);
        infoSession.unsubscribe(this, DataKey.OTPReqTime);
        infoSession.unsubscribe(this, DataKey.OTPWaitTime);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        super.onItemClicked(sender, key);

        if (sender instanceof SessionState) {
            SessionState session = (SessionState)sender;
            if ((key != DataKey.None) && (session != null)) {
                // Only the key at ordinal 16 is handled here. Date.equals compares millisecond
                // values, so an equal time counts as unchanged.
                if (key.ordinal() == 16) {
                    if (StringUtils.isEmptyDate(lastClickTime) || !lastClickTime.equals(session.otpReqTime)) {
                        StringUtils.copyDate(lastClickTime, session.otpReqTime, false);
                        if (StringUtils.isEmptyDate(lastClickTime))
                            StringUtils.emptyDate();
                        else
                            StringUtils.currentDate();
                    }
                }
            }
        }
    }

    /**
     * Three cases. A null value clears the OTP-pending flag and lets refreshUi run again. An empty
     * value asks for a fresh code. Any other value is sent as the OTP, with pendingCode as the
     * request text.
     */
    @Override
    public void onValueEntered(OtpFragment frag, String value, Boolean isSOP) {
        otpCode = value;
        if (value == null) {
            this.app.setOtpPending(false);
            this.skipUpdate = false;
            this.refreshUi();
        } else {
            int length = value.length();
            setOverlayVisible(true);
            if (length == 0) {
                // If no new code could be asked for, for example because pendingCode was cleared,
                // the overlay is hidden and the OTP box reset so the user is not left blocked.
                if (!this.requestOtp()) {
                    setOverlayVisible(false);
                    if (otpDialog != null)
                        otpDialog.resetOtp();
                }
            } else {
                boolean ok = false;
                FixMessage message = RequestBuilder.handleOtp(otpCode, AuthStep.None);
                if (message != null) {
                    RequestBase request = new PlainRequest();
                    request.text = this.pendingCode;
                    sendNetworkRequest(message, request);
                    ok = true;
                }

                // A null message from handleOtp means nothing was sent, so the overlay is hidden
                // here.
                if (!ok)
                    setOverlayVisible(false);
            }
        }
    }

    @Override
    public void onLanguageChanged(Language language)
    {
        // resetView then reapplies the title, the three field labels and the PIN remark in the new
        // language.
        applyLanguage();

        if (views == null) return;
        views.button.setText(StringRes.BTN_OK);

        this.resetView();
    }

    /**
     * Only the stored string is cleared; unlike onTextChanged, the field's style is left as it is.
     */
    @Override
    public void onTextCleared(CustEditText field) {
        if (field == views.secondInput) {
            oldPassword = "";
        } else if (field == views.thirdInput) {
            newPassword = "";
        } else if (field == views.fourthInput) {
            confirmPassword = "";
        }
    }

    /**
     * In PIN mode the first field is labelled as the plain password rather than the old one. Only
     * onSubmitClick passes true, for an empty field; every other caller passes false.
     */
    public final void setOldFieldState(boolean focus) {
        int resId = isPinMode ? StringRes.LBL_PASSWORD : StringRes.LBL_OLD_PW;
        setFieldStyle(views.secondInput, resId, focus);
    }

    public final void setNewFieldState(boolean focus) {
        int resId = isPinMode ? StringRes.LBL_NEW_PIN : StringRes.LBL_NEW_PW;
        setFieldStyle(views.thirdInput, resId, focus);
    }

    public final void setConfirmFieldState(boolean focus) {
        int resId = isPinMode ? StringRes.LBL_CONFIRM_PIN : StringRes.LBL_CONFIRM_PW;
        setFieldStyle(views.fourthInput, resId, focus);
    }

    /**
     * Checks run in a fixed order: empty fields first, then new equal to old (login password
     * only), then a confirm mismatch, then sending. The overlay goes on at the start and comes off
     * at the end unless a request was sent.
     */
    public final void onSubmitClick(View view) {
        if (!(view instanceof CustButton)) return;
        setOverlayVisible(true);

        boolean isOldEmpty = StringUtils.isNullOrEmpty(oldPassword);
        boolean isNewEmpty = StringUtils.isNullOrEmpty(newPassword);
        boolean isConfirmEmpty = StringUtils.isNullOrEmpty(confirmPassword);
        boolean isSameWithOld = false;
        boolean isNewNotMatch = false;
        // Both strings must be non-empty, so the equality checks never see an empty value.
        if (!isOldEmpty && !isNewEmpty && oldPassword.equals(newPassword)) {
            isSameWithOld = true;
        }
        if (!isConfirmEmpty && !isNewEmpty && !confirmPassword.equals(newPassword)) {
            isNewNotMatch = true;
        }

        boolean update = false;
        // MIN_VALUE means no message to show.
        int msgRes = Integer.MIN_VALUE;
        // Any empty field marks all three fields at once and shows no dialog. For example, old
        // "a1", new "" and confirm "x" marks only the new field as refused.
        if (isOldEmpty || isNewEmpty || isConfirmEmpty) {
            setOldFieldState(isOldEmpty);
            setNewFieldState(isNewEmpty);
            setConfirmFieldState(isConfirmEmpty);
        } else if (isChangeLoginPw && isSameWithOld) {
            msgRes = StringRes.MSG_CHG_LOGINPW_OLDNEW_DIFF;
        } else if (isNewNotMatch) {
            msgRes = isPinMode ? StringRes.MSG_CHG_TRADEPW_NOT_MATCH : StringRes.MSG_CHG_LOGINPW_NOT_MATCH;
        } else if (this.infoSession.tokenMode) {
            String oldPassword = this.oldPassword;
            String newPassword = this.newPassword;
            app.field.Country country = RequestBuilder.market;
            FixMessage message;
            if (!StringUtils.isNullOrEmpty(oldPassword) && !StringUtils.isNullOrEmpty(newPassword)) {
                FieldStore fields = new FieldStore();
                fields.putString(FieldKey.PASSWORD, oldPassword);
                fields.putString(FieldKey.NEW_LOGIN_PWD, newPassword);
                Channel section = new Channel(OrderRequestType.DEFAULT);
                section.add(fields, false);
                message = new FixMessage(RequestType.ChangeLoginPWVerify);
                message.addBlock(section);
            } else {
                message = null;
            }
            if (message != null) {
                PlainRequest request = new PlainRequest();
                request.body = this.infoSession.loginId;
                request.note = this.newPassword;
                sendNetworkRequest(message, request);
                update = true;
            }
        } else {
            // Without token mode, login passwords go through sendChangePassword. PINs build a
            // trade-password request that needs the login id too.
            if (!isPinMode) {
                if (this.sendChangePassword())
                    update = true;
            }
            else {
                // A trade-password change also needs the client id; an empty one leaves message
                // null, so nothing is sent and the overlay is hidden below.
                String clientId = this.infoSession.clientId;
                String oldPassword = this.oldPassword;
                String newPassword = this.newPassword;

                FixMessage message;
                if (!StringUtils.isNullOrEmpty(clientId) && !StringUtils.isNullOrEmpty(oldPassword)
                        && !StringUtils.isNullOrEmpty(newPassword)) {
                    FieldStore fields = new FieldStore();
                    fields.putString(FieldKey.CLIENT_ID, clientId);
                    fields.putString(FieldKey.PASSWORD, oldPassword);
                    fields.putString(FieldKey.NEW_TRADE_PWD, newPassword);
                    Channel section = new Channel(OrderRequestType.DEFAULT);
                    section.add(fields, false);
                    message = new FixMessage(RequestType.ChangeTradePW);
                    message.addBlock(section);
                } else {
                    message = null;
                }
                if (message != null) {
                    PlainRequest request = new PlainRequest();
                    request.body = this.infoSession.loginId;
                    request.note = this.newPassword;
                    sendNetworkRequest(message, request);
                    update = true;
                }
            }
        }

        // The dialog title follows PIN mode, and the looked-up text is passed as the message with
        // no caption.
        if (msgRes != Integer.MIN_VALUE) {
            int padMsgRes = msgRes;
            String title = StockHelper.getResString(isPinMode ? StringRes.TT_CHG_PIN : StringRes.TT_CHG_PW);
            String message = StockHelper.getResString(padMsgRes);
            MessageDialogs.showTitledMessage(title, null, message, true);
        }

        if (!update) {
            setOverlayVisible(false);
        }
    }

    /**
     * Field clearing is posted to the UI thread, while the title, styles and remark are set right
     * after it.
     */
    public final void resetView() {
        StockHelper.runOnUiThread(new ResetFieldsRunnable(this), activity);

        if (views != null) {
            setTextNoStyle(views.title, ValueFormat.getPageTitle(mainType, subType));
        }

        setOldFieldState(false);
        setNewFieldState(false);
        setConfirmFieldState(false);

        // The remark shows only in PIN mode; otherwise it is set to an empty string.
        if (this.views != null) {
            String text = "";
            if (this.isPinMode)
                text = StockHelper.getResString(StringRes.LBL_CHG_PIN_REMARK);
            setTextNoStyle(this.views.subtitle, text);
        }
    }

    /**
     * Resources are resolved on the calling thread. The runnable applies the face and the label
     * resId on the UI thread, with focus choosing between the normal and refused faces.
     */
    public final void setFieldStyle(CustEditText field, int resId, boolean focus) {
        int bgColor = StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT);                  // the theme's field faces, which its texts read on
        int focusBgColor = StockHelper.getThemeResId(ThemeKey.DRAW_TICKET_VIEW_BOX_White);
        int errorBgColor = DrawableRes.bg_edit_text_white_round_red;                         // the refused face "Required" reads on, as the amend page's

        StockHelper.runOnUiThread(
                new StyleFieldRunnable(this, field, focus, bgColor, errorBgColor, focusBgColor, resId), activity);
    }

    /**
     * Returns true only if RequestBuilder built a message and it was sent; callers hide the
     * overlay on false. It reads the stored strings, so after an OTP round trip it sends what the
     * user typed before.
     */
    public final boolean sendChangePassword() {
        boolean update = false;

        FixMessage message = RequestBuilder.changeLoginPassword(this.oldPassword, this.newPassword);
        if (message != null) {
            PlainRequest request = new PlainRequest();
            request.body = this.infoSession.loginId;
            request.note = this.newPassword;
            sendNetworkRequest(message, request);
            update = true;
        }

        return update;
    }

    /**
     * Needs pendingCode, which setPendingClose sets and onPopoverClosed clears; without it nothing
     * is sent and the result is false.
     */
    public final boolean requestOtp() {
        boolean ok = false;
        if (!StringUtils.isNullOrEmpty(this.pendingCode)) {
            FixMessage message = RequestBuilder.queryOtp(this.pendingCode, TransferType.None, AuthStep.None);
            if (message != null) {
                RequestBase request = new PlainRequest();
                request.text = this.pendingCode;
                sendNetworkRequest(message, request);
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every widget into views; firstInput holds the login id.
        View view = inflater.inflate(LayoutIds.changepassword_view_ctrl, container, false);

        views.title = view.findViewById(ViewIds.lbl_Title);
        views.subtitle = view.findViewById(ViewIds.lbl_Remark);
        views.firstInput = view.findViewById(ViewIds.lblVal_LoginID);
        views.secondInput = view.findViewById(ViewIds.edit_PW_Old);
        views.thirdInput = view.findViewById(ViewIds.edit_PW_New);
        views.fourthInput = view.findViewById(ViewIds.edit_PW_Confirm);
        views.progressBar = view.findViewById(ViewIds.iconLoading);
        views.button = view.findViewById(ViewIds.btn_OK);
        view.findViewById(ViewIds.view_sep1);
        view.findViewById(ViewIds.view_sep2);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each null check lets a layout without that view still start; such a field simply gets no
        // callbacks.
        if (views.secondInput != null)
            views.secondInput.listener = this;
        if (views.thirdInput != null)
            views.thirdInput.listener = this;
        if (views.fourthInput != null)
            views.fourthInput.listener = this;

        if (views.button != null)
            views.button.setOnClickListener(new ScreenClickListener(this));
    }

    /**
     * Same reset-then-highlight order as in onItemSelected, so tapping a field and moving to it by
     * the keyboard look alike.
     */
    @Override
    public void onFocusGained(CustEditText field) {
        this.setFocusedEditText(field);
        setOldFieldState(false);
        setNewFieldState(false);
        setConfirmFieldState(false);
        StockHelper.runOnUiThread(new HighlightFieldRunnable(this, field), activity);
    }

    /**
     * The keyboard is hidden only for the tracked field, but highlight and edit focus are removed
     * from any field that loses focus.
     */
    @Override public void onFocusLost(CustEditText field) {
        if (field != null) {
            if (this.focusedField == field) {
                this.hideKeyboard(field, false);
                this.focusedField = null;
            }
            field.setHighlight(false);
            field.clearEditFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // These style calls use the previous mode's flags; resetView below restyles with the flags
        // set next.
        this.setOldFieldState(false);
        this.setNewFieldState(false);
        this.setConfirmFieldState(false);
        this.isChangeLoginPw = (subType == ScreenMode.ChangePW);
        this.isPinMode = (subType == ScreenMode.ChangePin);

        // numeric password input for a PIN, text password input otherwise
        int mode = (isPinMode ? 18 : 129);
        StockHelper.runOnUiThread(new SetInputTypeRunnable(this, mode), activity);
        this.resetView();
        this.resetView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override public void onAttach(Context context) {super.onAttach(context);}

    @Override public void onThemeChanged(CardTier tier) {super.onThemeChanged(tier);}

    /**
     * Each start sets up the subscriptions and, in the Hong Kong build, the client OTP request.
     */
    @Override public void onStart() {super.onStart();setPendingClose();}

    @Override public void onStop() {
        // Unsubscribes before the superclass stops, matching the subscription made in onStart.
        onPopoverClosed(true);
        super.onStop();
    }

    /**
     * Posts the visible flag to the UI thread; it is turned on before each request and off once
     * nothing is pending.
     */
    @Override public void setOverlayVisible(boolean visible) {
        StockHelper.runOnUiThread(new SetControlsEnabledRunnable(this, visible), activity);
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

}

/*
 * Screen for entering a one-time password. onCreateView caches controls in views, and
 * onViewCreated wires click and text listeners to them. onResume subscribes to four session keys,
 * refreshes the labels and starts a one-second Timer; onPause cancels the timer and unsubscribes.
 * Session changes arrive through onItemClicked and reach updateField, which switches on the key's
 * ordinal to refresh the request-time countdown, hint and remark. Typed text is mirrored into
 * password, and submitCode hands it to otpListener. Visual changes are posted to the UI thread as
 * small Runnable objects through StockHelper.runOnUiThread.
 */
package app.auth.otp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.language.Language;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.WebPanel;
import app.base.ConfirmListener;
import app.base.SubscriptionRegistry;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.ui.widget.dialog.PopoverFragment;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class OtpFragment extends WatchlistFragment
        implements ConfirmListener {
    public Activity hostActivity;
    /**
     * Receives the entered value: the password and skip flag from submitCode, or null and FALSE
     * from onDialogReady.
     */
    public ValueEnteredListener otpListener = null;
    public final ScreenViews views = new ScreenViews();
    /**
     * Created in onResume only when null, and cancelled and nulled in onPause, so at most one
     * timer exists at a time.
     */
    public Timer  timer   = null;
    /**
     * Mirrors the OTP input's text through onTextChanged and onTextCleared; clearInput empties it.
     */
    public String password = "";
    /**
     * refreshLoginButton picks the primary button caption from this value's ordinal.
     */
    public ScreenState mode = ScreenState.Login;
    /**
     * The edit text currently highlighted; onFocusGained unhighlights it before highlighting the
     * next one.
     */
    public CustEditText focusedInput = null;
    public PopoverFragment presenter;
    public WebPanel webPanel;
    /**
     * Last request time seen from the session; updateField compares against it to detect a new
     * request.
     */
    public Date reqTimeStart = StringUtils.newDate();
    /**
     * Start point of the countdown in refreshRequestButton.
     */
    public Date reqTime = StringUtils.newDate();
    /**
     * Sent with the password on submit; onResume resets it to false.
     */
    public Boolean skipAuthFlag = false;
    /**
     * Child fragment manager, captured in onActivityCreated.
     */
    public androidx.fragment.app.FragmentManager savedState = null;

    public final void refreshRequestButton() {
        // Update countdown seconds
        double elapsed = StringUtils.isNullDate(this.reqTime) ? 0 : StringUtils.secondsSince(this.reqTime);
        // Remaining whole seconds, or Integer.MIN_VALUE once the wait has run out. For example,
        // otpWaitTime 60 with 12.4 s elapsed gives 47.6, truncated to 47; with 70 s elapsed the
        // difference is negative, so MIN_VALUE is used.
        int nLabelTime = (int)(0.0 < infoSession.otpWaitTime - elapsed ? (infoSession.otpWaitTime - elapsed) : Integer.MIN_VALUE);

        // update text
        String sTitle = StockHelper.getResString(StringRes.BTN_REQUEST);
        // With 47 left, the suffix is a newline followed by "(47)", so the count sits under the
        // title; at zero or below the suffix is empty.
        String sRefreshSecs = nLabelTime > 0 ? String.format(Locale.US, "%s%s", "\n", String.format(Locale.US, "(%d)", nLabelTime)): "";

        // update UI
        StockHelper.runOnUiThread(new ButtonStateUpdater(this, nLabelTime), this.hostActivity);
        this.setTextNoStyle(this.views.tertiaryButton, String.format(Locale.US, "%s%s", sTitle, sRefreshSecs));
    }

    @Override
    public void onTextChanged(CustEditText editText, String text) {
        // Only the OTP input feeds password; text from any other edit text is ignored.
        if (editText == this.views.input) {
            this.password = text;
        }
    }

    @Override
    public void onItemSelected(CustEditText editText, int actionId) {
        if (editText == null) {
            return;
        }

        // An editor action on the OTP input submits the code. On any other edit text it calls
        // onFocusGained(null), which drops the current highlight.
        boolean bIsInputEditText = (editText == this.views.input);

        if (!bIsInputEditText) {
            this.onFocusGained(null);
        }
        else {
            CustButton btnOK = this.views.primaryButton;
            this.submitCode();
        }
    }

    @Override
    public void setPendingClose() {
        this.isPendingClose = true;
    }

    @Override
    public void setOverlayVisible(boolean bVisible) {
        // Records the flag and attaches the workspace layout on the UI thread, then refreshes the
        // countdown caption and the buttons.
        this.isOverlayShown = bVisible;

        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, bVisible), this.activity);

        // update buttons
        this.refreshRequestButton();
        StockHelper.runOnUiThread(new UpdateButtonsRunnable(this), this.hostActivity);
    }

    @Override
    public void onPopoverClosed(boolean bSkipUpdate) {
        // Refreshes the UI unless the skipUpdate field is set; isPendingClose is cleared in either
        // case.
        if (!this.skipUpdate) {
            this.refreshUi();
        }
        this.isPendingClose = false;
    }

    //region - Implementation of LifeCycle
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager is only available once the fragment is attached, which is why
        // it is read here.
        this.savedState = this.getChildFragmentManager();
    }

    @Override
    public void onLanguageChanged(Language language) {
        // reset title column width
        this.updateTitleWidth();

        // update labels
        this.setTextResource(this.views.title   , StringRes.TT_ONE_TIME_PW);
        this.setTextResource(this.views.subtitle, StringRes.LBL_REQUEST_TIME);
        this.setTextResource(this.views.secondaryButton, StringRes.BTN_CANCEL);
        this.setTextResource(this.views.quaternaryButton, StringRes.LBL_ALERTPRO);
        // Re-renders the remark text through updateField.
        this.updateField(DataKey.SmsNum, infoSession);
        this.refreshLoginButton();

        // update field position
        TextView txtSubtitle = this.views.subtitle;
        ViewGroup.LayoutParams txtSubtitleParams = txtSubtitle.getLayoutParams();
        TextPaint txtPaint = txtSubtitle.getPaint();

        if (txtSubtitleParams != null) {
            // get space in front of lblVal_ReqTime label
            Paint subtitlePaint = new Paint(txtPaint);
            subtitlePaint.setTextSize(StockHelper.dpToPx(20));
            // The text is measured at a fixed 20 dp, independent of the label's current size.
            int subtitleWidth = (int)subtitlePaint.measureText(StockHelper.getResString(StringRes.LBL_REQUEST_TIME));

            int paddingWidth = StockHelper.dpToPx(5);

            // Width is the text plus 5 dp of padding. For example, a 180 px measurement with
            // dpToPx(5) returning 15 passes 195.
            StockHelper.runOnUiThread(new LayoutUpdater(this, txtSubtitleParams, subtitleWidth + paddingWidth, txtSubtitle), this.hostActivity);
        }
    }
    //endregion

    //region - Implementation of Event Handlers
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context sets hostActivity. WebPanel and PopoverFragment are each
        // created once and kept across re-attaches.
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;

            if (this.webPanel == null && this.hostActivity != null) {
                this.webPanel = new WebPanel(this.hostActivity);
            }

            if (this.presenter == null) {
                this.presenter = new PopoverFragment();
                // The popover reports back to this fragment, for example through onDialogReady and
                // onPopoverClosed.
                this.presenter.listener = this;
            }
        }
    }

    @Override
    public void onThemeChanged(CardTier aTheme) {
        super.onThemeChanged(aTheme);

        // After the theme is applied, these two buttons are given fixed dark and gray colors, so
        // they stay the same under every theme.
        if (this.views.tertiaryButton != null) {
            this.views.tertiaryButton.setColors(Color.DKGRAY, Color.GRAY);
            this.views.tertiaryButton.setTextColor(Color.WHITE);
        }

        if (this.views.quaternaryButton != null) {
            this.views.quaternaryButton.setColors(Color.DKGRAY, Color.GRAY);
        }
    }

    @Override
    public void onTextCleared(CustEditText editText) {
        if (editText == this.views.input) {
            // Clearing the OTP input empties password, matching onTextChanged.
            this.password = "";
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry sss, DataKey dkey) {
        super.onItemClicked(sss, dkey);

        // Only SessionState sources go on to updateField; other registries are handled by the
        // superclass alone.
        if (sss instanceof SessionState) {
            this.updateField(dkey, (SessionState) sss);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ScreenViews vh = this.views;
        // The view is not attached to the container here; listeners are wired later in
        // onViewCreated.
        View view = inflater.inflate(LayoutIds.onetimepassword_view_ctrl, container, false);

        // looked up but not kept
        view.findViewById(ViewIds.view_sep1);
        view.findViewById(ViewIds.view_sep2);
        vh.title     = (TextView)view.findViewById(ViewIds.lbl_Title);
        vh.subtitle  = (TextView)view.findViewById(ViewIds.lblCap_ReqTime);
        vh.hint      = (TextView)view.findViewById(ViewIds.lblVal_ReqTime);
        vh.label     = (TextView)view.findViewById(ViewIds.lbl_remark);
        vh.input     = (CustEditText)view.findViewById(ViewIds.lbl_one_time_pw);
        vh.primaryButton    = (CustButton)view.findViewById(ViewIds.btn_Login);
        vh.secondaryButton    = (CustButton)view.findViewById(ViewIds.btn_Cancel);
        vh.tertiaryButton = (CustButton)view.findViewById(ViewIds.btn_Refresh);
        vh.quaternaryButton = (CustButton)view.findViewById(ViewIds.btn_Open);
        vh.progressBar    = (ProgressBar)view.findViewById(ViewIds.icon_loading);
        // Container and image for the skip-authorization option; clicking the image goes to
        // ToggleImageClickListener.
        vh.container     = (RelativeLayout) view.findViewById(ViewIds.view_Skip_Authorization);
        vh.imageView   = (ImageView) view.findViewById(ViewIds.img_skipAuthorization);
        view.findViewById(ViewIds.lblCap_SkipAuth);
        vh.footerButton    = (CustButton)view.findViewById(ViewIds.btn_Terms);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.views.input != null) {
            // Registers this fragment for the input's text, focus and action callbacks.
            this.views.input.listener = this;
        }
        if (this.views.primaryButton != null) {
            this.views.primaryButton.setOnClickListener(new OnCancelClick(this));
        }
        if (this.views.secondaryButton != null) {
            this.views.secondaryButton.setOnClickListener(new OnSubmitClick(this));
        }
        if (this.views.tertiaryButton != null) {
            this.views.tertiaryButton.setOnClickListener(new OnResetClick(this));
        }
        if (this.views.quaternaryButton != null) {
            this.views.quaternaryButton.setOnClickListener(new AlertProLinkListener(this));
        }
        if (this.views.imageView != null) {
            this.views.imageView.setOnClickListener(new ToggleImageClickListener(this));
        }
        if (this.views.footerButton != null) {
            this.views.footerButton.setOnClickListener(new SubmitClickListener(this));
        }

        // reset skip-authorization image
        this.setImageVisible(this.views.imageView, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop old timer
        if (this.timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so it is nulled to let
            // onResume build a fresh one.
            this.timer.cancel();
            this.timer  = null;
        }

        // Unsubscribes the same four keys that onResume subscribes, so no session updates arrive
        // while paused.
        infoSession.unsubscribe(this, DataKey.OTPReqTime);
        infoSession.unsubscribe(this, DataKey.OTPSupportNum);
        infoSession.unsubscribe(this, DataKey.OTPWaitTime);
        infoSession.unsubscribe(this, DataKey.SmsNum);
    }

    @Override
    public void onResume() {
        super.onResume();

        // subscribe to session fields
        infoSession.subscribe(this, DataKey.OTPReqTime);
        // Subscriptions come before refreshAll, so the refreshed labels and later updates both
        // reach this fragment.
        infoSession.subscribe(this, DataKey.OTPSupportNum);
        infoSession.subscribe(this, DataKey.OTPWaitTime);
        infoSession.subscribe(this, DataKey.SmsNum);
        this.refreshAll();

        // reset input placeholder
        this.sendAuthCode(false);

        // The four buttons are added to the inherited pendingList.
        this.pendingList.add(this.views.secondaryButton);
        this.pendingList.add(this.views.primaryButton);
        this.pendingList.add(this.views.tertiaryButton);
        this.pendingList.add(this.views.quaternaryButton);

        // stop skip authorization
        this.skipAuthFlag = false;
        // reset skip-authorization image
        if (this.views.imageView != null) {
            this.setImageVisible(this.views.imageView, false);
        }

        // force update language again
        this.onLanguageChanged(this.appSettings.language);

        // re-create timer
        if (this.timer == null) {
            this.timer = new Timer("OTPTimer_Second");
            RefreshTask rTask = new RefreshTask(this, null);
            // First run is immediate, then every 1000 ms. The task runs on the Timer's own
            // background thread, not on the UI thread.
            this.timer.schedule(rTask, 0, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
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

    //region - Implementation of Callbacks
    @Override
    public void onFocusGained(CustEditText editText) {
        // Also resets the input to its normal hint, so a required warning shown after an empty
        // submit goes away on focus.
        this.setFocusedEditText(editText);  // set focused edit text
        this.sendAuthCode(false);

        // Only one field is highlighted at a time; a null editText just clears the current
        // highlight.
        if (focusedInput != null) {
            focusedInput.setHighlight(false);
            focusedInput = null;
        }

        if (editText != null) {
            focusedInput = editText;
            editText.setHighlight(true);
        }
    }

    @Override
    public void onFocusLost(CustEditText editText) {
        if (editText == null) {
            return;
        }

        // focusedInput is left as it is here; the next onFocusGained unhighlights it and replaces
        // it.
        editText.setHighlight(false);
    }

    @Override
    public void onDialogReady(PopoverFragment dialog) {
        if (this.otpListener != null) {
            // Reports a null value with FALSE once the popover dialog is ready.
            this.otpListener.onValueEntered(this, null, Boolean.FALSE);
        }
    }
    //endregion

    //region - Public methods
    public void refreshAll() {
        // Re-renders the method, request-time and wait-time fields from the current session, then
        // the login button.
        this.updateField(DataKey.OTPMethod, infoSession);
        this.updateField(DataKey.OTPReqTime, infoSession);
        this.updateField(DataKey.OTPWaitTime, infoSession);
        this.refreshLoginButton();
    }
    //endregion

    //region - Private functions
    public final void clearInput() {
        // password is emptied right away; the on-screen field is updated later through
        // LoginIdUpdater on the UI thread.
        this.password = "";

        // update UI
        StockHelper.runOnUiThread(new LoginIdUpdater(this), this.hostActivity);
    }

    public final boolean isSoftToken() {
        String sMethod = infoSession.otpMethod;
        // True only for a non-null method equal to "X" after upper-casing, so "x" also counts and
        // null gives false.
        return !(sMethod == null) && sMethod.toUpperCase().equals("X");
    }

    public final void submitCode() {
        boolean bSend = true;

        // ready for login
        this.setOverlayVisible(true);

        // check input validity
        if (StringUtils.isNullOrEmpty(this.password)) {
            // The argument is true here, which puts the input into its required state.
            this.sendAuthCode(StringUtils.isNullOrEmpty(this.password));
            bSend = false;
        }

        // ok to send
        if (bSend) {
            if (this.otpListener != null) {
                // On a successful send the overlay stays up; only the empty-input path hides it.
                this.otpListener.onValueEntered(this, this.password, this.skipAuthFlag);
            }
        }
        else {
            // dismiss popover
            this.setOverlayVisible(false);
        }
    }

    public void resetOtp()
    {
        // Clears the input, hides the overlay, then re-renders the session fields in that order.
        this.clearInput();
        this.setOverlayVisible(false);
        this.refreshAll();
    }

    public final void sendAuthCode(boolean bSend) {
        int nBodyRes = StringRes.LBL_AUTH_CODE;
        final CustEditText lbl_remark = this.views.input;

        // update UI
        StockHelper.runOnUiThread(new OtpHighlightUpdater(this, lbl_remark, bSend, nBodyRes), this.hostActivity);
    }

    public final void refreshLoginButton() {
        int res;

        // ordinals 1 and 2 show OK, the rest show Login
        switch(this.mode.ordinal()) {
            case 1:
            case 2:
                res = StringRes.BTN_OK;
                break;
            default:
                res = StringRes.BTN_LOGIN;
                break;
        }

        String ttl = (res != Integer.MIN_VALUE) ? StockHelper.getResString(res) : "";
        // The button is enabled only when chartCache holds a non-empty entry for the current
        // language.
        boolean bEnable = !StringUtils.isNullOrEmpty(this.quoteManager.chartCache.get(this.appSettings.language));

        // update labels
        this.setTextNoStyle(this.views.primaryButton, ttl);

        // update button's status
        StockHelper.runOnUiThread(new ToggleUpdater(this, bEnable), this.hostActivity);
    }

    public final void updateField(DataKey item, SessionState subsribe) {
        // sanity check
        if (item == DataKey.None) {
            return;
        }
        if (subsribe == null) {
            return;
        }

        // update labels, selected by the key's ordinal
        switch(item.ordinal()) {
            case 16:
                // request time
                if (StringUtils.isNullDate(reqTimeStart) || !reqTimeStart.equals(subsribe.otpReqTime)) {
                    StringUtils.copyDate(reqTimeStart, subsribe.otpReqTime,false);
                    reqTime = (StringUtils.isNullDate(reqTimeStart)) ? StringUtils.newDate() : subsribe.otpReqTimeCopy;
                    this.refreshRequestButton();
                }

                // The hint shows the formatted request time on every call, changed or not.
                this.setTextNoStyle(this.views.hint, ValueFormat.formatDate(QuoteField.Time, subsribe.otpReqTime));
                return;

            case 17:
                this.refreshRequestButton();
                // Each of these cases refreshes the countdown and then re-renders through the
                // SmsNum key.
                this.updateField(DataKey.SmsNum, subsribe);
                return;

            case 18:
                StockHelper.runOnUiThread(new VisibilityUpdater(this), BaseApplication.currentActivity);
                this.refreshRequestButton();
                this.updateField(DataKey.SmsNum, subsribe);
                return;

            case 19:
            // Only ordinals 19 and 779 leave the switch to rebuild the remark below; every other
            // ordinal returns.
            case 779:
                break;

            default:
                return;
        }

        // token string
        String sTokenFormat = "";
        sTokenFormat = this.isSoftToken() ? StockHelper.getResString(StringRes.LBL_SOFTTOKEN_REMARK) : StockHelper.getResString(StringRes.LBL_AUTH_CODE_REMARK);

        // Phone & Email
        String sPhone = (this.isSoftToken() || StringUtils.isNullOrEmpty(subsribe.otpPhone)) ? "" : subsribe.otpPhone;
        String sEmail = (StringUtils.isNullOrEmpty(subsribe.otpEmail)) ? "" : subsribe.otpEmail;

        // OTP Time
        int nValue = 0;
        if (!(subsribe.otpWaitTime == Integer.MIN_VALUE) && subsribe.otpWaitTime > 0) {
            // Seconds are converted to whole minutes by integer division: 150 gives 2, and 59
            // gives 0, which leaves the minute blank.
            nValue = subsribe.otpWaitTime / 60;      // convert to minutes
        }

        // create final value
        String sMinute = (!(this.isSoftToken())) && (nValue > 0) ? String.format(Locale.US, "%d", nValue) : "";
        // Phone, minute and email fill the chosen format's placeholders in that order.
        final String sValue = String.format(Locale.US, sTokenFormat, sPhone, sMinute, sEmail);
        final TextView lblRemark = this.views.label;

        // update labels
        this.setTextNoStyle(lblRemark, sValue);
    }

    public final void setImageVisible(final ImageView imageView, boolean bVisible) {
        // The image state is applied on the UI thread through SetImageActivatedRunnable.
        StockHelper.runOnUiThread(new SetImageActivatedRunnable(this, imageView, bVisible), this.hostActivity);
    }
    //endregion
}

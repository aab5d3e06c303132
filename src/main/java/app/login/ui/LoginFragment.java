/*
 * Login screen fragment: it inflates one of four layouts, chosen by region, legacy flag and device
 * size, keeps its widgets, and wires each one found to a listener. focusNextField builds a
 * Preferences record from the typed id and password, keeps it in credentials and calls login. A
 * code entered through OtpFragment reuses that record for a second login call. Language and theme
 * changes relabel and recolour each view that exists. On each resume, focus moves to the banner
 * and onDialogDismissed reloads the switch state and the stored order session values.
 */
package app.login.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.auth.otp.OtpFragment;
import app.common.language.Language;
import app.field.CardTier;
import app.field.Country;
import app.field.DeviceType;
import app.field.ModuleType;
import app.format.StockHelper;
import app.model2.Preferences;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.BaseFragment;
import app.util.TextHelper;

public class LoginFragment extends app.ui.bottombar.LoginFragment {
    /**
     * The remember/auto-login switch; onStatusChanged sets its drawable and updateAutoLoginUi
     * marks its state.
     */
    public ImageView switchImage;
    public View backgroundView;
    public ViewGroup rootView;
    public View passwordSeparator;

    public EditText loginIdEdit;
    public EditText passwordEdit;
    public ImageView bannerImage;
    public TextView switchLabel;
    public CustButton loginButton;
    public CustButton clearButton;
    public CustImageButton settingsButton;
    public CustButton forgotPasswordButton;
    public CustButton disclaimerButton;
    public CustButton contactButton;
    public CustButton aboutProductButton;
    public CustImageButton clearLoginIdButton;
    public CustImageButton clearPasswordButton;

    /**
     * The last submitted login, kept so a code from OtpFragment can repeat the login with the same
     * id, password and flags; null until focusNextField runs, and cleared when a null code
     * arrives.
     */
    public Preferences credentials = null;
    /**
     * Switch state, reloaded from appState in onDialogDismissed; it also sets the grid, axis and
     * legend flags in focusNextField.
     */
    public boolean autoLogin = false;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Starts with the message hidden and editTexts emptied; each listener is then attached
        // only if its view was found, so a layout without a control leaves it unwired.
        showMessage(null, false);
        editTexts.clear();
        if (loginButton != null) {
            loginButton.setOnClickListener(new LoginClickListener(this));
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new ClearClickListener(this));
        }
        if (switchImage != null) {
            switchImage.setOnClickListener(new TogglePasswordListener(this));
        }
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new OpenSettingsAltListener(this));
        }
        if (aboutProductButton != null) {
            aboutProductButton.setOnClickListener(new OpenLogonInfoListener(this));
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setOnClickListener(new ForgotPasswordListener(this));
        }
        if (disclaimerButton != null) {
            disclaimerButton.setOnClickListener(new ShowPageVAltListener(this));
        }
        if (contactButton != null) {
            contactButton.setOnClickListener(new OpenPopupLeftClickListener(this));
        }
        if (clearLoginIdButton != null) {
            clearLoginIdButton.setOnClickListener(new ClearLoginIdClickListener(this));
        }
        if (clearPasswordButton != null) {
            clearPasswordButton.setOnClickListener(new ClearTextClickListener(this));
        }
        if (loginIdEdit != null) {
            loginIdEdit.addTextChangedListener(new LoginIdWatcher(this));
        }
        if (passwordEdit != null) {
            // The password field also gets an editor action listener for the keyboard's action
            // key.
            passwordEdit.addTextChangedListener(new PasswordWatcher(this));
            passwordEdit.setOnEditorActionListener(new SubmitActionListener(this));
        }
    }

    @Override
    public void focusNextField(View view) {
        hideKeyboardFor(loginIdEdit);
        hideKeyboardFor(passwordEdit);
        String loginId = loginIdEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        Preferences pref = new Preferences(loginId);
        pref.caption = password;
        // showGrid is true outside the trade layout, for region VN, or when autoLogin is on; e.g.
        // a trade layout in HK with autoLogin off gives false.
        pref.showGrid = settings.layoutType != ModuleType.Trade || settings.region == Country.VN || autoLogin;
        // Outside the trade layout, showAxis and showLegend follow autoLogin; in it they keep the
        // values the Preferences constructor gave them.
        if (settings.layoutType != ModuleType.Trade) {
            pref.showLegend = pref.showAxis = autoLogin;
        }
        // Stored before login so that onValueEntered can repeat the call with the same values.
        credentials = pref;
        // subtitle still holds the constructor's value here, and the final false sits where
        // onValueEntered later passes rememberDevice.
        login(loginId, password, pref.subtitle, pref.showGrid, pref.showAxis, pref.showLegend, false);
    }

    @Override
    public void onValueEntered(OtpFragment view, String code, Boolean rememberDevice) {
        // pendingMessage takes the code even when it is null.
        pendingMessage = code;
        // A null code sends onSelect false to the listener and drops the stored credentials; any
        // other code repeats the login.
        if (code == null) {
            if (listener != null) {
                listener.onSelect(this, false);
            }
        }
        if (code == null) {
            credentials = null;
        }
        else {
            // A blank code becomes a null subtitle. This branch needs credentials already set by
            // focusNextField.
            credentials.subtitle = TextHelper.isBlank(code) ? null : code;
            login(credentials.name, credentials.caption, credentials.subtitle, credentials.showGrid, credentials.showAxis, credentials.showLegend, rememberDevice);
        }
    }

    @Override
    public void onSettingChanged(Language language) {
        if (loginIdEdit != null) {
            loginIdEdit.setHint(StringRes.LBL_LOGIN_ID);
        }
        if (passwordEdit != null) {
            passwordEdit.setHint(StringRes.LBL_PASSWORD);
        }
        if (loginButton != null) {
            loginButton.setText(StringRes.BTN_LOGIN);
        }
        if (clearButton != null) {
            clearButton.setText(StringRes.BTN_CLEAR);
        }
        if (switchLabel != null) {
            // The switch caption follows what the switch means in each layout: remember me in
            // trade, auto login in the others.
            switchLabel.setText(settings.layoutType == ModuleType.Trade ? StringRes.LBL_REMEMBER_ME : StringRes.LBL_AUTO_LOGIN);
        }
        if (disclaimerButton != null) {
            disclaimerButton.setText(StringRes.LBL_DISCLAIMER);
        }
        if (contactButton != null) {
            contactButton.setText(StringRes.LBL_CONTACT);
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setText(StringRes.BTN_FORGOT_PW);
        }
        if (aboutProductButton != null) {
            aboutProductButton.setText(StringRes.BTN_ABOUT_PRODUCT);
        }
    }

    @Override
    public void onStatusChanged(CardTier tier) {
        if (rootView != null) {
            rootView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_ROOT));
        }
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
        }
        if (loginButton != null) {
            loginButton.setBackgroundColors(StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_LOGIN), StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_LOGIN_HIGHLIGHT));
        }
        if (clearButton != null) {
            clearButton.setBackgroundColors(StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_CLEAR), StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_CLEAR_HIGHLIGHT));
        }
        if (switchImage != null) {
            switchImage.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_SWITCH_ON_OFF));
        }
        if (settingsButton != null) {
            settingsButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_SETTING));
        }
        if (disclaimerButton != null) {
            // The text-only buttons get 0 as their normal colour, which as an ARGB int is fully
            // transparent, and only a themed highlight.
            disclaimerButton.setBackgroundColors(0, StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if (contactButton != null) {
            contactButton.setBackgroundColors(0, StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setBackgroundColors(0, StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if (aboutProductButton != null) {
            aboutProductButton.setBackgroundColors(0, StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        // The texts take the theme's colours as the layout gives them at inflation: the caption's, and the theme's text and hint.
        if (switchLabel != null) {
            switchLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        }
        // Index 0 is the primary text colour and index 1 the hint colour, in the order requested;
        // 0 is the fallback when the theme has none.
        TypedArray text = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorHint});
        for (TextView view : new TextView[]{loginButton, clearButton, forgotPasswordButton, disclaimerButton, contactButton, aboutProductButton, loginIdEdit, passwordEdit}) {
            if (view != null) {
                view.setTextColor(text.getColor(0, 0));
                view.setHintTextColor(text.getColor(1, 0));
            }
        }
        // A TypedArray must be recycled once its values have been read.
        text.recycle();
        // Reapplies the switch state after its image was replaced above.
        updateAutoLoginUi(autoLogin);
    }

    /**
     * Runs on each resume. It rereads the switch state from appState and posts SetFieldTextTask,
     * with the stored order session id and token, to the UI thread.
     */
    public void onDialogDismissed() {
        // The trade layout's switch is the remembered id (loggedIn), the others' auto login.
        autoLogin = (settings.layoutType == ModuleType.Trade) ? appState.loggedIn : appState.autoLogin;

        updateAutoLoginUi(autoLogin);

        final String loginId = appState.getOrderSessionId();
        final String password = appState.getOrderSessionToken();
        StockHelper.runOnUiThread(new SetFieldTextTask(this, loginId, password), activity);
    }

    /**
     * Returns early when the fragment has no activity, since there is no UI thread to post to;
     * otherwise it posts SetActivatedTask with the flag.
     */
    public final void updateAutoLoginUi(boolean Checked) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SetActivatedTask(this, Checked));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isHK = settings.region == Country.HK;
        boolean isVN = settings.region == Country.VN;
        boolean isPhone = settings.deviceSize == DeviceType.Phone;
        int top = (isVN || settings.legacyLayout) ? (isPhone ? LayoutIds.login_root_vn_compact_view_ctrl : LayoutIds.login_root_vn_view_ctrl)
                       : (isPhone ? LayoutIds.login_root_compact_view_ctrl : LayoutIds.login_root_view_ctrl);
        View parent = inflater.inflate(top, container, false);

        rootView = (ViewGroup) parent.findViewById(ViewIds.view_root);
        backgroundView = parent.findViewById(ViewIds.view_background);
        ImageView backgroundImage = (ImageView) parent.findViewById(ViewIds.imgView_background);
        ImageView centerImage = (ImageView) parent.findViewById(ViewIds.imgView_Center);

        bannerImage = (ImageView) parent.findViewById(ViewIds.imgView_BrokerBanner);
        switchLabel = (TextView) parent.findViewById(ViewIds.lbl_Switch);
        switchImage = (ImageView) parent.findViewById(ViewIds.btn_Switch);
        loginButton = (CustButton) parent.findViewById(ViewIds.btn_Login);
        clearButton = (CustButton) parent.findViewById(ViewIds.btn_Clear);
        settingsButton = (CustImageButton) parent.findViewById(ViewIds.btn_Settings);
        aboutProductButton = (CustButton) parent.findViewById(ViewIds.btn_AboutProduct);

        passwordSeparator = parent.findViewById(ViewIds.viewSep_pw);
        forgotPasswordButton = (CustButton) parent.findViewById(ViewIds.btn_ForgotPassword);
        disclaimerButton = (CustButton) parent.findViewById(ViewIds.btn_Disclaimer);
        contactButton = (CustButton) parent.findViewById(ViewIds.btn_Contact);
        loginIdEdit = (EditText) parent.findViewById(ViewIds.edit_LoginID);
        passwordEdit = (EditText) parent.findViewById(ViewIds.edit_Password);
        clearLoginIdButton = (CustImageButton) parent.findViewById(ViewIds.btn_clearLoginID);
        clearPasswordButton = (CustImageButton) parent.findViewById(ViewIds.btn_clearPassword);

        // GONE also removes the space these two views take in the layout.
        if (isHK && settings.legacyLayout) {
            if (passwordSeparator != null) {
                passwordSeparator.setVisibility(View.GONE);
            }
            if (forgotPasswordButton != null) {
                forgotPasswordButton.setVisibility(View.GONE);
            }
        }
        return parent;
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboardFor(loginIdEdit);
        hideKeyboardFor(passwordEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Move focus to the banner, away from the edit fields
        if (bannerImage != null) {
            bannerImage.setFocusableInTouchMode(true);
            bannerImage.requestFocus();
        }
        // The switch and the stored session values are reloaded each time the screen returns to
        // the foreground.
        onDialogDismissed();
    }
}

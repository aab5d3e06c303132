/*
 * Runs a forgot-password screen that asks for login id, email and SSID. onCreateView fills an
 * FgtPwdViews holder, and onViewCreated attaches the FgtPwd* listeners. These listeners share the
 * loginId, email and ssid snapshots kept on this fragment: the confirm click fills them and sends
 * the reset request, and the watchers call refreshHints(false). onResume clears the snapshots and
 * posts FgtPwdRestoreText, so each return shows an empty form. onRequestCompleted hides the
 * overlay for the reset reply and, when the record is marked, posts FgtPwdDismissTask to close the
 * screen.
 */
package app.password.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.compat.StringUtils;
import app.common.language.Language;
import app.field.CardTier;
import app.format.StockHelper;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.Locale;

public class ForgotPwdFragment extends WatchlistFragment {

    /**
     * Final and public so the listener and runnable classes all reach the same widgets.
     */
    public final FgtPwdViews views = new FgtPwdViews();
    /**
     * Form snapshots. They are null until the confirm click sets them and are reset on each
     * resume; refreshHints and FgtPwdRestoreText read these instead of the live fields.
     */
    public String loginId = null;
    public String email = null;
    public String ssid = null;

    public ForgotPwdFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.forgot_pwd_view_ctrl, container, false);
        // The root is stored so the background click, onViewCreated and theme changes can reach it.
        layout.content = (ViewGroup) view;

        views.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        views.titleView = (TextView) view.findViewById(ViewIds.lbl_Title);

        views.titleBg = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        views.separator = view.findViewById(ViewIds.viewSep);
        views.titleImage = (ImageView) view.findViewById(ViewIds.imgView_imgSep);

        views.remarkView = (TextView) view.findViewById(ViewIds.lbl_Remark);

        // These lookups use the generic findViewById, which takes its return type from the field
        // being assigned.
        views.loginIdEdit = view.findViewById(ViewIds.edit_LoginID);
        views.emailEdit = view.findViewById(ViewIds.edit_Email);
        views.ssidEdit = view.findViewById(ViewIds.edit_SSID);

        views.confirmButton = view.findViewById(ViewIds.btn_Confirm);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached in onViewCreated, after onCreateView has filled the view references; optional views
        // are null-checked.
        layout.content.setOnClickListener(new FgtPwdRootClick(this));

        if (views.backButton != null) {
            views.backButton.setOnClickListener(new FgtPwdBackClick(this));
        }

        if (views.confirmButton != null) {
            views.confirmButton.setOnClickListener(new FgtPwdConfirmClick(this));
        }

        if (views.loginIdEdit != null) {
            views.loginIdEdit.addTextChangedListener(new FgtPwdLoginIdWatcher(this));
        }

        if (views.emailEdit != null) {
            views.emailEdit.addTextChangedListener(new FgtPwdEmailWatcher(this));
        }

        if (views.ssidEdit != null) {
            views.ssidEdit.addTextChangedListener(new FgtPwdSsidWatcher(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The snapshots are cleared before the restore runnable is posted, so each resume blanks
        // all three fields instead of keeping earlier input.
        loginId = null;
        email = null;
        ssid = null;

        FgtPwdRestoreText runnable = new FgtPwdRestoreText(this);
        Locale locale = StockHelper.vietnamLocale;

        StockHelper.runOnUiThread(runnable, BaseApplication.currentActivity);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        // These three callbacks only run the base callback, which just marks the call as made.
        super.onActivityCreated(savedInstanceState);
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
    public void onRequestCompleted(RootRecord rec) {
        // Only a NamedRecord whose requestType has ordinal 34 is handled; null and any other
        // record are ignored. For that reply the overlay is hidden whether or not the record is
        // marked, and a marked record also closes the screen.
        NamedRecord record = (NamedRecord) rec;
        if ((record != null) && (record.requestType.ordinal() == 34)) {
            setOverlayVisible(false);

            if (record.marked) {
                FgtPwdDismissTask runnable = new FgtPwdDismissTask(this);

                // The close is posted through runOnUiThread with the current activity instead of
                // being called directly from this callback.
                StockHelper.runOnUiThread(runnable, BaseApplication.currentActivity);
            }
        }
    }

    @Override
    public void onLanguageChanged(Language lang) {
        // Refreshes the title and remark text for the new language after updateTitleWidth runs. A
        // missing view is skipped.
        updateTitleWidth();

        if (views.titleView != null) {
            views.titleView.setText(StockHelper.getResString(StringRes.TT_FORGOT_PW));
        }

        if (views.remarkView != null) {
            views.remarkView.setText(StockHelper.getResString(StringRes.LBL_FORGOT_PW_REMARK));
        }
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        // After the base handler runs, this applies the theme to the root background, the title
        // and separator images, the separator colour and the title text colour. Each view is
        // null-checked first.
        super.onThemeChanged(tier);

        if (layout.content != null) {
            int bgColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
            layout.content.setBackgroundColor(bgColor);
        }

        if (views.titleBg != null) {
            int resId = StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP);
            views.titleBg.setImageResource(resId);
        }

        if (views.separator != null) {
            int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
            views.separator.setBackgroundColor(separatorColor);
        }

        if (views.titleImage != null) {
            int resId = StockHelper.getThemeResId(ThemeKey.IMG_BG_SEP_HEAD);
            views.titleImage.setImageResource(resId);
        }

        if (views.titleView != null) {
            int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
            views.titleView.setTextColor(textColor);
        }
    }

    /**
     * Uses the same scheme as the change-password screen. With false, all three fields go back to
     * normal. With true, only empty snapshots turn red and show the required hint. Example:
     * loginId "u1", email "" and ssid "x" with true mark only the email field.
     */
    public final void refreshHints(boolean showError) {
        int normalBg = DrawableRes.bg_edit_round;
        int errorBg = DrawableRes.bg_edit_round_red;
        int normalColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL_SUB);

        boolean loginIdError = showError && StringUtils.isEmpty(loginId);
        boolean emailError = showError && StringUtils.isEmpty(email);
        boolean ssidError = showError && StringUtils.isEmpty(ssid);

        // Hint strings and the colour are resolved before posting, leaving FgtPwdHintUpdater only
        // to apply them.
        String loginIdHint = StockHelper.getResString(
                loginIdError ? StringRes.LBL_REQUIRED : StringRes.LBL_LOGIN_ID);
        String emailHint = StockHelper.getResString(
                emailError ? StringRes.LBL_REQUIRED : StringRes.LBL_EMAIL);
        String ssidHint = StockHelper.getResString(
                ssidError ? StringRes.LBL_REQUIRED : StringRes.LBL_SSID);

        StockHelper.runOnUiThread(new FgtPwdHintUpdater(this, loginIdError, normalColor, errorBg,
                normalBg, loginIdHint, emailError, emailHint, ssidError, ssidHint), BaseApplication.currentActivity);
    }
}

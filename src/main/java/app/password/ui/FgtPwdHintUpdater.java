/*
 * Applies the hint styling that ForgotPwdFragment.refreshHints worked out to the login-id, email
 * and SSID fields. All values are captured at construction, so run only reads the view holder and
 * sets widgets. Each field's error flag selects Color.RED and the error background, and otherwise
 * the theme colour and the normal background; the matching hint text is then set. A null field is
 * skipped.
 */
package app.password.ui;

import android.graphics.Color;
import android.widget.EditText;

public class FgtPwdHintUpdater implements Runnable {

    public final ForgotPwdFragment fragment;
    public final boolean loginIdError;
    public final int normalColor;
    public final int errorBg;
    public final int normalBg;
    public final String loginIdHint;
    public final boolean emailError;
    public final String emailHint;
    public final boolean ssidError;
    public final String ssidHint;

    public FgtPwdHintUpdater(ForgotPwdFragment fragment, boolean loginIdError, int normalColor,
            int errorBg, int normalBg, String loginIdHint, boolean emailError,
            String emailHint, boolean ssidError, String ssidHint) {
        this.fragment = fragment;
        this.loginIdError = loginIdError;
        this.normalColor = normalColor;
        this.errorBg = errorBg;
        this.normalBg = normalBg;
        this.loginIdHint = loginIdHint;
        this.emailError = emailError;
        this.emailHint = emailHint;
        this.ssidError = ssidError;
        this.ssidHint = ssidHint;
    }

    @Override
    public void run() {
        // The views are looked up at run time, so the styling goes to whatever the holder
        // references when the posted runnable executes.
        EditText loginIdEdit = fragment.views.loginIdEdit;
        if (loginIdEdit != null) {
            int hintColor = loginIdError ? Color.RED : normalColor;
            loginIdEdit.setHintTextColor(hintColor);
            loginIdEdit.setBackgroundResource(loginIdError ? errorBg : normalBg);
            loginIdEdit.setHint(loginIdHint);
        }

        EditText emailEdit = fragment.views.emailEdit;
        if (emailEdit != null) {
            int hintColor = emailError ? Color.RED : normalColor;
            emailEdit.setHintTextColor(hintColor);
            emailEdit.setBackgroundResource(emailError ? errorBg : normalBg);
            emailEdit.setHint(emailHint);
        }

        EditText ssidEdit = fragment.views.ssidEdit;
        if (ssidEdit != null) {
            int hintColor = ssidError ? Color.RED : normalColor;
            ssidEdit.setHintTextColor(hintColor);
            ssidEdit.setBackgroundResource(ssidError ? errorBg : normalBg);
            ssidEdit.setHint(ssidHint);
        }
    }
}

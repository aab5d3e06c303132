/*
 * Handles confirm on the forgot-password screen. It hides the keyboard, snapshots login id, email
 * and SSID into the fragment, and flags any empty field through refreshHints(true). When all three
 * are present, it shows the overlay, builds a reset URL from the session settings and sends it as
 * a stock request tagged Url_TradeResetPwd.
 */
package app.password.ui;

import android.view.View;

import app.compat.StringUtils;
import app.cache.request.RequestBase;
import app.field.UrlKey;

public class FgtPwdConfirmClick implements View.OnClickListener {

    public final ForgotPwdFragment fragment;

    public FgtPwdConfirmClick(ForgotPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboardFor(v);

        fragment.loginId = fragment.views.loginIdEdit.getText().toString();
        fragment.email = fragment.views.emailEdit.getText().toString();
        fragment.ssid = fragment.views.ssidEdit.getText().toString();

        // Validate required fields
        boolean isValid = !StringUtils.isEmpty(fragment.loginId)
                && !StringUtils.isEmpty(fragment.email)
                && !StringUtils.isEmpty(fragment.ssid);

        if (!isValid) {
            fragment.refreshHints(true);
        }

        // Send reset password request
        if (isValid) {
            fragment.setOverlayVisible(true);

            boolean sent = false;
            String url = fragment.app.sessionSettings.loginUrl(fragment.loginId, fragment.ssid, fragment.email);

            // loginUrl builds the reset-password URL (login id, SSID, email); an empty one sends
            // nothing.
            if (!StringUtils.isEmpty(url)) {
                RequestBase request = new RequestBase();

                // The request takes its priority, kind and scope from the fragment's
                // selectedIndex, mainType and subType.
                request.priority = fragment.selectedIndex;
                request.kind = fragment.mainType;
                request.scope = fragment.subType;
                request.title = url;
                request.flags = UrlKey.Url_TradeResetPwd;

                fragment.sendStockRequest(url, request);
                sent = true;
            }

            // The overlay is hidden again here when no URL was built, because no reply will arrive
            // to hide it.
            if (!sent) {
                fragment.setOverlayVisible(false);
            }
        }
    }
}

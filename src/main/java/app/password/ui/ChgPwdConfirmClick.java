/*
 * Handles the confirm button on the change-password screen. It hides the keyboard, snapshots the
 * three fields into the fragment and validates them, and if every check passes it shows the busy
 * overlay and sends a change-login-password message. Empty fields are flagged inline through
 * refreshHints(true), while an unchanged or mismatched new password is reported in a titled
 * message dialog instead.
 */
package app.password.ui;

import android.view.View;

import app.compat.StringUtils;
import app.cache.request.PlainRequest;
import app.config.loader.MessageDialogs;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.trade.cache.FixMessage;
import app.ui.StringRes;

public class ChgPwdConfirmClick implements View.OnClickListener {

    public final ChangePwdFragment fragment;

    public ChgPwdConfirmClick(ChangePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboardFor(v);

        // The snapshots are stored on the fragment because refreshHints reads them from there, not
        // from the fields.
        fragment.oldPwd = fragment.views.currPwdEdit.getText().toString();
        fragment.newPwd = fragment.views.newPwdEdit.getText().toString();
        fragment.confirmPwd = fragment.views.confirmPwdEdit.getText().toString();

        boolean isValid = true;

        // Validate required fields
        boolean invalidOld = StringUtils.isEmpty(fragment.oldPwd);
        boolean invalidNew = StringUtils.isEmpty(fragment.newPwd);
        boolean invalidConfirm = StringUtils.isEmpty(fragment.confirmPwd);

        if (invalidOld || invalidNew || invalidConfirm) {
            isValid = false;
            fragment.refreshHints(true);
        } else {
            // Old and new password must differ, new and confirm must match
            int msgId = 0;
            // The checks run in order and only the first failure is reported. For example, old
            // "a", new "a" and confirm "b" produce the old-and-new-must-differ message, not the
            // mismatch message.
            if (fragment.oldPwd.equals(fragment.newPwd)) {
                msgId = StringRes.MSG_CHG_LOGINPW_OLDNEW_DIFF;
            } else {
                if (!fragment.newPwd.equals(fragment.confirmPwd)) {
                    msgId = StringRes.MSG_CHG_LOGINPW_NOT_MATCH;
                }
            }
            isValid = (msgId == 0);

            if (!isValid) {
                String title = StockHelper.getResString(StringRes.TT_CHG_PW);
                String message = StockHelper.getResString(msgId);
                MessageDialogs.showTitledMessage(title, null, message, true);
            }
        }

        // Send change password request
        if (isValid) {
            // The overlay stays up until onRequestCompleted hides it. If RequestBuilder returns no
            // message, the overlay is hidden again straight away, because no reply will come.
            fragment.setOverlayVisible(true);

            boolean sent = false;

            FixMessage fixMsg = RequestBuilder.changeLoginPassword(fragment.oldPwd, fragment.newPwd);
            if (fixMsg != null) {
                PlainRequest plainReq = new PlainRequest();

                // The plain request carries the session login id and the new password alongside
                // the built message.
                plainReq.body = fragment.infoSession.loginId;
                plainReq.note = fragment.newPwd;

                fragment.sendNetworkRequest(fixMsg, plainReq);
                sent = true;
            }

            if (!sent) {
                fragment.setOverlayVisible(false);
            }
        }
    }
}

/*
 * Click handler that forwards every click, with the clicked view, to the change-password screen's
 * submit handler.
 */
package app.auth.otp;

import android.view.View;

public class ScreenClickListener implements View.OnClickListener {

    public final ChangePasswordFragment owner;

    public ScreenClickListener (ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.onSubmitClick (v);
    }

}

/*
 * Click listener that passes every click, with its view, to the owner's onSubmitClick.
 */
package app.auth.otp;

import android.view.View;

public class SendClickListener implements  View.OnClickListener {

    public final ForgotPasswordFragment owner;

    public SendClickListener(ForgotPasswordFragment owner) {
        // attach to source class
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.onSubmitClick(v);
    }
}

/*
 * Back-button listener that asks ForgotPwdFragment to close through requestClose on every click.
 */
package app.password.ui;

import android.view.View;

public class FgtPwdBackClick implements View.OnClickListener {

    public final ForgotPwdFragment fragment;

    public FgtPwdBackClick(ForgotPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestClose();
    }
}

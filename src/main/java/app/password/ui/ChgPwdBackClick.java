/*
 * Back-button listener that asks ChangePwdFragment to close through requestClose on every click.
 */
package app.password.ui;

import android.view.View;

public class ChgPwdBackClick implements View.OnClickListener {

    public final ChangePwdFragment fragment;

    public ChgPwdBackClick(ChangePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestClose();
    }
}

/*
 * Click listener on the forgot-password root view. It hides the keyboard for that root whenever
 * the background is tapped.
 */
package app.password.ui;

import android.view.View;

public class FgtPwdRootClick implements View.OnClickListener {

    public final ForgotPwdFragment fragment;

    public FgtPwdRootClick(ForgotPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboardFor(fragment.layout.content);
    }
}

/*
 * Click listener on the change-password root view. It hides the keyboard for that root, so tapping
 * the background dismisses it.
 */
package app.password.ui;

import android.view.View;

public class ChgPwdRootClick implements View.OnClickListener {

    public final ChangePwdFragment fragment;

    public ChgPwdRootClick(ChangePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboardFor(fragment.layout.content);
    }
}

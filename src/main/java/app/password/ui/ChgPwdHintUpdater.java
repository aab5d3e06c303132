/*
 * Applies the hint styling that ChangePwdFragment.refreshHints worked out to the three password
 * fields. Every value is captured at construction, so run only reads the fragment's view holder
 * and sets widget properties. For each field, the error flag selects Color.RED and the error
 * background, and otherwise the theme hint colour and the normal background; the matching hint
 * string is then set. A field whose reference is null is skipped.
 */
package app.password.ui;

import android.graphics.Color;
import android.widget.EditText;

public class ChgPwdHintUpdater implements Runnable {

    public final ChangePwdFragment fragment;
    public final boolean currError;
    public final int normalHintColor;
    public final int errorBg;
    public final int normalBg;
    public final String currHint;
    public final boolean newError;
    public final String newHint;
    public final boolean confirmError;
    public final String confirmHint;

    public ChgPwdHintUpdater(ChangePwdFragment fragment, boolean currError, int normalHintColor,
            int errorBg, int normalBg, String currHint, boolean newError, String newHint,
            boolean confirmError, String confirmHint) {
        this.fragment = fragment;
        this.currError = currError;
        this.normalHintColor = normalHintColor;
        this.errorBg = errorBg;
        this.normalBg = normalBg;
        this.currHint = currHint;
        this.newError = newError;
        this.newHint = newHint;
        this.confirmError = confirmError;
        this.confirmHint = confirmHint;
    }

    @Override
    public void run() {
        // The views are read when run executes, not when the runnable was built, so the styling
        // goes to whatever the holder points at by then.
        EditText currEdit = fragment.views.currPwdEdit;
        if (currEdit != null) {
            int hintColor = currError ? Color.RED : normalHintColor;
            currEdit.setHintTextColor(hintColor);
            currEdit.setBackgroundResource(currError ? errorBg : normalBg);
            currEdit.setHint(currHint);
        }

        EditText newEdit = fragment.views.newPwdEdit;
        if (newEdit != null) {
            int hintColor = newError ? Color.RED : normalHintColor;
            newEdit.setHintTextColor(hintColor);
            newEdit.setBackgroundResource(newError ? errorBg : normalBg);
            newEdit.setHint(newHint);
        }

        EditText confirmEdit = fragment.views.confirmPwdEdit;
        if (confirmEdit != null) {
            int hintColor = confirmError ? Color.RED : normalHintColor;
            confirmEdit.setHintTextColor(hintColor);
            confirmEdit.setBackgroundResource(confirmError ? errorBg : normalBg);
            confirmEdit.setHint(confirmHint);
        }
    }
}

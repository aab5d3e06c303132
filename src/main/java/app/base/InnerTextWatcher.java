package app.base;

import android.text.Editable;
import android.text.TextWatcher;

import com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText;

/**
 * Runs the inner edit's number formatting after each change. The edit's own reformatting changes
 * the text again; formatted marks that pass so it is not formatted twice.
 */
public class InnerTextWatcher implements TextWatcher {
    public final InnerEditText editText;

    public InnerTextWatcher(InnerEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.pendingChange = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.formatted || !editText.pendingChange) {
            return;
        }
        editText.pendingChange = false;
        editText.formatted = true;
        try {
            editText.formatNumber(s);
        } finally {
            editText.formatted = false;
        }
    }
}

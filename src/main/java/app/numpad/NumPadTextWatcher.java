/*
 * Keeps the pad's inputText in step with its edit field and cuts the field back to maxChars
 * characters; only afterTextChanged acts.
 */
package app.numpad;

import android.text.Editable;
import android.text.TextWatcher;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadTextWatcher implements TextWatcher {

    public final TCUCNumPadView numPad;

    public NumPadTextWatcher(TCUCNumPadView numPad) {
        this.numPad = numPad;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable e) {
        final int numPadMaxChars = numPad.maxChars;
        if (e.length() > numPadMaxChars) {
            // Example: maxChars 6 with 8 characters entered keeps the first 6.
            CharSequence cs = e.subSequence(0, numPadMaxChars);
            numPad.views.inputEdit.setText(cs);
        }
        // The buffer is emptied before appending, so it mirrors the field instead of growing.
        numPad.inputText.setLength(0);
        numPad.appendText(numPad.views.inputEdit.getText().toString());
    }



}

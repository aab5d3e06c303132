package app.keypad.v2;

import android.view.View;

import app.core.mobile.R;

/**
 * Key handler that edits a PriceKeypadView's value text by one key press and then calls refresh.
 * It has the same back, point and zero rules as the price pad, plus a triple-zero key, and caps
 * the text at 9 characters.
 */
public class PricePadKeyListener implements View.OnClickListener {

    public final PriceKeypadView pad;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String inputChar = (view.getTag() != null) ? view.getTag().toString() : "";

        int length = pad.value.length();
        int maxLength = 9;
        int remainPosition = maxLength - length;
        boolean containsDot = pad.value.contains(".");

        if (id == R.id.keypad_btn_back) {
            if (length > 0) {
                int removePosition = pad.value.equals("0.") ? 2 : 1;
                pad.value = pad.value.substring(0, length - removePosition);
            }
        } else if (id == R.id.keypad_btn_pt) {
            if (length < maxLength) {
                if(!containsDot){
                    pad.value = pad.value + (length == 0 ? "0." : ".");}
            }
        } else if (id == R.id.keypad_btn0) {
            if (remainPosition > 0) {
                if(length > 0)
                    pad.value = pad.value + inputChar;
            };
        } else if (id == R.id.keypad_btn_zero) {
            if (remainPosition > 0) {
                // "000" needs a non-empty value and at least 3 free places: length 6 gives
                // "123456000", while length 7 is ignored.
                if(length > 0 && (remainPosition - 2) > 0)
                    pad.value = pad.value + "000";
            };
        } else {
            // Other keys append their tag as it is; a key with no tag appends nothing.
            if (remainPosition > 0)
                pad.value = pad.value + inputChar;
        }

        // Called after every key, changed or not.
        pad.refresh();
    }

    public PricePadKeyListener(PriceKeypadView pad) {
        this.pad = pad;
    }
}

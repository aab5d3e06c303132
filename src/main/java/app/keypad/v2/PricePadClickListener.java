package app.keypad.v2;

import android.view.View;

import app.core.mobile.R;

import com.taltelin.mobilecore.uicomponent.PricePadView;

/**
 * Key handler that edits a PricePadView's priceText by one key press and then reports the new text
 * to the listener. The text is capped at 9 characters, has at most one decimal point and never
 * starts with a bare zero digit.
 */
public class PricePadClickListener implements View.OnClickListener {

    public final PricePadView pad;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String inputChar = (view.getTag() != null) ? view.getTag().toString() : "";

        int length = pad.priceText.length();
        int maxLength = 9;
        int remainPosition = maxLength - length;
        boolean containsDot = pad.priceText.contains(".");

        if (id == R.id.keypad_btn_back) {
            if (length > 0) {
                // "0." is removed as a whole, so it becomes "", while "12." becomes "12".
                int removePosition = pad.priceText.equals("0.") ? 2 : 1;
                pad.priceText = pad.priceText.substring(0, length - removePosition);
            }
        } else if (id == R.id.keypad_btn_pt) {
            if (length < maxLength) {
                if(!containsDot){
                    // A leading point becomes "0.": "" becomes "0.", and "12" becomes "12.".
                    pad.priceText = pad.priceText + (length == 0 ? "0." : ".");}
            }
        } else if (id == R.id.keypad_btn0) {
            if (remainPosition > 0) {
                // Zero is refused as the first character: "" stays "", and "5" becomes "50".
                if(length > 0)
                    pad.priceText = pad.priceText + inputChar;
            };
        } else {
            if (remainPosition > 0) {
                // A lone leading "0" gets a point before the digit: "0" then 7 gives "0.7".
                if(length == 1 && pad.priceText.startsWith("0")) {
                    pad.priceText = pad.priceText + ".";
                }
                pad.priceText = pad.priceText + inputChar;
            }
        }
        // Fires after every key, even when the text did not change.
        if (pad.listener != null) {
            pad.listener.onValueChanged(pad.priceText);
        }
    }

    public PricePadClickListener(PricePadView pad) {
        this.pad = pad;
    }
}

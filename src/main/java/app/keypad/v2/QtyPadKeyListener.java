package app.keypad.v2;

import android.view.View;

import app.core.common.util.ParseUtil;
import app.core.mobile.R;

import com.taltelin.mobilecore.uicomponent.QtyPadView;

/**
 * Key handler for a QtyPadView that edits priceText as a whole-number quantity of up to 12
 * characters. It reports a normalized string to the listener's onTextChanged.
 */
public class QtyPadKeyListener implements View.OnClickListener {

    public final QtyPadView pad;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String inputChar = (view.getTag() != null) ? view.getTag().toString() : "";

        int length = pad.priceText.length();
        int maxLength = 12;
        int remainPosition = maxLength - length;
        // Parsed before the edit, so the zero keys can refuse leading zeros.
        long quantity = ParseUtil.parseLong(pad.priceText);

        if (id == R.id.keypad_btn_back) {
            if (length > 0) {
                int removePosition = 1;
                pad.priceText = pad.priceText.substring(0, length - removePosition);
            }
        } else if (id == R.id.keypad_btn_zero) {
            if (remainPosition > 0) {
                // "000" needs at least 3 free places and a positive quantity: "5" becomes "5000",
                // while "" is ignored.
                if((remainPosition - 2) > 0  && quantity > 0)
                    pad.priceText = pad.priceText + "000";
            };
        } else if (id == R.id.keypad_btn0) {
            if (remainPosition > 0) {
                // A single zero is appended only after a positive quantity.
                if(length > 0 && quantity > 0)
                    pad.priceText = pad.priceText + inputChar;
            };
        } else {
            if (remainPosition > 0) {
                pad.priceText = pad.priceText + inputChar;
            }
        }
        long quantityValue = ParseUtil.parseLong(pad.priceText);
        // A quantity of zero or less is reported as an empty string; otherwise the parsed number
        // is reported.
        String quantityString = quantityValue > 0 ? Long.toString(quantityValue) : "";
        if (pad.listener != null) {
            pad.listener.onTextChanged(quantityString);
        }
    }

    public QtyPadKeyListener(QtyPadView pad) {
        this.pad = pad;
    }

}

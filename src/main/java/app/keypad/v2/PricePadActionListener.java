package app.keypad.v2;

import android.view.View;

import app.core.mobile.R;

import com.taltelin.mobilecore.uicomponent.PricePadView;

/**
 * Confirm and cancel handler for a PricePadView. Confirm sends the parsed price text to the
 * listener's onConfirm, and cancel sends the parsed quantity text to onCancel.
 */
public class PricePadActionListener implements View.OnClickListener {

    public final PricePadView pad;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Stays 0 when the text fails to parse, so the listener always receives a number.
        double value = 0;
        if (id == R.id.btn_Confirm) {
            if (pad.listener != null) {
                try {
                    value = Double.parseDouble(this.pad.priceText);
                } catch (Exception ignored) {

                }
                pad.listener.onConfirm(value);
            }
        } else if (id == R.id.btn_Cancel) {
            if (pad.listener != null) {
                try {
                    // Cancel parses quantityText, not priceText.
                    value = Double.parseDouble(this.pad.quantityText);
                } catch (Exception ignored) {

                }
                pad.listener.onCancel(value);
            }
        }
    }

    public PricePadActionListener(PricePadView pad) {
        this.pad = pad;
    }
}

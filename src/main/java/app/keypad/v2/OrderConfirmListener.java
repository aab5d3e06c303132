/*
 * Confirm and cancel handler for a PriceKeypadView used to edit chart indicator periods. The pad's
 * tag names the setting and its value text holds the digits. ma1, ma2 and ma3 go into the chart's
 * topMargin, rightMargin and bottomMargin, and rsi goes into leftMargin. The chart's typeMenu is
 * then updated, the indicators are redrawn and the pad is closed. Cancel only closes the pad.
 */
package app.keypad.v2;

import android.view.View;

import app.core.common.util.ParseUtil;
import app.core.mobile.R;
import app.chart.view.ChartFragment;

public class OrderConfirmListener implements View.OnClickListener {

    public final PriceKeypadView pad;

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_Confirm) {
            PadListener owner = this.pad.listener;
            if (owner != null) {
                String key = (String) this.pad.getTag();
                String value = this.pad.value;
                // The listener is cast to ChartFragment, so any other PadListener throws
                // ClassCastException here.
                ChartFragment chart = (ChartFragment) owner;
                // A null or empty tag does nothing, and the pad stays open.
                if (key != null && key.length() != 0) {
                    boolean periodsChanged = false;
                    boolean redraw = true;
                    if (key.equals("ma1")) {
                        int period = ParseUtil.parseInt(value);
                        // Only periods above 999 are rejected, keeping the old value: 1200 keeps
                        // it, 50 replaces it.
                        chart.topMargin = period > 999 ? chart.topMargin : period;
                        periodsChanged = true;
                    } else if (key.equals("ma2")) {
                        int period = ParseUtil.parseInt(value);
                        chart.rightMargin = period > 999 ? chart.rightMargin : period;
                        periodsChanged = true;
                    } else if (key.equals("ma3")) {
                        int period = ParseUtil.parseInt(value);
                        chart.bottomMargin = period > 999 ? chart.bottomMargin : period;
                        periodsChanged = true;
                    } else if (key.equals("rsi")) {
                        int period = ParseUtil.parseInt(value);
                        // RSI allows up to 100: 150 keeps the current leftMargin, 14 sets it to
                        // 14.
                        if (period > 100) {
                            period = chart.leftMargin;
                        }
                        chart.leftMargin = period;
                        chart.typeMenu.setRSI(period);
                    } else {
                        // An unknown key skips the redraw, but the pad still closes.
                        redraw = false;
                    }
                    if (periodsChanged) {
                        // All three MA periods are sent together, read back from the chart fields.
                        chart.typeMenu.setMaValues(chart.topMargin, chart.rightMargin, chart.bottomMargin);
                    }
                    if (redraw) {
                        chart.refreshIndicators();
                    }
                    chart.closePad();
                }
            }
        } else if (id == R.id.btn_Cancel) {
            PadListener owner = this.pad.listener;
            if (owner != null) {
                ((ChartFragment) owner).closePad();
            }
        }
    }

    public OrderConfirmListener(PriceKeypadView pad) {
        this.pad = pad;
    }
}

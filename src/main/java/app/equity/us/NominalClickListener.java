/*
 * Sends a tap on a row's price button to QuoteRow.onCellClick with DataKey.Nominal and
 * Integer.MIN_VALUE.
 */
package app.equity.us;

import android.view.View;

import app.field.DataKey;

public class NominalClickListener implements View.OnClickListener {
    public final QuoteRow row;

    public NominalClickListener(QuoteRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        row.onCellClick(v, DataKey.Nominal, Integer.MIN_VALUE);
    }
}

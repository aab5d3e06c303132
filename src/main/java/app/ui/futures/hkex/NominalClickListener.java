/*
 * Click listener for a row's price button. It reports a click on the DataKey.Nominal field to that
 * row's onCellClick, with Integer.MIN_VALUE as the last argument.
 */
package app.ui.futures.hkex;

import android.view.View;

import app.field.DataKey;

public class NominalClickListener implements View.OnClickListener {
    public final FuturesRowHolder row;

    public NominalClickListener(FuturesRowHolder futuresRowHolder) {
        this.row = futuresRowHolder;
    }

    @Override
    public void onClick(View view) {
        this.row.onCellClick(view, DataKey.Nominal, Integer.MIN_VALUE);
    }
}

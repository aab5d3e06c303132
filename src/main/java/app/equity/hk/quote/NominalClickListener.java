/*
 * Click handler for a row's price button: reports a click on DataKey.Nominal to the row, with
 * Integer.MIN_VALUE as the third argument.
 */
package app.equity.hk.quote;

import android.view.View;

import app.field.DataKey;

public class NominalClickListener implements View.OnClickListener {
    public final QuoteRowView owner;

    public NominalClickListener(QuoteRowView watchRowView) {
        this.owner = watchRowView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.onCellClick(view, DataKey.Nominal, Integer.MIN_VALUE);
    }
}

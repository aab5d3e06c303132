/*
 * Posted to the UI thread by PendingRowView when it writes the status column. Enables a row's
 * cancel button only while its bound record's status is MarketActionCode.PI, and disables it
 * otherwise. Rows without a cancel button are skipped.
 */
package app.velvobex;

import app.field.MarketActionCode;
import app.account.model.TransactionRecord;

public class ButtonStateTask implements Runnable {
    public final PendingRowView row;
    public final TransactionRecord item;

    public ButtonStateTask(PendingRowView row, TransactionRecord item) {
        this.row = row;
        this.item = item;
    }

    @Override
    public void run() {
        if (row.holder.cancelButton != null) {
            row.holder.cancelButton.setEnabled(item.status == MarketActionCode.PI);
        }
    }
}

/*
 * Forwards a click on an ask row's view to that row holder's notifyCellSelected.
 */
package app.derivatives.options.ui;

import android.view.View;

public class AskRowClickListener implements View.OnClickListener {
    public final AskRowHolder row;

    public AskRowClickListener(AskRowHolder row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        this.row.notifyCellSelected();
    }
}

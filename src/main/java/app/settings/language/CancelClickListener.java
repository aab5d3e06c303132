/*
 * On a click, hands a new ClearSelectionTask to StockHelper.runInBackground, passing
 * Integer.MIN_VALUE as its second argument.
 */
package app.settings.language;

import android.view.View;

import app.format.StockHelper;

public class CancelClickListener implements View.OnClickListener {
    public final ProfileFragment screen;

    public CancelClickListener(ProfileFragment screen) { this.screen = screen; }

    @Override
    public void onClick(View v) {
        StockHelper.runInBackground(new ClearSelectionTask(this), Integer.MIN_VALUE);
    }
}

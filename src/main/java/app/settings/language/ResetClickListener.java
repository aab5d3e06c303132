/*
 * On a click, hands a new ResetSettingsTask to StockHelper.runInBackground, passing
 * Integer.MIN_VALUE as its second argument.
 */
package app.settings.language;

import android.view.View;

import app.format.StockHelper;

public class ResetClickListener implements View.OnClickListener {
    public final ProfileFragment screen;

    public ResetClickListener(ProfileFragment screen) { this.screen = screen; }

    @Override
    public void onClick(View v) {
        StockHelper.runInBackground(new ResetSettingsTask(this), Integer.MIN_VALUE);
    }
}

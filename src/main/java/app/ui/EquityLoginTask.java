/*
 * Points the shared number pad at the equity login page, first releasing whatever item the pad is
 * currently bound to.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.field.PageId;
import app.ui.numpad.NumPadFragment;

public class EquityLoginTask implements Runnable {
    public final AppDelegate owner;

    @Override
    public void run() {
        NumPadFragment numPad = owner.numPadFragment;
        if (numPad != null) {
            // Unbinding first detaches the old item before the new page is bound.
            if (numPad.boundView != null) {
                numPad.unbind();
            }
            numPad.bindItem(PageId.LoginEquity, null);
        }
    }

    public EquityLoginTask(AppDelegate app) {
        this.owner = app;
    }
}

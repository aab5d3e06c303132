/*
 * Points the shared number pad at the main page, first releasing whatever item the pad is
 * currently bound to.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.field.PageId;
import app.ui.numpad.NumPadFragment;

public class MainLoginTask implements Runnable {
    public final AppDelegate owner;

    @Override
    public void run() {
        NumPadFragment numPad = owner.numPadFragment;
        if (numPad != null) {
            // Unbinding first detaches the old item before the main page is bound.
            if (numPad.boundView != null) {
                numPad.unbind();
            }
            numPad.bindItem(PageId.Main, null);
        }
    }

    public MainLoginTask(AppDelegate app) {
        this.owner = app;
    }
}

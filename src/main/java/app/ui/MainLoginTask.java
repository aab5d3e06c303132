package app.ui;

import app.field.PageId;
import app.ui.numpad.NumPadFragment;

public class MainLoginTask implements Runnable {
    public final AppModel owner;

    @Override
    public void run() {
        NumPadFragment numPad = owner.numPadFragment;
        if (numPad != null) {
            // Any view bound earlier is released before the main page is bound. Without a numpad
            // nothing happens.
            if (numPad.boundView != null) {
                numPad.unbind();
            }
            numPad.bindItem(PageId.Main, null);
        }
    }

    public MainLoginTask(AppModel app) {
        this.owner = app;
    }
}

package app.ui;

import app.field.PageId;
import app.ui.numpad.NumPadFragment;

public class EquityLoginTask implements Runnable {
    public final AppModel owner;

    @Override
    public void run() {
        NumPadFragment numPad = owner.numPadFragment;
        if (numPad != null) {
            if (numPad.boundView != null) {
                numPad.unbind();
            }
            numPad.bindItem(PageId.LoginEquity, null);
        }
    }

    public EquityLoginTask(AppModel app) {
        this.owner = app;
    }
}

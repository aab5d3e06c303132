/*
 * Fills the controller's shareInput with inprogPin when fromSaved is true, otherwise with
 * infoSession.pin; both values are read when run executes, not at construction.
 */
package app.trade.amend;

public class CapturedTextRunnable implements Runnable {
    public final AmendOrderFragment controller;
    public final boolean fromSaved;

    public CapturedTextRunnable(AmendOrderFragment controller, boolean fromSaved) {
        this.controller = controller;
        this.fromSaved = fromSaved;
    }

    @Override
    public void run() {
        if (controller.views.shareInput != null) {
            controller.views.shareInput.setText(fromSaved ? controller.inprogPin : controller.infoSession.pin);
        }
    }
}

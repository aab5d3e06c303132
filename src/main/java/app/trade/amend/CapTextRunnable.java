/*
 * Sets the unit caption of the controller's priceInput to tickDefaultText, which is read when run
 * executes rather than when the runnable is built.
 */
package app.trade.amend;

public class CapTextRunnable implements Runnable {
    public final AmendOrderFragment controller;

    public CapTextRunnable(AmendOrderFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.views.priceInput != null) {
            controller.views.priceInput.setCapText(controller.tickDefaultText);
        }
    }
}

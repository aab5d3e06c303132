/*
 * Runs the controller's static onLoadBuyingPowerClick as though its divider view had been clicked,
 * passing that view as the source.
 */
package app.trade.amend;

public class ControllerViewRunnable implements Runnable {
    public final AmendOrderFragment controller;

    public ControllerViewRunnable(AmendOrderFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        AmendOrderFragment.onLoadBuyingPowerClick(controller, controller.views.divider);
    }
}

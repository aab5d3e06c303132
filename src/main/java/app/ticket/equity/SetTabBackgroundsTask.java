/*
 * Runnable that highlights the tab matching the host's mode: the price tabs stand for modes 0, 1
 * and 2 and the quantity tab for 3. Each tab gets the selected background only when its number
 * equals mode, so mode 1 marks btnPrice2 and leaves the other three unselected, while a mode
 * outside 0 to 3 leaves all four unselected. Mode is read when the task runs.
 */
package app.ticket.equity;

public class SetTabBackgroundsTask implements Runnable {
    public final EquityOrderFragment host;
    public final int selectedBackground;
    public final int unselectedBackground;

    // == Runnable ==

    @Override
    public void run() {
        // None of the four buttons is null-checked, so they must all be bound before this runs.
        host.views.btnPrice1.setBackgroundResource(host.mode == 0 ?
                selectedBackground : unselectedBackground);
        host.views.btnPrice2.setBackgroundResource(host.mode == 1 ?
                selectedBackground : unselectedBackground);
        host.views.btnPrice3.setBackgroundResource(host.mode == 2 ?
                selectedBackground : unselectedBackground);
        host.views.btnQty.setBackgroundResource(host.mode == 3 ?
                selectedBackground : unselectedBackground);
    }

    // ** constructor **

    public SetTabBackgroundsTask(EquityOrderFragment host, int selectedBackground, int unselectedBackground) {
        this.host = host;
        this.selectedBackground = selectedBackground;
        this.unselectedBackground = unselectedBackground;
    }
}

package app.ticket.equity;

/**
 * Gives the selected background to the tab matching tabIndex and the unselected background to the
 * other three. Every tab view must be set, because none is null-checked.
 */
public class SetTabBackgroundsTask implements Runnable {
    public final EquityOrderFragment host;
    public final int selectedBackground;
    public final int unselectedBackground;

    // == Runnable ==

    @Override
    public void run() {
        host.viewHolder.tab0.setBackgroundResource(host.tabIndex == 0 ?
                selectedBackground : unselectedBackground);
        host.viewHolder.tab1.setBackgroundResource(host.tabIndex == 1 ?
                selectedBackground : unselectedBackground);
        host.viewHolder.tab2.setBackgroundResource(host.tabIndex == 2 ?
                selectedBackground : unselectedBackground);
        host.viewHolder.tab3.setBackgroundResource(host.tabIndex == 3 ?
                selectedBackground : unselectedBackground);
    }

    // ** constructor **

    public SetTabBackgroundsTask(EquityOrderFragment host, int selectedBackground, int unselectedBackground) {
        this.host = host;
        this.selectedBackground = selectedBackground;
        this.unselectedBackground = unselectedBackground;
    }
}

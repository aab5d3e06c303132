/*
 * Runnable that sets the enabled state of the up and down buttons for each of the
 * AmendOrderFragment's three price fields.
 */
package app.order.amend;

public class ButtonsEnableRunnable implements Runnable {
    public final AmendOrderFragment owner;
    public final boolean enableFirst;
    public final boolean enableSecond;
    public final boolean enableThird;

    public ButtonsEnableRunnable(AmendOrderFragment view, boolean first, boolean second, boolean third) {
        owner = view;
        enableFirst = first;
        enableSecond = second;
        enableThird = third;
    }

    @Override
    public void run() {
        // Each flag drives both buttons of its field, so a field's buttons are enabled or disabled
        // together. Each button is null-checked on its own, so a layout that lacks a field's
        // buttons is simply skipped.
        if (owner.views.btnPriceDown1 != null)
            owner.views.btnPriceDown1.setEnabled(enableFirst);
        if (owner.views.btnPriceUp1 != null)
            owner.views.btnPriceUp1.setEnabled(enableFirst);
        if (owner.views.btnPriceDown2 != null)
            owner.views.btnPriceDown2.setEnabled(enableSecond);
        if (owner.views.btnPriceUp2 != null)
            owner.views.btnPriceUp2.setEnabled(enableSecond);
        if (owner.views.btnPriceDown3 != null)
            owner.views.btnPriceDown3.setEnabled(enableThird);
        if (owner.views.btnPriceUp3 != null)
            owner.views.btnPriceUp3.setEnabled(enableThird);
    }
}

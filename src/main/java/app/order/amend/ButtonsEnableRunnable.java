package app.order.amend;

/**
 * Enables the three pairs of buttons: first covers view1/view2, second view3/view4, third
 * view5/view6.
 */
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
        // Each view is checked on its own, so a missing view does not block the rest.
        if (owner.views.view1 != null)
            owner.views.view1.setEnabled(enableFirst);
        if (owner.views.view2 != null)
            owner.views.view2.setEnabled(enableFirst);
        if (owner.views.view3 != null)
            owner.views.view3.setEnabled(enableSecond);
        if (owner.views.view4 != null)
            owner.views.view4.setEnabled(enableSecond);
        if (owner.views.view5 != null)
            owner.views.view5.setEnabled(enableThird);
        if (owner.views.view6 != null)
            owner.views.view6.setEnabled(enableThird);
    }
}

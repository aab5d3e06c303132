/*
 * Shows or hides the advanceButton and panelOrderQ of an AmendOrderFragment2 together from one
 * flag; false uses View.GONE, so hidden views also give up their layout space.
 */
package app.trade.amend;

import android.view.View;

public class ButtonVisibilityRunnable implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final boolean visible;

    public ButtonVisibilityRunnable(AmendOrderFragment2 fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (fragment.views.advanceButton != null){
            fragment.views.advanceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (fragment.views.panelOrderQ != null){
            fragment.views.panelOrderQ.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

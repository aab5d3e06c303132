/*
 * Toggles panelFooter and panelSecondary from two flags so that at most one is visible: the footer
 * only when visible and enabled are both true, the secondary panel only when visible is true and
 * enabled is false. When visible is false both are INVISIBLE and keep their layout space.
 */
package app.trade.amend;

import android.view.View;

public class ImageVisibilityRunnable implements Runnable {

    public final AmendOrderFragment2 fragment;
    public final boolean visible;
    public final boolean enabled;

    public ImageVisibilityRunnable(AmendOrderFragment2 fragment, boolean visible, boolean enabled) {
        this.fragment = fragment;
        this.visible = visible;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (fragment.views.panelFooter != null){
            fragment.views.panelFooter.setVisibility((visible && enabled) ? View.VISIBLE : View.INVISIBLE);
        }
        if (fragment.views.panelSecondary != null){
            fragment.views.panelSecondary.setVisibility((!visible || enabled) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}

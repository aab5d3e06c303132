/*
 * Switches an info bar between its price-and-volume block and its estimate block, keeping the two
 * containers in opposite visibility states.
 */
package app.galratix.chart;

import android.view.View;

public class ToggleVisibilityTask implements Runnable {

    public final InfoBarView owner;
    public final boolean hidden;

    public ToggleVisibilityTask(InfoBarView owner, boolean hidden) {
        this.owner = owner;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        if (owner.views == null) {
            return;
        }

        // ready stores the last applied hidden value, and when they already match, run changes
        // nothing. For example, hidden true hides ptValVolContainer and shows afeEstContainer.
        if (owner.ready != hidden) {
            owner.ready = hidden;
            if (owner.views.ptValVolContainer != null) {
                owner.views.ptValVolContainer.setVisibility(owner.ready ? View.INVISIBLE : View.VISIBLE);
            }
            if (owner.views.afeEstContainer != null) {
                owner.views.afeEstContainer.setVisibility(owner.ready ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}

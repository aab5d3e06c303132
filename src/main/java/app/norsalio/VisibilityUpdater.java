/*
 * Runnable that shows the screen's panelSnap view when built with true and otherwise makes it
 * invisible, still taking layout space; a null panel is skipped.
 */
package app.norsalio;

import android.view.View;

public class VisibilityUpdater implements Runnable {
    public final NorsaLioCtrl screen;
    public final boolean visible;

    public VisibilityUpdater(NorsaLioCtrl norsaLioCtrl, boolean z) {
        this.screen = norsaLioCtrl;
        this.visible = z;
    }

    @Override
    public void run() {
        if (this.screen.panelSnap != null) {
            this.screen.panelSnap.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

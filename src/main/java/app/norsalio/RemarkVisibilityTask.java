/*
 * Runnable that shows the screen's delay label when built with true and otherwise makes it
 * invisible, still taking layout space; a null label is skipped.
 */
package app.norsalio;

import android.view.View;

public class RemarkVisibilityTask implements Runnable {
    public final boolean visible;
    public final NorsaLioCtrl screen;

    public RemarkVisibilityTask(NorsaLioCtrl norsaLioCtrl, boolean z) {
        this.screen = norsaLioCtrl;
        this.visible = z;
    }

    @Override
    public void run() {
        if (this.screen.delayLabel != null) {
            this.screen.delayLabel.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

/*
 * Runnable that writes a caption and a value into the screen's account id labels, then shows or
 * hides the account panel and the select-account control together; each view is skipped when null.
 */
package app.norsalio;

import android.view.View;

public class LabelsUpdateTask implements Runnable {
    public final boolean flagOne;
    public final boolean flagThree;
    public final boolean flagTwo;
    public final NorsaLioCtrl screen;
    public final String subtitle;
    public final String title;

    public LabelsUpdateTask(NorsaLioCtrl norsaLioCtrl, String str, String str2, boolean z, boolean z2, boolean z3) {
        this.screen = norsaLioCtrl;
        this.title = str;
        this.subtitle = str2;
        this.flagOne = z;
        this.flagTwo = z2;
        this.flagThree = z3;
    }

    @Override
    public void run() {
        if (this.screen.accountIdCaption != null) {
            this.screen.accountIdCaption.setText(this.title);
        }
        if (this.screen.accountIdValue != null) {
            this.screen.accountIdValue.setText(this.subtitle);
        }
        // Both views are visible only when all three flags are true; any false flag makes them
        // invisible, so they still take their layout space.
        boolean z = this.flagOne && this.flagTwo && this.flagThree;
        if (this.screen.panelAccountId != null) {
            this.screen.panelAccountId.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        }
        if (this.screen.selectAccount != null) {
            this.screen.selectAccount.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
        }
    }

}

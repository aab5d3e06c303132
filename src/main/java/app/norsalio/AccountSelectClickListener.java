/*
 * Click handler that passes each tap, with the tapped view, to onbtn_SelectAccount on the screen's
 * app root activity.
 */
package app.norsalio;

import android.view.View;

public class AccountSelectClickListener implements View.OnClickListener {
    public final NorsaLioCtrl screen;

    public AccountSelectClickListener(NorsaLioCtrl norsaLioCtrl) {
        this.screen = norsaLioCtrl;
    }

    @Override
    public void onClick(View view) {
        this.screen.app.rootActivity.onbtn_SelectAccount(view);
    }
}

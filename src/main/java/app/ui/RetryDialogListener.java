/*
 * Restarts configuration loading when the user confirms the retry dialog, but only if the info
 * side or the trade session is not yet ready.
 */
package app.ui;

import android.content.DialogInterface;

import com.taltelin.mobilecore.AppDelegate;

public class RetryDialogListener implements DialogInterface.OnClickListener {
    public final AppDelegate app;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one closes the dialog without action.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (!app.isInfoReady() || !app.isTradeSessionReady()) {
                // The retry count is reset before asking for the configs again, so the new attempt
                // begins from zero.
                app.retryCount = 0;
                app.uiNavigator.requestConfigs(true);
            }
        }
    }

    public RetryDialogListener(AppDelegate app) {
        this.app = app;
    }
}

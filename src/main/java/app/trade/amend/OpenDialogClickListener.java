/*
 * Chooses between two submit paths on click. In offline mode it reports connectivity, sets
 * skipUpdate, creates the OtpFragment dialog on first use in Orders mode with the fragment as its
 * listener, resets it, posts a DialogOpenRunnable to the UI thread and calls resubmitOrder;
 * otherwise it calls submitAmendOrder directly.
 */
package app.trade.amend;

import android.view.View;

import app.auth.otp.OtpFragment;
import app.auth.otp.ScreenState;
import app.field.DeviceType;
import app.format.StockHelper;

public class OpenDialogClickListener implements View.OnClickListener {
    public final AmendOrderFragment2 fragment;

    public OpenDialogClickListener(AmendOrderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (StockHelper.isOfflineMode()) {
            fragment.app.onConnectivityChanged(true);
            fragment.skipUpdate = true;
            // The dialog is built once and kept on the fragment; later clicks only reset it.
            if (fragment.amendDialog == null) {
                if (fragment.amendDialog == null) {
                    fragment.amendDialog = new OtpFragment();
                    fragment.amendDialog.otpListener = fragment;
                    if (fragment.amendDialog.mode != ScreenState.Orders) {
                        fragment.amendDialog.mode = ScreenState.Orders;
                    }
                    fragment.amendDialog.refreshLoginButton();
                }
            }
            fragment.amendDialog.resetOtp();
            // Phones size the dialog relative to the screen, other devices use a fixed size
            boolean isPhone = fragment.appSettings.deviceSize == DeviceType.Phone;
            // For a phone with layoutMinWidth 1000 and layoutMinHeight 800 this gives 800 by 520;
            // other devices get 600 by 430.
            int width = isPhone ? (int) (fragment.appSettings.layoutMinWidth * 0.8) : 600;
            int height = isPhone ? (int) (fragment.appSettings.layoutMinHeight * 0.65) : 430;
            StockHelper.runOnUiThread(new DialogOpenRunnable(fragment, width, height), fragment.activity);

            fragment.resubmitOrder();
        } else {
            fragment.submitAmendOrder();
        }
    }
}

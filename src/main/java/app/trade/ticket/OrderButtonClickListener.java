/*
 * Handles clicks on the confirm panel's order button. It acts only when the owning
 * TicketConfirmFragment has a callback, and that callback must be a TradeTicketFragment whose
 * confirmPanel is this owner; any other callback type fails the cast. In offline mode it prepares
 * an OTP dialog and requests an authentication challenge instead of submitting. Otherwise it
 * submits the order directly.
 */
package app.trade.ticket;

import android.view.View;

import app.auth.otp.OtpFragment;
import app.auth.otp.ScreenState;
import app.field.DeviceType;
import app.format.StockHelper;

public class OrderButtonClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        if (owner.callback != null)
        {
            TradeTicketFragment screen = (TradeTicketFragment) owner.callback;
            if (owner == screen.confirmPanel)
            {
                if (StockHelper.isOfflineMode())
                {
                    screen.app.onConnectivityChanged(true);
                    screen.skipUpdate = true;
                    // The OTP dialog is created once and kept on the screen. A new one is set to
                    // Orders mode and wired to the screen as its listener.
                    if (screen.orderDialog == null)
                    {
                        OtpFragment dialog = new OtpFragment();
                        screen.orderDialog = dialog;
                        dialog.otpListener = screen;
                        if (dialog.mode != ScreenState.Orders)
                            dialog.mode = ScreenState.Orders;
                        dialog.refreshLoginButton();
                    }

                    // The OTP entry is reset on every click, whether the dialog was just created
                    // or reused.
                    screen.orderDialog.resetOtp();
                    int widthValue = 600;
                    int heightValue = 430;

                    boolean isPhone = (screen.appSettings.deviceSize == DeviceType.Phone);
                    // Phones size the dialog from the layout minimums; for example, 1000 by 2000
                    // gives 800 by 1300. Other devices keep 600 by 430.
                    if (isPhone)
                    {
                        widthValue = (int) (screen.appSettings.layoutMinWidth * 0.8);
                        heightValue = (int) (screen.appSettings.layoutMinHeight * 0.65);
                    }

                    // The dialog reload is posted to the UI thread with the computed size, then
                    // the challenge is requested.
                    StockHelper.runOnUiThread(new ReloadOrderRunnable(screen, widthValue, heightValue), screen.activity);
                    screen.requestAuthChallenge();
                }
                else
                {
                    screen.submitOrder();
                }
            }
        }
    }

    public OrderButtonClickListener(TicketConfirmFragment parent)
    {
        owner = parent;
    }

    public final TicketConfirmFragment owner;
}

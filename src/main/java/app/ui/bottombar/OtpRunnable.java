package app.ui.bottombar;

import app.ui.widget.dialog.Direction;

public class OtpRunnable implements Runnable {
    public final LoginFragment controller;
    public final int flagA;
    public final int flagB;
    public OtpRunnable(LoginFragment controller, int flagA, int flagB) {
        this.controller = controller;
        this.flagA = flagA;
        this.flagB = flagB;
    }
    @Override
    public void run() {
        // Same guard as the other dialog runnables: skip when missing, when already visible or added, or
        // when there is no fragment manager.
        if(controller.waitDialogHolder == null ||
                controller.waitDialogHolder.isVisible() ||
                controller.waitDialogHolder.isAdded() ||
                controller.fragmentManagerHolder == null) return;

        // setCancelable(false) is called before placing and showing the OTP view under "otpVC".
        controller.waitDialogHolder.setCancelable(false);
        controller.waitDialogHolder.showFragmentAt(
                controller.passwordRequest,
                null, flagA, flagB, true, Direction.None, true);
        controller.waitDialogHolder.show(
                controller.fragmentManagerHolder,
                "otpVC");
    }
}

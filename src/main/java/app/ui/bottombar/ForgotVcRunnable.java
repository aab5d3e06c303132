/*
 * Shows the controller's wait dialog with the password view under the tag "forgotVC". flagA and
 * flagB are passed straight to showFragmentAt.
 */
package app.ui.bottombar;

import app.ui.widget.dialog.Direction;

public class ForgotVcRunnable implements Runnable {
    public final LoginFragment controller;
    public final int flagA;
    public final int flagB;
    public ForgotVcRunnable(LoginFragment controller, int flagA, int flagB) {
        this.controller = controller;
        this.flagA = flagA;
        this.flagB = flagB;
    }
    @Override
    public void run() {
        // Unlike ChangePwdRunnable, this makes no isVisible or isAdded check, so only a missing
        // holder or fragment manager stops the show.
        if(controller.waitDialogHolder == null ||
                controller.fragmentManagerHolder == null) return;

        controller.waitDialogHolder.showFragmentAt(
                controller.passwordView, null, flagA, flagB,
                true, Direction.None, true);
        controller.waitDialogHolder.show(
                controller.fragmentManagerHolder, "forgotVC");
    }
}

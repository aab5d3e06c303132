/*
 * Shows the controller's wait dialog with the change-password view under the tag "forceChgPwdVC".
 * flagA and flagB are passed unchanged to showFragmentAt. Nothing happens without both the holder
 * and a fragment manager.
 */
package app.ui.bottombar;

import app.ui.widget.dialog.Direction;

public class ChangePwdRunnable implements Runnable {
    public final LoginFragment controller;
    public final int flagA;
    public final int flagB;
    public ChangePwdRunnable(LoginFragment controller, int flagA, int flagB) {
        this.controller = controller;
        this.flagA = flagA;
        this.flagB = flagB;
    }
    @Override
    public void run() {
        // The isVisible and isAdded checks stop a second show while one is already up.
        if(controller.waitDialogHolder == null ||
                controller.waitDialogHolder.isVisible() ||
                controller.waitDialogHolder.isAdded() ||
                controller.fragmentManagerHolder == null) return;

        // The view is placed in the holder before show is called.
        controller.waitDialogHolder.showFragmentAt(controller.changePasswordView,
                null,
                flagA, flagB, true,
                Direction.None, true);
        controller.waitDialogHolder.show(
                controller.fragmentManagerHolder, "forceChgPwdVC");
    }
}

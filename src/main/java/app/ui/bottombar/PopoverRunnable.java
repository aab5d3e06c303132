/*
 * Shows the controller's progressHelper as a popover anchored at the given view, at x and y with
 * the given transition, under the tag "popoverCommon".
 */
package app.ui.bottombar;

import android.view.View;

import app.ui.widget.dialog.Direction;

public class PopoverRunnable implements Runnable {
    public final LoginFragment controller;
    public final View view;
    public final int x;
    public final int y;
    public final Direction transition;
    public PopoverRunnable(LoginFragment controller, View view, int x, int y, Direction transition) {
        this.controller = controller;
        this.view = view;
        this.x = x;
        this.y = y;
        this.transition = transition;
    }
    @Override
    public void run() {
        // All three of the holder, the fragment manager and the progress helper must exist. This
        // runnable makes no visibility check.
        if(controller.waitDialogHolder == null || controller.fragmentManagerHolder == null ||
                controller.progressHelper == null) return;

        // The helper's background is applied before it is placed in the dialog and shown.
        controller.progressHelper.applyBackground();
        controller.waitDialogHolder.showViewAt(
                controller.progressHelper, view,
                x, y, true, transition);
        controller.waitDialogHolder.show(
                controller.fragmentManagerHolder, "popoverCommon");
    }
}

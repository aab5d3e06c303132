/*
 * Shows or hides the controller's updating overlay inside the main container. When hiding, or when
 * the overlay is attached to a different parent, it is detached first. When showing, it is added
 * full-size with its label only if it has no parent.
 */
package app.ui.bottombar;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class UpdatingViewRunnable implements Runnable {
    public final LoginFragment controller;
    public final String label;
    public final boolean visible;
    public UpdatingViewRunnable(LoginFragment controller, boolean visible, String label) {
        this.controller = controller;
        this.visible = visible;
        this.label = label;
    }
    @Override
    public void run() {
        ViewGroup mainView = controller.editFocusHandler.container;
        RelativeLayout updatingView = controller.updatingView;

        if(updatingView == null || mainView == null) return;
        // Detaching from a foreign parent lets the next step add the overlay to mainView instead.
        if(!visible ||
                (updatingView.getParent() != null &&
                        controller.updatingView.getParent() !=
                                mainView)) {
            ViewGroup parent = (ViewGroup)controller.updatingView.getParent();
            if(parent != null)
                parent.removeView(controller.updatingView);
        }
        // If the overlay is already attached to mainView, it is neither re-added nor relabelled.
        // For example, a second show with a new label keeps the old text.
        if(visible &&
                controller.updatingView.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A null label is shown as an empty string.
            controller.updatingView.setLabel(label != null ? label : "");
            mainView.addView(controller.updatingView, params);
        }
    }
}

/*
 * Runnable that shows or hides a RightSubFragment row's root, label, input and secondary button
 * together, skipping null views.
 */
package app.order.confirm;

import android.view.View;

public class VisibilityUpdater implements Runnable {
    public final RightSubFragment owner; public final boolean visible;
    public VisibilityUpdater(RightSubFragment minFragment, boolean visible) {
        this.owner = minFragment;
        this.visible = visible;
    }
    @Override
    public void run() {
        if (owner.views.root != null) {
            // Hiding uses INVISIBLE rather than GONE, so the views keep their layout space and
            // nothing around them shifts; primaryButton is not touched.
            owner.views.root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (owner.views.label != null) {
            owner.views.label.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (owner.views.input != null) {
            owner.views.input.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (owner.views.secondaryButton != null) {
            owner.views.secondaryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

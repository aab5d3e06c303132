/*
 * Applies a given pixel height to the owner's contentView by rewriting its layout params, except
 * in popover or full-screen mode.
 */
package app.cashtransfer.ui;

import android.widget.RelativeLayout;

import app.field.PanelLayout;

/** Sets the height of the cash-transfer content holder unless shown as popover or full screen. */
public class HeightUpdateTask implements Runnable {
    public final CashTransferFragment2 owner;
    public final int height;

    public HeightUpdateTask(CashTransferFragment2 owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void run() {
        if (owner.displayMode == PanelLayout.Popover || owner.displayMode == PanelLayout.Full)
            return;

        if (owner.viewHolder.contentView != null) {
            // The cast needs RelativeLayout.LayoutParams, so contentView must sit in a
            // RelativeLayout; setting the params back triggers a new layout pass.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) owner.viewHolder.contentView.getLayoutParams();
            p.height = height;
            owner.viewHolder.contentView.setLayoutParams(p);
        }
    }
}

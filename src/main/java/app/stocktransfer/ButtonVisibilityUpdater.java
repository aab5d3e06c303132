/*
 * Runnable that shows at most one of the owner's icon and image button: hidden hides both,
 * otherwise visible picks the icon and its negation picks the button. For visible=true,
 * hidden=false the icon shows and the button turns INVISIBLE, keeping its layout space; null views
 * are skipped.
 */
package app.stocktransfer;

import android.view.View;

public class ButtonVisibilityUpdater implements Runnable {
    public final StockTransferFragment2 owner;
    public final boolean visible;
    public final boolean hidden;

    @Override
    public void run() {
        if(this.owner.viewHolder.icon != null) {
            this.owner.viewHolder.icon.setVisibility(this.visible && !this.hidden?View.VISIBLE:View.INVISIBLE);
        }

        if(this.owner.viewHolder.imageButton != null) {
            this.owner.viewHolder.imageButton.setVisibility(!this.visible && !this.hidden?View.VISIBLE:View.INVISIBLE);
        }

    }

    public ButtonVisibilityUpdater(final StockTransferFragment2 owner, final boolean visible, final boolean hidden) {
        this.owner = owner;
        this.visible = visible;
        this.hidden = hidden;
    }
}

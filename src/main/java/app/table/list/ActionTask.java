/*
 * A Runnable that applies a cell display style to one view when run, so the change can be posted
 * and run later. It does nothing for a null view or the None style.
 */
package app.table.list;

import android.view.View;

import app.format.CellStyle;
import app.format.ColorHelper;

public class ActionTask implements Runnable {
    public final TableBase owner;
    public final View view;
    public final CellStyle action;
    public final Object data;
    public final boolean animate;

    public ActionTask(TableBase owner, View view, CellStyle action, Object data, boolean animate) {
        this.owner = owner;
        this.view = view;
        this.action = action;
        this.data = data;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (this.view != null && this.action != CellStyle.None) {
            // Animates only if this task asked for it and the owner's flag allows it when run, not
            // when the task was built.
            boolean animate = this.animate && this.owner.animationsEnabled;
            ColorHelper.applyStyle(this.action, this.view, this.data, animate);
        }
    }
}

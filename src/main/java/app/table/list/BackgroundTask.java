/*
 * A Runnable that sets one background drawable on one view when run, so the change can be posted
 * to run later. A null view is skipped; a null drawable is passed to setBackground as is.
 */
package app.table.list;

import android.graphics.drawable.Drawable;
import android.view.View;

/*
 * Apply a background drawable to a view
 */
public class BackgroundTask implements Runnable {
    public final TableBase owner;
    public final View view;
    public final Drawable background;

    public BackgroundTask(TableBase owner, View view, Drawable background) {
        this.owner = owner;
        this.view = view;
        this.background = background;
    }

    @Override
    public void run() {
        if (this.view == null) {
            return;
        }
        this.view.setBackground(this.background);
    }
}

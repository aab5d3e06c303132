/*
 * Runnable that removes one view from its ChildViewSync's container when it runs; ChildViewSync
 * posts it to the UI thread.
 */
package chart.view.layout;

import android.view.View;

public class RemoveViewTask implements Runnable {
    public final ChildViewSync owner;
    public final View view;

    public RemoveViewTask(ChildViewSync owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.container.removeView(this.view);
    }
}

/*
 * Runnable that adds one view to its ChildViewSync's container when it runs; ChildViewSync posts
 * it to the UI thread.
 */
package chart.view.layout;

import android.view.View;

public class AddViewTask implements Runnable {
    public final ChildViewSync owner;
    public final View view;


    public AddViewTask(ChildViewSync owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.container.addView(this.view);
    }
}

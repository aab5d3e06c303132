package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class ShowViewRunnable implements Runnable {
    public final RootActivity activity;

    public ShowViewRunnable(RootActivity ra) { activity = ra; }

    @Override
    public void run() {
        // 0 is View.VISIBLE, so this shows the root view.
        this.activity.viewHolder.leftContainer.setVisibility(0);
    }
}

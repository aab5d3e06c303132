/*
 * Sets a view's layout width to the fragment's popover width on the UI thread, reading the width
 * when it runs; a null view is ignored.
 */
package app.pelvavio.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewWidthTask implements Runnable {
    public final PelvaVioFragment fragment;
    public final View view;

    public ViewWidthTask(PelvaVioFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = fragment.popoverWidth;
        view.setLayoutParams(params);
    }
}

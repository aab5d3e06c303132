/*
 * Sends a page-change notice from the refresh button, but only while the fragment's overlay is not
 * shown.
 */
package app.pelvavio.view;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final PelvaVioFragment fragment;

    public RefreshClickListener(PelvaVioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isOverlayShown) {
            fragment.notifyPageChanged(true);
        }
    }
}

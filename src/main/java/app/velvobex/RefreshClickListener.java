/*
 * Forwards any click to the host VelvoBexFragment's refreshView, whichever view was clicked;
 * ConfirmClickListener does the same.
 */
package app.velvobex;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final VelvoBexFragment host;

    public RefreshClickListener(VelvoBexFragment host) {
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.host.refreshView();
    }
}

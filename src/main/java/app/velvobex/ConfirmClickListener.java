/*
 * Forwards any click to the host VelvoBexFragment's refreshView, whichever view was clicked;
 * RefreshClickListener does the same.
 */
package app.velvobex;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final VelvoBexFragment host;

    public ConfirmClickListener(VelvoBexFragment host) {
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.host.refreshView();
    }
}

/*
 * A Runnable that sets the view's button text to the BTN_LATEST string resource, so the label
 * change can be posted to run later.
 */
package app.table.list;

import app.ui.StringRes;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class ShowLatestTask implements Runnable {
    public final TableBaseView view;

    public ShowLatestTask(TableBaseView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        this.view.views.button.setText(StringRes.BTN_LATEST);
    }
}

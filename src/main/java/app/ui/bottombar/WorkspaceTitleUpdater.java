/*
 * Runnable that sets the dialog's workspace caption to the TT_WORKSPACE string resource, skipping
 * a null caption.
 */
package app.ui.bottombar;

import app.ui.StringRes;

public class WorkspaceTitleUpdater implements Runnable {
    public final WorkspaceOptionsDialog owner;

    public WorkspaceTitleUpdater(WorkspaceOptionsDialog context) {
        this.owner = context;
    }

    @Override
    public void run() {
        if(this.owner.workspaceCaption != null)
            this.owner.workspaceCaption.setText(StringRes.TT_WORKSPACE);
    }
}

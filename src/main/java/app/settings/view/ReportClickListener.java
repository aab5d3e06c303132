/*
 * Click handler that forwards a Report action to the owning SystemInfoFragment's ActionListener,
 * with that fragment as the source; when no listener is set, the click does nothing.
 */
package app.settings.view;

import android.view.View;

import app.ui.bottombar.ActionListener;
import app.ui.bottombar.SettingItem;
import app.ui.bottombar.WorkspaceFragment;

public class ReportClickListener implements View.OnClickListener {

    public final SystemInfoFragment owner;

    public ReportClickListener(SystemInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WorkspaceFragment fragment = this.owner;
        ActionListener listener = fragment.listener;
        if (listener != null) {
            listener.onAction(fragment, SettingItem.Report);
        }
    }
}

/*
 * Dialog button handler that turns a confirmed dialog into a Logout action for the owning
 * fragment's ActionListener.
 */
package app.settings.view;

import android.content.DialogInterface;

import java.util.Objects;

import app.ui.bottombar.ActionListener;
import app.ui.bottombar.SettingItem;
import app.ui.bottombar.WorkspaceFragment;

public class LogoutDialogListener implements DialogInterface.OnClickListener {

	public final SettingsFragment owner;

	public LogoutDialogListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WorkspaceFragment fragment = owner;
		Objects.requireNonNull(fragment);
		// -1 is DialogInterface.BUTTON_POSITIVE; other buttons do nothing, and nothing is sent
		// when no listener is set.
		if (which == -1) {
			ActionListener listener = fragment.listener;
			if (listener != null) {
				listener.onAction(fragment, SettingItem.Logout);
			}
		}
	}
}

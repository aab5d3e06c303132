/*
 * Timer task that calls the owner's refreshSyncButton each time the Timer runs it, on the Timer's
 * own thread.
 */
package app.settings.view;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {

	public final SystemInfoFragment owner;

	public RefreshTimerTask(SystemInfoFragment owner, SyncOrderClickListener listener) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshSyncButton();
	}
}

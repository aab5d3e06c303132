/*
 * Runnable that sets the owner's symbolNameLabel to the captured text and shows it, or removes it
 * from layout with GONE, according to the captured flag. Both values are fixed when the task is
 * built, not when it runs.
 */
package app.detail.list;

import android.view.View;

public class SetTextVisibilityTask implements Runnable {
	public final TLogFragment owner;
	public final String text;
	public final boolean visible;

	@Override
	public void run() {
		if (owner.views.symbolNameLabel != null) {
			owner.views.symbolNameLabel.setText(text);
			owner.views.symbolNameLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public SetTextVisibilityTask(TLogFragment owner, String text,
			boolean visible) {
		this.owner = owner;
		this.text = text;
		this.visible = visible;
	}
}

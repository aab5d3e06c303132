/*
 * Runnable that applies a captured tag and a captured visibility constant to the owner's
 * underlyingButton in one UI step. The visibility value is passed straight to setVisibility, and a
 * missing button skips both calls.
 */
package app.detail.list;

public class SetTagVisibilityTask implements Runnable {
	public final TLogFragment owner;
	public final String tag;
	public final int visibility;

	@Override
	public void run() {
		if (owner.views.underlyingButton != null) {
			owner.views.underlyingButton.setTag(tag);
			owner.views.underlyingButton.setVisibility(visibility);
		}
	}

	public SetTagVisibilityTask(TLogFragment owner, String tag, int visibility) {
		this.owner = owner;
		this.tag = tag;
		this.visibility = visibility;
	}
}

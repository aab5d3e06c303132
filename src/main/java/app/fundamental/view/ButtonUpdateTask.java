/*
 * Runnable that, when run, puts a tag and a visibility on the owner fragment's udrlyButton; it
 * does nothing while that button is null.
 */
package app.fundamental.view;

public class ButtonUpdateTask implements Runnable {

	public final FundamentalFragment owner;
	public final String tag;
	public final int visibility;

	public ButtonUpdateTask(FundamentalFragment owner, String tag, int visibility) {
		this.owner = owner;
		this.tag = tag;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		// Tag and visibility are set together, so both stay in step with the same task.
		if (this.owner.views.udrlyButton != null) {
			this.owner.views.udrlyButton.setTag(this.tag);
			this.owner.views.udrlyButton.setVisibility(this.visibility);
		}
	}
}

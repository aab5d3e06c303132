/*
 * Runnable that removes every child view from the owner fragment's pageRemark container when run.
 */
package app.fundamental.view;

public class ClearContainerTask implements Runnable {

	public final FundamentalFragment owner;

	public ClearContainerTask(FundamentalFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.views.pageRemark.removeAllViews();
	}
}

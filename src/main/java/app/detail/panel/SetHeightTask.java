/*
 * Runnable that applies a height, captured at construction, to the owner's content view through
 * its layout params.
 */
package app.detail.panel;

import android.widget.RelativeLayout;

import app.field.PanelLayout;

public class SetHeightTask implements Runnable {
	public final QuoteVNView owner;
	public final int height;

	@Override
	public void run() {
		// In Popover and Full layouts the height is left unchanged.
		if (owner.displayMode == PanelLayout.Popover
				|| owner.displayMode == PanelLayout.Full) {
			return;
		}

		if (owner.views.contentView != null) {
			// The cast needs contentView's params to be RelativeLayout params, or a
			// ClassCastException is thrown. setLayoutParams is called again so the changed height
			// is laid out.
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.views.contentView
					.getLayoutParams();
			params.height = height;
			owner.views.contentView.setLayoutParams(params);
		}
	}

	public SetHeightTask(QuoteVNView owner, int height) {
		this.owner = owner;
		this.height = height;
	}
}

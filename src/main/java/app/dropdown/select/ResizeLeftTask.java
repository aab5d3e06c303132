/*
 * Sets the left list's pixel width to a fraction of the layout's measured width in double mode;
 * SelectLayout posts it after being attached in tc mode.
 */
package app.dropdown.select;

import android.widget.RelativeLayout;

/**
 * Resizes the left ListView in a SelectView.
 */
public class ResizeLeftTask implements Runnable {

	public final SelectLayout owner;

	public ResizeLeftTask(SelectLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.mode.equals(SelectMode.Double) && owner.views.leftList != null) {
			RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams)owner.views.leftList.getLayoutParams();
			float ratio = owner.getLeftWidthRatio();
			// For example, a measured width of 600 and a ratio of 0.4 give 240; the cast drops any
			// fraction.
			lparams.width = (int)(owner.getMeasuredWidth()*ratio);
			owner.views.leftList.setLayoutParams(lparams);
		}
	}

}

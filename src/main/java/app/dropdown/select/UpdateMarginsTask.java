/*
 * Sets the container's right and bottom margins, and the shadow's visibility, from the layout's
 * hidden flag.
 */
package app.dropdown.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Handles setting margins for the view container dynamically when changing hidden status.
 */
public class UpdateMarginsTask implements Runnable {

	public final SelectLayout owner;

	public UpdateMarginsTask(SelectLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.views.container != null) {
			ViewGroup.LayoutParams lparams = owner.views.container.getLayoutParams();
			if (lparams instanceof RelativeLayout.LayoutParams) {
				// 8 pixels when visible, which leaves room for the shadow; 0 when hidden, when the
				// shadow is gone too.
				int marg = !owner.hidden ? 8 : 0;
				((RelativeLayout.LayoutParams) lparams).setMargins(0, 0, marg, marg);

			}
		}
		if (owner.views.shadow != null) {
			owner.views.shadow.setVisibility(!owner.hidden ? View.VISIBLE : View.GONE);
		}
	}

}

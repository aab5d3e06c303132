package app.login.ui;

import android.view.View;

import app.ui.AnimRes;
import app.ui.ViewIds;

import java.util.Objects;

/**
 * Shows the alternative panels and slides in the broker list page.
 * 
 * @see BrokerInfoFragment
 */
public class ShowAltPanelsTask implements Runnable {

	public final BrokerInfoFragment fragment;

	/**
	 * constructor
	 */
	public ShowAltPanelsTask(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.views.rootLayout != null)
		{
			// Mirror of ShowFormPanelsTask: the root and password panels are shown, the content
			// and login ID panels hidden.
			fragment.views.rootLayout.setVisibility(View.VISIBLE);
		}
		if(fragment.views.contentLayout != null)
		{
			fragment.views.contentLayout.setVisibility(View.GONE);
		}
		if(fragment.views.passwordLayout != null)
		{
			fragment.views.passwordLayout.setVisibility(View.VISIBLE);	
		}
		if(fragment.views.loginIdLayout != null)
		{
			fragment.views.loginIdLayout.setVisibility(View.GONE);
		}
		
		b.k.a.g0 pages = (b.k.a.g0) fragment.P0();
		b.k.a.a_2 transaction = new b.k.a.a_2(Objects.requireNonNull(pages));
		// Slides from the left, the opposite direction to ShowFormPanelsTask, so going back to the
		// list reads as backward motion.
		transaction.t(AnimRes.slide_in_left, AnimRes.slide_out_right);
		transaction.c(null);

		transaction.s(ViewIds.frame_Left, this.fragment.brokerListFragment);
		// Commits with f(), where ShowFormPanelsTask uses g().
		transaction.f();
	}
}

/*
 * The reverse of ShowAltPanelsTask: it hides rootLayout and passwordLayout, shows contentLayout
 * and loginIdLayout, and replaces frame_Left with loginFragment, sliding in from the right.
 */
package app.login.ui;

import android.view.View;

import app.ui.AnimRes;
import app.ui.ViewIds;

import java.util.Objects;

/**
 * Shows the form panels and slides in the login page.
 */
public class ShowFormPanelsTask implements Runnable {

	public final BrokerInfoFragment fragment;

	/**
	 * constructor
	 */
	public ShowFormPanelsTask(BrokerInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.views.rootLayout != null)
		{
			fragment.views.rootLayout.setVisibility(View.GONE);
		}
		if(fragment.views.contentLayout != null)
		{
			fragment.views.contentLayout.setVisibility(View.VISIBLE);
		}
		if(fragment.views.passwordLayout != null)
		{
			fragment.views.passwordLayout.setVisibility(View.GONE);	
		}
		if(fragment.views.loginIdLayout != null)
		{
			fragment.views.loginIdLayout.setVisibility(View.VISIBLE);
		}

		// The child fragment manager keeps the swap inside the broker info page's own frame.
		androidx.fragment.app.FragmentManager pages = fragment.getChildFragmentManager();

		androidx.fragment.app.FragmentTransaction transaction = Objects.requireNonNull(pages).beginTransaction();
		transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
		transaction.addToBackStack(null);

		transaction.replace(ViewIds.frame_Left, this.fragment.loginFragment);
		// The swap still runs after state has been saved, but it may then be lost when the page is
		// restored.
		transaction.commitAllowingStateLoss();
	}
}
